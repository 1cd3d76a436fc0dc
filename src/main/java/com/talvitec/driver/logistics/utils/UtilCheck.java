/*
 * Gates driver actions behind login and verification state read from ShareDate, and runs the app's
 * update check. checkAuth and checkCar check the stored token first, then the realName flag, and
 * checkCar also checks the drivingLicense flag. The first missing step opens login or a prompt
 * leading to the matching screen, and the caller's listener runs only when every check passes.
 * checkUpdate compares the installed version with the server's and opens a forced or optional
 * UpdateDialog, or otherwise moves on to a one-time notification-permission prompt.
 */
package com.talvitec.driver.logistics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.entitys.VersionBean;
import com.talvitec.driver.logistics.module.login.LoginActivity;
import com.talvitec.driver.logistics.module.parsen.AusoActivity;
import com.talvitec.driver.logistics.module.parsen.AusoLicenseActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.view.DialogDefalt;

public class UtilCheck {
    private OnSingleTouchListener onSingleTouchListener;

    /**
     * Forwards to the listener set through setOnSingleTouchListener, and does nothing if none is
     * set.
     */
    public void onSingleTouch() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }

    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        this.onSingleTouchListener = listener;

    }

    public void checkAuth(Context context, final OnSingleTouchListener listener) {
        // An empty token means no login, so LoginActivity opens and the listener is not run.
        if (ShareDate.getShare(context, "token", "").equals("")) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // The prompt's confirm button opens AusoActivity, and the listener is skipped whether or
        // not the user confirms.
        if (!ShareDate.getShareBoolean(context, "realName")) {
            new DialogDefalt(context, "您还没有进行实名认证，是否去进行实名认证", "不了", "去认证", null, new DialogDefalt.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    context.startActivity(new Intent(context, AusoActivity.class));
                }
            });

            return;
        }
        // Reached only when logged in and verified; a null listener means the check has no
        // follow-up.
        if (listener != null) {
            listener.onSingleTouch();
        }
    }

    /**
     * Same gate as checkAuth plus the drivingLicense flag, checked in this order so that login
     * comes before any verification prompt.
     */
    public void checkCar(Context context, final OnSingleTouchListener listener) {
        if (ShareDate.getShare(context, "token", "").equals("")) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (!ShareDate.getShareBoolean(context, "realName")) {
            new DialogDefalt(context, "您还没有进行实名认证，是否去进行实名认证", "不了", "去认证", null, new DialogDefalt.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    context.startActivity(new Intent(context, AusoActivity.class));
                }
            });

            return;
        }
        // The prompt's confirm button opens AusoLicenseActivity.
        if (!ShareDate.getShareBoolean(context, "drivingLicense")) {
            new DialogDefalt(context, "您还没有完善驾驶证信息，是否去完善？", "不了", "去完善", null, new DialogDefalt.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    context.startActivity(new Intent(context, AusoLicenseActivity.class));
                }
            });

            return;
        }
        if (listener != null) {
            listener.onSingleTouch();
        }
    }

    public interface OnSingleTouchListener {
        public void onSingleTouch();
    }

    public void checkUpdate(final Activity activity) {
        // inPut issues the version request, and operationWin casts msg.obj to a VersionBean;
        // errors passed to serviceExceptionError are ignored.
        new AsyncTask().startThread(2001, new OnMutual() {
            @Override
            public Message inPut() {
                return new ClientHttpPost().versionUpdate(activity);
            }

            @Override
            public void operationWin(Message msg) {
                try {
                    final VersionBean versionBean = (VersionBean) msg.obj;
                    PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    double appVersionCode = info.versionCode;
                    // Example: with forceVersion 5 and version 7, installed 5 gives a forced
                    // dialog, installed 6 gives an optional one, and installed 7 skips both and
                    // goes to the notification check.
                    if (appVersionCode <= versionBean.getForceVersion()) {
                        // This dialog is not cancelable, and the manager is built with forceUpdate
                        // true, so cancelling the download finishes the activity.
                        new UpdateDialog(activity, "发现新版本V" + versionBean.getVersionName(), versionBean.getRemark(), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateManager manager = new UpdateManager(activity, versionBean.getFileUrl(), true);
                                manager.checkUpdateInfo();
                            }
                        });

                    } else if (appVersionCode < versionBean.getVersion()) {
                        new UpdateDialog(activity, "发现新版本V" + versionBean.getVersionName(), versionBean.getRemark(), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateManager manager = new UpdateManager(activity, versionBean.getFileUrl(), false);
                                manager.checkUpdateInfo();
                            }
                        });
                    } else {
                        new UtilCheck().checkNotification(activity);
                    }
                } catch (Exception e) {
                    // Any failure, including a null or wrong-typed msg.obj, is ignored and no
                    // dialog appears.
                    e.getMessage();
                }
            }

            @Override
            public void serviceExceptionError(Message msg) {
            }
        });
    }

    private void checkNotification(Context context) {
        // The flag is saved before the check, so the prompt shows at most once while it stays
        // stored, even if notifications remain off.
        if (!ShareDate.getShareBoolean(context, "notifition_has")) {
            ShareDate.setShareBoolean(context, "notifition_has", true);
        } else {
            return;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean isOpened = manager.areNotificationsEnabled();
        if (!isOpened) {
            new DialogDefalt(context, "您还未开启通知,前往开启?", "去开启", new DialogDefalt.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    goSetting(context);
                }
            });
        }
    }

    // 直接跳转到系统通知页面
    private void goSetting(Context context) {
        Intent intent = new Intent();
        // Each branch targets this app's notification settings with the extras that Android
        // version reads, and the last branch falls back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
