// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.db;

import android.database.sqlite.SQLiteStatement;

public class SupportSQLiteStatement {
    private final SQLiteStatement mStmt;

    SupportSQLiteStatement(SQLiteStatement stmt) {
        mStmt = stmt;
    }

    public void bindLong(int index, long value) {
        mStmt.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        mStmt.bindString(index, value);
    }

    public void bindNull(int index) {
        mStmt.bindNull(index);
    }

    public long executeInsert() {
        return mStmt.executeInsert();
    }

    public int executeUpdateDelete() {
        return mStmt.executeUpdateDelete();
    }

    public void close() {
        mStmt.close();
    }
}
