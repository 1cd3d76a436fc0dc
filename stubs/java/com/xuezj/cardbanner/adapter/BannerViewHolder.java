// Stand-in for the xuezj card banner library: holds the view of one banner card.
package com.xuezj.cardbanner.adapter;

import android.view.View;

public class BannerViewHolder {
    public final View itemView;

    public BannerViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
