// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private final Delegate mDelegate;
    private final String mIdentityHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate,
            String identityHash) {
        super(delegate.version);
        mDelegate = delegate;
        mIdentityHash = identityHash;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        mDelegate.createAllTables(db);
        mDelegate.onCreate(db);
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Always throws, even on a downgrade; the real helper first runs any registered migrations
        // for that step, or drops and recreates the tables when destructive fallback is allowed,
        // and throws only if neither applies.
        throw new IllegalStateException("No migration from " + oldVersion + " to " + newVersion);
    }

    @Override
    public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        String hash = null;
        try {
            Cursor c = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42");
            if (c.moveToFirst()) {
                hash = c.getString(0);
            }
            c.close();
        } catch (SQLiteException noMasterTable) {
        }
        if (!mIdentityHash.equals(hash)) {
            throw new IllegalStateException("Schema changed without a version change: expected "
                    + "identity hash " + mIdentityHash + ", found " + hash);
        }
        mDelegate.onOpen(db);
    }

    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        protected abstract void createAllTables(SupportSQLiteDatabase db);

        protected abstract void dropAllTables(SupportSQLiteDatabase db);

        protected abstract void onCreate(SupportSQLiteDatabase db);

        protected abstract void onOpen(SupportSQLiteDatabase db);

        protected abstract void validateMigration(SupportSQLiteDatabase db);
    }
}
