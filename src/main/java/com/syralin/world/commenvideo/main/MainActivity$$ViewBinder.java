/*
 * Binds MainActivity's tab bar and content container by id, reporting the field name if either
 * view is missing, and clears both fields on unbind.
 */
package com.syralin.world.commenvideo.main;

import android.view.View;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.fl_body, "field 'fl_body'");
        target.fl_body = finder.castView(view, R.id.fl_body, "field 'fl_body'");
    }

    @Override
    public void unbind(T target) {
        target.tabLayout = null;
        target.fl_body = null;
    }
}
