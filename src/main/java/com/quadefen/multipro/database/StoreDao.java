/*
 * Room DAO for the store table: it inserts, deletes by entity, by merchant id or all at once,
 * updates an entity, and reads the rows either ordered by id or by merId.
 */
package com.quadefen.multipro.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface StoreDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItem(StoreBean item);

    @Insert
    void insertItems(List<StoreBean> item);

    @Delete
    void deleteItem(StoreBean item);

    @Update
    void updateItem(StoreBean item);

    /**
     * Returns the number of rows removed.
     */
    @Query("Delete FROM store")
    int deleteItems();

    @Query("Delete FROM store WHERE mer_id = :merId")
    int deleteStoreById(String merId);

    @Query("SELECT * FROM store order by id")
    List<StoreBean> getStores();

    /**
     * If several rows share the merId, the first one read is returned; no match gives null.
     */
    @Query("SELECT * FROM store WHERE mer_id = :merId")
    StoreBean getStoreInfoById(String merId);
}
