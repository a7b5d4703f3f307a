/*
 * Shows a two-column grid of programs for the category id and title passed in the intent,
 * requesting ten per page, with pull-to-refresh and load-more. requestFirstPage sends pageNumber
 * with the category and replaces the grid via showPage; requestNextPage sends the same body and
 * appends via appendPage. Each page that lands increments pageNumber, and once it exceeds
 * totalPage, which is taken from the last first-page reply, the adapter's setNoMore is called.
 * Pull-to-refresh resets pageNumber to 1 and turns the progress dialog off for that load and every
 * later first-page load.
 */
package com.syralin.world.commenvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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

public class CommenMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,RecyclerArrayAdapter.OnLoadMoreListener{

    @Bind(R.id.more_recycleView)
    EasyRecyclerView more_recycleView;
    @Bind(R.id.title_bar)
    TitleBarView title_bar;

    private HomeSubAdapter adapter;
    /**
     * Starts empty; after showPage it is the first page's own list, which appendPage extends.
     */
    private List<ProgramInfo> programs = new ArrayList<>();
    /**
     * Only showPage sets this, so appendPage compares against the value from the last first-page
     * reply.
     */
    private int totalPage;
    private int pageNumber = 1;
    /**
     * onRefresh sets this to false and nothing sets it back to true.
     */
    private boolean showProgress = true;

    private String categoryId,title;


    @Override
    public int getLayoutId() {
        return R.layout.activity_commenmore;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        categoryId = intent.getStringExtra("categoryId");
        title_bar.setText(title);
        setupRecycler(more_recycleView,2);
    }

    @Override
    public void loadData() {
        super.loadData();
        requestFirstPage();
    }

    @Override
    public void setEvent() {
        super.setEvent();
        more_recycleView.setRefreshListener(this);
        // adapter is assigned in setupRecycler, which initView calls, so this needs initView to
        // have run first or adapter is null.
        adapter.setMore(R.layout.view_more,this);
    }


    /**
     * The adapter is created and stored in the field before a layout is chosen, so both branches
     * share it. type is also handed to HomeSubAdapter.
     */
    private void setupRecycler(EasyRecyclerView recyclerView,int type){
        //显示类型 1列表，2表格
        adapter = new HomeSubAdapter(mActivity,type);
        recyclerView.setAdapterWithProgress(adapter);
        // This file only passes 2, so the list branch with its 10 gap does not run here.
        if (type ==1){
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            SpaceDecoration itemDecoration=new SpaceDecoration((int) ScreenUtils.dip2px(mContext,10.0F));
            itemDecoration.setPaddingEdgeSide(true);
            itemDecoration.setPaddingStart(true);
            itemDecoration.setPaddingHeaderFooter(true);
            recyclerView.addItemDecoration(itemDecoration);//重点，实现了间隔
        }else {
            //GridLayoutManager:用网格形状来展示数据
            //第一个参数是context，第二个参数是每行（列）所展示的item数目
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
            // Grid cells get a ScreenUtils.dip2px(5) gap cast to int, with padding also at the
            // outer edges, at the start and around headers and footers.
            SpaceDecoration itemDecoration=new SpaceDecoration((int) ScreenUtils.dip2px(mContext,5.0F));
            itemDecoration.setPaddingEdgeSide(true);
            itemDecoration.setPaddingStart(true);
            itemDecoration.setPaddingHeaderFooter(true);
            recyclerView.addItemDecoration(itemDecoration);//重点，实现了间隔
        }

    }



    /**请求分类下的第一页节目*/
    private void requestFirstPage(){
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryPage";
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("limit","10");
            jsonObject.put("page", ""+pageNumber);
            // A null categoryId makes JSONObject.put drop the key from the body.
            jsonObject.put("categoryId",categoryId);
        }catch (Exception e){
            e.printStackTrace();
        }

        String content = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        LogUtils.log("category数据：" + url + "?" + content);
        // The callbacks check the same flag, so the dialog is stopped only when it was started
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
                // A null result from an empty body, or bad JSON, fails inside the try and only
                // prints the trace, so nothing is shown and pageNumber does not move.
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
                // Stops the pull-to-refresh spinner when the first-page request fails.
                more_recycleView.setRefreshing(false);
            }
        });
    }

    private void showPage(CategoryData.CategoryBean categoryBean){
        this.totalPage = categoryBean.totalPage;
        this.programs = categoryBean.list;
        // clear followed by addAll replaces the grid rather than extending it.
        adapter.clear();
        adapter.addAll(programs);
        adapter.notifyDataSetChanged();
        // With totalPage 3: pages 1 and 2 leave pageNumber 2 and 3 (3 < 3 is false); page 3
        // leaves 4 and the call below runs.
        pageNumber ++ ;
        if (totalPage < pageNumber) {
            // Passes null here instead of a layout id.
            adapter.setNoMore(null);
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
                    // On any other code, pageNumber stays where it is, so a later load-more
                    // requests the same page again.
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
        adapter.addAll(moreList);
        // Keeps programs the same length as the adapter's contents.
        programs.addAll(moreList);
        adapter.notifyDataSetChanged();
        pageNumber ++ ;
        if(totalPage < pageNumber){
            adapter.setNoMore(null);
        }
    }

    @Override
    public void onRefresh() {
        // Reset to page 1 so showPage replaces the grid and recounts pages from there.
        pageNumber = 1;
        showProgress = false;
        requestFirstPage();
    }

    @Override
    public void onLoadMore() {
        requestNextPage();
    }
}
