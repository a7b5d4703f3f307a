/*
 * Fills discover items: each ProgramInfo becomes an item_discover row whose cover image is loaded
 * from the thumbnail URL and whose text is the video title.
 */
package com.syralin.world.commenvideo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToolsUtils;

public class DiscoverAdapter extends RecyclerArrayAdapter<ProgramInfo> {
    private Context context;
    int screenWidth;

    public DiscoverAdapter(Context context) {
        super(context);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoverViewHolder(parent);
    }

    class DiscoverViewHolder extends BaseViewHolder<ProgramInfo> {

        ImageView coverImage = $(R.id.iv_discover);
        TextView titleText = $(R.id.tv_title);

        public DiscoverViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_discover);
        }

        @Override
        public void setData(ProgramInfo data, int position) {
            super.setData(data, position);
            // A null title leaves the text view empty, since TextView treats null as empty text.
            String cover = data.thumbnail;
            // Image loading uses the adapter's context, so all rows share the one context given at
            // construction.
            ToolsUtils.loadImage(context, coverImage, cover);
            String title = data.videotitle;
            titleText.setText(title);
        }
    }
}
