// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout): tab taps.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** Another tab was selected. */
    void a(int position);

    /** The selected tab was tapped again. */
    void b(int position);
}
