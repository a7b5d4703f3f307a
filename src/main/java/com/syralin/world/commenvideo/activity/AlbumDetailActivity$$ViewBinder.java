/*
 * Fills AlbumDetailActivity's five annotated view fields: the title bar, the background image, the
 * category and description texts, and the recycler view. Each field is looked up by id, checked as
 * required and cast to the field's type. bind must run before the activity reads these fields,
 * because each field stays null until it does.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.R;

public class AlbumDetailActivity$$ViewBinder<T extends AlbumDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.iv_album_bg, "field 'iv_album_bg'");
    target.iv_album_bg = finder.castView(view, R.id.iv_album_bg, "field 'iv_album_bg'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = finder.castView(view, R.id.tv_category, "field 'tv_category'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.album_recycleView, "field 'album_recycleView'");
    target.album_recycleView = finder.castView(view, R.id.album_recycleView, "field 'album_recycleView'");
  }

  /**
   * Clears every bound field so the activity no longer points to the old views.
   */
  @Override
  public void unbind(T target) {
    target.title_bar = null;
    target.iv_album_bg = null;
    target.tv_category = null;
    target.tv_desc = null;
    target.album_recycleView = null;
  }
}
