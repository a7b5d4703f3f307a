/*
 * Shows one video album. Its header (title, background image, category, description) comes from
 * Intent extras, and a paged program list comes from the server. Each page is a POST with the JSON
 * body limit 10, the page number and categoryId. The first page replaces the adapter's contents
 * and later pages append to them. The page field always holds the next page to ask for and rises
 * only after a successful load. Pull-to-refresh resets it to 1, and the adapter's load-more footer
 * asks for the following page. setEvent uses the adapter that initView creates, so initView must
 * run first.
 */
package com.syralin.world.commenvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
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
import com.syralin.world.commenvideo.adapter.HomeSubAdapter;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.CategoryData;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.util.ToolsUtils;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 视频专辑分类页
 */
public class AlbumDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {
    @Bind(R.id.album_recycleView)
    EasyRecyclerView album_recycleView;
    @Bind(R.id.title_bar)
    TitleBarView title_bar;
    @Bind(R.id.iv_album_bg)
    ImageView iv_album_bg;
    @Bind(R.id.tv_category)
    TextView tv_category;
    @Bind(R.id.tv_desc)
    TextView tv_desc;

    /**
     * Points to the first page's response list after a refresh, and appendList adds later pages to
     * it so it matches the adapter's contents.
     */
    private List<ProgramInfo> dataList = new ArrayList<>();
    private String albumTitle;
    private String categoryId;
    private String categoryTypeName;
    private String albumPicture;
    private String videoDesc;

    /**
     * Next page to request, starting at 1. It is sent as a string in the request body.
     */
    private int page = 1;
    /**
     * Page count from the latest response. The no-more check compares it with page.
     */
    private int totalPage;
    /**
     * Only onRefresh sets this to false, so the blocking progress dialog appears only for the
     * first load.
     */
    private boolean showProgress = true;
    private HomeSubAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_albumdetail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        albumTitle = intent.getStringExtra("title");
        categoryId = intent.getStringExtra("categoryId");
        albumPicture = intent.getStringExtra("albumPicture");
        categoryTypeName = intent.getStringExtra("categoryTypeName");
        videoDesc = intent.getStringExtra("videodesc");
        title_bar.setText(albumTitle);
        ToolsUtils.loadImage(mContext, iv_album_bg, albumPicture);
        tv_category.setText(categoryTypeName);
        tv_desc.setText(videoDesc);
        initRecyclerView();
    }

    /**
     * 初始化适配器
     */
    private void initRecyclerView() {
        adapter = new HomeSubAdapter(mActivity,4);
        // The progress variant keeps a loading view on screen until the adapter receives data.
        album_recycleView.setAdapterWithProgress(adapter);
        album_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // 10dp is converted to pixels so the spacing is the same on all screen densities. The
        // setters below also add it on the edges, the start, and around header and footer.
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dp2px(mContext, 10.0F));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(true);
        album_recycleView.addItemDecoration(itemDecoration);
    }

    @Override
    public void loadData() {
        super.loadData();
        requestFirstPage();
    }

    @Override
    public void setEvent() {
        super.setEvent();
        album_recycleView.setRefreshListener(this);
        // Registers this activity as the load-more listener, with view_more as the footer. adapter
        // must already exist.
        adapter.setMore(R.layout.view_more, this);
    }

    // -------------------------请求第一页--------------------------------
    private void requestFirstPage() {
        String resUrl = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryPage";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", "10");
            jsonObject.put("page", ""+page);
            jsonObject.put("categoryId",categoryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String resString = jsonObject.toString();
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, resString);

        LogUtils.log("category数据：" + resUrl + "?" + resString);

        if (showProgress) {
            startProgressDialog();
        }
        OkGo.post(resUrl)
                .requestBody(requestBody)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseFirstPage(result,call,response);
                    }
                    public void parseFirstPage(String result, Call call, Response response){
                        LogUtils.log("category数据：" + result);
                        if (showProgress) {
                            stopProgressDialog();
                        }
                        Gson gson = new GsonBuilder().create();
                        try{
                            CategoryData categoryData = gson.fromJson(result, CategoryData.class);
                            // Only code "0" counts as success. Any other code shows the server's
                            // msg. Bad JSON or a null data field throws inside the try, which logs
                            // the error and leaves the list as it was.
                            if(categoryData.code!=null && "0".equals(categoryData.code) ){
                                refreshList(categoryData.data);
                            }else{
                                ToastUitl.showToast(categoryData.msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (showProgress) {
                            stopProgressDialog();
                        }
                        // Stops the pull-to-refresh spinner on failure. page is unchanged, so the
                        // next attempt asks for the same page again.
                        album_recycleView.setRefreshing(false);
                    }
                });

    }

    /**
     * 刷新列表
     */
    private void refreshList(CategoryData.CategoryBean categoryBean) {
        totalPage = categoryBean.totalPage;
        dataList = categoryBean.list;

        // Clearing before addAll makes a refresh replace the rows instead of adding duplicates.
        adapter.clear();
        adapter.addAll(dataList);
        adapter.notifyDataSetChanged();
        // Example: with totalPage 3, page goes 1→2 and more stays enabled. After the third page,
        // page is 4, and 3<4 turns on the no-more footer. With totalPage 1 or 0, the footer
        // appears right after the first load.
        page += 1;
        //开始判断是否存在下一页
        if(totalPage<page){
            adapter.setNoMore(R.layout.view_nomore);
        }
    }

    // -------------------------请求下一页--------------------------------
    private void requestNextPage() {
        String resUrl = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryPage";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", "10");
            jsonObject.put("page", ""+page);
            jsonObject.put("categoryId",categoryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String resString = jsonObject.toString();
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, resString);

        LogUtils.log("category数据：" + resUrl + "?" + resString);

        OkGo.post(resUrl)
                .requestBody(requestBody)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseNextPage(result,call,response);
                    }
                    public void parseNextPage(String result, Call call, Response response){
                        LogUtils.log("category数据：" + result);
                        Gson gson = new GsonBuilder().create();
                        try{
                            CategoryData categoryData = gson.fromJson(result, CategoryData.class);
                            if(categoryData.code!=null && "0".equals(categoryData.code) ){
                                appendList(categoryData.data);
                            }else{
                                ToastUitl.showToast(categoryData.msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 追加列表
     */
    private void appendList(CategoryData.CategoryBean categoryBean) {
        List<ProgramInfo> appendList = categoryBean.list;
        // Adds the new rows to both the adapter and dataList, so the two stay the same.
        adapter.addAll(appendList);
        dataList.addAll(appendList);
        adapter.notifyDataSetChanged();
        // Uses the totalPage from the first page, because this method never updates it.
        page += 1;
        //开始判断是否存在下一页
        if(totalPage<page){
            adapter.setNoMore(R.layout.view_nomore);
        }
    }


    @Override
    public void onRefresh() {
        // Restarts paging at 1. The refreshed list replaces the old one, and the next load-more
        // asks for page 2.
        page = 1;
        showProgress = false;
        requestFirstPage();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page stored in page, which is the first one not yet loaded.
        requestNextPage();

    }
}
