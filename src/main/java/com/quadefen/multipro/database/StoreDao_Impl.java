/*
 * Implements StoreDao against the `store` table of a Room database, turning StoreBean objects into
 * SQL parameters and cursor rows back into StoreBean objects. Each write runs inside its own
 * database transaction. That transaction commits only when the statement finishes without
 * throwing, and it is ended in a finally block either way. Insert, update and delete-by-entity
 * calls go through adapters built once in the constructor, and the bulk deletes reuse shared
 * prepared statements. The two reads build a fresh query on each call and release it together with
 * their cursor.
 */
package com.quadefen.multipro.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StoreDao_Impl implements StoreDao {
  // Database that owns every statement below; all adapters and shared statements are bound to it
  // in the constructor.
  private final RoomDatabase __db;

  // Single-row insert used by insertItem; INSERT OR REPLACE removes any existing row that
  // conflicts on a unique key and writes the new one in its place.
  private final EntityInsertionAdapter<StoreBean> __insertionAdapterOfStoreBean;

  // Batch insert used by insertItems; with INSERT OR ABORT a conflicting row throws, which leaves
  // the surrounding transaction uncommitted so none of the batch is kept.
  private final EntityInsertionAdapter<StoreBean> __insertionAdapterOfStoreBean_1;

  // Deletes the row whose id matches the bean's id; the bean's other fields play no part.
  private final EntityDeletionOrUpdateAdapter<StoreBean> __deletionAdapterOfStoreBean;

  // Rewrites all six columns of the row whose id matches the bean, aborting with an exception on a
  // constraint conflict.
  private final EntityDeletionOrUpdateAdapter<StoreBean> __updateAdapterOfStoreBean;

  // Reusable statement acquired and released around each deleteItems call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteItems;

  // Reusable statement acquired and released around each deleteStoreById call, with its one
  // placeholder rebound every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStoreById;

  public StoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoreBean = new EntityInsertionAdapter<StoreBean>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL and any other id unchanged, e.g. id 0 binds NULL while
        // id 7 binds 7.
        return "INSERT OR REPLACE INTO `store` (`id`,`mer_id`,`store_img`,`store_name`,`store_address`,`shop_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreBean value) {
        // Placeholder positions follow the column list in the query, so reordering columns means
        // renumbering every bind.
        stmt.bindLong(1, value.id);
        // A null string has to be sent through bindNull; each nullable field is checked the same
        // way.
        if (value.merId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.merId);
        }
        if (value.merImg == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.merImg);
        }
        if (value.merName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.merName);
        }
        if (value.addressInfo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.addressInfo);
        }
        if (value.shopId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.shopId);
        }
      }
    };
    this.__insertionAdapterOfStoreBean_1 = new EntityInsertionAdapter<StoreBean>(__db) {
      @Override
      public String createQuery() {
        // Same columns and binding as the replacing insert; only the conflict clause differs.
        return "INSERT OR ABORT INTO `store` (`id`,`mer_id`,`store_img`,`store_name`,`store_address`,`shop_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreBean value) {
        stmt.bindLong(1, value.id);
        if (value.merId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.merId);
        }
        if (value.merImg == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.merImg);
        }
        if (value.merName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.merName);
        }
        if (value.addressInfo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.addressInfo);
        }
        if (value.shopId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.shopId);
        }
      }
    };
    this.__deletionAdapterOfStoreBean = new EntityDeletionOrUpdateAdapter<StoreBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `store` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreBean value) {
        // Only the key is bound, since the WHERE clause holds the statement's sole placeholder.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfStoreBean = new EntityDeletionOrUpdateAdapter<StoreBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `store` SET `id` = ?,`mer_id` = ?,`store_img` = ?,`store_name` = ?,`store_address` = ?,`shop_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreBean value) {
        stmt.bindLong(1, value.id);
        if (value.merId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.merId);
        }
        if (value.merImg == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.merImg);
        }
        if (value.merName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.merName);
        }
        if (value.addressInfo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.addressInfo);
        }
        if (value.shopId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.shopId);
        }
        // The seventh placeholder is the WHERE key and takes the same id as the SET, so this
        // update never changes a row's id.
        stmt.bindLong(7, value.id);
      }
    };
    this.__preparedStmtOfDeleteItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "Delete FROM store";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStoreById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on mer_id rather than the id key, so all rows sharing that value are removed.
        final String _query = "Delete FROM store WHERE mer_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertItem(StoreBean item) {
    // Rejects a call made from inside a suspending transaction before any transaction is opened;
    // every method here performs this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, so endTransaction rolls the insert back.
      __insertionAdapterOfStoreBean.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItems(List<StoreBean> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list: a conflict on any element aborts and rolls back all
      // of them, and an empty list writes nothing.
      __insertionAdapterOfStoreBean_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteItem(StoreBean item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count is dropped; a bean whose id has no row deletes nothing and raises no
      // error.
      __deletionAdapterOfStoreBean.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateItem(StoreBean item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A bean whose id is absent changes no rows and does not fail.
      __updateAdapterOfStoreBean.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteItems() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only in the finally block after it ends,
    // so the statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItems.acquire();
    __db.beginTransaction();
    try {
      // Number of rows removed, 0 for an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItems.release(_stmt);
    }
  }

  @Override
  public int deleteStoreById(String merId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStoreById.acquire();
    int _argIndex = 1;
    // A null merId binds NULL, and mer_id = NULL is never true in SQL, so nothing is deleted and 0
    // is returned.
    if (merId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, merId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStoreById.release(_stmt);
    }
  }

  @Override
  public List<StoreBean> getStores() {
    // Rows come back in ascending id order.
    final String _sql = "SELECT `store`.`id` AS `id`, `store`.`mer_id` AS `mer_id`, `store`.`store_img` AS `store_img`, `store`.`store_name` AS `store_name`, `store`.`store_address` AS `store_address`, `store`.`shop_id` AS `shop_id` FROM store order by id";
    // Zero argument slots because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Unlike the writes, the read is not wrapped in a transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by alias once before the loop, and a missing column throws
      // instead of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mer_id");
      final int _cursorIndexOfMerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "store_img");
      final int _cursorIndexOfMerName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_name");
      final int _cursorIndexOfAddressInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "store_address");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<StoreBean> _result = new ArrayList<StoreBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoreBean _item;
        _item = new StoreBean();
        // Each row becomes a new bean, and NULL text columns become null fields.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.merId = _cursor.getString(_cursorIndexOfMerId);
        _item.merImg = _cursor.getString(_cursorIndexOfMerImg);
        _item.merName = _cursor.getString(_cursorIndexOfMerName);
        _item.addressInfo = _cursor.getString(_cursorIndexOfAddressInfo);
        _item.shopId = _cursor.getString(_cursorIndexOfShopId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on success or failure.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StoreBean getStoreInfoById(String merId) {
    final String _sql = "SELECT `store`.`id` AS `id`, `store`.`mer_id` AS `mer_id`, `store`.`store_img` AS `store_img`, `store`.`store_name` AS `store_name`, `store`.`store_address` AS `store_address`, `store`.`shop_id` AS `shop_id` FROM store WHERE mer_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null merId can match no row, so the method then returns null.
    if (merId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, merId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mer_id");
      final int _cursorIndexOfMerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "store_img");
      final int _cursorIndexOfMerName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_name");
      final int _cursorIndexOfAddressInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "store_address");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
      final StoreBean _result;
      // Only the first matching row is read; if several rows share the mer_id, the others are
      // ignored, and with no ORDER BY the order of those rows is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new StoreBean();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.merId = _cursor.getString(_cursorIndexOfMerId);
        _result.merImg = _cursor.getString(_cursorIndexOfMerImg);
        _result.merName = _cursor.getString(_cursorIndexOfMerName);
        _result.addressInfo = _cursor.getString(_cursorIndexOfAddressInfo);
        _result.shopId = _cursor.getString(_cursorIndexOfShopId);
      } else {
        // With no matching row the result is null rather than an empty bean.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
