/*
 * Shows the driver's regular routes in a list whose rows swipe open to modify or delete. One
 * shared `onMutual` loads the list with `translineList`. It is started with type 1 from `init`,
 * which shows the loading view, and with type 2 on later resumes and after a delete. Adding and
 * editing both open `ModifyAwaysActivity`: type 1 with an empty "trans" extra to add, type 2 with
 * the chosen route to edit. Each load replaces the contents of `trans` and switches between the
 * list and an empty placeholder.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lljjcoder.bean.TransLine;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.view.DialogDefalt;
import com.talvitec.driver.logistics.view.LoadingDialog;
import com.talvitec.driver.logistics.view.MyListView;
import com.talvitec.driver.logistics.view.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AwaysLineActivity extends BaseActivity {

    /**
     * `onResume` also runs right after `onCreate`; this flag skips that first call because `init`
     * has already started the initial load.
     */
    private boolean first = true;
    /**
     * The same list instance is given to the adapter; loads clear and refill it rather than
     * replacing it.
     */
    private List<TransLine> trans;
    private CommonListAdapter adapt;
    private MyListView aways_listview;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aways);
        setThemeBar(1001, "常跑路线", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleLine(true);
        init();
    }

    private void init() {
        trans = new ArrayList<>();
        aways_listview = (MyListView) findViewById(R.id.aways_listview);
        adapt = new CommonListAdapter<TransLine>(activity, trans, R.layout.aways_item) {
            @Override
            public void convert(ViewHolder holder, final TransLine line, int position, View convertView) {
                holder.setText(R.id.aways_item_start_name, line.getStartName());
                holder.setText(R.id.aways_item_end_name, line.getEndName());
                final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout);
                // The row's swipe layout is configured here on every bind.
                swipeMenuLayout.setIos(true).setLeftSwipe(true);
                holder.setOnClickListener(R.id.aways_item_modify, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(activity, ModifyAwaysActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("trans", line);
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The swipe menu is closed before the confirmation dialog opens, so the
                        // row is not left open behind it.
                        swipeMenuLayout.quickClose();
                        new DialogDefalt(activity, "是否确认删除此条路线", new DialogDefalt.OnSingleTouchListener() {
                            @Override
                            public void onSingleTouch() {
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
                                        // Deletes by the bound route's id; the route is final, so
                                        // this row's route is used even after the list reloads.
                                        return new ClientHttpPost().translineDelete(activity, line.getId());
                                    }

                                    @Override
                                    public void operationWin(Message msg) {
                                        // reload the list after a successful delete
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
        // Add button: type 1 with an empty string as "trans" tells `ModifyAwaysActivity` this is a
        // new route.
        findViewById(R.id.aways_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(activity, ModifyAwaysActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("trans", "");
                startActivity(intent);
            }
        });
        aways_listview.setAdapter(adapt);
        // Type 1 marks the first load, which `showView` answers with the loading view.
        asyncTask.startThread(1, onMutual);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, returning from `ModifyAwaysActivity` after saving a route runs a type 2
        // reload, so the list picks up the change.
        if (!first)
            asyncTask.startThread(2, onMutual);
        else
            first = false;
    }

    /**
     * Shared by the first load, resumes and post-delete reloads; the start type tells these apart.
     */
    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Later reloads (type 2) refresh quietly without the full loading view.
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
            // The error text goes to the failure view along with this same `onMutual`.
            showFailView(R.mipmap.img_error, "" + msg.obj, onMutual, true);
        }

        @Override
        public Message inPut() {
            return new ClientHttpPost().translineList(activity);
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView();
            // `msg.obj` is cast as a collection of `TransLine`; the list is cleared first, so the
            // rows come only from the latest response.
            trans.clear();
            trans.addAll((Collection<? extends TransLine>) msg.obj);
            // An empty result hides the list and shows the "no route" placeholder instead.
            if (trans.size() > 0) {
                adapt.setDatas(trans);
                findViewById(R.id.aways_nothing_line).setVisibility(View.GONE);
                aways_listview.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.aways_nothing_line).setVisibility(View.VISIBLE);
                aways_listview.setVisibility(View.GONE);
            }
        }
    };
}
