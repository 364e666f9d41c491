/*
 * Carries out the DAO against the nevers table: prepared statements bind each Never field by
 * position, and reads map cursor columns back onto new Never objects. Writes run inside a
 * transaction, so a multi-row insert or delete commits all rows or none.
 */
package com.ixnelio.ardi.aldrig.neverhandling;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NeverDao_Impl implements NeverDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNever;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNever;

  public NeverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNever = new EntityInsertionAdapter<Never>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new Never with id 0 gets the next AUTOINCREMENT
        // key; any other id is inserted as given, and a clash aborts.
        return "INSERT OR ABORT INTO `nevers`(`id`,`never`,`type`,`active`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Never value) {
        stmt.bindLong(1, value.getId());
        if (value.getNever() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNever());
        }
        stmt.bindLong(3, value.getType());
        final int _tmp;
        // active is stored as 1 or 0 and read back as true for any nonzero value.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfNever = new EntityDeletionOrUpdateAdapter<Never>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone; the other fields of the passed object play no part.
        return "DELETE FROM `nevers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Never value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAll(Never... nevers) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNever.insert(nevers);
      // Without this mark, endTransaction rolls back, so an exception on any row undoes the whole
      // batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(Never... nevers) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNever.handleMultiple(nevers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Never> getAllNevers() {
    final String _sql = "SELECT * FROM nevers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop, so the column order of SELECT *
      // does not matter.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNever = _cursor.getColumnIndexOrThrow("never");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final List<Never> _result = new ArrayList<Never>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Never _item;
        final String _tmpNever;
        _tmpNever = _cursor.getString(_cursorIndexOfNever);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        // The constructor used here takes no id, so it is set afterward.
        _item = new Never(_tmpNever,_tmpType,_tmpActive);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
