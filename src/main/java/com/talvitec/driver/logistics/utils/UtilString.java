/*
 * Converts short uppercase codes into Chinese display labels, and in two methods goes the other
 * way, turning a Chinese vehicle-structure or energy-type name into its code. Every method is
 * static and keeps no state, so calls can come in any order. The label methods share one pattern:
 * input rejected by PublicUtil.isNotNull gives a fixed fallback, a known code gives its label, and
 * any other string is returned unchanged. The two reverse lookups parse an embedded JSON table on
 * each call, scan it for an exact text match, and fall back to a default code.
 */
package com.talvitec.driver.logistics.utils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds only static methods and no fields, so nothing is carried between calls.
 */
public class UtilString {

    /**
     * Maps delivery-method codes to labels; matching uses equals, so case and spacing must match
     * exactly, e.g. "shsm" or "SHSM " misses every branch and comes back unchanged.
     */
    public static String changeType(String type) {
        // This check runs before any equals call, and input it rejects returns an empty string
        // instead of a label.
        if (!PublicUtil.isNotNull(type))return "";
        if (type.equals("SHSM")) {
            return "送货上门";
        } else if (type.equals("KHZT")) {
            return "客户自提";
        } else if (type.equals("DDTZSH")) {
            return "等待通知送货";
        }
        // Unknown codes pass through as they are, so a caller shows the raw code rather than a
        // blank.
        return type;
    }
    /**
     * Maps four payment-status codes to labels, with the same empty-string fallback and
     * pass-through for unknown codes as changeType.
     */
    public static String payStatus(String type) {
        // Input rejected by the check returns an empty string instead of reaching the comparisons.
        if (!PublicUtil.isNotNull(type)) return "";
        if (type.equals("WZF")) {
            return"未支付";
        }else if (type.equals("YZF")) {
            return"已支付";
        }else if (type.equals("YTH")) {
            return "已退还";
        }else if (type.equals("WXZF")) {
            return "无需支付";
        }
        // Any code outside the four above is returned as given.
        return type;
    }

    /**
     * Maps receipt-form codes to labels; "ZZDZ" gets a combined label and "NO" gets its own label
     * rather than an empty string.
     */
    public static String receiptType(String type) {
        if (!PublicUtil.isNotNull(type)) return "";
        if (type.equals("NO")) {
            return "无";
        }else if (type.equals("ZZ")) {
            return "纸质";
        }else if (type.equals("DZ")) {
            return "电子";
        }else if (type.equals("ZZDZ")) {
            return "电子+纸质";
        }else if (type.equals("QB")) {
            return "全部";
        }
        // Unlisted codes come back unchanged.
        return type;
    }

    /**
     * Maps transport-mode codes to labels; "ZC" here has a different label from the "ZC" handled
     * by emergencyDegree, so the meaning depends on which method the caller picks.
     */
    public static String transportType(String type) {
        // Input rejected by the check returns an empty string.
        if (!PublicUtil.isNotNull(type)) return "";
        if (type.equals("LD")) {
            return "零担";
        }else if (type.equals("ZC")) {
            return "整车";
        }else if (type.equals("LDZC")) {
            return "零担加整车";
        }else if (type.equals("KY")) {
            return "空运";
        }else if (type.equals("KD")) {
            return "快递";
        }else if (type.equals("TL")) {
            return "铁路";
        }else if (type.equals("SY")) {
            return "水运";
        }else if (type.equals("THPS")) {
            return "提货配送";
        }else if (type.equals("THTC")) {
            return "提货退厂";
        }
        // Any of the nine codes not matched falls through and is returned unchanged.
        return type;
    }

    /**
     * Maps settlement-form codes to labels; "XF" gets the same label here as in settleMode, while
     * the other codes differ between the two methods.
     */
    public static String clearingForm(String type) {
        if (!PublicUtil.isNotNull(type)) return "";
        if (type.equals("TF")) {
            return "提付(收货人付款)";
        }else if (type.equals("XF")) {
            return "现付";
        }else if (type.equals("HDFK")) {
            return "货到付款(发货人付款)";
        }else if (type.equals("HDF")) {
            return "回单付";
        }else if (type.equals("DBF")) {
            return "多笔付";
        }else if (type.equals("YJ")) {
            return "月结";
        }else if (type.equals("WCCY")) {
            return "无车承运";
        }else if (type.equals("WF")) {
            return "未付(短欠)";
        }
        // Unmatched codes are returned as given.
        return type;
    }

    /**
     * Maps urgency codes to labels; "ZC" is matched separately from transportType's "ZC", and each
     * method returns its own label for it.
     */
    public static String emergencyDegree(String type) {
        if (!PublicUtil.isNotNull(type)) return"";
        if (type.equals("PT")) {
            return "普通";
        }else if (type.equals("JJ")) {
            return "加急";
        }else if (type.equals("TJ")) {
            return "特急";
        }else if (type.equals("ZC")) {
            return "专车";
        }else if (type.equals("ZSDD")) {
            return "准时到达";
        }
        // Unknown urgency codes pass through unchanged.
        return type;
    }

    /**
     * Maps four settlement-mode codes to labels, with an empty-string fallback for rejected input.
     */
    public static String settleMode(String type) {
        if (!PublicUtil.isNotNull(type))return "";
        if (type.equals("DF")) {
            return "到付";
        }else if (type.equals("XF")) {
            return "现付";
        }else if (type.equals("QF")) {
            return "欠付";
        }else if (type.equals("YF")) {
            return "预付";
        }
        // Codes outside the four above come back as given.
        return type;
    }

    /**
     * Maps three cost-category codes to labels.
     */
    public static String costType(String type) {
        if (!PublicUtil.isNotNull(type))return "";
        if (type.equals("PCF")) {
            return "赔偿费";
        }else if (type.equals("TSF")) {
            return "特殊费";
        }else if (type.equals("SFF")) {
            return "第三方费用";
        }
        // Unlisted cost codes are returned unchanged.
        return type;
    }

    // Maps a vehicle structure name to its code; unknown names give "X99".
    public static String structure(String type) {
        // The fallback here is "X99", the same code the table gives its last, catch-all entry, so
        // a caller cannot tell rejected input from a name that matched that entry.
        if (!PublicUtil.isNotNull(type)) return"X99";
        try {
            // The table is a JSON array of objects, each with a text name and a value code; the
            // tabs and spaces between tokens are whitespace to the parser, and the string is
            // rebuilt and parsed on every call.
            String data = "[{\"text\": \"重型普通货车\", " +
                    "\t\t\"value\": \"H11\" \t}, " +
                    "\t{ \t\t\"text\": \"重型厢式货车\", \t\t\"value\": \"H12\" \t}, " +
                    "\t{ \t\t\"text\": \"重型封闭货车\", \t\t\"value\": \"H13\" \t}, " +
                    "\t{ \t\t\"text\": \"重型罐式货车\", \t\t\"value\": \"H14\" \t}, " +
                    "\t{ \t\t\"text\": \"重型平板货车\", \t\t\"value\": \"H15\" \t}, " +
                    "\t{ \t\t\"text\": \"重型集装厢车\", \t\t\"value\": \"H16\" \t}, " +
                    "\t{ \t\t\"text\": \"重型自卸货车\", \t\t\"value\": \"H17\" \t}, " +
                    "\t{ \t\t\"text\": \"重型特殊结构货车\", \t\t\"value\": \"H18\" \t}, " +
                    "\t{ \t\t\"text\": \"重型仓栅式货车\", \t\t\"value\": \"H19\" \t}, " +
                    "\t{ \t\t\"text\": \"中型普通货车\", \t\t\"value\": \"H21\" \t}, " +
                    "\t{ \t\t\"text\": \"中型厢式货车\", \t\t\"value\": \"H22\" \t}, " +
                    "\t{ \t\t\"text\": \"中型封闭货车\", \t\t\"value\": \"H23\" \t}, " +
                    "\t{ \t\t\"text\": \"中型罐式货车\", \t\t\"value\": \"H24\" \t}, " +
                    "\t{ \t\t\"text\": \"中型平板货车\", \t\t\"value\": \"H25\" \t}, " +
                    "\t{ \t\t\"text\": \"中型集装厢车\", \t\t\"value\": \"H26\" \t}, " +
                    "\t{ \t\t\"text\": \"中型自卸货车\", \t\t\"value\": \"H27\" \t}, " +
                    "\t{ \t\t\"text\": \"中型特殊结构货车\", \t\t\"value\": \"H28\" \t}, " +
                    "\t{ \t\t\"text\": \"中型仓栅式货车\", \t\t\"value\": \"H29\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型普通货车\", \t\t\"value\": \"H31\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型厢式货车\", \t\t\"value\": \"H32\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型封闭货车\", \t\t\"value\": \"H33\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型罐式货车\", \t\t\"value\": \"H34\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型平板货车\", \t\t\"value\": \"H35\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型自卸货车\", \t\t\"value\": \"H37\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型特殊结构货车\", \t\t\"value\": \"H38\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型仓栅式货车\", \t\t\"value\": \"H39\" \t}, " +
                    "\t{ \t\t\"text\": \"微型普通货车\", \t\t\"value\": \"H41\" \t}, " +
                    "\t{ \t\t\"text\": \"微型厢式货车\", \t\t\"value\": \"H42\" \t}, " +
                    "\t{ \t\t\"text\": \"微型封闭货车\", \t\t\"value\": \"H43\" \t}, " +
                    "\t{ \t\t\"text\": \"微型罐式货车\", \t\t\"value\": \"H44\" \t}, " +
                    "\t{ \t\t\"text\": \"微型自卸货车\", \t\t\"value\": \"H45\" \t}, " +
                    "\t{ \t\t\"text\": \"微型特殊结构货车\", \t\t\"value\": \"H46\" \t}, " +
                    "\t{ \t\t\"text\": \"微型仓栅式货车\", \t\t\"value\": \"H47\" \t}, " +
                    "\t{ \t\t\"text\": \"普通低速货车\", \t\t\"value\": \"H51\" \t}, " +
                    "\t{ \t\t\"text\": \"厢式低速货车\", \t\t\"value\": \"H52\" \t}, " +
                    "\t{ \t\t\"text\": \"罐式低速货车\", \t\t\"value\": \"H53\" \t}, " +
                    "\t{ \t\t\"text\": \"自卸低速货车\", \t\t\"value\": \"H54\" \t}, " +
                    "\t{ \t\t\"text\": \"仓栅式低速货车\", \t\t\"value\": \"H55\" \t}, " +
                    "\t{ \t\t\"text\": \"重型半挂牵引车\", \t\t\"value\": \"Q11\" \t}, " +
                    "\t{ \t\t\"text\": \"重型全挂牵引车\", \t\t\"value\": \"Q12\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型半挂牵引车\", \t\t\"value\": \"Q21\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型全挂牵引车\", \t\t\"value\": \"Q32\" \t}, " +
                    "\t{ \t\t\"text\": \"大型专项作业车\", \t\t\"value\": \"Z11\" \t}, " +
                    "\t{ \t\t\"text\": \"中型专项作业车\", \t\t\"value\": \"Z21\" \t}, " +
                    "\t{ \t\t\"text\": \"小型专项作业车\", \t\t\"value\": \"Z31\" \t}, " +
                    "\t{ \t\t\"text\": \"微型专项作业车\", \t\t\"value\": \"Z41\" \t}, " +
                    "\t{ \t\t\"text\": \"重型专项作业车\", \t\t\"value\": \"Z51\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型专项作业车\", \t\t\"value\": \"Z71\" \t}, " +
                    "\t{ \t\t\"text\": \"无轨电车\", \t\t\"value\": \"D11\" \t}, " +
                    "\t{ \t\t\"text\": \"有轨电车\", \t\t\"value\": \"D12\" \t}, " +
                    "\t{ \t\t\"text\": \"普通正三轮摩托车\", \t\t\"value\": \"M11\" \t}, " +
                    "\t{ \t\t\"text\": \"轻便正三轮摩托车\", \t\t\"value\": \"M12\" \t}, " +
                    "\t{ \t\t\"text\": \"正三轮载客摩托车\", \t\t\"value\": \"M13\" \t}, " +
                    "\t{ \t\t\"text\": \"正三轮载货摩托车\", \t\t\"value\": \"M14\" \t}, " +
                    "\t{ \t\t\"text\": \"侧三轮摩托车\", \t\t\"value\": \"M15\" \t}, " +
                    "\t{ \t\t\"text\": \"普通二轮摩托车\", \t\t\"value\": \"M21\" \t}, " +
                    "\t{ \t\t\"text\": \"轻便二轮摩托车\", \t\t\"value\": \"M22\" \t}, " +
                    "\t{ \t\t\"text\": \"三轮汽车\", \t\t\"value\": \"N11\" \t}, " +
                    "\t{ \t\t\"text\": \"大型轮式拖拉机\", \t\t\"value\": \"T11\" \t}, " +
                    "\t{ \t\t\"text\": \"小型轮式拖拉机\", \t\t\"value\": \"T21\" \t}, " +
                    "\t{ \t\t\"text\": \"手扶拖拉机\", \t\t\"value\": \"T22\" \t}, " +
                    "\t{ \t\t\"text\": \"手扶变形运输机\", \t\t\"value\": \"T23\" \t}, " +
                    "\t{ \t\t\"text\": \"轮式装载机械\", \t\t\"value\": \"J11\" \t}, " +
                    "\t{ \t\t\"text\": \"轮式挖掘机械\", \t\t\"value\": \"J12\" \t}, " +
                    "\t{ \t\t\"text\": \"轮式平地机械\", \t\t\"value\": \"J13\" \t}, " +
                    "\t{ \t\t\"text\": \"重型普通全挂车\", \t\t\"value\": \"G11\" \t}, " +
                    "\t{ \t\t\"text\": \"重型厢式全挂车\", \t\t\"value\": \"G12\" \t}, " +
                    "\t{ \t\t\"text\": \"重型罐式全挂车\", \t\t\"value\": \"G13\" \t}, " +
                    "\t{ \t\t\"text\": \"重型平板全挂车\", \t\t\"value\": \"G14\" \t}, " +
                    "\t{ \t\t\"text\": \"重型集装箱全挂车\", \t\t\"value\": \"G15\" \t}, " +
                    "\t{ \t\t\"text\": \"重型自卸全挂车\", \t\t\"value\": \"G16\" \t}, " +
                    "\t{ \t\t\"text\": \"重型仓栅式全挂车\", \t\t\"value\": \"G17\" \t}, " +
                    "\t{ \t\t\"text\": \"重型旅居全挂车\", \t\t\"value\": \"G18\" \t}, " +
                    "\t{ \t\t\"text\": \"重型专项作业全挂车\", \t\t\"value\": \"G19\" \t}, " +
                    "\t{ \t\t\"text\": \"中型普通全挂车\", \t\t\"value\": \"G21\" \t}, " +
                    "\t{ \t\t\"text\": \"中型厢式全挂车\", \t\t\"value\": \"G22\" \t}, " +
                    "\t{ \t\t\"text\": \"中型罐式全挂车\", \t\t\"value\": \"G23\" \t}, " +
                    "\t{ \t\t\"text\": \"中型平板全挂车\", \t\t\"value\": \"G24\" \t}, " +
                    "\t{ \t\t\"text\": \"中型集装箱全挂车\", \t\t\"value\": \"G25\" \t}, " +
                    "\t{ \t\t\"text\": \"中型自卸全挂车\", \t\t\"value\": \"G26\" \t}, " +
                    "\t{ \t\t\"text\": \"中型仓栅式全挂车\", \t\t\"value\": \"G27\" \t}, " +
                    "\t{ \t\t\"text\": \"中型旅居全挂车\", \t\t\"value\": \"G28\" \t}, " +
                    "\t{ \t\t\"text\": \"中型专项作业全挂车\", \t\t\"value\": \"G29\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型普通全挂车\", \t\t\"value\": \"G31\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型厢式全挂车\", \t\t\"value\": \"G32\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型罐式全挂车\", \t\t\"value\": \"G33\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型平板全挂车\", \t\t\"value\": \"G34\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型自卸全挂车\", \t\t\"value\": \"G35\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型仓栅式全挂车\", \t\t\"value\": \"G36\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型旅居全挂车\", \t\t\"value\": \"G37\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型专项作业全挂车\", \t\t\"value\": \"G38\" \t}, " +
                    "\t{ \t\t\"text\": \"重型普通半挂车\", \t\t\"value\": \"B11\" \t}, " +
                    "\t{ \t\t\"text\": \"重型厢式半挂车\", \t\t\"value\": \"B12\" \t}, " +
                    "\t{ \t\t\"text\": \"重型罐式半挂车\", \t\t\"value\": \"B13\" \t}, " +
                    "\t{ \t\t\"text\": \"重型平板半挂车\", \t\t\"value\": \"B14\" \t}, " +
                    "\t{ \t\t\"text\": \"重型集装箱半挂车\", \t\t\"value\": \"B15\" \t}, " +
                    "\t{ \t\t\"text\": \"重型自卸半挂车\", \t\t\"value\": \"B16\" \t}, " +
                    "\t{ \t\t\"text\": \"重型特殊结构半挂车\", \t\t\"value\": \"B17\" \t}, " +
                    "\t{ \t\t\"text\": \"重型仓栅式半挂车\", \t\t\"value\": \"B18\" \t}, " +
                    "\t{ \t\t\"text\": \"重型旅居半挂车\", \t\t\"value\": \"B19\" \t}, " +
                    "\t{ \t\t\"text\": \"重型专项作业半挂车\", \t\t\"value\": \"B1A\" \t}, " +
                    "\t{ \t\t\"text\": \"重型低平板半挂车\", \t\t\"value\": \"B1B\" \t}, " +
                    "\t{ \t\t\"text\": \"中型普通半挂车\", \t\t\"value\": \"B21\" \t}, " +
                    "\t{ \t\t\"text\": \"中型厢式半挂车\", \t\t\"value\": \"B22\" \t}, " +
                    "\t{ \t\t\"text\": \"中型罐式半挂车\", \t\t\"value\": \"B23\" \t}, " +
                    "\t{ \t\t\"text\": \"中型平板半挂车\", \t\t\"value\": \"B24\" \t}, " +
                    "\t{ \t\t\"text\": \"中型集装箱半挂车\", \t\t\"value\": \"B25\" \t}, " +
                    "\t{ \t\t\"text\": \"中型自卸半挂车\", \t\t\"value\": \"B26\" \t}, " +
                    "\t{ \t\t\"text\": \"中型特殊结构半挂车\", \t\t\"value\": \"B27\" \t}, " +
                    "\t{ \t\t\"text\": \"中型仓栅式半挂车\", \t\t\"value\": \"B28\" \t}, " +
                    "\t{ \t\t\"text\": \"中型旅居半挂车\", \t\t\"value\": \"B29\" \t}, " +
                    "\t{ \t\t\"text\": \"中型专项作业半挂车\", \t\t\"value\": \"B2A\" \t}, " +
                    "\t{ \t\t\"text\": \"中型低平板半挂车\", \t\t\"value\": \"B2B\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型普通半挂车\", \t\t\"value\": \"B31\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型厢式半挂车\", \t\t\"value\": \"B32\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型罐式半挂车\", \t\t\"value\": \"B33\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型平板半挂车\", \t\t\"value\": \"B34\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型自卸半挂车\", \t\t\"value\": \"B35\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型仓栅式半挂车\", \t\t\"value\": \"B36\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型旅居半挂车\", \t\t\"value\": \"B37\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型专项作业半挂车\", \t\t\"value\": \"B38\" \t}, " +
                    "\t{ \t\t\"text\": \"轻型低平板半挂车\", \t\t\"value\": \"B39\" \t}, " +
                    "\t{ \t\t\"text\": \"其他\", \t\t\"value\": \"X99\" \t}]";
            // Parsing happens here; a malformed table would throw JSONException and skip the scan.
            JSONArray jsonArray = new JSONArray(
                    data);
            // Scans in table order, and the first entry whose text equals the input exactly wins,
            // e.g. passing the second entry's text returns "H12".
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.optJSONObject(i).optString("text").equals(type))
                    return jsonArray.optJSONObject(i).optString("value");

            }
        } catch (JSONException e) {
            // A parse failure is only printed; it is not rethrown, so control falls through to the
            // default code below.
            e.printStackTrace();
        }
        // Reached when no entry's text matches or parsing failed.
        return "X99";
    }

    // Maps an energy type name to its code; unknown names give "B".
    public static String energyType(String type) {
        // The fallback "B" is also the value of the table's second entry, so rejected input and a
        // match on that entry give the same result.
        if (!PublicUtil.isNotNull(type))return "B";
        try {
            // Keys in this table are unquoted; org.json's tokenizer accepts bare keys, so the
            // string parses even though it is not strict JSON.
            String data = "[{value:\"A\",text:\"汽油\"},"
                    + "{value:\"B\",text:\"柴油\"},"
                    + "{value:\"C\",text:\"电\"},"
                    + "{value:\"D\",text:\"混合油\"},"
                    + "{value:\"E\",text:\"天然气\"},"
                    + "{value:\"F\",text:\"液化石油气\"},"
                    + "{value:\"L\",text:\"甲醇\"},"
                    + "{value:\"M\",text:\"乙醇\"},"
                    + "{value:\"N\",text:\"太阳能\"},"
                    + "{value:\"O\",text:\"混合动力\"},"
                    + "{value:\"Y\",text:\"无\"},"
                    + "{value:\"Z\",text:\"其他\"}]";
            // Parsed on every call, like the table in structure.
            JSONArray jsonArray = new JSONArray(
                    data);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Linear scan for an exact text match, e.g. passing the third entry's text returns
                // "C"; the first match returns at once.
                if (jsonArray.optJSONObject(i).optString("text").equals(type))
                    return jsonArray.optJSONObject(i).optString("value");

            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, leaving the default below as the result.
            e.printStackTrace();
        }
        // Returned when no name matched or parsing failed.
        return "B";
    }

    /**
     * Maps the codes "1", "2" and "9" to colour labels; unlike the other label methods, rejected
     * input returns the same label as code "9" rather than an empty string.
     */
    public static String colorType(String type) {
        if (!PublicUtil.isNotNull(type))return "其他";
        if (type.equals("1")) {
            return "蓝色";
        } else if (type.equals("2")) {
            return "黄色";
        } else if (type.equals("9")) {
            return "其他";
        }
        // Any other code, such as "3", is returned unchanged.
        return type;
    }

    /**
     * Maps six source-role codes to labels, with an empty-string fallback for rejected input.
     */
    public static String sourceRole(String type) {
        if (!PublicUtil.isNotNull(type)) return "";
        if (type.equals("PT")) {
            return "平台";
        }else if (type.equals("HZ")) {
            return "货主";
        }else if (type.equals("CYS")) {
            return "承运商";
        }else if (type.equals("WD")) {
            return "网点";
        }else if (type.equals("SJ")) {
            return "司机";
        }else if (type.equals("DSF")) {
            return "第三方";
        }
        // Unlisted role codes pass through as given.
        return type;
    }
}
