/*
 * Shows the video categories as a three-column grid and opens the detail screen for the one
 * tapped. initView sets the title and builds the recycler and its adapter. loadData then posts one
 * JSON request, and its success callback replaces both the categories field and the adapter
 * contents with the server's list. onItemClick reads from categories, so it relies on that field
 * staying in the same order as the adapter.
 */
package com.syralin.world.commenvideo.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.adapter.CategoryAdapter;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.ClassfyData;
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

public class CategoryActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener{

    @Bind(R.id.category_recycleViMew)
    EasyRecyclerView category_recycleViMew;
    @Bind(R.id.title_bar)
    TitleBarView title_bar;

    private CategoryAdapter categoryAdapter;
    /**
     * Holds the same items in the same order as the adapter after each successful load, and is
     * empty until the first reply arrives.
     */
    private List<ClassfyData.ClassfyBean> categories = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar.setText(mContext.getResources().getString(R.string.category));
        setupRecycler();
    }


    @Override
    public void loadData() {
        super.loadData();
        requestCategories();
    }

    private void setupRecycler(){
        categoryAdapter = new CategoryAdapter(mContext);
        category_recycleViMew.setAdapterWithProgress(categoryAdapter);
        category_recycleViMew.setLayoutManager(new GridLayoutManager(mContext,3));
        // The gap is ScreenUtils.dip2px(10) cast down to int. The flags below apply it at the
        // outer edges, at the start and around headers and footers, as well as between cells.
        SpaceDecoration itemDecoration=new SpaceDecoration((int) ScreenUtils.dip2px(mContext,10.0F));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(true);
        category_recycleViMew.addItemDecoration(itemDecoration);//重点，实现了间隔
        categoryAdapter.setOnItemClickListener(this);
    }

    private void requestCategories(){
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryHomeCategoryNameMenu";
        JSONObject jsonObject = new JSONObject();
        // No fields are put, so the body sent is the empty object {}.
        String content = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        LogUtils.log("category数据：" + url + "?" + content);
        startProgressDialog();
        // Tagging with this activity lets every call made here be cancelled together through OkGo
        // by that tag.
        OkGo.post(url).requestBody(body).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                LogUtils.log("category数据：" + body);
                // The dialog is stopped before parsing, so a body that fails to parse still clears
                // it.
                stopProgressDialog();
                Gson gson = new GsonBuilder().create();
                // A null result from an empty body, or malformed JSON, ends in the catch and only
                // prints the trace; the grid stays as it was.
                try {
                    ClassfyData materialCategoryData = gson.fromJson(body, ClassfyData.class);
                    // Only code "0" counts as success; any other code shows the server's msg and
                    // leaves the grid unchanged.
                    if (materialCategoryData.code != null && "0".equals(materialCategoryData.code)) {
                        categories = materialCategoryData.entiy;
                        categoryAdapter.clear();
                        categoryAdapter.addAll(categories);
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        ToastUitl.showToast(materialCategoryData.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                stopProgressDialog();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // position indexes categories, which matches the adapter's order. The id and name go to
        // CategoryDetailActivity under the same keys it reads from its intent.
        ClassfyData.ClassfyBean category = categories.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("categoryId",category.categoryId);
        bundle.putString("categoryTypeName",category.categoryTypeName);
        startActivity(CategoryDetailActivity.class,bundle);
    }
}
