/*
 * Binds CategoryActivity's two @Bind fields: bind finds each required view by id in source, casts
 * it to the field's type and stores it on target, and unbind sets both fields back to null. The
 * quoted field names serve to name the field in the error raised for a missing or mistyped view.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.category_recycleViMew, "field 'category_recycleViMew'");
    target.category_recycleViMew = finder.castView(view, R.id.category_recycleViMew, "field 'category_recycleViMew'");
  }

  @Override
  public void unbind(T target) {
    target.title_bar = null;
    target.category_recycleViMew = null;
  }
}
