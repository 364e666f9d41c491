/*
 * Declares the three operations on the nevers table: read every row, insert rows, and delete rows
 * matched by primary key.
 */
package com.ixnelio.ardi.aldrig.neverhandling;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface NeverDao {


    @Query("SELECT * FROM nevers")
    List<Never> getAllNevers();

    @Insert
    void insertAll(Never... nevers);

    @Delete
    void deleteAll(Never... nevers);

}
