/*
 * Looks up the view with id title_bar in the source, casts it and stores it in the activity's
 * title_bar field. A missing view makes findRequiredView fail. unbind clears the field again.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
  }

  @Override
  public void unbind(T target) {
    target.title_bar = null;
  }
}
