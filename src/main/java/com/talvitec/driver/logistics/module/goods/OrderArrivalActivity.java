/*
 * Delivery confirmation screen for a driver, who attaches up to five unloading photos and an
 * optional weight and then submits the delivery. Photos come back from PhotoPickerActivity, are
 * resized and each is uploaded on its own thread, and the result is posted to the handle Handler,
 * which adds the Banner to imgList and rebuilds the thumbnail strip through addImageView. The
 * counter nun is shared by the picker, the upload callbacks and the remove buttons. On submit, the
 * stored city and area are checked against the delivery address, and the weight and image ids are
 * posted through ClientHttpPost.
 */
package com.talvitec.driver.logistics.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilLog;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.lanrovio.lib.photolib.PhotoPickerActivity;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.UtilImage;
import com.talvitec.driver.logistics.utils.activity.Image_show_activity;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderArrivalActivity extends BaseActivity {
    private TextView option_nun, order_take_id;
    private LinearLayout option_liner;
    private ImageView option_upload_img;
    private PotalApplication potalApplication;
    private LoadingDialog loadingDialog;
    /**
     * Slots in use out of five, counting uploads still running as well as finished ones.
     */
    private int nun = 0;
    private double pound = 0;
    private EditText order_take_pound;
    /**
     * Read from ShareDate on each submit, so the latest stored location is the one checked.
     */
    private String locationCity = "", locationArea = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_arrival);
        setThemeBar(1001, "送达", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderArrivalActivity.this.finish();
            }
        });
        // Sets up the lists, views and listeners that the picker result and the upload handler
        // depend on.
        init();
    }

    private void init() {
        potalApplication = (PotalApplication) getApplication();
        // Created here rather than at submit, because onActivityResult and the handler add to
        // imgList before any submit.
        imgList = new ArrayList<Banner>();
        jsonArray = new JSONArray();
        option_nun = findViewById(R.id.option_nun);
        option_liner = findViewById(R.id.option_liner);
        option_upload_img = findViewById(R.id.option_upload_img);
        order_take_id = findViewById(R.id.order_take_id);
        order_take_pound = findViewById(R.id.order_take_pound);

        // The same businessId extra is sent again in the delivery request.
        order_take_id.setText(getIntent().getStringExtra("businessId"));

        option_upload_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // Limits the picker to the free slots: with nun at 3, at most 2 more can be
                // chosen.
                intent.putExtra("max_num", 5 - nun);
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.option_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String endAddrs = getIntent().getStringExtra("endAddr");
                locationCity = ShareDate.getShare(activity, "city", "");
                locationArea = ShareDate.getShare(activity, "area", "");
                System.out.println(locationCity + "-");
                System.out.println(locationArea + "-");
                System.out.println(endAddrs);
                // The current location must match the delivery address by area or city
                if (endAddrs.indexOf(locationArea) == -1 && endAddrs.indexOf(locationCity) == -1) {
                    UtilToast.show(activity, "定位地址与送达不一致，不能送达!");
                    return;
                }
                // This check is needed after the address test because indexOf("") returns 0, not
                // -1: an empty stored area or city always passes the address test and is only
                // rejected here.
                if (!"".equals(locationCity) && !"".equals(locationArea)) {
                    // An empty field sends weight 0; text such as "12.5" parses to 12.5, and
                    // non-numeric text shows a toast and stops without any request.
                    if (!order_take_pound.getText().toString().equals(""))
                        try {
                            pound = Double.parseDouble(order_take_pound.getText().toString());
                        } catch (NumberFormatException e) {
                            UtilToast.show(activity, "请输入正确的重量");
                            return;
                        }
                    else
                        pound = 0;
                    // Rebuilt on every submit so that a repeated tap does not send entries twice;
                    // each entry carries the Banner title as imgId with type 1.
                    jsonArray = new JSONArray();
                    for (int i = 0; i < imgList.size(); i++) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("imgId", imgList.get(i).getTitle());
                            object.put("type", 1);
                            jsonArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs the request through OnMutual callbacks: showView opens a dialog, inPut
                    // returns the server Message, and the result goes to operationWin or
                    // serviceExceptionError.
                    new AsyncTask().startThread(160, new OnMutual() {
                        @Override
                        public void hideView() {
                            super.hideView();
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        }

                        @Override
                        public void showView() {
                            super.showView();
                            // Dismisses any dialog left from an earlier submit before replacing
                            // the reference, so none stays on screen without a reference.
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            loadingDialog = new LoadingDialog(activity, "", false);
                        }

                        @Override
                        public Message inPut() {
                            return new ClientHttpPost().orderDeliveryGoods(activity, getIntent().getStringExtra("businessId"),
                                    getIntent().getStringExtra("torderId"), endAddrs, pound, jsonArray);
                        }

                        // On success, stores status_order as 2, clears the application's current
                        // plate, order and vehicle fields, returns RESULT_OK to the caller and
                        // closes.
                        public void operationWin(Message msg) {
                            ShareDate.setShareInt(activity, "status_order", 2);
                            potalApplication.locationFlag = false;
                            potalApplication.plateNum = "";
                            potalApplication.torderId = "";
                            potalApplication.vehicleId = 0L;
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        public void serviceExceptionError(Message msg) {
                            // Shows the server's error object as the toast text; the screen stays
                            // open so the driver can retry.
                            UtilToast.show(activity, msg.obj + "");
                        }
                    });
                } else {
                    UtilToast.show(activity, "定位失败，不能送达!");
                    return;
                }
            }
        });
    }

    /**
     * Uploaded images, in arrival order; thumbnails and the submitted imgId list are both built
     * from it.
     */
    List<Banner> imgList;
    JSONArray jsonArray;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request code 1, the photo picker, is handled; other results pass straight to
            // super.
            if (requestCode == 1) {
                ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                if (result.size() > 0) {
                    // nun counts picked images as soon as the picker returns, so the next picker
                    // call allows only the remaining slots; each failed upload gives its slot back.
                    nun = nun + result.size();
                    option_nun.setText("卸货图片上传 " + nun + "/5");
                    if (nun >= 5)
                        option_upload_img.setVisibility(View.GONE);
                    for (int i = 0; i < result.size(); i++) {
                        try {
                            UtilLog.shownNet("result.get(i)==" + result.get(i), true);
                            // The file field is overwritten on each pass, but networkTask captures
                            // its own argument, so each thread uploads the file it was given.
                            file = UtilImage.revitionImageSize(activity, new File(result.get(i)), i, PotalApplication.plateNum);
                            new Thread(networkTask(file)).start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A resize failure is sent as a what=2 message, so it frees its slot
                            // exactly as a failed upload does.
                            handle.sendMessage(handle.obtainMessage(2, "图片上传失败"));
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    File file;
    /**
     * Builds the upload job: a Banner with a non-empty img_uri is posted as what=1, and anything
     * else as what=2 with an error text.
     */
    Runnable networkTask(final File file) {
        return new Runnable() {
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
            // Handing the result to handle moves the list and view changes off the upload thread
            // onto the thread that created the activity.
            handle.sendMessage(msg);
        }
        };
    }
    /**
     * Case 1 stores the uploaded Banner; case 2 shows the error and gives back the slot reserved
     * when the picker returned; both rebuild the strip.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Banner img = (Banner) msg.obj;
                    imgList.add(img);
                    addImageView();
                    break;
                case 2:
                    UtilToast.show(activity, msg.obj + "");
                    nun--;
                    addImageView();
                    break;
            }
            return true;
        }
    });

    private void addImageView() {
        // The whole strip is redrawn from imgList each time, so clearing first avoids duplicate
        // thumbnails.
        option_liner.removeAllViews();
        if (imgList.size() > 0) {
            // nun also counts the uploads still running.
            option_nun.setText("卸货图片上传 " + nun + "/5");
            // Because nun includes pending uploads, the add button can stay hidden while fewer
            // than five thumbnails are shown.
            if (nun >= 5)
                option_upload_img.setVisibility(View.GONE);
            else
                option_upload_img.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgList.size(); i++) {
                // The index stays valid because every removal rebuilds the strip, so positions are
                // renumbered to match imgList.
                final int index = i;
                View item = View.inflate(activity, R.layout.order_upload_item, null);
                item.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp65), getResources().getDimensionPixelOffset(R.dimen.dp55)));
                WImageView item_img = item.findViewById(R.id.upload_item_img);
                ImageUtil.drawImageFromUri(imgList.get(i).getImg_uri(), item_img);
                item.findViewById(R.id.upload_item_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgList.remove(index);
                        // Frees one slot: with five images and the add button hidden, removing one
                        // sets nun to 4 and shows the button again.
                        nun--;
                        addImageView();
                    }
                });
                item_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, Image_show_activity.class);
                        // The viewer gets the full list plus the tapped image's uri as its
                        // starting image.
                        intent.putExtra("img", (Serializable) imgList);
                        intent.putExtra("url", imgList.get(index).getImg_uri());
                        startActivity(intent);
                    }
                });
                option_liner.addView(item);
            }
        } else {
            option_nun.setText("卸货图片上传 " + nun + "/5");
            // With no finished uploads the add button is always shown, even if nun still counts
            // pending ones.
            option_upload_img.setVisibility(View.VISIBLE);
        }
    }

}
