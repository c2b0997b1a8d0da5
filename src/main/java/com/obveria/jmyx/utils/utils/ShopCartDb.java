/*
 * Keeps shopping-cart entries in a one-table SQLite database and stores every value as text, with
 * the item id kept apart from the autoincrement key. open() must run before any other method,
 * because it creates the db handle the rest use. plusNum adds to a row's count and plusNum_update
 * replaces it; both insert when the id is absent. Reads turn rows back into
 * PreferredRightListEntity objects or sum the counts.
 */
package com.obveria.jmyx.utils.utils;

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

    private Context context;
    public ShopCartDb(Context context){
        this.context = context;
    }

    /**
     * Falls back to a read-only handle when a writable one cannot be opened, and writes then
     * cannot change the file. Each call builds a new helper and replaces the handle.
     */
    public void open() throws SQLiteException {
        dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = dbHelper.getReadableDatabase();
        }
    }

    public void insertShopCart(PreferredRightListEntity entity) {
        // Always adds a new row, because the id column has no unique constraint; merging by id
        // happens only in plusNum and plusNum_update.
        db.insert(CREATE_SHOPCART_TABLE, null, getContentValues(entity));
    }

    public void deleteShopCart(String id) {
        // Removes every row whose id text matches, duplicates included.
        db.delete(CREATE_SHOPCART_TABLE, ShopCartDb.id + " = ? ", new String[]{id});
    }
    public void deleteAll() {
        db.delete(CREATE_SHOPCART_TABLE, null, null);
    }

    public void update(String id, String qry) {
        ContentValues values = new ContentValues();
        values.put("INFO_QRY", qry);
        db.update(CREATE_SHOPCART_TABLE, values, ShopCartDb.id + " = ? ", new String[]{id});
    }

    public int getCountById(String id) {
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number},
                ShopCartDb.id + " = ? ", new String[]{id}, null, null, null);
        try {
            // Parses the first matching row's count with Integer.valueOf, so non-numeric text
            // throws NumberFormatException. With no match it returns 0, and finally closes the
            // cursor on every path.
            if (cursor.moveToFirst())
                return Integer.valueOf(cursor.getString(cursor.getColumnIndex(number)));
            else
               return 0;
        } finally {
            cursor.close();
        }

    }

    /**
     * Sums the count over all rows: rows holding 2 and 3 give 5, and an empty table gives 0.
     * getInt relies on SQLite converting the text.
     */
    public int queryAllCount() {
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number}, null, null, null, null, null);
        int o = 0;
        while (cursor.moveToNext()) {
            o += cursor.getInt(cursor.getColumnIndex(number));
        }
        cursor.close();
        return o;
    }

    public void plusNum(PreferredRightListEntity entity) {


        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number}, id + " = ?", new String[]{entity.getId() + ""}, null, null, null);
        int num;
        // With a matching row, the count grows: a stored "2" plus getNum() of 3 writes 5. The
        // update touches every row with that id; with no match the entity is inserted.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            ContentValues values = new ContentValues();
            num = Integer.valueOf(cursor.getString(cursor.getColumnIndex(number))) + entity.getNum();
            double gaozhiyuan = entity.getGaozhiyuan();
            values.put(ShopCartDb.number, num);
            db.update(CREATE_SHOPCART_TABLE, values, id + " = ?", new String[]{entity.getId()});
        } else {
            insertShopCart(entity);
        }
        cursor.close();
    }
    public void plusNum_update(PreferredRightListEntity entity) {


        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number}, id + " = ?", new String[]{entity.getId() + ""}, null, null, null);
        int num;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            ContentValues values = new ContentValues();
            // Unlike plusNum, the entity's count replaces the stored one instead of being added.
            num = entity.getNum();
            values.put(ShopCartDb.number, num);
            db.update(CREATE_SHOPCART_TABLE, values, id + " = ?", new String[]{entity.getId()});
        } else {
            insertShopCart(entity);
        }
        cursor.close();
    }

    public List<PreferredRightListEntity> queryAll() {
        // Lists every column that convertToList reads, because getColumnIndex returns -1 for one
        // that is absent.
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{id, gaozhiyuan, yunfei,
                url, zh_pic, zh_name, zh_price, number, diff}, null, null, null, null, null);
        List<PreferredRightListEntity> entities = convertToList(cursor);
        cursor.close();
        return entities;
    }


    //////////Column的属性
    private static final String DB_NAME = "preferred.db3";
    /**
     * Raising this makes onUpgrade drop and recreate the table, discarding all cart rows.
     */
    private static final int DB_VERSION = 1;
    public static final String CREATE_SHOPCART_TABLE = "CREATE_SHOPCART_TABLE";

    private static final String gaozhiyuan = "gaozhiyuan";
    private static final String yunfei = "yunfei";
    private static final String url = "url";
    private static final String zh_pic = "zh_pic";
    private static final String zh_name = "zh_name";
    private static final String zh_price = "zh_price";
    private static final String number = "number";
    private static final String diff = "diff";

    /**
     * The item id, stored as text; it is not the primary key, which is INFO_INTEGER_ID.
     */
    private static final String id = "id";


    /////////////////////////////////////SQL 的语法
    public class DBHelper extends SQLiteOpenHelper {

        /**
         * All data columns are text, counts and prices included; readers convert with getInt,
         * getFloat or Integer.valueOf.
         */
        private final String CREATE_SHOPCART = "create table " + CREATE_SHOPCART_TABLE + " ("
                + INFO_INTEGER_ID + " integer primary key autoincrement," +
                id + " text," +
                gaozhiyuan + " text, " +
                yunfei + " text, " +
                url + " text, " +
                zh_pic + " text, " +
                zh_name + " text, " +
                zh_price + " text, " +
                number + " text," +
                diff + " text);";

        public DBHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {

            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_SHOPCART);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + CREATE_SHOPCART_TABLE);

            onCreate(db);
        }
    }


    ///////////////////////////Util


    private DBHelper dbHelper;

    private SQLiteDatabase db;


    private static final String INFO_INTEGER_ID = "info_integer_id";


    /**
     * Fills every column except diff and the autoincrement key, so diff stays null on inserted
     * rows.
     */
    private ContentValues getContentValues(PreferredRightListEntity entity) {
        ContentValues values = new ContentValues();
        values.put(ShopCartDb.id, entity.getId() + "");
        values.put(ShopCartDb.gaozhiyuan, entity.getGaozhiyuan());
        values.put(ShopCartDb.yunfei, entity.getYunfei());
        values.put(ShopCartDb.url, entity.getUrl());
        values.put(ShopCartDb.zh_pic, entity.getZh_pic());
        values.put(ShopCartDb.zh_name, entity.getZh_name());
        values.put(ShopCartDb.zh_price, entity.getZh_price());
        values.put(ShopCartDb.number, entity.getNum());
        return values;
    }

    /**
     * Walks the cursor from its current position to the end; the caller closes it. SQLite converts
     * text to float and int during getFloat and getInt, and diff is never read.
     */
    private List<PreferredRightListEntity> convertToList(Cursor cursor) {
        List<PreferredRightListEntity> entities = new ArrayList<>();
        while (cursor.moveToNext()) {
            PreferredRightListEntity entity = new PreferredRightListEntity();
            entity.setId(cursor.getString(cursor.getColumnIndex(ShopCartDb.id)));
            entity.setZh_name(cursor.getString(cursor.getColumnIndex(zh_name)));
            entity.setGaozhiyuan(cursor.getFloat(cursor.getColumnIndex(gaozhiyuan)));
            entity.setUrl(cursor.getString(cursor.getColumnIndex(ShopCartDb.url)));
            entity.setYunfei(cursor.getFloat(cursor.getColumnIndex(ShopCartDb.yunfei)));
            entity.setZh_pic(cursor.getString(cursor.getColumnIndex(ShopCartDb.zh_pic)));
            entity.setZh_price(cursor.getFloat(cursor.getColumnIndex(ShopCartDb.zh_price)));
            entity.setNum(cursor.getInt(cursor.getColumnIndex(ShopCartDb.number)));
            entities.add(entity);
        }
        return entities;
    }

}
