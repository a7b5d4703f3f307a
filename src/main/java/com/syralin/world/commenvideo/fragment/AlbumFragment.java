/*
 * Shows the list of album channels fetched from the server and opens an album's detail screen on
 * tap. lazyFetchData starts requestAlbums, whose success and cache callbacks parse the body into
 * AlbumData and, on code "0", replace both the albums field and the adapter's contents with the
 * same list, so a click position indexes albums directly. Pull-to-refresh calls requestAlbums
 * again after clearing showDialog, which stays false from then on, so only loads before the first
 * refresh show the progress dialog.
 */
package com.syralin.world.commenvideo.fragment;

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
import com.syralin.world.commenvideo.activity.AlbumDetailActivity;
import com.syralin.world.commenvideo.adapter.AlbumAdapter;
import com.syralin.world.commenvideo.base.BaseFragment;
import com.syralin.world.commenvideo.bean.AlbumData;
import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToastUitl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AlbumFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {


    @Bind(R.id.main_recycleView)
    EasyRecyclerView main_recycleView;

    private AlbumAdapter adapter;
    /**
     * Backs onItemClick; replaced as a whole by each accepted response rather than merged, and
     * empty until the first one arrives.
     */
    private List<AlbumData.AlbumBean> albums = new ArrayList<>();


    /**
     * Starts true and is set false by onRefresh with nothing setting it back.
     */
    private boolean showDialog = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_commen;
    }

    @Override
    protected void initView() {
        setupRecyclerView();
        main_recycleView.setRefreshListener(this);
    }

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        requestAlbums();
    }


    /**
     * 设置RecycleView属性
     */
    private void setupRecyclerView() {
        adapter = new AlbumAdapter(mContext);
        main_recycleView.setAdapterWithProgress(adapter);
        main_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // A 10dp gap converted to pixels; with the three flags on it is also applied at the side
        // edges, at the start and around header and footer.
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dp2px(mContext, 10));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(true);
        main_recycleView.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(this);
    }

    private void requestAlbums() {
        // The path is appended without a leading slash, so baseUrl has to end with one.
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryChannel";
        LogUtils.log("Album数据：" + url);
        if (showDialog) {
            startProgressDialog();
        }
        // Tagged with this fragment, the key OkGo uses to cancel requests by tag; no body is
        // attached.
        OkGo.post(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.log("Album_Data数据：" + s);
                        if (showDialog) {
                            stopProgressDialog();
                        }
                        // If Gson returns null, for instance on an empty body, reading data.code
                        // throws; the catch below takes that and any parse error, leaving the list
                        // as it was.
                        Gson gson = new GsonBuilder().create();
                        try {
                            AlbumData data = gson.fromJson(s, AlbumData.class);
                            // Code "0" marks success; any other code shows the server's msg as a
                            // toast and keeps the old list.
                            if (data.code != null && "0".equals(data.code)) {
                                albums = data.data;
                                adapter.clear();
                                adapter.addAll(albums);
                                adapter.notifyDataSetChanged();
                                // The whole list comes in one response, so the footer switches
                                // straight to the no-more layout.
                                adapter.setNoMore(R.layout.view_nomore);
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
                        // Ends the pull-to-refresh indicator so a failed refresh does not keep
                        // spinning.
                        main_recycleView.setRefreshing(false);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        LogUtils.log("Album_Data缓存数据：" + s);
                        // Unlike onSuccess, this stops the dialog whatever showDialog is, ignores
                        // a non-zero code silently and sets no no-more footer.
                        stopProgressDialog();
                        Gson gson = new GsonBuilder().create();
                        try {
                            AlbumData data = gson.fromJson(s, AlbumData.class);
                            if (data.code != null && "0".equals(data.code)) {
                                albums = data.data;
                                adapter.clear();
                                adapter.addAll(albums);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // Assumes albums and the adapter hold the same items in the same order, which holds as
        // both are filled from one data.data.
        AlbumData.AlbumBean albumBean = albums.get(position);
        String title = albumBean.title;
        AlbumData.AlbumInfo albumInfo = albumBean.special;
        String categoryId = albumInfo.categoryId;
        // Passes the album's title and four fields of its special info as string extras under
        // these keys.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("categoryId", categoryId);
        bundle.putString("albumPicture", albumInfo.albumPicture);
        bundle.putString("categoryTypeName", albumInfo.categoryTypeName);
        bundle.putString("videodesc", albumInfo.videodesc);
        startActivity(AlbumDetailActivity.class,bundle);
    }

    @Override
    public void onRefresh() {
        // Cleared before requestAlbums reads it, so this and every later request skip the progress
        // dialog.
        showDialog = false;
        requestAlbums();
    }
}
