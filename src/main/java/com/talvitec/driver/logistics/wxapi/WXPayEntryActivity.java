package com.talvitec.driver.logistics.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.portal.common.util.UtilToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvitec.driver.logistics.utils.PayResultCallBack;
import com.talvitec.driver.logistics.utils.ShareDate;

/**
 * WeChat answers the PayReq of OrderAppointActivity (DJ) and OrderDepositActivity (YJ) by starting this
 * activity. errCode 0 is paid: the payment stored under "payResult" is reported, and "payStatus" 1 lets the
 * paying screen finish on its next onResume. Any other code is unpaid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            UtilToast.show(this, "支付成功");
            PayResultCallBack.payBack(this);
            ShareDate.setShareInt(this, "payStatus", 1);
        } else {
            UtilToast.show(this, "支付失败");
        }
        finish();
    }
}
