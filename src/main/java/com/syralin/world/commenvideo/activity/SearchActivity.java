/*
 * Searches videos by title using a paged server query and lists the hits, passing the keyword to
 * the adapter. Typing only records the trimmed text in keyword. A search press or a
 * pull-to-refresh resets to page 1 and replaces the list. Reaching the list's end asks for the
 * next page, using the keyword of the results on screen, and appends it. currentPage holds the
 * next page to request: each successful response increments it, and once it passes totalPage the
 * adapter shows the no-more footer.
 */
package com.syralin.world.commenvideo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.adapter.SearchAdapter;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.ProgramInfo;
import com.syralin.world.commenvideo.bean.SearchData;
import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.util.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {
    @Bind(R.id.et_search)
    EditText et_search;
    SearchAdapter searchAdapter;
    @Bind(R.id.search_recycleView)
    EasyRecyclerView search_recycleView;
    /**
     * Rows of the current search: replaced by a first page and extended by each later page.
     */
    List<ProgramInfo> searchResults = new ArrayList<>();
    /**
     * Next page number to request, starting at 1.
     */
    private int currentPage = 1;
    /**
     * Latest trimmed text of the search field, updated on every edit. It can differ from
     * searchedKeyword until the next first-page search succeeds.
     */
    private String keyword;
    /** The keyword of the results shown; their next pages are asked for with it. */
    private String searchedKeyword;
    /**
     * Page count the server reported for the last first-page search.
     */
    private int totalPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupSearchInput();
        setupRecyclerView();
        search_recycleView.setRefreshListener(this);
        // Registers this activity as the load-more listener with view_more as the footer, so
        // onLoadMore runs when the list's end is reached.
        searchAdapter.setMore(R.layout.view_more, this);
    }

    private void setupRecyclerView() {
        searchAdapter = new SearchAdapter(mActivity);
        search_recycleView.setAdapterWithProgress(searchAdapter);
        search_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dp2px(mContext, 10.0F));
        itemDecoration.setPaddingEdgeSide(false);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        search_recycleView.addItemDecoration(itemDecoration);
    }

    private void setupSearchInput() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed text is stored here; no request is sent until the search button
                // is pressed.
                keyword = s.toString().trim();
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_search})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_search:
                // When the keyword counts as empty, only a tip toast appears and no request is
                // sent.
                if (ToolsUtils.isEmptyString(keyword)) {
                    ToastUitl.showToast(mContext.getResources().getString(R.string.search_tip));
                } else {
                    hideKeyboard();
                    // Resetting to page 1 makes the request start from the first page of results.
                    currentPage = 1;
                    searchFirstPage();
                }
                break;
        }
    }

    /**
     * Posts videoTitle, limit "10" and page as a JSON body, with limit and page sent as strings.
     * Code "0" hands the data to showResults, any other code shows the server's msg as a toast,
     * and a body Gson can't parse is only logged.
     */
    private void searchFirstPage() {
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryPage";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoTitle", keyword);
            jsonObject.put("limit", "10");
            jsonObject.put("page", currentPage + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        LogUtils.log("搜索数据：" + url + "?" + jsonString);
        // The progress dialog opened here is closed in both onSuccess and onError.
        startProgressDialog();
        OkGo.post(url)
                .requestBody(body)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String responseStr, Call call, Response response) {
                        handleResponse(responseStr, call, response);
                    }

                    public void handleResponse(String responseStr, Call call, Response response) {
                        LogUtils.log("搜索数据：" + responseStr);
                        stopProgressDialog();
                        Gson gson = new GsonBuilder()
                                .create();
                        try {
                            SearchData searchData = gson.fromJson(responseStr, SearchData.class);
                            if (searchData.code != null && "0".equals(searchData.code)) {
                                showResults(searchData.data);
                            } else {
                                ToastUitl.showToast(searchData.msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        stopProgressDialog();
                        // Also stops the pull-to-refresh spinner when the request fails.
                        search_recycleView.setRefreshing(false);
                    }
                });
    }

    /**
     * Stores the keyword that produced these results in searchedKeyword, so later pages match them
     * even if the field is edited afterwards. Example: totalPage 3 after loading page 1 gives
     * currentPage 2, so more can load. totalPage 1 gives 2 > 1 and the no-more footer.
     */
    private void showResults(SearchData.SearchBean searchBeans) {
        searchedKeyword = keyword;
        searchAdapter.setKeyword(keyword);
        totalPage = searchBeans.totalPage;
        searchResults = searchBeans.list;
        searchAdapter.clear();
        searchAdapter.addAll(searchResults);
        searchAdapter.notifyDataSetChanged();
        currentPage++;
        if (totalPage < currentPage) {
            searchAdapter.setNoMore(R.layout.view_nomore);
        }
    }

    /**
     * Same request as searchFirstPage for the current page and the shown results' keyword, but
     * results go after the existing ones.
     */
    private void fetchNextPage() {
        // Differs from searchFirstPage only in sending searchedKeyword, appending the results, and
        // leaving the refresh spinner alone on error.
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryPage";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoTitle", searchedKeyword);
            jsonObject.put("limit", "10");
            jsonObject.put("page", currentPage + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        LogUtils.log("搜索数据：" + url + "?" + jsonString);
        startProgressDialog();
        OkGo.post(url)
                .requestBody(body)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String responseStr, Call call, Response response) {
                        handleResponse(responseStr, call, response);
                    }

                    public void handleResponse(String responseStr, Call call, Response response) {
                        LogUtils.log("搜索数据：" + responseStr);
                        stopProgressDialog();
                        Gson gson = new GsonBuilder()
                                .create();
                        try {
                            SearchData searchData = gson.fromJson(responseStr, SearchData.class);
                            if (searchData.code != null && "0".equals(searchData.code)) {
                                appendResults(searchData.data);
                            } else {
                                ToastUitl.showToast(searchData.msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure currentPage is left unchanged, so the next load-more asks for
                        // the same page again.
                        stopProgressDialog();
                    }
                });
    }

    /**
     * Adds the page's items to the adapter and to searchResults, then advances currentPage as
     * showResults does. For example, with totalPage 3, appending page 3 makes currentPage 4 and
     * shows the no-more footer.
     */
    private void appendResults(SearchData.SearchBean searchBeans) {
        List<ProgramInfo> entities = searchBeans.list;
        searchAdapter.addAll(entities);
        searchResults.addAll(entities);
        searchAdapter.notifyDataSetChanged();
        currentPage++;
        if (totalPage < currentPage) {
            searchAdapter.setNoMore(R.layout.view_nomore);
        }
    }

    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; the keyboard is then left as it is.
        if (im != null) {
            // Uses the decor view's window token, so the keyboard hides whichever field has focus.
            im.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the search from page 1 with the field's current text, without
        // the empty-keyword check the search button makes.
        currentPage = 1;
        searchFirstPage();
    }

    @Override
    public void onLoadMore() {
        fetchNextPage();
    }
}
