/*
 * LinearLayout that inflates the progressbar_item layout and spins its image without end as a
 * loading indicator. All three constructors run the same init.
 */
package com.talvitec.driver.logistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvitec.driver.logistics.R;

/**
 * 带有旋转动画的加载中Item
 */
public class ProgressBarItem extends LinearLayout {

    public ProgressBarItem(Context context) {
        super(context);

        init(context);
    }

    public ProgressBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // With a null root, the layout's own root layout params are dropped, and addView gives it
        // default ones.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.progressbar_item, null);
        ImageView load_img = layout.findViewById(R.id.updata_load_img);
        // The pivot is at half the view's own width and height, so the image turns about its
        // centre through a full 360 degrees.
        RotateAnimation animation = new RotateAnimation(0,
                360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Each full turn takes 800 ms, at constant speed under the linear interpolator.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(800);
        animation.setInterpolator(new LinearInterpolator());
        // setAnimation attaches the animation without an explicit start. It begins when the image
        // is next drawn.
        load_img.setAnimation(animation);
        addView(layout);
    }

}
