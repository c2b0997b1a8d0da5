/*
 * Stores shopping-cart items in a local SQLite table, one row per PreferredRightListEntity. Every
 * column except the autoincrement key is declared as text. open must be called before any other
 * method, because it creates the helper and assigns the db handle that every query uses. plusNum
 * adds a quantity to an existing row or inserts a new one, plusNum_update overwrites the quantity,
 * and queryAll rebuilds entities from the rows. Rows are matched by the item id column, not by the
 * autoincrement key.
 */
package com.obveria.jmyx.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.obveria.jmyx.entity.PreferredRightListEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopCartDb {


    /**
     * Despite its name, this string is the table name, used in every query and in the create
     * statement.
     */
    public static final String CREATE_SHOPCART_TABLE = "CREATE_SHOPCART_TABLE";

    /**
     * Autoincrement primary key. Rows are never looked up by it, and insertShopCart does no check,
     * so several rows can hold the same item id.
     */
    private static final String INFO_INTEGER_ID = "info_integer_id";

    private static final String id = "id";
    private static final String gaozhiyuan = "gaozhiyuan";
    private static final String yunfei = "yunfei";
    private static final String url = "url";
    private static final String zh_pic = "zh_pic";
    private static final String zh_name = "zh_name";
    private static final String zh_price = "zh_price";
    private static final String number = "number";
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "preferred.db3";
    private Context context;
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    public ShopCartDb(Context context) {
        this.context = context;
    }

    public void open() throws SQLiteException {
        dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
        // If opening for writing throws, a readable handle is requested instead, and later insert,
        // update and delete calls rely on what that handle allows.
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = dbHelper.getReadableDatabase();
        }
    }

    /**
     * 插入商家详情列表数据
     */
    public void insertShopCart(PreferredRightListEntity entity) {
        db.insert(CREATE_SHOPCART_TABLE, null,
                getContentValues(entity));
    }

    /**
     * 根据商家删除缓存数据
     */
    public void deleteShopCart(String id) {
        // Removes every row with this item id, not only the first.
        db.delete(CREATE_SHOPCART_TABLE, "id = ? ", new String[]{id});
    }

    /**
     * 删除所有缓存数据
     */
    public void deleteAll() {
        db.delete(CREATE_SHOPCART_TABLE, null, null);
    }

    public void update(String id, String info) {
        ContentValues values = new ContentValues();
        values.put("INFO_QRY", info);
        db.update(CREATE_SHOPCART_TABLE, values, "id = ? ", new String[]{
                id});
    }

    //根据商品id获取数量
    public int getCountById(String shopId) {
        // Reads only the first matching row and parses its text count. Returns 0 when no row
        // matches.
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number}, "id = ? ", new String[]{shopId}, null, null, null);
        int num = 0;
        if (cursor.moveToFirst()) {
            num = Integer.valueOf(cursor.getString(cursor.getColumnIndex(number)));
        }
        cursor.close();
        return num;
    }

    //获取总数量
    public int queryAllCount() {
        int num = 0;
        // Sums the count column over all rows, so rows holding 2 and 3 give 5; getInt lets SQLite
        // convert the stored text.
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            num = num + cursor.getInt(cursor.getColumnIndex(number));

        }
        cursor.close();
        return num;
    }

    /**
     * Function: 购物车数量累加，不存在则插入
     *
     * @param entity
     */
    public void plusNum(PreferredRightListEntity entity) {
    	String id = entity.getId()+"";
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number}, "id = ?",
                new String[]{id}, null, null, null);
        // If a row exists, its stored count plus entity.getNum() is written back, so a stored 2
        // plus 3 writes 5, and the other columns keep their old values. Otherwise the whole entity
        // is inserted with its own count.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            ContentValues values = new ContentValues();
            int num = Integer.valueOf(cursor.getString(cursor.getColumnIndex(number)))+entity.getNum() ;
            entity.getGaozhiyuan();
            values.put("number", num);
            db.update(CREATE_SHOPCART_TABLE, values, "id = ?",
                    new String[]{entity.getId()});
        } else {
            insertShopCart(entity);
        }
        cursor.close();
    }
    
    /**
     * Function: 修改数据库购物车
     */
    public void plusNum_update(PreferredRightListEntity entity) {
    	String id = entity.getId()+"";
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number}, "id = ?",
                new String[]{id}, null, null, null);
        // Unlike plusNum, this replaces the count of an existing row with entity.getNum(), so a
        // stored 2 and a num of 3 writes 3.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            ContentValues values = new ContentValues();
            int num = entity.getNum();
            values.put("number", num);
            db.update(CREATE_SHOPCART_TABLE, values, "id = ?",
                    new String[]{entity.getId()});
        } else {
            insertShopCart(entity);
        }
        cursor.close();
    }

    //显示所有商品的信息
    public List<PreferredRightListEntity> queryAll() {
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{id, gaozhiyuan, yunfei, url, zh_pic, zh_name, zh_price, number}, null,
                null, null, null, null);
        List<PreferredRightListEntity> list = convertToList(cursor);
        cursor.close();
        return list;
    }

    /**
     * Maps entity fields to columns. The id is appended to an empty string so it is stored as
     * text, and the numeric fields go into text-affinity columns.
     */
    private ContentValues getContentValues(PreferredRightListEntity entity) {
        ContentValues values = new ContentValues();
        values.put(id, entity.getId() + "");
        values.put(gaozhiyuan, entity.getGaozhiyuan());
        values.put(yunfei, entity.getYunfei());
        values.put(url, entity.getUrl());
        values.put(zh_pic, entity.getZh_pic());
        values.put(zh_name, entity.getZh_name());
        values.put(zh_price, entity.getZh_price());
        values.put(number, entity.getNum());
        return values;
    }

    /**
     * Reads from the cursor's current position, one entity per row; getFloat and getInt let SQLite
     * convert the stored text back to numbers.
     */
    private List<PreferredRightListEntity> convertToList(Cursor cursor) {
        List<PreferredRightListEntity> shopcart = new ArrayList<>();
        while (cursor.moveToNext()) {
            PreferredRightListEntity entity = new PreferredRightListEntity();
            entity.setId(cursor.getString(cursor.getColumnIndex(id)));
            entity.setZh_name(cursor.getString(cursor.getColumnIndex(zh_name)));
            entity.setGaozhiyuan(cursor.getFloat(cursor.getColumnIndex(gaozhiyuan)));
            entity.setUrl(cursor.getString(cursor.getColumnIndex(url)));
            entity.setYunfei(cursor.getFloat(cursor.getColumnIndex(yunfei)));
            entity.setZh_pic(cursor.getString(cursor.getColumnIndex(zh_pic)));
            entity.setZh_price(cursor.getFloat(cursor.getColumnIndex(zh_price)));
            entity.setNum(cursor.getInt(cursor.getColumnIndex(number)));
            shopcart.add(entity);
        }
        return shopcart;

    }

    // 数据库帮助类
    public class DBHelper extends SQLiteOpenHelper {
        private final String CREATE_SHOPCART;

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
            // Built from the same column-name constants the queries use, so the schema and the
            // query columns share one set of names.
            CREATE_SHOPCART = "create table " + CREATE_SHOPCART_TABLE
                    + " (" + INFO_INTEGER_ID
                    + " integer primary key autoincrement," + id + " text,"
                    + gaozhiyuan + " text, " + yunfei + " text, " + url
                    + " text, " + zh_pic + " text, " + zh_name + " text, "
                    + zh_price + " text, " + number + " text);";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_SHOPCART);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it, which discards every stored
            // cart row.
            db.execSQL("DROP TABLE IF EXISTS " + CREATE_SHOPCART_TABLE);
            onCreate(db);
        }
    }
}
