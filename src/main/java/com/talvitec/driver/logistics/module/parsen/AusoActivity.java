/*
 * Collects photos of both sides of an identity card plus the holder's name and number, then
 * submits them for real-name verification. Tapping an image slot sets `status` and opens
 * `CameraActivity` with a fixed output path. `onActivityResult` points `file` at that path and
 * runs `networkTask` on a new thread to upload it. The result comes back through `handle`, which
 * uses `status` to store the returned title as the front or back URL. The front upload also starts
 * an OCR request that prefills the name and number. The submit button needs both URLs and both
 * fields, posts them, and on success sets the "realName" flag and opens the next unfinished step.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gamerole.orcameralib.CameraActivity;
import com.githang.statusbar.StatusBarCompat;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.Utils;
import com.talvitec.driver.logistics.view.ClearEditText;
import com.talvitec.driver.logistics.view.ClearWithSpaceEditText;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.File;

public class AusoActivity extends BaseActivity {
    private ClearWithSpaceEditText auso_idcard;
    private ClearEditText auso_name;
    private WImageView auso_sfz_img_down;
    private WImageView auso_sfz_img_up;
    private LoadingDialog loadingDialog;
    /**
     * Photo being uploaded; set in `onActivityResult` before `networkTask` starts, read by the
     * upload, then passed to `Utils.delete` when the result arrives.
     */
    private File file;
    /**
     * OCR result for the front side: its title fills the name field and its content fills the id
     * number field.
     */
    private Banner idCard;
    /**
     * 1 means front, 2 means back; set by the tap listeners and read in `handle`, so it must still
     * match the photographed side when the upload finishes.
     */
    private int status = 1;
    /**
     * Empty string means "not uploaded yet"; the submit button checks `url_front` and `url_back`
     * against "" before posting.
     */
    private String url_front = "";
    private String url_back = "";
    /**
     * Set only from the front upload's `img_uri` and sent as the last argument of `reIdCard`.
     */
    private String url_all = "";


    /**
     * Built with a `Callback` while the activity is being constructed, so it uses the main looper;
     * that lets `handleMessage` update views for results posted from the upload thread.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for both success and failure, so the loading dialog closes and the local photo
            // is released either way.
            if (loadingDialog != null) loadingDialog.dismiss();
            Utils.delete(file);
            switch (msg.what) {
                // what 1 carries the uploaded `Banner`; its title is kept as the URL sent on
                // submit, while `img_uri` is used to draw the preview and for OCR.
                case 1:
                    final Banner banner = (Banner) msg.obj;
                    if (status == 1) {
                        url_front = banner.getTitle();
                        url_all = banner.getImg_uri();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), auso_sfz_img_up);
                        // run OCR on the uploaded front side to prefill name and id number
                        new AsyncTask().startThread(1235, new OnMutual() {
                            @Override
                            public void showView() {
                                super.showView();
                                if (loadingDialog != null) loadingDialog.dismiss();
                                // Any previous dialog is dismissed first, so only one loading
                                // dialog is ever on screen.
                                loadingDialog = new LoadingDialog(activity, "", true);
                            }

                            @Override
                            public void hideView() {
                                super.hideView();
                                if (loadingDialog != null) loadingDialog.dismiss();
                            }

                            @Override
                            public Message inPut() {
                                return new ClientHttpPost().ocrSfz(activity, banner.getImg_uri(), "front");
                            }

                            @Override
                            public void operationWin(Message msg) {
                                idCard = (Banner) msg.obj;
                                auso_name.setText(idCard.getTitle());
                                auso_idcard.setText(idCard.getContent());
                            }

                            @Override
                            public void serviceExceptionError(Message msg) {
                                UtilToast.show(activity, "" + msg.obj);
                            }
                        });
                    } else {
                        url_back = banner.getTitle();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), auso_sfz_img_down);
                    }
                    break;
                // what 2 carries the failure text that `networkTask` put in `obj`.
                case 2:
                    UtilToast.show(activity, "" + msg.obj);
                    break;
            }
            return true;
        }
    });

    /**
     * The upload blocks on the network, so it runs on its own thread and only hands its result to
     * `handle`. It counts as a success only when `PublicUtil.isNotNull` accepts the returned
     * `img_uri`.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            Banner banner = new UploadUtil().uploadNameFile(activity, file);
            Message message = new Message();
            if (PublicUtil.isNotNull(banner.getImg_uri())) {
                message.what = 1;
                message.obj = banner;
            } else {
                message.what = 2;
                message.obj = "图片上传失败";
            }
            handle.sendMessage(message);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        setContentView(R.layout.activity_auso);
        setThemeBar(1001, "实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    private void init() {
        auso_idcard = (ClearWithSpaceEditText) findViewById(R.id.auso_idcard);
        auso_name = (ClearEditText) findViewById(R.id.auso_name);
        auso_sfz_img_down = (WImageView) findViewById(R.id.auso_sfz_img_down);
        auso_sfz_img_up = (WImageView) findViewById(R.id.auso_sfz_img_up);
        findViewById(R.id.auso_sfz_img_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before the camera opens, because the upload result reads `status` to
                // choose the front slot.
                status = 1;
                // `onActivityResult` rebuilds this same path to find the photo, so the two file
                // names must stay in sync.
                final String outputPath = Constance.CASH_PATH + "sfz_front.jpg";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("outputFilePath", outputPath);
                intent.putExtra("contentType", "IDCardFront");
                // Request code 2 means front and 3 means back; `onActivityResult` switches on
                // these values.
                startActivityForResult(intent, 2);
            }
        });
        findViewById(R.id.auso_sfz_img_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 2;
                final String outputPath = Constance.CASH_PATH + "sfz_back.jpg";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("outputFilePath", outputPath);
                intent.putExtra("contentType", "IDCardBack");
                startActivityForResult(intent, 3);
            }
        });
        findViewById(R.id.auth_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: front photo, back photo, id number, name. Only the
                // first failing check shows a toast and nothing is posted.
                if (url_front.equals("")) {
                    UtilToast.show(activity, "请上传身份证正面");
                } else if (url_back.equals("")) {
                    UtilToast.show(activity, "请上传身份证反面");
                } else if (!auso_idcard.checkTextRight(activity)) {
                    UtilToast.show(activity, "请输入身份证号码");
                } else if (auso_name.getText().toString().equals("")){
                    UtilToast.show(activity, "请输入姓名");
                }else {
                    new AsyncTask().startThread(1235, new OnMutual() {
                        @Override
                        public void showView() {
                            super.showView();
                            if (loadingDialog != null) loadingDialog.dismiss();
                            loadingDialog = new LoadingDialog(activity, "", true);
                        }

                        @Override
                        public void hideView() {
                            super.hideView();
                            if (loadingDialog != null) loadingDialog.dismiss();
                        }

                        @Override
                        public Message inPut() {
                            // The id number is sent with spaces removed, via `getNoSpaceText`.
                            return new ClientHttpPost().reIdCard(activity, url_front, url_back, auso_idcard.getNoSpaceText(), auso_name.getText().toString(), url_all);
                        }

                        @Override
                        public void operationWin(Message msg) {
                            // After marking real-name done, it routes by stored flags. No driving
                            // licence opens the licence screen; licence but no vehicle opens the
                            // car screen; both set opens nothing. In every case this screen then
                            // finishes.
                            ShareDate.setShareBoolean(activity, "realName", true);
                            if (!ShareDate.getShareBoolean(activity, "drivingLicense")) {
                                startActivity(new Intent(activity, AusoLicenseActivity.class));
                            } else if(!ShareDate.getShareBoolean(activity, "vehicle")) {
                                startActivity(new Intent(activity, ModifyCarActivity.class));
                            }
                            finish();
                        }

                        @Override
                        public void serviceExceptionError(Message msg) {
                            UtilToast.show(activity, "" + msg.obj);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only `RESULT_OK` starts an upload; a cancelled camera leaves the earlier URLs and
        // previews unchanged.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    loadingDialog = new LoadingDialog(activity, "", true);
                    // Same path the front tap listener gave the camera as `outputFilePath`.
                    file = new File(Constance.CASH_PATH + "sfz_front.jpg");
                    new Thread(networkTask).start();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    loadingDialog = new LoadingDialog(activity, "", true);
                    // Same path the back tap listener gave the camera.
                    file = new File(Constance.CASH_PATH + "sfz_back.jpg");
                    new Thread(networkTask).start();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
