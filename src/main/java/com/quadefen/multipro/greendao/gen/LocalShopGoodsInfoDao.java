/*
 * Maps cart goods rows to LocalShopGoodsInfo objects for greenDAO: a nullable long key in _id,
 * plus eight text columns. The Properties ordinals fix each column's position, and bindValues,
 * readKey and readEntity all rely on that same order. The static createTable and dropTable manage
 * the table itself. The three query helpers at the end build on the inherited queryBuilder and
 * loadAll.
 */
package com.quadefen.multipro.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadefen.multipro.data.entity.LocalShopGoodsInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * DAO for table "LOCAL_SHOP_GOODS_INFO", in the shape greenDAO generates, plus the cart's lookups
 * (queryOne/queryUnique/queryAll).
 */
public class LocalShopGoodsInfoDao extends AbstractDao<LocalShopGoodsInfo, Long> {

    public static final String TABLENAME = "LOCAL_SHOP_GOODS_INFO";

    /**
     * Properties of entity LocalShopGoodsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id; ordinals 1 to 8 are read at cursor
         * offset plus ordinal in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, String.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductName = new Property(2, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ProductCoverImg = new Property(3, String.class, "productCoverImg", false, "PRODUCT_COVER_IMG");
        public final static Property Specification = new Property(4, String.class, "specification", false, "SPECIFICATION");
        public final static Property RetailPrice = new Property(5, String.class, "retailPrice", false, "RETAIL_PRICE");
        public final static Property MemberRetailPrice = new Property(6, String.class, "memberRetailPrice", false, "MEMBER_RETAIL_PRICE");
        public final static Property GoodsCount = new Property(7, String.class, "goodsCount", false, "GOODS_COUNT");
        public final static Property InputNumber = new Property(8, String.class, "inputNumber", false, "INPUT_NUMBER");
    }

    public LocalShopGoodsInfoDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if the table already exists; ShopGoodsDbManager
        // calls it that way only from onCreate.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT, so SQLite assigns a new id whenever the key is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_SHOP_GOODS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PRODUCT_ID\" TEXT," +
                "\"PRODUCT_NAME\" TEXT," +
                "\"PRODUCT_COVER_IMG\" TEXT," +
                "\"SPECIFICATION\" TEXT," +
                "\"RETAIL_PRICE\" TEXT," +
                "\"MEMBER_RETAIL_PRICE\" TEXT," +
                "\"GOODS_COUNT\" TEXT," +
                "\"INPUT_NUMBER\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_SHOP_GOODS_INFO\"");
    }

    /**
     * The order must match statement indexes 2 to 9: productId first, inputNumber last.
     */
    private static String[] values(LocalShopGoodsInfo entity) {
        return new String[]{entity.getProductId(), entity.getProductName(), entity.getProductCoverImg(),
                entity.getSpecification(), entity.getRetailPrice(), entity.getMemberRetailPrice(),
                entity.getGoodsCount(), entity.getInputNumber()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalShopGoodsInfo entity) {
        // Clears earlier bindings so a reused statement carries nothing from the previous entity;
        // any parameter left unbound then inserts as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so SQLite assigns the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = values(entity);
        // values[i] binds at i + 2 because index 1 holds the id: productId (i = 0) goes to 2, and
        // inputNumber (i = 7) goes to 9. Null strings are skipped, so those columns stay NULL.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalShopGoodsInfo entity) {
        // Same binding as above for the platform SQLiteStatement; the two overloads must stay
        // identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the row's first column, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalShopGoodsInfo readEntity(Cursor cursor, int offset) {
        LocalShopGoodsInfo entity = new LocalShopGoodsInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalShopGoodsInfo entity, int offset) {
        // The row can start partway across the cursor's columns, so each column index is offset
        // plus its Properties ordinal; NULL columns become null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductCoverImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpecification(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRetailPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMemberRetailPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGoodsCount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInputNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalShopGoodsInfo entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalShopGoodsInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocalShopGoodsInfo entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update calls rewrite stored entities.
        return true;
    }

    /** The first row matching the condition, or null. */
    public LocalShopGoodsInfo queryOne(WhereCondition condition) {
        // limit(1) stops at the first match, so several matches return the first in query order
        // without error; an empty list gives null.
        List<LocalShopGoodsInfo> list = queryBuilder().where(condition).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The only row matching the condition, or null. */
    public LocalShopGoodsInfo queryUnique(WhereCondition condition) {
        // Unlike queryOne, this applies no limit; greenDAO's unique() returns null when nothing
        // matches.
        return queryBuilder().where(condition).unique();
    }

    public List<LocalShopGoodsInfo> queryAll() {
        // Returns every cart row through the inherited loadAll; an empty table gives an empty
        // list.
        return loadAll();
    }
}
