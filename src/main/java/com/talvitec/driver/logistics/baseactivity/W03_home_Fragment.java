/*
 * Builds the driver's home screen: a banner carousel, a flipper of notices shown two per page, the
 * driver's current orders with action buttons that depend on each order's state, and a list of
 * goods offers. Each kind of data comes from its own request through AsyncTask.startThread with an
 * OnMutual callback, where inPut makes the ClientHttpPost call and operationWin or
 * serviceExceptionError handles the result. init rebuilds the lists, adapters and listeners each
 * time the fragment becomes visible, and onResume reloads the orders and the unread badge. A
 * successful order load then starts the goods load, and the empty-state views are decided from
 * both lists together. After each order load, setOrderStatus copies the first order past state 300
 * into static fields of PotalApplication.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.portal.common.PtrDefaultHandler;
import com.portal.common.PtrFrameLayout;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.xuezj.cardbanner.adapter.BannerAdapter;
import com.xuezj.cardbanner.adapter.BannerViewHolder;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.entitys.GoodsInfo;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.module.goods.GoodsDetailsActivity;
import com.talvitec.driver.logistics.module.goods.OrderArrivalActivity;
import com.talvitec.driver.logistics.module.goods.OrderDepositActivity;
import com.talvitec.driver.logistics.module.goods.OrderTakeDeliveryActivity;
import com.talvitec.driver.logistics.module.goods.OrderUploadActivity;
import com.talvitec.driver.logistics.module.goods.RegistrationActivity;
import com.talvitec.driver.logistics.module.order.OrderDetailsActivity;
import com.talvitec.driver.logistics.module.order.OrderListActivity;
import com.talvitec.driver.logistics.module.parsen.MessageActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.RelativeDateFormat;
import com.talvitec.driver.logistics.utils.UtilCheck;
import com.talvitec.driver.logistics.utils.UtilIntent;
import com.talvitec.driver.logistics.utils.UtilOrder;
import com.talvitec.driver.logistics.utils.UtilPermission;
import com.talvitec.driver.logistics.utils.UtilPopWindown;
import com.talvitec.driver.logistics.utils.UtilString;
import com.talvitec.driver.logistics.utils.UtilsTime;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.utils.adapt.MapHolder;
import com.talvitec.driver.logistics.view.CardMap;
import com.talvitec.driver.logistics.view.MyListView;
import com.talvitec.driver.logistics.view.PtrClassicRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class W03_home_Fragment extends BaseFragment {
    /**
     * Cast from getActivity() in init, so it stays null until the fragment has been visible once;
     * click handlers and inPut read it only when they run.
     */
    private W02_MainActivity activity;
    private PtrClassicRefreshLayout mPtrFrame;
    /**
     * Refilled in place by initOrder; initGoods reads its size when choosing the empty-state view,
     * so both loads must share this one list.
     */
    private List<OrderInfo> orderList;
    private MyListView w03_listview;
    /**
     * Shared by reference with adaptGoods, which is built over this same list, so it is cleared
     * and refilled rather than replaced.
     */
    private List<GoodsInfo> goodsInfos;
    private CommonListAdapter adaptGoods;

    private LinearLayout w03_home_liner;//订单列表
    private UtilOrder utilOrder;
    private UtilPopWindown utilPopWindown;


    private BannerAdapter adapt;
    private CardMap w21_banner_layout;
    private List<Banner> banners;//首页banner图
    private List<Banner> notice;//公告滚动图
    private ViewFlipper flipper;
    /**
     * Inflated once and kept, so later onCreateView calls return the same view tree and the views
     * looked up in init stay attached to what is on screen.
     */
    private View parentView = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reusing the view means inflation happens only on the first call, even if the fragment's
        // view is requested again.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.w03_hone_fragment, container, false);
        }
        return parentView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // init runs on every change to visible, so each time the fragment shows again the lists
        // and adapters are new and the home page and notices are requested again.
        if (isVisible) {
            init();
        }
    }

    /*初始化标题*/
    private void initTitle() {
        ((TextView) parentView.findViewById(R.id.title)).setText("首页");
        // The title's menu icon opens the message screen; its badge view, title_menu_type, is
        // switched by initMsg.
        ImageView view = (ImageView) parentView.findViewById(R.id.title_menu);
        view.setVisibility(View.VISIBLE);
        view.setImageResource(R.mipmap.icon_home_msg);

        parentView.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MessageActivity.class);
                startActivity(intent);
            }
        });
    }

    /*初始化数据*/
    private void init() {
        // The lists are created before adaptGoods so the adapter is built over the same goodsInfos
        // that initGoods later refills; activity is assigned below, which is fine because the
        // title listener reads it only on a click.
        initTitle();
        utilOrder = new UtilOrder(getActivity());
        utilPopWindown = new UtilPopWindown();
        banners = new ArrayList<>();
        orderList = new ArrayList<>();
        notice = new ArrayList<>();
        goodsInfos = new ArrayList<>();

        // Throws ClassCastException if the host activity is not a W02_MainActivity.
        activity = (W02_MainActivity) getActivity();
        mPtrFrame = parentView.findViewById(R.id.rotate_header_list_view_frame);
        w03_home_liner = parentView.findViewById(R.id.w03_home_liner);

        w21_banner_layout = parentView.findViewById(R.id.w21_banner_layout);
        w03_listview = parentView.findViewById(R.id.w03_listview);
        // The banner stays hidden until a home-page response holds at least one banner.
        w21_banner_layout.setVisibility(View.GONE);
        flipper = (ViewFlipper) parentView.findViewById(R.id.flipper);
        // Notice pages slide with these animations when the flipper advances.
        flipper.setInAnimation(this.getActivity(), R.anim.notice_in);
        flipper.setOutAnimation(this.getActivity(), R.anim.notice_out);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.disableWhenHorizontalMove(true);
        // A refresh reloads the banners, notices and orders; goods follow from the order load, so
        // all four sections update.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Start type 2 marks a pull refresh, which makes showView skip the full loading
                // view, and the header is kept until refreshComplete is called in operationWin or
                // serviceExceptionError.
                asyncTask.startThread(2, onMutual);
                getNoticeData();//获取滚动公告
                initOrder();
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // Banner cards are built from home_banner_item, and each card's image and tap target come
        // from the banner at the same position.
        adapt = new BannerAdapter() {

            @Override
            public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
                return new MapHolder(LayoutInflater.from(activity).inflate(R.layout.home_banner_item, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(BannerViewHolder holder, final int position) {
                MapHolder realHolder = (MapHolder) holder;
                // position is valid for banners because the banner count is set from banners.size().
                realHolder.home_banner_item_img.setImageURI(banners.get(position).getImg_uri());
                realHolder.home_banner_item_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the tapped banner's web_url in the in-app web page with a fixed
                        // title; position is the final parameter captured when the card was bound.
                        new UtilIntent().intWeb(activity, "示例物流", banners.get(position).getWeb_url());
                    }
                });
            }
        };
        // Fills one goods_item row per GoodsInfo; the call and detail listeners capture the row's
        // data object, so each tap acts on that row's offer.
        adaptGoods = new CommonListAdapter<GoodsInfo>(getActivity(), goodsInfos, R.layout.goods_item) {
            @Override
            public void convert(ViewHolder helper, final GoodsInfo data, int position, View view) {
                helper.setText(R.id.goods_item_start_address, data.getStartCity() + data.getStartArea());
                helper.setText(R.id.goods_item_end_address, data.getEndCity() + data.getEndArea());
                helper.setText(R.id.goods_item_time_publish, RelativeDateFormat.format(data.getTimePublish()));
                // The loading window is the day-formatted start and end loading times joined by "
                // 到 " and followed by " 装货".
                String time = UtilsTime.formatTimeDay(data.getTimeStrLoading()) + " 到 " + UtilsTime.formatTimeDay(data.getTimeEndLoading()) + " 装货";
                helper.setText(R.id.goods_item_take_time, time);
                // A blank remark is written explicitly so a row view that is reused does not keep
                // the previous offer's remark.
                if (PublicUtil.isNotNull(data.getRemark()))
                    helper.setText(R.id.goods_item_car_remark, data.getRemark());
                else
                    helper.setText(R.id.goods_item_car_remark, "");
                helper.setText(R.id.goods_item_goods_catename, data.getCateName());
                // A length of zero or less shows the any-length label; otherwise the number gets
                // the metre suffix, so 13 gives "13米".
                if (data.getLens() <= 0)
                    helper.setText(R.id.goods_item_car_wh, "任意车长");
                else
                    helper.setText(R.id.goods_item_car_wh, data.getLens() + "米");
                helper.setText(R.id.goods_item_car_type, data.getVehicleType());
                helper.setText(R.id.goods_item_car_style, data.getHandling());
                helper.setText(R.id.goods_item_goods_packType, data.getPackType());
                helper.setText(R.id.goods_item_goods_goodsNum, data.getGoodsNum() + "吨");
                helper.setOnClickListener(R.id.goods_item_goods_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dials the shipper's customer phone through UtilPermission, which
                        // receives the activity to act on.
                        new UtilPermission().IntentPhone(getActivity(), data.getCustomerPhone());
                    }
                });
                helper.setOnClickListener(R.id.goods_item_line, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details screen opens only when checkAuth invokes onSingleTouch;
                        // otherwise the tap has no effect here.
                        new UtilCheck().checkAuth(getActivity(), new UtilCheck.OnSingleTouchListener() {
                            @Override
                            public void onSingleTouch() {
                                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                                intent.putExtra("id", data.getId());
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        };

        // A CardMap item tap opens intWebNoTitle with an empty argument whatever the position;
        // per-banner links are set on the image in onBindViewHolder instead.
        w21_banner_layout.setOnItemClickListener(new CardMap.OnItemClickListener() {
            @Override
            public void onItem(int position) {
                new UtilIntent().intWebNoTitle(getActivity(), "");
            }
        });
        // The order-section header opens the full order list.
        parentView.findViewById(R.id.w03_home_order_int).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderListActivity.class);
                startActivity(intent);
            }
        });


        parentView.findViewById(R.id.home_line_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilPermission().IntentPhone(activity, "13800000000");
            }
        });

        // The adapters are attached only after both have been created, and the first load is then
        // started.
        w03_listview.setAdapter(adaptGoods);
        w21_banner_layout.setBannerAdapter(adapt);

        // Start type 1 is the first load, for which showView shows the loading view; notices are
        // fetched alongside it on their own request.
        asyncTask.startThread(1, onMutual);
        getNoticeData();//获取滚动公告
    }


    /**
     * Shared callback for the home-page request, used by the first load (type 1), by
     * pull-to-refresh (type 2) and as the retry passed to showFailView.
     */
    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // getStartType returns the type given to the latest startThread, so only the first
            // load covers the page with the loading view.
            if (asyncTask.getStartType() == 1)
                showUploadView(parentView);
        }

        @Override
        public void hideView() {
            super.hideView();
        }

        @Override
        public void serviceExceptionError(Message msg) {
            // The refresh header is closed on failure too, before the error view with the server
            // message replaces the page.
            mPtrFrame.refreshComplete();
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true, parentView);
        }

        @Override
        public Message inPut() {
            // Built with activity, which init has assigned before this request is first started.
            return new ClientHttpPost().homePage(activity);
        }

        @Override
        public void operationWin(Message msg) {
            // The loaded page replaces the loading or failure view before the banner list is
            // refilled.
            showSucceedView(parentView);
            banners.clear();
            // msg.obj must be a List of Banner, or the cast throws.
            banners.addAll((List<Banner>) msg.obj);

            // setDataCount takes its count from banners, which onBindViewHolder indexes, so it must
            // follow the refill. An empty result hides the banner, whose old cards would read
            // past the end of banners when tapped.
            if (banners.size() > 0) {
                w21_banner_layout.setVisibility(View.VISIBLE);
                w21_banner_layout.setDataCount(banners.size());
                w21_banner_layout.setPlay(true);
                w21_banner_layout.start();
            } else
                w21_banner_layout.setVisibility(View.GONE);
            // The header closes only after the banners are in place.
            mPtrFrame.refreshComplete();
        }
    };

    /**
     * Requests the message list and shows the title badge when any entry's web_url equals "WD"; an
     * empty list hides it, and a failed request leaves it unchanged.
     */
    private void initMsg() {
        new AsyncTask().startThread(4012, new OnMutual() {

            @Override
            public Message inPut() {
                return new ClientHttpPost().msgList(getActivity());
            }

            @Override
            public void operationWin(Message msg) {
                List<Banner> list = (List<Banner>) msg.obj;
                // The loop stops at the first matching entry, since one is enough to show the
                // badge.
                if (list.size() > 0) {
                    boolean hasUnread = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getWeb_url().equals("WD")) {
                            hasUnread = true;
                            break;
                        }
                    }

                    if (hasUnread)
                        parentView.findViewById(R.id.title_menu_type).setVisibility(View.VISIBLE);
                    else
                        parentView.findViewById(R.id.title_menu_type).setVisibility(View.GONE);
                } else
                    parentView.findViewById(R.id.title_menu_type).setVisibility(View.GONE);
            }

            @Override
            public void serviceExceptionError(Message msg) {

            }
        });
    }

    @Override
    public void onResume() {
        // Every resume reloads the orders (and with them the goods) and the badge, so any screen
        // the driver returns from is reflected here.
        super.onResume();
        initOrder();
        initMsg();
        ((PotalApplication) getActivity().getApplication()).checkLocation(activity);
    }

    /*货源*/
    private void initGoods() {
        // Called only from a successful order load, so goods are not refreshed when the order
        // request fails.
        new AsyncTask().startThread(10214, new OnMutual() {

            @Override
            public Message inPut() {
                return new ClientHttpPost().googsHome(getActivity());
            }

            @Override
            public void operationWin(Message msg) {
                goodsInfos.clear();
                goodsInfos.addAll((List<GoodsInfo>) msg.obj);
                // The adapter shares goodsInfos, so it is told of every refill, an empty one too.
                adaptGoods.setDatas(goodsInfos);
                // When goods exist, the empty view is hidden; with no goods it is shown only if
                // there are no orders either, e.g. 0 orders and 0 goods shows it, while 2 orders
                // and 0 goods leaves it as the order load set it.
                if (goodsInfos.size() > 0) {
                    parentView.findViewById(R.id.home_goods_have_line).setVisibility(View.VISIBLE);
                    parentView.findViewById(R.id.home_order_nothing_line).setVisibility(View.GONE);
                } else {
                    parentView.findViewById(R.id.home_goods_have_line).setVisibility(View.GONE);
                    if (orderList.size() <= 0)
                        parentView.findViewById(R.id.home_order_nothing_line).setVisibility(View.VISIBLE);
                }
            }

            // The failure path judges emptiness from the lists as they stand, so goodsInfos still
            // holds the last successful goods result.
            @Override
            public void serviceExceptionError(Message msg) {
                // Nothing to show means both lists are empty; then the order section is hidden as
                // well, and the goods section is left as it was.
                boolean nothingToShow = goodsInfos.size() <= 0 && orderList.size() <= 0;
                if (nothingToShow) {
                    parentView.findViewById(R.id.home_goods_have_line).setVisibility(View.GONE);
                    parentView.findViewById(R.id.home_order_nothing_line).setVisibility(View.VISIBLE);
                    parentView.findViewById(R.id.home_order_have_line).setVisibility(View.GONE);
                } else
                    parentView.findViewById(R.id.home_order_nothing_line).setVisibility(View.GONE);
            }
        });
    }

    /*订单列表*/
    private void initOrder() {
        // Loads the driver's orders with the fixed arguments shown, rebuilds the order rows and
        // then starts the goods load.
        new AsyncTask().startThread(38317, new OnMutual() {
            @Override
            public Message inPut() {
                return new ClientHttpPost().orderList(getActivity(), 1L, 30L, 300, 400);
            }

            @Override
            public void operationWin(Message msg) {
                orderList.clear();
                // msg.obj must be a List of OrderInfo, or the cast throws.
                orderList.addAll((List<OrderInfo>) msg.obj);

                // orderList is refilled before the goods request starts, so the goods callback's
                // empty-state check sees the current orders.
                initGoods();

                if (orderList.size() > 0) {
                    parentView.findViewById(R.id.home_order_nothing_line).setVisibility(View.GONE);
                    parentView.findViewById(R.id.home_order_have_line).setVisibility(View.VISIBLE);
                    // Old rows are removed first; without this each reload would append a second
                    // copy of every order.
                    w03_home_liner.removeAllViews();
                    for (int i = 0; i < orderList.size(); i++) {
                        // orderInfo is final so each row's listeners capture their own order.
                        final OrderInfo orderInfo = orderList.get(i);
                        View view = View.inflate(getActivity(), R.layout.home_order_item, null);
                        TextView itemNo = view.findViewById(R.id.order_item_order_no);
                        TextView itemState = view.findViewById(R.id.order_item_state_name);
                        TextView itemStartAdd = view.findViewById(R.id.order_item_start_add);
                        TextView itemEndAdd = view.findViewById(R.id.order_item_end_add);
                        TextView itemKind = view.findViewById(R.id.order_item_goods_kind);
                        TextView itemType = view.findViewById(R.id.order_item_goods_type);
                        TextView itemNum = view.findViewById(R.id.order_item_goods_num);
                        TextView itemTon = view.findViewById(R.id.order_item_goods_ton);
                        TextView itemSquare = view.findViewById(R.id.order_item_goods_volume);
                        TextView itemTime = view.findViewById(R.id.order_item_goods_time);
                        TextView itemShipPhone = view.findViewById(R.id.order_item_ship_phone);
                        TextView itemReceiverPhone = view.findViewById(R.id.order_item_receiver_phone);

                        itemNo.setText(orderInfo.getId());
                        itemState.setText(orderInfo.getStateName());
                        itemStartAdd.setText(orderInfo.getStartAddr());
                        itemEndAdd.setText(orderInfo.getEndAddr());
                        itemKind.setText(orderInfo.getGoodsName());
                        itemNum.setText(orderInfo.getGoodsNum() + "件");
                        itemTon.setText("约" + orderInfo.getOutWeight() + "吨");
                        itemSquare.setText("约" + orderInfo.getOutVolume() + "方");
                        // Both phone numbers are masked for display only; the call handlers below
                        // dial the unmasked numbers.
                        itemShipPhone.setText(PublicUtil.setPhoneHide(orderInfo.getShipperMobile()));
                        itemReceiverPhone.setText(PublicUtil.setPhoneHide(orderInfo.getReceiverMobile()));
                        // The load time is the formatted takes day, then " start - over" when
                        // takesStart is set, then " 装货"; with start 08:00 and over 12:00 the text
                        // ends in " 08:00 - 12:00 装货".
                        String time = UtilsTime.formatTimeDay(orderInfo.getTakesDay()) + (PublicUtil.isNotNull(orderInfo.getTakesStart()) ? (" " + orderInfo.getTakesStart() + " - " + orderInfo.getTakesOver()) : "") + " 装货";
                        itemTime.setText(time);

                        // The money marker shows only when stateSpell is 1.
                        if (orderInfo.getStateSpell() == 1)
                            view.findViewById(R.id.order_item_is_money).setVisibility(View.VISIBLE);
                        else
                            view.findViewById(R.id.order_item_is_money).setVisibility(View.GONE);

                        //效果 ：如果字段IsNeedSign=1，付押金按钮显示，隐藏其他所有按钮。
                        //IsNeedSign=0,则按照订单状态，显示对应按钮
                        //主要UI是根据是否补签，和订单状态
                        if (orderInfo.getIsNeedSign() == 1) {
                            // Only the redeposit button remains; the state label keeps the
                            // server's state name.
                            view.findViewById(R.id.order_item_btn_redeposit).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                            view.findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                            view.findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                            view.findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                            view.findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                            view.findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                            view.findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                            view.findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);
                            view.findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                        } else {
                            //0105关闭
                            //0300接收订单
                            //0400到达卸货
                            //0500上传回单
                            //07    交易成功后可进行评价
                            //08    已评价
                            view.findViewById(R.id.order_item_btn_redeposit).setVisibility(View.GONE);
                            // Each row is freshly inflated and there is no default case, so for a
                            // state code not listed here every button but redeposit keeps the
                            // visibility set in the layout.
                            switch (orderInfo.getStateCode()) {
                                case 105:
                                case 300//接收订单
                                    :
                                    view.findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);

                                    // With isOrder 0 the label becomes the payment-status text and
                                    // the deposit button shows; otherwise the label becomes "待提货"
                                    // and the pickup button shows.
                                    if (orderInfo.getIsOrder() == 0) {
                                        itemState.setText(UtilString.payStatus(orderInfo.getPayStatus()));
                                        view.findViewById(R.id.order_item_btn_deposit).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                                    } else {
                                        itemState.setText("待提货");
                                        view.findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                                        view.findViewById(R.id.order_item_btn_pick).setVisibility(View.VISIBLE);
                                    }
                                    break;
                                // Arrival at unloading shows the back, note and receive buttons.
                                case 400//到达卸货
                                    :
                                    view.findViewById(R.id.order_item_btn_back).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.order_item_btn_note).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_recevice).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                                    break;
                                // Receipt-upload state shows only the upload button.
                                case 500//上传回单
                                    :
                                    view.findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_upload).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                                    break;
                                // Case 600 has no statements of its own, so it shares case 611's
                                // body, which hides all buttons.
                                case 600://交易成功
                                    // 已完成，进行结算
                                case 611://交易成功，已上传发票
                                    view.findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                                    break;
                                // The settled state also hides every button.
                                case 622://物流已结算
                                    view.findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                                    break;
                                case 700://司机评价
                                case 800://司机已评价
                                    view.findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                                    view.findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                                    // For 700 and 800 the button depends on isEvaluate: 0 shows
                                    // the evaluate button, anything else shows the
                                    // already-evaluated one.
                                    if (orderInfo.getIsEvaluate() == 0) {
                                        view.findViewById(R.id.order_item_btn_common).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);
                                    } else {
                                        view.findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                                        view.findViewById(R.id.order_item_btn_common_have).setVisibility(View.VISIBLE);
                                    }
                            }
                        }

                        // The ship call button dials the shipper's full number.
                        view.findViewById(R.id.order_item_call_ship).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new UtilPermission().IntentPhone(getActivity(), orderInfo.getShipperMobile());
                            }
                        });
                        // The receiver phone text itself is the tap target for calling the
                        // receiver.
                        view.findViewById(R.id.order_item_receiver_phone).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new UtilPermission().IntentPhone(getActivity(), orderInfo.getReceiverMobile());
                            }
                        });
                        // Pickup opens with request code 20001, so a RESULT_OK return reloads the
                        // orders in onActivityResult.
                        view.findViewById(R.id.order_item_btn_pick).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), OrderTakeDeliveryActivity.class);
                                intent.putExtra("businessId", orderInfo.getId());
                                intent.putExtra("torderId", orderInfo.getOrderNum());
                                intent.putExtra("plateNum", orderInfo.getPlateNum());
                                intent.putExtra("vehicleId", orderInfo.getVehicleId());
                                startActivityForResult(intent, 20001);
                            }
                        });
                        view.findViewById(R.id.order_item_btn_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // After revocationGoods reports back through onCallBack, the order
                                // list is loaded again.
                                utilOrder.revocationGoods(orderInfo.getId(), orderInfo.getOrderNum(), new UtilOrder.OnCallBackListener() {
                                    @Override
                                    public void onCallBack() {
                                        initOrder();
                                    }
                                });
                            }
                        });
                        // Passing the whole OrderInfo as an extra compiles only if OrderInfo is
                        // Serializable or Parcelable.
                        view.findViewById(R.id.order_item_btn_deposit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, OrderDepositActivity.class);
                                intent.putExtra("orderInfo", orderInfo);
                                startActivityForResult(intent, 20001);
                            }
                        });
                        // Redeposit opens the same deposit screen and request code as the deposit
                        // button.
                        view.findViewById(R.id.order_item_btn_redeposit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, OrderDepositActivity.class);
                                intent.putExtra("orderInfo", orderInfo);
                                startActivityForResult(intent, 20001);
                            }
                        });
                        view.findViewById(R.id.order_item_btn_recevice).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), OrderArrivalActivity.class);
                                intent.putExtra("businessId", orderInfo.getId());
                                intent.putExtra("torderId", orderInfo.getOrderNum());
                                intent.putExtra("endAddr", orderInfo.getEndAddr());
                                startActivityForResult(intent, 20001);
                            }
                        });
                        // Started without a result code, so its return is reflected by the reload
                        // in onResume.
                        view.findViewById(R.id.order_item_btn_note).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                                intent.putExtra("businessId", orderInfo.getId());
                                intent.putExtra("torderId", orderInfo.getOrderNum());
                                startActivity(intent);
                            }
                        });
                        // Upload and the already-uploaded button open the same screen with request
                        // code 10001.
                        view.findViewById(R.id.order_item_btn_upload).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), OrderUploadActivity.class);
                                intent.putExtra("businessId", orderInfo.getId());
                                intent.putExtra("torderId", orderInfo.getOrderNum());
                                intent.putExtra("plateNum", orderInfo.getPlateNum());
                                startActivityForResult(intent, 10001);
                            }
                        });
                        view.findViewById(R.id.order_item_btn_have_upload).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), OrderUploadActivity.class);
                                intent.putExtra("businessId", orderInfo.getId());
                                intent.putExtra("torderId", orderInfo.getOrderNum());
                                intent.putExtra("plateNum", orderInfo.getPlateNum());
                                startActivityForResult(intent, 10001);
                            }
                        });
                        // Tapping the row body opens the order details with request code 10002.
                        view.findViewById(R.id.order_item_liner).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                intent.putExtra("orderInfo", orderInfo);
                                startActivityForResult(intent, 10002);

                            }
                        });
                        w03_home_liner.addView(view);
                    }
                } else {
                    // With no orders both order views are hidden here; the goods callback then
                    // decides whether the shared empty view appears.
                    parentView.findViewById(R.id.home_order_nothing_line).setVisibility(View.GONE);
                    parentView.findViewById(R.id.home_order_have_line).setVisibility(View.GONE);
                }
                // Runs for an empty list too, so the location fields are cleared when the driver
                // has no orders.
                setOrderStatus(orderList);
            }

            @Override
            public void serviceExceptionError(Message msg) {
                // On failure orderList keeps its earlier contents and the goods are not reloaded.
                parentView.findViewById(R.id.home_order_nothing_line).setVisibility(View.GONE);
                parentView.findViewById(R.id.home_order_have_line).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code handled here reloads the orders, and only on RESULT_OK; cancelled or
        // failed returns change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001)//上传回单
                initOrder();
            else if (requestCode == 10002)
                initOrder();
            else if (requestCode == 20001)//提货、到货、押金
                initOrder();
        }
    }

    /**
     * Rebuilds the notice flipper pages from notice. An empty list stops the flipper and removes
     * the old pages, whose click handlers would read past the end of notice.
     */
    private void initFilter() {
        if (notice.size() > 0) {
            // Notices are shown two per flipper page, so the page count is half the list, rounded
            // up. With 5 notices there are 3 pages, (0,1), (2,3) and (4), and the last page hides
            // its second line.
            int size = (notice.size() + 1) / 2;
            flipper.removeAllViews();
            for (int i = 0; i < size; i++) {
                // Each page starts at an even index into notice, so page i shows notices 2i and
                // 2i+1.
                final int index = i * 2;
                View view = View.inflate(getActivity(), R.layout.w03_flipper_item, null);
                TextView w03_flipper_title = view.findViewById(R.id.w03_flipper_title);
                TextView w03_flipper_title2 = view.findViewById(R.id.w03_flipper_title_2);
                w03_flipper_title.setText(notice.get(index).getTitle());
                // INVISIBLE rather than GONE keeps the page's height the same as the two-line
                // pages.
                if (index + 1 < notice.size())
                    w03_flipper_title2.setText(notice.get(index+1).getTitle());
                else
                    view.findViewById(R.id.w03_flipper_line_02).setVisibility(View.INVISIBLE);

                view.findViewById(R.id.w03_flipper_line_01).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The notice is read when the line is tapped, so the tap uses the list's
                        // contents at that moment.
                        new UtilIntent().intWebNoTitle(getActivity(), notice.get(index).getWeb_url());
                    }
                });
                // On a last page with one notice this line is INVISIBLE, and Android does not
                // deliver touches to invisible views, so index+1 is read only when that notice
                // exists.
                view.findViewById(R.id.w03_flipper_line_02).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UtilIntent().intWebNoTitle(getActivity(), notice.get(index+1).getWeb_url());
                    }
                });
                flipper.addView(view);
            }
            // Flipping starts after all pages have been added.
            flipper.startFlipping();
        } else {
            flipper.stopFlipping();
            flipper.removeAllViews();
        }
    }

    /*获取滚动公告*/
    private void getNoticeData() {
        // A failed request leaves the previous notices and pages as they were.
        new AsyncTask().startThread(101, new OnMutual() {

            @Override
            public Message inPut() {
                return new ClientHttpPost().homeNotice(getActivity());
            }

            @Override
            public void operationWin(Message msg) {
                notice.clear();
                // msg.obj must be a collection of Banner, or the cast throws.
                notice.addAll((Collection<? extends Banner>) msg.obj);

                initFilter();

            }

            @Override
            public void serviceExceptionError(Message msg) {
            }
        });
    }

    /*根据订单状态进行定位*/
    private void setOrderStatus(List<OrderInfo> listData) {
        PotalApplication potalApplication = (PotalApplication) getActivity().getApplication();
        // The first order with a state code above 300 sets the location flag and copies its plate,
        // id and vehicle id; 105 and 300 do not count, so codes [300, 500, 400] select the order
        // with 500.
        if (listData.size() > 0) {
            boolean noOrderUnderWay = true;
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getStateCode() > 300) {
                    noOrderUnderWay = false;
                    PotalApplication.locationFlag = true;
                    //车牌号以及运单号
                    PotalApplication.plateNum = listData.get(i).getPlateNum();
                    PotalApplication.torderId = listData.get(i).getId();
                    PotalApplication.vehicleId = listData.get(i).getVehicleId();
                    break;
                }
            }
            // When no order is past 300 the fields are reset, the same as for an empty list.
            if (noOrderUnderWay) {
                PotalApplication.locationFlag = false;
                PotalApplication.plateNum = "";
                PotalApplication.torderId = "";
                PotalApplication.vehicleId = 0;
            }
        } else {
            PotalApplication.locationFlag = false;
            PotalApplication.plateNum = "";
            PotalApplication.torderId = "";
            PotalApplication.vehicleId = 0;
        }
    }
}
