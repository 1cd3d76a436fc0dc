/*
 * Collects user feedback: a category chosen from six chips, free text, and up to three images.
 * Each picked image is resized and uploaded on its own thread. As each upload reports back, handle
 * appends a thumbnail to option_liner and the URL to url_option. The submit button sends title,
 * text and the comma-joined URLs through optionFeed and closes the screen on success. nun,
 * url_option and title are shared between the picker, the upload handler and submission.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.lanrovio.lib.photolib.PhotoPickerActivity;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.UtilImage;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OptionActivity extends BaseActivity {
    private TextView option_nun, option_text, option_text_01, option_text_02, option_text_03, option_text_04, option_text_05, option_text_06;
    private LinearLayout option_liner;
    private ImageView option_upload_img;
    private EditText option_edit;
    /**
     * title starts as a default category text and is replaced when a chip is tapped. url_option
     * collects each uploaded URL followed by a comma, for example "u1,u2,".
     */
    private String title = "软件功能异常", url_option = "";
    /**
     * Counts images picked so far, not uploads that succeeded. It caps the picker and hides the
     * add button once it reaches 3.
     */
    private int nun = 0;
    /**
     * Reassigned for each picked image; each upload thread gets its own File through networkTask's
     * parameter, so reusing this field does not mix images.
     */
    private File file;
    private LoadingDialog loadingDialog;
    // 全部数组
    private TextView[] tView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        setThemeBar(1001, "意见反馈", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    private void init() {
        option_nun = (TextView) findViewById(R.id.option_nun);
        option_liner = (LinearLayout) findViewById(R.id.option_liner);
        option_upload_img = (ImageView) findViewById(R.id.option_upload_img);
        option_text_01 = (TextView) findViewById(R.id.option_text_01);
        option_text_02 = (TextView) findViewById(R.id.option_text_02);
        option_text_03 = (TextView) findViewById(R.id.option_text_03);
        option_text_04 = (TextView) findViewById(R.id.option_text_04);
        option_text_05 = (TextView) findViewById(R.id.option_text_05);
        option_text_06 = (TextView) findViewById(R.id.option_text_06);
        option_text = (TextView) findViewById(R.id.option_text);
        option_edit = (EditText) findViewById(R.id.option_edit);

        // initTitle indexes this array to keep a single chip highlighted.
        tView = new TextView[]{option_text_01, option_text_02, option_text_03, option_text_04, option_text_05,
                option_text_06};

        option_upload_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // Limits the picker to the remaining slots; for example, after two images nun is
                // 2, so at most one more can be picked.
                intent.putExtra("max_num", 3 - nun);
                startActivityForResult(intent, 1);
            }
        });
        option_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200; for example, 37 characters reads "37/200".
                option_text.setText(s.length() + "/200");
            }
        });
        findViewById(R.id.option_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is required; the category has a default and images are optional.
                if (option_edit.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写您的宝贵意见");
                } else {
                    new AsyncTask().startThread(140, new OnMutual() {
                        @Override
                        public void hideView() {
                            super.hideView();
                            if (loadingDialog != null) loadingDialog.dismiss();
                        }

                        @Override
                        public void showView() {
                            super.showView();
                            if (loadingDialog != null) loadingDialog.dismiss();
                            loadingDialog = new LoadingDialog(activity, "", false);
                        }

                        @Override
                        public Message inPut() {
                            // When images were uploaded, the string is cut at its last comma, so
                            // "u1,u2," becomes "u1,u2"; with no images an empty string is sent.
                            return new ClientHttpPost().optionFeed(activity, title, option_edit.getText().toString(),
                                    !url_option.equals("") ? url_option.substring(0, url_option.lastIndexOf(",")) : "");
                        }

                        @Override
                        public void operationWin(Message message) {
                            UtilToast.show(activity, "意见反馈提交成功");
                            finish();
                        }

                        @Override
                        public void serviceExceptionError(Message message) {
                            // Shows a fixed failure toast instead of the text in message.obj.
                            UtilToast.show(activity, "意见反馈提交失败");
                        }
                    });
                }
            }
        });
        initTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            // picker_result holds the file paths of the chosen images.
            ArrayList<String> picker_result = data.getStringArrayListExtra("picker_result");
            if (picker_result.size() > 0) {
                // nun grows when images are picked, before any upload finishes, so a failed upload
                // still uses up a slot.
                nun += picker_result.size();
                option_nun.setText("上传图片" + nun + "/3");
                if (nun >= 3) {
                    option_upload_img.setVisibility(View.GONE);
                }
                for (int i = 0; i < picker_result.size(); i++) {
                    try {
                        // Each image is resized through UtilImage.revitionImageSize with its loop
                        // index, then uploaded on a separate thread. An IOException shows an error
                        // toast and the loop moves on to the next image.
                        file = UtilImage.revitionImageSize(activity, new File(picker_result.get(i)), i);
                        new Thread(networkTask(file)).start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        UtilToast.show(activity, "图片上传失败");
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built on the creating thread's Looper, which is the main thread, so views can be added from
     * upload results.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    String url = message.obj + "";
                    // Each success adds a 50dp square, centre-cropped thumbnail followed by a 10dp
                    // spacer, then records the URL. Thumbnails and URLs follow the order uploads
                    // finish, which can differ from the order images were picked.
                    LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelOffset(R.dimen.dp50),
                            getResources().getDimensionPixelOffset(R.dimen.dp50));
                    WImageView iv = new WImageView(activity);
                    iv.setLayoutParams(img_params);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageUtil.drawImageFromUri(url, iv);
                    View view = new View(activity);
                    LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelOffset(R.dimen.dp10),
                            getResources().getDimensionPixelOffset(R.dimen.dp50));
                    view.setLayoutParams(view_params);
                    option_liner.addView(iv);
                    option_liner.addView(view);
                    url_option += url + ",";
                    break;
                case 2:
                    UtilToast.show(activity, message.obj + "");
                    break;
            }
            return true;
        }
    });
    /**
     * Takes file as a final parameter, so concurrent uploads each keep their own File even though
     * the field is reassigned.
     */
    Runnable networkTask(final File file) {
        return new Runnable() {
        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            String res = new UploadUtil().uploadFile(activity, file);
            final Message message = new Message();
            // An empty result means failure (what 2); otherwise what 1 carries the URL.
            if (!res.equals("")) {
                message.what = 1;
                message.obj = res;
            } else {
                message.what = 2;
                message.obj = "图片上传失败";
            }
            handle.sendMessage(message);
        }
        };
    }

    private void initTitle() {
        for (int i = 0; i < tView.length; i++) {
            // index copies i into a final variable so each listener knows which chip it belongs
            // to.
            final int index = i;
            tView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap repaints all chips: the tapped chip gets the deep background and
                    // app_bg text colour and sets title, and the others revert to the grey style.
                    for (int j = 0; j < tView.length; j++) {
                        if (j == index) {
                            title = tView[j].getText().toString();
                            tView[j].setTextColor(getResources().getColor(R.color.app_bg));
                            tView[j].setBackgroundResource(R.drawable.bg_option_type_deep);
                        } else {
                            tView[j].setTextColor(getResources().getColor(R.color.text_grey));
                            tView[j].setBackgroundResource(R.drawable.bg_option_type_black);
                        }
                    }
                }
            });
        }
    }
}
