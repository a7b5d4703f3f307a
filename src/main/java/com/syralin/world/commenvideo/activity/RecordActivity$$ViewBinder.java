/*
 * Wires a RecordActivity to its inflated layout. bind looks up each view by resource id, stores it
 * in the matching activity field, and sends clicks on the select-all and delete buttons to the
 * activity's onclick. unbind clears the fields again. bind has to run before the activity reads
 * any of these fields, and a required id missing from the layout makes the lookup throw instead of
 * leaving a field null.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syralin.world.commenvideo.R;

public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.myList, "field 'myList'");
    target.myList = finder.castView(view, R.id.myList, "field 'myList'");
    view = finder.findRequiredView(source, R.id.rl_editor, "field 'rl_editor'");
    target.rl_editor = finder.castView(view, R.id.rl_editor, "field 'rl_editor'");
    view = finder.findRequiredView(source, R.id.record_recycleView, "field 'record_recycleView'");
    target.record_recycleView = finder.castView(view, R.id.record_recycleView, "field 'record_recycleView'");
    view = finder.findRequiredView(source, R.id.view_empyt, "field 'view_empyt'");
    // view_empyt is kept as a plain View, so it needs no cast.
    target.view_empyt = view;
    view = finder.findRequiredView(source, R.id.tv_select_all, "method 'onclick'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay on their
    // views.
    target.title_bar = null;
    target.myList = null;
    target.rl_editor = null;
    target.record_recycleView = null;
    target.view_empyt = null;
  }
}
