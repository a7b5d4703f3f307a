/*
 * Binds ContactUsActivity's title bar and mail text view by id into its fields, failing through
 * findRequiredView if either id is missing from the layout. unbind sets both fields to null.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

public class ContactUsActivity$$ViewBinder<T extends ContactUsActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.<TitleBarView>castView(view, R.id.title_bar, "field 'title_bar'");
    // No click is bound to tv_mail here; its long-press listener is set in the activity's
    // initView.
    view = finder.findRequiredView(source, R.id.tv_mail, "field 'tv_mail'");
    target.tv_mail = finder.<TextView>castView(view, R.id.tv_mail, "field 'tv_mail'");
  }

  @Override public void unbind(T target) {
    target.title_bar = null;
    target.tv_mail = null;
  }
}
