/*
 * Wraps one DownloadInfo as an event object; the field is set only in the constructor and has no
 * setter.
 */
package com.syralin.world.commenvideo.eventbus;

import com.lzy.okserver.download.DownloadInfo;

public class DownLoadEvent {

    private DownloadInfo downloadInfo;

    public DownLoadEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
}
