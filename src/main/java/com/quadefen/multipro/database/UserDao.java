/*
 * Room DAO for the `user` table that inherits the shared BaseDao operations and adds single-column
 * updates and lookups keyed by user_id.
 */
package com.quadefen.multipro.database;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface UserDao extends BaseDao<User> {
    /**
     * Each update returns the number of rows changed, so 0 means no user has that id.
     */
    @Query("UPDATE user SET username = :username WHERE user_id = :userId")
    int updateUserName(String userId, String username);

    @Query("UPDATE user SET headimg = :headimg WHERE user_id = :userId")
    int updateUserHead(String userId, String headimg);

    /**
     * City code and city name are written together in one statement.
     */
    @Query("UPDATE user SET citycode = :citycode,cityname = :cityname WHERE user_id = :userId")
    int updateUserCity(String userId, String citycode, String cityname);

    @Query("UPDATE user SET sex = :sex WHERE user_id = :userId")
    int updateUserSex(String userId, int sex);

    @Query("UPDATE user SET birthday = :birthday WHERE user_id = :userId")
    int updateUserBirthday(String userId, long birthday);

    @Query("UPDATE user SET certfication = :authenticationStatus WHERE user_id = :userId")
    int updateUserCertfication(String userId, int authenticationStatus);

    @Query("UPDATE user SET token = :token WHERE user_id = :userId")
    int updateUserToken(String userId, String token);

    @Query("SELECT * FROM user WHERE user_id = :userid")
    User getUserInfoById(String userid);

    /**
     * Reads only the certification column without loading the whole row.
     */
    @Query("SELECT certfication FROM user WHERE user_id = :userid")
    int getUserCertfication(String userid);
}
