/*
 * Builds the home page as a list of category sections, each row showing a title, a more link and a
 * nested EasyRecyclerView of programs. setData maps the section's type string to a sub-list style,
 * builds a fresh HomeSubAdapter with the matching layout manager through setupSubAdapter, and
 * fills it with the section's programs. The more link opens either the category list screen or a
 * web page, chosen by the same type. The subAdapter field is shared state: it holds whichever
 * adapter the latest bind created, and the fill steps right after each setupSubAdapter call act on
 * it.
 */
package com.syralin.world.commenvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.activity.CommenMoreActivity;
import com.syralin.world.commenvideo.activity.WebViewActivity;
import com.syralin.world.commenvideo.bean.HomeCategoryInfo;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerArrayAdapter<HomeCategoryInfo> {
    int screenWidth;
    /**
     * Replaced on every bind of a type 1, 2 or 3 section, so it points only to the most recently
     * bound section's nested adapter.
     */
    private HomeSubAdapter subAdapter;
    private Activity activity;

    public HomeAdapter(Activity context) {
        super(context);
        this.activity = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeViewHolder(parent);
    }

    class HomeViewHolder extends BaseViewHolder<HomeCategoryInfo> {

        TextView titleText = $(R.id.tv_title);
        TextView moreText = $(R.id.tv_more);
        EasyRecyclerView recyclerView = $(R.id.homeitem_recycleView);

        public HomeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home);
        }

        @Override
        public void setData(HomeCategoryInfo data, int position) {
            super.setData(data, position);
            try {
                List<ProgramInfo> programs = new ArrayList<>();
                programs = data.category;
                final String title = data.title;
                titleText.setText(title);
                final String type = data.type;
                final String categoryId = data.categoryId;
                final String moreLink = data.moreLink;
                // Section types map to sub-list styles: "1" gives style 2 (video cards in a
                // two-column grid), "2" gives style 3 (wallpapers in a two-column grid), "3" gives
                // style 4 (a single-column list). Any other type leaves the nested list as it was.
                if (type != null && "1".equals(type)) {
                    setupSubAdapter(recyclerView, 2);
                    subAdapter.clear();
                    subAdapter.addAll(programs);
                    subAdapter.notifyDataSetChanged();
                } else if ("2".equals(type)) {
                    setupSubAdapter(recyclerView, 3);
                    subAdapter.clear();
                    subAdapter.addAll(programs);
                    subAdapter.notifyDataSetChanged();
                } else if ("3".equals(type)) {
                    setupSubAdapter(recyclerView, 4);
                    subAdapter.clear();
                    subAdapter.addAll(programs);
                    subAdapter.notifyDataSetChanged();
                }
                // The listener is set on every bind so a recycled row opens the destination of the
                // section it now shows.
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if ("1".equals(type) || "3".equals(type)) {
                            Intent intent = new Intent(activity, CommenMoreActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("categoryId", categoryId);
                            activity.startActivity(intent);
                        } else if ("2".equals(type)) {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("isCanGoBack", true);
                            intent.putExtra("title", title);
                            intent.putExtra("url", moreLink);
                            activity.startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupSubAdapter(EasyRecyclerView recyclerView , int type) {
        subAdapter = new HomeSubAdapter(activity, type);
        recyclerView.setAdapterWithProgress(subAdapter);
        int space;
        // Calls in this class pass 2, 3 or 4, so only style 4 gets a vertical LinearLayoutManager
        // and styles 2 and 3 get a two-column grid.
        if (type == 1 || type == 4) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            space = ScreenUtils.dp2px(activity, 0.0F);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(layoutManager);
            space = ScreenUtils.dp2px(activity, 0.0F);
        }
        // The spacing is 0 dp in both branches, so the decoration adds no visible gap between
        // items or at the edges.
        SpaceDecoration itemDecoration = new SpaceDecoration((int) space);
        // 间距还包括头部和尾部
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setFocusable(false);
    }
}
