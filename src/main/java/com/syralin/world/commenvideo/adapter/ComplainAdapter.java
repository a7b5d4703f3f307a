/*
 * Lists complaint reasons, showing each title and marking the selected ones. The ischeck flag on
 * each ComplainInfo decides both the tick icon and the row background. Selection lives in the data
 * objects, so changing it means updating the flag and rebinding the row.
 */
package com.syralin.world.commenvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.ComplainInfo;
import com.syralin.world.commenvideo.util.ScreenUtils;

public class ComplainAdapter extends RecyclerArrayAdapter<ComplainInfo> {
    private Context context;
    int screenWidth;

    public ComplainAdapter(Context context) {
        super(context);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ComplainViewHolder(parent);
    }

    class ComplainViewHolder extends BaseViewHolder<ComplainInfo> {

        ImageView checkIcon = $(R.id.iv_check);
        TextView titleText = $(R.id.tv_title);
        RelativeLayout itemLayout = $(R.id.rl_complain);

        public ComplainViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_complain);
        }

        @Override
        public void setData(ComplainInfo data, int position) {
            super.setData(data, position);
            titleText.setText(data.title);
            boolean ischeck = data.ischeck;
            // Both branches set the icon and the background so a recycled row never keeps the
            // checked look of an earlier item; a checked row shows the tick on color_f1fbff, an
            // unchecked one hides the tick with GONE on toast_white.
            if (ischeck) {
                checkIcon.setVisibility(View.VISIBLE);
                itemLayout.setBackgroundResource(R.color.color_f1fbff);
            } else {
                checkIcon.setVisibility(View.GONE);
                itemLayout.setBackgroundResource(R.color.toast_white);
            }
        }
    }
}
