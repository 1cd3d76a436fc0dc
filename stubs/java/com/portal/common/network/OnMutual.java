// Stand-in for the portal common library's network callback: one task's UI and worker steps, driven by AsyncTask.
package com.portal.common.network;

import android.os.Message;

public abstract class OnMutual {

    /** UI thread, before inPut. */
    public void showView() {
    }

    /** UI thread, after inPut, before the result callback. */
    public void hideView() {
    }

    /** Worker thread. */
    public abstract Message inPut();

    /** UI thread, when the result's what is 151585172. */
    public abstract void operationWin(Message msg);

    /** UI thread, for any other result. */
    public abstract void serviceExceptionError(Message msg);
}
