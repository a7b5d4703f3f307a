/*
 * A plain getter/setter bean for one stored video record. One row can be both a watch record and a
 * download, because videoType and videoDownType are separate flags. DownManager's saveLocalFile
 * finds the stored row by programId, replaces playUrl with the local file path and sets
 * videoDownType to 1. As a result, playUrl holds either a stream URL or a file path, depending on
 * that flag.
 */
package com.syralin.world.commenvideo.bean;

/**
 * A row of the video_message table: a watched (videoType 1) and/or downloaded (videoDownType 1)
 * video. isCheck is the list's edit-mode selection and is not stored.
 */
public class VideoRecordAndDownInfo {
    /**
     * The key DownManager matches on to find the stored row; a row whose programId is null never
     * matches.
     */
    private String programId;
    private String categoryId;
    private String identification;
    private String title;
    private String picUrl;
    /**
     * A remote URL until a download finishes, then the absolute path of the downloaded file.
     */
    private String playUrl;
    /**
     * Milliseconds since the epoch; DownManager stamps it with System.currentTimeMillis() when it
     * inserts a record that had no stored row.
     */
    private long lookTime;
    private int videoDownType;
    private int videoType;
    public boolean isCheck;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getLookTime() {
        return lookTime;
    }

    public void setLookTime(long lookTime) {
        this.lookTime = lookTime;
    }

    public int getVideoDownType() {
        return videoDownType;
    }

    public void setVideoDownType(int videoDownType) {
        this.videoDownType = videoDownType;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
