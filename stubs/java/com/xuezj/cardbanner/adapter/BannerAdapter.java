// Stand-in for the xuezj card banner library: makes and binds the card of each banner position.
package com.xuezj.cardbanner.adapter;

import android.view.ViewGroup;

public abstract class BannerAdapter {
    public abstract BannerViewHolder onCreateViewHolder(ViewGroup parent, int position);

    public abstract void onBindViewHolder(BannerViewHolder holder, int position);
}
