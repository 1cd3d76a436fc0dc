/*
 * Shows a freight-transport agreement for the OrderInfo passed in the launching Intent, collects
 * an electronic signature, and then either takes a deposit payment or finalizes the deposit. init
 * fills the order fields, loads the agreement page into a WebView and wires the sign and submit
 * buttons. SignActivity's result sets imgUrl and isSign, which the submit and back handlers read.
 * Submitting posts the agreement first; its success either opens a WeChat Pay/Alipay popup or
 * sends a second deposit update. The screen closes with result -1 after that update, after an
 * Alipay status of "9000", or on resume when a stored "payStatus" flag equals 1.
 */
package com.talvitec.driver.logistics.module.goods;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.portal.common.web.WebTools;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.module.parsen.SignActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.PayResult;
import com.talvitec.driver.logistics.utils.PayResultCallBack;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UtilPermission;
import com.talvitec.driver.logistics.view.DialogDefalt;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.util.Map;

import org.json.JSONObject;

public class OrderDepositActivity extends BaseActivity {
    private PotalApplication potalApplication;
    private TextView deposit_no,deposit_address,deposit_weight,deposit_type,deposit_name,deposit_send_place
                    ,deposit_get_place,deposit_transport,deposit_pay;
    private WebView web_view;
    private CheckBox deposit_check;
    private PopupWindow popwindow;
    private LoadingDialog loadingDialog;
    /**
     * Selected payment channel sent to appPay; only "wxPay" and "aliPay" are ever assigned, and
     * showPayDialog resets it to "wxPay".
     */
    private String payType = "wxPay";
    private OrderInfo orderInfo;
    /**
     * Signature image URL from SignActivity; stays empty until a signature returns and is sent
     * with both update requests.
     */
    private String imgUrl = "";
    /**
     * Becomes true only in onActivityResult after a successful signature; it gates submission and
     * decides whether back asks for confirmation.
     */
    private boolean isSign = false;
    @Override
    protected void setBackButton() {
        // Before signing, back leaves immediately; once a signature exists, the user must confirm
        // through DialogDefalt before onBackPressed runs.
        super.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(isSign);
                if(isSign){
                    new DialogDefalt(activity, "还没有提交签署，确认退出?", new DialogDefalt.OnSingleTouchListener() {
                        @Override
                        public void onSingleTouch() {
                            onBackPressed();
                        }
                    });
                }else{
                    onBackPressed();
                }

            }
        });
        super.setGestureDetector(true);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        // The title-bar click calls finish directly, so it skips the signature confirmation that
        // the back button applies.
        setThemeBar(1001, "货物运输协议", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setMenu(R.mipmap.icon_home_call_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button places a call to the fixed customer-service number through
                // UtilPermission.
                new UtilPermission().IntentPhone(activity, "10000000000");
            }
        });
        setBackButton();
        setMenuDec("联系客服");
        // init must run after setContentView, because it looks up every view by id.
        init();
    }
    private void init(){
        potalApplication = (PotalApplication)getApplication();
        // The Intent must carry a serializable OrderInfo under "orderInfo"; init and all later
        // handlers dereference it directly.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        web_view = (WebView)findViewById(R.id.web_view);
        deposit_no = (TextView)findViewById(R.id.deposit_no);
        deposit_address = (TextView)findViewById(R.id.deposit_address);
        deposit_weight = (TextView)findViewById(R.id.deposit_weight);
        deposit_type = (TextView)findViewById(R.id.deposit_type);
        deposit_name = (TextView)findViewById(R.id.deposit_name);
        deposit_send_place = (TextView)findViewById(R.id.deposit_send_place);
        deposit_get_place = (TextView)findViewById(R.id.deposit_get_place);
        deposit_transport = (TextView)findViewById(R.id.deposit_transport);
        deposit_pay = (TextView)findViewById(R.id.deposit_pay);
        deposit_check = (CheckBox)findViewById(R.id.deposit_check);
        deposit_no.setText((orderInfo.getId()));
        deposit_name.setText((orderInfo.getGoodsName()));
        deposit_address.setText(orderInfo.getStartAddr()+"-->"+orderInfo.getEndAddr());
        // Outbound weight is shown in tons and volume in cubic metres, e.g. 12 and 30 give
        // "12吨30方".
        deposit_weight.setText(orderInfo.getOutWeight()+"吨"+orderInfo.getOutVolume()+"方");
        // A null or empty car length is treated as "0"; e.g. "9.6" shows "9.6米/…", while null or
        // "0" shows "任意车长米/…". Non-numeric text makes parseDouble throw.
        double carLength = Double.parseDouble(PublicUtil.isNotNull(orderInfo.getCarLength())?orderInfo.getCarLength():"0");
        deposit_type.setText((carLength<=0?"任意车长":orderInfo.getCarLength())+"米/"+ orderInfo.getVehicleType());
        deposit_send_place.setText((orderInfo.getStartAddr()));
        deposit_get_place.setText((orderInfo.getEndAddr()));
        deposit_pay.setText("¥"+orderInfo.getDeposit());

        WebSettings webSettings = web_view.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false); // 不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true); // 开启应用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false); // 允许加载网络图片

        webSettings.setDomStorageEnabled(true); // 开启DOM存储

        // Uses NARROW_COLUMNS layout on KitKat and later, and NORMAL on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop, so mixed HTTP content is blocked only
            // there.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
// 设置文本缩放比例,参考按默认100
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 自定义滚动条宽度
            web_view.setScrollBarSize(WebTools.dp2px(activity,3));
        }
// 设置WebChromeClient对象
        web_view.setWebChromeClient(new WebChromeClient());
// 设置WebViewClient对象
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the agreement page is never shown
                // over a failed TLS check.
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        // The agreement page is selected by the order id and customer id in the query string.
        web_view.loadUrl("https://driver.example/h5/consign_agreement.html?id="+orderInfo.getId()+"&custId="+orderInfo.getCustId());
        findViewById(R.id.deposit_line_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1021 is the one onActivityResult accepts for a returned signature.
                startActivityForResult(new Intent(activity,SignActivity.class),1021);
            }
        });
        findViewById(R.id.deposit_sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signature, submit only shows a toast and sends nothing.
                if(!isSign){
                    UtilToast.show(activity,"请先完成电子签名");
                }else{
                    // First request: records agreement signing with the signature URL; the deposit
                    // decision happens only in its success callback.
                    new AsyncTask().startThread(241412, new OnMutual() {
                        public void showView() {
                            super.showView();
                            // Any previous loading dialog is dismissed before a new one is
                            // created, so the field references only the latest; hideView dismisses
                            // that one.
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            loadingDialog = new LoadingDialog(activity, "", false);
                        }

                        public void hideView() {
                            super.hideView();
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        }

                        public Message inPut() {
                            // Returns the Message produced by updateAgreementDisp for this order
                            // id and signature URL.
                            return new ClientHttpPost().updateAgreementDisp(activity, orderInfo.getId(),imgUrl);

                        }

                        public void operationWin(Message msg) {
                            // The pay popup opens only when the deposit parses above zero and the
                            // pay status is not "YZF"; e.g. deposit "50" with another status opens
                            // it, while "0" or "YZF" goes straight to updateDeposit.
                            if(Double.parseDouble(orderInfo.getDeposit())>0&&!orderInfo.getPayStatus().equals("YZF")) {
                                showPayDialog();
                            }else{
                                potalApplication.setOneLocation();
                                new AsyncTask().startThread(10451, new OnMutual() {
                                    public void showView() {
                                        super.showView();
                                        if (loadingDialog != null)
                                            loadingDialog.dismiss();
                                        loadingDialog = new LoadingDialog(activity, "", false);
                                    }

                                    public void hideView() {
                                        super.hideView();
                                        if (loadingDialog != null)
                                            loadingDialog.dismiss();
                                    }

                                    public Message inPut() {
                                        // Second request, sent only when no payment is needed,
                                        // carries the same order id and signature URL.
                                        return new ClientHttpPost().updateDeposit(activity, orderInfo.getId(),imgUrl);

                                    }

                                    public void operationWin(Message msg) {
                                        UtilToast.show(activity, "签署成功！");
                                        Intent intent = new Intent();
                                        // -1 equals RESULT_OK, so the caller sees a successful
                                        // signing.
                                        setResult(-1, intent);
                                        finish();
                                    }

                                    public void serviceExceptionError(Message msg) {
                                        // Concatenating with "" turns a null error object into the
                                        // text "null" rather than throwing.
                                        UtilToast.show(activity, msg.obj + "");
                                    }
                                });

                            }


                        }

                        public void serviceExceptionError(Message msg) {
                            UtilToast.show(activity, msg.obj + "");
                        }
                    });

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and request code 1021 must match; a cancelled signature leaves
        // isSign and imgUrl unchanged.
        if (resultCode == RESULT_OK && requestCode==1021){
            // Assumes an OK result always carries extras with "imgUrl"; the check box is ticked to
            // show the signature.
            imgUrl =  data.getExtras().getString("imgUrl");
            isSign = true;
            deposit_check.setChecked(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A persisted payStatus of 1 is reset to 0 before finishing, so the flag closes this
        // screen only once.
        if(ShareDate.getShareInt(activity,"payStatus",0)==1){
            ShareDate.setShareInt(activity,"payStatus",0);
            Intent intent = new Intent();
            setResult(-1, intent);
            finish();
        }
    }
    /**
     * Builds and shows a full-screen bottom popup for choosing a payment channel and paying the
     * order deposit.
     */
    public void showPayDialog() {


        // Any popup already on screen is dismissed first, so repeated calls never stack two
        // popups.
        if (popwindow != null) {
            if (popwindow.isShowing()) {
                popwindow.dismiss();
            }
        }
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(
                R.layout.pop_pay_item, null);
        // Reset on every opening so an earlier Alipay choice does not carry over.
        payType = "wxPay";
        TextView btn = (TextView) view.findViewById(R.id.pick_item_btn);
        TextView price = (TextView) view.findViewById(R.id.pop_pay_price);
        final CheckBox pop_pay_wx_check = (CheckBox) view.findViewById(R.id.pop_pay_wx_check);
        final CheckBox pop_pay_zfb_check = (CheckBox) view.findViewById(R.id.pop_pay_zfb_check);
        // The popup shows the raw deposit string, without the "¥" prefix used on the main screen.
        price.setText(orderInfo.getDeposit());

        view.findViewById(R.id.pick_item_calse).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View clicked) {
                        popwindow.dismiss();
                    }
                });
        view.findViewById(R.id.pop_pay_wx_lin).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View clicked) {
                        // The two rows behave like a radio group: each sets payType and checks its
                        // own box while clearing the other.
                        payType = "wxPay";
                        pop_pay_wx_check.setChecked(true);
                        pop_pay_zfb_check.setChecked(false);

                    }
                });
        view.findViewById(R.id.pop_pay_zfb_lin).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View clicked) {
                        payType = "aliPay";
                        pop_pay_wx_check.setChecked(false);
                        pop_pay_zfb_check.setChecked(true);

                    }
                });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the payment order request starts.
                popwindow.dismiss();
                new AsyncTask().startThread(17901, new OnMutual() {
                    public void showView() {
                        super.showView();
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        loadingDialog = new LoadingDialog(activity, "", false);
                    }

                    public void hideView() {
                        super.hideView();
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                    public Message inPut() {
                        // Requests a payment order for the deposit amount with channel payType and
                        // type "YJ".
                        return new ClientHttpPost().appPay(activity, orderInfo.getId(),orderInfo.getDeposit(),payType,"YJ");

                    }

                    public void operationWin(Message msg) {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        // Stored before the payment app launches, e.g. id "123" with WeChat gives
                        // "123&payType=wxPay&type=YJ".
                        ShareDate.setShare(activity,"payResult",orderInfo.getId()+"&payType="+payType+"&type=YJ");
                        // WeChat branch: fills a PayReq from the response fields; optString yields
                        // "" for any missing key. No result is set here, so this screen closes
                        // only through the payStatus check in onResume.
                        if(payType.equals("wxPay")){
                            try {
                                PayReq req = new PayReq();
                                req.appId = "WECHAT_APP_ID";
                                req.partnerId = jsonObject.optString("partnerid");
                                req.prepayId = jsonObject.optString("prepayid");
                                req.nonceStr = jsonObject.optString("noncestr");
                                req.timeStamp = jsonObject.optString("timestamp");
                                req.packageValue = jsonObject.optString("package");
                                req.sign = jsonObject.optString("sign");
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID");
                                msgApi.sendReq(req);

                            } catch (Exception e) {
                                // Any exception while building or sending the request is only
                                // printed; the user gets no message.
                                e.printStackTrace();
                            }
                        }else{
                            // Alipay branch: the signed order string comes from the "aliSign"
                            // field of the response.
                            final String dataObj = jsonObject.optString(
                                    "aliSign");
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(activity);
                                    // 客户端方式支付
                                    Map<String, String> result = alipay.payV2(dataObj, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    // The result map is passed as what=1 to alipayHandler, so the
                                    // toast and finish run on the handler's thread rather than the
                                    // payment thread.
                                    alipayHandler.sendMessage(msg);

                                }
                            };

                            // 开线程调用支付宝支付
                            Thread thread = new Thread(payRunnable);
                            thread.start();
                        }


                    }

                    public void serviceExceptionError(Message msg) {
                        UtilToast.show(activity, msg.obj + "");
                    }
                });
            }
        });
        popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popwindow.setAnimationStyle(R.style.AnimBottom);
        popwindow.setBackgroundDrawable(new ColorDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
        popwindow.showAtLocation(view, android.view.Gravity.BOTTOM, 0, 0);

    }
    /**
     * Created during activity construction, so it is bound to that thread's looper and handles
     * Alipay results there.
     */
    private Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The handler only acts on what=1, the code the payment thread sends, and
                    // casts obj back to the result map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UtilToast.show(activity, "支付成功");
                        // On success, payBack runs and the activity returns -1 to its caller.
                        PayResultCallBack.payBack(activity);
                        Intent it = new Intent();
                        setResult(-1, it);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        UtilToast.show(activity, "支付中...");
                    } else {
                        UtilToast.show(activity, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
