package com.talvitec.driver.logistics.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.network.ClientHttpPost;

public class PayResultCallBack {

    /**
     * After a paid order: reports the payment stored under "payResult" to the server and clears it
     * once the server took it. The stored text "<payNo>&payType=..&type=.." goes whole to
     * paySuccess, which sends its three parts as parameters. The screen finishes right away, so
     * only the app context is kept.
     */
    public static void payBack(Activity activity) {
        final Context context = activity.getApplicationContext();
        final String payResult = ShareDate.getShare(context, Constance.PAYRESULT, "");
        if (!PublicUtil.isNotNull(payResult)) {
            return;
        }
        new AsyncTask().startThread(3001, new OnMutual() {

            @Override
            public Message inPut() {
                return new ClientHttpPost().paySuccess(context, payResult);
            }

            @Override
            public void operationWin(Message msg) {
                ShareDate.setShare(context, Constance.PAYRESULT, "");
            }

            @Override
            public void serviceExceptionError(Message msg) {
            }
        });
    }
}
