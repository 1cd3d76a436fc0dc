/*
 * Lists the user's vehicles from ClientHttpPost.carList and lets each row be opened for editing or
 * deleted through a swipe menu. The list loads in onResume, so it reloads each time the screen is
 * shown again, for example after ModifyCarActivity closes. The shared asyncTask runs onMutual for
 * the list. A delete runs on its own AsyncTask with a separate callback, and its success starts a
 * type 2 reload through the shared onMutual. Adding opens ModifyCarActivity with no extra, while
 * editing passes the chosen CarInfo under "carInfo".
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.CarInfo;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.UtilCheck;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.view.DialogDefalt;
import com.talvitec.driver.logistics.view.LoadingDialog;
import com.talvitec.driver.logistics.view.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class CarActivity extends BaseActivity {

    private List<CarInfo> carInfos;
    private ListView car_listview;
    private CommonListAdapter adapt;
    /**
     * Tells onResume whether this is the first showing, so only that load uses the full-screen
     * loading view.
     */
    private boolean isFirst = true;
    /**
     * Dialog shown while a delete runs; any earlier one is dismissed before a new one replaces it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        setThemeBar(1001, "我的车辆", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The add button opens ModifyCarActivity only when UtilCheck.checkCar invokes the
        // listener.
        setMenu(R.mipmap.icon_menu_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilCheck().checkCar(activity, new UtilCheck.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {
                        startActivity(new Intent(activity, ModifyCarActivity.class));
                    }
                });
            }
        });
        init();
    }

    private void init() {
        carInfos = new ArrayList<>();
        car_listview = (ListView) findViewById(R.id.car_listview);
        adapt = new CommonListAdapter<CarInfo>(activity, carInfos, R.layout.car_item) {
            @Override
            public void convert(ViewHolder holder, final CarInfo item, int postion, View convertView) {
                holder.setText(R.id.car_item_num, item.getPlateNum());
                holder.setText(R.id.car_item_type, item.getVtype());
                // The swipe settings are applied again each time a row is bound.
                final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout);
                swipeMenuLayout.setIos(true).setLeftSwipe(true);
                // A length of zero or less shows the any-length label; otherwise the number gets a
                // metre suffix, so 4 shows as 4米.
                if (item.getLength() <= 0) {
                    holder.setText(R.id.car_item_lengs, "任意车长");
                } else {
                    holder.setText(R.id.car_item_lengs, item.getLength() + "米");
                }
                // A cargo type that PublicUtil.isNotNull rejects falls back to the unrestricted
                // label.
                if (PublicUtil.isNotNull(item.getCargoType())) {
                    holder.setText(R.id.car_item_goods, item.getCargoType());
                } else {
                    holder.setText(R.id.car_item_goods, "不限");
                }
                // Only isDefault 1 shows the default marker; the else branch hides it again on
                // views bound earlier for a default vehicle.
                if (item.getIsDefault() == 1) {
                    holder.setVisible(R.id.car_item_default, true);
                } else {
                    holder.setVisible(R.id.car_item_default, false);
                }
                // Tapping the row opens the edit screen with this CarInfo as the "carInfo" extra,
                // which putExtra accepts only as a Serializable or Parcelable.
                holder.setOnClickListener(R.id.car_item_liner, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ModifyCarActivity.class);
                        intent.putExtra("carInfo", item);
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's swipe menu closes at once, before the confirmation dialog
                        // appears.
                        swipeMenuLayout.quickClose();
                        new DialogDefalt(activity, "是否确认删除此车辆", new DialogDefalt.OnSingleTouchListener() {
                            @Override
                            public void onSingleTouch() {
                                // The delete uses its own AsyncTask and callback, separate from
                                // the shared asyncTask that loads the list.
                                new AsyncTask().startThread(14201, new OnMutual() {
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
                                        return new ClientHttpPost().vehicleDelete(activity, item.getId());
                                    }

                                    @Override
                                    public void operationWin(Message msg) {
                                        // After a successful delete, the list reloads as start
                                        // type 2 through the shared task and callback, so no
                                        // full-screen loading view appears.
                                        asyncTask.startThread(2, onMutual);
                                    }

                                    @Override
                                    public void serviceExceptionError(Message msg) {
                                        // A failed delete only shows the server message, and the
                                        // list is not reloaded.
                                        UtilToast.show(activity, msg.obj + "");
                                    }
                                });
                            }
                        });

                    }
                });
            }
        };
        car_listview.setAdapter(adapt);
    }

    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Only start type 1 swaps in the full-screen loading view; the quiet reloads from
            // onResume and after a delete keep the list shown.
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
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true);
        }

        @Override
        public Message inPut() {
            return new ClientHttpPost().carList(activity);
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView();
            // Every load replaces the whole list, and an empty result shows the no-vehicles fail
            // view instead of updating the adapter.
            carInfos.clear();
            carInfos.addAll((List<CarInfo>) msg.obj);
            if (carInfos.size() <= 0) {
                showFailView(R.mipmap.img_error, "暂时还没添加车辆");
            } else {
                adapt.setDatas(carInfos);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // first show loads with the loading view, later returns refresh quietly
        if (isFirst) {
            isFirst = false;
            asyncTask.startThread(1, onMutual);
        } else {
            asyncTask.startThread(2, onMutual);
        }
    }
}
