package com.talvitec.driver.logistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xuezj.cardbanner.adapter.BannerAdapter;
import com.xuezj.cardbanner.adapter.BannerViewHolder;

/**
 * Home banner: shows one card at a time from a BannerAdapter and, while playing, moves to the
 * next card every 3 seconds.
 */
public class CardMap extends FrameLayout {
    private BannerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int count;
    private int current;
    private boolean play;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % count);
            postDelayed(this, 3000);
        }
    };

    public interface OnItemClickListener {
        void onItem(int position);
    }

    public CardMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Rebuilds the cards 0..count-1 through the adapter and shows the first one.
     */
    public void setDataCount(int count) {
        this.count = count;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            BannerViewHolder holder = adapter.onCreateViewHolder(this, i);
            adapter.onBindViewHolder(holder, i);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItem(position);
                    }
                }
            });
            addView(holder.itemView);
        }
        show(0);
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    /**
     * Starts auto-play when it is on and there is more than one card. A repeated call restarts the
     * 3-second wait instead of adding a second timer.
     */
    public void start() {
        removeCallbacks(next);
        if (play && count > 1) {
            postDelayed(next, 3000);
        }
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
