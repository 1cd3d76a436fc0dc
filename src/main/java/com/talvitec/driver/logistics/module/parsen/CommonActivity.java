/*
 * Shows the driver's received service evaluations: a header with name, avatar, rating counts and a
 * positive percentage, four filter tabs, and a pull-to-refresh list of evaluation rows. Each load
 * runs through asyncTask with the onMutual callback. inPut builds the request from the current
 * scorceLevel, and operationWin refills the shared commonInfos list that the adapter renders. Type
 * 1 starts come from the first load and the tabs, and show the upload view. Type 2 starts come
 * from the pull gesture, which closes its header through refreshComplete. Each tab click sets
 * scorceLevel before starting the load, so the request always carries the tab just chosen.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.portal.common.PtrClassicFrameLayout;
import com.portal.common.PtrDefaultHandler;
import com.portal.common.PtrFrameLayout;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.view.WImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.CommonInfo;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommonActivity extends BaseActivity {


    /**
     * Evaluation list; it gets adapt in init and must exist before the first load fills the list.
     */
    private ListView common_listview;

    private WImageView common_head;

    /**
     * Header fields: common_good, common_middle and common_bottom hold the three rating counts,
     * and common_curt holds the whole-number positive percentage.
     */
    private TextView common_name,common_curt,common_good,common_middle,common_bottom;

    /**
     * The four filter tabs: 01 sets level 0, 02 sets 3, 03 sets 2 and 04 sets 1.
     */
    private TextView common_select_01,common_select_02,common_select_03,common_select_04;

    //评价集合
    private List<CommonInfo> commonInfos;

    //评价列表适配器
    private CommonListAdapter adapt;

    //下拉刷新布局
    private PtrClassicFrameLayout mPtrFrame;

    //评价等级筛选
    private int scorceLevel = 0;

    /**
     * 回调
     */
    OnMutual onMutual = new OnMutual() {
        // Calls super first, then adds the upload view only for type 1 starts, so a type 2 pull
        // refresh shows just the pull header.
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

            // 服务器异常
            // The pull header is closed on failure too, or it would stay open.
            mPtrFrame.refreshComplete();
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true);
        }

        // Runs for each started load and sends the scorceLevel held at that moment, so a tab's
        // level is set before its startThread call.
        @Override
        public Message inPut() {
            return new ClientHttpPost().commonList(activity,scorceLevel);
        }

        // Replaces rather than appends: the list is cleared and refilled, and the adapter gets the
        // same list instance it was built with.
        @Override
        public void operationWin(Message msg) {
            showSucceedView();
            commonInfos.clear();
            // Unchecked cast: msg.obj must be a collection of CommonInfo, or the cast fails here.
            commonInfos.addAll((Collection<? extends CommonInfo>) msg.obj);

            if (commonInfos.size() <= 0) {
                showFailView(R.mipmap.img_error, "还没有此类评价");
            } else {
                adapt.setDatas(commonInfos);
                // Totals are refreshed only for the unfiltered load (level 0) and are read from
                // the first item, so a filtered load keeps the counts shown before.
                if(scorceLevel==0) {
                    common_good.setText(commonInfos.get(0).getPraiseNumber()+"");
                    common_middle.setText(commonInfos.get(0).getCentreNumber()+"");
                    common_bottom.setText(commonInfos.get(0).getPoorNumber()+"");
                    // Guard against dividing by zero; a driver with no ratings at all is shown as
                    // 100.
                    if(commonInfos.get(0).getPraiseNumber()+commonInfos.get(0).getCentreNumber()+commonInfos.get(0).getPoorNumber()!=0) {
                        // Integer division truncates: 7 good, 2 middle and 1 bad give 700 / 10 =
                        // 70, and 2 good, 1 middle and 0 bad give 200 / 3 = 66.
                        common_curt.setText(commonInfos.get(0).getPraiseNumber()*100 / (commonInfos.get(0).getPraiseNumber() + commonInfos.get(0).getCentreNumber() + commonInfos.get(0).getPoorNumber())+"");
                    }else{
                        common_curt.setText("100");
                    }
                }
            }
            // Closes the pull header after the empty result as well as after data.
            mPtrFrame.refreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Back action on the title bar just finishes this screen.
        setThemeBar(1001, "服务评价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // init needs setContentView to have run first, since every findViewById depends on the
        // inflated layout.
        init();
    }

    private  void init(){
        // Created before the adapter so that the adapter and operationWin work on the same list
        // object.
        commonInfos = new ArrayList<>();
        common_listview = (ListView) findViewById(R.id.common_listview);
        common_head = (WImageView) findViewById(R.id.common_head);
        common_head.setCircle(false);
        common_name = (TextView) findViewById(R.id.common_name);
        common_curt = (TextView) findViewById(R.id.common_curt);
        common_good = (TextView) findViewById(R.id.common_good);
        common_middle = (TextView) findViewById(R.id.common_middle);
        common_bottom = (TextView) findViewById(R.id.common_bottom);
        common_select_01 = (TextView) findViewById(R.id.common_select_01);
        common_select_02 = (TextView) findViewById(R.id.common_select_02);
        common_select_03 = (TextView) findViewById(R.id.common_select_03);
        common_select_04 = (TextView) findViewById(R.id.common_select_04);

        // Name and avatar come from stored shared values under "name" and "urlImgHead", with an
        // empty default when either is absent.
        common_name.setText(ShareDate.getShare(activity,"name",""));
        ImageUtil.drawImageFromUri(ShareDate.getShare(activity,"urlImgHead",""),common_head);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.succeedview);
        // Stops a sideways swipe from being taken as a pull-down.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Type 2 marks a pull refresh, so showView does not add the upload view on top of
                // the pull header.
                asyncTask.startThread(2, onMutual);
            }
        });

        adapt = new CommonListAdapter<CommonInfo>(activity,commonInfos,R.layout.common_item) {
            // Called for each visible row. Each text and visibility is set in both branches, so a
            // reused row view does not keep values from an earlier item.
            @Override
            public void convert(ViewHolder viewHolder, final CommonInfo obj, int position, View convertView) {
                viewHolder.setText(R.id.order_item_start_add, obj.getStrAddress());
                viewHolder.setText(R.id.order_item_end_add, obj.getEndAddress());
                viewHolder.setText(R.id.order_item_order_no, obj.getDispNum());
                // The order's description gets a prefix only when it has content; otherwise the
                // field is blanked.
                if(PublicUtil.isNotNull(obj.getGoodsDescribe())){
                    viewHolder.setText(R.id.common_put_dec, "评价说明：" + obj.getGoodsDescribe());
                }else{
                    viewHolder.setText(R.id.common_put_dec,"");
                }
                if(PublicUtil.isNotNull(obj.getContents())){
                    viewHolder.setText(R.id.common_get, "评价说明：" + obj.getContents());
                }else{
                    viewHolder.setText(R.id.common_get,"");
                }
                // A myscorceLevel above 0 shows the line for the second rating block.
                if(obj.getMyscorceLevel()>0){
                    viewHolder.setVisible(R.id.get_commond_line,true);
                }else{
                    viewHolder.setVisible(R.id.get_commond_line,false);
                }

                final TagFlowLayout common_put = viewHolder.getView(R.id.common_put);
                final TagFlowLayout common_service = viewHolder.getView(R.id.common_service);

                // Builds one comma-separated string from up to three optional parts, each followed
                // by a comma, so the final comma is trimmed before splitting.
                String lables = "";
                if(PublicUtil.isNotNull(obj.getServiceAttitude())){
                    lables+=obj.getServiceAttitude()+",";
                }
                if(PublicUtil.isNotNull(obj.getFreight())){
                    lables+=obj.getFreight()+",";
                }
                if(PublicUtil.isNotNull(obj.getUnloadingCondition())){
                    lables+=obj.getUnloadingCondition()+",";
                }
                if(PublicUtil.isNotNull(lables)) {
                    // Example: "快" and "好" present and freight empty give "快,好,", which becomes
                    // "快,好" and then the tags ["快", "好"].
                    final String[] label = lables.substring(0,lables.length()-1).split(",");
                    common_put.setVisibility(View.VISIBLE);
                    common_put.setAdapter(new TagAdapter<String>(label) {

                        @Override
                        public View getView(FlowLayout parent, int position, String tag) {
                            // Tags are inflated from common_flew_item with attach set to false, so
                            // the flow layout adds each view itself.
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.common_flew_item,
                                    common_put, false);
                            tv.setText(tag);
                            return tv;
                        }
                    });
                }else{
                    common_put.setVisibility(View.GONE);
                }
                // The labels string is already comma-separated and is split directly, with no
                // trimming step.
                if(PublicUtil.isNotNull(obj.getLabels())) {
                    final String[] label = obj.getLabels().split(",");
                    common_service.setVisibility(View.VISIBLE);
                    common_service.setAdapter(new TagAdapter<String>(label) {

                        @Override
                        public View getView(FlowLayout parent, int position, String tag) {
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.common_flew_item,
                                    common_service, false);
                            tv.setText(tag);
                            return tv;
                        }
                    });
                }else{
                    common_service.setVisibility(View.GONE);
                }

                // Level codes pair with the labels shown: 1 is 差评 in grey, 2 is 中评 in amber, 3 is
                // 好评 in orange, each with a matching icon.
                if(obj.getScorceLevel()==1){

                    viewHolder.setText(R.id.common_text_02,"差评");
                    viewHolder.setTextColor(R.id.common_text_02, Color.parseColor("#707070"));
                    viewHolder.setImageResource(R.id.common_img_02, R.mipmap.icon_common_bad_sel);
                } else  if(obj.getScorceLevel()==2){
                    viewHolder.setImageResource(R.id.common_img_02, R.mipmap.icon_common_mid_sel);
                    viewHolder.setTextColor(R.id.common_text_02, Color.parseColor("#efb336"));
                    viewHolder.setText(R.id.common_text_02,"中评");
                }else  if(obj.getScorceLevel()==3){
                    viewHolder.setImageResource(R.id.common_img_02, R.mipmap.icon_common_good_sel);
                    viewHolder.setTextColor(R.id.common_text_02, Color.parseColor("#e0620d"));
                    viewHolder.setText(R.id.common_text_02,"好评");
                }

                // Same level-to-style mapping as above, applied to the first rating block from
                // myscorceLevel instead of scorceLevel.
                if(obj.getMyscorceLevel()==1){
                    viewHolder.setText(R.id.common_text_01,"差评");
                    viewHolder.setTextColor(R.id.common_text_01, Color.parseColor("#707070"));
                    viewHolder.setImageResource(R.id.common_img_01, R.mipmap.icon_common_bad_sel);
                } else  if(obj.getMyscorceLevel()==2){
                    viewHolder.setImageResource(R.id.common_img_01, R.mipmap.icon_common_mid_sel);
                    viewHolder.setTextColor(R.id.common_text_01, Color.parseColor("#efb336"));
                    viewHolder.setText(R.id.common_text_01,"中评");
                }else  if(obj.getMyscorceLevel()==3){
                    viewHolder.setImageResource(R.id.common_img_01, R.mipmap.icon_common_good_sel);
                    viewHolder.setTextColor(R.id.common_text_01, Color.parseColor("#e0620d"));
                    viewHolder.setText(R.id.common_text_01,"好评");
                }
            }
        };

        // "All" tab: level 0 is also the only level at which operationWin refreshes the header
        // totals.
        common_select_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab sets its level, marks itself with white text on orange, resets the
                // other three to dark text on white, then reloads.
                scorceLevel = 0;
                common_select_01.setTextColor(Color.parseColor("#ffffff"));
                common_select_01.setBackgroundColor(Color.parseColor("#ff8100"));
                common_select_02.setTextColor(Color.parseColor("#333333"));
                common_select_02.setBackgroundColor(Color.parseColor("#ffffff"));
                common_select_03.setTextColor(Color.parseColor("#333333"));
                common_select_03.setBackgroundColor(Color.parseColor("#ffffff"));
                common_select_04.setTextColor(Color.parseColor("#333333"));
                common_select_04.setBackgroundColor(Color.parseColor("#ffffff"));
                asyncTask.startThread(1, onMutual);
            }
        });
        // Sets level 3, the code the rows show as 好评.
        common_select_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorceLevel = 3;
                common_select_01.setTextColor(Color.parseColor("#333333"));
                common_select_01.setBackgroundColor(Color.parseColor("#ffffff"));
                common_select_02.setTextColor(Color.parseColor("#ffffff"));
                common_select_02.setBackgroundColor(Color.parseColor("#ff8100"));
                common_select_03.setTextColor(Color.parseColor("#333333"));
                common_select_03.setBackgroundColor(Color.parseColor("#ffffff"));
                common_select_04.setTextColor(Color.parseColor("#333333"));
                common_select_04.setBackgroundColor(Color.parseColor("#ffffff"));
                asyncTask.startThread(1, onMutual);
            }
        });
        // Sets level 2, the code the rows show as 中评.
        common_select_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorceLevel = 2;
                common_select_01.setTextColor(Color.parseColor("#333333"));
                common_select_01.setBackgroundColor(Color.parseColor("#ffffff"));
                common_select_02.setTextColor(Color.parseColor("#333333"));
                common_select_02.setBackgroundColor(Color.parseColor("#ffffff"));
                common_select_03.setTextColor(Color.parseColor("#ffffff"));
                common_select_03.setBackgroundColor(Color.parseColor("#ff8100"));
                common_select_04.setTextColor(Color.parseColor("#333333"));
                common_select_04.setBackgroundColor(Color.parseColor("#ffffff"));
                asyncTask.startThread(1, onMutual);
            }
        });
        // Sets level 1, the code the rows show as 差评.
        common_select_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorceLevel = 1;
                common_select_01.setTextColor(Color.parseColor("#333333"));
                common_select_01.setBackgroundColor(Color.parseColor("#ffffff"));
                common_select_02.setTextColor(Color.parseColor("#333333"));
                common_select_02.setBackgroundColor(Color.parseColor("#ffffff"));
                common_select_03.setTextColor(Color.parseColor("#333333"));
                common_select_03.setBackgroundColor(Color.parseColor("#ffffff"));
                common_select_04.setTextColor(Color.parseColor("#ffffff"));
                common_select_04.setBackgroundColor(Color.parseColor("#ff8100"));
                asyncTask.startThread(1, onMutual);
            }
        });

        // The adapter is attached before the first load, so the refill in operationWin reaches the
        // list.
        common_listview.setAdapter(adapt);
        // Initial load uses the default level 0, so the header totals are filled on first open.
        asyncTask.startThread(1, onMutual);
    }


}
