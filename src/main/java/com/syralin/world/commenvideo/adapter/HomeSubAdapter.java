/*
 * Shows the programs inside one home section; the listType fixed at construction picks one of four
 * row styles for every item. Styles 1, 2 and 4 show a video's thumbnail and title, with 2 and 4
 * also showing click and play counts, and open VideoDetailActivity with title, video URL, id,
 * picture URL and category id. Style 3 shows a wallpaper icon and title and opens WebViewActivity
 * on a URL joined from two bean fields. Each setData wraps its work in a try/catch that only
 * prints the exception.
 */
package com.syralin.world.commenvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;
import com.syralin.world.commenvideo.activity.WebViewActivity;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToolsUtils;

public class HomeSubAdapter extends RecyclerArrayAdapter<ProgramInfo> {
    int screenWidth;
    private Activity activity;
    /**
     * OnCreateViewHolder ignores viewType and reads this instead, so one adapter never mixes row
     * styles.
     */
    private int listType;

    public HomeSubAdapter(Activity context, int type) {
        super(context);
        this.activity = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Stored as given; HomeAdapter passes 2, 3 or 4.
        this.listType = type;
    }

    @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Mapping: 1 to item_hot_home, 2 to item_commen_home, 3 to item_wallpaper_home, and any
        // other value, including 4, to itemview_four.
        return listType == 1 ? new HomeFirstViewHolder(parent) :
                (listType == 2 ? new HomeSecondViewHolder(parent) :
                (listType == 3 ? new HomeThirdViewHolder(parent) :
                        new HomeFourViewHolder(parent)));
    }

    /**
     * Style 1 row for a featured video: cover image, play icon and title.
     */
    class HomeFirstViewHolder extends BaseViewHolder<ProgramInfo> {

        ImageView hotImage = $(R.id.iv_hot);
        ImageView hotPlayImage = $(R.id.iv_hot_play);
        TextView hotTitleText = $(R.id.tv_hot_title);

        public HomeFirstViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_hot_home);
        }

        @Override
        public void setData(ProgramInfo data, int position) {
            super.setData(data, position);
            try {
                // Values are copied into final locals so the click listener below can capture them
                // for this row.
                final String thumbnail = data.thumbnail;
                ToolsUtils.loadImage(activity, hotImage, thumbnail);
                final String videotitle = data.videotitle;
                hotTitleText.setText(videotitle);
                final String identification = data.identification;
                final String videoUrl = data.videosourceuri;
                final String categoryId = data.categoryId;

                // Only the play icon opens the video here, not the whole card.
                hotPlayImage.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(activity, VideoDetailActivity.class);
                        intent.putExtra("title", videotitle);
                        intent.putExtra("url", videoUrl);
                        intent.putExtra("id", identification);
                        intent.putExtra("picUrl", thumbnail);
                        intent.putExtra("categoryId", categoryId);
                        activity.startActivity(intent);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class HomeSecondViewHolder extends BaseViewHolder<ProgramInfo> {

        ImageView coverImage = $(R.id.iv_commen);
        TextView titleText = $(R.id.tv_commen_title);
        TextView clickText = $(R.id.tv_click);
        TextView playText = $(R.id.tv_play);

        public HomeSecondViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_commen_home);
        }

        @Override
        public void setData(ProgramInfo data, int position) {
            super.setData(data, position);
            try {
                final String thumbnail = data.thumbnail;
                ToolsUtils.loadImage(activity, coverImage, thumbnail);
                final String videotitle = data.videotitle;
                titleText.setText(videotitle);
                // Prefixing "" turns the counts into strings before display, so 1500 clicks shows
                // "1500".
                clickText.setText("" + data.clicks);
                playText.setText("" + data.playtimes);
                final String identification = data.identification;
                final String videoUrl = data.videosourceuri;
                final String categoryId = data.categoryId;

                // Tapping the cover opens the detail screen with the same five extras used by the
                // other video rows.
                coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(activity, VideoDetailActivity.class);
                        intent.putExtra("title", videotitle);
                        intent.putExtra("url", videoUrl);
                        intent.putExtra("id", identification);
                        intent.putExtra("picUrl", thumbnail);
                        intent.putExtra("categoryId", categoryId);
                        activity.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Style 3 row for a wallpaper: icon and title, opening a web page rather than the video detail
     * screen.
     */
    class HomeThirdViewHolder extends BaseViewHolder<ProgramInfo> {

        ImageView wallpaperImage = $(R.id.iv_wallpaper);
        TextView wallpaperTitleText = $(R.id.tv_wallpaper_title);

        public HomeThirdViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wallpaper_home);
        }

        @Override
        public void setData(ProgramInfo data, int position) {
            super.setData(data, position);
            try {
                // Wallpaper rows read iconurl and wallpaperTitle instead of thumbnail and
                // videotitle.
                final String cover = data.iconurl;
                ToolsUtils.loadImage(activity, wallpaperImage, cover);
                String title = data.wallpaperTitle;
                wallpaperTitleText.setText(title);
                // The page URL is the temporary prefix with identification appended, so a prefix P
                // and an id of 42 give P42.
                final String url = data.temporary + data.identification;
                wallpaperImage.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        // With isCanGoBack false, back in WebViewActivity closes the page at once
                        // instead of walking its history, and the title bar always reads
                        // Wallpaper.
                        intent.putExtra("isCanGoBack", false);
                        intent.putExtra("title", "Wallpaper");
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Style 4 row and the fallback for any unknown listType: cover, title and both counts in one
     * layout.
     */
    class HomeFourViewHolder extends BaseViewHolder<ProgramInfo> {

        ImageView coverImage = $(R.id.iv_four);
        TextView titleText = $(R.id.tv_title);
        TextView clickText = $(R.id.tv_click);
        TextView playText = $(R.id.tv_play);
        RelativeLayout itemLayout = $(R.id.rl_item);

        public HomeFourViewHolder(ViewGroup parent) {
            super(parent, R.layout.itemview_four);
        }

        @Override
        public void setData(ProgramInfo data, int position) {
            super.setData(data, position);
            try {
                final String thumbnail = data.thumbnail;
                ToolsUtils.loadImage(activity, coverImage, thumbnail);
                final String videotitle = data.videotitle;
                titleText.setText(videotitle);
                clickText.setText("" + data.clicks);
                playText.setText("" + data.playtimes);
                final String identification = data.identification;
                final String videoUrl = data.videosourceuri;
                final String categoryId = data.categoryId;

                // Here the whole row layout is the tap target, unlike style 1 which listens on the
                // play icon only.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(activity, VideoDetailActivity.class);
                        intent.putExtra("title", videotitle);
                        intent.putExtra("url", videoUrl);
                        intent.putExtra("id", identification);
                        intent.putExtra("picUrl", thumbnail);
                        intent.putExtra("categoryId", categoryId);
                        activity.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                // An exception in binding is printed and skipped, leaving the row with whatever
                // was set before the failure.
                e.printStackTrace();
            }
        }
    }
}
