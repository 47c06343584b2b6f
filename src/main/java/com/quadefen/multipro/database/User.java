/*
 * Room entity that maps one user's profile and session token onto the `user` table, keyed by the
 * non-null string user_id; several field names differ from their column names, so queries must use
 * the column names.
 */
package com.quadefen.multipro.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user")
public class User {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    public String sysAppUserId;

    @ColumnInfo(name = "username")
    public String userName;

    @ColumnInfo(name = "user_account")
    public String userAccount;

    @ColumnInfo(name = "citycode")
    public String cityCode;

    @ColumnInfo(name = "cityname")
    public String city;

    @ColumnInfo(name = "headimg")
    public String userPortrait;

    /**
     * Stored as a plain int; this class does not define what each value means.
     */
    @ColumnInfo(name = "sex")
    public int userGender;

    @ColumnInfo(name = "birthday")
    public long userBirthday;

    @ColumnInfo(name = "token")
    public String token;

    @ColumnInfo(name = "certfication")
    public int authenticationStatus;

    @ColumnInfo(name = "createtime")
    public long createTime;
}
