package com.velnerel.ddtz.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velnerel.ddtz.db.entity.HandAccoutEntity;

import java.util.List;

@Dao
public interface HandAccoutDao {
    /** Returns the new row id. */
    @Insert
    long insert(HandAccoutEntity entity);

    @Update
    int update(HandAccoutEntity entity);

    @Delete
    int delete(HandAccoutEntity entity);

    /** The books in list order: highest index first (the sort dialog gives the last row 0), then oldest first. */
    @Query("SELECT * FROM hand_account ORDER BY `index` DESC, id ASC")
    List<HandAccoutEntity> getHandAccoutList();
}
