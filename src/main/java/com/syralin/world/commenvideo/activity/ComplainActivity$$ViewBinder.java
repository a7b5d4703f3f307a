/*
 * Hooks ComplainActivity up to its layout for ButterKnife. bind finds the title bar, the
 * report-type list and the text box by id and stores them in the activity's fields. It routes the
 * submit button to onclick through a debouncing listener. unbind sets the three fields back to
 * null.
 */
package com.syralin.world.commenvideo.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

public class ComplainActivity$$ViewBinder<T extends ComplainActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.<TitleBarView>castView(view, R.id.title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.complain_recycleViMew, "field 'complain_recycleViMew'");
    target.complain_recycleViMew = finder.<EasyRecyclerView>castView(view, R.id.complain_recycleViMew, "field 'complain_recycleViMew'");
    view = finder.findRequiredView(source, R.id.et_complain, "field 'et_complain'");
    target.et_complain = finder.<EditText>castView(view, R.id.et_complain, "field 'et_complain'");
    // The submit view is only needed for its listener and is not stored in a field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_submission, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onclick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.title_bar = null;
    target.complain_recycleViMew = null;
    target.et_complain = null;
  }
}
