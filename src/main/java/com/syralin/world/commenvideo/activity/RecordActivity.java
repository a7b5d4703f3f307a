/*
 * Shows the user's viewing history, or the downloaded videos when the "isdown" extra is set,
 * loaded from the local database each time the screen resumes. One records list feeds two views.
 * In the sliding list an item click opens the video's detail screen; in the recycler used in edit
 * mode an item click toggles the record's isCheck flag. The title bar's right button switches edit
 * mode. Select-all and delete act on the isCheck flags, and a sticky RecordEvent deletes one
 * record by index. A delete sets a type field to 0 in the database and then reloads the list, and
 * updateViewState picks which view is visible.
 */
package com.syralin.world.commenvideo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.adapter.RecordAdapter;
import com.syralin.world.commenvideo.adapter.SlidingItemListViewAdapter;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.db.DbFactory;
import com.syralin.world.commenvideo.db.DbOperator;
import com.syralin.world.commenvideo.eventbus.RecordEvent;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.widget.view.SlidingItemListView;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordActivity extends BaseActivity
        implements AdapterView.OnItemClickListener,
        RecyclerArrayAdapter.OnItemClickListener
{
    @Bind(R.id.title_bar)
    TitleBarView title_bar;
    @Bind(R.id.myList)
    SlidingItemListView myList;
    @Bind(R.id.rl_editor)
    RelativeLayout rl_editor;
    @Bind(R.id.record_recycleView)
    EasyRecyclerView record_recycleView;
    private RecordAdapter recordAdapter;
    @Bind(R.id.view_empyt)
    View view_empyt;

    SlidingItemListViewAdapter slidingAdapter;
    /**
     * True shows rl_editor and hides the sliding list; see updateViewState.
     */
    private boolean editMode = false;
    /**
     * Replaced by a fresh list from the database on every resume and reload. The recycler is
     * filled with these same record objects, so isCheck flags set on this list are what its rows
     * show.
     */
    private List<VideoRecordAndDownInfo> records = new ArrayList<VideoRecordAndDownInfo>();
    /**
     * Number of checked records found by the last delete press; zero means nothing was selected.
     */
    private int deletedCount = 0;
    /**
     * Read once from the intent. True lists and deletes downloads through videoDownType; false
     * lists and deletes history through videoType.
     */
    private boolean showDownloads = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showDownloads = getIntent().getBooleanExtra("isdown", false);
        if (showDownloads) {
            title_bar.setText(mContext.getResources().getString(R.string.video));
        } else {
            title_bar.setText(mContext.getResources().getString(R.string.record));
        }
        // Called before any records are loaded, so outside edit mode the empty view shows until
        // onResume fills the list.
        updateViewState();
        title_bar.setonRightclickListener(new TitleBarView.OnRightListener() {
            @Override
            public void onRightClick() {
                // Leaving edit mode unchecks every record, so a later delete can't act on
                // selections made in an earlier editing session.
                if (editMode) {
                    editMode = false;
                    if (records != null && records.size() > 0) {
                        for (int i = 0; i < records.size(); i++) {
                            records.get(i).isCheck = false;
                        }
                    }
                    // recordAdapter is created in setupRecyclerView, which runs right after this
                    // listener is set and before any click can arrive.
                    recordAdapter.notifyDataSetChanged();
                } else {
                    editMode = true;
                }
                updateViewState();
            }
        });
        setupRecyclerView();
        // Registered only after the adapters exist, because a sticky RecordEvent is delivered as
        // soon as this registers and its handler reloads both lists.
        EventBus.getDefault().register(this);
    }

    private void setupRecyclerView() {
        recordAdapter = new RecordAdapter(mContext);
        record_recycleView.setAdapterWithProgress(recordAdapter);
        record_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // Gap of 10 dp between rows, converted to pixels for this screen.
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dp2px(mContext, 10.0F));
        itemDecoration.setPaddingEdgeSide(false);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        record_recycleView.addItemDecoration(itemDecoration);
        record_recycleView.setFocusable(false);
        recordAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A database failure is only logged. The lists then show what records held before, which
        // on the first resume is the empty list.
        try {
            DbOperator dbHelper = DbFactory.createOperator(mContext);
            if (showDownloads) {
                records = dbHelper.getDownloadedRecords();
            } else {
                records = dbHelper.getOnlineRecords();
            }
            dbHelper.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // records may now be a different list object, so the sliding adapter is rebuilt around it
        // rather than only notified.
        slidingAdapter = new SlidingItemListViewAdapter(mContext, records, myList.getRightViewWidth());
        myList.setAdapter(slidingAdapter);
        myList.setOnItemClickListener(RecordActivity.this);
        slidingAdapter.notifyDataSetChanged();
        // Clearing before addAll replaces the recycler's rows instead of appending the reloaded
        // records to the old ones.
        recordAdapter.clear();
        recordAdapter.addAll(records);
        recordAdapter.notifyDataSetChanged();
        // Called last so visibility matches the new count; for example, 0 records outside edit
        // mode shows view_empyt.
        updateViewState();
    }

    @OnClick({R.id.tv_select_all, R.id.tv_delete})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                if (records != null && records.size() > 0) {
                    for (int i = 0; i < records.size(); i++) {
                        records.get(i).isCheck = true;
                    }
                }
                recordAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // Reset on each press so the count covers only this delete.
                deletedCount = 0;
                if (records != null && records.size() > 0) {
                    DbOperator dbHelper = DbFactory.createOperator(mContext);
                    for (int i = 0; i < records.size(); i++) {
                        if (records.get(i).isCheck) {
                            deletedCount++;
                            VideoRecordAndDownInfo temp = records.get(i);
                            if (showDownloads) {
                                // The record stays in the table: only its download type, or below
                                // its view type, is set to 0 and saved, and the list is then read
                                // again from the database.
                                temp.setVideoDownType(0);
                                dbHelper.updateRecord(temp);
                            } else {
                                temp.setVideoType(0);
                                dbHelper.updateRecord(temp);
                            }
                        }
                    }
                    dbHelper.closeDatabase();
                }

                // Example: 3 checked records give deletedCount 3 and a reload. With none checked,
                // the toast shows and nothing is written.
                if (deletedCount > 0) {
                    reloadRecords();
                } else {
                    ToastUitl.showToast("Please select the record you want to delete first");
                }
                break;
            default:
                break;
        }
    }

    /**
     * In edit mode rl_editor shows and the sliding list hides whatever the count, and view_empyt
     * keeps its previous visibility. Outside edit mode, at least one record shows the sliding
     * list, otherwise view_empyt. The right button state is 2 in edit mode and 1 outside it.
     */
    private void updateViewState() {
        if (editMode) {
            title_bar.setRightState(false, 2);
            rl_editor.setVisibility(View.VISIBLE);
            myList.setVisibility(View.GONE);
        } else {
            title_bar.setRightState(false, 1);
            rl_editor.setVisibility(View.GONE);
            if (records != null && records.size() > 0) {
                myList.setVisibility(View.VISIBLE);
                view_empyt.setVisibility(View.GONE);
            } else {
                myList.setVisibility(View.GONE);
                view_empyt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same load and refresh sequence as onResume. It runs after deletes so both lists and the
     * visible view match the database, and it leaves editMode as it is.
     */
    private void reloadRecords() {
        try {
            DbOperator dbHelper = DbFactory.createOperator(mContext);
            if (showDownloads) {
                records = dbHelper.getDownloadedRecords();
            } else {
                records = dbHelper.getOnlineRecords();
            }
            dbHelper.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        slidingAdapter = new SlidingItemListViewAdapter(mContext, records, myList.getRightViewWidth());
        myList.setAdapter(slidingAdapter);
        myList.setOnItemClickListener(RecordActivity.this);
        slidingAdapter.notifyDataSetChanged();
        recordAdapter.clear();
        recordAdapter.addAll(records);
        recordAdapter.notifyDataSetChanged();
        updateViewState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int pos,
                            long id) {
        // pos indexes records directly, since the sliding adapter was built on that same list.
        VideoRecordAndDownInfo info = records.get(pos);
        Bundle bundle = new Bundle();
        LogUtils.log(info.getIdentification());
        // Passes the record's fields to the detail screen under these keys.
        bundle.putString("id", info.getIdentification());
        bundle.putString("url", info.getPlayUrl());
        bundle.putString("title", info.getTitle());
        bundle.putString("picUrl", info.getPicUrl());
        bundle.putString("categoryId", info.getCategoryId());
        startActivity(VideoDetailActivity.class, bundle);
    }

    @Override
    public void onItemClick(int pos) {
        if (records.get(pos).isCheck) {
            records.get(pos).isCheck = false;
        } else {
            records.get(pos).isCheck = true;
        }
        recordAdapter.notifyItemChanged(pos);
    }

    /**
     * Sticky and delivered on the main thread. The last posted RecordEvent also arrives when this
     * screen registers, and the handler touches views and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(RecordEvent event) {
        // The event's record string is parsed as an index into records; for example, "2" selects
        // the third record. A non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        int id = Integer.valueOf(event.getRecord());
        DbOperator dbHelper = DbFactory.createOperator(mContext);
        VideoRecordAndDownInfo temp = records.get(id);
        LogUtils.log("删除id:" + temp.getProgramId());
        if (showDownloads) {
            temp.setVideoDownType(0);
            dbHelper.updateRecord(temp);
        } else {
            temp.setVideoType(0);
            dbHelper.updateRecord(temp);
        }
        dbHelper.closeDatabase();
        reloadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
