/*
 * Fills a view pager with one image per banner and keeps a row of dots in step with the page
 * shown. setBanner sizes the view from the screen width, then initViewPager builds the image
 * views, adapter, dots and page listener, and queues the first timer message. The page listener
 * and the handler share currentIndex and isContinue. The handler advances the pager, and every
 * page change then reaches setCurDot. The handler reads the adapter, so its message must only be
 * queued after setBanner has built it.
 */
package com.talvitec.driver.logistics.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilOption;
import com.portal.common.view.WImageView;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.entitys.Banner;

import java.util.List;

/**
 * Banner pager with a row of dots. It auto-advances every 5 seconds and loops without end when
 * there is more than one banner. The timer stops while the view is detached from its window.
 */
public class BannerHomeLayout extends LinearLayout {

    private HotViewPager banner_viewpage;
    private LinearLayout banner_dot;
    private List<Banner> banner;
    /**
     * Two rows hold the same banners, and page p uses row p/size%2 and column p%size. With two
     * banners, the neighbouring pages 1, 2 and 3 map to distinct views r0c1, r1c0 and r1c1, which
     * one row could not give, since one view can't be added twice.
     */
    private WImageView[][] mImageViews;
    private AdPageAdapter adapter;
    private ImageView[] dots;
    /**
     * Column (0 to size-1) of the dot currently marked selected; the touch listener also reads it.
     */
    private int currentIndex;
    /**
     * False while the pager is partway through a scroll; the timer then skips advancing but still
     * re-posts itself.
     */
    private boolean isContinue = true;
    // Whether the timer was running when the view was detached, so attaching starts it again.
    private boolean wasRunning;
    private HandLand handLand = new HandLand();
    private Context context;

    /**
     * Inflates nothing, so banner_viewpage stays null and initViewPager returns right after
     * clearing the timer.
     */
    public BannerHomeLayout(Context context) {
        super(context);
    }

    public BannerHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.pagelineview, this);
        // 获取内部的UI控件
        banner_viewpage = (HotViewPager) findViewById(R.id.banner_viewpage);
        banner_dot = (LinearLayout) findViewById(R.id.banner_dot);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A setBanner while detached has started the timer already.
        if (wasRunning && !handLand.hasMessages(1)) {
            handLand.sendEmptyMessageDelayed(1, 5000);
        }
        wasRunning = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending tick holds this view and its Activity; it is dropped until the view is back.
        wasRunning = handLand.hasMessages(1);
        handLand.removeMessages(1);
        super.onDetachedFromWindow();
    }

    /**
     * 隐藏dot bar
     */
    public void hideDot() {
        banner_dot.setVisibility(GONE);
    }

    /*设置它的图片*/
    public void setBanner(Context context, List<Banner> adData,
                          double pixel) {
        // Width comes from the device, not the parent, so the banner is always full screen width.
        int width = UtilOption.getDeviceWidth(context);

        this.banner = adData;
        this.context = context;
        // 宽度为屏幕宽度，高度按比例计算
        LayoutParams layout = new LayoutParams(width, (int) (width * pixel));
        setLayoutParams(layout);

        initViewPager();
    }

    /*它的图片初始化*/
    private void initViewPager() {
        try {
            // Clears any earlier tick first; each tick re-posts itself, so a second setBanner
            // would otherwise leave two loops running and double the rate.
            handLand.removeMessages(1);
            if (banner_viewpage == null) {
                return;
            }
            // 清除allView中的所有View
            banner_dot.removeAllViews();
            banner_viewpage.removeAllViews();
            // 两组相同的图片，用于无限循环轮播
            mImageViews = new WImageView[2][];
            // 设置轮播图片的宽度和高度
            LayoutParams vparams = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            // 初始化ImageView[0]
            mImageViews[0] = new WImageView[banner.size()];
            // 初始化ImageView[1]
            mImageViews[1] = new WImageView[banner.size()];
            for (int i = 0; i < mImageViews.length; i++) {
                for (int j = 0; j < mImageViews[i].length; j++) {
                    // Both rows take banner j, so the rows are copies of one list.
                    Banner data = banner.get(j);
                    final WImageView imageView = new WImageView(
                            context);
                    imageView.setLayoutParams(vparams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageUtil.drawImageFromUri(data
                            .getImg_uri(), imageView);

                    mImageViews[i][j] = imageView;
                }
            }
            adapter = new AdPageAdapter();

            banner_viewpage.setAdapter(adapter);
            initDots();
            // 滑动的时候调用
            banner_viewpage
                    .setOnPageChangeListener(new AdPageChangeListener());
            // Queued only after setAdapter and initDots, because dispatchMessage calls
            // adapter.getViewSize.
            handLand.sendEmptyMessageDelayed(1, 5000);
            banner_viewpage.setOnSingleTouchListener(new HotViewPager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    if (banner.get(currentIndex).getWeb_url() != null) {
                        if (!banner.get(currentIndex).getWeb_url().equals("")) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception ends setup at the step that threw. For an empty list, dots[0] in
            // initDots throws, so the page listener, the timer and the touch listener are never
            // set.
            e.getMessage();
        }
    }

    /*初始化dot*/
    private void initDots() {
        dots = new ImageView[adapter.getViewSize()];
        for (int i = 0; i < adapter.getViewSize(); i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(R.drawable.dotstore);
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp14)
                    );
            dot.setLayoutParams(layoutParams);

            dot.setClickable(true);

            int padding = getResources().getDimensionPixelOffset(R.dimen.dp5);
            dot.setPadding(padding, padding, padding, padding);
            // With a single banner every dot is hidden, since paging is off.
            if (adapter.getViewSize() == 1) {
                dot.setVisibility(View.GONE);
            }
            dots[i] = dot;
            dots[i].setEnabled(true);
            dots[i].setTag(i);
            banner_dot.addView(dot);
        }
        // 初始设置第一个为选定设置
        currentIndex = 0;
        // Enabled false marks the selected dot; setCurDot moves this flag as pages change.
        dots[currentIndex].setEnabled(false);
    }

    //改变dots的状态
    private void setCurDot(int page) {
        // Accepts only 0 to 2*size-1. Callers pass the page reduced modulo twice the size, so the
        // row of views (page / size % 2) is the one the page shows.
        if (page < 0 || page > 2 * adapter.getViewSize() - 1) {
            return;
        }
        // E.g. with 3 banners, page 4 gives row 4/3%2 = 1 and position 4%3 = 1.
        int row = page / adapter.getViewSize() % 2;
        int position = page % adapter.getViewSize();

        // Reloads the banner image into the view being shown each time a page is selected.
        ImageUtil.drawImageFromUri(banner.get(position).getImg_uri(), mImageViews[row][position]);
        // Reselecting the same column leaves the dots as they are.
        if (currentIndex == position) {
            return;
        }
        // Swaps the selected flag from the old dot to the new one, then resets the image and
        // height of both dots.
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        dots[currentIndex].setImageResource(R.drawable.dotstore);
        int dotHeight = getResources().getDimensionPixelOffset(R.dimen.dp14);
        dots[currentIndex].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dotHeight));
        dots[position].setImageResource(R.drawable.dotstore);
        dots[position].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dotHeight));
        currentIndex = position;
    }

    private final class AdPageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            int row = position / getViewSize() % 2;
            int column = position % getViewSize();
            ((ViewPager) container).removeView(mImageViews[row][column]);
        }

        /**
         * Number of banners, taken from row 0; both rows have the same length.
         */
        public int getViewSize() {
            return mImageViews[0].length;
        }

        @Override
        public int getCount() {
            if (getViewSize() > 1) {
                // A near-endless count lets the pager move forward for good; the current item
                // starts at 0, so nothing lies left of the first page.
                return Integer.MAX_VALUE;
            }
            // One or no banner gives a fixed count of that size, so there is nothing to swipe to.
            return getViewSize();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                int row = position / getViewSize() % 2;
                int column = position % getViewSize();
                ((ViewPager) container).addView(mImageViews[row][column], 0);
                return mImageViews[row][column];
            } catch (Exception e) {
                int row = position / getViewSize() % 2;
                int column = position % getViewSize();
                ((ViewPager) container).removeView(mImageViews[row][column]);
                return instantiateItem(container, position);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            isContinue = true;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of exactly 0 means the pager is at rest on a page, so auto-advance may
            // resume.
            if (positionOffset == 0) {
                isContinue = true;
            } else {
                isContinue = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            isContinue = true;
            // Reduces the page modulo twice the size so it falls within setCurDot's accepted
            // range; e.g. size 3 and position 10 give 4, which is row 1, column 1.
            setCurDot(position % (2 * adapter.getViewSize()));
        }
    }

    // 每5秒自动切换到下一页
    class HandLand extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                // Moves one page forward only when no scroll is in progress and there is more than
                // one banner.
                if (isContinue && adapter.getViewSize() > 1) {
                    int currentitem = banner_viewpage.getCurrentItem();
                    banner_viewpage.setCurrentItem(currentitem + 1);
                }
                // Re-posts whether or not it advanced, so the loop runs until removeMessages(1) in
                // initViewPager or onDetachedFromWindow.
                sendEmptyMessageDelayed(1, 5000);
            }
            super.dispatchMessage(msg);
        }
    }

}
