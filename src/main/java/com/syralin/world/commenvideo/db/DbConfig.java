package com.syralin.world.commenvideo.db;

import android.provider.BaseColumns;

/**
 * DbConfig
 * Intro: 数据库字段配置
 */
public final class DbConfig implements BaseColumns {

    /**
     * 所有的字段
     */
    public static final String[] columns = {
            _ID,
            "programId",
            "categoryId",
            "identification",
            "title",
            "picUrl",
            "playUrl",
            "lookTime",
            "videoDownType",
            "videoType"
    };

}
