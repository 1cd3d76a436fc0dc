// Stand-in for the lljjcoder picker library: callbacks of the city pickers (region, saved route, dismissal).
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.bean.TransLine;

public abstract class OnCityItemClickListener {
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }

    public void onAwaysLine(TransLine transLine) {
    }
}
