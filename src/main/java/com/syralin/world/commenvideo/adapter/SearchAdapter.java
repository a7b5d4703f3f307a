/*
 * Lists search results, highlights the current keyword in each title, and opens the detail screen
 * when a row's play button is tapped. setKeyword must be called before rows are bound, because
 * highlightKeyword reads the keyword on every bind. setData loads the thumbnail, highlights the
 * title and copies the program's fields into final locals. The click listener later puts those
 * values into the Intent for VideoDetailActivity.
 */
package com.syralin.world.commenvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToolsUtils;

/**
 * description 搜索编辑adapter
 */
public class SearchAdapter extends RecyclerArrayAdapter<ProgramInfo> {
    int screenWidth;
    private Activity activity;
    /**
     * Search text matched against titles without regard to case; it must be set before binding,
     * since every bind reads it.
     */
    private String keyword;

    public SearchAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        screenWidth = ScreenUtils.getScreenWidth(activity);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(parent);
    }

    /**
     * Styles only the first case-insensitive match with R.style.style1, e.g. keyword "cat" in
     * "Cats and cat" gives start 0 and end 3, so only "Cat" is styled.
     */
    private void highlightKeyword(TextView textview, String text) {
        int start = text.toLowerCase().indexOf(
                keyword.toLowerCase());
        if (start < 0) {
            // keyword not in the text: show it without highlighting
            textview.setText(text);
            return;
        }
        // The end is exclusive and is measured with the keyword's length against the original
        // text.
        int end = start + keyword.length();
        SpannableStringBuilder spanString = new SpannableStringBuilder(
                text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match from taking the
        // highlight style.
        spanString.setSpan(
                new TextAppearanceSpan(activity, R.style.style1), start,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(spanString);
    }

    class SearchViewHolder extends BaseViewHolder<ProgramInfo> {
        TextView titleView;
        ImageView hotImage;
        ImageView playButton;

        public SearchViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_hot_home);
            hotImage = $(R.id.iv_hot);
            playButton = $(R.id.iv_hot_play);
            titleView = $(R.id.tv_hot_title);
        }

        @Override
        public void setData(final ProgramInfo data, final int position) {
            super.setData(data, position);
            // An exception while binding is printed and the row is left bound only as far as it
            // got.
            try {
                final String thumbnail = data.thumbnail;
                ToolsUtils.loadImage(activity, hotImage, thumbnail);
                final String title = data.videotitle;
                highlightKeyword(titleView, title);
                final String id = data.identification;
                final String url = data.videosourceuri;
                final String categoryId = data.categoryId;
                // The listener is replaced on every bind, so a recycled holder opens the program
                // it shows now and not the one it showed before.
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the program under the keys title, url, id,
                        // picUrl and categoryId.
                        Intent playIntent = new Intent(activity, VideoDetailActivity.class);
                        playIntent.putExtra("title", title);
                        playIntent.putExtra("url", url);
                        playIntent.putExtra("id", id);
                        playIntent.putExtra("picUrl", thumbnail);
                        playIntent.putExtra("categoryId", categoryId);
                        activity.startActivity(playIntent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
