/*
 * Collects and submits a driver's licence record: three photos, text fields, two validity dates
 * and two switches, with photo recognition used to prefill fields. Tapping a photo sets `status`
 * and opens `CameraActivity`. `onActivityResult` then points `file` at the captured image and
 * starts `networkTask`, which uploads it and posts the outcome to `handle`. `handle` stores the
 * returned paths in the `url_*` fields according to `status`. For slot 1 or 3 it also starts a
 * recognition request that fills the form. `init` restores saved values from `ShareDate`, and the
 * submit button validates the form, sends it with `reLicense`, then updates the stored
 * `drivingLicense` flag.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.gamerole.orcameralib.CameraActivity;
import com.githang.statusbar.StatusBarCompat;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.SwitchButton;
import com.portal.common.view.WImageView;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.UtilFresh;
import com.talvitec.driver.logistics.utils.Utils;
import com.talvitec.driver.logistics.view.ClearEditText;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 认证/编辑-驾驶证
 */
public class AusoLicenseActivity extends BaseActivity {
    /**
     * Label of the submit button: "修改" when a licence is already stored, "下一步" for a first entry.
     */
    private TextView auth_btn_text;
    private WImageView auso_zgz_img, auso_sfz_img_up, auso_sfz_img_down;
    private TextView auso_license_days_driver_start, auso_license_days_driver_over;
    private ClearEditText auso_license_name, auso_license_idcard, auso_license_issuing_authority,
            auso_license_carrier_unit, auso_license_carrier_unit_address,
            auso_license_jqualifi_num, auso_license_vehicle_class;
    private SwitchButton auso_license_days_driver_long, auso_license_is_small;
    /**
     * Validity start and end as epoch milliseconds, filled only at submit time by parsing the two
     * date fields; both are null if either parse fails.
     */
    private Long daysDriverStart;
    private Long daysDriverOver;
    /**
     * 1 when the licence has no end date, 0 otherwise; set from the stored flag in `init` or from
     * the recognition result, and sent as is.
     */
    private int daysDriverLong;
    /**
     * Server record id sent with the form; read from storage only when a stored front image
     * exists, so it stays 0 otherwise.
     */
    private int id = 0;
    private LinearLayout auso_license_list1, auso_license_list2;
    /**
     * Photo slot the next upload belongs to: 1 for `auso_sfz_img_up`, 2 for `auso_sfz_img_down`,
     * anything else for `auso_zgz_img`. It is set on tap and read later in `handle`, so the last
     * tapped slot decides where a result goes.
     */
    private int status = 1;
    private DatePickDialog datePickDialog;
    /**
     * 1 when `auso_license_is_small` is on; while it is 0, the `jqualifi` number field is required
     * at submit.
     */
    private int isSmall = 0;
    /**
     * One dialog reference shared by uploads and requests; every step dismisses the current one
     * before creating another, so at most one stays open.
     */
    private LoadingDialog loadingDialog;
    /**
     * Local photo for `networkTask` to upload; set in `onActivityResult` just before the thread
     * starts and deleted by `handle` once the upload reports back.
     */
    private File file;
    /**
     * Photo paths use "" to mean "not uploaded yet". The `url_front`/`url_back`/`url_zgz` fields
     * take `Banner.getTitle()` from the upload. `url_all` and `url_zgz_all` take `getImg_uri()`.
     */
    private String url_front = "";
    private String url_back = "";
    private String url_zgz = "";
    private String url_zgz_all = "";
    private String url_all = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        setContentView(R.layout.activity_auso_license);
        setThemeBar(1001, "驾驶证认证", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();
    }

    /**
     * Lookups come first, then listeners, then restoring saved values, then the submit handler;
     * the restore steps need the views and the `is_small` listener to be in place already.
     */
    private void init() {
        datePickDialog = new DatePickDialog(activity);
        auso_sfz_img_down = (WImageView) findViewById(R.id.auso_sfz_img_down);
        auso_sfz_img_up = (WImageView) findViewById(R.id.auso_sfz_img_up);
        auso_zgz_img = (WImageView) findViewById(R.id.auso_zgz_img);
        auth_btn_text = (TextView) findViewById(R.id.auth_btn_text);
        auso_license_days_driver_start = (TextView) findViewById(R.id.auso_license_days_driver_start);
        auso_license_days_driver_over = (TextView) findViewById(R.id.auso_license_days_driver_over);
        auso_license_name = (ClearEditText) findViewById(R.id.auso_license_name);
        auso_license_idcard = (ClearEditText) findViewById(R.id.auso_license_idcard);
        auso_license_vehicle_class = (ClearEditText) findViewById(R.id.auso_license_vehicle_class);
        auso_license_issuing_authority = (ClearEditText) findViewById(R.id.auso_license_issuing_authority);
        auso_license_carrier_unit = (ClearEditText) findViewById(R.id.auso_license_carrier_unit);
        auso_license_carrier_unit_address = (ClearEditText) findViewById(R.id.auso_license_carrier_unit_address);
        auso_license_days_driver_long = (SwitchButton) findViewById(R.id.auso_license_days_driver_long);
        auso_license_is_small = (SwitchButton) findViewById(R.id.auso_license_is_small);
        auso_license_jqualifi_num = (ClearEditText) findViewById(R.id.auso_license_jqualifi_num);
        auso_license_list1 = (LinearLayout) findViewById(R.id.auso_license_list1);
        auso_license_list2 = (LinearLayout) findViewById(R.id.auso_license_list2);
        // With no stored licence, both detail lists stay hidden until a recognition result reveals
        // them: `list1` after the front photo, `list2` after the `auso_zgz_img` photo.
        if (ShareDate.getShareBoolean(activity, "drivingLicense")) {
            auth_btn_text.setText("修改");
        } else {
            auso_license_list1.setVisibility(View.GONE);
            auso_license_list2.setVisibility(View.GONE);
            auth_btn_text.setText("下一步");
        }
        // Each photo tap records its slot in `status` and launches the camera with a fixed output
        // file under `Constance.CASH_PATH`. The request code (0x02, 0x03, 0x04) and file name must
        // match the ones `onActivityResult` uses to find the image again.
        findViewById(R.id.auso_sfz_img_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 1;
                String filePath = Constance.CASH_PATH + "jsz_front.jpg";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("outputFilePath", filePath);
                intent.putExtra("contentType", "bankCard");
                startActivityForResult(intent, 0x02);
            }
        });
        findViewById(R.id.auso_sfz_img_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 2;
                String filePath = Constance.CASH_PATH + "jsz_back.jpg";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("outputFilePath", filePath);
                intent.putExtra("contentType", "bankCard");
                startActivityForResult(intent, 0x03);
            }
        });
        findViewById(R.id.auso_zgz_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 3;
                String filePath = Constance.CASH_PATH + "zgz_front.jpg";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("outputFilePath", filePath);
                intent.putExtra("contentType", "bankCard");
                startActivityForResult(intent, 0x04);
            }
        });
        // Both date fields share one `DatePickDialog`, so each tap installs a fresh
        // `OnSureLisener` to route the chosen date to the field that opened it. The text is
        // written as yyyy-MM-dd, the same pattern the submit handler parses; for example, a pick
        // on 5 March 2021 becomes "2021-03-05".
        auso_license_days_driver_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickDialog.setYearLimt(20);
                datePickDialog.setTitle("选择日期");
                datePickDialog.setType(DateType.TYPE_YMD);
                datePickDialog.setMessageFormat("yyyy-MM-dd");
                datePickDialog.setOnSureLisener(new OnSureLisener() {

                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String dateText = sdf.format(date);
                        auso_license_days_driver_start.setText(dateText);
                    }
                });
                datePickDialog.show();
            }
        });
        auso_license_days_driver_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickDialog.setYearLimt(20);
                datePickDialog.setTitle("选择日期");
                datePickDialog.setType(DateType.TYPE_YMD);
                datePickDialog.setMessageFormat("yyyy-MM-dd");
                datePickDialog.setOnSureLisener(new OnSureLisener() {

                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String dateText = sdf.format(date);
                        auso_license_days_driver_over.setText(dateText);
                    }
                });
                datePickDialog.show();
            }
        });
        // `isSmall` starts at 0 and changes only here. When the switch is on, the required-field
        // star beside the `jqualifi` number is hidden, matching the submit check that skips that
        // field.
        auso_license_is_small.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSmall = 1;
                    findViewById(R.id.auso_license_jqualifi_num_star).setVisibility(View.GONE);
                } else {
                    isSmall = 0;
                    findViewById(R.id.auso_license_jqualifi_num_star).setVisibility(View.VISIBLE);
                }
            }
        });
        // Photos are restored only if their stored path is non-empty; the front photo also brings
        // back `id` and the full URI that is later sent as `url_all`.
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "imgDriverFront", ""))) {
            id = ShareDate.getShareInt(activity, "driverId", 0);
            url_front = ShareDate.getShare(activity, "imgDriverFront", "");
            url_all = ShareDate.getShare(activity, "UrlImgDriverFront", "");
            ImageUtil.drawImageFromUri(url_all, auso_sfz_img_up);
        }
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "imgDriverBack", ""))) {
            url_back = ShareDate.getShare(activity, "imgDriverBack", "");
            ImageUtil.drawImageFromUri(ShareDate.getShare(activity, "UrlImgDriverBack", ""), auso_sfz_img_down);
        }
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "imgDriverQualifi", ""))) {
            url_zgz = ShareDate.getShare(activity, "imgDriverQualifi", "");
            ImageUtil.drawImageFromUri(ShareDate.getShare(activity, "UrlImgDriverQualifi", ""), auso_zgz_img);
        }
        //======回显==========
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "name", ""))) {
            auso_license_name.setText(ShareDate.getShare(activity, "name", ""));
        }
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "idcard", ""))) {
            auso_license_idcard.setText(ShareDate.getShare(activity, "idcard", ""));
        }
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "vehicleClass", ""))) {
            auso_license_vehicle_class.setText(ShareDate.getShare(activity, "vehicleClass", ""));
        }
        // Stored dates are epoch milliseconds kept as strings and shown as yyyy-MM-dd in the
        // device time zone; in a UTC zone, "86400000" displays as 1970-01-02.
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "daysDriverStart", ""))) {
            Long millis = Long.parseLong(ShareDate.getShare(activity, "daysDriverStart", ""));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateText = sdf.format(new Date(millis));
            auso_license_days_driver_start.setText(dateText);
        }
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "daysDriverOver", ""))) {
            Long millis = Long.parseLong(ShareDate.getShare(activity, "daysDriverOver", ""));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateText = sdf.format(new Date(millis));
            auso_license_days_driver_over.setText(dateText);
        }
        if (ShareDate.getShareBoolean(activity, "daysDriverLong")) {
            auso_license_days_driver_long.setChecked(true);
            daysDriverLong = 1;
        } else {
            auso_license_days_driver_long.setChecked(false);
            daysDriverLong = 0;
        }
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "issuingAuthority", ""))) {
            auso_license_issuing_authority.setText(ShareDate.getShare(activity, "issuingAuthority", ""));
        }
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "carrierUnit", ""))) {
            auso_license_carrier_unit.setText(ShareDate.getShare(activity, "carrierUnit", ""));
        }
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "carrierUnitAddress", ""))) {
            auso_license_carrier_unit_address.setText(ShareDate.getShare(activity, "carrierUnitAddress", ""));
        }
        // A stored `jqualifi` number turns `is_small` off so the number stays required; with none
        // stored, the switch is turned on.
        if (PublicUtil.isNotNull(ShareDate.getShare(activity, "jqualifiNum", ""))) {
            auso_license_jqualifi_num.setText(ShareDate.getShare(activity, "jqualifiNum", ""));
            auso_license_is_small.setChecked(false);
        } else {
            auso_license_is_small.setChecked(true);
        }
        findViewById(R.id.auth_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first gap with a toast. The front
                // and back photos are required, the `auso_zgz_img` photo is not, and the
                // `jqualifi` number is required only while `isSmall` is 0.
                if (url_front.equals("")) {
                    UtilToast.show(activity, "请上传驾驶证正页");
                } else if (url_back.equals("")) {
                    UtilToast.show(activity, "请上传驾驶证副页");
                } else if (auso_license_name.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写姓名");
                } else if (auso_license_idcard.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写驾驶证号");
                } else if (auso_license_vehicle_class.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写准驾车型");
                } else if (auso_license_days_driver_start.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写有效期自");
                } else if (auso_license_days_driver_over.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写有效期至");
                } else if (auso_license_issuing_authority.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写发证机关");
                } else if (auso_license_carrier_unit.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写承运单位");
                } else if (auso_license_carrier_unit_address.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写承运单位地址");
                } else if (auso_license_jqualifi_num.getText().toString().equals("") && isSmall == 0) {
                    UtilToast.show(activity, "请填写从业资格证号");
                } else {
                    // The date texts are converted back to milliseconds with the pattern the
                    // pickers write. If either text does not match, both values become null and
                    // the request is still sent.
                    String start = auso_license_days_driver_start.getText().toString();
                    String over = auso_license_days_driver_over.getText().toString();
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        daysDriverStart = sf.parse(start).getTime();
                        daysDriverOver = sf.parse(over).getTime();
                    } catch (ParseException e) {
                        daysDriverStart = null;
                        daysDriverOver = null;
                        e.printStackTrace();
                    }
                    // Request 1235 follows the `OnMutual` callbacks: `showView` opens the loading
                    // dialog and `hideView` closes it. `inPut` builds the request and returns its
                    // `Message`. `operationWin` handles success, and `serviceExceptionError` shows
                    // `msg.obj` as text.
                    new AsyncTask().startThread(1235, new OnMutual() {
                        @Override
                        public void showView() {
                            super.showView();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            loadingDialog = new LoadingDialog(activity, "", true);
                        }

                        @Override
                        public void hideView() {
                            super.hideView();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public Message inPut() {
                            ClientHttpPost client = new ClientHttpPost();
                            return client.reLicense(activity, id, url_front, url_back, url_zgz, url_zgz_all, url_all,
                                    auso_license_name.getText().toString(),
                                    auso_license_idcard.getText().toString().replace(" ", ""),
                                    auso_license_jqualifi_num.getText().toString().replace(" ", ""),
                                    auso_license_vehicle_class.getText().toString(),
                                    auso_license_issuing_authority.getText().toString(),
                                    auso_license_carrier_unit.getText().toString(),
                                    auso_license_carrier_unit_address.getText().toString(),
                                    daysDriverStart,
                                    daysDriverOver,
                                    daysDriverLong,
                                    auso_license_carrier_unit_address.getText().toString()
                            );
                        }

                        @Override
                        public void operationWin(Message msg) {
                            UtilFresh.userInfoFresh(activity);
                            if (ShareDate.getShareBoolean(activity, "drivingLicense")) {
                                UtilToast.show(activity, "修改成功");
                                finish();
                            } else {
                                ShareDate.setShareBoolean(activity, "drivingLicense", true);
                                if (!ShareDate.getShareBoolean(activity, "vehicle")) {
                                    startActivity(new Intent(activity, ModifyCarActivity.class));
                                }
                                finish();
                            }
                        }

                        @Override
                        public void serviceExceptionError(Message msg) {
                            UtilToast.show(activity, msg.obj + "");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0x02:
                if (resultCode == RESULT_OK) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(activity, "", true);
                    file = new File(Constance.CASH_PATH + "jsz_front.jpg");
                    new Thread(networkTask).start();
                }
                break;
            case 0x03:
                if (resultCode == RESULT_OK) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(activity, "", true);
                    file = new File(Constance.CASH_PATH + "jsz_back.jpg");
                    new Thread(networkTask).start();
                }
                break;
            case 0x04:
                if (resultCode == RESULT_OK) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(activity, "", true);
                    file = new File(Constance.CASH_PATH + "zgz_front.jpg");
                    new Thread(networkTask).start();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built with no explicit `Looper`, so it uses the looper of the thread that creates the
     * activity; `networkTask` reports through it so the views are only touched on that thread. The
     * loading dialog is dismissed and `file` deleted before the result is inspected, whether the
     * upload worked or not.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Utils.delete(file);
            switch (msg.what) {
                case 0x01:
                    Banner banner = (Banner) msg.obj;
                    // Slot 1 stores the front photo's path and full URI, shows it, then starts
                    // recognition request 12562 on that URI to prefill the text fields.
                    if (status == 1) {
                        url_front = banner.getTitle();
                        url_all = banner.getImg_uri();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), auso_sfz_img_up);
                        new AsyncTask().startThread(12562, new OnMutual() {
                            @Override
                            public void showView() {
                                super.showView();
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                loadingDialog = new LoadingDialog(activity, "", true);
                            }

                            @Override
                            public void hideView() {
                                super.hideView();
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public Message inPut() {
                                ClientHttpPost client = new ClientHttpPost();
                                return client.ocrDriverLicense(activity, banner.getImg_uri());
                            }

                            @Override
                            public void operationWin(Message msg) {
                                Banner license = (Banner) msg.obj;
                                auso_license_carrier_unit.setText(license.getCarrierUnit());
                                auso_license_carrier_unit_address.setText(license.getCarrierUnitAddress());
                                auso_license_days_driver_start.setText(license.getDaysDriverStart());
                                auso_license_vehicle_class.setText(license.getVehicleClass());
                                auso_license_issuing_authority.setText(license.getIssuingAuthority());
                                auso_license_name.setText(license.getCarrierUnit());
                                auso_license_idcard.setText(license.getContent());
                                // When the recognised end date contains "长期", the end field is
                                // cleared and the long-term flag and switch are set. Any other
                                // text is copied into the end field and the flag is cleared.
                                if (license.getDaysDriverOver().indexOf("长期") != -1) {
                                    auso_license_days_driver_over.setText(null);
                                    daysDriverLong = 1;
                                    auso_license_days_driver_long.setChecked(true);
                                } else {
                                    auso_license_days_driver_over.setText(license.getDaysDriverOver());
                                    daysDriverLong = 0;
                                    auso_license_days_driver_long.setChecked(false);
                                }
                                // Revealing `list1` here is what shows the prefilled detail fields
                                // to a first-time user.
                                auso_license_list1.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void serviceExceptionError(Message msg) {
                                UtilToast.show(activity, msg.obj + "");
                            }
                        });
                    } else if (status == 2) {
                        // The back photo is only stored and shown; no recognition runs for it.
                        url_back = banner.getTitle();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), auso_sfz_img_down);
                    } else {
                        // Any `status` other than 1 or 2 lands here: the `auso_zgz_img` path and
                        // full URI are stored and recognition request 1254 is run on it.
                        url_zgz = banner.getTitle();
                        url_zgz_all = banner.getImg_uri();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), auso_zgz_img);
                        //开始识别
                        new AsyncTask().startThread(1254, new OnMutual() {
                            @Override
                            public void showView() {
                                super.showView();
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                loadingDialog = new LoadingDialog(activity, "", true);
                            }

                            @Override
                            public void hideView() {
                                super.hideView();
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public Message inPut() {
                                ClientHttpPost client = new ClientHttpPost();
                                return client.ocrQualifi(activity, banner.getImg_uri());
                            }

                            @Override
                            public void operationWin(Message msg) {
                                auso_license_jqualifi_num.setText(msg.obj + "");
                                // `list2` is shown on both success and error, so the user can type
                                // the number if recognition fails.
                                auso_license_list2.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void serviceExceptionError(Message msg) {
                                UtilToast.show(activity, msg.obj + "");
                                auso_license_list2.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    break;
                case 0x02:
                    // Upload failure: the message text set by `networkTask` is shown and no path
                    // field changes.
                    UtilToast.show(activity, msg.obj + "");
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    /**
     * Runs on a plain background thread started per photo and reads the shared `file` field when
     * it runs. Success is decided by a non-empty image URI in the returned `Banner`: it posts 0x01
     * with the `Banner` on success, or 0x02 with a failure text otherwise.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            UploadUtil up = new UploadUtil();
            Banner banner = up.uploadNameFile(activity, file);
            Message msg = new Message();
            if (PublicUtil.isNotNull(banner.getImg_uri())) {
                msg.what = 0x01;
                msg.obj = banner;
            } else {
                msg.what = 0x02;
                msg.obj = "图片上传失败";
            }
            handle.sendMessage(msg);
        }
    };
}
