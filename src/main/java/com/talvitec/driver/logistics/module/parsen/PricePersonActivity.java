/*
 * Lists the user's payees in a swipeable list and lets the user set one as default, delete one, or
 * add an own or other payee. Every list load goes through the single onMutual callback on the
 * inherited asyncTask: start type 1 for the first load in init, and start type 2 for reloads.
 * Set-default and delete each run their own request and reload with type 2 when it succeeds. The
 * add buttons pass UtilCheck.checkCar first and then open PriceOwnActivity with type 1 or 2.
 * onResume reloads on every return except the first resume, so payees added there show up.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.Payer;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.UtilCheck;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.view.DialogDefalt;
import com.talvitec.driver.logistics.view.LoadingDialog;
import com.talvitec.driver.logistics.view.MyListView;
import com.talvitec.driver.logistics.view.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PricePersonActivity extends BaseActivity {

    private List<Payer> payers;
    private MyListView payer_listview;
    private CommonListAdapter<Payer> adapt;
    /**
     * Without this flag the first onResume would fire a second load right after the one init
     * starts.
     */
    private boolean first = true;//第一次进入
    private LoadingDialog loadingDialog;
    /**
     * Shared load callback: start type 1 shows the upload view while loading and type 2 reloads
     * silently; the failure view receives this same callback so a retry repeats the load.
     */
    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            if (asyncTask.getStartType() == 1) {
                showUploadView();
            }
        }

        @Override
        public void hideView() {
            super.hideView();
        }

        @Override
        public void serviceExceptionError(Message msg) {
            showFailView(R.mipmap.img_error, "" + msg.obj, onMutual, true);
        }

        @Override
        public Message inPut() {
            return new ClientHttpPost().payerList(activity);
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView();
            // The list is refilled in place rather than replaced, so it stays the same instance
            // the adapter was built with.
            payers.clear();
            payers.addAll((Collection<Payer>) msg.obj);
            // An empty result shows payer_nothing_line and hides the list; any other size shows
            // the list.
            if (payers.size() > 0) {
                adapt.setDatas(payers);
                findViewById(R.id.payer_nothing_line).setVisibility(View.GONE);
                payer_listview.setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.payer_nothing_line).setVisibility(View.VISIBLE);
                payer_listview.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_price);
        setThemeBar(1001, "设置收款人", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleLine(true);
        init();
    }

    private void init() {
        payers = new ArrayList<>();
        payer_listview = (MyListView) findViewById(R.id.payer_listview);
        // Rows are drawn from payers; convert fills one row and wires its set-default and delete
        // buttons to that row's payer.
        adapt = new CommonListAdapter<Payer>(activity, payers, R.layout.payer_item) {
            @Override
            public void convert(ViewHolder holder, Payer payer, int postion, View v) {
                holder.setText(R.id.payer_item_name, payer.getPayeeName());
                holder.setText(R.id.payer_item_phone, payer.getPayeePhone());
                holder.setText(R.id.payer_item_card, payer.getPayeeBankAccount());
                holder.setText(R.id.payer_item_bank_name, payer.getPayeeBankName());
                WImageView itemImage = (WImageView) holder.getView(R.id.payer_item_img);
                itemImage.setCircle(false);
                ImageUtil.drawImageFromUri("res://com.talvitec.driver.logistics/"+PublicUtil.getImageDrable(),itemImage);
                // whether 0 is labelled as the user's own payee; any other value as someone
                // else's.
                if (payer.getWhether() == 0) {
                    holder.setText(R.id.payer_item_weither, "(本人)");
                } else {
                    holder.setText(R.id.payer_item_weither, "(非本人)");
                }

                // isDefault 0 shows the set-as-default button; any other value shows
                // aways_item_modify in its place.
                if (payer.getIsDefault() == 0) {
                    holder.setVisible(R.id.aways_item_set, true);
                    holder.setVisible(R.id.aways_item_modify, false);
                } else {
                    holder.setVisible(R.id.aways_item_set, false);
                    holder.setVisible(R.id.aways_item_modify, true);
                }
                final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout);
                swipeMenuLayout.setIos(true).setLeftSwipe(true);
                holder.setOnClickListener(R.id.aways_item_set, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets this row's payer as default by id; on success it reloads with start
                        // type 2, so only the loading dialog shows and not the upload view.
                        new AsyncTask().startThread(4521, new OnMutual() {

                            @Override
                            public void showView() {
                                super.showView();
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
                                return new ClientHttpPost().payerSet(activity, payer.getId());
                            }

                            @Override
                            public void operationWin(Message msg) {
                                asyncTask.startThread(2, onMutual);
                            }

                            @Override
                            public void serviceExceptionError(Message msg) {
                                UtilToast.show(activity, "" + msg.obj);
                            }
                        });
                    }
                });

                holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The swipe menu closes before the confirmation opens, so the row is not
                        // left open behind the dialog.
                        swipeMenuLayout.quickClose();
                        new DialogDefalt(activity, "是否确认删除此收款人记录", new DialogDefalt.OnSingleTouchListener() {
                            @Override
                            public void onSingleTouch() {
                                // Runs only once the confirmation is accepted; it deletes by the
                                // row's payer id and reloads the list on success.
                                new AsyncTask().startThread(1401, new OnMutual() {

                                    @Override
                                    public void showView() {
                                        super.showView();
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
                                        return new ClientHttpPost().payerDelete(activity, payer.getId());
                                    }

                                    @Override
                                    public void operationWin(Message msg) {
                                        asyncTask.startThread(2, onMutual);
                                    }

                                    @Override
                                    public void serviceExceptionError(Message msg) {
                                        UtilToast.show(activity, "" + msg.obj);
                                    }
                                });

                            }
                        });

                    }
                });
            }
        };

        findViewById(R.id.payer_ser_own_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form only opens through checkCar's callback, so a failed check keeps the
                // user on this screen.
                new UtilCheck().checkCar(activity, new UtilCheck.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {
                        Intent intent = new Intent(activity, PriceOwnActivity.class);
                        // Type 1 opens the own-payee form with prefilled, locked fields.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            }
        });
        findViewById(R.id.payer_ser_other_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilCheck().checkCar(activity, new UtilCheck.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {
                        Intent intent = new Intent(activity, PriceOwnActivity.class);
                        // Type 2 opens the other-payee form, which fills from the camera and OCR.
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });

            }
        });

        payer_listview.setAdapter(adapt);

        // The first load uses start type 1, so onMutual shows the upload view.
        asyncTask.startThread(1, onMutual);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first reloads, picking up payees added or changed in
        // PriceOwnActivity.
        if (!first) {
            asyncTask.startThread(2, onMutual);
        } else {
            first = false;
        }
    }


}
