/*
 * Opens the customNevers database and keeps a cached list of its rows, which the list getters and
 * the add and delete calls edit alongside the database. getNevers fills that cache, so it must run
 * before the other methods.
 */
package com.ixnelio.ardi.aldrig.neverhandling;

import android.arch.persistence.room.Room;
import android.content.Context;

import java.util.List;

public class NeverProvider {

    AppDatabase db;
    List<Never> nevers;

    public NeverProvider(Context context) {
        // Main-thread queries are allowed, so every DAO call here blocks the caller until SQLite
        // finishes.
        db = Room.databaseBuilder(context, AppDatabase.class, "customNevers").allowMainThreadQueries().build();
    }

    public List<Never> getNevers() {
        nevers = db.neverDao().getAllNevers();
        return nevers;
    }

    public Never getNever(int index) {
        return nevers.get(index);
    }

    public int getSize() {
        return nevers.size();
    }

    public void addNever(Never never) {
        nevers.add(never);
        db.neverDao().insertAll(never);
        // The insert gives the row a new id; the object takes it so that a delete finds the row.
        List<Never> stored = db.neverDao().getAllNevers();
        never.setId(stored.get(stored.size() - 1).getId());
    }

    public void deleteNever(Never never) {
        nevers.remove(never);
        db.neverDao().deleteAll(never);
    }
}
