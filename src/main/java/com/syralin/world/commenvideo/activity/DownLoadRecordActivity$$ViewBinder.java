/*
 * Binds DownLoadRecordActivity's title bar, sliding list, editor bar, record recycler view and
 * empty-state view into its fields. Both the select-all and the delete button go to one onclick
 * method, which tells them apart by view id. Each button gets its own DebouncingOnClickListener.
 * unbind nulls the five fields; the buttons are never stored, so they need no clearing.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.widget.view.SlidingItemListView;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

public class DownLoadRecordActivity$$ViewBinder<T extends DownLoadRecordActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.<TitleBarView>castView(view, R.id.title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.myList, "field 'myList'");
    target.myList = finder.<SlidingItemListView>castView(view, R.id.myList, "field 'myList'");
    view = finder.findRequiredView(source, R.id.rl_editor, "field 'rl_editor'");
    target.rl_editor = finder.<RelativeLayout>castView(view, R.id.rl_editor, "field 'rl_editor'");
    view = finder.findRequiredView(source, R.id.record_recycleView, "field 'record_recycleView'");
    target.record_recycleView = finder.<EasyRecyclerView>castView(view, R.id.record_recycleView, "field 'record_recycleView'");
    view = finder.findRequiredView(source, R.id.view_empyt, "field 'view_empyt'");
    // The empty view is kept as a plain View, so no cast is needed.
    target.view_empyt = view;
    view = finder.findRequiredView(source, R.id.tv_select_all, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onclick(v);
      }
    });
    // Reusing the local variable does not affect select-all, whose listener is already attached to
    // its own view.
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onclick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.title_bar = null;
    target.myList = null;
    target.rl_editor = null;
    target.record_recycleView = null;
    target.view_empyt = null;
  }
}
