/*
 * Runs the settings screen: it shows the app version, the stored head image and the size of the
 * local cache folder, and wires buttons for logout, phone and password changes, cache clearing, an
 * update check and two agreement pages. Changing the head image takes four steps: the photo picker
 * (request 1), the system crop screen (request 3), a worker thread that uploads the cropped file,
 * then a second server request made from the main-thread handler. The `file`, `uritempFile` and
 * `loadingDialog` fields carry state between these steps. The update check compares the installed
 * versionCode with the forced and latest versions that the server returns.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.lanrovio.lib.photolib.PhotoPickerActivity;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.entitys.VersionBean;
import com.talvitec.driver.logistics.module.login.LoginActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UpdateDialog;
import com.talvitec.driver.logistics.utils.UpdateManager;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.UtilIntent;
import com.talvitec.driver.logistics.view.DialogDefalt;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {

    /**
     * Redrawn with the new image URL once the server accepts a head image update.
     */
    private WImageView set_head_img;
    /**
     * Only one loading dialog is kept: every path that opens a new one first dismisses the old
     * one, and the handler dismisses it when a result arrives.
     */
    private LoadingDialog loadingDialog;

    /**
     * Written by saveBitmapFile on the main thread and read by networkTask on its worker thread,
     * so it must be set before that thread is started.
     */
    private File file;
    private Bitmap head;
    /**
     * Set in cropPhoto before the crop screen starts; onActivityResult case 3 reads the image from
     * here rather than from the returned Intent.
     */
    private Uri uritempFile;// 剪裁后图片的Url
    /**
     * Filled 500 ms after init and set to "0MB" after the cache is cleared.
     */
    private TextView set_text_cash;
    private TextView set_text_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // The back action of the title bar only closes this screen.
        setThemeBar(1001, "设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        init();

    }

    /**
     * Binds the views and fills the version, head image and cache labels, then attaches one click
     * listener to each settings row.
     */
    private void init() {
        set_text_cash = (TextView) findViewById(R.id.set_text_cash);
        set_text_version = (TextView) findViewById(R.id.set_text_version);
        set_head_img = (WImageView) findViewById(R.id.set_head_img);
        set_head_img.setCircle(false);

        //获取版本名称
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // The label becomes "V" plus versionName; if the package lookup fails, the label keeps
            // its layout text.
            set_text_version.setText("V" + info.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When a head image URL is stored under "urlImgHead", that URL is drawn; otherwise the
        // bundled default icon is drawn.
        if (PublicUtil.isNotNull(activity, "urlImgHead")) {

            ImageUtil.drawImageFromUri(ShareDate.getShare(activity, "urlImgHead", ""), set_head_img);
        } else {

            ImageUtil.drawImageFromUri("res://com.talvitec.driver.logistics/" + R.mipmap.icon_head_default, set_head_img);
        }

        // Runs on the main thread after a 500 ms delay, summing the file sizes under
        // Constance.CASH_PATH and formatting the total for the label.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //计算缓存大小
                File file = new File(Constance.CASH_PATH);
                set_text_cash.setText(PublicUtil.getFormatSize(PublicUtil.getFolderSize(file)));
            }
        }, 500);


        findViewById(R.id.set_head_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Allows one photo with the camera option shown; request code 1 sends the result
                // to case 1 of onActivityResult.
                Intent intent = new Intent(activity, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.log_out_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only the confirm action logs out; Constance.logOut runs before LoginActivity
                // opens, and finish removes settings from the back stack.
                new DialogDefalt(activity, "确认退出登录吗?", new DialogDefalt.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {

                        Constance.logOut(activity);
                        startActivity(new Intent(activity, LoginActivity.class));
                        finish();
                    }
                });

            }
        });

        findViewById(R.id.set_modify_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(activity, ModifyPhoneActivity.class));
            }
        });
        findViewById(R.id.set_modify_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, ChangePwdActivity.class));
            }
        });
        findViewById(R.id.set_modify_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On confirm, clears Fresco's disk caches and the files under CASH_PATH, then sets
                // the label to "0MB" directly instead of measuring the folder again.
                new DialogDefalt(activity, "是否清除本地缓存", "立即清除", new DialogDefalt.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {
                        Fresco.getImagePipeline().clearDiskCaches();
                        PublicUtil.deleteFolderFile(Constance.CASH_PATH, false);
                        set_text_cash.setText("0MB");

                    }
                });

            }
        });
        findViewById(R.id.set_modify_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // showView swaps in a fresh loading dialog, hideView dismisses it, inPut makes the
                // versionUpdate request, and operationWin gets the Message whose obj holds a
                // VersionBean.
                new AsyncTask().startThread(2001, new OnMutual() {
                    @Override
                    public void hideView() {
                        super.hideView();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void showView() {
                        super.showView();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new LoadingDialog(activity, "", false);
                    }

                    @Override
                    public Message inPut() {
                        return new ClientHttpPost().versionUpdate(activity);
                    }

                    @Override
                    public void operationWin(Message msg) {
                        try {
                            final VersionBean versionBean = (VersionBean) msg.obj;
                            PackageManager manager = activity.getPackageManager();
                            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                            // The forced check runs first, so a build below both limits gets the
                            // forced dialog. Example: installed 5, forced 5, latest 8 gives the
                            // forced dialog; installed 6 gives the optional one; installed 8 gives
                            // the "latest version" toast.
                            double version = info.versionCode;
                            if (version <= versionBean.getForceVersion()) {
                                // The forced path passes true to UpdateManager and the optional
                                // path passes false; the two UpdateDialog calls also differ in
                                // their fourth argument.
                                new UpdateDialog(activity, "发现新版本V" + versionBean.getVersionName(), versionBean.getRemark(), false, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //强制更新
                                        new UpdateManager(activity, versionBean.getFileUrl(), true).checkUpdateInfo();
                                    }
                                });
                            } else if (version < versionBean.getVersion()) {
                                new UpdateDialog(activity, "发现新版本V" + versionBean.getVersionName(), versionBean.getRemark(), true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        new UpdateManager(activity, versionBean.getFileUrl(), false).checkUpdateInfo();
                                    }
                                });

                            } else {
                                UtilToast.show(activity, "当前版本是最新版本");
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    // A service error on the version check shows nothing.
                    @Override
                    public void serviceExceptionError(Message msg) {

                    }
                });
            }
        });

        findViewById(R.id.login_btn_spanl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service agreement page through UtilIntent.intWeb with its title.
                new UtilIntent().intWeb(activity, "服务协议", "http://portal.example/h5/service_agreement.html");
            }
        });

        findViewById(R.id.login_btn_gone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in the same way.
                new UtilIntent().intWeb(activity, "隐私政策", "http://portal.example/h5/privacy_agreement.html");
            }
        });

    }


    /**
     * Created with the activity, so handleMessage runs on the main thread; networkTask posts its
     * upload result here. what 1 carries the uploaded Banner and starts the server update, and
     * what 2 carries a failure text to show.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Closes the dialog opened before the upload thread started, whatever the result.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            switch (message.what) {
                case 1:
                    final Banner banner = (Banner) message.obj;

                    // Second step: tells the server about the uploaded image through upHeadImg,
                    // sending the Banner's title.
                    new AsyncTask().startThread(140, new OnMutual() {
                        @Override
                        public void hideView() {
                            super.hideView();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void showView() {
                            super.showView();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            loadingDialog = new LoadingDialog(activity, "", false);
                        }

                        @Override
                        public Message inPut() {
                            return new ClientHttpPost().upHeadImg(activity, banner.getTitle());
                        }

                        @Override
                        public void operationWin(Message msg) {

                            // The stored and the visible head image change only after the server
                            // accepts the update.
                            ShareDate.setShare(activity, "urlImgHead", banner.getImg_uri());
                            ImageUtil.drawImageFromUri(banner.getImg_uri(), set_head_img);
                        }

                        @Override
                        public void serviceExceptionError(Message msg) {
                            // The server's error text in msg.obj is shown as a toast.
                            UtilToast.show(activity, msg.obj + "");
                        }
                    });
                    break;
                case 2:
                    UtilToast.show(activity, message.obj + "");
                    break;
            }
            return true;
        }
    });


    /**
     * 上传头像
     */
    Runnable networkTask = new Runnable() {
        // Runs on a plain Thread so the upload stays off the main thread; it uploads the file
        // saved by saveBitmapFile and treats an empty image URI as failure. The outcome goes to
        // handle as a Message.
        @Override
        public void run() {
            UploadUtil up = new UploadUtil();
            Banner banner = up.uploadNameFile(activity, file);
            Message message = new Message();
            if (!banner.getImg_uri().equals("")) {
                message.what = 1;
                message.obj = banner;

            } else {
                message.what = 2;
                message.obj = "图片上传失败";
            }
            handle.sendMessage(message);
        }
    };

    /**
     * Only RESULT_OK results are handled: request 1 comes from the photo picker and request 3 from
     * the crop screen. super is called for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //相册选择结果
                    ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                    if (list.size() > 0) {
                        File imgFile = new File(list.get(0));
                        Uri uri = Uri.fromFile(imgFile);
                        // The picked file is sent to the crop screen as a file URI.
                        cropPhoto(uri);

                    }

                    break;
                case 3:
                    //裁剪结果

                    if (null != data) {
                        try {

                            // The cropped image is read from uritempFile; `data` is only checked
                            // for null.
                            InputStream in = getContentResolver().openInputStream(uritempFile);
                            head = BitmapFactory.decodeStream(in);
                            in.close();

                            // Saves the bitmap as head.jpg again, shows a loading dialog, then
                            // starts the upload thread. An IOException while reading skips the
                            // upload.
                            saveBitmapFile(head);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            loadingDialog = new LoadingDialog(activity, "", true);
                            new Thread(networkTask).start();


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 剪切图片
     */
    public void cropPhoto(Uri uri) {

        // Asks the system crop screen for a 1:1 crop of 150 by 150 pixels, saved as JPEG to
        // small.jpg in the external storage root. Each crop overwrites that file, and request code
        // 3 sends the result to case 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);


        // Assigned before the crop screen starts so that case 3 can find the output.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().
                getPath() + "/" + "small" + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);

    }

    /**
     * 保存裁剪之后的图片数据
     */
    public void saveBitmapFile(Bitmap bitmap) {

        try {

            // Always head.jpg in the app's external cache dir, overwritten on each save, written
            // as JPEG at quality 100; networkTask uploads this `file`.
            file = new File(getExternalCacheDir(), "/head.jpg");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); //将图片压缩到流中
            bos.flush();//输出
            bos.close();//关闭

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
