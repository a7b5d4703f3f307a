/*
 * Binds LogoActivity's single image view: bind looks up iv_logo by id and casts it into the target
 * field, and unbind sets that field back to null.
 */
package com.syralin.world.commenvideo.activity;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.R;

public class LogoActivity$$ViewBinder<T extends LogoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.iv_logo = finder.castView(finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'"), R.id.iv_logo, "field 'iv_logo'");
  }

  @Override public void unbind(T target) {
    target.iv_logo = null;
  }
}
