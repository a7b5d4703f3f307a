/*
 * Fills album rows: each row inflates item_new_album, loads the cover picture from the album's
 * nested info, and shows the title, album name and episode count.
 */
package com.syralin.world.commenvideo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.AlbumData;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToolsUtils;

public class AlbumAdapter extends RecyclerArrayAdapter<AlbumData.AlbumBean> {
    private Context context;
    int screenWidth;

    public AlbumAdapter(Context context) {
        super(context);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(parent);
    }

    class AlbumViewHolder extends BaseViewHolder<AlbumData.AlbumBean> {

        /**
         * The $ lookups run when the holder is created, after the super constructor has inflated
         * the row layout, because field initializers run after the super call.
         */
        ImageView albumImage = $(R.id.iv_album);
        TextView descText = $(R.id.tv_desc);
        TextView titleText = $(R.id.tv_title);
        TextView numText = $(R.id.tv_num);

        public AlbumViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_album);
        }

        @Override
        public void setData(AlbumData.AlbumBean data, int position) {
            super.setData(data, position);
            String title = data.title;
            // Cover, name and episode count all come from the nested special object, so it must be
            // non-null for every album.
            AlbumData.AlbumInfo albumInfo = data.special;
            String cover = albumInfo.albumPicture;
            ToolsUtils.loadImage(context, albumImage, cover);
            titleText.setText(title);
            descText.setText(albumInfo.albumName);
            // For example an episode value of 12 shows "A total of 12 sets".
            numText.setText("A total of " + albumInfo.episode + " sets");
        }
    }
}
