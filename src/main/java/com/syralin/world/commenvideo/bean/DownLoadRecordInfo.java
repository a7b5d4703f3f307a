package com.syralin.world.commenvideo.bean;

/**
 * A row of the downloads list: a stored record joined with its download task, if any.
 */
public class DownLoadRecordInfo {
    public String categoryId;
    public String programId;
    public String identification;
    public String title;
    public String picUrl;
    public String playUrl;
    public String taskKey;
    public String url;
    public long downloadLength;
    public long totalLength;
    public int state;
}
