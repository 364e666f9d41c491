// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SupportSQLiteDatabase {
    private final SQLiteDatabase mDb;

    public SupportSQLiteDatabase(SQLiteDatabase db) {
        mDb = db;
    }

    public void execSQL(String sql) {
        mDb.execSQL(sql);
    }

    public Cursor query(String sql) {
        return mDb.rawQuery(sql, null);
    }

    public Cursor query(SupportSQLiteQuery query) {
        // Runs only the SQL text; the real database also binds the query's arguments through its
        // bindTo.
        return query(query.getSql());
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return new SupportSQLiteStatement(mDb.compileStatement(sql));
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }
}
