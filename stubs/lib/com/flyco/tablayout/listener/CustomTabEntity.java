// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout): what one tab shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource shown while the tab is selected. */
    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
