/*
 * Hosts the app's four main screens under a bottom tab bar. initTabs builds one tab entry per
 * title, pairing each title with the selected and unselected icon arrays by index, then shows tab
 * 0. Each tab selection runs showFragment, which hides every fragment created so far. It then adds
 * the chosen fragment to fl_body on first use, or shows it again, so each one is created once and
 * kept alive while hidden. The back key goes through a two-press exit check based on
 * lastBackPressTime.
 */
package com.syralin.world.commenvideo.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.TabEntity;
import com.syralin.world.commenvideo.fragment.AlbumFragment;
import com.syralin.world.commenvideo.fragment.DiscoverFragment;
import com.syralin.world.commenvideo.fragment.HomeFragment;
import com.syralin.world.commenvideo.fragment.MineFragment;
import com.syralin.world.commenvideo.util.ToastUitl;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private HomeFragment homeFragment;
    private AlbumFragment albumFragment;
    private DiscoverFragment discoverFragment;
    private MineFragment mineFragment;
    @Bind(R.id.tab_layout)
    public CommonTabLayout tabLayout;
    @Bind(R.id.fl_body)
    FrameLayout fl_body;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Both icon arrays are indexed by tab position and need at least as many entries as tabTitles,
     * because initTabs reads them with the title index.
     */
    private int[] unselectedIcons = {R.drawable.ic_maintab_unhome, R.drawable.ic_maintab_unalbum,
            R.drawable.ic_maintab_undiscover, R.drawable.ic_maintab_unmine};
    private int[] selectedIcons = {R.drawable.ic_maintab_home, R.drawable.ic_maintab_album,
            R.drawable.ic_maintab_discover, R.drawable.ic_maintab_mine};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTabs();
    }

    /**
     * 底部选项卡
     */
    private void initTabs() {
        tabTitles.add(mContext.getResources().getString(R.string.Home));
        tabTitles.add(mContext.getResources().getString(R.string.Album));
        tabTitles.add(mContext.getResources().getString(R.string.Discover));
        tabTitles.add(mContext.getResources().getString(R.string.Mine));
        // Four titles are added, so i runs from 0 to 3, matching the four icons in each array and
        // the four cases in showFragment.
        for (int i = 0; i < tabTitles.size(); i++) {
            tabEntities.add(new TabEntity(tabTitles.get(i), selectedIcons[i], unselectedIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showFragment(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Shows the home fragment at start-up, before any tab has been selected.
        showFragment(0);
    }

    private void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding first, in the same transaction, leaves only the chosen fragment visible after
        // commit; fragments added earlier stay attached and keep their state.
        hideAllFragments(transaction);
        switch (position) {
            case 0:
                // A null field means this tab has not been opened yet; after the add, later visits
                // only show it. Example: tabs 0, 3, 0 add home, add mine, then show home again.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_body, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                //专辑
                if (albumFragment == null) {
                    albumFragment = new AlbumFragment();
                    transaction.add(R.id.fl_body, albumFragment);
                } else {
                    transaction.show(albumFragment);
                }
                break;
            case 2:
                //发现
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    transaction.add(R.id.fl_body, discoverFragment);
                } else {
                    transaction.show(discoverFragment);
                }
                break;
            case 3:
                //我的
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_body, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, though that change is then not kept in the saved state.
        transaction.commitAllowingStateLoss();
    }


    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (albumFragment != null)
            transaction.hide(albumFragment);
        if (discoverFragment != null)
            transaction.hide(discoverFragment);
        if (mineFragment != null)
            transaction.hide(mineFragment);
    }


    /**
     * 双击退出
     */
    long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {

        // Back is consumed, so it never closes the activity directly; only exitApp ends the app.
        // Other keys, such as volume, go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {
        // Example: with lastBackPressTime 0, a first Back at t=10000 ms gives 10000 > 2000, so the
        // toast shows and the time is stored. A second Back at t=11500 gives 1500, not above 2000,
        // so the app closes. A press more than 2000 ms after the last counts as a first press
        // again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUitl.showToastResId(R.string.exit_ts);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Every activity tracked by AppManager is finished before the process is ended.
            AppManager.getInstance().finishAllActivities();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    }
}
