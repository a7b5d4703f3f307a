// Stand-in for okserver (com.lzy.okserver.download): downloads with okhttp on background threads.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static final int PROGRESS = 0, FINISHED = 1, FAILED = 2;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tasks live only in this in-memory map and are gone when the process ends, while okserver
     * keeps its tasks in a database and restores them.
     */
    private final Map<String, DownloadInfo> tasks = new LinkedHashMap<>();
    /**
     * There is no default here, so addTask before setTargetFolder fails on a null path, while
     * okserver falls back to a download folder on external storage.
     */
    private String targetFolder;

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /** Adds and starts the download of url into the target folder; a URL already added keeps its task. */
    public synchronized DownloadInfo addTask(String url, DownloadListener listener) {
        DownloadInfo info = tasks.get(url);
        if (info == null) {
            new File(targetFolder).mkdirs();
            info = new DownloadInfo(url, new File(targetFolder, fileName(url)).getAbsolutePath(), listener);
            new File(info.targetPath).delete();
            tasks.put(url, info);
            start(info);
        }
        return info;
    }

    public synchronized DownloadInfo getDownloadInfo(String key) {
        return tasks.get(key);
    }

    public synchronized List<DownloadInfo> getAllTask() {
        return new ArrayList<>(tasks.values());
    }

    /** Pauses a running download; the bytes on disk stay for restartTask. */
    public synchronized void stopTask(String key) {
        DownloadInfo info = tasks.get(key);
        if (info != null && info.state == DownloadInfo.DOWNLOADING) {
            info.state = DownloadInfo.PAUSE;
            cancel(info);
            post(info, PROGRESS, null);
        }
    }

    /** Goes on from the bytes on disk (a Range request) for a paused or failed download. */
    public synchronized void restartTask(String key) {
        DownloadInfo info = tasks.get(key);
        if (info != null && info.state != DownloadInfo.DOWNLOADING && info.state != DownloadInfo.FINISH) {
            start(info);
        }
    }

    /** Drops the task; an unfinished download's partial file goes with it. */
    public synchronized void removeTask(String key) {
        DownloadInfo info = tasks.remove(key);
        if (info != null) {
            cancel(info);
            if (info.state != DownloadInfo.FINISH) {
                new File(info.targetPath).delete();
            }
        }
    }

    private void cancel(DownloadInfo info) {
        Call call = info.call;
        info.call = null;
        if (call != null) {
            call.cancel();
        }
    }

    private void start(final DownloadInfo info) {
        final File file = new File(info.targetPath);
        final long start = file.length();
        final Call call;
        try {
            Request.Builder builder = new Request.Builder().url(info.url);
            if (start > 0) {
                builder.header("Range", "bytes=" + start + "-");
            }
            call = client.newCall(builder.build());
        } catch (IllegalArgumentException e) {
            info.state = DownloadInfo.ERROR;
            post(info, FAILED, e);
            return;
        }
        info.call = call;
        info.state = DownloadInfo.DOWNLOADING;
        info.downloadLength = start;
        // Each start gets a new thread of its own, with no limit on how many run at once. okserver
        // instead runs tasks on a small thread pool and queues the rest in a waiting state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info, call, file, start);
            }
        }, "download").start();
    }

    private void download(DownloadInfo info, Call call, File file, long start) {
        long done = 0;
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // 206: the server goes on from start; otherwise the file is written again from 0.
            boolean append = response.code() == 206;
            done = append ? start : 0;
            long length = response.body().contentLength();
            info.totalLength = length < 0 ? 0 : done + length;
            info.downloadLength = done;
            post(info, PROGRESS, null);
            long step = length > 0 ? Math.max(length / 100, 1) : 65536, posted = done;
            InputStream in = response.body().byteStream();
            // A stopped run opens and writes nothing more (the checks hold the lock stopTask takes):
            // opening truncates the file that a restarted run goes on from.
            try (OutputStream out = open(info, call, file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while (out != null && (n = in.read(buffer)) != -1) {
                    synchronized (this) {
                        if (info.call != call) {
                            return;
                        }
                        out.write(buffer, 0, n);
                    }
                    done += n;
                    info.downloadLength = done;
                    if (done - posted >= step) {
                        posted = done;
                        post(info, PROGRESS, null);
                    }
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                if (info.call != call) {
                    return;
                }
                info.call = null;
                info.state = DownloadInfo.ERROR;
            }
            post(info, FAILED, e);
            return;
        }
        synchronized (this) {
            if (info.call != call) {
                return;
            }
            info.call = null;
            info.totalLength = done;
            info.state = DownloadInfo.FINISH;
        }
        post(info, FINISHED, null);
    }

    private synchronized OutputStream open(DownloadInfo info, Call call, File file, boolean append) throws IOException {
        return info.call == call ? new FileOutputStream(file, append) : null;
    }

    private void post(final DownloadInfo info, final int what, final Exception e) {
        if (info.listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (what == PROGRESS) {
                    info.listener.onProgress(info);
                } else if (what == FINISHED) {
                    info.listener.onFinish(info);
                } else {
                    info.listener.onError(info, e.getMessage(), e);
                }
            }
        });
    }

    /** A file name unique per URL, ending in the URL's last path segment. */
    private static String fileName(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        String name = httpUrl == null ? "" : httpUrl.pathSegments().get(httpUrl.pathSegments().size() - 1);
        return Integer.toHexString(url.hashCode()) + "_" + (name.isEmpty() ? "download" : name);
    }
}
