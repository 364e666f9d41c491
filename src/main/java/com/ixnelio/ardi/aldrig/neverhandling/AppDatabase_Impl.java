/*
 * Implements the database: it builds the SQLite open helper that creates, checks and opens the
 * nevers table, watches that table for changes, and hands out one shared DAO. RoomOpenHelper calls
 * the delegate's methods as the file is created, opened or migrated. The schema in createAllTables
 * and the layout expected in validateMigration describe the same four columns and must stay in
 * step.
 */
package com.ixnelio.ardi.aldrig.neverhandling;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Created lazily by neverDao; volatile so the unlocked first read there sees a fully built
   * object made on another thread.
   */
  private volatile NeverDao _neverDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    RoomOpenHelper openHelper = new RoomOpenHelper(configuration,
        new RoomOpenHelper.Delegate(1) {

          @Override
          public void createAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL(
                "CREATE TABLE IF NOT EXISTS `nevers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `never` TEXT, `type` INTEGER NOT NULL, `active` INTEGER NOT NULL)");
            _db.execSQL(
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                    + "identity_hash TEXT)");
            // The string written here is the same one passed to RoomOpenHelper at the end of the
            // delegate.
            _db.execSQL(
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                    + " VALUES(42, \"f3efe34444627d0ea01295368619244c\")");
          }

          @Override
          public void dropAllTables(SupportSQLiteDatabase _db) {
            // Only nevers is dropped; room_master_table is left in place.
            _db.execSQL("DROP TABLE IF EXISTS `nevers`");
          }

          @Override
          protected void onCreate(SupportSQLiteDatabase _db) {
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onCreate(_db);
              }
            }
          }

          @Override
          public void onOpen(SupportSQLiteDatabase _db) {
            // The connection is kept and the invalidation tracker initialised before user
            // callbacks are told the file is open.
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onOpen(_db);
              }
            }
          }

          @Override
          protected void validateMigration(SupportSQLiteDatabase _db) {
            final HashMap<String, TableInfo.Column> _columnsNevers = new HashMap<String, TableInfo.Column>(4);
            // The last argument is the primary-key position, 1 for id and 0 otherwise; the third
            // marks NOT NULL, matching the CREATE TABLE above.
            _columnsNevers.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
            _columnsNevers.put("never", new TableInfo.Column("never", "TEXT", false, 0));
            _columnsNevers.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
            _columnsNevers.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
            final HashSet<TableInfo.ForeignKey> _foreignKeysNevers = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesNevers = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoNevers = new TableInfo("nevers", _columnsNevers, _foreignKeysNevers, _indicesNevers);
            // Reads the live table layout; any difference in columns, foreign keys or indices from
            // the expected one throws, with both layouts in the message.
            final TableInfo _existingNevers = TableInfo.read(_db, "nevers");
            if (! _infoNevers.equals(_existingNevers)) {
              throw new IllegalStateException("Migration didn't properly handle nevers(com.ixnelio.ardi.aldrig.neverhandling.Never).\n"
                      + " Expected:\n" + _infoNevers + "\n"
                      + " Found:\n" + _existingNevers);
            }
          }
        }, "f3efe34444627d0ea01295368619244c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    // The configured factory builds the helper, with the Room helper as its callback so create and
    // open go through the delegate.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "nevers");
  }

  @Override
  public NeverDao neverDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two threads from each building one.
    if (_neverDao != null) {
      return _neverDao;
    } else {
      synchronized(this) {
        if(_neverDao == null) {
          _neverDao = new NeverDao_Impl(this);
        }
        return _neverDao;
      }
    }
  }
}
