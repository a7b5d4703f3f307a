/*
 * Each tab page gets a fixed set-up order: the context is kept in onAttach, and the view is
 * inflated and bound in onCreateView before initView and setEvent run. Both onActivityCreated
 * (page visible when created) and onHiddenChanged (page shown later) lead to fetchOnce. The
 * fetched flag limits lazyFetchData to one call per fragment instance.
 */
package com.syralin.world.commenvideo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.widget.dialog.LoadingDialog;

/**
 * Base tab page: inflates getLayoutResource(), binds the views, runs initView and setEvent, and
 * runs lazyFetchData once, the first time the page is shown (tabs are added, then hidden/shown).
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * Set before lazyFetchData runs and never reset, so showing the page again does not reload it.
     */
    private boolean fetched;

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected void setEvent() {
    }

    protected void lazyFetchData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        initView();
        setEvent();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page added hidden does not fetch here; it waits for onHiddenChanged.
        if (!isHidden()) {
            fetchOnce();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getView() is null before onCreateView, so a page shown that early does not fetch here;
        // onActivityCreated covers that case.
        if (!hidden && getView() != null) {
            fetchOnce();
        }
    }

    private void fetchOnce() {
        if (!fetched) {
            fetched = true;
            lazyFetchData();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // Uses the context kept in onAttach, so the fragment must be attached.
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startProgressDialog() {
        LoadingDialog.showDefault(mContext);
    }

    public void stopProgressDialog() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view goes, while the fragment itself may live on.
        ButterKnife.unbind(this);
    }
}
