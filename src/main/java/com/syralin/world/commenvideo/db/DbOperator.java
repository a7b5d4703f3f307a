/*
 * Defines the video record store: saving or updating a program's record, reading online,
 * downloaded or all records, and a final closeDatabase call.
 */
package com.syralin.world.commenvideo.db;

import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;

import java.util.List;

public interface DbOperator {

    void saveRecord(VideoRecordAndDownInfo info);

    void updateRecord(VideoRecordAndDownInfo info);

    List<VideoRecordAndDownInfo> getOnlineRecords();

    List<VideoRecordAndDownInfo> getDownloadedRecords();

    List<VideoRecordAndDownInfo> getAllRecords();


    void closeDatabase();

}
