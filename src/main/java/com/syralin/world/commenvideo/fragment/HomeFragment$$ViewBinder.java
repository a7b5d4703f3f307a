/*
 * Connects a HomeFragment to its layout: bind finds the view with id home_recycleView in source
 * and casts it into the fragment's field, and unbind nulls that field again.
 */
package com.syralin.world.commenvideo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.syralin.world.commenvideo.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_recycleView, "field 'home_recycleView'");
    target.home_recycleView = finder.castView(view, R.id.home_recycleView, "field 'home_recycleView'");
  }

  @Override public void unbind(T target) {
    target.home_recycleView = null;
  }
}
