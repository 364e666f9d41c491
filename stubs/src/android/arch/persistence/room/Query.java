// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.room;

public @interface Query {
    String value();
}
