/*
 * Connects LoginActivity's layout to its fields and click handler. bind looks up each view by id
 * in the source and casts it into the matching target field. For four ids it also attaches a
 * listener that forwards every tap to target.onclick. unbind clears the five fields again, so the
 * fields are only usable between the two calls.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syralin.world.commenvideo.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, so a layout lacking any of
    // these views breaks binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_login_bottom, "field 'tv_login_bottom' and method 'onclick'");
    target.tv_login_bottom = finder.castView(view, R.id.tv_login_bottom, "field 'tv_login_bottom'");
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a quick
    // double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.et_mail = finder.castView(finder.findRequiredView(source, R.id.et_mail, "field 'et_mail'"), R.id.et_mail, "field 'et_mail'");
    view = finder.findRequiredView(source, R.id.ll_regist_resend_code, "field 'll_regist_resend_code' and method 'onclick'");
    target.ll_regist_resend_code = finder.castView(view, R.id.ll_regist_resend_code, "field 'll_regist_resend_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tv_regist_time = finder.castView(finder.findRequiredView(source, R.id.tv_regist_time, "field 'tv_regist_time'"), R.id.tv_regist_time, "field 'tv_regist_time'");
    target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
    // tv_login and tv_back have no field in the target, so their views are looked up only to hang
    // the click listener on them.
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_login_bottom = null;
    target.et_mail = null;
    target.ll_regist_resend_code = null;
    target.tv_regist_time = null;
    target.et_code = null;
  }
}
