/*
 * Registers an exception against an order: the user picks an exception type and an event from two
 * fixed lists, types a memo and attaches up to five photos. Photos chosen in PhotoPickerActivity
 * come back to onActivityResult and are resized. Each is then uploaded on its own thread, and the
 * result is posted to handle, which adds a thumbnail and a Banner to imgList on the UI thread.
 * Submitting turns imgList into a JSON array and posts it through ClientHttpPost with the
 * businessId and torderId taken from the launching intent. The nun counter is shared by the picker
 * limit, the "n/5" label and the visibility of the add button.
 */
package com.talvitec.driver.logistics.module.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lljjcoder.style.citypickerview.SinglePickView;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.lanrovio.lib.photolib.PhotoPickerActivity;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.entitys.PublicUpdate;
import com.talvitec.driver.logistics.entitys.UpdateOrderBean;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.UtilImage;
import com.talvitec.driver.logistics.utils.activity.Image_show_activity;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * class 异常登记
 */
public class RegistrationActivity extends BaseActivity {

    private LinearLayout option_liner;
    private ImageView option_upload_img;
    private TextView option_nun,registation_type,registation_table;
    private EditText option_edit;
    /**
     * nun is raised as soon as photos are picked, before their uploads finish, and lowered when a
     * thumbnail is closed or an upload fails. type records which list the shared picker is
     * showing: 1 for typeList, 2 for tableList.
     */
    private int nun = 0,type = 1;
    /**
     * Holds only images whose upload succeeded, in the order they arrived; submit sends this list,
     * and the preview screen receives it.
     */
    private List<Banner> imgList;
    private File file;                                      //待上传的图片文件
    private LoadingDialog loadingDialog;
    private SinglePickView singlePickView;                  //单项选择View
    private List<String> typeList= Arrays.asList("运输异常","货物异常","运营异常","单据异常"),
                         tableList = Arrays.asList("其他","货物问题","费用","查抄","异常天气","交通管制","车辆故障","临时调度","堵车","交通事故");
    /**
     * Rebuilt from imgList on each submit and read by the request in inPut.
     */
    private JSONArray jsonArray;

    //上传图片
    Runnable networkTask(final File file) {
        // The Runnable runs on a plain background thread, so it touches no views and reports back
        // only through handle. An empty img_uri from the upload is treated as failure.
        return new Runnable() {
        @Override
        public void run() {
            UploadUtil uploadUtil = new UploadUtil();
            Banner banner = uploadUtil.uploadNameFile(activity,file);
            Message message = new Message();
            if(!banner.getImg_uri().equals("")){
                message.what = 1;
                message.obj = banner;
            }else{
                message.what = 2;
                message.obj = "图片上传失败";
            }
            handle.sendMessage(message);
        }
        };
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs on the UI
     * thread and may change views and imgList.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Adds a dp65 by dp55 thumbnail for the uploaded image; nun is left alone because
                // the slot was already counted when the image was picked.
                case 1: {
                    final Banner banner = (Banner) msg.obj;
                    final View view = View.inflate(activity, R.layout.order_upload_item, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp65), getResources().getDimensionPixelOffset(R.dimen.dp55));
                    view.setLayoutParams(layoutParams);
                    WImageView itemImg = view.findViewById(R.id.upload_item_img);
                    ImageUtil.drawImageFromUri(banner.getImg_uri(), itemImg);
                    view.findViewById(R.id.upload_item_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing a thumbnail drops its view and its Banner, frees one slot
                            // and shows the add button again when fewer than five remain.
                            option_liner.removeView(view);
                            imgList.remove(banner);
                            nun--;
                            option_nun.setText("上传图片" + nun + "/5");
                            if (nun >= 5) {                                         //超过5张不在显示添加按钮
                                option_upload_img.setVisibility(View.GONE);
                            } else
                                option_upload_img.setVisibility(View.VISIBLE);
                        }
                    });
                    itemImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, Image_show_activity.class);
                            // Passes the whole image list as a Serializable together with the uri
                            // of the tapped image.
                            intent.putExtra("img", (Serializable) imgList);
                            intent.putExtra("url", banner.getImg_uri());
                            startActivity(intent);
                        }
                    });
                    option_liner.addView(view);
                    imgList.add(banner);
                    break;
                }

                case 2: {                                               //上传失败
                    UtilToast.show(activity, msg.obj + "");
                    // The failed image gives its slot back.
                    nun--;
                    option_nun.setText("上传图片" + nun + "/5");
                    // At least one slot is free after the decrement, so the add button is always
                    // shown here.
                    option_upload_img.setVisibility(View.VISIBLE);
                    break;
                }
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setThemeBar(1001, "异常登记", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();
    }

    /**
     * Creates the picker, the list and the array before any listener is attached, because the
     * callbacks below use them.
     */
    private void init(){
        singlePickView = new SinglePickView();
        imgList = new ArrayList<>();
        jsonArray = new JSONArray();
        option_nun = findViewById(R.id.option_nun);
        registation_type = findViewById(R.id.registation_type);
        registation_table = findViewById(R.id.registation_table);
        option_liner = findViewById(R.id.option_liner);
        option_upload_img = findViewById(R.id.option_upload_img);
        option_edit = findViewById(R.id.option_edit);
        option_upload_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // Limits the picker to the free slots; with 3 images already counted, at most 2
                // more can be chosen.
                intent.putExtra("max_num", 5-nun);
                startActivityForResult(intent, 1);
            }
        });

        singlePickView.setOnSingleTouchListener(new SinglePickView.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(int i) {
                // type tells the single shared picker callback which label receives the chosen
                // entry; i indexes the list that was shown.
                if(type == 1)registation_type.setText(typeList.get(i));
                else registation_table.setText(tableList.get(i));
            }
        });

        registation_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type must be set before showPickView, or the chosen entry would land in the
                // other label.
                type = 2;
                closeInputMethod();
                singlePickView.showPickView(activity,tableList);
                singlePickView.setTitle("异常事件");
            }
        });

        registation_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 1;
                closeInputMethod();
                singlePickView.showPickView(activity,typeList);
                singlePickView.setTitle("异常类型");
            }
        });

        findViewById(R.id.option_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A submit needs either memo text or at least one uploaded image; either one alone
                // is enough.
                if(option_edit.getText().toString().equals("") && imgList.size()<=0){
                    UtilToast.show(activity,"请填写异常登记内容或者图片");
                }else{
                // The array is rebuilt on each submit so images removed since the last try are
                // not sent. With two images it becomes
                // [{"imgId":title1,"type":1},{"imgId":title2,"type":1}]; with none it stays empty.
                jsonArray = new JSONArray();
                if(imgList.size() > 0){
                    for (int i = 0;i<imgList.size();i++){
                        JSONObject object = new JSONObject();
                        try {
                            object.put("imgId",imgList.get(i).getTitle());
                            object.put("type",1);
                            jsonArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                AsyncTask asyncTask = new AsyncTask();
                // showView replaces any open loading dialog with a new one, and hideView dismisses
                // it.
                asyncTask.startThread(140, new OnMutual() {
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
                        // Runs off the UI thread and sends whatever the two labels currently show,
                        // the memo, an empty string and jsonArray.
                        return new ClientHttpPost().orderExcepReg(activity,getIntent().getStringExtra("businessId"),getIntent().getStringExtra("torderId"),registation_type.getText().toString(),registation_table.getText().toString(),option_edit.getText().toString(),"",jsonArray);
                    }

                    @Override
                    public void operationWin(Message msg) {
                        UtilToast.show(activity,"异常登记提交成功");
                        ((PotalApplication)getApplication()).setOneLocation();
                        // Closes the screen only on success; on failure the user stays here with
                        // the input intact and can resubmit.
                        finish();
                    }

                    @Override
                    public void serviceExceptionError(Message msg) {
                        UtilToast.show(activity,"异常登记提交失败");
                    }
                });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in the add button listener.
        if(resultCode == RESULT_OK && requestCode == 1){
            // This local list of picked file paths shadows the imgList field of uploaded Banners.
            ArrayList<String> imgList = data.getStringArrayListExtra("picker_result");
            if (imgList.size() > 0) {
                // Example: with nun at 2 and 3 photos picked, nun becomes 5, the label reads
                // 上传图片5/5 and the add button is hidden before any upload starts.
                nun += imgList.size();
                option_nun.setText("上传图片" + nun + "/5");
                if (nun >= 5) {                                         //超过5张不在显示添加按钮
                    option_upload_img.setVisibility(View.GONE);
                }
                for (int i = 0; i < imgList.size(); i++) {
                    /*****************对图片进行上传********************/
                    try {
                        // Each picked image is resized through UtilImage, with its index passed
                        // along, and then uploaded on its own thread. An IOException skips that
                        // image and reports it as a failed upload.
                        file = UtilImage.revitionImageSize(activity, new File(imgList.get(i)), i);
                        // The file field is overwritten on each pass, but each Runnable keeps the
                        // File it was given through networkTask's final parameter.
                        new Thread(networkTask(file)).start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        handle.sendMessage(handle.obtainMessage(2, "图片上传失败"));
                    }
                }
            }
        }
        // The superclass still gets every result, including results for other request codes and
        // cancelled picks.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 关闭输入法
     */
    private void closeInputMethod() {
        // Called before a picker opens so the soft keyboard from option_edit does not stay over
        // it.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(option_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Loads the order's events for torderId. On success it copies the banners and memo of the
     * first entry whose code is 600 into imgList and the memo field, so a later submit sends those
     * images.
     */
    OnMutual onMutual = new OnMutual() {

        @Override
        public void showView() {
            super.showView();
            if (asyncTask.getStartType() == 1) {
                showUploadView();
            }
        }

        @Override
        public void hideView() {
            super.hideView();

        }

        @Override
        public void serviceExceptionError(Message message) {
            // The failure view gets this same callback object, so a retry runs the same request
            // again.
            showFailView(R.mipmap.img_error, message.obj + "", onMutual, true);
        }

        @Override
        public Message inPut() {
            return new ClientHttpPost().orderEvents(activity,getIntent().getStringExtra("torderId"));
        }

        @Override
        public void operationWin(Message message) {
            showSucceedView();
            PublicUpdate publicUpdate = (PublicUpdate) message.obj;
            List<UpdateOrderBean> updateOrderList = publicUpdate.getUpdateOrderList();
            // Entries are scanned in order, and the break stops at the first match; when no entry
            // has code 600, nothing on screen changes.
            if(updateOrderList.size() > 0){
            for (int i = 0;i<updateOrderList.size();i++){
                if(updateOrderList.get(i).getCode() == 600){
                    imgList.clear();
                    imgList.addAll(updateOrderList.get(i).getBannerList());
                    option_edit.setText(updateOrderList.get(i).getMemo() );
                    break;
                }
            }
            }
        }
    };

}
