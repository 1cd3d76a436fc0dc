// Stand-in for the lljjcoder picker library: a saved route (start and end region names and codes).
package com.lljjcoder.bean;

import org.json.JSONObject;

import java.io.Serializable;

public class TransLine implements Serializable {
    private long id;
    private String startName = "", endName = "", startCode = "", endCode = "";
    private String startProv = "", startCity = "", startArea = "", endProv = "", endCity = "", endArea = "";

    public static TransLine getBanner(JSONObject o) {
        TransLine t = new TransLine();
        t.id = o.optLong("id");
        t.startName = o.optString("startName");
        t.endName = o.optString("endName");
        t.startCode = o.optString("startCode");
        t.endCode = o.optString("endCode");
        t.startProv = o.optString("startProv");
        t.startCity = o.optString("startCity");
        t.startArea = o.optString("startArea");
        t.endProv = o.optString("endProv");
        t.endCity = o.optString("endCity");
        t.endArea = o.optString("endArea");
        return t;
    }

    public long getId() { return id; }
    public String getStartName() { return startName; }
    public void setStartName(String v) { startName = v; }
    public String getEndName() { return endName; }
    public void setEndName(String v) { endName = v; }
    public String getStartCode() { return startCode; }
    public void setStartCode(String v) { startCode = v; }
    public String getEndCode() { return endCode; }
    public void setEndCode(String v) { endCode = v; }
    public String getStartProv() { return startProv; }
    public void setStartProv(String v) { startProv = v; }
    public String getStartCity() { return startCity; }
    public void setStartCity(String v) { startCity = v; }
    public String getStartArea() { return startArea; }
    public void setStartArea(String v) { startArea = v; }
    public String getEndProv() { return endProv; }
    public void setEndProv(String v) { endProv = v; }
    public String getEndCity() { return endCity; }
    public void setEndCity(String v) { endCity = v; }
    public String getEndArea() { return endArea; }
    public void setEndArea(String v) { endArea = v; }
}
