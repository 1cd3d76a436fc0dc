// Stand-in for the lljjcoder picker library: JD-style popup below an anchor: saved routes, then province → city → district, each with 不限.
package com.lljjcoder.style.cityjd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.bean.TransLine;
import com.lljjcoder.citywheel.CityParseHelper;

import java.util.List;

public class JDCityPicker {
    private static final String ANY = "不限";
    private Context context;
    private OnCityItemClickListener listener;
    private PopupWindow popup;
    private LinearLayout tabs, list;
    private List<TransLine> routes;
    private ProvinceBean province;
    private CityBean city;

    public void init(Context context) {
        this.context = context;
    }

    /** The one config (three levels) is what the picker shows anyway. */
    public void setConfig(JDCityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker(View anchor, int height, List<TransLine> routes) {
        this.routes = routes;
        province = null;
        city = null;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        tabs = new LinearLayout(context);
        root.addView(tabs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView sv = new ScrollView(context);
        sv.addView(list);
        root.addView(sv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (popup != null) popup.dismiss();
        popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (listener != null) listener.onCancel();
        });
        refresh();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, loc[1] + anchor.getHeight());
    }

    private void refresh() {
        tabs.removeAllViews();
        list.removeAllViews();
        add(tabs, province == null ? "请选择" : province.getName(), v -> {
            province = null;
            city = null;
            refresh();
        });
        if (province != null) add(tabs, city == null ? "请选择" : city.getName(), v -> {
            city = null;
            refresh();
        });
        if (city != null) add(tabs, "请选择", null);
        add(tabs, "关闭", v -> popup.dismiss());
        if (province == null) {
            if (routes != null && !routes.isEmpty()) {
                add(list, "常用路线", null).setTextColor(Color.GRAY);
                for (final TransLine t : routes) {
                    add(list, t.getStartName() + " → " + t.getEndName(), v -> {
                        if (listener != null) listener.onAwaysLine(t);
                        popup.dismiss();
                    });
                }
                add(list, "选择地区", null).setTextColor(Color.GRAY);
            }
            add(list, ANY, v -> pick(null, null, null));
            for (final ProvinceBean p : CityParseHelper.getProvinces()) {
                add(list, p.getName(), v -> {
                    province = p;
                    refresh();
                });
            }
        } else if (city == null) {
            add(list, ANY, v -> pick(province, new CityBean(province.getId(), ANY), null));
            for (final CityBean c : province.getCityList()) {
                add(list, c.getName(), v -> {
                    city = c;
                    refresh();
                });
            }
        } else {
            add(list, ANY, v -> pick(province, city, new DistrictBean(city.getId(), ANY)));
            for (final DistrictBean d : city.getCityList()) {
                add(list, d.getName(), v -> pick(province, city, d));
            }
        }
    }

    /** Reports the pick, then closes the popup (which reports onCancel as every dismissal does). */
    private void pick(ProvinceBean p, CityBean c, DistrictBean d) {
        if (listener != null) listener.onSelected(p, c, d);
        popup.dismiss();
    }

    private TextView add(LinearLayout parent, String text, View.OnClickListener click) {
        TextView tv = new TextView(context);
        tv.setText(text);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.parseColor("#333333"));
        if (click != null) tv.setOnClickListener(click);
        parent.addView(tv);
        return tv;
    }
}
