/*
 * Shows orders under five bottom tabs, each backed by its own Order_Fragment that is created on
 * first use and told its tab by a "baseCode" argument. onCreate binds the tab views, puts the
 * first tab's fragment into content_layout, then wires each tab so a click creates or refreshes
 * its fragment, swaps it in through addOrShowFragment, and restyles the tab bar through
 * changeBottonView. Switching hides the previous fragment instead of removing it, so each fragment
 * keeps its place in the fragment manager once added. currentFragment records which fragment is
 * visible and is shared by initTab and addOrShowFragment.
 */
package com.talvitec.driver.logistics.module.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseFragment;
import com.talvitec.driver.logistics.baseactivity.BaseFragmentActivity;

/**
 * @Description: 订单列表界面
 */

public class OrderListActivity extends BaseFragmentActivity {

    /**
     * The fragment now visible in content_layout. initTab sets it first, and addOrShowFragment
     * hides it on every switch, so it must be set before any tab click runs.
     */
    private BaseFragment currentFragment;

    /**
     * One fragment per tab, index 0 to 4 in order. Each stays null until its tab is first clicked,
     * except f1, which initTab creates during onCreate.
     */
    private Order_Fragment f1;
    private Order_Fragment f2;
    private Order_Fragment f3;
    private Order_Fragment f4;
    private Order_Fragment f5;

    /**
     * Each tab has a label, whose colour marks the selection, and an indicator view, which only
     * the selected tab shows. Tab n uses order_text_0n and order_view_0n.
     */
    private TextView order_text_01;
    private TextView order_text_02;
    private TextView order_text_03;
    private TextView order_text_04;
    private TextView order_text_05;
    private View order_view_01;
    private View order_view_02;
    private View order_view_03;
    private View order_view_04;
    private View order_view_05;

    // selected, unselected
    int color[][] = {
            {R.color.app_bg,
                    R.color.text_slide_grey}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps must run in this order: setContentView before any findViewById, and initUI
        // before initTab, because initTab calls changeBottonView, which uses the views that initUI
        // binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        // The back action of the title bar closes the activity.
        setThemeBar(1001, "我的运单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleLine(true);
        initUI();
        initTab();

        // On the first click the tab's fragment is built with its arguments. On later clicks
        // setDataFresh runs first, even when this tab is already visible; in that case
        // addOrShowFragment returns early, so tapping the current tab only refreshes its data. The
        // other four listeners follow the same pattern.
        findViewById(R.id.order_bottom_01).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (f1 == null) {
                    f1 = new Order_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("baseCode", 0);
                    bundle.putInt("stateCode", 0);
                    f1.setArguments(bundle);
                } else {
                    f1.setDataFresh();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), f1);
                changeBottonView(0);
            }
        });
        // Second tab: baseCode 300, selection index 1.
        findViewById(R.id.order_bottom_02).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (f2 == null) {
                    f2 = new Order_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("baseCode", 300);
                    bundle.putInt("stateCode", 0);
                    f2.setArguments(bundle);
                } else {
                    f2.setDataFresh();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), f2);
                changeBottonView(1);
            }
        });
        // Third tab: baseCode 400, selection index 2.
        findViewById(R.id.order_bottom_03).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (f3 == null) {
                    f3 = new Order_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("baseCode", 400);
                    bundle.putInt("stateCode", 0);
                    f3.setArguments(bundle);
                } else {
                    f3.setDataFresh();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), f3);
                changeBottonView(2);
            }
        });
        // Fourth tab: baseCode 622, selection index 3.
        findViewById(R.id.order_bottom_04).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (f4 == null) {
                    f4 = new Order_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("baseCode", 622);
                    bundle.putInt("stateCode", 0);
                    f4.setArguments(bundle);
                } else {
                    f4.setDataFresh();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), f4);
                changeBottonView(3);
            }
        });
        // Fifth tab: baseCode 800, selection index 4.
        findViewById(R.id.order_bottom_05).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (f5 == null) {
                    f5 = new Order_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("baseCode", 800);
                    bundle.putInt("stateCode", 0);
                    f5.setArguments(bundle);
                } else {
                    f5.setDataFresh();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), f5);
                changeBottonView(4);
            }
        });
    }

    /**
     * Binds the five labels and five indicators. It needs the layout from setContentView to be
     * inflated first; otherwise findViewById would find nothing.
     */
    private void initUI() {
        order_text_01 = (TextView) findViewById(R.id.order_text_01);
        order_text_02 = (TextView) findViewById(R.id.order_text_02);
        order_text_03 = (TextView) findViewById(R.id.order_text_03);
        order_text_04 = (TextView) findViewById(R.id.order_text_04);
        order_text_05 = (TextView) findViewById(R.id.order_text_05);
        order_view_01 = findViewById(R.id.order_view_01);
        order_view_02 = findViewById(R.id.order_view_02);
        order_view_03 = findViewById(R.id.order_view_03);
        order_view_04 = findViewById(R.id.order_view_04);
        order_view_05 = findViewById(R.id.order_view_05);
    }

    /**
     * Restyles the whole tab bar for the selected index i. The label at i gets color[0][0] and its
     * indicator becomes VISIBLE. The other four labels get color[0][1] and their indicators become
     * GONE. For example, i = 2 highlights order_text_03 and shows only order_view_03.
     */
    private void changeBottonView(int i) {
        switch (i) {
            case 0:
                order_text_01.setTextColor(getResources().getColor(color[0][0]));
                order_text_02.setTextColor(getResources().getColor(color[0][1]));
                order_text_03.setTextColor(getResources().getColor(color[0][1]));
                order_text_04.setTextColor(getResources().getColor(color[0][1]));
                order_text_05.setTextColor(getResources().getColor(color[0][1]));
                order_view_01.setVisibility(View.VISIBLE);
                order_view_02.setVisibility(View.GONE);
                order_view_03.setVisibility(View.GONE);
                order_view_04.setVisibility(View.GONE);
                order_view_05.setVisibility(View.GONE);
                break;
            case 1:
                order_text_01.setTextColor(getResources().getColor(color[0][1]));
                order_text_02.setTextColor(getResources().getColor(color[0][0]));
                order_text_03.setTextColor(getResources().getColor(color[0][1]));
                order_text_04.setTextColor(getResources().getColor(color[0][1]));
                order_text_05.setTextColor(getResources().getColor(color[0][1]));
                order_view_01.setVisibility(View.GONE);
                order_view_02.setVisibility(View.VISIBLE);
                order_view_03.setVisibility(View.GONE);
                order_view_04.setVisibility(View.GONE);
                order_view_05.setVisibility(View.GONE);
                break;
            case 2:
                order_text_01.setTextColor(getResources().getColor(color[0][1]));
                order_text_02.setTextColor(getResources().getColor(color[0][1]));
                order_text_03.setTextColor(getResources().getColor(color[0][0]));
                order_text_04.setTextColor(getResources().getColor(color[0][1]));
                order_text_05.setTextColor(getResources().getColor(color[0][1]));
                order_view_01.setVisibility(View.GONE);
                order_view_02.setVisibility(View.GONE);
                order_view_03.setVisibility(View.VISIBLE);
                order_view_04.setVisibility(View.GONE);
                order_view_05.setVisibility(View.GONE);
                break;
            case 3:
                order_text_01.setTextColor(getResources().getColor(color[0][1]));
                order_text_02.setTextColor(getResources().getColor(color[0][1]));
                order_text_03.setTextColor(getResources().getColor(color[0][1]));
                order_text_04.setTextColor(getResources().getColor(color[0][0]));
                order_text_05.setTextColor(getResources().getColor(color[0][1]));
                order_view_01.setVisibility(View.GONE);
                order_view_02.setVisibility(View.GONE);
                order_view_03.setVisibility(View.GONE);
                order_view_04.setVisibility(View.VISIBLE);
                order_view_05.setVisibility(View.GONE);
                break;
            case 4:
                order_text_01.setTextColor(getResources().getColor(color[0][1]));
                order_text_02.setTextColor(getResources().getColor(color[0][1]));
                order_text_03.setTextColor(getResources().getColor(color[0][1]));
                order_text_04.setTextColor(getResources().getColor(color[0][1]));
                order_text_05.setTextColor(getResources().getColor(color[0][0]));
                order_view_01.setVisibility(View.GONE);
                order_view_02.setVisibility(View.GONE);
                order_view_03.setVisibility(View.GONE);
                order_view_04.setVisibility(View.GONE);
                order_view_05.setVisibility(View.VISIBLE);
                break;

            // Any index outside 0 to 4 leaves the tab bar unchanged.
            default:
                break;
        }
    }

    /**
     * Sets up the starting tab. It creates f1 with the same arguments as the first tab's click
     * handler, adds it straight into content_layout, and makes it currentFragment. This step does
     * not hide anything, because no fragment is shown yet.
     */
    private void initTab() {
        if (f1 == null) {
            f1 = new Order_Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("baseCode", 0);
            bundle.putInt("stateCode", 0);
            f1.setArguments(bundle);
        }
        // On a fresh activity f1 was just created above, so this branch runs. It also keeps f1
        // from being added twice.
        if (!f1.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, f1).commit();
            currentFragment = f1;
            changeBottonView(0);
        }
    }

    /**
     * Makes the given fragment the visible one within the caller's transaction. It hides
     * currentFragment, then either adds the fragment or shows it again, depending on whether it is
     * already in the fragment manager. Both steps are committed together, so the switch is applied
     * as one change.
     */
    private void addOrShowFragment(FragmentTransaction transaction, BaseFragment fragment) {
        // When the fragment is already current, the transaction is dropped without a commit and
        // nothing on screen changes.
        if (currentFragment == fragment) {
            return;
        }

        // Hiding instead of replacing keeps the old fragment in the manager. A later switch back
        // then takes the show branch and does not add it again.
        if (!fragment.isAdded()) {
            // 如果未被添加，则加入
            transaction.hide(currentFragment).add(R.id.content_layout, fragment).commit();
        } else {
            // 如果已被添加，直接显示
            transaction.hide(currentFragment).show(fragment).commit();
        }

        // Updated after the commit, so the next switch hides this fragment.
        currentFragment = fragment;
    }

    // Intentionally does not save state, so fragments are not restored
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

}
