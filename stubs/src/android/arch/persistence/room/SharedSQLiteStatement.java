// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class SharedSQLiteStatement<T> {
    private final RoomDatabase mDatabase;

    SharedSQLiteStatement(RoomDatabase database) {
        mDatabase = database;
    }

    protected abstract String createQuery();

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    final void run(T[] entities, boolean insert) {
        // Compiled anew and closed on every call; the real class caches one statement for reuse.
        SupportSQLiteStatement stmt = mDatabase.compileStatement(createQuery());
        try {
            for (T entity : entities) {
                bind(stmt, entity);
                if (insert) {
                    stmt.executeInsert();
                } else {
                    stmt.executeUpdateDelete();
                }
            }
        } finally {
            stmt.close();
        }
    }
}
