/*
 * Carries one record string, fixed at construction since the class offers only a getter.
 */
package com.syralin.world.commenvideo.eventbus;

public class DownLoadRecordEvent {

    private String record;

    public DownLoadRecordEvent(String record) {
        this.record = record;
    }

    public String getRecord() {
        return record;
    }
}
