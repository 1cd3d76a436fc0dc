/*
 * Builds full-width popup windows over an Activity and shows them one at a time: a two-grid filter
 * picker, a web page with an action button, a navigation-app chooser, an agreement prompt, a
 * WeChat share chooser and a pickup or delivery notice for an order. Every show method stores its
 * window in the single popwindow field. Each show call therefore replaces the previous window, and
 * every close or action handler dismisses whatever window that field holds when it fires. Only the
 * filter picker reports back, through OnItemChoiceListener. The other popups act directly: they
 * start activities, call UtilShare or run a click listener passed in by the caller.
 */
package com.talvitec.driver.logistics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lljjcoder.bean.PickBean;
import com.portal.common.util.UtilToast;
import com.portal.common.web.WebTools;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.module.goods.OrderArrivalActivity;
import com.talvitec.driver.logistics.module.goods.OrderTakeDeliveryActivity;
import com.talvitec.driver.logistics.view.MyGridView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class UtilPopWindown {
    /**
     * Holds the window currently shown. Every show method overwrites this field, and every handler
     * dismisses through it, so a handler left over from an earlier popup acts on whichever window
     * is current when it fires.
     */
    private PopupWindow popwindow;
    /**
     * Read when a tap or dismissal happens, not when showChoice runs, so it can be set or replaced
     * after the picker is shown. When it is null, selections and cancels are not reported.
     */
    private OnItemChoiceListener onItemChoiceListener;
    /**
     * These are the working selections of the filter picker, shared by both grids and the confirm
     * handler. They are seeded from showChoice's arguments and changed by item taps. "" means the
     * "不限" entry is chosen.
     */
    private String timeStr = "";
    private String goodStr = "";

    public void setOnChoiceItemListener(OnItemChoiceListener listener) {
        onItemChoiceListener = listener;
    }

    //选择筛选条件
    public void showChoice(Activity context, View attachedView, int height, List<String> timeChoice, final List<PickBean> goodsTypes, String selectedTime, String selectedGoods) {
        // selectedTime and selectedGoods must not be null, because the adapters and the confirm handler
        // call equals on them; pass "" for no selection. Taps only change these fields, so choices
        // closed without confirming are overwritten on the next call.
        timeStr = selectedTime;
        goodStr = selectedGoods;
        // If the open window is an earlier picker, dismissing it fires that picker's dismiss
        // listener, so onCancel reaches the listener before the new picker appears.
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // The layout is inflated with no parent, so the window's size comes from the PopupWindow
        // constructor below, not from the layout root.
        final ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.pop_choise, null);
        MyGridView time = (MyGridView) layout.findViewById(R.id.pop_choice_time);
        MyGridView type = (MyGridView) layout.findViewById(R.id.pop_choice_goods_type);
        time.setAdapter(new CommonListAdapter<String>(context, timeChoice, R.layout.pop_time_item) {
            @Override
            public void convert(ViewHolder holder, final String s, int position, View itemView) {
                holder.setText(R.id.name, s);
                // An empty selection highlights the "不限" item. For example, showChoice(..., "",
                // ...) over items ["不限", "A"] paints only "不限" with the highlighted background and
                // white text.
                if (timeStr.equals("") && s.equals("不限")) {
                    holder.setBackgroundRes(R.id.name, R.drawable.bg_choice_text_btn);
                    holder.setTextColor(R.id.name, Color.parseColor("#ffffff"));
                } else if (s.equals(timeStr)) {
                    holder.setBackgroundRes(R.id.name, R.drawable.bg_choice_text_btn);
                    holder.setTextColor(R.id.name, Color.parseColor("#ffffff"));
                } else {
                    holder.setBackgroundRes(R.id.name, R.drawable.bg_choice_grey_btn);
                    holder.setTextColor(R.id.name, Color.parseColor("#333333"));
                }
                holder.setOnClickListener(R.id.name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the tapped text, then has the adapter redraw every item so the
                        // highlight moves to the tapped item. Nothing reaches the listener until
                        // the confirm button is pressed.
                        UtilPopWindown.this.timeStr = s;
                        notifyDataSetChanged();
                    }
                });
            }
        });
        // Follows the same highlight rule as the time grid, keyed on PickBean.getName(). Two beans
        // with the same name light up together, and either one yields the same goodStr.
        type.setAdapter(new CommonListAdapter<PickBean>(context, goodsTypes, R.layout.pop_type_item) {
            @Override
            public void convert(ViewHolder holder, final PickBean s, int position, View itemView) {
                holder.setText(R.id.type_name, s.getName());
                if (UtilPopWindown.this.goodStr.equals("") && s.getName().equals("不限")) {
                    holder.setBackgroundRes(R.id.type_name, R.drawable.bg_choice_text_btn);
                    holder.setTextColor(R.id.type_name, Color.parseColor("#ffffff"));
                } else if (s.getName().equals(UtilPopWindown.this.goodStr)) {
                    holder.setBackgroundRes(R.id.type_name, R.drawable.bg_choice_text_btn);
                    holder.setTextColor(R.id.type_name, Color.parseColor("#ffffff"));
                } else {
                    holder.setBackgroundRes(R.id.type_name, R.drawable.bg_choice_grey_btn);
                    holder.setTextColor(R.id.type_name, Color.parseColor("#333333"));
                }
                holder.setOnClickListener(R.id.type_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UtilPopWindown.this.goodStr = s.getName();
                        notifyDataSetChanged();
                    }
                });
            }
        });
        // Closing goes through dismiss, which fires the dismiss listener. The caller therefore
        // gets onCancel, and taps that were never confirmed are not reported.
        layout.findViewById(R.id.pop_choice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popwindow.dismiss();
            }
        });
        layout.findViewById(R.id.pop_choice_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the "不限" entry back to "" so the listener gets one value meaning no filter.
                // For example, choosing "不限" in the time grid and a goods type named "A" yields
                // onSelected("", "A"). The rewritten values stay in the fields until the next
                // showChoice call.
                if (timeStr.equals("不限")) {
                    timeStr = "";
                }
                if (goodStr.equals("不限")) {
                    goodStr = "";
                }
                if (onItemChoiceListener != null) {
                    onItemChoiceListener.onSelected(timeStr, goodStr);
                }
                // Dismissing after onSelected also fires the dismiss listener, so a confirm
                // delivers onSelected followed by onCancel. An onCancel call alone therefore does
                // not mean nothing was chosen.
                popwindow.dismiss();
            }
        });
        // The window is full width, and its height is the caller's pixel height, measured from the
        // anchor's bottom edge.
        popwindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, height);
        // Fires on each dismissal of this window. That includes the close button, the confirm
        // button, the back key, and replacement by any later show method except showSpnal, which
        // returns early instead of dismissing.
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onItemChoiceListener != null) {
                    onItemChoiceListener.onCancel();
                }
            }
        });
        popwindow.setAnimationStyle(R.style.AnimBottom);// 设置动画
        // 设置下方边框背景
        popwindow.setBackgroundDrawable(new ColorDrawable());
        popwindow.setTouchable(true);
        // Touches outside the window do not close it. Being focusable lets it receive key events,
        // so the back key dismisses it.
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
        if (!popwindow.isShowing()) {
            // Below API 24 the window drops down from the anchor. From API 24 on it is placed by
            // screen coordinates instead: left edge at x 0 and top at the anchor's bottom. For
            // example, an anchor at screen y 300 with height 120 puts the window's top at 420.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popwindow.showAsDropDown(attachedView);
            } else {
                int[] location = new int[2];
                attachedView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                popwindow.showAtLocation(attachedView, Gravity.NO_GRAVITY, 0, y + attachedView.getHeight());
            }
        }
    }

    /**
     * Shows the page at url in a full-screen WebView, with a close control and an action button.
     * Unlike the other show methods, it does nothing while any popup from this instance is
     * showing, so a second call never replaces an open window.
     */
    public void showSpnal(Activity context, String url, final View.OnClickListener clickListener) {
        if (popwindow != null && popwindow.isShowing()) {
            return;
        }
        LayoutInflater layoutInflater = context.getLayoutInflater();
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.pop_spnal_item, null);
        final WebView web = (WebView) layout.findViewById(R.id.spnal_item_web);
        final TextView btn = (TextView) layout.findViewById(R.id.spnal_item_btn);
        final WebSettings webSettings = web.getSettings();
        //设置缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // LOAD_DEFAULT uses cached content when it is still valid and otherwise fetches from the
        // network.
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //自适应
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, the page is laid out at its declared viewport width and
        // scaled to fit the screen width.
        webSettings.setUseWideViewPort(true);
        //js脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        // DOM storage lets pages use localStorage and sessionStorage inside this WebView.
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // An https page loads no http subresources, which could alter the agreement shown.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Zoom is off and text zoom is pinned at 100, so the page renders at one scale whatever
        // the system font size setting is.
        webSettings.setTextZoom(100);

        //滚动条
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            web.setScrollBarSize(WebTools.dp2px(context, 3));
        }

        web.setWebChromeClient(new WebChromeClient());
        //证书错误时取消加载
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView drop any request that fails certificate checks, so
                // that content is not loaded.
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        // Loading starts before the window is created. The WebView keeps loading while the popup
        // is built and shown.
        web.loadUrl(url);
        popwindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.findViewById(R.id.spnal_item_calse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popwindow.dismiss();
            }
        });
        // Runs the caller's listener first and dismisses afterwards. The close control only
        // dismisses and never calls the listener.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                popwindow.dismiss();
            }
        });
        popwindow.setAnimationStyle(R.style.AnimBottom);// 设置动画
        // 设置下方边框背景
        popwindow.setBackgroundDrawable(new ColorDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
        popwindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Offers two navigation apps for driving to lat/lo, labelled sname. The com.baidu.BaiduMap
     * branch passes lat and lo unchanged. The com.autonavi.minimap branch converts them with
     * bdToGaoDe first, so they are expected in the first app's coordinates.
     */
    public void showMapChoice(final Activity context, final String lat, final String lo, final String city, final String sname) {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
        LayoutInflater layoutInflater = context.getLayoutInflater();
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.goods_pop_map_item, null);
        layout.findViewById(R.id.pay10_pop_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popwindow.dismiss();
            }
        });
        layout.findViewById(R.id.h11_item_map_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the package is installed, an intent: URI for a driving route is built from
                // destination, name and region. Values are inserted as they are, so sname and city
                // must not contain &, | or #, which separate the URI's parts.
                if (isAvilible(context, "com.baidu.BaiduMap")) {
                    try {
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "destination=latlng:" + lat + "," + lo + "|name:" + sname +
                                "&mode=driving&region=" + city +
                                "&src=示例物流#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        // When a URISyntaxException occurs, nothing is started, yet the popup is
                        // still dismissed below.
                        context.startActivity(intent);
                    } catch (URISyntaxException e) {
                    }
                } else {
                    //没有安装
                    UtilToast.show(context, "您尚未安装百度地图");
                    // When the app is missing, a toast is shown and the store listing for that
                    // package is opened through a market: URI.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                }
                popwindow.dismiss();
            }
        });
        layout.findViewById(R.id.h11_item_map_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAvilible(context, "com.autonavi.minimap")) {
                    try {
                        // parseDouble throws NumberFormatException for a non-numeric lat or lo,
                        // and this handler does not catch it. This is why ga[1] is passed as lat
                        // and ga[0] as lon.
                        double[] ga = bdToGaoDe(Double.parseDouble(lat), Double.parseDouble(lo));
                        Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=示例物流&poiname=" + sname + "&lat=" + ga[1] + "&lon=" + ga[0] + "&dev=0");
                        context.startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    //没有安装
                    UtilToast.show(context, "您尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                }
                // Both branches end here, whether an app was launched, the store was opened or the
                // URI failed to parse.
                popwindow.dismiss();
            }
        });
        popwindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popwindow.setAnimationStyle(R.style.AnimBottom);// 设置动画
        // 设置下方边框背景
        popwindow.setBackgroundDrawable(new ColorDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
        popwindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows a full-screen prompt whose outcome is driven entirely by the caller's Activity and
     * listener.
     */
    public void showregiest(final Activity context, final View.OnClickListener clickListener) {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
        LayoutInflater layoutInflater = context.getLayoutInflater();
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.pop_first_item, null);
        final View calse = layout.findViewById(R.id.first_item_calse);
        View service = layout.findViewById(R.id.first_item_service);
        // Declining both dismisses the prompt and finishes the activity, so the user leaves this
        // screen.
        calse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popwindow.dismiss();
                context.finish();
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two document links open web pages through UtilIntent.intWeb while this popup
                // stays open behind them.
                new UtilIntent().intWeb(context, "服务协议", "http://driver.example/h5/service_agreement.html");
            }
        });
        layout.findViewById(R.id.first_item_gone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UtilIntent().intWeb(context, "隐私政策", "http://driver.example/h5/privacy_agreement.html");
            }
        });
        layout.findViewById(R.id.first_item_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before running clickListener, so the listener runs with the prompt
                // already closed.
                popwindow.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        popwindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popwindow.setAnimationStyle(R.style.AnimBottom);// 设置动画
        // 设置下方边框背景
        popwindow.setBackgroundDrawable(new ColorDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
        popwindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Both share buttons send the same title, description, invitation link and logo thumbnail to
     * UtilShare.shareWx. Only the final scene argument differs between them.
     */
    public void showShareWx(final Activity context) {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
        LayoutInflater layoutInflater = context.getLayoutInflater();
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.share_pop_wx_item, null);
        layout.findViewById(R.id.pay10_pop_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popwindow.dismiss();
            }
        });
        layout.findViewById(R.id.h11_item_map_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilShare utilShare = new UtilShare();
                // The invitation link ends with whatever ShareDate.getShare returns for key
                // "phone", defaulting to "". The logo bitmap is decoded again on every tap.
                utilShare.shareWx(context, "拉货赚钱就找示例物流", "拉货赚钱，专业靠谱货源充足，司机朋友的优质首选",
                        "http://driver.example/h5/register.html?invitationPhone=" + ShareDate.getShare(context, "phone", ""),
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_share_logo), 2);
                popwindow.dismiss();
            }
        });
        layout.findViewById(R.id.h11_item_map_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilShare utilShare = new UtilShare();
                utilShare.shareWx(context, "拉货赚钱就找示例物流", "拉货赚钱，专业靠谱货源充足，司机朋友的优质首选",
                        "http://driver.example/h5/register.html?invitationPhone=" + ShareDate.getShare(context, "phone", ""),
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_share_logo), 1);
                popwindow.dismiss();
            }
        });
        popwindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popwindow.setAnimationStyle(R.style.AnimBottom);// 设置动画
        // 设置下方边框背景
        popwindow.setBackgroundDrawable(new ColorDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
        popwindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows an order notice. type 1 gives the pickup notice, using the shipper's name and phone.
     * Any other value gives the delivery notice, using the receiver's. The call button and action
     * button follow the same split.
     */
    public void showPickChoice(final Activity context, final OrderInfo orderInfo, final int type) {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
        LayoutInflater layoutInflater = context.getLayoutInflater();
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.pop_pick_item, null);
        TextView startAdd = layout.findViewById(R.id.order_item_start_add);
        TextView endAdd = layout.findViewById(R.id.order_item_end_add);
        TextView goods_kind = layout.findViewById(R.id.order_item_goods_kind);
        TextView goods_num = layout.findViewById(R.id.order_item_goods_num);
        TextView goods_ton = layout.findViewById(R.id.order_item_goods_ton);
        TextView goods_volume = layout.findViewById(R.id.order_item_goods_volume);
        TextView order_no = layout.findViewById(R.id.order_item_order_no);
        TextView custem = layout.findViewById(R.id.order_item_custem);
        TextView title = layout.findViewById(R.id.title);
        TextView order_phone = layout.findViewById(R.id.order_item_order_phone);
        TextView pick_btn = layout.findViewById(R.id.pick_item_btn);
        order_no.setText("运单号：" + orderInfo.getId());
        startAdd.setText(orderInfo.getStartAddr());
        endAdd.setText(orderInfo.getEndAddr());
        goods_kind.setText(orderInfo.getGoodsName());
        goods_num.setText(orderInfo.getGoodsNum() + "件");
        goods_ton.setText("约" + orderInfo.getOutWeight() + "吨");
        goods_volume.setText("约" + orderInfo.getOutVolume() + "方");
        if (type == 1) {
            title.setText("提货通知");
            pick_btn.setText("提货");
            custem.setText("发货方：" + orderInfo.getShipperName());
            // The displayed number goes through PublicUtil.setPhoneHide, while the call button
            // dials the unmasked number from orderInfo.
            order_phone.setText(PublicUtil.setPhoneHide(orderInfo.getShipperMobile()));
        } else {
            title.setText("送达通知");
            pick_btn.setText("送达");
            custem.setText("收货方：" + orderInfo.getReceiverName());
            order_phone.setText(PublicUtil.setPhoneHide(orderInfo.getReceiverMobile()));
        }
        layout.findViewById(R.id.pick_item_calse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popwindow.dismiss();
            }
        });
        layout.findViewById(R.id.pick_item_call_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the notice before handing the number to UtilPermission.IntentPhone.
                popwindow.dismiss();
                if (type == 1) {
                    new UtilPermission().IntentPhone(context, orderInfo.getShipperMobile());
                } else {
                    new UtilPermission().IntentPhone(context, orderInfo.getReceiverMobile());
                }
            }
        });
        pick_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches start their activity with request code 20001, so onActivityResult
                // in context cannot tell pickup from delivery by the code. Pickup sends plate and
                // vehicle extras; delivery sends the end address instead.
                popwindow.dismiss();
                if (type == 1) {
                    Intent intent = new Intent(context, OrderTakeDeliveryActivity.class);
                    intent.putExtra("businessId", orderInfo.getId());
                    intent.putExtra("torderId", orderInfo.getOrderNum());
                    intent.putExtra("plateNum", orderInfo.getPlateNum());
                    intent.putExtra("vehicleId", orderInfo.getVehicleId());
                    context.startActivityForResult(intent, 20001);
                } else {
                    Intent intent = new Intent(context, OrderArrivalActivity.class);
                    intent.putExtra("businessId", orderInfo.getId());
                    intent.putExtra("torderId", orderInfo.getOrderNum());
                    intent.putExtra("endAddr", orderInfo.getEndAddr());
                    context.startActivityForResult(intent, 20001);
                }
            }
        });
        popwindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popwindow.setAnimationStyle(R.style.AnimBottom);// 设置动画
        // 设置下方边框背景
        popwindow.setBackgroundDrawable(new ColorDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
        popwindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 判断是否安装了指定包名的应用
     */
    private boolean isAvilible(Context context, String packageName) {
        // Loads the full installed-package list with no extra flags, collects the package names
        // and checks for an exact match. A null list yields false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                packageNames.add(pinfo.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    //我把百度地图转换为 火星坐标
    private double[] bdToGaoDe(double bd_lat, double bd_lon) {
        // Index 0 holds longitude and index 1 latitude. PI here is pi
        // scaled by 3000/180, not pi. For example, lat 0.006 and lon 0.0065 give x = y = 0, so z =
        // 0 and the result is {0, 0}.
        double[] gd_lon_lat = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        // Removes the fixed offsets, 0.0065 from longitude and 0.006 from latitude, before the
        // polar correction.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        // z is the distance from the origin and theta the angle. Each is nudged by a small sine or
        // cosine term of the scaled coordinate.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        // Turns the corrected polar form back into longitude (cosine) and latitude (sine).
        gd_lon_lat[0] = z * Math.cos(theta);
        gd_lon_lat[1] = z * Math.sin(theta);
        return gd_lon_lat;
    }

    /**
     * Receives the filter picker's results. onSelected gets "" for a "不限" pick in either grid.
     * onCancel fires on every dismissal, so each confirm delivers both calls, onSelected first.
     */
    public interface OnItemChoiceListener {
        void onSelected(String time, String goods);

        void onCancel();
    }
}
