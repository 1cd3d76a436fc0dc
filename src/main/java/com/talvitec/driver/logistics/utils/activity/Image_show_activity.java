/*
 * Reads a Banner list from "img" and a starting uri from "url". The pages go into a HotViewPager
 * whose adapter creates one WImageView per page and removes it when the pager drops the page.
 * After the adapter is set, the pager jumps to the first entry whose image uri equals url; with no
 * match it stays on page 0. A single tap finishes the screen, while swipes still change the page.
 */
package com.talvitec.driver.logistics.utils.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.portal.common.util.ImageUtil;
import com.portal.common.view.WImageView;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.view.HotViewPager;

import java.util.List;

/**
 * 查看图片：左右翻看 "img" 中的全部图片，从 "url" 那张开始，单击关闭
 */
public class Image_show_activity extends BaseActivity {
    private HotViewPager image_show_pager;
    private List<Banner> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        setThemeBar(1001, "查看图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgList = (List<Banner>) getIntent().getSerializableExtra("img");
        String url = getIntent().getStringExtra("url");
        image_show_pager = (HotViewPager) findViewById(R.id.image_show_pager);
        image_show_pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                WImageView imageView = new WImageView(activity);
                // FIT_CENTER shows the whole image at its aspect ratio, centred in the full-size
                // page.
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                ImageUtil.drawImageFromUri(imgList.get(position).getImg_uri(), imageView);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // object is the view that instantiateItem returned, which isViewFromObject matches
                // by identity.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The jump runs after setAdapter because the pager needs its pages before it can move to
        // one. Null uris are skipped, and only the first match counts.
        for (int i = 0; i < imgList.size(); i++) {
            if (imgList.get(i).getImg_uri() != null && imgList.get(i).getImg_uri().equals(url)) {
                image_show_pager.setCurrentItem(i);
                break;
            }
        }
        // The close is detected by HotViewPager, which only reports a release that stayed within
        // the touch slop.
        image_show_pager.setOnSingleTouchListener(new HotViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                finish();
            }
        });
    }
}
