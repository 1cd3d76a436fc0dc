// Stand-in for the lljjcoder picker library: reads the region data file (class-path /china_city_data.json).
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CityParseHelper {
    private static List<ProvinceBean> provinces;

    public static synchronized List<ProvinceBean> getProvinces() {
        if (provinces != null) return provinces;
        List<ProvinceBean> list = new ArrayList<>();
        // This stub reads the region file from the class path, unlike the library, whose
        // CityParseHelper reads china_city_data.json from the app's assets through a Context.
        try (InputStream in = CityParseHelper.class.getResourceAsStream("/china_city_data.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONArray ps = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.getJSONObject(i);
                ProvinceBean pb = new ProvinceBean(p.getString("id"), p.getString("name"));
                JSONArray cs = p.getJSONArray("cityList");
                for (int j = 0; j < cs.length(); j++) {
                    JSONObject c = cs.getJSONObject(j);
                    CityBean cb = new CityBean(c.getString("id"), c.getString("name"));
                    JSONArray ds = c.getJSONArray("cityList");
                    for (int k = 0; k < ds.length(); k++) {
                        cb.getCityList().add(new DistrictBean(ds.getJSONObject(k).getString("id"), ds.getJSONObject(k).getString("name")));
                    }
                    pb.getCityList().add(cb);
                }
                list.add(pb);
            }
        } catch (Exception e) {
            throw new IllegalStateException("region data /china_city_data.json unreadable", e);
        }
        provinces = list;
        return provinces;
    }
}
