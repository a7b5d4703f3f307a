/*
 * Fills a category list: each row inflates item_category and shows only the category type name
 * from its bean.
 */
package com.syralin.world.commenvideo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.ClassfyData;
import com.syralin.world.commenvideo.util.ScreenUtils;

public class CategoryAdapter extends RecyclerArrayAdapter<ClassfyData.ClassfyBean> {
    private Context context;
    int screenWidth;

    public CategoryAdapter(Context context) {
        super(context);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(parent);
    }

    class CategoryViewHolder extends BaseViewHolder<ClassfyData.ClassfyBean> {

        /**
         * Looked up in the row view the BaseViewHolder constructor inflates, since field
         * initializers run after the super call.
         */
        TextView titleText = $(R.id.tv_title);

        public CategoryViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_category);
        }

        @Override
        public void setData(ClassfyData.ClassfyBean data, int position) {
            super.setData(data, position);
            // The name is set again on every bind because a recycled holder still shows the text
            // of the previous row.
            titleText.setText(data.categoryTypeName);
        }
    }
}
