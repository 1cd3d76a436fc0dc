/*
 * Launch screen that decides where the app goes at startup. A launcher intent arriving in a task
 * that already has other activities finishes at once. Otherwise, until the firstRegiest flag is
 * stored, a registration popup appears after one second, and its confirmation stores the flag
 * before moving on; later runs go straight to the permission request. Storage and coarse-location
 * permissions are requested through AndPermission. One second after the result, the user goes to
 * the main screen if logged in, or to login if not.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.module.login.LoginActivity;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UtilPopWindown;

import java.util.List;

public class W01_StartPageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transparent status bar with content drawn beneath it, applied before the base onCreate
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏底色颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w01_accessactivity);
        Intent intent = getIntent();
        // When the app is already running and the launcher icon is tapped again, the same
        // MAIN/LAUNCHER intent arrives in an existing task. Finishing here brings back that task
        // instead of starting the app over.
        if (!isTaskRoot() && intent!=null) {
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // Once the flag is stored true by the popup's confirmation, later launches skip the popup.
        if(ShareDate.getShareBoolean(activity,"firstRegiest")){
            setWritePerimission();
        }else {
            // The popup is delayed by one second on the main thread's handler, so the start layout
            // is visible first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UtilPopWindown windown = new UtilPopWindown();
                    windown.showregiest(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShareDate.setShareBoolean(activity,"firstRegiest",true);
                            setWritePerimission();
                        }
                    });
                }
            }, 1000);
        }
    }

    private void setWritePerimission(){
        AndPermission.with(this)
                .permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(listener)
                .start();
    }
    /**
     * Granted and denied results route the same way, so a refused permission never blocks entry to
     * the app.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Login state is read when the delayed runnable runs, not when the permission result
            // arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(PublicUtil.isLogin(activity)){
                        startActivity(new Intent(activity,W02_MainActivity.class));
                    }else{
                        startActivity(new Intent(activity,LoginActivity.class));
                    }
                }
            }, 1000);

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(PublicUtil.isLogin(activity)){
                        startActivity(new Intent(activity,W02_MainActivity.class));
                    }else{
                        startActivity(new Intent(activity,LoginActivity.class));
                    }
                }
            }, 1000);

        }
    };
}
