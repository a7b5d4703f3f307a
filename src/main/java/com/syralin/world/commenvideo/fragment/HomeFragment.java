/*
 * Builds the home screen: a list of categories with a banner view as its single header. initView
 * must create the adapter before setupBanner, since the header is added to that adapter.
 * lazyFetchData and pull-to-refresh both run requestHome, whose success and cache callbacks parse
 * the body as HomeData and, on code "0", hand it to applyHomeData, which refills the list, passes
 * the banner items to the BannerView and scrolls back to the top.
 */
package com.syralin.world.commenvideo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.adapter.HomeAdapter;
import com.syralin.world.commenvideo.base.BaseFragment;
import com.syralin.world.commenvideo.bean.HomeCategoryInfo;
import com.syralin.world.commenvideo.bean.HomeData;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.widget.view.BannerView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页展示数据
 */

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.home_recycleView)
    EasyRecyclerView home_recycleView;

    private HomeAdapter adapter;
    /**
     * One BannerView instance serves as the header view and is updated in place by setData on each
     * load.
     */
    private BannerView banner;
    private List<HomeCategoryInfo> categories;
    private List<ProgramInfo> banners;
    private boolean showDialog = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        setupRecyclerView();
        // Must follow setupRecyclerView, because addBannerHeader calls into the adapter created
        // there.
        setupBanner();
        home_recycleView.setRefreshListener(this);
    }

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        requestHome();
    }

    private void setupRecyclerView() {
        adapter = new HomeAdapter(getActivity());
        home_recycleView.setAdapterWithProgress(adapter);
        home_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // A 0dp gap with all paddings off, so the decoration leaves no space between items.
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dp2px(mContext, 0));
        itemDecoration.setPaddingEdgeSide(false);
        itemDecoration.setPaddingStart(false);
        itemDecoration.setPaddingHeaderFooter(false);
        home_recycleView.addItemDecoration(itemDecoration);
        home_recycleView.setFocusable(false);
    }

    private void setupBanner() {
        banner = new BannerView(getActivity());
        banner.setFocusable(false);
        addBannerHeader();
    }

    // Adds the banner as the list header once, while the adapter has no header yet
    private void addBannerHeader() {
        if (adapter.getHeaderCount() == 0) {
            adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                // Returns the same banner object each time; onBindView does nothing since the
                // banner's content arrives through setData.
                @Override
                public View onCreateView(ViewGroup viewGroup) {
                    return banner;
                }

                @Override
                public void onBindView(View headerView) {
                }
            });
        }
    }

    private void requestHome() {
        // No leading slash on the path, so baseUrl needs a trailing one.
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/querySumCategoryPage";
        LogUtils.log("首页数据：" + url);
        if (showDialog) {
            startProgressDialog();
        }
        OkGo.post(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.log("首页数据：" + s);
                        if (showDialog) {
                            stopProgressDialog();
                        }
                        Gson gson = new GsonBuilder().create();
                        try {
                            HomeData data = gson.fromJson(s, HomeData.class);
                            // Code "0" means success; otherwise the server's msg is toasted and
                            // the list left as is. A null parse result or malformed body throws
                            // and is swallowed by the catch below.
                            if (data.code != null && "0".equals(data.code)) {
                                applyHomeData(data.data);
                            } else {
                                ToastUitl.showToast(data.msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (showDialog) {
                            stopProgressDialog();
                        }
                        // Stops the pull-to-refresh indicator after a failure.
                        home_recycleView.setRefreshing(false);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        LogUtils.log("首页缓存数据：" + s);
                        // Stops the dialog unconditionally and ignores a non-zero code without a
                        // toast.
                        stopProgressDialog();
                        Gson gson = new GsonBuilder().create();
                        try {
                            HomeData data = gson.fromJson(s, HomeData.class);
                            if (data.code != null && "0".equals(data.code)) {
                                applyHomeData(data.data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void applyHomeData(HomeData.HomeBean homeBean) {
        // The categories replace the adapter's data rather than adding to it.
        categories = homeBean.content;
        adapter.clear();
        adapter.addAll(categories);
        adapter.notifyDataSetChanged();

        banners = homeBean.banner;
        banner.setData(banners);

        // Position 0 is the banner header, so each load returns the view to the top.
        home_recycleView.scrollToPosition(0);

        // The whole home page arrives in one response, so the footer shows no-more right away.
        adapter.setNoMore(R.layout.view_nomore);
    }


    @Override
    public void onRefresh() {
        // Refresh reruns the same request, progress dialog included.
        requestHome();
    }
}
