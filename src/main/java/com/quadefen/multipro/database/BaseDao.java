/*
 * Generic Room insert that replaces any row with the same primary key.
 */
package com.quadefen.multipro.database;

import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

public interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(T item);
}
