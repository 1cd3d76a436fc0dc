/*
 * Downloads an APK from a given URL into external storage while showing a non-cancelable progress
 * dialog, then launches the system installer. checkUpdateInfo fixes the target file and opens the
 * dialog, which starts a background thread. That thread reports progress, completion or error to a
 * Handler, which updates the dialog, installs the APK or shows an error. The interceptFlag field
 * is shared between the dialog buttons and the download thread to stop the loop, and in forced
 * mode cancelling or acknowledging an error finishes the activity.
 */
package com.talvitec.driver.logistics.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.view.DialogDefalt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    private Activity mContext;
    private Dialog dialog;
    /**
     * Set to true on the UI side by the cancel button or the error dialog; the download loop
     * checks it after writing each chunk.
     */
    private boolean interceptFlag = false;
    private Boolean forceUpdate = false;

    private String saveFileName;
    private String apkUrl;
    private static final String savePath = Environment.getExternalStorageDirectory()
            .getPath() + "/zlDrive/apk";

    public UpdateManager(Activity activity, String apkUrl, boolean forceUpdate) {
        this.mContext = activity;
        this.forceUpdate = forceUpdate;
        this.apkUrl = apkUrl;
    }

    /**
     * 检测软件更新
     */
    public void checkUpdateInfo() {
        // Must be set before showDownloadDialog, because both the download thread and the install
        // step read saveFileName.
        saveFileName = savePath + "/siji.apk";
        showDownloadDialog();
    }

    /**
     * 强制更新时关闭当前界面
     */
    private void stop() {
        // Only forced updates close the activity; an optional update leaves the user on the
        // current screen.
        if (forceUpdate) {
            mContext.finish();
        }
    }


    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        View view = LayoutInflater.from(mContext).inflate(R.layout.log11_progress, null);
        dialog = new Dialog(mContext, R.style.CommDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);//点击外边不消失
        // The back key and outside touches are both disabled, so the button is the only way to
        // leave the dialog.
        dialog.setCancelable(false);

        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        Button btn = view.findViewById(R.id.dialog_but);

        title.setText("正在更新");
        btn.setText(forceUpdate ? "退出程序" : "取消下载");

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting interceptFlag stops the download after its current chunk, and because
                // the loop then breaks without posting message 2, no install is started.
                dialog.dismiss();
                interceptFlag = true;
                stop();

            }
        });
        dialog.show();
        // 下载文件
        downloadApk(view);
    }

    /**
     * 下载apk文件
     */
    private void downloadApk(View view) {
        final ProgressBar mProgress = (ProgressBar) view.findViewById(R.id.item_progressbar);
        final TextView speedText = (TextView) view.findViewById(R.id.textview_speed);
        // Built without a Looper argument, so its messages are handled on the thread that runs
        // showDownloadDialog; the download thread reaches the progress bar and dialog only through
        // these messages.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        mProgress.setProgress(msg.arg1);
                        // The text is capped at "100%" while the bar itself receives the raw
                        // value.
                        if (msg.arg1 > 100) {
                            speedText.setText("100%");
                        } else {
                            speedText.setText(msg.arg1 + "%");
                        }

                        break;
                    case 2:
                        // 下载完成后，提示安装apk. 显示apk安装界面.
                        installApk(mContext, saveFileName);
                        dialog.dismiss();
                        break;
                    // On the error path, acknowledging the dialog sets interceptFlag and, for a
                    // forced update, finishes the activity.
                    case 3:
                        dialog.dismiss();
                        new DialogDefalt(mContext, (String) msg.obj, new DialogDefalt.OnSingleTouchListener() {
                            @Override
                            public void onSingleTouch() {
                                interceptFlag = true;
                                stop();
                            }
                        });
                        break;
                }
            }
        };
        // 启动新线程下载apk
        new Thread() {
            public void run() {
                try {
                    URL mUrl = new URL(apkUrl);
                    HttpURLConnection con = (HttpURLConnection) mUrl.openConnection();
                    con.connect();
                    // The total byte length reported by the server, used as the divisor for the
                    // percentage.
                    int filelength = con.getContentLength();
                    InputStream is = con.getInputStream();// 从服务器获取数据
                    // 判断目录是否存在，不存在则创建目录.
                    File file = new File(savePath);

                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 创建文件
                    File apkFile = new File(saveFileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存大小
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int numread = is.read(buffer);
                        // Running byte total, used for the progress percentage.
                        count += numread;
                        // A read of zero or less marks the end of the stream, and message 2
                        // triggers installation on the handler side.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(2);
                            break;
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            // Example: with count 512000 and filelength 1024000 the ratio is 0.5,
                            // which gives 50 percent.
                            msg.arg1 = (int) (((float) count / filelength) * 100);
                            mHandler.sendMessage(msg);
                        }
                        // 写入文件
                        fos.write(buffer, 0, numread);
                        // 用户点击取消下载
                        if (interceptFlag) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();

                } catch (MalformedURLException e) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = e.toString();
                    mHandler.sendMessage(msg);
                } catch (IOException e) {

                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = e.toString();
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 安装apk
     */
    private void installApk(Context con, String filePath) {
        try {
            File apkfile = new File(filePath);
            // A missing file returns silently, with no message to the user.
            if (!apkfile.exists()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkUri = FileProvider.getUriForFile(con, "com.talvitec.driver.logistics.fileProvider", apkfile);//在AndroidManifest中的android:authorities值
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            con.startActivity(intent);
            // The current activity is finished right after the APK is handed to the installer.
            mContext.finish();
        } catch (Exception e) {
            // Any failure while building or launching the install intent is shown to the user as
            // its exception text.
            new DialogDefalt(mContext, e.toString(), null);
        }

    }
}
