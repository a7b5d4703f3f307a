/*
 * Lists the programs of one category, requesting ten per page, with pull-to-refresh and load-more.
 * The category id and title come from the intent keys that CategoryActivity fills.
 * requestFirstPage fetches whatever page pageNumber holds and replaces the list through showPage,
 * while requestNextPage appends through appendPage. Both advance pageNumber by one after a page
 * lands, and pass view_nomore to setNoMore once it passes totalPage. onRefresh resets pageNumber
 * to 1 before fetching again, so both requests share that counter and the totalPage last set by
 * showPage.
 */
package com.syralin.world.commenvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.adapter.HomeSubAdapter;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.CategoryData;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CategoryDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,RecyclerArrayAdapter.OnLoadMoreListener{

    @Bind(R.id.categorydetail_recycleViMew)
    EasyRecyclerView categorydetail_recycleViMew;
    @Bind(R.id.title_bar)
    TitleBarView title_bar;

    private String categoryId,categoryTypeName;
    private HomeSubAdapter adapter;
    /**
     * Starts empty, then becomes the first page's own list object, which appendPage extends with
     * later pages.
     */
    private List<ProgramInfo> programs = new ArrayList<>();
    /**
     * Set only by showPage, and zero until the first page arrives.
     */
    private int totalPage;
    /**
     * The 1-based page sent as "page" by both requests; it is advanced after each page is shown
     * and reset by onRefresh.
     */
    private int pageNumber = 1;
    /**
     * The first refresh clears this and nothing sets it back, so every later first-page load runs
     * without the progress dialog.
     */
    private boolean showProgress = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_categorydetial;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");
        categoryTypeName = intent.getStringExtra("categoryTypeName");
        title_bar.setText(categoryTypeName);
        setupRecycler();
    }

    @Override
    public void loadData() {
        super.loadData();
        requestFirstPage();
    }

    @Override
    public void setEvent() {
        super.setEvent();
        categorydetail_recycleViMew.setRefreshListener(this);
        // adapter is created by setupRecycler inside initView, so this needs initView to have run
        // first. It hands view_more and this activity to the adapter, so that onLoadMore is called
        // for further pages.
        adapter.setMore(R.layout.view_more,this);
    }

    private void setupRecycler(){
        adapter = new HomeSubAdapter(mActivity,4);
        categorydetail_recycleViMew.setAdapterWithProgress(adapter);
        categorydetail_recycleViMew.setLayoutManager(new LinearLayoutManager(mContext));
        // A zero gap, with edge, start and header/footer padding all off, adds no spacing around
        // items in the single column.
        SpaceDecoration itemDecoration=new SpaceDecoration((int) ScreenUtils.dip2px(mContext,0.0F));
        itemDecoration.setPaddingEdgeSide(false);
        itemDecoration.setPaddingStart(false);
        itemDecoration.setPaddingHeaderFooter(false);
        categorydetail_recycleViMew.addItemDecoration(itemDecoration);//重点，实现了间隔
    }

    /**请求分类下的第一页节目*/
    private void requestFirstPage(){
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryPage";
        JSONObject jsonObject = new JSONObject();
        try{
            // All three values are sent as strings; for example, limit is "10" and page is "1" on
            // the first load.
            jsonObject.put("limit","10");
            jsonObject.put("page", ""+pageNumber);
            // If the intent lacked categoryId, this value is null and JSONObject.put removes the
            // key, so the body goes out without it.
            jsonObject.put("categoryId",categoryId);
        }catch (Exception e){
            e.printStackTrace();
        }

        String content = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        LogUtils.log("category数据：" + url + "?" + content);
        // The callbacks test the same flag, so the dialog is stopped only when it was started
        // here.
        if (showProgress){
            startProgressDialog();
        }

        OkGo.post(url).requestBody(body).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                LogUtils.log("category数据：" + body);
                if (showProgress){
                    stopProgressDialog();
                }
                Gson gson = new GsonBuilder().create();
                try {
                    CategoryData categoryData = gson.fromJson(body, CategoryData.class);
                    if (categoryData.code != null && "0".equals(categoryData.code)) {
                        showPage(categoryData.data);
                    } else {
                        ToastUitl.showToast(categoryData.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (showProgress){
                    stopProgressDialog();
                }
                // Stops the pull-to-refresh spinner when a first-page request fails.
                categorydetail_recycleViMew.setRefreshing(false);
            }
        });
    }

    private void showPage(CategoryData.CategoryBean categoryBean){
        this.totalPage = categoryBean.totalPage;
        // Keeps the server's list object itself, so later appendPage calls add to that same list.
        this.programs = categoryBean.list;
        // clear followed by addAll replaces the contents rather than extending them, which is what
        // a refresh needs.
        adapter.clear();
        adapter.addAll(programs);
        adapter.notifyDataSetChanged();
        // With totalPage 3: pages 1 and 2 leave pageNumber 2 and 3 (3 < 3 is false); page 3
        // leaves 4, and view_nomore is passed on.
        pageNumber ++ ;
        if (totalPage < pageNumber) {
            adapter.setNoMore(R.layout.view_nomore);
        }
    }

    /**加载下一页*/
    private void requestNextPage(){
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryPage";
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("limit","10");
            jsonObject.put("page", ""+pageNumber);
            jsonObject.put("categoryId",categoryId);
        }catch (Exception e){
            e.printStackTrace();
        }

        String content = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        LogUtils.log("category数据：" + url + "?" + content);

        OkGo.post(url).requestBody(body).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                LogUtils.log("category数据：" + body);
                Gson gson = new GsonBuilder().create();
                try {
                    CategoryData categoryData = gson.fromJson(body, CategoryData.class);
                    // On any other code, pageNumber is not advanced, so a later load-more asks for
                    // the same page again.
                    if (categoryData.code != null && "0".equals(categoryData.code)) {
                        appendPage(categoryData.data);
                    } else {
                        ToastUitl.showToast(categoryData.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void appendPage(CategoryData.CategoryBean categoryBean){
        List<ProgramInfo> moreList = categoryBean.list;
        // Adds to both the adapter and programs so they keep the same length; totalPage is not
        // read again from this reply.
        adapter.addAll(moreList);
        programs.addAll(moreList);
        adapter.notifyDataSetChanged();
        pageNumber ++ ;
        if(totalPage < pageNumber){
            adapter.setNoMore(R.layout.view_nomore);
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes showPage replace the list and count pages again from there.
        pageNumber = 1;
        showProgress = false;
        requestFirstPage();
    }

    @Override
    public void onLoadMore() {
        requestNextPage();
    }
}
