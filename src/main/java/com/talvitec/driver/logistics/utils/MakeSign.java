package com.talvitec.driver.logistics.utils;

import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.contstant.Constance;

public class MakeSign {

    /**
     * The "token" header of the multi-file uploads: the stored login token, as the single-file
     * uploads send it.
     */
    public static String getUploadSign() {
        return ShareDate.getShare(PotalApplication.getInstance(), Constance.ACCESS_TOKEN, "");
    }
}
