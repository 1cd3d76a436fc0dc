/*
 * Shows the fleet list in a pull-to-refresh ListView filled by a background request. The root view
 * is inflated once and reused. Each time the fragment becomes visible, init rebuilds the list,
 * adapter and refresh handler, then starts a load with start type 1. Pulling down restarts the
 * same OnMutual with type 2, and showView uses that type to show the loading view only for type 1.
 * Success replaces the list contents or shows an empty message; failure shows an error view with
 * retry and ends the refresh animation.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.portal.common.PtrClassicFrameLayout;
import com.portal.common.PtrDefaultHandler;
import com.portal.common.PtrFrameLayout;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.view.WImageView;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.entitys.CarTeam;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.UtilPopWindown;
import com.talvitec.driver.logistics.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 车队
 */
public class W05_vip_Fragment extends BaseFragment {

    private View parentView = null;
    private ListView w05_listView;
    private CommonListAdapter adapt;
    private List<CarTeam> carTeams;
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached so later onCreateView calls return the same view and its
        // state.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.w05_vip_fragment, container, false);
        }
        return parentView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {//Fragment可见后才加载视图
            init();
        }
    }

    /**
     * Runs on every visible change, so each time a new list and adapter replace the previous ones
     * and a full reload starts.
     */
    private void init() {
        initTitle();
        carTeams = new ArrayList<>();
        w05_listView = (ListView) parentView.findViewById(R.id.succeedview);
        adapt = new CommonListAdapter<CarTeam>(getActivity(), carTeams, R.layout.car_team_item) {
            @Override
            public void convert(ViewHolder holder, CarTeam carTeam, int position, View view) {
                holder.setText(R.id.car_item_name, carTeam.getDriverBaseName());
                holder.setText(R.id.car_item_phone, carTeam.getDriverBasePhone());
                WImageView imageView = (WImageView) holder.getView(R.id.car_item_img);
                imageView.setCircle(false);
                if (PublicUtil.isNotNull(carTeam.getDriverBaseImghead())) {
                    ImageUtil.drawImageFromUri(carTeam.getDriverBaseImghead(), imageView);
                } else {
                    ImageUtil.drawImageFromUri("res://com.talvitec.driver.logistics/"+ PublicUtil.getImageDrable(), imageView);
                }
            }
        };
        mPtrFrame = (PtrClassicFrameLayout) parentView.findViewById(R.id.ptr_frame);
        // Horizontal drags do not start a pull-to-refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                asyncTask.startThread(2, onMutual);
            }
        });
        w05_listView.setAdapter(adapt);
        asyncTask.startThread(1, onMutual);
    }

    private void initTitle() {
        ((TextView) parentView.findViewById(R.id.title)).setText("车队");
        TextView menuDesc = parentView.findViewById(R.id.menu_dec);
        menuDesc.setVisibility(View.VISIBLE);
        menuDesc.setText("分享邀请");
        ImageView menuImg = parentView.findViewById(R.id.title_menu);
        menuImg.setVisibility(View.VISIBLE);
        menuImg.setImageResource(R.mipmap.icon_home_share);
        parentView.findViewById(R.id.title_menu_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UtilPopWindown().showShareWx(getActivity());
            }
        });


    }


    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Only the first load (type 1) covers the page with the loading view; a pull refresh
            // (type 2) relies on the pull header instead.
            if (asyncTask.getStartType() == 1) {
                showUploadView(parentView);
            }
        }

        @Override
        public void hideView() {
            super.hideView();
        }

        @Override
        public void serviceExceptionError(Message message) {
            // Passing onMutual lets the error view rerun this request, and refreshComplete stops a
            // pull animation that may be running.
            showFailView(R.mipmap.img_error, message.obj + "", onMutual, true, parentView);
            mPtrFrame.refreshComplete();
        }

        @Override
        public Message inPut() {
            return new ClientHttpPost().carTeam(getActivity());
        }

        @Override
        public void operationWin(Message message) {
            showSucceedView(parentView);
            carTeams.clear();
            // message.obj is cast to a CarTeam collection, and clear then addAll refills the same
            // list object the adapter was built with.
            carTeams.addAll((Collection<CarTeam>) message.obj);
            mPtrFrame.refreshComplete();
            // An empty result shows a message in place of the list.
            if (carTeams.size() > 0) {
                adapt.setDatas(carTeams);
            } else {
                showFailView(R.mipmap.img_error, "暂时还没有邀请车队信息", parentView);
            }
        }
    };
}
