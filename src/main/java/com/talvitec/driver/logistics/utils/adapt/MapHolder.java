/*
 * Looks up the banner image view once in the constructor, so the banner adapter binds straight
 * into the public field.
 */
package com.talvitec.driver.logistics.utils.adapt;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvitec.driver.logistics.R;
import com.xuezj.cardbanner.adapter.BannerViewHolder;

/**
 * Holder of one home banner card (layout home_banner_item).
 */
public class MapHolder extends BannerViewHolder {
    public SimpleDraweeView home_banner_item_img;

    public MapHolder(View itemView) {
        super(itemView);
        home_banner_item_img = (SimpleDraweeView) itemView.findViewById(R.id.home_banner_item_img);
    }
}
