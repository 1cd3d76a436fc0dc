// Stand-in for the portal common library's HTTP request callback used by NetworkingService.
package com.portal.common.network;

import android.os.Message;

public interface OnHttp {

    /** The request data: a query String, a JSON String or the multipart Object[]. */
    Object getData();

    /** Called with the result Message before httpPostAndGet returns it. */
    void analyticData(Message msg);
}
