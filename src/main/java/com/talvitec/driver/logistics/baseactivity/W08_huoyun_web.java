/*
 * Opens a web wallet page in a WebView. onCreate prepares the WebView and then starts asyncTask
 * with onMutual, whose inPut requests the page address and whose operationWin loads it with the
 * token from the intent. showView and hideView drive a loading dialog around the request, and a
 * server error shows as a toast. Back walks the web history before leaving the screen.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.view.LoadingDialog;

/**
 * 货运宝钱包：页面地址取自 apiInfoHYB（apiUrl），带上 W06 传来的 token 打开
 */
public class W08_huoyun_web extends BaseActivity {
    private WebView huoyun_web;
    private LoadingDialog loadingDialog;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w08_huoyun_web);
        setThemeBar(NOMAL_BACK_BAR, "货运宝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        token = getIntent().getStringExtra("token");
        huoyun_web = (WebView) findViewById(R.id.huoyun_web);
        WebSettings webSettings = huoyun_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Links open inside this WebView, not in a browser.
        huoyun_web.setWebViewClient(new WebViewClient());
        // The WebView is set up before this call, since operationWin loads into it when the result
        // arrives.
        asyncTask.startThread(1, onMutual);
    }

    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Closes any earlier dialog so only one is held in the field.
            if (loadingDialog != null) loadingDialog.dismiss();
            loadingDialog = new LoadingDialog(activity, "", false);
        }

        @Override
        public void hideView() {
            super.hideView();
            if (loadingDialog != null) loadingDialog.dismiss();
        }

        @Override
        public Message inPut() {
            return new ClientHttpPost().apiInfoHYB(activity);
        }

        @Override
        public void operationWin(Message msg) {
            // msg.obj carries a Banner whose web_url is the page address.
            String url = ((Banner) msg.obj).getWeb_url();
            // Uses & when the address already has a query, else ?, so page?a=1 becomes
            // page?a=1&token=...; Uri.encode escapes the token.
            huoyun_web.loadUrl(url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(token));
        }

        @Override
        public void serviceExceptionError(Message msg) {
            // String concatenation turns a null obj into the text null instead of failing.
            UtilToast.show(activity, msg.obj + "");
        }
    };

    @Override
    public void onBackPressed() {
        if (huoyun_web.canGoBack()) {
            huoyun_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
