/*
 * Shows the programs of a video-detail category in a RecyclerView through the easyrecyclerview
 * array adapter. OnCreateViewHolder gives every row a VideoDetailViewHolder on item_commen_home.
 * The library then calls setData to fill the cover, title, click count and play count from a
 * VideoProgramInfo.
 */
package com.syralin.world.commenvideo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.VideoProgramInfo;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToolsUtils;

/**
 * description 视频详情分类的adapter
 */
public class VideoDetailAdapter extends RecyclerArrayAdapter<VideoProgramInfo> {
    int screenWidth;
    private Context context;

    public VideoDetailAdapter(Context context) {
        super(context);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoDetailViewHolder(parent);
    }

    /**
     * Finds the cover, title and two counter views once when the row is created; later binds only
     * set their contents.
     */
    class VideoDetailViewHolder extends BaseViewHolder<VideoProgramInfo> {
        ImageView coverView;
        TextView titleView;
        TextView clicksView;
        TextView playtimesView;

        public VideoDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_commen_home);
            coverView = $(R.id.iv_commen);
            titleView = $(R.id.tv_commen_title);
            clicksView = $(R.id.tv_click);
            playtimesView = $(R.id.tv_play);
        }

        @Override
        public void setData(final VideoProgramInfo data, final int position) {
            super.setData(data, position);
            try {
                String thumbnail = data.thumbnail;
                // The cover loads through the adapter's stored context.
                ToolsUtils.loadImage(context, coverView, thumbnail);
                final String title = data.videotitle;
                titleView.setText(title);
                // Appending "" makes a numeric count into text, e.g. 42 becomes "42", so setText
                // never takes a number as a string resource id.
                clicksView.setText(data.clicks + "");
                playtimesView.setText(data.playtimes + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
