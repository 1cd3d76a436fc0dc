/*
 * Opens the order-action screens and runs the order requests that a driver triggers from an
 * activity. Take-delivery first shows a page through UtilPopWindown, and a tap there starts
 * OrderTakeDeliveryActivity; arrival starts OrderArrivalActivity directly. Exception registration,
 * receipt upload and revocation each run a ClientHttpPost call through AsyncTask with an OnMutual
 * handler. These three share one loadingDialog field and report success through a callback: the
 * first two use the listener stored by setOnCallBackListener, while revocation uses the listener
 * passed to it.
 */
package com.talvitec.driver.logistics.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.module.goods.OrderArrivalActivity;
import com.talvitec.driver.logistics.module.goods.OrderTakeDeliveryActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.view.DialogDefalt;
import com.talvitec.driver.logistics.view.LoadingDialog;

import org.json.JSONArray;

public class UtilOrder {
    /**
     * Host activity for every dialog, popup, toast and activity launch; its onActivityResult
     * receives the 20001 results from the order screens.
     */
    private Activity context;
    /**
     * Read by registration and uploadReceipt on success; remains null until setOnCallBackListener
     * is called, and then success only closes the dialog.
     */
    private OnCallBackListener onCallBackListener;
    /**
     * Shared by every request this instance starts, so a newer request's showView dismisses a
     * dialog still held from an earlier one before replacing it.
     */
    private LoadingDialog loadingDialog;
    private UtilPopWindown utilPopWindown;

    public UtilOrder(Activity context) {
        this.context = context;
        utilPopWindown = new UtilPopWindown();
    }

    /**
     * Calls the stored listener on demand and does nothing when none is set.
     */
    public void onCallBack() {
        if (onCallBackListener != null) {
            onCallBackListener.onCallBack();
        }
    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * The agreement URL carries businessId and custId as query values, so businessId "B1" and
     * custId 7 give "...?id=B1&custId=7". The activity opens only when the driver taps inside the
     * popup.
     */
    public void takeDelivery(String businessId, String torderId, String plateNum, long vehicleId, long custId, OnCallBackListener onCallBackListener) {
        String url = "https://consign.example/h5/consign_agreement.html?id=" + businessId + "&custId=" + custId;

        utilPopWindown.showSpnal(context, url, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderTakeDeliveryActivity.class);
                intent.putExtra("businessId", businessId);
                intent.putExtra("torderId", torderId);
                intent.putExtra("plateNum", plateNum);
                // vehicleId and custId are stored as long extras, so the receiving screen must
                // read them back as long.
                intent.putExtra("vehicleId", vehicleId);
                intent.putExtra("custId",custId);
                context.startActivityForResult(intent, 20001);
            }
        });
    }


    /**
     * Starts the arrival screen straight away with no popup, and passes the destination address as
     * endAddr.
     */
    public void getArrival(String businessId, String torderId, String endAddr, OnCallBackListener onCallBackListener) {
        Intent intent = new Intent(context, OrderArrivalActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("torderId", torderId);
        intent.putExtra("endAddr", endAddr);
        context.startActivityForResult(intent, 20001);
    }

    public void registration(final String businessId, final String torderId, final String excepType, final String excepEvent, final String contents, final String memo, final JSONArray teventImgsList) {
        new AsyncTask().startThread(10003, new OnMutual() {
            @Override
            public void showView() {
                super.showView();
                // Dismisses any dialog left from an earlier request before the field is replaced,
                // so no dialog is left showing with nothing holding it.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(context, "", false);
            }

            @Override
            public void hideView() {
                super.hideView();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public Message inPut() {
                // Each value is forwarded to the client exactly as given; the image list is sent
                // as a JSONArray.
                return new ClientHttpPost().orderExcepReg(context, businessId, torderId, excepType, excepEvent, contents, memo, teventImgsList);
            }

            @Override
            public void operationWin(Message msg) {
                if (onCallBackListener != null) {
                    onCallBackListener.onCallBack();
                }
            }

            @Override
            public void serviceExceptionError(Message msg) {
                // Concatenating with "" turns a null msg.obj into the text "null" instead of
                // throwing an exception.
                UtilToast.show(context, "" + msg.obj);
            }
        });
    }

    /**
     * Follows the same request pattern as registration, but uploads a memo with receipt images
     * under its own task id.
     */
    public void uploadReceipt(final String businessId, final String torderId, final String memo, final JSONArray imgList) {
        new AsyncTask().startThread(10004, new OnMutual() {
            @Override
            public void showView() {
                super.showView();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(context, "", false);
            }

            @Override
            public void hideView() {
                super.hideView();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public Message inPut() {
                return new ClientHttpPost().orderUpload(context, businessId, torderId, memo, imgList);
            }

            @Override
            public void operationWin(Message msg) {
                if (onCallBackListener != null) {
                    onCallBackListener.onCallBack();
                }
            }

            @Override
            public void serviceExceptionError(Message msg) {
                UtilToast.show(context, "" + msg.obj);
            }
        });
    }


    public void revocationGoods(final String businessId, final String torderId,final OnCallBackListener onCallBackListener) {
        // A request is sent only after the driver confirms the dialog, which asks whether to
        // withdraw this waybill back to the pick-up state.
        new DialogDefalt(context,
                "确定要将此运单撤回到提货状态吗？",  new DialogDefalt.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                new AsyncTask().startThread(10005, new OnMutual() {
                    @Override
                    public void showView() {
                        super.showView();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new LoadingDialog(context, "", false);
                    }

                    @Override
                    public void hideView() {
                        super.hideView();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public Message inPut() {
                        return new ClientHttpPost().orderRevocationGoods(context,businessId,torderId);
                    }

                    @Override
                    public void operationWin(Message msg) {
                        // 清除定位状态
                        PotalApplication potalApplication = ((PotalApplication) context.getApplication());
                        // These fields are static, so clearing them resets the tracked vehicle for
                        // the whole app: locationFlag becomes false, plateNum and torderId become
                        // "", and vehicleId becomes 0.
                        PotalApplication.locationFlag = false;
                        PotalApplication.plateNum = "";
                        PotalApplication.torderId = "";
                        PotalApplication.vehicleId = 0L;

                        // Here onCallBackListener is the final parameter of revocationGoods, which
                        // hides the field, so the setOnCallBackListener value is not used.
                        if (onCallBackListener != null) {
                            onCallBackListener.onCallBack();
                        }
                    }

                    @Override
                    public void serviceExceptionError(Message msg) {
                        UtilToast.show(context, "" + msg.obj);
                    }
                });
            }
        });

    }

    /**
     * Carries no data; receivers refresh their own state when it is called.
     */
    public interface OnCallBackListener {
        void onCallBack();
    }
}
