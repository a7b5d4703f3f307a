/*
 * Stores watch and download records for programs in the video_message table and reads them back as
 * lists of VideoRecordAndDownInfo. Each DbModel opens one DB in its constructor, so every call it
 * serves runs inside that DB's single transaction until closeDatabase ends it. Writes are kept
 * because each write and each list read marks the transaction successful before the end.
 * saveRecord keys rows by programId, updating an existing row or inserting a new one. If the DB
 * could not be opened, writes do nothing and the list readers return empty lists.
 */
package com.syralin.world.commenvideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class DbModel implements DbOperator{

    private Context context;

    private DB database;
    /**
     * Becomes true only after a DB was built, so database is non-null whenever this is true.
     * closeDatabase sets it back to false.
     */
    private boolean opened = false;

    public DbModel(Context context){
        this.context = context;
        openDatabase();
    }

    private void openDatabase() {
        try {
            // Tries up to three times to build a DB and stops at the first success. Each failure
            // is printed and leaves database null, and if all three fail, opened stays false.
            int i = 0;
            while (database == null) {
                if (i >= 3)
                    break;
                try {
                    database = new DB(context);
                    opened = true;
                    // The static DB.tableCreated flag is set during the DB constructor's
                    // getWritableDatabase call when the table has just been made. Clearing it
                    // first means only this model runs onTableCreated for that creation.
                    if (DB.tableCreated) {
                        DB.tableCreated = false;
                        onTableCreated();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveRecord(VideoRecordAndDownInfo info) {
        // An upsert keyed by programId. Example: saving the same programId twice inserts a full
        // row the first time and updates its play data the second time.
        if (!isNewProgram(info.getProgramId())){
            //需要更新，不需要插入
            updateRecord(info);
        }else {
            //没记录，插入数据
            insertRecord(info);
        }
    }

    public void insertRecord(VideoRecordAndDownInfo info) {

        if (opened) {
            // Every column except _id is filled from info; SQLite assigns _id through
            // AUTOINCREMENT.
            ContentValues values = new ContentValues();
            values.put("programId", info.getProgramId());
            values.put("categoryId", info.getCategoryId());
            values.put("identification", info.getIdentification());
            values.put("title", info.getTitle());
            values.put("picUrl", info.getPicUrl());
            values.put("playUrl", info.getPlayUrl());
            values.put("lookTime", info.getLookTime());
            values.put("videoDownType", info.getVideoDownType());
            values.put("videoType", info.getVideoType());
            // The returned row id is ignored, so a failed insert is not reported to the caller.
            database.insertRow("video_message", values);
            // This mark keeps the insert, together with any earlier work in the transaction, when
            // closeDatabase ends it.
            database.markTransactionSuccessful();
        }
    }

    @Override
    public void updateRecord(VideoRecordAndDownInfo info) {
        if (opened) {
            // Only playUrl, videoType, lookTime and videoDownType change; title, picUrl,
            // categoryId and identification keep their first-insert values. Every row with this
            // programId is updated.
            String sql = "update video_message set " +
                    "playUrl = ? , " +
                    "videoType = ? , " +
                    "lookTime = ? , " +
                    "videoDownType = ?" +
                    " where programId = ?";
            // Runs on the handle DB already holds, so the reference count stays balanced.
            if (database != null){
                // The bind values follow the order of the question marks, with programId last for
                // the where clause. Reordering either side would write values into the wrong
                // columns.
                database.execSQL(sql, new Object[]{info.getPlayUrl(), info.getVideoType(),
                        info.getLookTime(), info.getVideoDownType(), info.getProgramId()});
            }
            // As with inserts, this mark is what keeps the update when closeDatabase ends the
            // transaction.
            database.markTransactionSuccessful();
        }
    }

    @Override
    public List<VideoRecordAndDownInfo> getOnlineRecords() {
        // This list is returned even when the database is not open or the query fails, so callers
        // get an empty list rather than null.
        List<VideoRecordAndDownInfo> videoRecordAndDownInfoList = new ArrayList<>();
        Cursor cursor = null;
        // Selects rows whose videoType is 1, largest lookTime first. A null cursor from a failed
        // query and a cursor with no rows both leave the list empty.
        if (opened) {
            //查询数据库
            cursor = database.queryRows("video_message", DbConfig.columns,
                    "videoType =  1" , null,
                    "lookTime desc");
            if (cursor != null && cursor.getCount() > 0) {
                boolean status = cursor.moveToFirst();
                while (status) {
                    VideoRecordAndDownInfo info = new VideoRecordAndDownInfo();
                    // Columns are looked up by name, so their position in DbConfig.columns does
                    // not matter here.
                    String programId = cursor
                            .getString(cursor.getColumnIndex("programId"));

                    String categoryId = cursor
                            .getString(cursor.getColumnIndex("categoryId"));

                    String identification = cursor
                            .getString(cursor.getColumnIndex("identification"));

                    String title = cursor
                            .getString(cursor.getColumnIndex("title"));

                    String picUrl = cursor
                            .getString(cursor.getColumnIndex("picUrl"));

                    String playUrl = cursor
                            .getString(cursor.getColumnIndex("playUrl"));

                    int videoType = cursor
                            .getInt(cursor.getColumnIndex("videoType"));

                    int videoDownType = cursor
                            .getInt(cursor.getColumnIndex("videoDownType"));

                    long lookTime = cursor
                            .getLong(cursor.getColumnIndex("lookTime"));


                    info.setProgramId(programId);
                    info.setCategoryId(categoryId);
                    info.setIdentification(identification);
                    info.setTitle(title);
                    info.setPicUrl(picUrl);
                    info.setPlayUrl(playUrl);
                    info.setLookTime(lookTime);
                    info.setVideoDownType(videoDownType);
                    info.setVideoType(videoType);

                    videoRecordAndDownInfoList.add(info);
                    status = cursor.moveToNext();
                }
            }
            // The cursor is closed before the transaction is marked, including when it held no
            // rows.
            if (cursor != null) {
                cursor.close();
            }
            // A read also marks the transaction, which keeps any earlier writes on this model at
            // close. A second mark after a write is caught inside DB.markTransactionSuccessful.
            database.markTransactionSuccessful();
        }
        return videoRecordAndDownInfoList;
    }

    @Override
    public List<VideoRecordAndDownInfo> getDownloadedRecords() {
        List<VideoRecordAndDownInfo> videoRecordAndDownInfoList = new ArrayList<>();
        Cursor cursor = null;
        // Follows the same steps as getOnlineRecords but selects rows whose videoDownType is 1. A
        // row with both flags set to 1 therefore appears in both lists.
        if (opened) {
            //查询数据库
            cursor = database.queryRows("video_message", DbConfig.columns,
                    "videoDownType =  1" , null,
                    "lookTime desc");
            if (cursor != null && cursor.getCount() > 0) {
                boolean status = cursor.moveToFirst();
                while (status) {
                    VideoRecordAndDownInfo info = new VideoRecordAndDownInfo();
                    String programId = cursor
                            .getString(cursor.getColumnIndex("programId"));

                    String categoryId = cursor
                            .getString(cursor.getColumnIndex("categoryId"));

                    String identification = cursor
                            .getString(cursor.getColumnIndex("identification"));

                    String title = cursor
                            .getString(cursor.getColumnIndex("title"));

                    String picUrl = cursor
                            .getString(cursor.getColumnIndex("picUrl"));

                    String playUrl = cursor
                            .getString(cursor.getColumnIndex("playUrl"));

                    int videoType = cursor
                            .getInt(cursor.getColumnIndex("videoType"));

                    int videoDownType = cursor
                            .getInt(cursor.getColumnIndex("videoDownType"));

                    long lookTime = cursor
                            .getLong(cursor.getColumnIndex("lookTime"));


                    info.setProgramId(programId);
                    info.setCategoryId(categoryId);
                    info.setIdentification(identification);
                    info.setTitle(title);
                    info.setPicUrl(picUrl);
                    info.setPlayUrl(playUrl);
                    info.setLookTime(lookTime);
                    info.setVideoDownType(videoDownType);
                    info.setVideoType(videoType);

                    videoRecordAndDownInfoList.add(info);
                    status = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            database.markTransactionSuccessful();
        }
        return videoRecordAndDownInfoList;
    }

    @Override
    public List<VideoRecordAndDownInfo> getAllRecords() {
        List<VideoRecordAndDownInfo> videoRecordAndDownInfoList = new ArrayList<>();
        Cursor cursor = null;
        // With no selection, every row is returned, ordered from largest to smallest lookTime; an
        // empty table gives an empty list.
        if (opened) {
            //查询数据库
            cursor = database.queryRows("video_message", DbConfig.columns,
                    null , null,
                    "lookTime desc");
            if (cursor != null && cursor.getCount() > 0) {
                boolean status = cursor.moveToFirst();
                while (status) {
                    VideoRecordAndDownInfo info = new VideoRecordAndDownInfo();
                    String programId = cursor
                            .getString(cursor.getColumnIndex("programId"));

                    String categoryId = cursor
                            .getString(cursor.getColumnIndex("categoryId"));

                    String identification = cursor
                            .getString(cursor.getColumnIndex("identification"));

                    String title = cursor
                            .getString(cursor.getColumnIndex("title"));

                    String picUrl = cursor
                            .getString(cursor.getColumnIndex("picUrl"));

                    String playUrl = cursor
                            .getString(cursor.getColumnIndex("playUrl"));

                    int videoType = cursor
                            .getInt(cursor.getColumnIndex("videoType"));

                    int videoDownType = cursor
                            .getInt(cursor.getColumnIndex("videoDownType"));

                    long lookTime = cursor
                            .getLong(cursor.getColumnIndex("lookTime"));


                    info.setProgramId(programId);
                    info.setCategoryId(categoryId);
                    info.setIdentification(identification);
                    info.setTitle(title);
                    info.setPicUrl(picUrl);
                    info.setPlayUrl(playUrl);
                    info.setLookTime(lookTime);
                    info.setVideoDownType(videoDownType);
                    info.setVideoType(videoType);

                    videoRecordAndDownInfoList.add(info);
                    status = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            database.markTransactionSuccessful();
        }
        return videoRecordAndDownInfoList;
    }

    /**
     * 是否是新的节目，没有被缓存一条消息
     * @param program_id 节目id
     * @return boolean
     */
    public boolean isNewProgram(String program_id) {
        // Starts as true, so an unopened or closed database, or a failed query, reports the
        // program as new.
        boolean isNew = true;
        LogUtils.log("查询id:" + program_id);
        Cursor cursor = null;
        // programId is passed as a bound argument. Any matching row makes the program not new, and
        // duplicate rows do not change the answer.
        if (opened) {
            //查询数据库
            cursor = database.queryRows("video_message", DbConfig.columns,
                    "programId = ?", new String[]{program_id},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                isNew = false;
            }
            // This check leaves the transaction unmarked; the write that saveRecord makes
            // afterwards does the marking.
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.log("是否是新的" + isNew);
        return isNew;
    }

    /**
     * 数据库关闭
     */
    @Override
    public void closeDatabase() {
        try {
            // Ends the transaction of the DB opened in the constructor: it commits if any
            // operation marked it and rolls back otherwise. No method reopens it, so a new DbModel
            // is needed for further work. A second call throws inside DB.close, and that exception
            // is printed here.
            if (database != null) {
                database.close();
            }
            opened = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 表首次创建后调用
     */
    private void onTableCreated() {
    }
}
