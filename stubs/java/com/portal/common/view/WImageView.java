// Stand-in for the portal common library's image view: a Fresco drawee view, from XML or code.
package com.portal.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class WImageView extends SimpleDraweeView {

    public WImageView(Context context) {
        super(context);
    }

    public WImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(boolean circle) {
        getHierarchy().setRoundingParams(circle ? RoundingParams.asCircle() : null);
    }
}
