/*
 * Wires MineFragment's views to its fields and its click handler. bind looks up each view by
 * resource id in source and stores three TextViews on the target. It routes clicks on eight views
 * to the single target.onclick method, which tells them apart by id. unbind clears only the three
 * stored fields, and the click listeners stay on the views.
 */
package com.syralin.world.commenvideo.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syralin.world.commenvideo.R;

public class MineFragment$$ViewBinder<T extends com.syralin.world.commenvideo.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener calls target, not view, so reusing
        // it does not change which handler runs.
        View view;
        // The description string names the field or method that needed this view, for the message
        // reported when the id is not found in source.
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onclick'");
        target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // dispatched, so a quick double tap starts one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_login_out, "field 'tv_login_out' and method 'onclick'");
        target.tv_login_out = finder.castView(view, R.id.tv_login_out, "field 'tv_login_out'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // From here the views are only click targets and no field keeps them, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tv_record, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_video, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_upload, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_activity, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_contact, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_other, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the views; any use of tv_login, tv_name or tv_login_out
        // after unbind sees null.
        target.tv_login = null;
        target.tv_name = null;
        target.tv_login_out = null;
    }
}
