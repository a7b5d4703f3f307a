/*
 * Binds HuoDongActivity's title bar from R.id.title_bar into its field, failing through
 * findRequiredView when the layout lacks that id. unbind sets the field back to null.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

public class HuoDongActivity$$ViewBinder<T extends HuoDongActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.<TitleBarView>castView(view, R.id.title_bar, "field 'title_bar'");
  }

  @Override public void unbind(T target) {
    target.title_bar = null;
  }
}
