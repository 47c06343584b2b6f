/*
 * Declares the Room database over the user and store tables at schema version 1, with one DAO per
 * table.
 */
package com.quadefen.multipro.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Because exportSchema is false, Room writes no schema file for this version.
 */
@Database(entities = {User.class, StoreBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract UserDao userDao();

    public abstract StoreDao storeDao();
}
