/*
 * Builds the SQLite open helper for the user and store tables. On first open it creates both
 * tables plus Room's master table, and on a destructive migration it drops both tables.
 * createOpenHelper wires a RoomOpenHelper delegate into the configured factory, and
 * createInvalidationTracker watches both tables. clearAllTables empties them in one transaction.
 * userDao and storeDao each create their DAO lazily, and every caller then shares that one DAO.
 */
package com.quadefen.multipro.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Room's implementation of AppDatabase, in the shape its annotation processor generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so the unlocked null check in userDao sees a DAO that was fully built under the
  // lock.
  private volatile UserDao _userDao;

  private volatile StoreDao _storeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The first hash string passed here is the
    // same one written into the master table at creation, so the two must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // These column names must match the ones UserDao_Impl binds and reads; user_id is the
        // primary key, and sex, birthday, certfication and createtime are NOT NULL integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` TEXT NOT NULL, `username` TEXT, `user_account` TEXT, `citycode` TEXT, `cityname` TEXT, `headimg` TEXT, `sex` INTEGER NOT NULL, `birthday` INTEGER NOT NULL, `token` TEXT, `certfication` INTEGER NOT NULL, `createtime` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // id is AUTOINCREMENT, so SQLite assigns it to each new store row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `store` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mer_id` TEXT, `store_img` TEXT, `store_name` TEXT, `store_address` TEXT, `shop_id` TEXT)");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery("a3f1c0d2b9e84c7f6a5d4e3b2c1a0f98"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `user`");
        db.execSQL("DROP TABLE IF EXISTS `store`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Keeps the opened handle for the base class, then starts change tracking on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Reports the existing schema as valid without inspecting its columns.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3f1c0d2b9e84c7f6a5d4e3b2c1a0f98", "5d0e2f7c9b1a3e4d6c8b0a2f4e6d8c0b");
    // The file name comes from the configuration, so it is the name given in DbManager's builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The view and shadow-table maps are empty; only the user and store tables are tracked for
    // changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "user", "store");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `store`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends, whether it succeeded or not;
      // VACUUM is skipped while an outer transaction is still open, because SQLite rejects VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check inside the lock keeps two threads from each building a DAO.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public StoreDao storeDao() {
    // Same lazy pattern as userDao, applied to the store DAO.
    if (_storeDao != null) {
      return _storeDao;
    } else {
      synchronized(this) {
        if(_storeDao == null) {
          _storeDao = new StoreDao_Impl(this);
        }
        return _storeDao;
      }
    }
  }
}
