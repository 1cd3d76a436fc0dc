/*
 * Shows the message centre as a list: the adapter is built over the banners list, and then the
 * inherited asyncTask starts the fetch with start type 1. The onMutual callbacks then show a
 * loading view, an error view, or the filled list. Each successful load also fires a separate
 * request that marks messages as read.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.RelativeDateFormat;
import com.talvitec.driver.logistics.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @Description 消息中心
 **/
public class MessageActivity extends BaseActivity {
    private ListView msg_listview;
    private List<Banner> banners;
    private CommonListAdapter adapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        //设置标题栏
        setThemeBar(1001, "消息中心", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置分割线
        setTitleLine(true);
        init();
    }

    private void init() {
        banners = new ArrayList<>();
        msg_listview = findViewById(R.id.msg_listview);
        // Each row binds a Banner's title and content, and its time as formatted by
        // RelativeDateFormat, into the msg_item layout.
        adapt = new CommonListAdapter<Banner>(activity, banners, R.layout.msg_item) {
            @Override
            public void convert(ViewHolder holder, Banner data, int position, View view) {
                holder.setText(R.id.msg_item_title, data.getTitle());
                holder.setText(R.id.msg_item_content, data.getContent());
                holder.setText(R.id.msg_item_time, RelativeDateFormat.format(data.getTime()));
            }
        };
        msg_listview.setAdapter(adapt);
        // Start type 1 is the value showView checks before it shows the loading view.
        asyncTask.startThread(1, onMutual);

    }

    /**
     * 连接服务器
     */
    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Only a start of type 1 shows this view, so the view depends on how the task was
            // started.
            if (asyncTask.getStartType() == 1) {
                showUploadView();
            }
        }

        @Override
        public void hideView() {
            super.hideView();
        }

        @Override
        public void serviceExceptionError(Message data) {
            // The message is data.obj joined with an empty string, so a null obj is shown as the
            // text "null". onMutual is passed back to showFailView together with the flag.
            showFailView(R.mipmap.img_error, data.obj + "", onMutual, true);
        }

        @Override
        public Message inPut() {
            return new ClientHttpPost().msgList(activity);
        }

        @Override
        public void operationWin(Message data) {
            showSucceedView();
            // The list is cleared before addAll, so each load replaces the shown messages instead
            // of appending to them.
            banners.clear();
            // 所有消息设置已读
            setRead();
            // This is an unchecked cast: data.obj must be a Collection of Banner, or a
            // ClassCastException is thrown here.
            banners.addAll((Collection<Banner>) data.obj);
            if (banners.size() > 0) {
                adapt.setDatas(banners);
            } else {
                showFailView(R.mipmap.img_error, "暂时还没有消息数据");
            }
        }
    };

    private void setRead() {
        // This uses its own AsyncTask with start type 14. Both result callbacks are empty, so
        // success and failure of the read-marking are silently dropped.
        new AsyncTask().startThread(14, new OnMutual() {
            @Override
            public Message inPut() {
                return new ClientHttpPost().msgSet(activity);
            }

            @Override
            public void operationWin(Message data) {

            }

            @Override
            public void serviceExceptionError(Message data) {

            }
        });
    }
}
