/*
 * Binds the three annotated views of the web page screen by finding each id in the given source
 * and casting it to the field's type, then clears them again on unbind. findRequiredView fails
 * with the quoted field name when an id is absent from the inflated layout.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.progress_horizontal, "field 'progress_horizontal'");
    target.progress_horizontal = finder.castView(view, R.id.progress_horizontal, "field 'progress_horizontal'");
  }

  /**
   * Nulling the fields drops the activity's references to the views once unbinding happens.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.title_bar = null;
    target.progress_horizontal = null;
  }
}
