package com.syralin.world.commenvideo.util;

import android.app.Activity;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.syralin.world.commenvideo.base.BaseApplication;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.db.DbFactory;
import com.syralin.world.commenvideo.db.DbOperator;
import com.syralin.world.commenvideo.eventbus.DownLoadEvent;
import com.syralin.world.commenvideo.widget.dialog.DownLoadDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts video downloads into the app's files/download folder, posts DownLoadEvent on each step
 * and, when one finishes, points its record at the local file (download type 1).
 */
public class DownManager {
    private static DownManager instance;
    private final DownloadManager downloadManager = DownloadService.getDownloadManager();

    /** Makes the one instance and points the downloads at the app's files/download folder. */
    public static synchronized void init() {
        if (instance == null) {
            instance = new DownManager();
        }
        File folder = new File(BaseApplication.getAppContext().getFilesDir(), "download");
        instance.downloadManager.setTargetFolder(folder.getAbsolutePath());
    }

    public static synchronized DownManager getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public void showDownloadDialog(Activity activity, VideoRecordAndDownInfo record) {
        new DownLoadDialog(activity, record).show();
    }

    public void startDownload(final VideoRecordAndDownInfo record) {
        downloadManager.addTask(record.getPlayUrl(), new DownloadListener() {
            @Override
            public void onProgress(DownloadInfo info) {
                EventBus.getDefault().post(new DownLoadEvent(info));
            }

            @Override
            public void onFinish(DownloadInfo info) {
                saveLocalFile(record, info.getTargetPath());
                // The record now holds the file, so the same URL can be downloaded again later.
                downloadManager.removeTask(info.getTaskKey());
                EventBus.getDefault().post(new DownLoadEvent(info));
            }

            @Override
            public void onError(DownloadInfo info, String msg, Exception e) {
                LogUtils.log("下载失败：" + info.getUrl() + " " + msg);
                EventBus.getDefault().post(new DownLoadEvent(info));
            }
        });
    }

    /**
     * The stored record of this program (the detail screen saved it) gets the file as playUrl and
     * download type 1; without one, the record itself is saved so.
     */
    private void saveLocalFile(VideoRecordAndDownInfo record, String path) {
        DbOperator db = DbFactory.createOperator(BaseApplication.getAppContext());
        List<VideoRecordAndDownInfo> records = db.getAllRecords();
        db.closeDatabase();
        VideoRecordAndDownInfo stored = record;
        for (VideoRecordAndDownInfo item : records) {
            if (item.getProgramId() != null && item.getProgramId().equals(record.getProgramId())) {
                stored = item;
                break;
            }
        }
        if (stored == record) {
            record.setLookTime(System.currentTimeMillis());
        }
        stored.setPlayUrl(path);
        stored.setVideoDownType(1);
        // A second operator: each marks its transaction once. saveRecord updates the stored row, or
        // inserts the record when there is none.
        db = DbFactory.createOperator(BaseApplication.getAppContext());
        db.saveRecord(stored);
        db.closeDatabase();
    }
}
