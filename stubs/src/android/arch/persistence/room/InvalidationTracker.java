// Room 1.x stand-in (android.arch.persistence), written for this project.
// It tracks no changes.
package android.arch.persistence.room;

public class InvalidationTracker {
    public InvalidationTracker(RoomDatabase database, String... tableNames) {
    }
}
