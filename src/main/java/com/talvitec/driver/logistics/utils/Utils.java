package com.talvitec.driver.logistics.utils;

import java.io.File;

public class Utils {

    /**
     * Deletes a temporary upload file, one the app wrote under CASH_PATH; null (nothing taken yet)
     * and the user's own pictures (from the photo picker) are left alone.
     */
    public static void delete(File file) {
        if (file != null && file.getPath().startsWith(com.talvitec.driver.logistics.contstant.Constance.CASH_PATH)) {
            PublicUtil.deleteFolderFile(file.getPath(), true);
        }
    }
}
