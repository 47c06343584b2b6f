/*
 * Runs the user table's SQL: an insert-or-replace of a whole User, single-column updates keyed by
 * user_id, a full-row read and a certification read. Each insert and update runs in its own
 * transaction on the shared RoomDatabase. Reads go through DBUtil.query, and finally blocks close
 * the cursor and release the statement. Every update goes through the private update runner, which
 * binds its arguments by type, in order.
 */
package com.quadefen.multipro.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room's implementation of UserDao, in the shape its annotation processor generates (the update
 * statements share one runner).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO. Because of INSERT OR REPLACE, a second insert with the same user_id
    // overwrites the whole row, including columns the caller left null.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user` (`user_id`,`username`,`user_account`,`citycode`,`cityname`,`headimg`,`sex`,`birthday`,`token`,`certfication`,`createtime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Parameter indexes follow the query's column list: 1 is user_id and 11 is createtime; for
        // example, value.city binds at index 5, the cityname column.
        bindString(stmt, 1, value.sysAppUserId);
        bindString(stmt, 2, value.userName);
        bindString(stmt, 3, value.userAccount);
        bindString(stmt, 4, value.cityCode);
        bindString(stmt, 5, value.city);
        bindString(stmt, 6, value.userPortrait);
        stmt.bindLong(7, value.userGender);
        stmt.bindLong(8, value.userBirthday);
        bindString(stmt, 9, value.token);
        stmt.bindLong(10, value.authenticationStatus);
        stmt.bindLong(11, value.createTime);
      }
    };
  }

  // Binds SQL NULL for a null string, because Android's bindString rejects null.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(User item) {
    __db.assertNotSuspendingTransaction();
    // The transaction rolls the insert back if it throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /** Runs one UPDATE; the last argument binds the user_id of the WHERE clause. */
  private int update(final String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    // Wraps the given SQL so that acquire and release manage one compiled statement for this call.
    final SharedSQLiteStatement shared = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
    final SupportSQLiteStatement _stmt = shared.acquire();
    // Binds each argument at its position, starting from index 1. A Number (the int sex or the
    // long birthday) binds as a long through longValue. Anything else is cast to String, so
    // another type would throw ClassCastException. A null fails the instanceof test and binds as
    // NULL. Example: updateUserCity passes (citycode, cityname, userId) to indexes 1, 2 and 3,
    // which match the two SET placeholders and then the WHERE placeholder.
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof Number) {
        _stmt.bindLong(i + 1, ((Number) args[i]).longValue());
      } else {
        bindString(_stmt, i + 1, (String) args[i]);
      }
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is 0 when no row has that user_id; DbManager
      // ignores this count.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releases the statement after the transaction ends, even when the update threw.
      shared.release(_stmt);
    }
  }

  @Override
  public int updateUserName(String userId, String username) {
    // The arguments must follow the placeholder order: the new value first, the user id last.
    return update("UPDATE user SET username = ? WHERE user_id = ?", username, userId);
  }

  @Override
  public int updateUserHead(String userId, String headimg) {
    return update("UPDATE user SET headimg = ? WHERE user_id = ?", headimg, userId);
  }

  @Override
  public int updateUserCity(String userId, String citycode, String cityname) {
    return update("UPDATE user SET citycode = ?,cityname = ? WHERE user_id = ?", citycode, cityname, userId);
  }

  @Override
  public int updateUserSex(String userId, int sex) {
    // The int autoboxes to Integer and binds through the Number branch.
    return update("UPDATE user SET sex = ? WHERE user_id = ?", sex, userId);
  }

  @Override
  public int updateUserBirthday(String userId, long birthday) {
    // The long autoboxes to Long and binds unchanged through longValue.
    return update("UPDATE user SET birthday = ? WHERE user_id = ?", birthday, userId);
  }

  @Override
  public int updateUserCertfication(String userId, int authenticationStatus) {
    return update("UPDATE user SET certfication = ? WHERE user_id = ?", authenticationStatus, userId);
  }

  @Override
  public int updateUserToken(String userId, String token) {
    return update("UPDATE user SET token = ? WHERE user_id = ?", token, userId);
  }

  @Override
  public User getUserInfoById(String userid) {
    // A null id binds NULL, and user_id = NULL is never true in SQL, so the query finds no row and
    // the method returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE user_id = ?", 1);
    if (userid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final User _result;
      // Only the first row is read; user_id is the primary key, so at most one row matches.
      if (_cursor.moveToFirst()) {
        _result = new User();
        // Each column is looked up by name, so the column order in the table does not matter; a
        // missing column throws.
        _result.sysAppUserId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "user_id"));
        _result.userName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "username"));
        _result.userAccount = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "user_account"));
        _result.cityCode = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "citycode"));
        _result.city = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cityname"));
        _result.userPortrait = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "headimg"));
        // These columns are NOT NULL integers, so they are read directly, without a null check.
        _result.userGender = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sex"));
        _result.userBirthday = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "birthday"));
        _result.token = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "token"));
        _result.authenticationStatus = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "certfication"));
        _result.createTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "createtime"));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getUserCertfication(String userid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT certfication FROM user WHERE user_id = ?", 1);
    // Binds the id the same way as getUserInfoById.
    if (userid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row gives 0, so an unknown user reads the same as certification status 0.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
