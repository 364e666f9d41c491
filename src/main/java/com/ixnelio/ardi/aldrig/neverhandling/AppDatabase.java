/*
 * Room database at schema version 1 holding the nevers table and handing out its DAO.
 */
package com.ixnelio.ardi.aldrig.neverhandling;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {Never.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract NeverDao neverDao();
}
