package com.quadefen.multipro.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A store the user added to the home list; also the store item of the merchant list responses.
 */
@Entity(tableName = "store")
public class StoreBean {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "mer_id")
    public String merId;

    @ColumnInfo(name = "store_img")
    public String merImg;

    @ColumnInfo(name = "store_name")
    public String merName;

    @ColumnInfo(name = "store_address")
    public String addressInfo;

    @ColumnInfo(name = "shop_id")
    public String shopId;

    /** The user's wallet balance at this store (merchant list replies only). */
    @Ignore
    public double accountMoney;
}
