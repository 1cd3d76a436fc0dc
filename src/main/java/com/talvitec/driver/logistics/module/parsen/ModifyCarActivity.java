/*
 * Collects a freight vehicle's details, photos and licence data, then saves them through
 * ClientHttpPost.addCar, either as a new car with id 0 or as an update of the CarInfo passed in
 * the intent. Every photo takes the same path: a click sets type and starts a camera or picker
 * with that value as request code, onActivityResult points the shared file field at the picture
 * and runs networkTask on a new thread, and handle receives the upload result, stores the returned
 * references by type, and for the licence and transport photos runs OCR that fills the form.
 * Single-choice fields share one SinglePickView and one list, and the status field tells the pick
 * listener which field a choice belongs to. A total mass above 4.5 makes the transport-certificate
 * fields required and, after a successful save, triggers an authorization-state check before the
 * screen closes.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.gamerole.orcameralib.CameraActivity;
import com.lljjcoder.bean.PickBean;
import com.lljjcoder.style.citypickerview.SinglePickView;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.SwitchButton;
import com.portal.common.view.WImageView;
import com.lanrovio.lib.photolib.PhotoPickerActivity;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.entitys.CarInfo;
import com.talvitec.driver.logistics.enums.EnergyType;
import com.talvitec.driver.logistics.enums.VehicleType;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.TransInformation;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.UtilString;
import com.talvitec.driver.logistics.utils.Utils;
import com.talvitec.driver.logistics.utils.UtilsTime;
import com.talvitec.driver.logistics.view.ClearEditText;
import com.talvitec.driver.logistics.view.DialogDefalt;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 修改车辆
 */
public class ModifyCarActivity extends BaseActivity {

    /**
     * One picker serves car length, vehicle type, trailer, energy type and plate color. Each
     * opener refills list and sets status first, and the pick listener maps the chosen index back
     * into list by that status.
     */
    private SinglePickView singlePickView;
    /**
     * Shared by the registration-date and issue-date fields; each click installs its own sure
     * listener, so a chosen date goes to the field clicked last.
     */
    private DatePickDialog datePickDialog;
    private TextView modify_car_lengs;
    private TextView modify_car_type;
    private TextView modify_car_gua;
    private TextView modify_car_btn;
    private WImageView modify_car_book_front;
    private WImageView modify_car_book_back;
    private TextView modify_car_color;
    private WImageView modify_car_head;
    private WImageView modify_car_body;
    private WImageView modify_car_tips_road;
    private TextView modify_car_tips_text;
    private SwitchButton switch_button;
    private ClearEditText modify_car_edit;
    private ClearEditText modify_car_trans_license;
    private ClearEditText modify_car_business_certificate;
    private ClearEditText modify_car_holder;
    private ClearEditText modify_car_user_character;
    private ClearEditText modify_car_vehicle_id;
    private ClearEditText modify_car_issuing_authority;
    private TextView modify_car_days_driving_reg;
    private TextView modify_car_energy_type;
    private TextView modify_car_days_driving_issue;
    private ClearEditText modify_car_approved_load;
    private ClearEditText modify_car_total_mass;
    private LinearLayout modify_car_list1;
    private LinearLayout modify_car_list2;
    private LoadingDialog loadingDialog;
    /**
     * Rows of whichever picker is open. Openers clear and refill it, and the pick listener reads
     * the chosen row by index, so its contents must stay the same between showing the picker and
     * the pick.
     */
    private List<PickBean> list;
    /**
     * Picture awaiting upload. onActivityResult sets it, networkTask uploads it on its own thread,
     * and handle passes it to Utils.delete afterwards, so it refers to the most recently returned
     * picture.
     */
    private File file;
    /**
     * Car passed in the intent under "carInfo"; it stays null in add mode, and init reads it only
     * in edit mode.
     */
    private CarInfo carInfo;
    /**
     * Registration and issue dates as epoch milliseconds, filled from the date fields on submit.
     * If either text fails to parse with yyyy-MM-dd, both are set to null and sent that way.
     */
    private Long daysDrivingReg;
    private Long daysDrivingIssue;
    /**
     * 1为选车长
     * 2为选车辆类型
     * 3为选车挂
     * 4为选能源
     * 5为选颜色
     */
    private int status = 0;
    /**
     * 1为行驶证正面，2为行驶证反面，5为头像，6为车身，7为道路运输证
     */
    private int type = 1;
    /**
     * 车辆id
     */
    private long id = 0;
    /**
     * 是否为默认车
     */
    private int carDefault = 1;
    /**
     * 车长
     */
    private float lengs = 0;

    /**
     * 总质量
     */
    private double totalMass = 0;

    /**
     * 货车容积
     */
    private double maxVolume = 0;

    /**
     * 货车载重重量
     */
    private double maxWeight = 0;
    /**
     * 是否需要道路运输证
     */
    private boolean needCard = false;
    /**
     * 货车类型代码
     */
    private String containerStructure = "X99";
    /**
     * 车辆所有人
     */
    private String holder = "";
    /**
     * 车辆颜色代码
     */
    private String plateColor = "2";
    /**
     * 归属
     */
    private String ascription = "WX";
    /**
     * 货车载物类型
     */
    private String cargoType = "普通";
    /**
     * 行驶证能源类型代码
     */
    private String energyType = "B";

    /**
     * 车辆品牌型号
     */
    private String brand = null;
    /**
     * 车辆发动机号
     */
    private String engineNum = null;
    /**
     * 承运单位地址
     */
    private String carrierUnitAddress = null;

    /**
     * 车辆行驶证正面链接
     */
    private String url_front = "";
    /**
     * 车辆行驶证反面链接
     */
    private String url_back = "";
    /**
     * 车辆道路运输证链接
     */
    private String url_road = "";
    /**
     * 车辆合格证链接
     */
    private String url_hege = "";
    /**
     * 头像链接
     */
    private String url_head = "";
    /**
     * 车辆正面链接
     */
    private String url_body = "";
    /**
     * 行驶证正面图片地址
     */
    private String url_all = "";
    /**
     * 经营许可证图片
     */
    private String business = "";
    /**
     * 车辆经营许可证链接
     */
    private String url_business = "";
    /**
     * 道路运输证文件
     */
    private String url_tran = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_car);
        // Title bar starts with the add-car title and a back action that closes the screen; init
        // replaces the title text in edit mode.
        setThemeBar(1001, "添加车辆", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    /**
     * Binds the views, fills the form from carInfo in edit mode, then registers the listeners.
     * Because the prefill runs before the total-mass watcher is added, a prefilled mass does not
     * recompute needCard or the transport section until the mass text changes again.
     */
    private void init() {

        // The list and both pickers are created before any listener is registered, since the
        // listeners use them directly.
        list = new ArrayList<>();
        singlePickView = new SinglePickView();
        datePickDialog = new DatePickDialog(activity);
        modify_car_lengs = (TextView) findViewById(R.id.modify_car_lengs);
        modify_car_type = (TextView) findViewById(R.id.modify_car_type);
        modify_car_gua = (TextView) findViewById(R.id.modify_car_gua);
        modify_car_book_front = (WImageView) findViewById(R.id.modify_car_book_front);
        modify_car_book_back = (WImageView) findViewById(R.id.modify_car_book_back);
        modify_car_color = (TextView) findViewById(R.id.modify_car_color);
        modify_car_head = (WImageView) findViewById(R.id.modify_car_head);
        modify_car_body = (WImageView) findViewById(R.id.modify_car_body);
        modify_car_edit = (ClearEditText) findViewById(R.id.modify_car_edit);
        modify_car_trans_license = (ClearEditText) findViewById(R.id.modify_car_trans_license);
        modify_car_business_certificate = (ClearEditText) findViewById(R.id.modify_car_business_certificate);
        modify_car_tips_road = (WImageView) findViewById(R.id.modify_car_tips_road);
        modify_car_tips_text = (TextView) findViewById(R.id.modify_car_tips_text);
        switch_button = (SwitchButton) findViewById(R.id.switch_button);
        modify_car_btn = (TextView) findViewById(R.id.modify_car_btn);
        modify_car_holder = (ClearEditText) findViewById(R.id.modify_car_holder);
        modify_car_user_character = (ClearEditText) findViewById(R.id.modify_car_user_character);
        modify_car_vehicle_id = (ClearEditText) findViewById(R.id.modify_car_vehicle_id);
        modify_car_issuing_authority = (ClearEditText) findViewById(R.id.modify_car_issuing_authority);
        modify_car_days_driving_reg = (TextView) findViewById(R.id.modify_car_days_driving_reg);
        modify_car_days_driving_issue = (TextView) findViewById(R.id.modify_car_days_driving_issue);
        modify_car_approved_load = (ClearEditText) findViewById(R.id.modify_car_approved_load);
        modify_car_total_mass = (ClearEditText) findViewById(R.id.modify_car_total_mass);
        modify_car_energy_type = (TextView) findViewById(R.id.modify_car_energy_type);
        modify_car_edit.setTransformationMethod(new TransInformation());
        modify_car_list1 = (LinearLayout) findViewById(R.id.modify_car_list1);
        modify_car_list2 = (LinearLayout) findViewById(R.id.modify_car_list2);

        // Add mode: no carInfo extra. The car gets id 0 and becomes the default car; the default
        // row and both extra sections start hidden, and only OCR of the front licence or the mass
        // watcher shows them.
        if (getIntent().getSerializableExtra("carInfo") == null) {
            id = 0;
            carDefault = 1;
            // plateColor starts at "2", the code the color picker lists as yellow, and
            // UtilString.colorType turns that code into the text shown.
            modify_car_color.setText(UtilString.colorType(plateColor));
            findViewById(R.id.modify_car_default_liner).setVisibility(View.GONE);
            modify_car_list1.setVisibility(View.GONE);
            modify_car_list2.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.title)).setText("修改车辆");
            modify_car_btn.setText("修改");
            carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");

            // A stored length of 0 or less leaves the field empty, so submit asks for a length;
            // otherwise, for example 4.2, the field shows "4.2米".
            if (carInfo.getLength() <= 0) {
                modify_car_lengs.setText("");
            } else {
                modify_car_lengs.setText(carInfo.getLength() + "米");
            }
            if (PublicUtil.isNotNull(carInfo.getVtype())) {
                modify_car_gua.setText(carInfo.getVtype());
            }

            if (PublicUtil.isNotNull(carInfo.getTransLicense())) {
                modify_car_trans_license.setText(carInfo.getTransLicense());
            }

            if (PublicUtil.isNotNull(carInfo.getPlateColor())) {
                plateColor = carInfo.getPlateColor();
                modify_car_color.setText(UtilString.colorType(plateColor));
            }

            // The stored container code is looked up among VehicleType codes. On a match both the
            // type and trailer fields show the type name, overwriting the vtype text set above; an
            // unknown code keeps containerStructure but leaves the type field empty, which submit
            // rejects.
            if (PublicUtil.isNotNull(carInfo.getContainerStructure())) {
                containerStructure = carInfo.getContainerStructure();
                for (VehicleType vehicleType : VehicleType.values()) {
                    if (containerStructure.equals(vehicleType.getType())) {
                        modify_car_type.setText(vehicleType.toString());
                        modify_car_gua.setText(vehicleType.toString());
                        break;
                    }
                }
            }

            // Plate, owner, mass and licence texts are copied as stored; holder is read again from
            // its field on submit.
            modify_car_edit.setText(carInfo.getPlateNum());
            holder = carInfo.getHolder();
            modify_car_holder.setText(carInfo.getHolder());

            modify_car_total_mass.setText(carInfo.getTotalMass());

            modify_car_user_character.setText(carInfo.getUseCharacter());
            modify_car_vehicle_id.setText(carInfo.getVehicleId());
            modify_car_issuing_authority.setText(carInfo.getIssuingAuthority());

            // The energy code is matched against EnergyType codes to show its name. The loop
            // variable shadows the field, which is why the comparison uses this.energyType.
            if (PublicUtil.isNotNull(carInfo.getEnergyType())) {
                energyType = carInfo.getEnergyType();
                for (EnergyType energyType : EnergyType.values()) {
                    if (this.energyType.equals(energyType.getType())) {
                        modify_car_energy_type.setText(energyType.toString());
                        break;
                    }
                }
            }

            // An empty approved load falls back to the stored total-mass text, so the field is not
            // left blank for a car saved without it.
            if (PublicUtil.isNotNull(carInfo.getApprovedLoad())) {
                modify_car_approved_load.setText(carInfo.getApprovedLoad());
            } else {
                modify_car_approved_load.setText(carInfo.getTotalMass());
            }

            // Saved dates are millisecond strings. They are shown as days and parsed back with
            // yyyy-MM-dd on submit. A car saved without them leaves the fields empty, which submit
            // asks for.
            if (PublicUtil.isNotNull(carInfo.getDaysDrivingReg())) {
                modify_car_days_driving_reg.setText(UtilsTime.formatTimeDay(Long.parseLong(carInfo.getDaysDrivingReg())));
            }
            if (PublicUtil.isNotNull(carInfo.getDaysDrivingIssue())) {
                modify_car_days_driving_issue.setText(UtilsTime.formatTimeDay(Long.parseLong(carInfo.getDaysDrivingIssue())));
            }

            modify_car_business_certificate.setText(carInfo.getBusinessCertificate());
            // Image references are copied only when the front licence image is set; otherwise they
            // all stay empty and submit asks for both licence photos again. url_head and url_body
            // stay at their empty defaults unless a new picture is uploaded.
            if (PublicUtil.isNotNull(carInfo.getImgDriving1())) {
                url_front = carInfo.getImgDriving1();
                url_back = carInfo.getImgDriving2();
                url_road = carInfo.getImgTransLicense();
                url_hege = carInfo.getImgVehicle();
                url_all = carInfo.getUrlImgDriving1();
                url_business = carInfo.getUrlImgBusinessCertificate();
                business = carInfo.getImgBusinessCertificate();
                url_tran = carInfo.getUrlImgTransLicense();
            }

            // Without a transport-certificate image the transport section starts hidden, whatever
            // the stored mass is.
            if (url_tran.equals("")) {
                modify_car_list2.setVisibility(View.GONE);
            }

            // Stored length and id are kept so a resubmit without re-picking sends the same length
            // and updates the same car.
            lengs = (float) carInfo.getLength();
            id = carInfo.getId();

            if (PublicUtil.isNotNull(carInfo.getTotalMass())) {
                totalMass = Double.parseDouble(carInfo.getTotalMass());
            }

            // A default car hides the default row, so it cannot be switched off here; a
            // non-default car shows the row with the switch off, and turning it on sends
            // carDefault 1.
            carDefault = carInfo.getIsDefault();
            if (carDefault == 1) {
                findViewById(R.id.modify_car_default_liner).setVisibility(View.GONE);
                switch_button.setChecked(true);
            } else {
                findViewById(R.id.modify_car_default_liner).setVisibility(View.VISIBLE);
                switch_button.setChecked(false);
            }

            if (PublicUtil.isNotNull(carInfo.getUrlImgDriving1())) {
                ImageUtil.drawImageFromUri(carInfo.getUrlImgDriving1(), modify_car_book_front);
                ImageUtil.drawImageFromUri(carInfo.getUrlImgDriving2(), modify_car_book_back);
                if (PublicUtil.isNotNull(carInfo.getUrlImgTransLicense())) {
                    ImageUtil.drawImageFromUri(carInfo.getUrlImgTransLicense(), modify_car_tips_road);
                }
            }
        }


        // The switch sets carDefault to 1 when on and 0 when off; the value is only read when
        // addCar is sent.
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    carDefault = 1;
                } else {
                    carDefault = 0;
                }

            }
        });

        // Body photo: type and request code 6, picked through PhotoPickerActivity with the camera
        // offered and at most one picture, which onActivityResult reads from "picker_result".
        modify_car_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 6;
                Intent intent = new Intent(activity, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 0);

                intent.putExtra("max_num", 1);
                startActivityForResult(intent, 6);
            }
        });

        // Head photo: type and request code 5, picked the same way as the body photo.
        modify_car_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 5;
                Intent intent = new Intent(activity, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 0);

                intent.putExtra("max_num", 1);
                startActivityForResult(intent, 5);
            }
        });

        //道路运输证
        modify_car_tips_road.setOnClickListener(new View.OnClickListener() {
            // CameraActivity writes the picture to dlysz.jpg under Constance.CASH_PATH, the same
            // path onActivityResult reads for request code 7, so the two names must match.
            @Override
            public void onClick(View v) {
                type = 7;
                String filePath = Constance.CASH_PATH + "dlysz.jpg";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("outputFilePath", filePath);
                intent.putExtra("contentType", "bankCard");
                startActivityForResult(intent, type);
            }
        });

        // Front licence: the camera writes xsz_front.jpg and request code 1 reads that path back;
        // after upload, handle runs front-side OCR.
        modify_car_book_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                String filePath = Constance.CASH_PATH + "xsz_front.jpg";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("outputFilePath", filePath);
                intent.putExtra("contentType", "bankCard");
                startActivityForResult(intent, type);
            }
        });

        // Back licence: the camera writes xsz_back.jpg and request code 2 reads that path back;
        // after upload, handle runs back-side OCR.
        modify_car_book_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                String filePath = Constance.CASH_PATH + "xsz_back.jpg";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("outputFilePath", filePath);
                intent.putExtra("contentType", "bankCard");
                startActivityForResult(intent, type);

            }
        });

        // Vehicle types come from the VehicleType enum with the name as display text and the type
        // code as content, which becomes containerStructure when picked.
        modify_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 2;
                list.clear();
                for (VehicleType vehicleType : VehicleType.values()) {
                    PickBean bean = new PickBean();
                    bean.setName(vehicleType.toString());
                    bean.setContent(vehicleType.getType());
                    list.add(bean);
                }
                singlePickView.showPickBean(activity, list);
                singlePickView.setTitle("选择车辆类型");
            }
        });

        //选择能源类型
        modify_car_energy_type.setOnClickListener(new View.OnClickListener() {
            // Energy types come from the EnergyType enum in the same way; the picked code becomes
            // energyType and is sent with addCar.
            @Override
            public void onClick(View v) {
                status = 4;
                list.clear();
                for (EnergyType energyType : EnergyType.values()) {
                    PickBean bean = new PickBean();
                    bean.setName(energyType.toString());
                    bean.setContent(energyType.getType());
                    list.add(bean);
                }
                singlePickView.showPickBean(activity, list);
                singlePickView.setTitle("选择能源类型");
            }
        });

        // Trailer choices are loaded from the server by getCarType with 10005; the picker opens
        // only after that request succeeds.
        modify_car_gua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 3;
                getCarType(10005);
            }
        });

        // Length choices are loaded from the server by getLens, and picking one also fetches its
        // masses.
        modify_car_lengs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 1;
                getLens();
            }
        });

        // Fixed color list: content codes 1, 2 and 9 become plateColor when picked, while the name
        // is shown.
        modify_car_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 5;
                list.clear();
                PickBean bean1 = new PickBean();
                bean1.setName("蓝色");
                bean1.setContent("1");
                PickBean bean2 = new PickBean();
                bean2.setName("黄色");
                bean2.setContent("2");
                PickBean bean3 = new PickBean();
                bean3.setName("其他");
                bean3.setContent("9");
                list.add(bean1);
                list.add(bean2);
                list.add(bean3);
                singlePickView.showPickBean(activity, list);
                singlePickView.setTitle("选择颜色");
            }
        });


        //注册日期
        modify_car_days_driving_reg.setOnClickListener(new View.OnClickListener() {
            // Each click reconfigures the shared dialog and routes its result to the registration
            // field, written as yyyy-MM-dd so submit can parse it back.
            @Override
            public void onClick(View v) {
                datePickDialog.setYearLimt(20);
                datePickDialog.setTitle("选择日期");
                datePickDialog.setType(DateType.TYPE_YMD);
                datePickDialog.setMessageFormat("yyyy-MM-dd");
                datePickDialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        String selectTimes = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        modify_car_days_driving_reg.setText(selectTimes);
                    }
                });
                datePickDialog.show();
            }
        });

        // Runs on every change of the mass text, including when back-licence OCR writes a
        // recognized mass, so recognition also switches the transport section and needCard.
        modify_car_total_mass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String totalMass = modify_car_total_mass.getText().toString();
                double mass;
                if (totalMass.equals("")) {
                    mass = 0;
                } else {
                    try {
                        mass = Double.parseDouble(totalMass);
                    } catch (NumberFormatException e) {
                        mass = 0;
                    }
                }
                System.out.println(mass);
                // Empty text, or a number still being typed such as ".", counts as 0. Up to 4.5
                // the transport section is hidden and not required. Above 4.5, for example
                // "4.6", it is shown and needCard turns on, which makes the transport photo,
                // licence number and business certificate required on submit.
                if (mass <= 4.5) {
                    modify_car_list2.setVisibility(View.GONE);
                    needCard = false;
                } else {
                    modify_car_list2.setVisibility(View.VISIBLE);
                    needCard = true;
                }
            }
        });


        //发证日期
        modify_car_days_driving_issue.setOnClickListener(new View.OnClickListener() {
            // Same setup as the registration date, with the result routed to the issue-date field.
            @Override
            public void onClick(View v) {
                datePickDialog.setYearLimt(20);
                datePickDialog.setTitle("选择日期");
                datePickDialog.setType(DateType.TYPE_YMD);
                datePickDialog.setMessageFormat("yyyy-MM-dd");
                datePickDialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        String selectTimes = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        modify_car_days_driving_issue.setText(selectTimes);
                    }
                });
                datePickDialog.show();
            }
        });

        // Validates in a fixed order and stops at the first failure with a toast, then converts
        // the dates and sends addCar. The mass is parsed first: empty gives 0 and is caught by the
        // empty-mass check below, while text that fails to parse, such as "4,5", stops at once.
        findViewById(R.id.modify_car_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder is read from the field so a manual edit wins over the owner set by OCR.
                holder = modify_car_holder.getText().toString();
                //车辆总质量
                if (modify_car_total_mass.getText().toString().equals("")) {
                    totalMass = 0;
                } else {
                    try {
                        totalMass = Double.parseDouble(modify_car_total_mass.getText().toString());
                    } catch (NumberFormatException e) {
                        UtilToast.show(activity, "请填写总质量");
                        return;
                    }
                }

                // The plate is uppercased before PublicUtil.isCarnumberNO checks it; spaces are
                // removed only when the plate is sent.
                if (!PublicUtil.isCarnumberNO(modify_car_edit.getText().toString().toUpperCase())) {
                    UtilToast.show(activity, "车牌号有误");
                    return;
                }

                //车辆类型
                if (modify_car_type.getText().toString().equals("")) {
                    // The vehicle type is normally filled by front-licence OCR, so an empty type
                    // asks for a readable licence photo rather than a choice.
                    UtilToast.show(activity, "请上传可识别的行驶证照片");
                    return;
                }

                //车长
                if (modify_car_lengs.getText().toString().equals("")) {
                    UtilToast.show(activity, "请选择车长");
                    return;
                }

                //行驶证正面
                if (url_front.equals("")) {
                    UtilToast.show(activity, "请上传行驶证正本");
                    return;
                }
                //行驶证反面
                if (url_back.equals("")) {
                    UtilToast.show(activity, "请上传行驶证副本");
                    return;
                }
                //道路运输证
                if (url_tran.equals("") && needCard) {
                    UtilToast.show(activity, "车辆总质量大于4.5吨，请上传道路运输证");
                    return;
                }

                //所有人
                if (modify_car_holder.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写所有人");
                    return;
                }
                //使用性质
                if (modify_car_user_character.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写使用性质");
                    return;
                }
                //车辆识别代号
                if (modify_car_vehicle_id.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写车辆识别代码");
                    return;
                }
                //发证机关
                if (modify_car_issuing_authority.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写发证机关");
                    return;
                }
                //注册日期
                if (modify_car_days_driving_reg.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写注册日期");
                    return;
                }
                //发证日期
                if (modify_car_days_driving_issue.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写发证日期");
                    return;
                }
                //能源类型
                if (modify_car_energy_type.getText().toString().equals("")) {
                    UtilToast.show(activity, "请选择能源类型");
                    return;
                }
                //总质量
                if (modify_car_total_mass.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写总质量");
                    return;
                }
                //核定载质量
                if (modify_car_approved_load.getText().toString().equals("")) {
                    UtilToast.show(activity, "请填写核定载质量");
                    return;
                }
                //道路运输证号
                if (modify_car_trans_license.getText().toString().equals("") && needCard) {
                    UtilToast.show(activity, "请填写道路运输证号");
                    return;
                }
                //经营许可证件号
                if (modify_car_business_certificate.getText().toString().equals("") && needCard) {
                    UtilToast.show(activity, "请填写经营许可证号");
                    return;
                }

                // Both texts hold yyyy-MM-dd when set by the date pickers; edit-mode and OCR texts
                // are parsed with the same pattern.
                String daysDrivingRegStr = modify_car_days_driving_reg.getText().toString();
                String daysDrivingIssueStr = modify_car_days_driving_issue.getText().toString();

                // SimpleDateFormat gives local midnight of the chosen day in milliseconds. If
                // either text fails to parse, both dates become null and the save request still
                // goes out.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    daysDrivingReg = format.parse(daysDrivingRegStr).getTime();
                    daysDrivingIssue = format.parse(daysDrivingIssueStr).getTime();
                } catch (ParseException e) {
                    daysDrivingReg = null;
                    daysDrivingIssue = null;
                    e.printStackTrace();
                }

                // Save request. showView replaces any open loading dialog with a new one and
                // hideView dismisses it; the same pair recurs in the other requests here that show
                // progress.
                new AsyncTask().startThread(14214, new OnMutual() {
                    @Override
                    public void showView() {
                        super.showView();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new LoadingDialog(activity, "", false);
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
                        // Sends the form: the plate uppercased without spaces, the texts and codes
                        // set by pickers and OCR, the uploaded image references, and maxVolume and
                        // maxWeight from the last length pick, which stay 0 if none was made. The
                        // approved load is parsed from its text here.
                        return new ClientHttpPost().addCar(activity,
                                id,
                                modify_car_edit.getText().toString().toUpperCase().replace(" ", ""),
                                modify_car_type.getText().toString(),
                                lengs,
                                url_front,
                                url_back,
                                url_road,
                                modify_car_gua.getText().toString(),
                                url_head,
                                url_body,
                                url_hege,
                                url_all,
                                business,
                                url_business,
                                url_tran,
                                carDefault,
                                totalMass,
                                containerStructure,
                                holder,
                                plateColor,
                                modify_car_trans_license.getText().toString().replace(" ", ""),
                                modify_car_user_character.getText().toString(),
                                modify_car_vehicle_id.getText().toString().replace(" ", ""),
                                modify_car_issuing_authority.getText().toString(),
                                daysDrivingReg,
                                daysDrivingIssue,
                                energyType,
                                Double.parseDouble(modify_car_approved_load.getText().toString()),
                                modify_car_business_certificate.getText().toString().replace(" ", ""),
                                ascription,
                                maxVolume,
                                maxWeight,
                                cargoType,
                                brand,
                                engineNum,
                                carrierUnitAddress
                        );
                    }

                    @Override
                    public void operationWin(Message message) {
                        // On success the "vehicle" shared flag is set. A total mass of 4.5 or
                        // less, as parsed on submit, closes the screen; above it, for example 4.6,
                        // user info is fetched first to check the car's authorization state.
                        ShareDate.setShareBoolean(activity, "vehicle", true);
                        if (totalMass <= 4.5) {
                            finish();
                        } else {
                            new AsyncTask().startThread(10999, new OnMutual() {
                                @Override
                                public Message inPut() {
                                    return new ClientHttpPost().userInfo(activity);
                                }

                                @Override
                                public void operationWin(Message msg) {
                                    // carAuthState is read from shared preferences once userInfo
                                    // succeeds; a value of 2 offers manual review, and any other
                                    // value closes the screen.
                                    int authState = ShareDate.getShareInt(activity, "carAuthState", 0);
                                    if (authState == 2) {
                                        // The first button closes the screen. The second sends
                                        // vehicleUpdate for the carId in shared preferences and
                                        // closes right away without waiting, since that request's
                                        // callbacks do nothing.
                                        new DialogDefalt(activity, "道路运输证未识别成功，是否进入人工审核", "暂不审核", "人工审核", new DialogDefalt.OnSingleTouchListener() {
                                            @Override
                                            public void onSingleTouch() {
                                                finish();
                                            }
                                        }, new DialogDefalt.OnSingleTouchListener() {
                                            @Override
                                            public void onSingleTouch() {
                                                new AsyncTask().startThread(31245, new OnMutual() {
                                                    @Override
                                                    public Message inPut() {
                                                        return new ClientHttpPost().vehicleUpdate(activity, ShareDate.getShareInt(activity, "carId", 0));
                                                    }

                                                    @Override
                                                    public void operationWin(Message msg) {

                                                    }

                                                    @Override
                                                    public void serviceExceptionError(Message msg) {

                                                    }
                                                });
                                                finish();
                                            }
                                        });
                                    } else {
                                        finish();
                                    }
                                }

                                @Override
                                public void serviceExceptionError(Message msg) {
                                    // The car is already saved at this point, so a failed
                                    // user-info request only shows the message and closes.
                                    UtilToast.show(activity, msg.obj + "");
                                    finish();

                                }
                            });
                        }

                    }

                    @Override
                    public void serviceExceptionError(Message msg) {
                        // A failed save shows the server message and keeps the screen open with
                        // the form as entered.
                        UtilToast.show(activity, msg.obj + "");
                    }
                });

            }
        });

        // Applies a pick to the field named by status; status 0, before any picker was opened,
        // matches no branch.
        singlePickView.setOnSingleTouchListener(new SinglePickView.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(final int index) {
                if (status == 1) {//车长
                    // The row's content is parsed as the length, for example "4.2" gives 4.2, and
                    // its name is shown; the row's id is then sent to vehicleLoad.
                    lengs = Float.parseFloat(list.get(index).getContent());
                    modify_car_lengs.setText(list.get(index).getName());
                    new AsyncTask().startThread(2015, new OnMutual() {
                        @Override
                        public void showView() {
                            super.showView();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            loadingDialog = new LoadingDialog(activity, "", false);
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
                            return new ClientHttpPost().vehicleLoad(activity, list.get(index).getId());
                        }

                        @Override
                        public void operationWin(Message msg) {
                            // The returned traction mass is stored as maxVolume and the unladen
                            // mass as maxWeight; both are sent only when addCar runs.
                            Banner banner = (Banner) msg.obj;
                            maxVolume = banner.getTractionMass();
                            maxWeight = banner.getUnladenMass();
                        }

                        @Override
                        public void serviceExceptionError(Message msg) {
                            UtilToast.show(activity, msg.obj + "");
                        }
                    });

                } else if (status == 2) {//车辆
                    // A vehicle-type pick sets both the shown name and containerStructure, keeping
                    // the two in step.
                    modify_car_type.setText(list.get(index).getName());
                    containerStructure = list.get(index).getContent();

                } else if (status == 3) {//车挂
                    // A trailer pick keeps only the name, which addCar receives as the trailer
                    // text.
                    modify_car_gua.setText(list.get(index).getName());
                } else if (status == 4) {//能源
                    // Energy and color picks each keep the name for display and the content code
                    // for the save request.
                    modify_car_energy_type.setText(list.get(index).getName());
                    energyType = list.get(index).getContent();
                } else if (status == 5) {//颜色
                    modify_car_color.setText(list.get(index).getName());
                    plateColor = list.get(index).getContent();
                }

            }
        });
    }


    /**
     * Starts one upload per successful result, each with a fresh loading dialog that handle
     * dismisses when the upload finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request codes equal the type values. Codes 1 and 2 read the front and back files
            // written by the camera. Codes 5 and 6 read the picture the photo picker returned, 3, 4
            // and 7 read dlysz.jpg. Any result other than RESULT_OK leaves the state unchanged.
            switch (requestCode) {
                case 1: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(activity, "", true);
                    file = new File(Constance.CASH_PATH + "xsz_front.jpg");
                    new Thread(networkTask).start();
                    break;
                }
                case 2: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(activity, "", true);
                    file = new File(Constance.CASH_PATH + "xsz_back.jpg");
                    new Thread(networkTask).start();
                    break;
                }
                case 3:
                case 4:
                case 5:
                case 6:
                case 7: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(activity, "", true);
                    // For 5 and 6 the first path in "picker_result" is used, as the picker was
                    // limited to one picture; the other codes read the camera file.
                    file = new File(requestCode == 5 || requestCode == 6 ? data.getStringArrayListExtra("picker_result").get(0) : Constance.CASH_PATH + "dlysz.jpg");
                    new Thread(networkTask).start();

                    break;
                }
            }
        }
        // The superclass still receives every result, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Loads length rows from vehicleLens into the shared picker. The pick listener for status 1
     * reads each row's content, name and id, so the rows must carry all three.
     */
    private void getLens() {

        new AsyncTask().startThread(5012, new OnMutual() {
            @Override
            public void showView() {
                super.showView();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(activity, "", false);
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
                return new ClientHttpPost().vehicleLens(activity);
            }

            @Override
            public void operationWin(Message msg) {
                list.clear();
                list.addAll((Collection<? extends PickBean>) msg.obj);
                singlePickView.showPickBean(activity, list);
                singlePickView.setTitle("选择车长");
            }

            @Override
            public void serviceExceptionError(Message msg) {
                UtilToast.show(activity, msg.obj + "");
            }
        });

    }

    /**
     * Loads cargo-category rows into the shared picker. It leaves status unchanged, so the pick
     * listener routes the choice by whatever status was set before.
     */
    private void getCate() {

        new AsyncTask().startThread(5015, new OnMutual() {
            @Override
            public void showView() {
                super.showView();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(activity, "", false);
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
                return new ClientHttpPost().cateList(activity);
            }

            @Override
            public void operationWin(Message msg) {
                list.clear();
                list.addAll((Collection<? extends PickBean>) msg.obj);
                singlePickView.showPickBean(activity, list);
                singlePickView.setTitle("选择可运货物类型");
            }

            @Override
            public void serviceExceptionError(Message msg) {
                UtilToast.show(activity, msg.obj + "");
            }
        });

    }

    /**
     * carStatus is passed straight to carTypeList. The picker title follows the status field, with
     * 3 giving the trailer title and any other value the vehicle-type title.
     */
    private void getCarType(final int carStatus) {

        new AsyncTask().startThread(5013, new OnMutual() {
            @Override
            public void showView() {
                super.showView();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(activity, "", false);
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
                return new ClientHttpPost().carTypeList(activity, carStatus);
            }

            @Override
            public void operationWin(Message msg) {
                list.clear();
                list.addAll((Collection<? extends PickBean>) msg.obj);
                singlePickView.showPickBean(activity, list);
                if (status == 3) {
                    singlePickView.setTitle("选择车挂");
                } else {
                    singlePickView.setTitle("选择车型");
                }
            }

            @Override
            public void serviceExceptionError(Message msg) {
                UtilToast.show(activity, msg.obj + "");
            }
        });

    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity and delivers networkTask's results there. It dismisses the upload dialog and
     * deletes the uploaded file first, then stores a successful result by type or shows the
     * failure text.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Utils.delete(file);
            switch (msg.what) {
                case 1:
                    Banner banner = (Banner) msg.obj;
                    // type is the value set by the last photo click, which matches the request
                    // code of the upload in progress.
                    if (type == 1) {
                        // The result's title goes to url_front and its image URI to url_all; both
                        // are sent with addCar, and the URI is drawn into the front preview.
                        url_front = banner.getTitle();
                        url_all = banner.getImg_uri();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), modify_car_book_front);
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
                                // Front OCR runs on the uploaded image's URI, not on the local
                                // file, which handle has already passed to Utils.delete.
                                return new ClientHttpPost().ocrCar(activity, banner.getImg_uri());
                            }

                            @Override
                            public void operationWin(Message msg) {
                                Banner banner = (Banner) msg.obj;
                                // OCR fields arrive in Banner's general slots: title holds the
                                // vehicle type, content the plate and web_url the owner. The type
                                // name is also turned into containerStructure by
                                // UtilString.structure, and the dates are set as text that submit
                                // parses with yyyy-MM-dd.
                                modify_car_type.setText(banner.getTitle());
                                modify_car_edit.setText(banner.getContent());
                                holder = banner.getWeb_url();
                                modify_car_holder.setText(banner.getWeb_url());
                                containerStructure = UtilString.structure(banner.getTitle());
                                modify_car_user_character.setText(banner.getUseCharacter());
                                modify_car_vehicle_id.setText(banner.getVehicleId());
                                modify_car_issuing_authority.setText(banner.getIssuingAuthority());
                                modify_car_days_driving_reg.setText(banner.getDaysDrivingReg());
                                modify_car_days_driving_issue.setText(banner.getDaysDrivingIssue());
                                brand = banner.getBrand();
                                engineNum = banner.getEngineNum();
                                carrierUnitAddress = banner.getCarrierUnitAddress();

                                // The section holding the recognized registration details is shown
                                // only after front OCR succeeds.
                                modify_car_list1.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void serviceExceptionError(Message msg) {
                                UtilToast.show(activity, msg.obj + "");
                            }
                        });
                    } else if (type == 2) {
                        // The back side keeps only the title as url_back; its image URI is drawn
                        // into the preview and sent to back-side OCR.
                        url_back = banner.getTitle();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), modify_car_book_back);
                        new AsyncTask().startThread(2145, new OnMutual() {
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
                                return new ClientHttpPost().ocrCarBack(activity, banner.getImg_uri());
                            }

                            @Override
                            public void operationWin(Message msg) {
                                Banner banner = (Banner) msg.obj;

                                // The recognized mass is written first; each setText on the mass
                                // field also runs the mass watcher, which recomputes needCard and
                                // the transport section.
                                totalMass = banner.getMass();
                                modify_car_total_mass.setText(banner.getMass() + "");
                                modify_car_approved_load.setText(banner.getApprovedLoad() + "");
                                // When the mass is not recognized, the total is the traction mass
                                // plus the unladen mass, for example 3.0 + 1.5 = 4.5, and the field
                                // shows it. The approved load then falls back to that total when it
                                // is 0 or less or not recognized either. When
                                // the mass is known but the approved load is NaN, the approved
                                // load shows the mass instead.
                                if (Double.isNaN(banner.getMass())) {
                                    totalMass = banner.getTractionMass() + banner.getUnladenMass();
                                    modify_car_total_mass.setText(totalMass + "");
                                    if (banner.getApprovedLoad() <= 0 || Double.isNaN(banner.getApprovedLoad())) {
                                        modify_car_approved_load.setText(totalMass + "");
                                    }
                                } else {
                                    if (Double.isNaN(banner.getApprovedLoad())) {
                                        modify_car_approved_load.setText(totalMass + "");
                                    }
                                }
                                // The label marks the transport photo as required above 4.5 and
                                // optional otherwise, the same threshold the mass watcher uses.
                                if (totalMass > 4.5) {
                                    modify_car_tips_text.setText("道路运输证");
                                } else {
                                    modify_car_tips_text.setText("道路运输证(非必传)");
                                }

                                // The recognized energy name is shown as it came; the loop below
                                // finds the code that is sent.
                                modify_car_energy_type.setText(banner.getVehicleEnergyType());
                                // The code sent on save follows the recognized name, as the picker sets it.
                                for (EnergyType energy : EnergyType.values()) {
                                    if (energy.toString().equals(banner.getVehicleEnergyType())) {
                                        energyType = energy.getType();
                                        break;
                                    }
                                }

                            }

                            @Override
                            public void serviceExceptionError(Message msg) {
                                UtilToast.show(activity, msg.obj + "");
                            }
                        });
                    } else if (type == 3 || type == 4) {
                        // 3、4 上传后不做处理
                    } else if (type == 5) {
                        // Head and body uploads store their titles in url_head and url_body and
                        // draw the previews; no OCR runs for them.
                        url_head = banner.getTitle();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), modify_car_head);
                    } else if (type == 6) {
                        url_body = banner.getTitle();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), modify_car_body);
                    } else if (type == 7) {
                        // url_road gets the title and url_tran the image URI; url_tran is what
                        // submit checks when needCard is on.
                        url_road = banner.getTitle();
                        url_tran = banner.getImg_uri();
                        ImageUtil.drawImageFromUri(banner.getImg_uri(), modify_car_tips_road);
                        new AsyncTask().startThread(45614, new OnMutual() {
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
                                return new ClientHttpPost().ocrLicense(activity, banner.getImg_uri());
                            }

                            @Override
                            public void operationWin(Message msg) {
                                Banner banner = (Banner) msg.obj;
                                // The OCR result's content holds the transport licence number and
                                // its img_uri slot holds the business certificate number.
                                modify_car_trans_license.setText(banner.getContent() + "");
                                //经营许可证号
                                modify_car_business_certificate.setText(banner.getImg_uri() + "");
                            }

                            @Override
                            public void serviceExceptionError(Message msg) {
                                UtilToast.show(activity, msg.obj + "");
                            }
                        });
                    }

                    break;
                case 2:
                    // Failure text comes from networkTask when the upload returned no image URI.
                    UtilToast.show(activity, msg.obj + "");
                    break;
            }
            // Returning true marks the message as handled by this callback.
            return true;
        }
    });

    /**
     * Runs on a new Thread for each picture: it uploads file with UploadUtil.uploadNameFile and
     * posts the outcome to handle. A non-empty image URI counts as success and sends what 1 with
     * the result; anything else sends what 2 with a failure message.
     */
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            UploadUtil uploadUtil = new UploadUtil();
            Banner banner = uploadUtil.uploadNameFile(activity, file);
            Message message = new Message();
            if (PublicUtil.isNotNull(banner.getImg_uri())) {
                message.what = 1;
                message.obj = banner;
            } else {
                message.what = 2;
                message.obj = "图片上传失败";
            }
            // The message reaches handle on its looper, where the result is applied to the views.
            handle.sendMessage(message);
        }
    };
}
