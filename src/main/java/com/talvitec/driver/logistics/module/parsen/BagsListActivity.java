/*
 * Shows a paged list of transactions fetched through ClientHttpPost.payList, with pull-to-refresh
 * and loading of the next page when a scroll stops near the end. Every request runs on the shared
 * asyncTask with the single onMutual callback. The start type (1 first load, 2 pull refresh, 3
 * next page) decides whether the loading view shows and whether results replace or extend banners.
 * pageNum, count and loadOne are shared by the scroll listener, the refresh handler and
 * operationWin. A success advances pageNum, sets the footer state from the page count and allows
 * the next load-more again.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.portal.common.PtrClassicFrameLayout;
import com.portal.common.PtrDefaultHandler;
import com.portal.common.PtrFrameLayout;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.UtilsTime;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.view.FootView;

import java.util.ArrayList;
import java.util.List;

public class BagsListActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter; it is replaced on start types 1 and 2 and appended to on
     * type 3.
     */
    private List<Banner> banners;
    private ListView expand_list;
    private CommonListAdapter adapt;
    private FootView footView;
    /**
     * Set by onScroll when the visible rows reach within three of the end, and read when scrolling
     * stops.
     */
    private boolean isLoad = false;
    /**
     * Blocks a second next-page request while one is pending; it is cleared before a type 3
     * request starts and set again in operationWin.
     */
    private boolean loadOne = true;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Page that inPut requests next; it increments after each successful response.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Total page count derived from the server's total, used to pick the footer state; it is reset
     * to 1 on refresh until a response recomputes it.
     */
    private int count = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag_list);
        setThemeBar(1001, "交易明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleLine(true);
        init();
    }

    private void init() {
        banners = new ArrayList<>();
        expand_list = (ListView) findViewById(R.id.order_listview);
        footView = new FootView(activity);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.succeedview);
        // The footer is added before the adapter is set, which older ListView versions require for
        // footer views.
        expand_list.addFooterView(footView);
        adapt = new CommonListAdapter<Banner>(activity, banners, R.layout.pay_item) {
            @Override
            public void convert(ViewHolder holder, final Banner item, int postion, View convertView) {
                holder.setText(R.id.pay_item_title, item.getTitle());
                // Type 1 entries show a minus sign in dark grey and all other types a plus sign in
                // orange, each prefixed to getProductId.
                if (item.getType() == 1) {
                    holder.setText(R.id.pay_item_price, "- "+item.getProductId());
                    holder.setTextColor(R.id.pay_item_price, Color.parseColor("#333333"));
                } else {
                    holder.setText(R.id.pay_item_price, "+ "+item.getProductId());
                    holder.setTextColor(R.id.pay_item_price, Color.parseColor("#ff8100"));
                }
                holder.setText(R.id.pay_item_time, UtilsTime.formatTimeChi(item.getTime()));
            }
        };
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts paging from the first page; count falls back to 1 until the
                // response recomputes it.
                pageNum = 1;
                count = 1;
                asyncTask.startThread(2, onMutual);
            }
        });
        expand_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is fetched only when scrolling settles near the end, the footer's
                // hasMore flag is set and no other next-page request is pending.
                if (isLoad && scrollState == SCROLL_STATE_IDLE && footView.hasMore && loadOne) {
                    loadOne = false;
                    footView.setLoading();
                    asyncTask.startThread(3, onMutual);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows plus the footer, totalItemCount is 21; showing 7 rows from
                // position 12 gives 12+7=19 > 18, so isLoad becomes true.
                isLoad = (firstVisibleItem + visibleItemCount > totalItemCount - 3);
            }
        });
        expand_list.setAdapter(adapt);
        asyncTask.startThread(1, onMutual);
    }

    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Only the first load swaps in the full-screen loading view; refresh and next-page
            // loads keep the list visible.
            if (asyncTask.getStartType() == 1) {
                showUploadView();
            }
        }

        @Override
        public void hideView() {
            super.hideView();
        }

        @Override
        public void serviceExceptionError(Message msg) {
            // The fail view's retry starts over as a first load, so it asks for page 1 again.
            pageNum = 1;
            // The pull header is closed on failure too, or it would stay open.
            mPtrFrame.refreshComplete();
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true);
        }
        @Override
        public Message inPut() {
            return new ClientHttpPost().payList(activity, pageNum, pageSize);
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView();
            // 1: first load, 2: pull to refresh, 3: load next page
            switch (asyncTask.getStartType()) {
                case 1:
                case 2:
                    banners.clear();
                    banners.addAll((List<Banner>) msg.obj);
                    // Ceiling division of the first item's total by pageSize. A total of 25 gives
                    // 25%10=5, so 2+1=3 pages, and a total of 20 gives exactly 2. An empty result
                    // leaves count at its reset value.
                    if (banners.size() > 0) {
                        // total page count, taken from the first item's total
                        count = ( banners.get(0).getTotal() % pageSize)  == 0 ?  banners.get(0).getTotal() / pageSize :  banners.get(0).getTotal() / pageSize + 1;
                    }
                    break;
                // Next-page results are appended, and count keeps the value from the last first
                // load or refresh.
                case 3:
                    banners.addAll((List<Banner>) msg.obj);
                    break;
            }
            // If the list is still empty after any load, the empty-state fail view replaces it.
            if (banners.size() > 0) {
                adapt.setDatas(banners);
            } else {
                showFailView(R.mipmap.img_error, "暂时还没有交易信息");
            }
            // After this step, pageNum names the page that the next load-more will request.
            pageNum++;
            if (count <= 1) {
                footView.setOnlyOne();
            } else {
                // Example: with count 3, pageNum raised to 4 means every page has loaded, so the
                // footer shows its last state; at 2 or 3 it stays in the loading state.
                if (pageNum > count) {
                    footView.setLast();
                } else {
                    footView.setLoading();
                }
            }
            // Load-more is allowed again and the pull header closes, whichever start type
            // finished.
            loadOne = true;
            mPtrFrame.refreshComplete();
        }
    };
}
