/*
 * Full-screen intro pager that shows three fixed images above a row of dot indicators.
 * initViewPager inflates one page per image into mImageViews, which AdPageAdapter adds to and
 * removes from the pager by position, and initDots builds the matching dots. On each page change,
 * the listener shows the enter button only on the last page and moves the disabled dot to the
 * selected page. Both buttons open the main screen, and back presses are ignored, so the user
 * leaves this screen only through those buttons.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.view.HotViewPager;

public class W01_ViewPageActivity extends BaseActivity {
    private LinearLayout banner_dot;
    /**
     * Index of the dot currently disabled, which is also the selected page.
     */
    private int currentIndex;
    /**
     * Its length of 3 matches the hard-coded sizes of mImageViews and dots and the adapter's
     * getCount. Changing the number of images means changing all four.
     */
    private int[] banner = {R.drawable.img_kuaile_start,  R.drawable.img_chihewanle,R.drawable.img_bawangcan};
    private ImageView[] dots;
    private TextView start_entro,start_jump;
    private AdPageAdapter adapter;
    private HotViewPager banner_viewpage;
    /**
     * Pages are built once and reused: the adapter adds and removes these same view instances
     * rather than inflating new ones.
     */
    private View[] mImageViews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is set after the base onCreate and before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.w01_viewpage_activity);
        banner_viewpage = (HotViewPager)findViewById(R.id.banner_viewpage);
        banner_dot = (LinearLayout) findViewById(R.id.banner_dot);
        start_entro = (TextView)findViewById(R.id.start_entro);
        start_jump = (TextView)findViewById(R.id.start_jump);
        initViewPager();
        start_entro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEntro();
            }
        });
        start_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEntro();
            }
        });
    }
    /** 初始化图片轮播 dot start/*/
    private void initViewPager() {
        try{
            // Null means the layout lacks the pager id; returning here leaves the pager without an
            // adapter or dots.
            if(banner_viewpage == null)  return;
            // Clears old dots and pages so a repeated call does not duplicate them.
            banner_dot.removeAllViews();
            banner_viewpage.removeAllViews();
            // 初始化广告条数据
            mImageViews  = new View[3];
            LinearLayout.LayoutParams layP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < mImageViews.length; i++) {
                View view = getLayoutInflater().inflate(R.layout.banner_start_item,null);
                LinearLayout line = (LinearLayout) view.findViewById(R.id.line_start);
                ImageView  image = (ImageView)view.findViewById(R.id.start_img);
                line.setLayoutParams(layP);
                image.setImageResource(banner[i]);
                mImageViews[i] = view;
            }

            adapter = new AdPageAdapter();
            banner_viewpage.setAdapter(adapter);
            initDots();
            banner_viewpage.setOnPageChangeListener(new AdPageChangeListener());
            // A single tap on the pager is accepted but does nothing.
            banner_viewpage.setOnSingleTouchListener(new HotViewPager.OnSingleTouchListener(){
                @Override
                public void onSingleTouch() {

                }
            });
        }catch(Exception e){
            // Any failure while building the pager is dropped, leaving whatever was set up before
            // it.
            e.getMessage();
        }
    }
    @Override
    public void onBackPressed() {
        //这段代码屏蔽掉backbtn被点击后的反应
        return;
    }
    private void initDots() {
        dots = new ImageView[3];
        for (int i = 0; i < dots.length; i++) {
            ImageView iv = new ImageView(activity);
            iv.setImageResource(R.drawable.dotstart);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp16));
            iv.setLayoutParams(params);
            iv.setClickable(true);
            iv.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp5),getResources().getDimensionPixelOffset(R.dimen.dp5),getResources().getDimensionPixelOffset(R.dimen.dp5),getResources().getDimensionPixelOffset(R.dimen.dp5));
            dots[i] = iv;
            dots[i].setEnabled(true);
            dots[i].setTag(i);
            banner_dot.addView(iv);
        }
        currentIndex = 0;
        // Only page 0's dot starts disabled, matching the pager's initial page.
        dots[currentIndex].setEnabled(false);
    }

    /**
     * position must be 0..2. The previous dot is re-enabled and the new one disabled, and both get
     * the same image and size.
     */
    private void setCurDot(int position) {
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        dots[currentIndex].setImageResource(R.drawable.dotstart);
        dots[currentIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp16)));
        dots[position].setImageResource(R.drawable.dotstart);
        dots[position].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp16)));
        currentIndex = position;

    }
    private final class AdPageAdapter extends PagerAdapter {

        /** 适配器中初始化 每个项 */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Relies on destroyItem having removed this view before it is instantiated again,
            // because a view can have only one parent.
            container.addView(mImageViews[position]);
            return mImageViews[position];
        }

        /** 销毁当前的POSITION. */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImageViews[position]);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, as returned by instantiateItem.
            return view == object;
        }


    }

    // 宣传页面监听器
    private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // 页面滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            //动态设置
            setChange(position);
            setCurDot( position);
        }
    }
    private void setChange(int index){
        if (index != 2) {
            start_jump.setVisibility(View.INVISIBLE);
            start_entro.setVisibility(View.INVISIBLE);
        } else {
            start_jump.setVisibility(View.INVISIBLE);
            start_entro.setVisibility(View.VISIBLE);
        }

    }
    private void setEntro(){
        startActivity(new Intent(activity,W02_MainActivity.class));
    }
}
