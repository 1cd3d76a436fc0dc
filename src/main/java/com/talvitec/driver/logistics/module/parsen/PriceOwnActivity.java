/*
 * Runs a form that adds a payee (someone who receives payments). With type 1, the name, phone, ID
 * number and ID-card photo are prefilled from shared preferences, and the name, phone and photo
 * are locked. With any other type, the user photographs the ID-card front. The photo is uploaded
 * on a background thread, and the Handler then starts an OCR request that fills in the name and ID
 * number. The bank name comes back from BankChoiceActivity. Submitting checks the fields in order,
 * posts everything through payerAdd together with imgUrl and url_all, and closes the screen on
 * success.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.gamerole.orcameralib.CameraActivity;
import com.lljjcoder.style.citypickerview.SinglePickView;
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
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.Utils;
import com.talvitec.driver.logistics.utils.activity.BankChoiceActivity;
import com.talvitec.driver.logistics.view.ClearWithSpaceEditText;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PriceOwnActivity extends BaseActivity {

    /**
     * Read from the "type" extra, falling back to 1; 1 selects the own-payee title and prefill,
     * and every other value selects the other-payee form.
     */
    private int type;
    private WImageView price_own_img_up;
    private EditText price_own_name;
    private ClearWithSpaceEditText price_own_phone,price_own_card,price_own_bank;
    private LoadingDialog loadingDialog;
    private EditText price_own_bank_type;
    private SinglePickView singlePickView;
    private List<String> bankNames;
    /**
     * Set either from the "imgIdcard" preference (type 1) or from the upload result's title; while
     * it is empty the submit button refuses with a toast.
     */
    private String imgUrl = "";
    /**
     * Local photo file, assigned in onActivityResult just before networkTask starts and deleted by
     * the Handler whatever the upload result.
     */
    private File file;
    /**
     * Image URI returned by the upload; the type 1 prefill does not set it, so it stays empty
     * there, and it is used for display, OCR and submission.
     */
    private String url_all = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_own);
        type = getIntent().getIntExtra("type",1);
        if (type == 1){
            setThemeBar(1001,"设置本人收款人", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else {
            setThemeBar(1001,"设置非本人收款人", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        setTitleLine(true);
        init();
    }

    private void init() {
        bankNames = new ArrayList<>();
        singlePickView = new SinglePickView();
        price_own_img_up = (WImageView) findViewById(R.id.price_own_img_up);
        price_own_name = (EditText) findViewById(R.id.price_own_name);
        price_own_phone = (ClearWithSpaceEditText) findViewById(R.id.price_own_phone);
        price_own_card = (ClearWithSpaceEditText) findViewById(R.id.price_own_card);
        price_own_bank_type = (EditText) findViewById(R.id.price_own_bank_type);
        price_own_bank = (ClearWithSpaceEditText) findViewById(R.id.price_own_bank);
        // With focus disabled the bank field cannot be typed into, so its text only arrives from
        // BankChoiceActivity (request 101) or the single picker.
        price_own_bank_type.setFocusable(false);
        if (type == 1){
            // If the "imgIdcard" preference is missing, imgUrl stays empty and the submit check
            // will still ask for the ID photo.
            imgUrl= ShareDate.getShare(activity,"imgIdcard","");
            ImageUtil.drawImageFromUri(imgUrl,price_own_img_up);
            price_own_name.setText(ShareDate.getShare(activity,"name",""));
            price_own_phone.setText(ShareDate.getShare(activity,"phone",""));
            price_own_card.setText(ShareDate.getShare(activity,"idcard",""));
            price_own_name.setFocusable(false);
            price_own_phone.setFocusable(false);
            findViewById(R.id.price_own_dec).setVisibility(View.GONE);

        }
        singlePickView.setOnSingleTouchListener(new SinglePickView.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(int pos) {
                price_own_bank_type.setText(bankNames.get(pos));
            }
        });
        price_own_bank_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BankChoiceActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        findViewById(R.id.price_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run top to bottom and the first failure stops the submit; the
                // branches with empty bodies block it without showing a toast here.
                if (imgUrl.equals("")){
                    UtilToast.show(activity,"请上传身份证正页");
                }else if (price_own_name.getText().toString().equals("")){
                    UtilToast.show(activity,"请输入收款人姓名");
                }else if (!price_own_phone.checkTextRight(activity)){
                }else if (!price_own_card.checkTextRight(activity)){
                }else if (price_own_bank_type.getText().toString().equals("")){
                    UtilToast.show(activity,"请选择收款银行");
                }else if (!price_own_bank.checkTextRight(activity)){
                }else {
                    // inPut reads the field values when the task runs; phone, card and bank
                    // account are sent through getNoSpaceText, so the spaces shown in those inputs
                    // are dropped.
                    new AsyncTask().startThread(21441, new OnMutual() {

                        @Override
                        public void showView() {
                            super.showView();
                            // Any earlier dialog is dismissed before a new one replaces the
                            // reference, otherwise that earlier dialog could no longer be
                            // dismissed from here.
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
                            return new ClientHttpPost().payerAdd(activity, price_own_name.getText().toString(),
                                    price_own_phone.getNoSpaceText(), price_own_card.getNoSpaceText(),
                                    price_own_bank_type.getText().toString(), price_own_bank.getNoSpaceText(),
                                    imgUrl, url_all);
                        }

                        @Override
                        public void operationWin(Message msg) {
                            UtilToast.show(activity, "添加成功");
                            // Records under the "payee" preference key that a payee has been
                            // added, then closes the form.
                            ShareDate.setShareBoolean(activity,"payee",true);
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
        price_own_img_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same path is rebuilt in onActivityResult for request 1, so the two strings
                // must stay identical or the upload reads the wrong file.
                String outputFilePath = Constance.CASH_PATH + "sfz_front.jpg";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("outputFilePath",outputFilePath);
                intent.putExtra("contentType", "IDCardFront");
                // Request code 1 is what onActivityResult uses to start the photo upload.
                startActivityForResult(intent, 1);
            }
        });
        // After setOnClickListener, which makes the view clickable: the own form keeps its prefilled photo.
        if (type == 1) price_own_img_up.setClickable(false);
    }

    /**
     * Built while the activity is being constructed on the main thread, so its callback runs on
     * the main thread and may touch views even though networkTask posts from a worker thread.
     */
    Handler handle = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {

            // Runs for both outcomes: it closes the dialog opened in onActivityResult and removes
            // the local photo.
            if (loadingDialog != null) loadingDialog.dismiss();
            Utils.delete(file);
            switch (msg.what) {
                case 1:
                    Banner banner = (Banner) msg.obj;
                    // The upload's title becomes the value submitted as the image, and its URI is
                    // what gets displayed and sent to OCR.
                    imgUrl = banner.getTitle();
                    url_all = banner.getImg_uri();
                    ImageUtil.drawImageFromUri(url_all,price_own_img_up);
                    // Chained second request that reads the ID front; on success it overwrites the
                    // name and ID-number fields with the OCR title and content.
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
                            return new ClientHttpPost().ocrSfz(activity, url_all, "front");
                        }

                        @Override
                        public void operationWin(Message msg) {
                            Banner banner = (Banner) msg.obj;
                            price_own_name.setText(banner.getTitle());
                            price_own_card.setText(banner.getContent());
                        }

                        @Override
                        public void serviceExceptionError(Message msg) {
                            UtilToast.show(activity, "" + msg.obj);
                        }
                    });
                    break;
                case 2:
                    // Case 2 carries the failure text built in networkTask.
                    UtilToast.show(activity, "" + msg.obj);
                    break;
            }
            return true;
        }
    });

    /**
     * Executed on a plain Thread, so it performs no UI work itself: an empty img_uri in the upload
     * result becomes what 2 with an error string, and anything else becomes what 1 with the
     * Banner.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            Banner banner = new UploadUtil().uploadNameFile(activity, file);
            Message msg = new Message();
            if (!banner.getImg_uri().equals("")) {
                msg.what = 1;
                msg.obj = banner;
            } else {
                msg.what = 2;
                msg.obj = "图片上传失败";
            }
            handle.sendMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the camera capture; request 101 is the bank choice.
        switch (requestCode){
            case 1:
                if (resultCode == RESULT_OK){
                    if (loadingDialog != null) loadingDialog.dismiss();
                    // This dialog stays up for the whole upload and is dismissed only when the
                    // Handler receives the result.
                    loadingDialog = new LoadingDialog(activity, "", true);
                    file = new File(Constance.CASH_PATH + "sfz_front.jpg");
                    new Thread(networkTask).start();
                }
                break;
            case 101:
                if (resultCode == RESULT_OK){
                    // BankChoiceActivity returns the chosen bank under the "name" extra.
                    String name = data.getStringExtra("name");
                    price_own_bank_type.setText(name);
                }
                break;
        }
        // Passed on to the base class after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
