// Stand-in for the portal common library's task runner: showView on UI, inPut on a worker, then hideView and the result on UI.
package com.portal.common.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AsyncTask {

    private volatile int startType;
    /** Runs started before the last stopThread deliver nothing. */
    private volatile int generation;

    public void startThread(int type, final OnMutual onMutual) {
        startType = type;
        final int gen = generation;
        final Handler ui = new Handler(Looper.getMainLooper());
        Runnable begin = new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                onMutual.showView();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = null;
                        try {
                            msg = onMutual.inPut();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (msg == null) {
                            msg = new Message();
                            msg.what = 151585171;
                            msg.arg1 = 151585171;
                            msg.obj = "服务出现异常，请检查网络稍后再试";
                        }
                        final Message result = msg;
                        ui.post(new Runnable() {
                            @Override
                            public void run() {
                                if (gen != generation) {
                                    return;
                                }
                                onMutual.hideView();
                                if (result.what == 151585172) {
                                    onMutual.operationWin(result);
                                } else {
                                    onMutual.serviceExceptionError(result);
                                }
                            }
                        });
                    }
                }, "AsyncTask-" + type).start();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            begin.run();
        } else {
            ui.post(begin);
        }
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int type) {
        startType = type;
    }

    public void stopThread() {
        generation++;
    }
}
