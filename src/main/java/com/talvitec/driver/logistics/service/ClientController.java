package com.talvitec.driver.logistics.service;

import android.content.Context;

import com.talvitec.driver.logistics.utils.AppManager;

/**
 * One controller for the whole app; the screens keep it and the exit paths use it.
 */
public class ClientController {

    private static final ClientController controller = new ClientController();

    public static ClientController getController() {
        return controller;
    }

    /**
     * Closes every screen AppManager holds. Works with the application context too.
     */
    public void directExit(Context context) {
        AppManager.getAppManager().finishAllActivity();
    }
}
