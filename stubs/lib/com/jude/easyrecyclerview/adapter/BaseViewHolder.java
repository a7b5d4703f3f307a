// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview): a row holder that binds one item.
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Inflates the layout for a row of parent. */
    public BaseViewHolder(ViewGroup parent, int layout) {
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /** Finds a view of the row. */
    @SuppressWarnings("unchecked")
    public <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    /** Binds the item at position; subclasses fill their views. */
    public void setData(T data, int position) {
    }
}
