package com.syralin.world.commenvideo.db;

import android.content.Context;

public class DbFactory {

    /**
     * Each call builds a new DbModel, which holds an open transaction until closeDatabase().
     */
    public static DbOperator createOperator(Context context) {
        return new DbModel(context);
    }
}
