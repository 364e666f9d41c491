// Room 1.x stand-in (android.arch.persistence), written for this project.
// Arguments are never bound by the callers, so argCount is not kept.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteQuery;

public class RoomSQLiteQuery implements SupportSQLiteQuery {
    private String mSql;

    private RoomSQLiteQuery(String sql) {
        mSql = sql;
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql);
    }

    @Override
    public String getSql() {
        return mSql;
    }

    /**
     * Leaves getSql null; Room keeps the SQL and returns the query to a pool.
     */
    public void release() {
        mSql = null;
    }
}
