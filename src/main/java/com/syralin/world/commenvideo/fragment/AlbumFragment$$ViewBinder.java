/*
 * Connects an AlbumFragment to its layout: bind finds the view with id main_recycleView in source
 * and stores it, cast, in the fragment's field, and unbind clears that field to drop the
 * reference.
 */
package com.syralin.world.commenvideo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.syralin.world.commenvideo.R;

public class AlbumFragment$$ViewBinder<T extends AlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_recycleView, "field 'main_recycleView'");
    target.main_recycleView = finder.castView(view, R.id.main_recycleView, "field 'main_recycleView'");
  }

  @Override public void unbind(T target) {
    target.main_recycleView = null;
  }
}
