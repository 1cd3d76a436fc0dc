package com.talvitec.driver.logistics.utils;

import android.content.Context;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.contstant.Constance;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class PublicUtil {

    /**
     * False for null, blank and the text "null" (what optString gives for a JSON null).
     */
    public static boolean isNotNull(String str) {
        return str != null && str.trim().length() > 0 && !str.equals("null");
    }

    /**
     * Checks the value stored under a ShareDate key (the second argument is the key).
     */
    public static boolean isNotNull(Context context, String key) {
        return isNotNull(ShareDate.getShare(context, key, ""));
    }

    /**
     * Logged in while a token is stored; login stores it, logOut and an expired session clear it.
     */
    public static boolean isLogin(Context context) {
        return isNotNull(context, Constance.ACCESS_TOKEN);
    }

    /**
     * 13812345678 becomes 138****5678; shorter text is returned as it is.
     */
    public static String setPhoneHide(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Mainland plate: province, letter, then 5 (or 6 for new energy) letters or digits, the last
     * one may be 挂/学/警/港/澳.
     */
    public static boolean isCarnumberNO(String carNumber) {
        return carNumber != null && carNumber.matches(
                "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]");
    }

    /**
     * Auth state label: 0 未认证, 1 已认证, 2 待认证, 3 认证失败.
     */
    public static String ausoState(int state) {
        switch (state) {
            case 1:
                return "已认证";
            case 2:
                return "待认证";
            case 3:
                return "认证失败";
            default:
                return "未认证";
        }
    }

    /**
     * The default head image, the mipmap id pinned in res/values/public.xml (the same id the mine
     * and settings screens name).
     */
    public static int getImageDrable() {
        return R.mipmap.icon_head_default;
    }

    public static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /**
     * Size in MB with at most two decimals, e.g. "1.25MB", "0MB".
     */
    public static String getFormatSize(double size) {
        return new BigDecimal(size / 1024 / 1024).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "MB";
    }

    /**
     * Deletes everything under the path, and the path itself when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f.getPath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
