/*
 * Room database for the book and page tables; its DAOs come from Room's generated subclass.
 * getDataBase returns the instance registered with Koin instead of building a new one.
 */
package com.velnerel.ddtz.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.velnerel.ddtz.db.entity.HandAccountDescEntity;
import com.velnerel.ddtz.db.entity.HandAccoutEntity;

import org.koin.java.KoinJavaComponent;

/** The books and their pages; the one instance is Koin's (see the app module). */
@Database(entities = {HandAccoutEntity.class, HandAccountDescEntity.class}, version = 1, exportSchema = false)
public abstract class HandAccoutDataBase extends RoomDatabase {
    public static final String NAME = "hand_account.db";

    public abstract HandAccoutDao getHandAccoutDao();

    public abstract HandAccoutDescDao getHandAccoutDescDao();

    // Koin's get throws when no HandAccoutDataBase is defined, so this works only after Koin has
    // started with that definition.
    public static HandAccoutDataBase getDataBase() {
        return KoinJavaComponent.get(HandAccoutDataBase.class);
    }
}
