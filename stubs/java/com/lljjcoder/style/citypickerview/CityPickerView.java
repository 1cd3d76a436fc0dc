// Stand-in for the lljjcoder picker library: province/city/district dialog (three tap-to-select columns, 确定/取消).
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityParseHelper;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private static final String ANY = "不限";
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;
    private final LinearLayout[] columns = new LinearLayout[3];
    /** Selected row of each column; row 0 of the city and district columns is 不限. */
    private int pi, ci, di;

    public void init(Context context) {
        this.context = context;
        provinces = CityParseHelper.getProvinces();
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        pi = Math.max(0, names(provinces).indexOf(config.getProvince()));
        ci = Math.max(0, names(cities()).indexOf(config.getCity()));
        di = Math.max(0, names(districts()).indexOf(config.getDistrict()));
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            ScrollView sv = new ScrollView(context);
            sv.addView(columns[i]);
            row.addView(sv, new LinearLayout.LayoutParams(0, dp(240), 1));
        }
        refresh();
        new AlertDialog.Builder(context).setTitle("选择地区").setView(row)
                .setPositiveButton("确定", (d, w) -> {
                    if (listener != null) listener.onSelected(provinces.get(pi), cities().get(ci), districts().get(di));
                })
                .setNegativeButton("取消", (d, w) -> cancel())
                .setOnCancelListener(d -> cancel())
                .show();
    }

    private void cancel() {
        if (listener != null) listener.onCancel();
    }

    private List<CityBean> cities() {
        ProvinceBean p = provinces.get(pi);
        List<CityBean> l = new ArrayList<>();
        l.add(new CityBean(p.getId(), ANY));
        l.addAll(p.getCityList());
        return l;
    }

    private List<DistrictBean> districts() {
        CityBean c = cities().get(ci);
        List<DistrictBean> l = new ArrayList<>();
        l.add(new DistrictBean(c.getId(), ANY));
        l.addAll(c.getCityList());
        return l;
    }

    private void refresh() {
        fill(0, names(provinces), pi);
        fill(1, names(cities()), ci);
        fill(2, names(districts()), di);
    }

    private void fill(final int level, List<String> names, int selected) {
        columns[level].removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            TextView tv = new TextView(context);
            tv.setText(names.get(i));
            tv.setPadding(dp(8), dp(10), dp(8), dp(10));
            tv.setTextColor(i == selected ? Color.parseColor("#ff6600") : Color.parseColor("#333333"));
            tv.setSelected(i == selected);
            tv.setOnClickListener((View v) -> {
                if (level == 0) {
                    pi = index;
                    ci = 0;
                    di = 0;
                } else if (level == 1) {
                    ci = index;
                    di = 0;
                } else {
                    di = index;
                }
                refresh();
            });
            columns[level].addView(tv);
        }
    }

    private static List<String> names(List<?> beans) {
        List<String> l = new ArrayList<>();
        for (Object b : beans) {
            l.add(b instanceof ProvinceBean ? ((ProvinceBean) b).getName()
                    : b instanceof CityBean ? ((CityBean) b).getName() : ((DistrictBean) b).getName());
        }
        return l;
    }

    private int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density);
    }
}
