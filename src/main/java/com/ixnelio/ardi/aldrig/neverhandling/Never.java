package com.ixnelio.ardi.aldrig.neverhandling;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One prompt in table `nevers`. Type 0 is standard, 1 naughty and 2 a custom one added by the
 * player. An id of 0 lets SQLite assign the next one on insert.
 */
@Entity(tableName = "nevers")
public class Never {

    /**
     * This is 0 until the row is inserted. Deletes match on this id alone, so a Never with the
     * same id but other text removes the row.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String never;
    private int type;
    private boolean active;

    public Never(String never, int type, boolean active) {
        this.never = never;
        this.type = type;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNever() {
        return never;
    }

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }
}
