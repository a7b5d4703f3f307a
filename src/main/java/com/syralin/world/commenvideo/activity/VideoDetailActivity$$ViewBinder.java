/*
 * Connects a VideoDetailActivity to its inflated layout. bind looks up each view by id, casts it
 * into the matching field of the target, and gives the clickable ones a listener that forwards to
 * target.onclick. unbind clears the same fields so the activity stops holding the views. bind must
 * run before any of those fields are read.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syralin.world.commenvideo.R;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is ButterKnife's required lookup, so a layout without this id makes bind
    // fail instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.video_detail_player, "field 'video_detail_player' and method 'onclick'");
    target.video_detail_player = finder.castView(view, R.id.video_detail_player, "field 'video_detail_player'");
    // DebouncingOnClickListener drops a repeat tap that arrives before its debounce resets, so
    // onclick runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_thumb, "field 'tv_thumb' and method 'onclick'");
    target.tv_thumb = finder.castView(view, R.id.tv_thumb, "field 'tv_thumb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.similar_recycleView, "field 'similar_recycleView'");
    target.similar_recycleView = finder.castView(view, R.id.similar_recycleView, "field 'similar_recycleView'");
    view = finder.findRequiredView(source, R.id.sl, "field 'sl'");
    target.sl = finder.castView(view, R.id.sl, "field 'sl'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onclick'");
    target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_complain, "field 'iv_complain' and method 'onclick'");
    target.iv_complain = finder.castView(view, R.id.iv_complain, "field 'iv_complain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    // tv_down has no field; only its click listener is attached, which is why unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.tv_down, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  /**
   * Only the eight stored fields are nulled; the listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.video_detail_player = null;
    target.tv_title = null;
    target.tv_thumb = null;
    target.similar_recycleView = null;
    target.sl = null;
    target.tv_back = null;
    target.iv_complain = null;
    target.adView = null;
  }
}
