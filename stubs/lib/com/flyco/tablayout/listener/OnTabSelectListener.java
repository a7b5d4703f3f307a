// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout): tab taps.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** Another tab was selected. */
    void onTabSelect(int position);

    /** The selected tab was tapped again. */
    void onTabReselect(int position);
}
