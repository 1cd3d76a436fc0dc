/*
 * Asks for runtime permissions through AndPermission and acts once they are granted, using one
 * shared PermissionListener. Each request method first stores the activity, and for calls the
 * phone number, in fields that the listener reads later. The request code sets the result: 100,
 * the camera and storage request, does nothing on success, while 200 shows a confirm dialog and
 * then dials the stored number. Any denial shows the same toast.
 */
package com.talvitec.driver.logistics.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.portal.common.util.UtilToast;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.talvitec.driver.logistics.view.DialogDefalt;

import java.util.List;

public class UtilPermission {

    /**
     * Set before each request starts, because the listener has no other way to reach the activity.
     */
    private Activity context;
    /**
     * Set only by IntentPhone and read when the listener dials under request code 200.
     */
    private String phone;

    /**
     * 要申请权限的回调。
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode，用来区分多个不同的请求。
            switch (requestCode) {
                case 100: {
                    break;
                }
                case 200: {
                    new DialogDefalt(context, "拨打电话：" + phone, new DialogDefalt.OnSingleTouchListener() {
                        @Override
                        public void onSingleTouch() {
                            // From Android M onward the grant is checked again before dialing, so
                            // ACTION_CALL starts only while CALL_PHONE is still held.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int checkCallPhonePermission = context.checkSelfPermission(Manifest.permission.CALL_PHONE);
                                if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + phone));
                                    context.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone));
                                context.startActivity(intent);
                            }

                        }
                    });
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            UtilToast.show(context, "授权失败，请设置相关的权限");

        }
    };

    /**
     * Request code 100 grants camera and storage access, but the success branch takes no further
     * action, so the caller has to open the scanner itself.
     */
    public void IntentQrCode(Activity context) {
        this.context = context;
        AndPermission.with(context)
                .requestCode(100)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(listener)
                .start();

    }

    public void IntentPhone(Activity context, String phone) {
        this.phone = phone;
        this.context = context;
        AndPermission.with(context)
                .requestCode(200)
                .permission(Manifest.permission.CALL_PHONE)
                .callback(listener)
                .start();
    }

}
