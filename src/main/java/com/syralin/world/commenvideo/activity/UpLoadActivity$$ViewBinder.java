/*
 * Connects UpLoadActivity to its layout: bind finds the title bar and the mail text by id and
 * stores them in the activity's fields, and unbind nulls them again. No click handlers are set
 * here; the long-press handling is set by the activity itself.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.R;

public class UpLoadActivity$$ViewBinder<T extends UpLoadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.tv_mail, "field 'tv_mail'");
    target.tv_mail = finder.castView(view, R.id.tv_mail, "field 'tv_mail'");
  }

  @Override
  public void unbind(T target) {
    target.title_bar = null;
    target.tv_mail = null;
  }
}
