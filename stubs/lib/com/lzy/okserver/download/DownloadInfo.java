// Stand-in for okserver (com.lzy.okserver.download): one download task, keyed by its URL.
package com.lzy.okserver.download;

import okhttp3.Call;

public class DownloadInfo {
    public static final int NONE = 0;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    final String url;
    final String targetPath;
    final DownloadListener listener;
    volatile long downloadLength;
    volatile long totalLength;
    volatile int state = NONE;
    /** The request of the current run; a run whose call is no longer this one has been stopped. */
    volatile Call call;

    DownloadInfo(String url, String targetPath, DownloadListener listener) {
        this.url = url;
        this.targetPath = targetPath;
        this.listener = listener;
    }

    public String getTaskKey() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public int getState() {
        return state;
    }
}
