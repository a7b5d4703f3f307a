/*
 * Shows the discover programs as a paged list. requestDiscover fetches the page held in the page
 * field and replaces the list through applyCategory; reaching the load-more footer raises page,
 * and requestMoreDiscover appends that page through appendCategory, rolling page back if it fails;
 * pull-to-refresh resets page to 1. Both requests POST the same JSON body of limit and page, and
 * the footer turns to no-more once page reaches the server's totalPage. programs and the adapter
 * are kept in the same order so onItemClick can index programs by position.
 */
package com.syralin.world.commenvideo.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;
import com.syralin.world.commenvideo.adapter.DiscoverAdapter;
import com.syralin.world.commenvideo.base.BaseFragment;
import com.syralin.world.commenvideo.bean.CategoryData;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToastUitl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class DiscoverFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener, RecyclerArrayAdapter.OnLoadMoreListener {


    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.main_recycleView)
    EasyRecyclerView main_recycleView;

    DiscoverAdapter adapter;
    /**
     * Empty until the first response, then the list object from that response, which
     * appendCategory later grows in place.
     */
    private List<ProgramInfo> programs = new ArrayList<>();
    /**
     * One-based number of the page last asked for; onLoadMore raises it before the request,
     * load-more failures lower it back, and onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * Page count from the last replacing response; zero before any arrives.
     */
    private int totalPage;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initView() {
        tv_title.setText(mContext.getResources().getString(R.string.Discover));
        setupRecyclerView();
        // Refills the new adapter from programs, which holds nothing on first creation.
        adapter.clear();
        adapter.addAll(programs);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        requestDiscover();
    }

    @Override
    protected void setEvent() {
        super.setEvent();
        // Uses the adapter built in initView, so setEvent must run after initView.
        main_recycleView.setRefreshListener(this);
        // Registers the load-more footer; reaching it calls onLoadMore.
        adapter.setMore(R.layout.view_more, this);

    }

    private void setupRecyclerView() {
        adapter = new DiscoverAdapter(mContext);
        main_recycleView.setAdapterWithProgress(adapter);
        main_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // A 16dp gap between items and at the start, with no padding on the side edges or around
        // header and footer.
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dp2px(mContext, 16));
        itemDecoration.setPaddingEdgeSide(false);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        main_recycleView.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(this);
    }

    private void requestDiscover() {
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryDiscover";
        JSONObject object = new JSONObject();
        try {
            // Both values go as strings, giving a body like {"limit":"10","page":"1"}; put
            // declares JSONException, hence the catch.
            object.put("limit", "10");
            object.put("page", "" + page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = object.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // The url?json form is only for the log; the JSON travels in the request body.
        LogUtils.log("discover数据：" + url + "?" + content);
        // Shown on every call, pull-to-refresh included.
        startProgressDialog();
        OkGo.post(url)
                .requestBody(requestBody)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.log("discover数据：" + s);
                        stopProgressDialog();
                        Gson gson = new GsonBuilder().create();
                        try {
                            CategoryData data = gson.fromJson(s, CategoryData.class);
                            if (data.code != null && "0".equals(data.code)) {
                                applyCategory(data.data);
                            } else {
                                ToastUitl.showToast(data.msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        stopProgressDialog();
                        // Ends the refresh indicator on failure; page is left unchanged.
                        main_recycleView.setRefreshing(false);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        LogUtils.log("discover缓存数据：" + s);
                        stopProgressDialog();
                        Gson gson = new GsonBuilder().create();
                        try {
                            CategoryData data = gson.fromJson(s, CategoryData.class);
                            if (data.code != null && "0".equals(data.code)) {
                                applyCategory(data.data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void applyCategory(CategoryData.CategoryBean categoryBean) {
        // Replaces list and adapter contents. With totalPage 3 and page 1 the load-more footer
        // stays; with totalPage 1, or 0 for no results, page 1 is not below it and the footer
        // becomes no-more.
        totalPage = categoryBean.totalPage;
        programs = categoryBean.list;
        adapter.clear();
        adapter.addAll(programs);
        adapter.notifyDataSetChanged();
        if (totalPage <= page) {
            adapter.setNoMore(R.layout.view_nomore);
        }
    }


    /**
     * Same request as requestDiscover for the already raised page, but with no progress dialog and
     * the result appended instead of replacing.
     */
    private void requestMoreDiscover() {
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryDiscover";
        JSONObject object = new JSONObject();
        try {
            object.put("limit", "10");
            object.put("page", "" + page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = object.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        LogUtils.log("discover数据：" + url + "?" + content);
        OkGo.post(url)
                .requestBody(requestBody)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.log("discover数据：" + s);
                        Gson gson = new GsonBuilder().create();
                        try {
                            CategoryData data = gson.fromJson(s, CategoryData.class);
                            if (data.code != null && "0".equals(data.code)) {
                                appendCategory(data.data);
                            } else {
                                // This page did not come: the next load-more asks for it again.
                                page--;
                                ToastUitl.showToast(data.msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Same rollback on a network or HTTP failure: after a failed page 3, page
                        // is 2 again and the next load-more asks for 3.
                        page--;
                    }
                });
    }

    private void appendCategory(CategoryData.CategoryBean categoryBean) {
        // Adds to the adapter and to programs alike so their indexes stay aligned for onItemClick.
        List<ProgramInfo> list = categoryBean.list;
        adapter.addAll(list);
        programs.addAll(list);
        adapter.notifyDataSetChanged();

        // totalPage is only set by applyCategory, so it keeps the count from the last replacing
        // response; with totalPage 3, appending page 3 gives 3 <= 3 and switches the footer to
        // no-more.
        if (totalPage <= page) {
            adapter.setNoMore(R.layout.view_nomore);
        }
    }


    @Override
    public void onItemClick(int position) {
        // position indexes programs, relying on the alignment kept by applyCategory and
        // appendCategory.
        ProgramInfo programInfo = programs.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("title", programInfo.videotitle);
        bundle.putString("url", programInfo.videosourceuri);
        bundle.putString("id", programInfo.identification);
        bundle.putString("picUrl", programInfo.thumbnail);
        bundle.putString("categoryId", programInfo.categoryId);
        startActivity(VideoDetailActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // Reset before requesting so the first page comes back and applyCategory compares
        // totalPage against 1.
        page = 1;
        requestDiscover();
    }


    @Override
    public void onLoadMore() {
        // Raised first so the request body carries the next page number, e.g. 1 becomes 2.
        page++;
        requestMoreDiscover();
    }
}
