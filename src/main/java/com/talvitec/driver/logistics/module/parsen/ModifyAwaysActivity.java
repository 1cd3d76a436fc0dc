/*
 * Adds or edits a transport route held in a TransLine. The intent extra "type" chooses the mode: 1
 * starts from an empty TransLine, and any other value edits the TransLine passed as "trans".
 * Tapping the start or end row opens one shared city picker, and the status field tells the picker
 * callback which end to fill. Each pick writes the province, city, area, display name and code
 * into trans. The submit button checks the route and posts it with upTransline, then finishes on
 * success.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.bean.TransLine;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.view.LoadingDialog;

public class ModifyAwaysActivity extends BaseActivity {

    private TextView aways_modify_start, aways_modify_end, aways_modify_text;
    /**
     * trans is the single route object: the picker callback writes into it and the submit request
     * reads from it.
     */
    private TransLine trans;
    private int type = 1;
    private CityConfig cityConfig;
    private CityPickerView mPicker;
    /**
     * These six strings cache the last province, city and district picked for each end, so the
     * picker reopens on that choice. An empty string means that end has not been picked on this
     * screen yet.
     */
    private String startPro = "";
    private String startCity = "";
    private String startDics = "";
    private String endPro = "";
    private String endCity = "";
    private String endDics = "";
    /**
     * 1 means the next pick fills the start and 2 means it fills the end. Each row's click handler
     * sets it just before it shows the picker.
     */
    private int status = 1;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_aways);
        // A missing extra falls back to 1, which is the new-route mode.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            trans = new TransLine();
            //设置标题栏
            setThemeBar(1001, "新增路线", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            //设置标题栏
            setThemeBar(1001, "修改路线", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Edit mode needs a "trans" extra. Without it trans is null, and init fails when it
            // reads getStartName.
            trans = (TransLine) this.getIntent().getSerializableExtra("trans");
        }
        //设置分割线
        setTitleLine(true);
        init();
    }

    private void init() {
        // The picker is created and initialised before its listener and configs are set in the
        // steps below.
        mPicker = new CityPickerView();
        //预先加载仿苹果的选择器
        mPicker.init(ModifyAwaysActivity.this);
        aways_modify_start = findViewById(R.id.aways_modify_start);
        aways_modify_end = findViewById(R.id.aways_modify_end);
        aways_modify_text = findViewById(R.id.aways_modify_text);
        if (type != 1) {
            aways_modify_start.setText(trans.getStartName());
            aways_modify_end.setText(trans.getEndName());
            aways_modify_text.setText("修改路线");
        } else {
            aways_modify_start.setText("");
            aways_modify_end.setText("");
            aways_modify_text.setText("新增路线");
        }
        //监听选择点击事件及返回结果
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Example: picking province P, city C and district "不限" takes the else-if branch.
                // The name becomes "P，C" and the code becomes C's id. Picking a real district D
                // gives "P，C，D" with D's id.
                if (status == 1) {
                    startPro = province.getName();
                    startCity = city.getName();
                    startDics = district.getName();
                    trans.setStartArea(district.getName());
                    trans.setStartCity(city.getName());
                    trans.setStartProv(province.getName());
                    // The city is checked before the district. When the city is "不限", only the
                    // province name and id are used, whatever the district says.
                    if (city.getName().equals("不限")) {
                        trans.setStartName(province.getName());
                        trans.setStartCode(province.getId());
                    } else if (district.getName().equals("不限")) {
                        trans.setStartName(province.getName() + "，" + city.getName());
                        trans.setStartCode(city.getId());
                    } else {
                        trans.setStartName(province.getName() + "，" + city.getName() + "，" + district.getName());
                        trans.setStartCode(district.getId());
                    }
                    aways_modify_start.setText(trans.getStartName());
                } else {
                    endPro = province.getName();
                    endCity = city.getName();
                    endDics = district.getName();
                    trans.setEndArea(district.getName());
                    trans.setEndCity(city.getName());
                    trans.setEndProv(province.getName());
                    if (city.getName().equals("不限")) {
                        trans.setEndName(province.getName());
                        trans.setEndCode(province.getId());
                    } else if (district.getName().equals("不限")) {
                        trans.setEndName(province.getName() + "，" + city.getName());
                        trans.setEndCode(city.getId());
                    } else {
                        trans.setEndName(province.getName() + "，" + city.getName() + "，" + district.getName());
                        trans.setEndCode(district.getId());
                    }
                    aways_modify_end.setText(trans.getEndName());
                }
            }

            @Override
            public void onCancel() {
            }
        });
        findViewById(R.id.aways_modify_start_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first open, edit mode preselects the stored start and fills the cache
                // from it, while new mode uses a default config. Later opens always preselect the
                // cached pick.
                if (startPro.equals("")) {
                    if (type != 1) {
                        startPro = trans.getStartProv();
                        startCity = trans.getStartCity();
                        startDics = trans.getStartArea();
                        cityConfig = new CityConfig.Builder().province(startPro).city(startCity).district(startDics).build();
                        mPicker.setConfig(cityConfig);
                    } else {
                        //初始化城市数据
                        cityConfig = new CityConfig.Builder().build();
                        mPicker.setConfig(cityConfig);
                    }
                } else {
                    cityConfig = new CityConfig.Builder().province(startPro).city(startCity).district(startDics).build();
                    mPicker.setConfig(cityConfig);
                }
                // This must be set before showCityPicker so that onSelected writes to the start
                // fields.
                status = 1;
                //显示
                mPicker.showCityPicker();
            }
        });
        findViewById(R.id.aways_modify_end_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化CityConfig
                if (endPro.equals("")) {
                    // On the first open the end is preselected from the stored route in edit mode.
                    // In new mode it copies the start pick, which may still be empty if no start
                    // was chosen.
                    if (type != 1) {
                        endPro = trans.getEndProv();
                        endCity = trans.getEndCity();
                        endDics = trans.getEndArea();
                    } else {
                        endPro = startPro;
                        endCity = startCity;
                        endDics = startDics;
                    }
                }
                cityConfig = new CityConfig.Builder().province(endPro).city(endCity).district(endDics).build();
                mPicker.setConfig(cityConfig);
                // Setting 2 routes the next onSelected into the end fields.
                status = 2;
                //显示
                mPicker.showCityPicker();
            }
        });
        findViewById(R.id.aways_modify_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is judged by the displayed texts, which edit mode prefills from trans.
                // An unchanged edited route therefore passes these two checks.
                if (aways_modify_start.getText().toString().equals("")) {
                    UtilToast.show(activity, "请选择起始地地址");
                } else if (aways_modify_end.getText().toString().equals("")) {
                    UtilToast.show(activity, "请选择目的地地址");
                } else if (trans.getStartProv().equals(trans.getEndProv()) && (trans.getStartCity().equals("不限") || trans.getEndCity().equals("不限"))) {
                    UtilToast.show(activity, "同省路线请选择城市");
                } else if (trans.getStartProv().equals(trans.getEndProv()) && trans.getStartCity().equals(trans.getEndCity()) && (trans.getStartArea().equals("不限") || trans.getEndArea().equals("不限"))) {
                    UtilToast.show(activity, "同城路线请选择区域");
                } else {
                    // The request runs with start type 2101 on its own AsyncTask.
                    new AsyncTask().startThread(2101, new OnMutual() {
                        @Override
                        public void showView() {
                            super.showView();
                            // Any earlier dialog is dismissed before a new one is created, so at
                            // most one loading dialog stays open.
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
                            // The id is 0 in new mode and the existing route id in edit mode.
                            // Names, codes and the province/city/area parts of both ends are sent
                            // as they are.
                            return new ClientHttpPost().upTransline(activity,type == 1 ? 0 : trans.getId(),trans.getStartName(),trans.getEndName(),trans.getStartCode(),trans.getEndCode(),trans.getStartProv(),trans.getStartCity(),trans.getStartArea(),trans.getEndProv(),trans.getEndCity(),trans.getEndArea());
                        }

                        @Override
                        public void operationWin(Message data) {
                            // Success closes the screen without setting a result.
                            finish();
                        }

                        @Override
                        public void serviceExceptionError(Message data) {
                            // Failure keeps the screen open and shows data.obj as a toast.
                            UtilToast.show(activity, data.obj + "");
                        }
                    });
                }
            }
        });
    }
}
