/*
 * Builds one image page per program up front and hands them to a ViewPager, reusing those same
 * views as the pager scrolls. The constructor fills itemViews through loadItemViews, loading each
 * program's homeSlideshowVideoUrl into the page's logo image. instantiateItem maps every pager
 * position onto that list by remainder, so the effectively endless count from getCount still lands
 * on a real page. destroyItem does nothing, so the pages stay in itemViews for the adapter's whole
 * life.
 */
package com.syralin.world.commenvideo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

public class NewBannerAdapter extends PagerAdapter {
    private List<ProgramInfo> programs = null;
    /**
     * One inflated page per program, in program order, so page index and program index match.
     */
    private List<View> itemViews = new ArrayList<>();
    private Activity activity = null;

    public NewBannerAdapter(Activity activity, List<ProgramInfo> programs) {
        this.programs = programs;
        this.activity = activity;
        loadItemViews();
    }

    /**
     * Clears and rebuilds itemViews; a null program list leaves it empty, and an exception stops
     * the loop, keeping the pages built so far.
     */
    private void loadItemViews() {
        ScreenUtils.getScreenWidth(activity);
        try {
            if (programs != null) {
                itemViews.clear();
                for (int i = 0; i < programs.size(); i++) {
                    LayoutInflater layoutInflater = activity
                            .getLayoutInflater();
                    if (layoutInflater != null) {
                        View v = layoutInflater.inflate(
                                R.layout.choicepage_photoitem, null);
                        ImageView logoView = v
                                .findViewById(R.id.logo);
                        String url = programs.get(i).homeSlideshowVideoUrl;
                        // A page with a null or empty URL is still added without an image, so page
                        // positions stay aligned with program positions.
                        if (url != null && url.length() > 0) {
                            ToolsUtils.loadImage(activity,logoView,url);
                        }
                        itemViews.add(v);
                    }
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // With three or more programs the count is effectively unbounded so the pager can keep
        // scrolling. Positions are folded back onto the real pages in instantiateItem. A null list
        // has no pages.
        if (programs == null)
            return 0;
        if (programs.size() > 2)
            return Integer.MAX_VALUE;
        else
            return programs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view itself because instantiateItem returns the view as the
        // page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        try {
            // Folds the pager position onto a real page, e.g. with 5 pages position 12 gives 12 %
            // 5 = 2.
            int newPosition = position % itemViews.size();
            view = itemViews.get(newPosition);
            // A view may have only one parent, and the same cached page can be requested again for
            // another position (2 and 7 with 5 pages), so it is detached first to keep addView
            // from throwing IllegalStateException.
            if (view.getParent() != null) {
                ((ViewPager) view.getParent()).removeView(view);
            }
        } catch (Throwable ignored) {
        } finally {
            container.addView(view, 0);
        }
        return view;
    }
}
