/*
 * Shows a comment form for one order, loads the tag choices for the chosen rating level from the
 * server, and posts the finished comment. onCreate needs its calls in order: init finds the views,
 * initAdapt binds three TagAdapters to the three flow layouts, and setDate runs last so its reply
 * can refill the lists those adapters already hold. Tapping one of the three level rows sets
 * status, scorce and scorceLevel together and reloads the tags through setDate. The submit button
 * joins the selected tags of each group and sends them with the order fields, the comment text,
 * type and the score. On success it returns RESULT_OK and closes.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilLog;
import com.portal.common.util.UtilToast;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 货主评论
 */
public class CommonDetailsActivity extends BaseActivity {

    /**
     * Each flow layout shows the list of the same stem below: Banner type 1 feeds common_service,
     * type 2 feeds common_transport and type 3 feeds common_bed.
     */
    private TagFlowLayout common_transport;
    private TagFlowLayout common_service;
    private TagFlowLayout common_bed;
    /**
     * setDate clears and refills the backing lists in place instead of replacing them, so these
     * adapters keep showing the current tags after notifyDataChanged.
     */
    private TagAdapter serviceAdapt;
    private TagAdapter transportAdapt;
    private TagAdapter bedAdapt;

    private EditText common_cut_edit;
    private TextView common_cut_dec;
    private ImageView common_cut_icon;
    /**
     * Starts at 1 and is flipped between 1 and 0 by the common_cut_liner row in init, which also
     * swaps the check icon and the hint text; submit sends the current value.
     */
    private int type = 1; // 1 匿名, 0 公开

    /**
     * Both bars are kept at one star or more by listeners set in init.
     */
    private SimpleRatingBar common_cut_rating_pay;
    private SimpleRatingBar common_cut_rating_goods;
    /**
     * scorce and scorceLevel are always set together by the three level rows: good is 5.0/3,
     * middle is 3.0/2 and bad is 1.0/1. Both start as good, the level whose tags load first, and
     * are sent as they stand when the comment is submitted.
     */
    private double scorce = 5.0;
    private int scorceLevel=3;
    private OrderInfo orderInfo;

    private LoadingDialog loadingDialog;

    /**
     * Positions in these lists are the indexes that the flow layouts' getSelectedList returns, and
     * submit maps them back to tag text.
     */
    private List<String> serviceStr;
    private List<String> transportStr;
    private List<String> bedStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_details);
        setThemeBar(1001, "发表评价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleLine(true);
        // init must come first because initAdapt calls setAdapter on layouts that init looks up,
        // and the setDate reply calls notifyDataChanged on adapters that initAdapt creates.
        init();
        initAdapt();
        initChange();
        setDate();

    }

    private ImageView common_img_01;
    private ImageView common_img_02;
    private ImageView common_img_03;
    private TextView common_text_01;
    private TextView common_text_02;
    private TextView common_text_03;

    /**
     * Makes the three level rows one single choice: each click highlights its own icon and text,
     * greys the other two, sets status, scorce and scorceLevel, and reloads the tags for that
     * level.
     */
    private void initChange() {
        common_text_01 = findViewById(R.id.common_text_01);
        common_text_02 = findViewById(R.id.common_text_02);
        common_text_03 = findViewById(R.id.common_text_03);

        common_img_01 = findViewById(R.id.common_img_01);
        common_img_02 = findViewById(R.id.common_img_02);
        common_img_03 = findViewById(R.id.common_img_03);

        findViewById(R.id.common_line_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common_img_01.setImageResource(R.mipmap.icon_common_good_sel);
                common_img_02.setImageResource(R.mipmap.icon_common_mid_un);
                common_img_03.setImageResource(R.mipmap.icon_common_ban_un);
                common_text_01.setTextColor(Color.parseColor("#e0620d"));
                common_text_02.setTextColor(Color.parseColor("#cdcdcd"));
                common_text_03.setTextColor(Color.parseColor("#cdcdcd"));
                // status is the level that setDate sends to commonLevel, and it holds the same
                // value as scorceLevel in every row.
                status = 3;
                scorce = 5.0;
                scorceLevel = 3;
                // The new level's tags replace the old ones only when the reply is non-empty.
                setDate();
            }
        });

        findViewById(R.id.common_line_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common_img_01.setImageResource(R.mipmap.icon_common_good_un);
                common_img_02.setImageResource(R.mipmap.icon_common_mid_sel);
                common_img_03.setImageResource(R.mipmap.icon_common_ban_un);
                common_text_01.setTextColor(Color.parseColor("#cdcdcd"));
                common_text_02.setTextColor(Color.parseColor("#efb336"));
                common_text_03.setTextColor(Color.parseColor("#cdcdcd"));
                status = 2;
                scorce = 3.0;
                scorceLevel = 2;
                setDate();
            }
        });

        findViewById(R.id.common_line_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common_img_01.setImageResource(R.mipmap.icon_common_good_un);
                common_img_02.setImageResource(R.mipmap.icon_common_mid_un);
                common_img_03.setImageResource(R.mipmap.icon_common_bad_sel);

                common_text_01.setTextColor(Color.parseColor("#cdcdcd"));
                common_text_02.setTextColor(Color.parseColor("#cdcdcd"));
                common_text_03.setTextColor(Color.parseColor("#707070"));
                status = 1;
                scorce = 1.0;
                scorceLevel = 1;
                setDate();
            }
        });
    }

    /**
     * Each adapter inflates flower_item as a TextView that holds one tag string; attachToRoot is
     * false, so the flow layout adds the view itself.
     */
    private void initAdapt() {
        serviceStr = new ArrayList<>();
        transportStr = new ArrayList<>();
        bedStr = new ArrayList<>();
        serviceAdapt = new TagAdapter<String>(serviceStr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flower_item, common_service,
                        false);
                tv.setText(s);
                return tv;
            }
        };

        transportAdapt = new TagAdapter<String>(transportStr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flower_item, common_transport,
                        false);
                tv.setText(s);
                return tv;
            }
        };

        bedAdapt = new TagAdapter<String>(bedStr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flower_item, common_bed,
                        false);
                tv.setText(s);
                return tv;
            }
        };
        common_service.setAdapter(serviceAdapt);
        common_transport.setAdapter(transportAdapt);
        common_bed.setAdapter(bedAdapt);
    }

    private void init() {
        // The submit path reads orderInfo's id, number, addresses, goods name and pack type, so
        // this screen needs the "orderInfo" extra.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        common_cut_edit = (EditText) findViewById(R.id.common_cut_edit);
        common_cut_dec = (TextView) findViewById(R.id.common_cut_dec);
        common_cut_icon = (ImageView) findViewById(R.id.common_cut_icon);
        common_cut_rating_pay = findViewById(R.id.common_cut_rating_pay);
        common_cut_rating_goods = findViewById(R.id.common_cut_rating_goods);
        common_service = findViewById(R.id.common_service);
        common_transport = findViewById(R.id.common_transport);
        common_bed = findViewById(R.id.common_bed);

        findViewById(R.id.common_cut_liner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, from the starting value 1 the first tap sets 0 with
                // icon_hm_check_no, and a second tap restores 1 with icon_hm_check_in.
                if (type == 1) {
                    type = 0;
                    common_cut_icon.setImageResource(R.drawable.icon_hm_check_no);
                    common_cut_dec.setText("公开的评价会展现在货主面前");
                } else {
                    type = 1;
                    common_cut_icon.setImageResource(R.drawable.icon_hm_check_in);
                    common_cut_dec.setText("你写的评论会以匿名的形势展现");
                }
            }
        });

        // 评分最低为1
        common_cut_rating_goods.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Reads the bar's current rating, not the callback's rating argument, and lifts a
                // 0 back to 1.
                if (common_cut_rating_goods.getRating() == 0) {
                    common_cut_rating_goods.setRating(1);
                }
            }
        });

        // Same floor as the goods bar, applied to the pay bar.
        common_cut_rating_pay.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if (common_cut_rating_pay.getRating() == 0) {
                    common_cut_rating_pay.setRating(1);
                }
            }
        });

        findViewById(R.id.common_cut_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选中的标签以逗号拼接
                serviceAttitude = "";
                // Reset on every tap so that a second submit does not append to the strings built
                // by the first.
                freight = "";
                unloadingCondition = "";
                // Example: with tags [A, B, C] and positions 0 and 2 selected, the loop builds
                // "A,C," and the substring cuts it to "A,C".
                if (common_service.getSelectedList().size() > 0) {
                    for (int i : common_service.getSelectedList()) {
                        serviceAttitude = serviceAttitude + serviceStr.get(i) + ",";
                    }
                    // The trailing comma is cut only inside the size check, because substring(0,
                    // -1) on an empty string would throw.
                    serviceAttitude = serviceAttitude.substring(0, serviceAttitude.length() - 1);
                }
                if (common_transport.getSelectedList().size() > 0) {
                    for (int i : common_transport.getSelectedList()) {
                        freight = freight + transportStr.get(i) + ",";
                    }
                    freight = freight.substring(0, freight.length() - 1);
                }
                if (common_bed.getSelectedList().size() > 0) {
                    for (int i : common_bed.getSelectedList()) {
                        unloadingCondition = unloadingCondition + bedStr.get(i) + ",";
                    }
                    unloadingCondition = unloadingCondition.substring(0, unloadingCondition.length() - 1);
                }
                // Uses the same OnMutual pattern as setDate: showView and hideView manage the
                // loading dialog, inPut builds the request, and operationWin or
                // serviceExceptionError handles the reply.
                new AsyncTask().startThread(17801, new OnMutual() {
                    @Override
                    public void showView() {
                        super.showView();
                        // Any dialog still held is dismissed before the field is overwritten, so
                        // an earlier one is not left open.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new LoadingDialog(activity, "", false);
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
                        // scorceLevel and scorce come from the selected level row, and each tag
                        // group is sent as an empty string when nothing in it was selected.
                        return new ClientHttpPost().commonCut(activity,
                                orderInfo.getId(), orderInfo.getOrderNum(), common_cut_edit.getText().toString(),
                                type, scorceLevel, scorce, orderInfo.getStartAddr(), orderInfo.getEndAddr(),
                                orderInfo.getGoodsName(), orderInfo.getPackType(),
                                serviceAttitude, freight, unloadingCondition);
                    }

                    @Override
                    public void operationWin(Message message) {
                        UtilToast.show(activity, "评价提交成功");
                        Intent intent = new Intent();
                        // The result intent carries no extras; RESULT_OK alone reports that the
                        // comment was posted.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void serviceExceptionError(Message message) {
                        // The text is built by string concatenation, so a null message.obj shows
                        // as "null".
                        UtilToast.show(activity, message.obj + "");
                    }
                });
            }
        });
    }

    /**
     * Starts at 3 to match the initial good row and scorceLevel.
     */
    private int status = 3;
    String serviceAttitude="";
    String freight="";
    String unloadingCondition="";
    /**
     * Requests the tag options for the current status through commonLevel and sorts the returned
     * Banner list into the three lists by getType.
     */
    private void setDate() {
        new AsyncTask().startThread(17801, new OnMutual() {
            @Override
            public void showView() {
                super.showView();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(activity, "", false);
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
                return new ClientHttpPost().commonLevel(activity, status);
            }

            @Override
            public void operationWin(Message message) {
                // message.obj is cast without a check, so the reply must carry a List of Banner.
                List<Banner> mList = (List<Banner>) message.obj;
                // An empty reply leaves the previous level's tags in place.
                if (mList.size() > 0) {
                    serviceStr.clear();
                    transportStr.clear();
                    bedStr.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        // Banners whose type is not 1, 2 or 3 are dropped.
                        if (mList.get(i).getType() == 1) {
                            serviceStr.add(mList.get(i).getContent());
                        } else if (mList.get(i).getType() == 2) {
                            transportStr.add(mList.get(i).getContent());
                        } else if (mList.get(i).getType() == 3) {
                            bedStr.add(mList.get(i).getContent());
                        }
                    }
                    UtilLog.shownNet("serviceStr==" + serviceStr.size(), true);
                    // All three adapters are notified, because any of the three lists may have
                    // changed.
                    serviceAdapt.notifyDataChanged();
                    transportAdapt.notifyDataChanged();
                    bedAdapt.notifyDataChanged();
                }
            }

            @Override
            public void serviceExceptionError(Message message) {
                UtilToast.show(activity, message.obj + "");
            }
        });
    }

    private String[] mVals = {"不讲信用", "态度恶劣", "联系不上", "承运商爽约", "克扣运费", "拖欠运费", "承诺退定金，未退",
            "装卸困难", "装卸有禁区", "装卸无小费", "有压车"};
}
