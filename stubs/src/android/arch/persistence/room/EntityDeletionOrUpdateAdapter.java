// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.room;

public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement<T> {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * Returns no row count, unlike Room's.
     */
    public final void handleMultiple(T... entities) {
        run(entities, false);
    }
}
