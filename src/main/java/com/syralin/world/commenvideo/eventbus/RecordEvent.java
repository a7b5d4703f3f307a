/*
 * Carries one record string, set once in the constructor and read through getRecord.
 */
package com.syralin.world.commenvideo.eventbus;

public class RecordEvent {

    private String record;

    public RecordEvent(String record) {
        this.record = record;
    }

    public String getRecord() {
        return record;
    }
}
