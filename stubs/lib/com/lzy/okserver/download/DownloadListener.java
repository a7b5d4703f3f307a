// Stand-in for okserver (com.lzy.okserver.download): a task's callbacks, run on the main thread.
package com.lzy.okserver.download;

public interface DownloadListener {
    void onProgress(DownloadInfo info);

    void onFinish(DownloadInfo info);

    void onError(DownloadInfo info, String msg, Exception e);
}
