// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview): items plus headers and a load-more footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /** A header row: its view is made once per holder and bound on each show. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        /** position counts among the items, headers left out. */
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOTER = -1; // headers are -2, -3, ...
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnLoadMoreListener moreListener;
    private int moreLayout, endLayout;
    private View endView;
    /** asked: onLoadMore was called and no data came since; ended: no more to ask for. */
    private boolean asked, ended;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    /** Makes the holder of an item row; the capital O keeps it apart from onCreateViewHolder below. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** Header count. */
    public int getHeaderCount() {
        return headers.size();
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    /** Item count, headers and footer left out. */
    public int getCount() {
        return items.size();
    }

    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
        if (!collection.isEmpty()) asked = ended = false;
        notifyDataSetChanged();
    }

    /** Removes every item. */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /** Shows the footer layout and calls onLoadMore when it comes into view. */
    public void setMore(int layout, OnLoadMoreListener listener) {
        Object before = footer();
        moreLayout = layout;
        moreListener = listener;
        footerChanged(before);
    }

    /** Ends the loading: the footer shows this layout and asks no more until data is added. */
    public void setNoMore(int layout) {
        end(layout, null);
    }

    /** Ends the loading with this view as the footer (none for null). */
    public void setNoMore(View view) {
        end(0, view);
    }

    private void end(int layout, View view) {
        Object before = footer();
        endLayout = layout;
        endView = view;
        ended = true;
        footerChanged(before);
    }

    /** Notifies the footer's change alone, so that it does not count as a data change. */
    private void footerChanged(Object before) {
        Object after = footer();
        int position = headers.size() + items.size();
        if (before == null && after != null) notifyItemInserted(position);
        else if (before != null && after == null) notifyItemRemoved(position);
        else if (before != null) notifyItemChanged(position);
    }

    /** What the footer shows: a View, a layout id, or null for no footer. */
    private Object footer() {
        if (items.isEmpty()) return null;
        if (ended) return endView != null ? endView : endLayout != 0 ? (Object) endLayout : null;
        return moreLayout != 0 ? (Object) moreLayout : null;
    }

    @Override public int getItemCount() {
        return headers.size() + items.size() + (footer() != null ? 1 : 0);
    }

    @Override public int getItemViewType(int position) {
        if (position < headers.size()) return -2 - position;
        return position - headers.size() < items.size() ? 0 : TYPE_FOOTER;
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) return new BaseViewHolder(fullWidth(new FrameLayout(context)));
        if (viewType < TYPE_FOOTER) return new BaseViewHolder(fullWidth(headers.get(-2 - viewType).onCreateView(parent)));
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (clickListener != null && position >= 0 && position < items.size()) clickListener.onItemClick(position);
            }
        });
        return holder;
    }

    private static View fullWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            int index = position - headers.size();
            holder.setData(items.get(index), index);
        } else if (type < TYPE_FOOTER) {
            headers.get(-2 - type).onBindView(holder.itemView);
        } else {
            bindFooter((FrameLayout) holder.itemView);
        }
    }

    private void bindFooter(FrameLayout footer) {
        Object content = footer();
        if (!content.equals(footer.getTag())) {
            footer.removeAllViews();
            if (content instanceof View) {
                View view = (View) content;
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                footer.addView(view);
            } else {
                LayoutInflater.from(context).inflate((Integer) content, footer);
            }
            footer.setTag(content);
        }
        if (!ended && !asked && moreListener != null) {
            asked = true;
            // Posted: the listener may change the data, which is not allowed during a layout.
            footer.post(new Runnable() {
                @Override public void run() {
                    moreListener.onLoadMore();
                }
            });
        }
    }
}
