/*
 * Loads bank names with bankSearch through the base activity's asyncTask under id 1 and shows them
 * through an ArrayAdapter backed by the banks list. A tap returns the chosen name with RESULT_OK
 * and closes the screen. The loading dialog lives from showView until hideView. The title-bar back
 * button finishes without setting a result.
 */
package com.talvitec.driver.logistics.utils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择银行：列出 bankSearch 的银行名，点选后以 "name" 返回
 */
public class BankChoiceActivity extends BaseActivity {
    private ListView bank_listview;
    /**
     * The adapter wraps this same list, so operationWin refills it in place and calls notify
     * instead of building a new adapter.
     */
    private List<String> banks = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_choice);
        setThemeBar(1001, "选择银行", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleLine(true);
        bank_listview = (ListView) findViewById(R.id.bank_listview);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, banks);
        bank_listview.setAdapter(adapter);
        bank_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("name", banks.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The request starts only after the adapter and click listener are set, so a reply finds
        // the list ready to fill.
        asyncTask.startThread(1, onMutual);
    }

    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Any earlier dialog is dismissed first, so a second showView does not leave the
            // previous dialog open.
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
            return new ClientHttpPost().bankSearch(activity);
        }

        @Override
        public void operationWin(Message msg) {
            banks.clear();
            // This is an unchecked cast: bankSearch is expected to put a collection of name
            // strings in msg.obj.
            banks.addAll((Collection<String>) msg.obj);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void serviceExceptionError(Message msg) {
            // The toast shows whatever the request put in msg.obj; the concatenation turns a null
            // into the text "null".
            UtilToast.show(activity, msg.obj + "");
        }
    };
}
