package com.talvitec.driver.logistics.utils;

import java.io.File;

public class Utils {

    /**
     * Deletes a temporary upload file; null (nothing taken yet) is ignored.
     */
    public static void delete(File file) {
        if (file != null) {
            PublicUtil.deleteFolderFile(file.getPath(), true);
        }
    }
}
