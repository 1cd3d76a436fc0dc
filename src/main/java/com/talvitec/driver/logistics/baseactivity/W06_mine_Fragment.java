/*
 * Shows the signed-in driver's profile screen and sends each tapped row to its destination. The
 * view tree is inflated once and kept in parentView. Each time the fragment becomes visible, init
 * looks up the views, routes their clicks to onClick and calls updataUI. updataUI fills the screen
 * from values kept in ShareDate under Constance keys. onClick chooses the action by view id: it
 * opens an activity, a help web page, a phone call, an external member call, or a background token
 * request whose result opens W08_huoyun_web.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.module.order.OrderListActivity;
import com.talvitec.driver.logistics.module.parsen.AwaysLineActivity;
import com.talvitec.driver.logistics.module.parsen.BagsActivity;
import com.talvitec.driver.logistics.module.parsen.CarActivity;
import com.talvitec.driver.logistics.module.parsen.CommonActivity;
import com.talvitec.driver.logistics.module.parsen.InfoActivity;
import com.talvitec.driver.logistics.module.parsen.OptionActivity;
import com.talvitec.driver.logistics.module.parsen.PricePersonActivity;
import com.talvitec.driver.logistics.module.parsen.SetActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.RESTAPI;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UtilIntent;
import com.talvitec.driver.logistics.utils.UtilPermission;
import com.talvitec.driver.logistics.utils.UtilPopWindown;
import com.talvitec.driver.logistics.view.LoadingDialog;

public class W06_mine_Fragment extends BaseFragment implements View.OnClickListener{
    /**
     * Kept across token requests so showView can close an earlier dialog before making a new one,
     * and hideView can close the current one; null until the first request.
     */
    private LoadingDialog loadingDialog;
    private TextView user_name,w06_price,user_phone,user_real_name,w06_prase_score,w06_car_nun,
            w06_base_order,w06_base_finish,w06_base_fail;
    private WImageView w06_mine_head;
    /**
     * Inflated only on the first onCreateView and reused after that; init and updataUI call
     * findViewById on it, so they depend on onCreateView having run first.
     */
    private View parentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        // Later calls skip inflation and return the same tree, so the views found and listeners
        // set by init stay in place.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.w06_mine_fragment, container, false);
        }
        return parentView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // This runs on every change to visible, not once, so stored values are read again each
        // time the screen is shown.
        if(isVisible){
            init();
        }
    }

    /**
     * Finding the same views and setting the same listener again on a later call replaces the
     * earlier bindings instead of adding more.
     */
    private void init() {

        w06_mine_head = parentView.findViewById(R.id.w06_mine_head);
        // Passes false to setCircle for the head image.
        w06_mine_head.setCircle(false);

        user_name = parentView.findViewById(R.id.user_name);
        user_phone = parentView.findViewById(R.id.user_phone);

        w06_price = parentView.findViewById(R.id.w06_price);
        user_real_name = parentView.findViewById(R.id.user_real_name);
        w06_prase_score = parentView.findViewById(R.id.w06_prase_score);
        w06_car_nun = parentView.findViewById(R.id.w06_car_nun);
        w06_base_order = parentView.findViewById(R.id.w06_base_order);
        w06_base_finish = parentView.findViewById(R.id.w06_base_finish);
        w06_base_fail = parentView.findViewById(R.id.w06_base_fail);

        parentView.findViewById(R.id.w06_info_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_auso_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_order_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_set_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_car_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_share_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_common_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_bags_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_price_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_aways_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_help_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_option_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_call).setOnClickListener(this);
        parentView.findViewById(R.id.w06_yk_line).setOnClickListener(this);
        parentView.findViewById(R.id.w06_huoyun_line).setOnClickListener(this);
        updataUI();
    }

    /**
     * Each value comes from ShareDate, using a default when nothing is stored, and gets a unit
     * suffix appended. For example, a stored vehicle count of 3 shows as "3辆", and with no stored
     * balance the text is "0.00元".
     */
    public void updataUI() {

        user_phone.setText(ShareDate.getShare(getActivity(),Constance.PHONE,""));
        w06_car_nun.setText(ShareDate.getShareInt(getActivity(),Constance.VEHICLENUMBER,0)+"辆");
        w06_price.setText(ShareDate.getShare(getActivity(),Constance.MONEY,"0.00")+"元");
        w06_prase_score.setText(ShareDate.getShare(getActivity(),Constance.SCORE,"0.00")+"分");
        w06_base_order.setText(ShareDate.getShareInt(getActivity(),Constance.ORDERTAKE,0)+"次");
        w06_base_finish.setText(ShareDate.getShareInt(getActivity(),Constance.ORDERCOMPLETE,0)+"次");
        w06_base_fail.setText(ShareDate.getShareInt(getActivity(),Constance.ORDERDEFAULT,0)+"次");
        // If PublicUtil.isNotNull does not accept the stored name, the stored phone number passed
        // through setPhoneHide is shown in its place.
        if(PublicUtil.isNotNull(getActivity(),Constance.NAME)){
            user_name.setText(ShareDate.getShare(getActivity(),Constance.NAME,""));
        }else{
            user_name.setText(PublicUtil.setPhoneHide(ShareDate.getShare(getActivity(),Constance.PHONE,"")));
        }
        if(PublicUtil.isNotNull(getActivity(),Constance.URLIMGHEAD)){
            ImageUtil.drawImageFromUri(ShareDate.getShare(getActivity(),Constance.URLIMGHEAD,""), w06_mine_head);
        }else{
            // default head image resource
            ImageUtil.drawImageFromUri("res://com.talvitec.driver.logistics/"+ PublicUtil.getImageDrable(), w06_mine_head);
        }
        // The badge's background and its text ("verified" or "not verified") both follow the
        // REALNAME flag.
        if(ShareDate.getShareBoolean(getActivity(),Constance.REALNAME)){
            user_real_name.setBackgroundResource(R.drawable.bg_login_sms);
            user_real_name.setText("已实名");
        }else{
            user_real_name.setBackgroundResource(R.drawable.bg_rl_round_grey);
            user_real_name.setText("未实名");
        }

        // The hint shows unless all three flags are true. For example, REALNAME true,
        // DRIVINGLICENSE false and VEHICLE true leave it visible. INVISIBLE keeps the hint's space
        // in the layout, so nearby rows do not move when it is hidden.
        if(!ShareDate.getShareBoolean(getActivity(),Constance.REALNAME)
                || !ShareDate.getShareBoolean(getActivity(),Constance.DRIVINGLICENSE)
                || !ShareDate.getShareBoolean(getActivity(),Constance.VEHICLE)
                ){
            parentView.findViewById(R.id.w06_auso_dec).setVisibility(View.VISIBLE);
        }else{
            parentView.findViewById(R.id.w06_auso_dec).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // An id with no case here does nothing when tapped.
        switch (view.getId()){
            case R.id.w06_auso_line:
                startActivity(new Intent(getActivity(), InfoActivity.class));
                break;
            case R.id.w06_order_line:
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case R.id.w06_set_line:
                startActivity(new Intent(getActivity(), SetActivity.class));

                break;
            case R.id.w06_car_line:
                startActivity(new Intent(getActivity(), CarActivity.class));

                break;
            case R.id.w06_share_line:
                new UtilPopWindown().showShareWx(getActivity());
                break;
            case R.id.w06_common_line:
                startActivity(new Intent(getActivity(), CommonActivity.class));
                break;
            case R.id.w06_bags_line:
                startActivity(new Intent(getActivity(), BagsActivity.class));
                break;
            case R.id.w06_price_line:
                startActivity(new Intent(getActivity(), PricePersonActivity.class));
                break;
            case R.id.w06_aways_line:
                startActivity(new Intent(getActivity(), AwaysLineActivity.class));
                break;
            case R.id.w06_help_line:
                new UtilIntent().intWeb(getActivity(),"帮助中心",Constance.WEB_HELP);
                break;
            case R.id.w06_option_line:
                startActivity(new Intent(getActivity(), OptionActivity.class));
                break;
            case R.id.w06_call:
                new UtilPermission().IntentPhone(getActivity(),Constance.CALL_PHONE);
                break;
            case R.id.w06_yk_line:
                // Passes an external member-auth endpoint and the stored phone number to
                // RESTAPI.invoke.
                RESTAPI.invoke(getActivity(),"https://vip.nucarf.net/PublicApi/MemberCart/authMember",ShareDate.getShare(getActivity(),Constance.PHONE,""));
                break;
            case R.id.w06_huoyun_line:
                // The OnMutual callbacks run a request that gets a token from the stored phone
                // number. A success opens W08_huoyun_web with the token, and a service error shows
                // a toast.
                new AsyncTask().startThread(142541, new OnMutual() {

                    @Override
                    public void showView() {
                        super.showView();
                        // A dialog left over from an earlier tap is closed before the field is
                        // overwritten, so it is not left on screen with no reference.
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new LoadingDialog(getActivity(), "", false);
                    }

                    @Override
                    public void hideView() {
                        super.hideView();
                        if(loadingDialog != null ){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public Message inPut() {
                        // The Message built here goes to operationWin on success or to
                        // serviceExceptionError on failure.
                        return new ClientHttpPost().apiTokenHYB(getActivity(),ShareDate.getShare(getActivity(),Constance.PHONE,""));
                    }

                    @Override
                    public void operationWin(Message message) {
                        // obj must be a String; any other type throws ClassCastException on this
                        // cast.
                        String stringToken = (String) message.obj;

                        Intent intent = new Intent(getActivity(),W08_huoyun_web.class);
                        intent.putExtra("token",stringToken);
                        startActivity(intent);
                    }

                    @Override
                    public void serviceExceptionError(Message message) {
                        // Appending "" turns obj into text, so a null obj shows the word "null".
                        UtilToast.show(getActivity(), message.obj + "");
                    }
                });
                break;
        }
    }
}
