/*
 * Shows saved records in a RecyclerView through the easyrecyclerview array adapter.
 * OnCreateViewHolder gives every row a RecordViewHolder on item_record. The library then calls
 * setData to load the record's picture and title and to switch the check icon according to the
 * record's isCheck flag.
 */
package com.syralin.world.commenvideo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToolsUtils;

/**
 * description 历史记录adapter
 */
public class RecordAdapter extends RecyclerArrayAdapter<VideoRecordAndDownInfo> {
    int screenWidth;
    private Context context;

    public RecordAdapter(Context context) {
        super(context);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent);
    }

    /**
     * Holds the row's title, picture and check icon, looked up once when the row view is created
     * and reused on every later bind.
     */
    class RecordViewHolder extends BaseViewHolder<VideoRecordAndDownInfo> {
        TextView titleView;
        ImageView recordIcon;
        ImageView checkIcon;

        public RecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_record);
            checkIcon = $(R.id.iv_check);
            recordIcon = $(R.id.iv_record);
            titleView = $(R.id.tv_title);
        }

        @Override
        public void setData(final VideoRecordAndDownInfo data, final int position) {
            super.setData(data, position);
            // The image loads through the adapter's stored context, so the holder needs no context
            // of its own.
            ToolsUtils.loadImage(context, recordIcon, data.getPicUrl());
            titleView.setText(data.getTitle());
            LogUtils.log(data.getProgramId());
            // Both branches set a background, so a recycled row never keeps the check state of the
            // record it showed before.
            if (data.isCheck)
                checkIcon.setBackgroundResource(R.drawable.ic_check2);
            else
                checkIcon.setBackgroundResource(R.drawable.ic_complain_uncheck);
        }
    }
}
