/*
 * Takes a handwritten signature on a SignaturePad, writes it to a temporary file under
 * Constance.CASH_PATH, uploads it on a worker thread, and returns the uploaded image URL to the
 * caller as the "imgUrl" result extra. signList counts the strokes begun since the last clear, and
 * saving needs at least three. The main-thread handler deletes the temporary file before acting on
 * the result: success finishes with RESULT_OK, and failure shows a toast and keeps the screen open
 * for another try.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.portal.common.util.UtilLog;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.Utils;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 签名
 */
public class SignActivity extends BaseActivity {

    private SignaturePad signature_pad;
    private TextView mClearButton;
    private TextView mSaveButton;
    private LoadingDialog loadingDialog;
    /**
     * Gets one entry per onStartSigning and is emptied in onClear, so its size is the number of
     * strokes since the last clear.
     */
    private List signList;
    /**
     * Set when Save is pressed, read by networkTask, and deleted by handle after the upload.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        setThemeBar(1001, "签名", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();

    }

    private void init() {

        signature_pad = (SignaturePad) findViewById(R.id.signature_pad);
        mClearButton = (TextView) findViewById(R.id.clear_button);
        mSaveButton = (TextView) findViewById(R.id.save_button);

        // Both buttons stay disabled until onSigned first fires.
        mClearButton.setEnabled(false);
        mSaveButton.setEnabled(false);

        signList = new ArrayList();

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the pad triggers onClear, which disables both buttons and empties
                // signList.
                signature_pad.clear();
            }
        });


        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Example: after two strokes the size is 2 and only the toast appears; after a
                // third stroke the save goes ahead. Each touch that starts a stroke counts,
                // however short.
                if (signList.size() < 3) {
                    UtilToast.show(activity, "请您确保有签名并且尽量接近正楷");
                } else {
                    // Exports the signature on a transparent background, writes it with getFile,
                    // then shows a loading dialog and starts the upload thread.
                    Bitmap signatureBitmap = signature_pad.getTransparentSignatureBitmap();
                    file = getFile(signatureBitmap);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(activity, "", false);
                    new Thread(networkTask).start();

                }

            }
        });

        signature_pad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                UtilLog.shownNet("onStartSigning", true);
                signList.add(1);
            }

            @Override
            public void onSigned() {
                mSaveButton.setEnabled(true);
                mClearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                mSaveButton.setEnabled(false);
                mClearButton.setEnabled(false);
                signList.clear();
            }
        });

    }

    /**
     * Runs on a plain Thread and uploads `file`; a Banner whose image URI passes
     * PublicUtil.isNotNull counts as success. The result goes to handle.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            UploadUtil up = new UploadUtil();
            Banner banner = up.uploadNameFile(activity, file);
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


    /**
     * Runs on the main thread. The temporary file is deleted first, so each save writes a new one.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Utils.delete(file);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            switch (message.what) {
                case 1:
                    final Banner banner = (Banner) message.obj;
                    UtilLog.shownNet("img===" + banner.getImg_uri(), true);
                    Intent intent = new Intent();
                    intent.putExtra("imgUrl", banner.getImg_uri());
                    // Returns the uploaded URL to the calling activity under "imgUrl", then closes
                    // this screen.
                    setResult(RESULT_OK, intent);
                    finish();

                    break;
                case 2:
                    UtilToast.show(activity, message.obj + "");
                    break;
            }
            return true;
        }
    });

    /**
     * 将签名图片保存为文件
     */
    private File getFile(Bitmap bitmap) {

        // Encodes the bitmap as PNG in memory; PNG is lossless, so the quality value 50 has no
        // effect.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);

        // A fixed name appended directly to CASH_PATH, so each save overwrites the last file.
        File signFile = new File(Constance.CASH_PATH + "tempSign" + ".jpg");

        try {
            // Creates the cache folder if it is missing; createNewFile does nothing when the file
            // already exists.
            signFile.getParentFile().mkdirs();
            signFile.createNewFile();
            // try-with-resources closes the output stream; the bytes are copied in 100 KB chunks.
            try (FileOutputStream fos = new FileOutputStream(signFile)) {
                InputStream is = new ByteArrayInputStream(bos.toByteArray());
                byte[] buffer = new byte[1024 * 100];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // No file: the upload then reports 图片上传失败.
            return null;
        }
        return signFile;
    }

}
