/*
 * Wraps the app's SQLite file so that each instance does all its work inside one transaction. The
 * constructor gets the shared open helper, opens a writable handle, takes the semaphore and begins
 * the transaction. queryRows, insertRow and execSQL then use that handle. close ends the
 * transaction and keeps the changes only if markTransactionSuccessful was called first. The nested
 * helper creates the video_message table when the file is first made.
 */
package com.syralin.world.commenvideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库帮助类
 */
public class DB {

    /**
     * sqlHelper
     */
    private static DatabaseHelper helper = null;

    /**
     * 数据库
     */
    private SQLiteDatabase database = null;

    /**
     * Semaphore
     */
    private Semaphore lock = new Semaphore(1);

    /**
     * user count
     */
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * 是否有表创建
     */
    public static boolean tableCreated = false;

    public DB(Context context) {
        if (null == helper) {
            helper = DatabaseHelper.getInstance(context);
        }
        database = getDatabase();
        try {
            lock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Begins the transaction that every later call on this object runs inside; it stays open
        // until close calls endTransaction.
        database.beginTransaction();
    }

    public SQLiteDatabase getDatabase() {
        // refCount starts at zero for each DB, so the call made by the constructor opens the
        // writable handle. Each call adds one to the count, and close closes the handle only when
        // the count returns to zero.
        if (refCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 执行查询
     *
     * @param table         表
     * @param columns       列
     * @param selection     选择什么
     * @param selectionArgs 参数
     * @param order_by      OrderBy
     * @return Cursor
     */
    public Cursor queryRows(String table, String[] columns,
                            String selection, String[] selectionArgs, String order_by) {
        Cursor c = null;
        // A null table or null columns array throws NullPointerException here. An empty one
        // returns null before any query is run.
        if (0 == table.length()) {
            return null;
        }

        if (0 == columns.length) {
            return null;
        }

        String orderBy = null;
        if (!TextUtils.isEmpty(order_by)) {
            orderBy = order_by;
        }
        try {
            // A failing query, such as one that names an unknown column, is printed and leaves c
            // null. Callers must therefore check for null as well as for an empty cursor.
            c = database.query(table, columns, selection, selectionArgs,
                    null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * 插入一行
     *
     * @param table  表
     * @param values 值
     * @return row
     */
    public long insertRow(String table, ContentValues values) {
        // Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails. An
        // empty table name also gives -1 without touching the database.
        if (table.length() > 0) {
            return database.insert(table, "", values);
        }

        return -1;
    }

    /**
     * Runs a write statement with its values as parameters, on the handle opened here; unlike
     * getDatabase it adds no reference.
     */
    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    public void close() {
        // The transaction must end before the handle closes. Without an earlier
        // markTransactionSuccessful, this rolls back every change made through this object.
        database.endTransaction();
        lock.release();

        if (0 == refCount.decrementAndGet()) {
            database.close();
        }

        // The next DB constructor then calls getInstance again, which returns the same cached
        // helper.
        if (null != helper) {
            helper = null;
        }
    }

    public void markTransactionSuccessful() {
        // Android throws IllegalStateException when the transaction is already marked. That
        // exception is printed here, so callers can mark after each operation.
        try {
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * database helper class
     *
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * instance
         */
        private static volatile DatabaseHelper instance = null;

        /**
         * 将OpenHelper写成单例的 -- 双重检测锁机制
         *
         * @param context 上下文
         * @return oh
         */
        public static DatabaseHelper getInstance(Context context) {
            // Double-checked locking: the volatile field lets the unsynchronised first check see a
            // fully built helper. The second check inside the lock stops two threads from each
            // building one.
            if (null == instance) {
                synchronized (DatabaseHelper.class) {
                    if (null == instance) {
                        instance = new DatabaseHelper(context);
                    }
                }
            }

            return instance;
        }

        /**
         * DatabaseHelper
         *
         * @param context 上下文
         */
        DatabaseHelper(Context context) {
            super(context, "CommenVideoApp.db", null,
                    1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                //视频消息表
                String video_message_tab = "CREATE TABLE video_message (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "programId TEXT," +
                        "categoryId TEXT," +
                        "identification TEXT," +
                        "title TEXT," +
                        "picUrl TEXT," +
                        "playUrl TEXT," +
                        "lookTime INTEGER," +
                        "videoDownType INTEGER," +
                        "videoType INTEGER);";

                db.execSQL(video_message_tab);

                // Set only after the CREATE succeeds. DbModel reads this static flag and clears
                // it, so only one model sees the first creation.
                tableCreated = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
