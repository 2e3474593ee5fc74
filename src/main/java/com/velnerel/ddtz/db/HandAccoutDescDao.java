package com.velnerel.ddtz.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velnerel.ddtz.db.entity.HandAccountDescEntity;

import java.util.List;

@Dao
public interface HandAccoutDescDao {
    /** Returns the new row id. */
    @Insert
    long insert(HandAccountDescEntity entity);

    @Update
    int update(HandAccountDescEntity entity);

    @Delete
    int delete(HandAccountDescEntity entity);

    /** The pages of one book in the order they were added. */
    @Query("SELECT * FROM hand_account_desc WHERE accountId = :accountId ORDER BY id ASC")
    List<HandAccountDescEntity> getDescList(long accountId);
}
