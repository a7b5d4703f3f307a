/*
 * Binds BannerView's five view fields by resource id and clears them again on unbind. bind looks
 * up each id in source through the finder, which fails when a required view is missing, and casts
 * the view to the field's declared type. The quoted field names appear in those failure messages.
 */
package com.syralin.world.commenvideo.widget.view;

import android.view.View;

import com.syralin.world.commenvideo.R;

public class BannerView$$ViewBinder<T extends com.syralin.world.commenvideo.widget.view.BannerView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_banner, "field 'part_banner'");
    target.part_banner = finder.castView(view, R.id.part_banner, "field 'part_banner'");
    view = finder.findRequiredView(source, R.id.fragment_view_pager, "field 'fragment_view_pager'");
    target.fragment_view_pager = finder.castView(view, R.id.fragment_view_pager, "field 'fragment_view_pager'");
    view = finder.findRequiredView(source, R.id.ll_advert_dots, "field 'll_advert_dots'");
    target.ll_advert_dots = finder.castView(view, R.id.ll_advert_dots, "field 'll_advert_dots'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
    view = finder.findRequiredView(source, R.id.iv_home_cateory, "field 'iv_home_cateory'");
    target.iv_home_cateory = finder.castView(view, R.id.iv_home_cateory, "field 'iv_home_cateory'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null drops the target's references to the inflated views.
    target.part_banner = null;
    target.fragment_view_pager = null;
    target.ll_advert_dots = null;
    target.ll_search = null;
    target.iv_home_cateory = null;
  }
}
