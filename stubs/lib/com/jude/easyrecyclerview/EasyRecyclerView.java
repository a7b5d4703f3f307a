// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): a RecyclerView in a SwipeRefreshLayout, with a progress view until data comes.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final RecyclerView recycler;
    private final SwipeRefreshLayout refresh;
    private final ProgressBar progress;
    private RecyclerView.Adapter adapter;

    /** A data change (a whole one, or any once items are there) ends the progress view and the spinner. */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { progress.setVisibility(GONE); refresh.setRefreshing(false); }
        @Override public void onItemRangeChanged(int start, int count) { onItemRange(); }
        @Override public void onItemRangeInserted(int start, int count) { onItemRange(); }
        @Override public void onItemRangeRemoved(int start, int count) { onItemRange(); }
        private void onItemRange() { if (!isEmpty()) onChanged(); }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        refresh = new SwipeRefreshLayout(context) {
            // A wrap_content list (e.g. nested in a row) takes its content's height. In a scroll view
            // (UNSPECIFIED) the spec's size is dropped: on API 23+ the list would stop filling there.
            @Override public void onMeasure(int widthSpec, int heightSpec) {
                int mode = MeasureSpec.getMode(heightSpec);
                if (mode != MeasureSpec.EXACTLY) {
                    recycler.measure(widthSpec, mode == MeasureSpec.UNSPECIFIED
                            ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightSpec);
                    heightSpec = MeasureSpec.makeMeasureSpec(recycler.getMeasuredHeight(), MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        refresh.setEnabled(false);
        refresh.addView(recycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(refresh, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the progress view until the adapter's data first changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        recycler.setAdapter(adapter);
        progress.setVisibility(isEmpty() ? VISIBLE : GONE);
    }

    /** No items, headers and footer left out. */
    private boolean isEmpty() {
        return adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() == 0 : adapter.getItemCount() == 0;
    }

    /** On a grid, headers and the footer of a RecyclerArrayAdapter take a whole row. */
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        if (manager instanceof GridLayoutManager && adapter instanceof RecyclerArrayAdapter) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final RecyclerArrayAdapter list = (RecyclerArrayAdapter) adapter;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    int i = position - list.getHeaderCount();
                    return i >= 0 && i < list.getCount() ? 1 : grid.getSpanCount();
                }
            });
        }
        recycler.setLayoutManager(manager);
    }

    /** Adds an item decoration. */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    /** Scrolls to the adapter position. */
    public void scrollToPosition(int position) {
        recycler.scrollToPosition(position);
    }

    /** Shows or ends the pull-to-refresh spinner. */
    public void setRefreshing(boolean refreshing) {
        refresh.setRefreshing(refreshing);
    }

    /** Turns pull-to-refresh on. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refresh.setEnabled(true);
        refresh.setOnRefreshListener(listener);
    }
}
