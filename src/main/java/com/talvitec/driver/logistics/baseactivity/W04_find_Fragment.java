/*
 * Shows a paged list of goods offers, with filters for start and end region, loading time and
 * category, and a switch between all offers and booked ones. The first time the fragment becomes
 * visible, init builds the pickers, adapter and listeners, then starts start type 1 on the
 * inherited asyncTask. Filter changes and pull-to-refresh reset pageNum and count and start type
 * 2, and scrolling near the end starts type 3. All three share onMutual: inPut builds the request
 * from the current filter fields and status, and operationWin replaces or appends rows, then
 * advances pageNum and the footer.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.PickBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.bean.TransLine;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.lljjcoder.style.citypickerview.SinglePickView;
import com.portal.common.PtrClassicFrameLayout;
import com.portal.common.PtrDefaultHandler;
import com.portal.common.PtrFrameLayout;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.entitys.GoodsInfo;
import com.talvitec.driver.logistics.module.goods.GoodsDetailsActivity;
import com.talvitec.driver.logistics.module.goods.OrderAppointActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.RelativeDateFormat;
import com.talvitec.driver.logistics.utils.ScreenUtils;
import com.talvitec.driver.logistics.utils.UtilCheck;
import com.talvitec.driver.logistics.utils.UtilPermission;
import com.talvitec.driver.logistics.utils.UtilPopWindown;
import com.talvitec.driver.logistics.utils.UtilsTime;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.view.FootView;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class W04_find_Fragment extends BaseFragment {
    /**
     * Cached root view: onCreateView inflates only while this is null, so later calls return the
     * same view with its listeners still attached.
     */
    private View parentView = null;
    private FootView footView;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Stays null until init runs, so onFragmentVisibleChange uses it as the already-initialised
     * flag.
     */
    private CommonListAdapter adapt;
    /**
     * Backing list for the adapter: cleared and refilled for start types 1 and 2, appended to for
     * type 3.
     */
    private List<GoodsInfo> goodsInfos;
    private LoadingDialog loadingDialog;


    private ListView w04_listView;
    private JDCityPicker cityPicker;

    private SinglePickView singlePickView;
    private List<PickBean> list;
    private UtilPopWindown utilPopWindown;

    /**
     * Next page to request: reset to 1 on every filter change or refresh, and incremented after
     * each successful load.
     */
    private int pageNum = 1;
    /**
     * Used both as the request page size and as the divisor when count is worked out from the
     * server total.
     */
    private int pageSize = 10;


    /**
     * Region filter for each end of the route; an empty string means no filter at that level, and
     * the picker's "不限" is always turned into "" before a request is sent.
     */
    private String startProv = "";
    private String startCity = "";
    private String startArea = "";
    private String endProv = "";
    private String endCity = "";
    private String endArea = "";

    private String timeStart = "";
    private String timeEnd = "";

    private String cateName = "";

    private String vehicleType = "";

    private float goodsNum = 0;
    private float lens = 0;

    /**
     * True when the last visible row is within three rows of the end; onScroll keeps it current.
     */
    private boolean isLoad = false;
    /**
     * Guards load-more: cleared when a type 3 request starts and set back to true in operationWin,
     * so an idle scroll cannot start a second page while one is pending.
     */
    private boolean loadOne = true;
    /**
     * Total number of pages, from the total carried by the first returned item; 1 for the booked
     * list.
     */
    private int count = 1;


    /**
     * Written by the two address rows just before popAddress, and read by onSelected to decide
     * which end the picked region fills.
     */
    private int type = 1;//1.起点 2终点

    private TextView w04_end_add_text, w04_start_add_text;
    private TextView w04_choice_all_text;
    private ImageView w04_start_add_img, w04_end_add_img;
    private ImageView w04_choice_add_img;

    private LinearLayout w04_show_view;

    //提车时间
    private List<String> takeTime = Arrays.asList("不限", "今天", "明天", "明天以后");

    /**
     * 1 means all offers, paged and filtered; 2 means the booked list, fetched in one request. It
     * also decides whether rows show the appoint button.
     */
    private int status = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only once, even if onCreateView is called again.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.w04_find_fragment, container, false);
        }
        return parentView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // init runs the first time the fragment becomes visible (adapt is still null). It builds
        // the pickers, adapter and footer and starts the first-load request; later showings keep
        // them, so no second footer is added.
        if (isVisible && adapt == null) {
            init();
        }
    }

    private void initTitle() {
        ((TextView) parentView.findViewById(R.id.title)).setText("货源");
        parentView.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
    }

    private void init() {
        initTitle();
        singlePickView = new SinglePickView();
        list = new ArrayList<>();
        // Entries for the view-type picker; onSingleTouch compares the picked name with "全部" to
        // choose status 1, and uses status 2 otherwise.
        PickBean allPickBean = new PickBean();
        allPickBean.setName("全部");
        allPickBean.setContent("全部");

        PickBean bookedPickBean = new PickBean();
        bookedPickBean.setName("已预约");
        bookedPickBean.setContent("已预约");

        list.add(allPickBean);
        list.add(bookedPickBean);

        utilPopWindown = new UtilPopWindown();
        cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        // Makes the picker offer province, city and district levels.
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(getActivity());
        cityPicker.setConfig(jdCityConfig);

        goodsInfos = new ArrayList<GoodsInfo>();
        w04_listView = (ListView) parentView.findViewById(R.id.w04_listview);
        footView = new FootView(getActivity());
        // The footer is added here, before setAdapter at the end of init; on older Android
        // versions ListView requires footers to be added before an adapter is set.
        w04_listView.addFooterView(footView);
        w04_show_view = (LinearLayout) parentView.findViewById(R.id.w04_show_view);

        w04_start_add_text = (TextView) parentView.findViewById(R.id.w04_start_add_text);
        w04_end_add_text = (TextView) parentView.findViewById(R.id.w04_end_add_text);
        w04_start_add_img = (ImageView) parentView.findViewById(R.id.w04_start_add_img);
        w04_end_add_img = (ImageView) parentView.findViewById(R.id.w04_end_add_img);
        w04_choice_add_img = (ImageView) parentView.findViewById(R.id.w04_choice_add_img);
        w04_choice_all_text = (TextView) parentView.findViewById(R.id.w04_choice_all_text);

        // Binds one GoodsInfo per row; each click handler captures the row's own data, so its id
        // and phone match the tapped row.
        adapt = new CommonListAdapter<GoodsInfo>(getActivity(), goodsInfos, R.layout.goods_item) {

            @Override
            public void convert(ViewHolder holder, GoodsInfo data, int position, View convertView) {

                // Addresses show only city plus area; the province is left out.
                holder.setText(R.id.goods_item_start_address, data.getStartCity() + data.getStartArea());
                holder.setText(R.id.goods_item_end_address, data.getEndCity() + data.getEndArea());

                holder.setText(R.id.goods_item_time_publish, RelativeDateFormat.format(data.getTimePublish()));
                holder.setText(R.id.goods_item_take_time, UtilsTime.formatTimeDay(data.getTimeStrLoading()) + " 到 " + UtilsTime.formatTimeDay(data.getTimeEndLoading()) + " 装货");

                // The appoint button appears only in the all-offers view and is hidden in the
                // booked list.
                if (status == 1) {
                    holder.setVisible(R.id.goods_item_goods_appoint, true);

                } else {
                    holder.setVisible(R.id.goods_item_goods_appoint, false);
                }

                if (PublicUtil.isNotNull(data.getRemark())) {
                    holder.setText(R.id.goods_item_car_remark, data.getRemark());
                } else {
                    holder.setText(R.id.goods_item_car_remark, "");
                }

                holder.setText(R.id.goods_item_goods_catename, data.getCateName());
                // A length of zero or less shows the "any length" text; otherwise the number is
                // followed by the metre unit, for example 9.6 gives "9.6米".
                if (data.getLens() <= 0) {
                    holder.setText(R.id.goods_item_car_wh, "任意车长");
                } else {
                    holder.setText(R.id.goods_item_car_wh, data.getLens() + "米");
                }
                holder.setText(R.id.goods_item_car_type, data.getVehicleType());
                holder.setText(R.id.goods_item_car_style, data.getHandling());

                holder.setText(R.id.goods_item_goods_packType, data.getPackType());

                holder.setText(R.id.goods_item_goods_goodsNum, data.getGoodsNum() + "吨");

                holder.setOnClickListener(R.id.goods_item_goods_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UtilPermission().IntentPhone(getActivity(), data.getCustomerPhone());
                    }
                });

                holder.setOnClickListener(R.id.goods_item_line, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen opens only from checkAuth's callback.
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

                holder.setOnClickListener(R.id.goods_item_goods_appoint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderAppointActivity.class);
                        intent.putExtra("id", data.getId());
                        // Request code 20038 is matched in onActivityResult to switch to the
                        // booked view after an appointment.
                        startActivityForResult(intent, 20038);
                    }
                });
            }
        };

        mPtrFrame = (PtrClassicFrameLayout) parentView.findViewById(R.id.succeedview);
        mPtrFrame.disableWhenHorizontalMove(true);// 是否能左右拉刷新
        mPtrFrame.setLastUpdateTimeRelateObject(this);// 保存刷新时间
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh resets paging and uses start type 2, so the list is replaced
                // rather than appended to, and the full-page loading view is not shown.
                pageNum = 1;
                count = 1;
                asyncTask.startThread(2, onMutual);
            }
        });

        w04_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (isLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && footView.hasMore && loadOne) {
                    loadOne = false;
                    footView.setLoading();
                    asyncTask.startThread(3, onMutual);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 5, 6 visible, 12 in total gives 11 > 9, so isLoad becomes
                // true.
                isLoad = (firstVisibleItem + visibleItemCount) > (totalItemCount - 3) ? true : false;
            }
        });

        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onAwaysLine(TransLine transLine) {
                // A saved line sets both ends at once. For each end the deepest level that is
                // neither empty nor "不限" is shown, and the levels below it are cleared, so "不限" is
                // never sent as a filter value.
                startProv = transLine.getStartProv();
                startCity = transLine.getStartCity();
                startArea = transLine.getStartArea();
                endProv = transLine.getEndProv();
                endCity = transLine.getEndCity();
                endArea = transLine.getEndArea();

                // Example: area "不限" with a real city clears the area and shows the city. If the
                // city is also empty or "不限", both are cleared and the province is shown.
                if (!startArea.equals("") && !startArea.equals("不限")) {
                    w04_start_add_text.setText(startArea);
                } else {
                    if (!startCity.equals("") && !startCity.equals("不限")) {
                        startArea = "";
                        w04_start_add_text.setText(startCity);
                    } else {
                        startArea = "";
                        startCity = "";
                        w04_start_add_text.setText(startProv);

                    }
                }

                if (!endArea.equals("") && !endArea.equals("不限")) {
                    w04_end_add_text.setText(endArea);
                } else {
                    if (!endCity.equals("") && !endCity.equals("不限")) {
                        endArea = "";
                        w04_end_add_text.setText(endCity);
                    } else {
                        endArea = "";
                        endCity = "";
                        w04_end_add_text.setText(endProv);
                    }
                }
                pageNum = 1;
                count = 1;
                asyncTask.startThread(2, onMutual);

            }

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                if (type == 1) {
                    if (province != null) {
                        startProv = province.getName();
                    } else {
                        startProv = "";
                        startCity = "";
                        startArea = "";
                    }
                    if (city != null && !city.getName().equals("不限")) {
                        startCity = city.getName();
                    } else {
                        startCity = "";
                        startArea = "";
                    }

                    if (district != null && !district.getName().equals("不限")) {
                        startArea = district.getName();
                    } else {
                        startArea = "";
                    }
                    if (PublicUtil.isNotNull(startArea)) {
                        w04_start_add_text.setText(startArea);
                    } else if (PublicUtil.isNotNull(startCity)) {
                        w04_start_add_text.setText(startCity);
                    } else if (PublicUtil.isNotNull(startProv)) {
                        w04_start_add_text.setText(startProv);
                    } else {
                        w04_start_add_text.setText("始发地");
                    }

                } else {
                    if (province != null) {
                        endProv = province.getName();
                    } else {
                        endProv = "";
                        endCity = "";
                        endArea = "";
                    }
                    if (city != null && !city.getName().equals("不限")) {
                        endCity = city.getName();
                    } else {
                        endCity = "";
                        endArea = "";
                    }
                    if (district != null && !district.getName().equals("不限")) {
                        endArea = district.getName();
                    } else {
                        endArea = "";
                    }
                    if (PublicUtil.isNotNull(endArea)) {
                        w04_end_add_text.setText(endArea);
                    } else if (PublicUtil.isNotNull(endCity)) {
                        w04_end_add_text.setText(endCity);
                    } else if (PublicUtil.isNotNull(endProv)) {
                        w04_end_add_text.setText(endProv);
                    } else {
                        w04_end_add_text.setText("目的地");
                    }
                }
                // Any region pick restarts the list from page 1 with the new filter.
                pageNum = 1;
                count = 1;
                asyncTask.startThread(2, onMutual);
            }

            @Override
            public void onCancel() {
                // Both arrows are reset because the cancel callback does not say which end was
                // open.
                w04_start_add_img.setImageResource(R.mipmap.icon_down_arraw);
                w04_end_add_img.setImageResource(R.mipmap.icon_down_arraw);
            }
        });

        parentView.findViewById(R.id.w04_start_add_liner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type must be set before popAddress, because the picker's callbacks read it only
                // after the user picks.
                type = 1;
                w04_start_add_img.setImageResource(R.mipmap.icon_top_arraw);
                popAddress();

            }
        });
        parentView.findViewById(R.id.w04_end_add_liner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                w04_end_add_img.setImageResource(R.mipmap.icon_top_arraw);
                popAddress();

            }
        });

        parentView.findViewById(R.id.w04_choice_add_liner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate local AsyncTask keeps this lookup from changing the start type of the
                // inherited asyncTask, which onMutual reads.
                AsyncTask asyncTask = new AsyncTask();
                asyncTask.startThread(5013, new OnMutual() {
                    @Override
                    public void showView() {
                        super.showView();
                        // Any earlier dialog is dismissed before a new one is created, so only one
                        // is open at a time.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new LoadingDialog(getActivity(), "", false);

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
                        // The vehicle category list is fetched again each time the choice row is
                        // tapped.
                        return new ClientHttpPost().carTypeList(getActivity(), 10022);
                    }

                    @Override
                    public void operationWin(Message msg) {
                        // "不限" is always the first entry, and server entries with that name are
                        // dropped so it appears once; for example, server [不限, A, B] gives [不限, A,
                        // B].
                        List<PickBean> cateNos = new ArrayList<>();
                        PickBean pickBean = new PickBean();
                        pickBean.setName("不限");
                        cateNos.add(pickBean);
                        List<PickBean> serverCates = (List<PickBean>) msg.obj;
                        if (serverCates != null && serverCates.size() > 0) {

                            for (int i = 0; i < serverCates.size(); i++) {
                                if (!serverCates.get(i).getName().equals("不限")) {
                                    cateNos.add(serverCates.get(i));
                                }
                            }
                        }

                        w04_choice_add_img.setImageResource(R.mipmap.icon_top_arraw);

                        // The popup height is the screen height minus the dp93 dimension. The
                        // current timeStart and cateName are passed so the popup can show the
                        // active choice.
                        utilPopWindown.showChoice(getActivity(), w04_show_view, ScreenUtils.getScreenHeight(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.dp93), takeTime, cateNos, timeStart, cateName);
                    }

                    @Override
                    public void serviceExceptionError(Message msg) {
                        UtilToast.show(getActivity(), msg.obj + "");
                    }
                });
            }
        });

        utilPopWindown.setOnChoiceItemListener(new UtilPopWindown.OnItemChoiceListener() {
            @Override
            public void onSelected(String itemChoice, String itemCate) {
                // Stores the picked time and category, then restarts paging so the next request
                // carries them.
                timeStart = itemChoice;
                cateName = itemCate;
                pageNum = 1;
                count = 1;
                asyncTask.startThread(2, onMutual);

            }

            @Override
            public void onCancel() {
                w04_choice_add_img.setImageResource(R.mipmap.icon_down_arraw);
            }
        });

        parentView.findViewById(R.id.w04_choice_all_liner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singlePickView.showPickBean(getActivity(), list);
                singlePickView.setCyclic(false);
                singlePickView.setTitle("选择查看类型");
            }
        });

        singlePickView.setOnSingleTouchListener(new SinglePickView.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(int position) {
                // Picking "全部" resets paging before reloading. The booked branch only sets status,
                // because the booked request takes no page or filter arguments.
                w04_choice_all_text.setText(list.get(position).getName());
                if (list.get(position).getName().equals("全部")) {
                    status = 1;
                    pageNum = 1;
                    count = 1;
                    asyncTask.startThread(2, onMutual);
                } else {
                    status = 2;
                    asyncTask.startThread(2, onMutual);
                }
            }
        });

        // The adapter is attached only after the footer is added, then start type 1 fetches the
        // first page with the full-page loading view.
        w04_listView.setAdapter(adapt);
        asyncTask.startThread(1, onMutual);


    }

    /**
     * 显示弹出层
     */
    private void popAddress() {
        // Fetches the saved transport lines each time; the region picker opens only after they
        // arrive, with the lines passed to it.
        AsyncTask asyncTask = new AsyncTask();
        asyncTask.startThread(1474, new OnMutual() {
            @Override
            public void showView() {
                super.showView();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(getActivity(), "", false);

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
                return new ClientHttpPost().translineList(getActivity());
            }

            @Override
            public void operationWin(Message msg) {
                List transLines = (List) msg.obj;
                // The picker sits in w04_show_view and is sized like the choice popup: screen
                // height minus dp93.
                cityPicker.showCityPicker(w04_show_view, ScreenUtils.getScreenHeight(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.dp93), transLines);

            }

            // On failure the picker is not shown; the message is given and the arrows turn down
            // again, as on cancel.
            @Override
            public void serviceExceptionError(Message msg) {
                UtilToast.show(getActivity(), msg.obj + "");
                w04_start_add_img.setImageResource(R.mipmap.icon_down_arraw);
                w04_end_add_img.setImageResource(R.mipmap.icon_down_arraw);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful appointment the view switches to the booked list, and the label is
        // changed to match.
        if (resultCode == Activity.RESULT_OK && requestCode == 20038) {
            w04_choice_all_text.setText("已预约");
            pageNum = 1;
            count = 1;
            status = 2;
            asyncTask.startThread(2, onMutual);
        }
    }

    /**
     * Shared callbacks for every list request started on the inherited asyncTask with types 1, 2
     * or 3; asyncTask.getStartType() tells them which kind is running.
     */
    OnMutual onMutual = new OnMutual() {

        @Override
        public void showView() {
            super.showView();
            // Only the initial load covers the page with the loading view; refresh and load-more
            // rely on the pull header and the footer.
            if (asyncTask.getStartType() == 1) {
                showUploadView(parentView);
            }

        }

        @Override
        public void hideView() {
            super.hideView();
        }

        @Override
        public void serviceExceptionError(Message msg) {
            // The pull header is closed on failure too, or it would stay open.
            mPtrFrame.refreshComplete();
            // The failure view receives the message text and this same callback object.
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true, parentView);
        }

        @Override
        public Message inPut() {
            // The request is built when it runs, from the current status and filter fields, so
            // changes made just before startThread are included. A status other than 1 or 2
            // returns null.
            switch (status) {
                case 1:
                    return new ClientHttpPost().googsList(getActivity(), pageNum, pageSize, startProv, startCity, startArea, endProv, endCity, endArea, timeStart, timeEnd, cateName, goodsNum, vehicleType, lens);
                case 2:
                    return new ClientHttpPost().queryAllGoodsBooking(getActivity());
                default:
                    break;
            }

            return null;
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView(parentView);
            // Types 1 and 2 replace the rows and recompute count; type 3 appends the next page.
            switch (asyncTask.getStartType()) {
                case 1:
                case 2:
                    goodsInfos.clear();
                    goodsInfos.addAll((List<GoodsInfo>) msg.obj);
                    if (goodsInfos.size() > 0) {
                        if (status == 1) {
                            // Ceiling division of total by pageSize: a total of 23 gives 23 % 10 =
                            // 3, so 2 + 1 = 3 pages, and a total of 20 gives 2. An empty result
                            // leaves count unchanged.
                            count = goodsInfos.get(0).getTotal() % pageSize == 0 ? (goodsInfos.get(0).getTotal() / pageSize) : (goodsInfos.get(0).getTotal() / pageSize) + 1;
                        } else {
                            count = 1;
                        }
                    }
                    break;
                case 3:
                    goodsInfos.addAll((List<GoodsInfo>) msg.obj);
                    break;
                default:
                    break;
            }
            // An empty result shows the empty-state view instead of updating the adapter.
            if (goodsInfos.size() > 0) {
                adapt.setDatas(goodsInfos);
            } else {
                showFailView(R.mipmap.img_error, "暂时什么也没有", parentView);
            }

            // pageNum moves past the page just loaded, so after page 1 it is 2. With count 3,
            // loading page 3 makes pageNum 4 > 3 and the footer shows the last page. After page 1,
            // pageNum 2 ≤ 3 keeps it loading.
            pageNum += 1;
            if (count <= 1) {
                footView.setOnlyOne();
            } else {
                if (pageNum > count) {
                    footView.setLast();
                } else {
                    footView.setLoading();
                }
            }

            // Re-enables load-more and closes the pull header, whichever start type finished.
            loadOne = true;
            mPtrFrame.refreshComplete();
        }
    };
}
