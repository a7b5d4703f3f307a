/*
 * Connects a DiscoverFragment to its layout: bind looks up the title text view and the recycler
 * view by id in source and casts each into the matching fragment field, while unbind sets both
 * fields back to null.
 */
package com.syralin.world.commenvideo.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.syralin.world.commenvideo.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.main_recycleView, "field 'main_recycleView'");
    target.main_recycleView = finder.castView(view, R.id.main_recycleView, "field 'main_recycleView'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.main_recycleView = null;
  }
}
