/*
 * Backs a ListView of record rows, each with a content panel that fills the row and a right-hand
 * delete panel of fixed width. getView inflates itemview_record only when no recycled view is
 * passed in. It keeps the found views in a ViewHolder and one onClick listener per row in the
 * row's tags. On every call it points that listener at the current position, sizes both panels and
 * binds the cover and title. Tapping delete leaves the list alone here and posts a RecordEvent
 * carrying the position as text on the default EventBus.
 */
package com.syralin.world.commenvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.eventbus.RecordEvent;
import com.syralin.world.commenvideo.util.ToolsUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SlidingItemListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, so getCount, getItem and getView always read its
     * current contents.
     */
    private List<VideoRecordAndDownInfo> items;
    private LayoutInflater inflater;
    /**
     * Width passed to the delete panel's layout params.
     */
    private int itemWidth;


    public SlidingItemListViewAdapter(Context context, List<VideoRecordAndDownInfo> items,int itemWidth) {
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
        // The position doubles as the item id, so ids are not stable when items are removed.
        return position;
    }

    static class ViewHolder {
        LinearLayout leftLayout;
        TextView titleView;
        TextView deleteView;
        LinearLayout rightLayout;
        ImageView coverView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        onClick click = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemview_record, null);
            holder = new ViewHolder();
            click = new onClick();
            holder.leftLayout = convertView.findViewById(R.id.ll_left);
            holder.rightLayout = convertView.findViewById(R.id.ll_right);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.deleteView = convertView.findViewById(R.id.tv_delete);
            holder.coverView = convertView.findViewById(R.id.iv_cover);
            holder.deleteView.setOnClickListener(click);
            // The listener is stored as a keyed tag under the delete view's id, next to the holder
            // in the plain tag, so a recycled row returns both without creating new objects.
            convertView.setTag(holder.deleteView.getId(), click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            click = (onClick) convertView.getTag(holder.deleteView.getId());
        }
        // Must run on every call; otherwise a reused row would delete the position it showed
        // before.
        click.setPosition(position);
        // The left panel gets the full row width and the right panel gets itemWidth beside it.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.leftLayout.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightLayout.setLayoutParams(rightParams);
        VideoRecordAndDownInfo item = items.get(position);
        ToolsUtils.loadImage(context, holder.coverView, item.getPicUrl());
        holder.titleView.setText(item.getTitle());
        return convertView;
    }

    private void deleteItem(int position) {
        // The position is sent as a string, e.g. 3 becomes "3", and is the index from the row's
        // most recent bind.
        EventBus.getDefault().post(new RecordEvent(position+""));
    }


    /**
     * One instance per row view; getView updates its position each time the row is bound.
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
