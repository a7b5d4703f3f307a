/*
 * A home-screen banner: a MyViewPager of ProgramInfo pages, half the screen width in height, with
 * a row of position dots, a search entry and a category button. setData installs the list through
 * setupBanner, which wires up tap, page-change and touch handling. When there are two or more
 * items, it also starts a 4.5-second auto-advance loop run by autoScrollHandler. Touching the
 * pager pauses the loop and releasing restarts it. Taps resolve to an item and open the screen
 * chosen by its jumpLogo.
 */
package com.syralin.world.commenvideo.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.activity.AlbumDetailActivity;
import com.syralin.world.commenvideo.activity.CategoryActivity;
import com.syralin.world.commenvideo.activity.CommenMoreActivity;
import com.syralin.world.commenvideo.activity.SearchActivity;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;
import com.syralin.world.commenvideo.adapter.NewBannerAdapter;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.widget.MyViewPager;

import java.util.List;

public class BannerView extends LinearLayout {
    @Bind(R.id.part_banner) RelativeLayout part_banner;
    @Bind(R.id.fragment_view_pager) MyViewPager fragment_view_pager;
    @Bind(R.id.ll_advert_dots) LinearLayout ll_advert_dots;
    @Bind(R.id.ll_search) LinearLayout ll_search;
    @Bind(R.id.iv_home_cateory) ImageView iv_home_cateory;

    private Activity activity;
    private Context context;
    private List<ProgramInfo> programs = null;
    /**
     * Set true after a move judged horizontal, when the parent was asked not to intercept.
     * ACTION_CANCEL uses it to hand interception back to the parent.
     */
    private boolean allowParentIntercept = true;
    /**
     * The page index shared by the auto-scroll handler and updateDots. With three or more items it
     * can exceed programs.size(), so updateDots and the tap handler reduce positions modulo the
     * size.
     */
    private int currentPage = 0;
    private float touchStartX;
    private float touchStartY;
    /**
     * Movement accumulated since the last horizontal step, used to tell horizontal drags from
     * vertical ones.
     */
    private float touchDeltaX;
    private float touchDeltaY;
    private int screenWidth;

    public BannerView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * activity is assigned only here, after the chained constructors have run. The banner adapter
     * and the dot views are both built from it.
     */
    public BannerView(Activity context) {
        this(context, null);
        this.activity = context;
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, and binding must happen
     * before setupViews, which uses the bound fields.
     */
    public BannerView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.screenWidth = ScreenUtils.getScreenWidth(this.context);
        LayoutInflater.from(this.context).inflate(R.layout.banner_view, this);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        ViewGroup.LayoutParams bannerLayoutParams = fragment_view_pager.getLayoutParams();
        bannerLayoutParams.width = screenWidth;
        // Keeps a 2:1 aspect ratio; for example, a 1080 px screen gives a 1080×540 banner.
        bannerLayoutParams.height = (screenWidth/2);
        fragment_view_pager.setLayoutParams(bannerLayoutParams);

        ll_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
            }
        });

        iv_home_cateory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Each call builds a new adapter and resets the page, dots, listeners and auto-scroll for the
     * new list.
     */
    public void setData(List<ProgramInfo> programs) {
        this.programs = programs;
        setupBanner();
    }

    private void setupBanner() {
        NewBannerAdapter bannerAdapter = new NewBannerAdapter(activity, programs);
        fragment_view_pager.setAdapter(bannerAdapter);
        fragment_view_pager.setCurrentItem(0);
        // A single item gets no dots and, further down, no auto-scroll.
        if (programs != null && programs.size() > 1) {
            updateDots(0);
        }

        fragment_view_pager.setOnSimpleClickListener(new MyViewPager.onSimpleClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // For example, position 7 with 3 programs maps to item 1. An empty or null
                    // list throws here, and the catch below absorbs the exception.
                    int realPosition = position % programs.size();
                    final ProgramInfo info = programs.get(realPosition);
                    onBannerClick(info,realPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fragment_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (programs != null && programs.size() > 1) {
                    updateDots(position);
                }
                if (position >= programs.size()) {
                    int index = position % programs.size();
                }
            }
        });
        fragment_view_pager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passing events to the pager's detector here is what lets
                // MyViewPager.onSingleTapUp report taps to the click listener above.
                fragment_view_pager.getGestureDetector().onTouchEvent(event);
                float touchX = event.getRawX();
                float touchY = event.getRawY();
                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        touchDeltaX = touchDeltaY = 0.0f;
                        touchStartX = touchX;
                        touchStartY = touchY;
                        // Pressing pauses auto-advance so the page does not change under the
                        // finger; UP and CANCEL restart it.
                        stopAutoScroll(1);
                        // 继续执行 ACTION_MOVE 的处理
                    case MotionEvent.ACTION_MOVE:
                        touchDeltaX += Math.abs(touchX - touchStartX);
                        touchDeltaY += Math.abs(touchY - touchStartY);
                        float i = touchDeltaX - touchDeltaY;
                        // When the movement is horizontal, or the two deltas are equal, the pager
                        // keeps the gesture: the parent is told not to intercept, and the start
                        // point resets to the current touch. On DOWN both deltas are 0, so the
                        // pager claims the gesture. If a later step moves 2 px across and 12 px
                        // down, deltaY becomes larger and the parent may take over for vertical
                        // scrolling.
                        if ((touchDeltaX > touchDeltaY)
                                || (Math.abs(touchDeltaX - touchDeltaY) < 1.0E-05f)) {
                            allowParentIntercept = true;
                            touchStartX = touchX;
                            touchStartY = touchY;
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            allowParentIntercept = false;
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        startAutoScroll(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll(1);
                        // Releases the parent only if this gesture had blocked it.
                        if (allowParentIntercept) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                }
                // Returning false lets MyViewPager's own onTouchEvent still run, so swiping keeps
                // working.
                return false;
            }
        });

        if (programs != null && programs.size() > 1) {
            // Removing the pending tick before posting a new one keeps only one tick queued, so
            // repeated setData calls do not speed up the rotation.
            stopAutoScroll(1);
            startAutoScroll(1);
        }
    }

    /**
     * Each what=1 message advances one page and posts the next message 4.5 s later. The loop ends
     * when stopAutoScroll removes the pending message, or when a tick finds fewer than two
     * programs.
     */
    public Handler autoScrollHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (programs != null && programs.size() > 1) {
                        currentPage = currentPage + 1;
                        // Only two-item lists wrap here: with 2 items, page 1 advances to 2 and
                        // resets to 0. With three or more items, currentPage keeps growing past
                        // the list size.
                        if (programs.size() <= 2 && currentPage >= programs.size()) {
                            currentPage = 0;
                        }

                        // Changes page without animation. The page change reaches onPageSelected,
                        // which redraws the dots.
                        fragment_view_pager.setCurrentItem(currentPage, false);
                        if (currentPage >= programs.size()) {
                            int i = currentPage % programs.size();
                        }
                        startAutoScroll(1);
                    }
                break;
                default:
                    break;
            }
        }
    };

    public void startAutoScroll(int what) {
        autoScrollHandler.sendEmptyMessageDelayed(what, 4500L);
    }

    public void stopAutoScroll(int what){
        autoScrollHandler.removeMessages(what);
    }

    /**
     * Rebuilds the whole dot row on every call, one dot per program, and highlights the dot at
     * position modulo the size. For example, position 4 with 3 programs lights dot 1.
     */
    private void updateDots(int position) {
        try{
            if(programs != null && programs.size() > 0){
                ll_advert_dots.removeAllViews();
                currentPage = position;
                int index = position % programs.size();
                for (int i = 0; i < programs.size(); i++) {
                    TextView dot = new TextView(activity, null);
                    // The dot size and margin are raw pixels, not dp.
                    LayoutParams lp = new LayoutParams(15,15);
                    lp.rightMargin = 10;
                    dot.setLayoutParams(lp);
                    if (i == index) {
                        dot.setBackgroundResource(R.drawable.point_white);
                    } else {
                        dot.setBackgroundResource(R.drawable.point_gray);
                    }
                    ll_advert_dots.addView(dot);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * jumpLogo picks the target screen: 1 opens video playback, 2 opens the category's video list
     * and 3 opens the album detail, each with its own set of extras. Any other value does nothing.
     */
    private void onBannerClick(ProgramInfo bannerInfo, int position) {
        switch (bannerInfo.jumpLogo) {
            case 1:
                // 跳转到视频播放页面
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("title", bannerInfo.videotitle);
                intent.putExtra("url", bannerInfo.videosourceuri);
                intent.putExtra("id", bannerInfo.identification);
                intent.putExtra("categoryId",bannerInfo.categoryId);
                intent.putExtra("picUrl",bannerInfo.thumbnail);
                context.startActivity(intent);
                break;
            case 2:
                // 跳转到专辑视频列表页面
                Intent intent2 = new Intent(context, CommenMoreActivity.class);
                intent2.putExtra("title", bannerInfo.categoryTypeName);
                intent2.putExtra("categoryId", bannerInfo.categoryId);
                context.startActivity(intent2);
                break;
            case 3:
                // 跳转到专辑详情页面
                Intent intent3 = new Intent(context, AlbumDetailActivity.class);
                intent3.putExtra("title",bannerInfo.title);
                intent3.putExtra("categoryId", bannerInfo.categoryId);
                intent3.putExtra("albumPicture", bannerInfo.thumbnail);
                intent3.putExtra("categoryTypeName",bannerInfo.categoryTypeName);
                intent3.putExtra("videodesc", bannerInfo.videodesc);
                context.startActivity(intent3);
                break;
        }
    }
}
