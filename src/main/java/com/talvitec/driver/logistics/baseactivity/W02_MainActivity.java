/*
 * Hosts four bottom tabs as fragments in one content container and switches between them by hiding
 * the visible fragment and then adding or showing the chosen one. Each tab click creates its
 * fragment on first use, passes it to addOrShowFragment, then recolors the tab bar through
 * changeBottonView with a tab index. The home fragment is added at creation and is where the back
 * key returns. When home is already showing, back sends the user to the launcher instead. Each
 * resume fetches user info in the background, and success refreshes the mine tab and, once per
 * creation or new intent, runs a car check.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.yanzhenjie.permission.AndPermission;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.UtilCheck;

public class W02_MainActivity extends BaseFragmentActivity {
    private TextView title;
    private TextView e03_market_text, e03_food_text,e03_order_text,e03_datail_text;
    private ImageView e03_market_img,e03_food_img,e03_order_img,e03_detail_img;
    /**
     * Each row holds one tab's icons: column 0 is the selected icon and column 1 the unselected
     * one, and changeBottonView uses [row][0] only for the active tab.
     */
    int[][] img = {{R.mipmap.icon_index_home_sel, R.mipmap.icon_index_home}, {R.mipmap.icon_index_huoyuan_sel, R.mipmap.icon_index_huoyuan}, {R.mipmap.icon_index_car_sel, R.mipmap.icon_index_car}, {R.mipmap.icon_index_mine_sel, R.mipmap.icon_index_mine}};
    /**
     * A single row where [0][0] is the active tab's text color and [0][1] the color of every
     * inactive tab.
     */
    int[][] color = {{R.color.black, R.color.grey_home}};
    /**
     * Fragment now visible; addOrShowFragment hides it before showing another, so initTab must set
     * it before any tab click.
     */
    private BaseFragment currentFragment;
    private W03_home_Fragment w03_home_fragment;
    private W04_find_Fragment w04_Find_Fragment;
    private W05_vip_Fragment w05_vip_fragment;
    private W06_mine_Fragment w06_mine_fragment;
    private Handler handler;
    private ImageView w02_vip_type;

    private void setWritePerimission() {
        AndPermission.with(this)
                .permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_COARSE_LOCATION"
                )
                .start();
    }

    /**
     * Gates the one-time checkCar call in onResume's success callback; onNewIntent resets it so
     * the next successful info load runs the check again.
     */
    private boolean isFirst = true;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFirst = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w02_main_fragment);
        // From API 21 the layout draws under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setBar(true);
        // initUI must run before initTab, because initTab calls changeBottonView, which uses the
        // views bound in initUI.
        initUI();
        initTab();
        findViewById(R.id.e03_bottom_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (w03_home_fragment == null) {
                    w03_home_fragment = new W03_home_Fragment();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), w03_home_fragment);
                changeBottonView(0);
            }
        });
        findViewById(R.id.e03_bottom_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (w04_Find_Fragment == null) {
                    w04_Find_Fragment =  new W04_find_Fragment();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), w04_Find_Fragment);
                changeBottonView(1);
            }
        });
        // This third button shows the mine fragment but passes index 3, which highlights the order
        // text and icon row 3; the fourth button shows the vip fragment with index 2, which
        // highlights the detail text and icon row 2.
        findViewById(R.id.e03_bottom_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (w06_mine_fragment == null) {
                    w06_mine_fragment = new W06_mine_Fragment();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), w06_mine_fragment);
                changeBottonView(3);
            }
        });
        findViewById(R.id.e03_bottom_04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (w05_vip_fragment == null) {
                    w05_vip_fragment = new W05_vip_Fragment();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), w05_vip_fragment);
                changeBottonView(2);
            }
        });
        // Creation also starts the update check, location and the battery-optimization prompt,
        // each once per activity instance.
        new UtilCheck().checkUpdate(activity);
        setLocationService();
        setOwnSerivice();
    }

    private void initUI() {
        e03_market_text = (TextView) findViewById(R.id.e03_market_text);
        e03_food_text = (TextView) findViewById(R.id.e03_food_text);
        e03_order_text = (TextView) findViewById(R.id.e03_order_text);
        e03_datail_text = (TextView) findViewById(R.id.e03_datail_text);
        e03_market_img = (ImageView) findViewById(R.id.e03_market_img);
        e03_food_img = (ImageView) findViewById(R.id.e03_food_img);
        e03_order_img = (ImageView) findViewById(R.id.e03_order_img);
        e03_detail_img = (ImageView) findViewById(R.id.e03_detail_img);
    }


    /**
     * Type 0 to 3 selects which tab is drawn as active, and any other value leaves the bar
     * unchanged; for example type 1 gives the food text color[0][0] and icon img[1][0], and every
     * other tab gets column 1.
     */
    private void changeBottonView(int type) {
        switch (type){
            case 0:
                e03_market_text.setTextColor(getResources().getColor(color[0][0]));
                e03_food_text.setTextColor(getResources().getColor(color[0][1]));
                e03_order_text.setTextColor(getResources().getColor(color[0][1]));
                e03_datail_text.setTextColor(getResources().getColor(color[0][1]));
                e03_market_img.setImageResource(img[0][0]);
                e03_food_img.setImageResource(img[1][1]);
                e03_order_img.setImageResource(img[3][1]);
                e03_detail_img.setImageResource(img[2][1]);
                break;
            case 1:
                e03_market_text.setTextColor(getResources().getColor(color[0][1]));
                e03_food_text.setTextColor(getResources().getColor(color[0][0]));
                e03_order_text.setTextColor(getResources().getColor(color[0][1]));
                e03_datail_text.setTextColor(getResources().getColor(color[0][1]));
                e03_market_img.setImageResource(img[0][1]);
                e03_food_img.setImageResource(img[1][0]);
                e03_detail_img.setImageResource(img[2][1]);
                e03_order_img.setImageResource(img[3][1]);
                break;
            case 2:
                e03_market_text.setTextColor(getResources().getColor(color[0][1]));
                e03_food_text.setTextColor(getResources().getColor(color[0][1]));
                e03_order_text.setTextColor(getResources().getColor(color[0][1]));
                e03_datail_text.setTextColor(getResources().getColor(color[0][0]));
                e03_market_img.setImageResource(img[0][1]);
                e03_food_img.setImageResource(img[1][1]);
                e03_detail_img.setImageResource(img[2][0]);
                e03_order_img.setImageResource(img[3][1]);
                break;
            case 3:
                e03_market_text.setTextColor(getResources().getColor(color[0][1]));
                e03_food_text.setTextColor(getResources().getColor(color[0][1]));
                e03_datail_text.setTextColor(getResources().getColor(color[0][1]));
                e03_order_text.setTextColor(getResources().getColor(color[0][0]));
                e03_market_img.setImageResource(img[0][1]);
                e03_food_img.setImageResource(img[1][1]);
                e03_order_img.setImageResource(img[3][0]);
                e03_detail_img.setImageResource(img[2][1]);
                break;
        }
    }

    /**
     * Home is added only if not already attached, and currentFragment and the bar highlight are
     * set only in that branch.
     */
    private void initTab() {
        if (w03_home_fragment == null) {
            w03_home_fragment = new W03_home_Fragment();
        }
        if (!w03_home_fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, w03_home_fragment).commit();
            currentFragment = w03_home_fragment;
            changeBottonView(0);
        }
    }

    /**
     * A transaction commits once, so callers pass a fresh one on every call. When the target is
     * already current nothing is committed; otherwise the current fragment is hidden and the
     * target is added if never attached, or shown if it is.
     */
    private void addOrShowFragment(FragmentTransaction transaction, BaseFragment fragment) {
        if (currentFragment == fragment) return;
        if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.content_layout, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }
        currentFragment = fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back-key down, a hidden home fragment is brought forward; otherwise a HOME intent
        // moves the task to the background. False is returned in both cases and super is not
        // called, so the activity is never finished by back.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (w03_home_fragment == null) {
                w03_home_fragment = new W03_home_Fragment();
            }
            if (w03_home_fragment.isHidden()) {
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), w03_home_fragment);
                changeBottonView(0);
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Below API 23 there is no battery-optimization API, so the app is reported as already exempt.
     */
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
        } else {
            isIgnoring = true;
        }
        return isIgnoring;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取个人信息
        new AsyncTask().startThread(101451, new OnMutual() {
            @Override
            public Message inPut() {
                return new ClientHttpPost().userInfo(activity);
            }

            @Override
            public void operationWin(Message message) {
                // The mine tab is refreshed only if it has been created, that is, opened at least
                // once.
                if(w06_mine_fragment != null){
                    w06_mine_fragment.updataUI();
                }
                if(isFirst){
                    isFirst = false;
                    new UtilCheck().checkCar(activity,null);
                }
            }

            @Override
            public void serviceExceptionError(Message message) {

            }
        });
    }

    /**
     * 退后台权限
     */
    private void setOwnSerivice() {
        //判断当前app是否已经被忽略电池优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否不需要优化
            if (!isIgnoringBatteryOptimizations()) {
                // Opens the system dialog asking to exempt this package from battery optimization;
                // any exception from startActivity is only printed, so onCreate continues.
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 定位服务
     */
    private void setLocationService() {
        // The application object must be a PotalApplication, and location updates are started with
        // this activity as context.
        PotalApplication application = (PotalApplication) getApplication();
        application.setLocation(activity);
    }
}
