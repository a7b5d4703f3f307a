/*
 * A title bar for a screen with a back control, a title, a right control shown either as an icon
 * or as text, and a top strip over the status-bar area. Its child views are looked up by id only
 * in onFinishInflate, so the view must be inflated from a layout that holds those ids. Built in
 * code, every child field stays null and the setters fail. Clicks go to the listeners passed in
 * through the setters. With no back listener, the back control finishes the hosting Activity.
 */
package com.syralin.world.commenvideo.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralin.world.commenvideo.R;

/**
 * title栏
 */
public class TitleBarView extends RelativeLayout{

    private TextView backImg;

    private TextView nameText;
    private TextView msgText;
    private TextView iconText;

    private RelativeLayout barLayout;
    //状态栏区域
    private TextView topText;

    /**
     * Each listener field is null until its setter is called, and can be set back to null to
     * restore the default behaviour.
     */
    private onBackListener backListener;

    private OnRightListener rightListener;

    private OnTitleClickListener titleClickListener;

    public TitleBarView(Context context) {
        this(context,null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Nothing is bound here because the children don't exist yet. The other constructors chain to
     * this one.
     */
    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The children are already attached when onFinishInflate runs, so the lookups here succeed
        // where the constructor's would not.
        initViews();
        super.onFinishInflate();
    }

    private void initViews() {
        backImg= findViewById(R.id.title_back_img);
        // Without a back listener the context is cast to Activity and finished. A view whose
        // context is not an Activity needs a back listener set.
        backImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回上一页
                if (backListener == null){
                        ((Activity) getContext()).finish();

                }else{
                    backListener.onBack();
                }

            }
        });

        nameText= findViewById(R.id.title_name_txt);
        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null){
                    titleClickListener.onTitleClick();
                }
            }
        });

        msgText = findViewById(R.id.title_msg);
        // The text and the icon share one right listener, so the callback can't tell which was
        // tapped. The caller knows from the type last given to setRightVisibility.
        msgText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null){
                    rightListener.onRightClick();
                }
            }
        });

        iconText = findViewById(R.id.title_icon);
        iconText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null){
                    rightListener.onRightClick();
                }
            }
        });

        barLayout= findViewById(R.id.title_bar_view);
        topText = findViewById(R.id.title_top_txt);
        // Below API 19 (KITKAT) the top strip is hidden, so the bar starts directly under the
        // system status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            setStatusBarVisible(false);
        }
    }

    /**
     * Type 1 shows the icon and any other value shows the text. For example, (true, 2) hides the
     * icon and shows the text, and (false, anything) hides both and ignores the type.
     */
    public void setRightVisibility(boolean visible,int type){
        if (visible){
            if (type == 1){
                iconText.setVisibility(View.VISIBLE);
                msgText.setVisibility(View.GONE);
            }else{
                iconText.setVisibility(View.GONE);
                msgText.setVisibility(View.VISIBLE);
            }
        }else{
            msgText.setVisibility(View.GONE);
            iconText.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the right control as in setRightVisibility (1 the icon, 2 the text), selected or not.
     */
    public void setRightState(boolean selected,int type){
        setRightVisibility(true,type);
        // Both controls get the selected state, so whichever one is visible matches it.
        iconText.setSelected(selected);
        msgText.setSelected(selected);
    }

    public void setonbackclicklistener(onBackListener listener){
        backListener=listener;
    }

    public void setonRightclickListener(OnRightListener listener){
        rightListener=listener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener){
        this.titleClickListener=listener;
    }

    public void setStatusBarVisible(boolean isVisible){
        if (isVisible){
            topText.setVisibility(VISIBLE);
        }else{
            topText.setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }

    public interface onBackListener{
        void onBack();
    }

    public interface OnTitleClickListener{
        void onTitleClick();
    }

    public interface  OnRightListener{
        void onRightClick();
    }

    public void setText(String name){
        nameText.setText(name);
    }

    /**
     * The drawable goes at the right end of the title at its intrinsic size. The other compound
     * drawables are cleared.
     */
    public void setTextDrawable(int rs){
        nameText.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(rs),null);
    }

    public void setText(int resid){
        nameText.setText(resid);
    }

    /**
     * The value goes straight to setTextColor, so it is a packed ARGB colour, not a resource id.
     */
    public void setTextColor(int resid){
        nameText.setTextColor(resid);
    }

    public void setImgBg(int res){
        // This replaces the back control's left drawable and clears its other compound drawables.
        backImg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(res),null,null,null);

    }

    /**
     * This and the next two setters pass an ARGB colour to setBackgroundColor: the whole view
     * here, the top strip next, then the inner bar layout.
     */
    public void setTitleBg(int res){
        setBackgroundColor(res);

    }

    public void setStutusBarBg(int res){
        topText.setBackgroundColor(res);
    }

    public void setTitleBarBg(int res){
        barLayout.setBackgroundColor(res);
    }


}
