/*
 * Infers when the soft keyboard shows or hides from changes in the window's visible height. A
 * global-layout listener on the decor view compares each new visible height with the last recorded
 * one. It calls the listener only when the change exceeds 200 px, and then records the new height.
 * Callers use attach, which builds the instance and sets the listener in one step.
 */
package com.syralin.world.commenvideo.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    private View decorView;
    private OnSoftKeyBoardChangeListener changeListener;
    int keyboardHeight;// 上一次记录的可视区域高度

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(rect);
                // 获取可视区域的高度
                int screenHeight = rect.height();
                System.out.println("" + screenHeight);
                if (keyboardHeight == 0) {// 首次布局时记录初始高度
                    keyboardHeight = screenHeight;
                } else if (keyboardHeight != screenHeight) {
                    // For example, if the recorded height is 1800 and the visible height is now
                    // 1000, the drop of 800 exceeds 200, so onKeyboardShow(800) fires and 1000
                    // becomes the reference. A change of 200 px or less fires nothing and leaves
                    // the reference as it was.
                    if (keyboardHeight - screenHeight > 200) {
                        if (changeListener != null) {
                            changeListener.onKeyboardShow(keyboardHeight - screenHeight);
                        }
                        keyboardHeight = screenHeight;
                    } else if (screenHeight - keyboardHeight> 200) {
                        if (changeListener != null) {
                            changeListener.onKeyboardHide(screenHeight - keyboardHeight);
                        }
                        keyboardHeight = screenHeight;
                    }
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.changeListener = listener;
    }

    // 对外只使用此方法
    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShow(int keyBoardHeight);

        void onKeyboardHide(int keyBoardHeight);
    }
}
