// Stand-in for EasyRecyclerView's SpaceDecoration (com.jude.easyrecyclerview): even spacing between the rows and columns of a vertical list or grid.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean edges = true, start = true, headerFooter = true;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    /** Spacing at the outer edges: left and right of the outer columns, below the last row. */
    public void setPaddingEdgeSide(boolean edges) {
        this.edges = edges;
    }

    /** Spacing before the first row. */
    public void setPaddingStart(boolean start) {
        this.start = start;
    }

    /** Spacing around headers and the footer. */
    public void setPaddingHeaderFooter(boolean headerFooter) {
        this.headerFooter = headerFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.Adapter adapter = parent.getAdapter();
        int headers = 0, count = adapter.getItemCount();
        if (adapter instanceof RecyclerArrayAdapter) {
            headers = ((RecyclerArrayAdapter) adapter).getHeaderCount();
            count = ((RecyclerArrayAdapter) adapter).getCount();
        }
        int index = position - headers;
        int top = position == 0 && !start ? 0 : space;
        if (index < 0 || index >= count) { // a header or the footer
            if (headerFooter) outRect.set(edges ? space : 0, top, edges ? space : 0, 0);
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spans = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = index % spans, row = index / spans;
        if (edges) {
            outRect.left = space * (spans - column) / spans;
            outRect.right = space * (column + 1) / spans;
        } else {
            outRect.left = space * column / spans;
            outRect.right = space - space * (column + 1) / spans;
        }
        outRect.top = row == 0 && !start && (headers == 0 || !headerFooter) ? 0 : space;
        if (edges && row == (count - 1) / spans) outRect.bottom = space;
    }
}
