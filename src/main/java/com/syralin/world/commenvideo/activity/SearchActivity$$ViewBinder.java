/*
 * Connects SearchActivity to its layout. bind finds the search field and result list by id and
 * stores them in the activity. Clicks on the back and search buttons both go to the activity's
 * single onclick, which tells them apart by view id. unbind nulls the two stored views.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syralin.world.commenvideo.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.search_recycleView, "field 'search_recycleView'");
    target.search_recycleView = finder.castView(view, R.id.search_recycleView, "field 'search_recycleView'");
    // The description string only labels the target in the error raised when the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_search = null;
    target.search_recycleView = null;
  }
}
