package com.syralin.world.commenvideo.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import fm.jiecao.jcvideoplayer_lib.EasyMessage;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The detail screen's player. It sends EasyMessage "JCBottom" with true when its bottom bar shows
 * and false when it hides, so the screen's own controls can follow the bar.
 */
public class DetailVideoPlayer extends JCVideoPlayerStandard {
    private boolean bottomShown;

    public DetailVideoPlayer(Context context) {
        super(context);
    }

    public DetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the player's constructor, after its views are found.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        bottomShown = bottomContainer.getVisibility() == VISIBLE;
        // The auto-hide timer hides the bar directly rather than through setAllControlsVisible, so
        // the bar is checked before each frame too.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                reportBottom();
                return true;
            }
        });
    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        super.setAllControlsVisible(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
        reportBottom();
    }

    private void reportBottom() {
        boolean shown = bottomContainer.getVisibility() == VISIBLE;
        if (shown != bottomShown) {
            bottomShown = shown;
            EasyMessage.sendMessage("JCBottom", shown);
        }
    }
}
