/*
 * Connects CommenMoreActivity to its layout. bind looks up title_bar and more_recycleView by id as
 * required views and casts them to the field types, and unbind sets both back to null so the
 * activity keeps no references to those views.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

public class CommenMoreActivity$$ViewBinder<T extends CommenMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.more_recycleView, "field 'more_recycleView'");
    target.more_recycleView = finder.castView(view, R.id.more_recycleView, "field 'more_recycleView'");
  }

  @Override
  public void unbind(T target) {
    target.title_bar = null;
    target.more_recycleView = null;
  }
}
