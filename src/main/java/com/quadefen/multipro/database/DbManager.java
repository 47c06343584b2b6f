/*
 * Static access point for login state and the local tables. The user id, token, phone and city
 * keys live in CommonPrefs, while the user row and the saved stores live in the Room database.
 * Every database call goes through db(), which builds the database on first use. All user updates
 * target the row whose user_id matches the saved "user_id" preference, so saveUserIdAndToken and
 * saveUser must run first, or the updates change no row.
 */
package com.quadefen.multipro.database;

import androidx.room.Room;

import com.quadefen.multipro.base.MultiApp;
import com.quadefen.multipro.utils.CommonPrefs;

import java.util.List;

/**
 * The login state and local tables: user id, token and phone in CommonPrefs, the user row and the
 * added stores in the Room database.
 */
public class DbManager {
    /**
     * Null until initDatabase runs; db() fills it on first use.
     */
    private static AppDatabase database;

    public static void initDatabase() {
        // Main-thread queries are allowed, so these methods can be called from UI code; a change
        // of schema version drops and recreates the tables instead of migrating them.
        database = Room.databaseBuilder(MultiApp.getContextJQApp(), AppDatabase.class, "multipro.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    private static AppDatabase db() {
        // Lets callers skip an explicit initDatabase call.
        if (database == null) {
            initDatabase();
        }
        return database;
    }

    public static String getUserId() {
        return CommonPrefs.getInstance().getString("user_id");
    }

    public static String getToken() {
        return CommonPrefs.getInstance().getString("token", "");
    }

    /** The phone saved at login, else the signed-in user row's account (a new registration). */
    public static String getPhone() {
        // Example: with no saved phone and a stored user row, the row's userAccount is returned;
        // with a saved phone, the database is not read; with neither, the null phone is returned.
        String phone = CommonPrefs.getInstance().getString("phone");
        User user = phone == null ? getUser() : null;
        return user != null ? user.userAccount : phone;
    }

    public static void savePhone(String phone) {
        CommonPrefs.getInstance().putString("phone", phone);
    }

    public static void saveUserIdAndToken(String userId, String token) {
        CommonPrefs.getInstance().putString("user_id", userId);
        // The token also lives in the user row; updateUserToken keeps the two copies in step.
        CommonPrefs.getInstance().putString("token", token);
    }

    public static void saveUser(User user) {
        db().userDao().insert(user);
    }

    public static User getUser() {
        // Returns null when no row has the saved user id.
        return db().userDao().getUserInfoById(getUserId());
    }

    public static void updateUserToken(String token) {
        // Writes the preference first, then the row; if no user row exists, only the preference
        // changes.
        CommonPrefs.getInstance().putString("token", token);
        db().userDao().updateUserToken(getUserId(), token);
    }

    public static void updateUserName(String name) {
        db().userDao().updateUserName(getUserId(), name);
    }

    public static void updateUserHead(String head) {
        db().userDao().updateUserHead(getUserId(), head);
    }

    public static void updateUserSex(int sex) {
        db().userDao().updateUserSex(getUserId(), sex);
    }

    public static void updateUserBirthday(long birthday) {
        db().userDao().updateUserBirthday(getUserId(), birthday);
    }

    public static void updateUserCertfication(int status) {
        db().userDao().updateUserCertfication(getUserId(), status);
    }

    public static int getUserCertfication() {
        // Returns 0 both for status 0 and for a missing user row.
        return db().userDao().getUserCertfication(getUserId());
    }

    /** The user's city: kept in the user row and under the "cityCode"/"picked_city" keys. */
    public static void updateUserCity(String cityCode, String cityName) {
        // The preferences are written even when no user row exists.
        CommonPrefs.getInstance().putString("cityCode", cityCode);
        CommonPrefs.getInstance().putString("picked_city", cityName);
        db().userDao().updateUserCity(getUserId(), cityCode, cityName);
    }

    /** The located city. */
    public static void saveCity(String cityName, String cityCode) {
        // The argument order differs: saveCity takes the name first, while updateUserCity takes
        // the code first.
        updateUserCity(cityCode, cityName);
    }

    /** The city picked on the home page. */
    public static void saveSelectCity(String cityName, String cityId) {
        // These keys are separate from the ones updateUserCity writes, so picking a city on the
        // home page leaves the user's own city unchanged.
        CommonPrefs.getInstance().putString("select_picked_city", cityName);
        CommonPrefs.getInstance().putString("selectCityCode", cityId);
    }

    public static List<StoreBean> getStoreItems() {
        return db().storeDao().getStores();
    }

    public static StoreBean getCurrentStore() {
        // The current store is the row whose mer_id equals the "merId" preference; null when no
        // row matches.
        return db().storeDao().getStoreInfoById(CommonPrefs.getInstance().getString("merId"));
    }

    public static void insertStoreOne(StoreBean store) {
        // The conflict strategy is REPLACE on id, but a new StoreBean with id 0 gets a fresh id,
        // so the same merId can end up stored twice.
        db().storeDao().insertItem(store);
    }

    public static void insertStores(List<StoreBean> stores) {
        // insertItems uses Room's default abort strategy, so a clash on id throws.
        db().storeDao().insertItems(stores);
    }

    public static void deleteStoreOne(String merId) {
        // Removes every row with this merId.
        db().storeDao().deleteStoreById(merId);
    }

    public static void clearStores() {
        db().storeDao().deleteItems();
    }
}
