/*
 * Lets a driver change the account's phone number after proving identity. Tapping the ID image
 * opens CameraActivity, which writes to a fixed cache path. onActivityResult then starts
 * networkTask on a new thread; it uploads that file and posts the resulting URL or an error to
 * handle, which runs an OCR request that fills the name and ID-card fields. The code button sends
 * an SMS to the new number, and the submit button validates every field before sending the update
 * and forcing a fresh login. All requests share loadingDialog, and imgUrl blocks submission until
 * an upload succeeds.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gamerole.orcameralib.CameraActivity;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.module.login.LoginActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CountDownTimerUtils;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.Utils;
import com.talvitec.driver.logistics.view.ClearEditText;
import com.talvitec.driver.logistics.view.ClearWithSpaceEditText;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.File;

public class ModifyPhoneActivity extends BaseActivity {

    private WImageView price_own_img_up;
    private EditText price_own_name;
    private ClearWithSpaceEditText price_own_phone, price_own_card, price_own_new_phone;
    private TextView modify_code_btn;
    private ClearEditText modify_sms;
    /**
     * Points at the captured photo from onActivityResult until handle runs, which deletes it
     * whether the upload succeeded or failed.
     */
    private File file;
    /**
     * One dialog is shared by all requests; each showView dismisses the old one before replacing
     * it, so only one reference is ever held.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        setThemeBar(1001,"修改手机号码",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleLine(true);
        init();
    }

    private void init() {
        price_own_img_up = (WImageView) findViewById(R.id.price_own_img_up);
        price_own_name = (EditText) findViewById(R.id.price_own_name);
        price_own_phone = (ClearWithSpaceEditText) findViewById(R.id.price_own_phone);
        price_own_card = (ClearWithSpaceEditText) findViewById(R.id.price_own_card);
        price_own_new_phone = (ClearWithSpaceEditText) findViewById(R.id.price_own_new_phone);
        modify_sms = (ClearEditText) findViewById(R.id.modify_sms);
        modify_code_btn = (TextView) findViewById(R.id.modify_code_btn);
        findViewById(R.id.price_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: an uploaded image, a
                // non-empty name, the three formatted fields, then the SMS code. imgUrl keeps its
                // initial value until handle receives a successful upload.
                if (imgUrl.equals("")) {
                    UtilToast.show(activity, "请上传身份证正页");
                } else if (price_own_name.getText().toString().equals("")) {
                    UtilToast.show(activity, "请输入收款人姓名");
                } else if (price_own_phone.checkTextRight(activity) && price_own_card.checkTextRight(activity)
                        && price_own_new_phone.checkTextRight(activity)) {
                    // The code must be longer than four characters, so a five-character entry
                    // passes and a four-character entry gets the format toast.
                    if (modify_sms.getText().toString().length() > 4) {
                        new AsyncTask().startThread(21441, new OnMutual() {
                            @Override
                            public void showView() {
                                super.showView();
                                if (loadingDialog != null) loadingDialog.dismiss();
                                loadingDialog = new LoadingDialog(activity, "", false);
                            }

                            @Override
                            public void hideView() {
                                super.hideView();
                                if (loadingDialog != null) loadingDialog.dismiss();
                            }

                            @Override
                            public Message inPut() {
                                // Sends the old phone, card and new phone with their spaces
                                // stripped, along with the name and SMS code exactly as typed.
                                return new ClientHttpPost().updatePhone(activity, price_own_phone.getNoSpaceText(),
                                        price_own_name.getText().toString(), price_own_card.getNoSpaceText(),
                                        price_own_new_phone.getNoSpaceText(), modify_sms.getText().toString());
                            }

                            @Override
                            public void operationWin(Message message) {
                                UtilToast.show(activity, "修改成功,请使用新手机号码重新登录");
                                // Clears the session through Constance.logOut before opening
                                // LoginActivity; finish then removes this screen so Back cannot
                                // return to it.
                                Constance.logOut(activity);
                                startActivity(new Intent(activity, LoginActivity.class));
                                finish();
                            }

                            @Override
                            public void serviceExceptionError(Message message) {
                                UtilToast.show(activity, message.obj + "");
                            }
                        });
                    } else {
                        UtilToast.show(activity, "请输入正确格式验证码");
                    }
                }
            }
        });
        price_own_img_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path must match the one onActivityResult builds, or the upload would read a
                // different file from the one the camera wrote.
                String savePath = Constance.CASH_PATH + "sfz_front.jpg";
                Intent intent_front = new Intent(activity, CameraActivity.class);
                intent_front.putExtra("outputFilePath", savePath);
                intent_front.putExtra("contentType", "IDCardFront");
                // onActivityResult checks for request code 1 to start the upload.
                startActivityForResult(intent_front, 1);
            }
        });
        modify_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the new number is validated here, because that is the number the SMS is
                // sent to.
                if (price_own_new_phone.checkTextRight(activity)) {
                    new AsyncTask().startThread(10254, new OnMutual() {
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
                            return new ClientHttpPost().sendSMS(activity, price_own_new_phone.getNoSpaceText());
                        }

                        @Override
                        public void operationWin(Message message) {
                            // Starts a 60-second countdown on the code button, ticking every 1
                            // second, through CountDownTimerUtils.
                            new CountDownTimerUtils(modify_code_btn, 60000, 1000).start();
                            modify_sms.setFocusable(true);
                            modify_sms.setFocusableInTouchMode(true);
                            modify_sms.requestFocus();
                            // Focus moves to the code field and the soft keyboard is forced
                            // visible, so the user can type the code they received.
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }

                        @Override
                        public void serviceExceptionError(Message message) {
                            UtilToast.show(activity, message.obj + "");
                        }
                    });
                }
            }
        });
    }

    /**
     * Holds the URL returned by the ID image upload. It is declared after init, but as an instance
     * field it is set before onCreate runs.
     */
    private String imgUrl = "";
    /**
     * Built with the Handler constructor that takes the creating thread's Looper. Field
     * initializers run on the main thread, so messages from networkTask are handled where views
     * can be touched.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs for both outcomes: it closes the dialog opened in onActivityResult and deletes
            // the local capture, so a retry needs a fresh photo.
            if (loadingDialog != null) loadingDialog.dismiss();
            Utils.delete(file);
            switch (message.what) {
                case 1:
                    imgUrl = message.obj + "";
                    ImageUtil.drawImageFromUri(imgUrl, price_own_img_up);
                    // After a successful upload, the stored URL is sent for OCR. The returned
                    // Banner's title fills the name field and its content fills the card field.
                    new AsyncTask().startThread(1245, new OnMutual() {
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
                            return new ClientHttpPost().ocrSfz(activity, imgUrl, "front");
                        }

                        @Override
                        public void operationWin(Message message) {
                            Banner banner = (Banner) message.obj;
                            price_own_name.setText(banner.getTitle());
                            price_own_card.setText(banner.getContent());
                        }

                        @Override
                        public void serviceExceptionError(Message message) {
                            UtilToast.show(activity, message.obj + "");
                        }
                    });
                    break;
                case 2:
                    // what 2 carries the failure text set by networkTask.
                    UtilToast.show(activity, message.obj + "");
                    break;
            }
            return true;
        }
    });

    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            String res = new UploadUtil().uploadFile(activity, file);
            final Message message = new Message();
            // An empty result from uploadFile is treated as failure (what 2); any other result is
            // the image URL (what 1).
            if (!res.equals("")) {
                message.what = 1;
                message.obj = res;
            } else {
                message.what = 2;
                message.obj = "图片上传失败";
            }
            // Hands the result to handle, so it is processed on the Looper thread that handle was
            // built on.
            handle.sendMessage(message);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Only a successful capture starts an upload; a cancelled camera leaves imgUrl
                    // and the form unchanged.
                    if (loadingDialog != null) loadingDialog.dismiss();
                    loadingDialog = new LoadingDialog(activity, "", true);
                    String savePath = Constance.CASH_PATH + "sfz_front.jpg";
                    file = new File(savePath);
                    // The upload runs on a plain Thread. Its outcome arrives at handle, which
                    // dismisses the dialog shown here.
                    new Thread(networkTask).start();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
