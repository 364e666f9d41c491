// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.room;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement<T> {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public final void insert(T... entities) {
        run(entities, true);
    }
}
