/*
 * Backs a ListView of download records, each row with a content panel that fills the row and a
 * fixed-width delete panel, showing either a finished entry or download progress. getView reuses
 * inflated rows through a ViewHolder and a per-row onClick kept in the row's tags. It points the
 * listener at the current position, sizes the panels, and then picks between title-only and
 * progress display from downloadLength, totalLength, playUrl and state. A delete tap posts a
 * DownLoadRecordEvent with the position as text on the default EventBus and does not change the
 * list here.
 */
package com.syralin.world.commenvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.DownLoadRecordInfo;
import com.syralin.world.commenvideo.eventbus.DownLoadRecordEvent;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ToolsUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SlidingItemListViewAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference; every count and row lookup reads it directly.
     */
    private List<DownLoadRecordInfo> items;
    private LayoutInflater inflater;
    /**
     * Width passed to the delete panel's layout params.
     */
    private int itemWidth;


    public SlidingItemListViewAdapter2(Context context, List<DownLoadRecordInfo> items,int itemWidth) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        RelativeLayout leftLayout;
        LinearLayout rightLayout;
        LinearLayout progressLayout;
        ImageView coverView;
        TextView titleView;
        TextView deleteView;

        ProgressBar progressBar;  //进度条 (下载中)
        TextView downloadTypeView;  //下载状态 (下载中)
        ImageView pauseView;  //暂停
        TextView subtitleView;  //标题二 下载
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        onClick click = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemview_downloadrecord, null);
            holder = new ViewHolder();
            click = new onClick();
            holder.leftLayout = convertView.findViewById(R.id.rl_left);
            holder.rightLayout = convertView.findViewById(R.id.ll_right);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.deleteView = convertView.findViewById(R.id.tv_delete);
            holder.coverView = convertView.findViewById(R.id.iv_cover);
            holder.pauseView = convertView.findViewById(R.id.iv_pause);
            holder.progressLayout = convertView.findViewById(R.id.ll_progress);
            holder.downloadTypeView = convertView.findViewById(R.id.tv_downtype);
            holder.subtitleView = convertView.findViewById(R.id.tv_title2);
            holder.progressBar = convertView.findViewById(R.id.down_progress);
            holder.deleteView.setOnClickListener(click);
            // The listener is kept under the delete view's id and the holder in the plain tag, so
            // a recycled row returns both.
            convertView.setTag(holder.deleteView.getId(), click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            click = (onClick) convertView.getTag(holder.deleteView.getId());
        }
        // Set on every call so a reused row deletes the record it now shows.
        click.setPosition(position);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.leftLayout.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightLayout.setLayoutParams(rightParams);
        DownLoadRecordInfo item = items.get(position);
        ToolsUtils.loadImage(context, holder.coverView, item.picUrl);
        holder.titleView.setText(item.title);
        // The title goes into both text views; the branch below decides which of them is visible.
        holder.subtitleView.setText(item.title);

        LogUtils.log("下载进度：" + item.downloadLength + "/" + item.totalLength
                + "下载状态：" + item.state);

        // A record counts as finished only when all bytes are in and playUrl does not start with
        // "http"; e.g. 1000/1000 with a local path shows the title only, while 1000/1000 with an
        // http URL still shows progress.
        if (item.downloadLength == item.totalLength && !item.playUrl.startsWith("http")) {
            holder.pauseView.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
            // The lengths are cast to int, so the bar tracks the byte counts only while totals
            // stay below 2^31-1 bytes (about 2 GB).
            holder.progressBar.setMax((int)item.totalLength);
            holder.progressBar.setProgress((int)item.downloadLength);
            // States 3 and 0 show the pause icon with "suspend", state 2 shows "downloading" and
            // state 5 shows "error". Any other state leaves the icon and text as this recycled row
            // last set them.
            if(item.state == 3 || item.state == 0){
                holder.pauseView.setVisibility(View.VISIBLE);
                holder.downloadTypeView.setText("suspend");
            } else if(item.state == 2){
                holder.pauseView.setVisibility(View.GONE);
                 holder.downloadTypeView.setText("downloading");
            } else if(item.state == 5){
                holder.pauseView.setVisibility(View.GONE);
                holder.downloadTypeView.setText("error");
            }

        }
        return convertView;
    }

    private void deleteItem(int position) {
        // The position is sent as text, e.g. 4 becomes "4", and is taken from the row's latest
        // bind.
        EventBus.getDefault().post(new DownLoadRecordEvent(position + ""));
    }


    /**
     * One instance per row view, holding the position that getView last gave it.
     */
    class onClick implements View.OnClickListener {
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the delete view has this listener attached, so tv_delete is the only id it
            // handles.
            switch (v.getId()) {

                case R.id.tv_delete:
                    // 删除
                    deleteItem(position);
                    break;
            }
        }
    }

}
