/*
 * Lists video downloads by joining rows from the local database with tasks from the download
 * manager into DownLoadRecordInfo rows, shown in a sliding list. reloadRecords rebuilds those rows
 * on every onResume, after a delete, after a row tap, and on each DownLoadEvent or
 * DownLoadRecordEvent. EventBus registration starts in initView and ends in onDestroy. Tapping a
 * finished row opens VideoDetailActivity, and tapping an unfinished one stops or restarts its
 * task. Select-all and delete work on the isCheck flags of dbRecords.
 */
package com.syralin.world.commenvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.adapter.RecordAdapter;
import com.syralin.world.commenvideo.adapter.SlidingItemListViewAdapter2;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.DownLoadRecordInfo;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.db.DbFactory;
import com.syralin.world.commenvideo.db.DbOperator;
import com.syralin.world.commenvideo.eventbus.DownLoadEvent;
import com.syralin.world.commenvideo.eventbus.DownLoadRecordEvent;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.widget.view.SlidingItemListView;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频下载记录
 *
 */
public class DownLoadRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.title_bar)
    TitleBarView title_bar;
    @Bind(R.id.record_recycleView)
    EasyRecyclerView record_recycleView;
    @Bind(R.id.rl_editor)
    RelativeLayout rl_editor;
    @Bind((R.id.view_empyt))
    View view_empyt;
    @Bind((R.id.myList))
    SlidingItemListView myList;
    private boolean editMode = false;
    private RecordAdapter recordAdapter;
    /**
     * All records from getAllRecords. They are matched to download tasks by play URL and are the
     * target of select-all and delete.
     */
    private List<VideoRecordAndDownInfo> dbRecords = new ArrayList<>();
    /**
     * Records from getDownloadedRecords. Each one becomes a row with no task data.
     */
    private List<VideoRecordAndDownInfo> localRecords = new ArrayList<>();
    private int deletedCount = 0;
    private List<DownloadInfo> downloadTasks = new ArrayList<DownloadInfo>();
    /**
     * The rows on screen. Its index is the list position used by onItemClick and by the
     * DownLoadRecordEvent handler, and each reload swaps in a new list.
     */
    private List<DownLoadRecordInfo> recordInfos = new ArrayList<>();
    /**
     * Assigned in reloadRecords. onItemClick and the event handlers use it, so they depend on a
     * reload having run first.
     */
    private DownloadManager downloadManager;
    SlidingItemListViewAdapter2 listAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar.setText("Video");
        title_bar.setRightVisibility(false, 1);
        rl_editor.setVisibility(View.GONE);
        myList.setVisibility(View.VISIBLE);
        // The subscriptions are sticky, so the latest sticky event of each type is delivered as
        // soon as registration completes.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the rows each time the screen comes back to the front.
        reloadRecords();
    }

    /**
     * Builds the rows in two passes. First comes one row per download task and database record
     * whose play URL equals the task URL, carrying the task key, lengths and state. Then comes one
     * row per downloaded record, with no task key, lengths or state set here. Example: tasks A and
     * B, where only A's URL matches a record, plus two downloaded records, give three rows with
     * A's first. A record that matches several tasks yields one row per task.
     */
    private void reloadRecords() {
        recordInfos = new ArrayList<>();
        // Each query opens and closes its own operator. If a query throws before the assignment,
        // the list from the previous load is kept.
        try {
            DbOperator db = DbFactory.createOperator(mContext);
            dbRecords = db.getAllRecords();
            db.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DbOperator db = DbFactory.createOperator(mContext);
            localRecords = db.getDownloadedRecords();
            db.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadManager = DownloadService.getDownloadManager();
        downloadTasks = downloadManager.getAllTask();
        if (downloadTasks != null && downloadTasks.size() > 0) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                if (dbRecords != null && dbRecords.size() > 0) {
                    for (int j = 0; j < dbRecords.size(); j++) {
                        // Matching uses exact string equality between the task URL and the stored
                        // play URL.
                        if (downloadTasks.get(i).getUrl().equals(dbRecords.get(j).getPlayUrl())) {
                            //下载记录
                            DownLoadRecordInfo recordInfo = new DownLoadRecordInfo();
                            VideoRecordAndDownInfo dbRecord = dbRecords.get(j);
                            DownloadInfo downloadInfo = downloadTasks.get(i);
                            recordInfo.categoryId = dbRecord.getCategoryId();
                            recordInfo.programId = dbRecord.getProgramId();
                            recordInfo.identification = dbRecord.getIdentification();
                            recordInfo.title = dbRecord.getTitle();
                            recordInfo.picUrl = dbRecord.getPicUrl();
                            recordInfo.playUrl = dbRecord.getPlayUrl();
                            recordInfo.taskKey = downloadInfo.getTaskKey();
                            recordInfo.url = downloadInfo.getUrl();
                            recordInfo.downloadLength = downloadInfo.getDownloadLength();
                            recordInfo.totalLength = downloadInfo.getTotalLength();
                            recordInfo.state = downloadInfo.getState();
                            recordInfos.add(recordInfo);
                        }
                    }
                }
            }
        }
        if (localRecords != null && localRecords.size() > 0) {
            for (int i = 0; i < localRecords.size(); i++) {
                //下载记录
                DownLoadRecordInfo recordInfo = new DownLoadRecordInfo();
                VideoRecordAndDownInfo dbRecord = localRecords.get(i);
                recordInfo.categoryId = dbRecord.getCategoryId();
                recordInfo.programId = dbRecord.getProgramId();
                recordInfo.identification = dbRecord.getIdentification();
                recordInfo.title = dbRecord.getTitle();
                recordInfo.picUrl = dbRecord.getPicUrl();
                recordInfo.playUrl = dbRecord.getPlayUrl();
                recordInfos.add(recordInfo);
            }

        }


        // When there are rows, a new adapter is built over the fresh list, using the list's
        // right-view width. When there are none, the empty view takes the list's place.
        if (recordInfos != null && recordInfos.size() > 0) {
            myList.setVisibility(View.VISIBLE);
            view_empyt.setVisibility(View.GONE);
            listAdapter = new SlidingItemListViewAdapter2(mContext, recordInfos, myList.getRightViewWidth());
            myList.setAdapter(listAdapter);
            myList.setOnItemClickListener(this);
            listAdapter.notifyDataSetChanged();
        } else {
            myList.setVisibility(View.GONE);
            view_empyt.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.tv_select_all, R.id.tv_delete})
    public void onclick(View view) {
        switch (view.getId()) {
            // Marks every database record as checked and redraws the list. The flags live on
            // dbRecords, which the next reload replaces.
            case R.id.tv_select_all:
                if (dbRecords != null && dbRecords.size() > 0) {
                    for (int i = 0; i < dbRecords.size(); i++) {
                        dbRecords.get(i).isCheck = true;
                    }
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                // Delete does not remove rows. It sets the download type of each checked record to
                // 0 and saves the record.
                // Reset so a count from an earlier pass cannot hide the "select first" toast.
                deletedCount = 0;
                if (dbRecords != null && dbRecords.size() > 0) {
                    // One operator handles every update and is closed after the loop.
                    DbOperator db = DbFactory.createOperator(mContext);
                    for (int i = 0; i < dbRecords.size(); i++) {
                        if (dbRecords.get(i).isCheck) {
                            deletedCount++;
                            VideoRecordAndDownInfo videoRecordAndDownInfo = dbRecords.get(i);
                            videoRecordAndDownInfo.setVideoDownType(0);
                            db.updateRecord(videoRecordAndDownInfo);
                        }
                    }
                    db.closeDatabase();
                }
                // Any update triggers a full reload so the list is rebuilt from the database. With
                // no update, a toast asks for a selection instead.
                if (deletedCount > 0) {
                    reloadRecords();
                } else {
                    ToastUitl.showToast("Please select the record you want to delete first");

                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes recordInfos, which must be the same list the current adapter was built
        // from.
        DownLoadRecordInfo downLoadRecordInfo = recordInfos.get(position);
        // A row counts as finished, as the list shows it, when downloaded length equals total
        // length and playUrl is no longer "http" (a task not yet under way has 0 of 0). The detail
        // screen then receives the stored id, URL, title, picture and category.
        if (downLoadRecordInfo.downloadLength == downLoadRecordInfo.totalLength
                && !downLoadRecordInfo.playUrl.startsWith("http")) {
            Bundle bundle = new Bundle();
            LogUtils.log(downLoadRecordInfo.identification);
            bundle.putString("id", downLoadRecordInfo.identification);
            bundle.putString("url", downLoadRecordInfo.playUrl);
            bundle.putString("title", downLoadRecordInfo.title);
            bundle.putString("picUrl", downLoadRecordInfo.picUrl);
            bundle.putString("categoryId", downLoadRecordInfo.categoryId);
            startActivity(VideoDetailActivity.class, bundle);
        } else {// 没下载完
            int status = downLoadRecordInfo.state;
            String taskKey = downLoadRecordInfo.taskKey;
            // For an unfinished row, state 2 stops the task and state 3 or 0 restarts it. Any
            // other state only leads to reloadRecords.
            if (status == 2) {
                downloadManager.stopTask(taskKey);
            } else if (status == 3 || status == 0) {
                downloadManager.restartTask(taskKey);
            }
            // Reloads straight after the stop or restart, so the row shows whatever state the
            // manager reports at that moment.
            reloadRecords();
        }
    }

    /**
     * Removes the row whose position arrives in the event as a string. For a finished row, where
     * downloaded length equals total length, it sets download type 0 on every downloaded record
     * with the same programId and then removes the task, ignoring removal errors. For an
     * unfinished row it only removes the task. Integer.valueOf throws on a non-numeric string, and
     * get throws for a position outside the rows. Example: record "2" with 500 of 500 downloaded
     * updates each local record sharing row 2's programId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DownLoadRecordEvent downLoadRecordEvent) {
        int updatePosition = Integer.valueOf(downLoadRecordEvent.getRecord());
        DbOperator db = DbFactory.createOperator(mContext);
        DownLoadRecordInfo downLoadRecordInfo = recordInfos.get(updatePosition);
        LogUtils.log("删除id:"+downLoadRecordInfo.programId);
        if (downLoadRecordInfo.downloadLength == downLoadRecordInfo.totalLength) {
            if (localRecords != null && localRecords.size() > 0)
                for (int k = 0; k < localRecords.size(); k++) {
                    String programId = downLoadRecordInfo.programId;
                    VideoRecordAndDownInfo videoRecordAndDownInfo = localRecords.get(k);
                    if (videoRecordAndDownInfo.getProgramId().equals(programId)) {
                        videoRecordAndDownInfo.setVideoDownType(0);
                        db.updateRecord(videoRecordAndDownInfo);
                    }
                }
            try {
                String taskKey = downLoadRecordInfo.taskKey;
                downloadManager.removeTask(taskKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String taskKey = downLoadRecordInfo.taskKey;
            downloadManager.removeTask(taskKey);
        }
        db.closeDatabase();
        reloadRecords();
    }

    /**
     * Every progress report from a download rebuilds the whole list, keeping the lengths and state
     * on screen current. The event's info is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DownLoadEvent event) {
        DownloadInfo downloadInfo = event.getDownloadInfo();
        LogUtils.log("下载信息任务key：" + downloadInfo.getTaskKey() + "下载url:" + downloadInfo.getUrl() + "，下载进度:" + downloadInfo.getDownloadLength() + "/下载总进度：" + downloadInfo.getTotalLength());
        reloadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so EventBus stops holding and calling this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
