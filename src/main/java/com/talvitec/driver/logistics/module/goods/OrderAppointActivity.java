/*
 * Shows one goods order, loaded by the intent's "id" extra, and lets the driver book it by paying
 * its deposit through WeChat or Alipay. init finds the views and sets the click handlers, then
 * starts the details request through onMutual, whose success fills goodsInfo; the map and booking
 * handlers read goodsInfo and expect that load to have finished. A deposit of zero or less books
 * through updatePayStatus, while a positive one asks appPay for a payment order and hands it to
 * WeChat, or to Alipay on a worker thread whose result comes back through alipayHandler. The
 * screen closes with RESULT_OK on direct success, on Alipay status "9000", or when onResume finds
 * the shared "payStatus" flag at 1.
 */
package com.talvitec.driver.logistics.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilLog;
import com.portal.common.util.UtilToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.GoodsInfo;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.PayResult;
import com.talvitec.driver.logistics.utils.PayResultCallBack;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UtilPermission;
import com.talvitec.driver.logistics.utils.UtilPopWindown;
import com.talvitec.driver.logistics.utils.UtilsTime;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.util.Map;

import org.json.JSONObject;

public class OrderAppointActivity extends BaseActivity {

	private TextView goods_details_time, goods_details_start_address, goods_details_end_address, goods_details_name,
			goods_details_type, goods_details_num, goods_details_volume, goods_details_cateName, goods_details_wh,
			goods_details_vehicle, goods_details_handling, goods_details_remark, goods_details_price;
	private GoodsInfo goodsInfo;
	private LoadingDialog loadingDialog;
	private CheckBox pop_pay_wx_check, pop_pay_zfb_check;
	/**
	 * Starts as "wxPay"; the two payment rows switch it between "wxPay" and "aliPay". appPay sends
	 * it, and operationWin takes the Alipay branch for any value other than "wxPay".
	 */
	private String payType = "wxPay";
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there.
	 * That lets the result from the Alipay worker thread show toasts and call finish.
	 */
	private Handler alipayHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();

				// Only "9000" counts as paid: it notifies PayResultCallBack, returns RESULT_OK and
				// closes. "8000" shows a pending toast and any other code a failure toast; both
				// keep the screen open so the driver can retry.
				if (TextUtils.equals(resultStatus, "9000")) {
					UtilToast.show(activity, "支付成功");
					PayResultCallBack.payBack(activity);
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						UtilToast.show(activity, "支付中...");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						UtilToast.show(activity, "支付失败");
					}
				}
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint);
		setThemeBar(1001, "预约", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setMenu(R.mipmap.icon_home_call_phone, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked for null because the menu can be tapped before the details request has
				// filled goodsInfo.
				if (goodsInfo != null) {
					new UtilPermission().IntentPhone(OrderAppointActivity.this.activity, goodsInfo.getCustomerPhone());
				}
			}
		});
		setMenuDec("联系客服");
		init();
	}

	private void init() {
		goods_details_time = (TextView) findViewById(R.id.goods_details_time);
		goods_details_start_address = (TextView) findViewById(R.id.goods_details_start_address);
		goods_details_end_address = (TextView) findViewById(R.id.goods_details_end_address);
		goods_details_name = (TextView) findViewById(R.id.goods_details_name);
		goods_details_type = (TextView) findViewById(R.id.goods_details_type);
		goods_details_num = (TextView) findViewById(R.id.goods_details_num);
		goods_details_volume = (TextView) findViewById(R.id.goods_details_volume);
		goods_details_cateName = (TextView) findViewById(R.id.goods_details_cateName);
		goods_details_wh = (TextView) findViewById(R.id.goods_details_wh);
		goods_details_vehicle = (TextView) findViewById(R.id.goods_details_vehicle);
		goods_details_handling = (TextView) findViewById(R.id.goods_details_handling);
		goods_details_remark = (TextView) findViewById(R.id.goods_details_remark);
		pop_pay_wx_check = (CheckBox) findViewById(R.id.pop_pay_wx_check);
		pop_pay_zfb_check = (CheckBox) findViewById(R.id.pop_pay_zfb_check);
		goods_details_price = (TextView) findViewById(R.id.goods_details_price);
		findViewById(R.id.goods_details_start_map).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map chooser opens only when both latitude and longitude are non-null.
				// Otherwise a toast says there are no coordinates.
				if (PublicUtil.isNotNull(goodsInfo.getStartLat()) && PublicUtil.isNotNull(goodsInfo.getStartLon())) {

					new UtilPopWindown().showMapChoice(activity, goodsInfo.getStartLat(), goodsInfo.getStartLon(),
							goodsInfo.getStartCity(), goodsInfo.getStartArea());
				} else {
					UtilToast.show(activity, "暂无坐标引导");
				}

			}
		});
		findViewById(R.id.goods_details_end_map).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicUtil.isNotNull(goodsInfo.getEndLat()) && PublicUtil.isNotNull(goodsInfo.getEndLon())) {
					new UtilPopWindown().showMapChoice(activity, goodsInfo.getEndLat(), goodsInfo.getEndLon(),
							goodsInfo.getEndCity(), goodsInfo.getEndArea());
				} else {
					UtilToast.show(activity, "暂无坐标引导");
				}
			}
		});
		findViewById(R.id.pop_pay_wx_lin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row sets payType and ticks its own box while clearing the other, so the two
				// checkboxes stay exclusive and match payType.
				payType = "wxPay";
				pop_pay_wx_check.setChecked(true);
				pop_pay_zfb_check.setChecked(false);
			}
		});
		findViewById(R.id.pop_pay_zfb_lin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = "aliPay";
				pop_pay_wx_check.setChecked(false);
				pop_pay_zfb_check.setChecked(true);
			}
		});
		findViewById(R.id.pick_item_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The deposit string must parse as a number. For example, "0" takes the direct
				// booking path, while "50.00" goes through online payment.
				if (Double.parseDouble(goodsInfo.getDeposit()) <= 0) {
					new AsyncTask().startThread(10451, new OnMutual() {

						@Override
						public void showView() {
							super.showView();
							// Any earlier dialog is dismissed before a new one is made, so only
							// one loading dialog is shown at a time; hideView dismisses it.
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
							return new ClientHttpPost().updatePayStatus(activity, goodsInfo.getId(),
									goodsInfo.getGoodsName());
						}

						@Override
						public void operationWin(Message msg) {
							// No payment is needed on this path, so a successful status update
							// alone ends the screen with RESULT_OK.
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}

						@Override
						public void serviceExceptionError(Message msg) {
							UtilToast.show(activity, "" + msg.obj);
						}
					});
				} else {
					new AsyncTask().startThread(17987, new OnMutual() {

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
							// The order id comes from the "id" extra and defaults to 1 when
							// absent, the same default as the details load and the payResult text.
							return new ClientHttpPost().appPay(activity, getIntent().getLongExtra("id", 1) + "",
									goodsInfo.getDeposit(), payType, "DJ");
						}

						@Override
						public void operationWin(Message msg) {
							// msg.obj is expected to be a JSONObject holding either the WeChat
							// fields or the "aliSign" order string.
							JSONObject obj = (JSONObject) msg.obj;
							// Saved before either payment app is launched, as
							// "<id>&payType=<type>&type=DJ". For example, id 42 with Alipay gives
							// "42&payType=aliPay&type=DJ".
							ShareDate.setShare(activity, "payResult",
									getIntent().getLongExtra("id", 1) + "&payType=" + payType + "&type=DJ");
							if (payType.equals("wxPay")) {
								try {
									// The PayReq is filled from the server fields partnerid,
									// prepayid, noncestr, timestamp, package and sign. optString
									// gives "" for a missing key. Any exception is only printed,
									// so a failed launch leaves the screen as it was.
									PayReq request = new PayReq();
									request.appId = "YOUR_WX_APP_ID";
									request.partnerId = obj.optString("partnerid");
									request.prepayId = obj.optString("prepayid");
									request.nonceStr = obj.optString("noncestr");
									request.timeStamp = obj.optString("timestamp");
									request.packageValue = obj.optString("package");
									request.sign = obj.optString("sign");
									UtilLog.shownNet("json==" + obj.toString(), true);
									IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
									api.sendReq(request);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// payV2 blocks until the Alipay flow ends, so it runs on a new
								// thread. Its result map is posted as what=1 to alipayHandler,
								// which handles it on the main thread.
								final String dataObj = obj.optString("aliSign");
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
										PayTask alipay = new PayTask(activity);
										Map<String, String> result = alipay.payV2(dataObj, true);
										Message msg = new Message();
										msg.what = 1;
										msg.obj = result;
										alipayHandler.sendMessage(msg);
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
						}

						@Override
						public void serviceExceptionError(Message msg) {
							UtilToast.show(activity, "" + msg.obj);
						}
					});
				}
			}
		});
		// The details load starts only after every handler is set, with onMutual as its callback.
		asyncTask.startThread(1, onMutual);
	}

	/**
	 * Kept in a field so serviceExceptionError can pass this same callback to showFailView.
	 */
	OnMutual onMutual = new OnMutual() {

		@Override
		public void showView() {
			super.showView();
			showUploadView();
		}

		public Message inPut() {
			return new ClientHttpPost().googsDetails(activity, getIntent().getLongExtra("id", 1));
		};

		public void operationWin(android.os.Message msg) {
			showSucceedView();
			// This is the only place goodsInfo is assigned; the map, phone and booking handlers
			// all read it afterwards.
			goodsInfo = (GoodsInfo) msg.obj;

			// Shows the loading window as "<start day> 到 <end day>", with both ends formatted by
			// UtilsTime.formatTimeDay.
			goods_details_time.setText(UtilsTime.formatTimeDay(goodsInfo.getTimeStrLoading()) + " 到 "
					+ UtilsTime.formatTimeDay(goodsInfo.getTimeEndLoading()));
			goods_details_start_address.setText(goodsInfo.getStartAddress());
			goods_details_end_address.setText(goodsInfo.getEndAddress());
			goods_details_name.setText(goodsInfo.getGoodsName());
			goods_details_type.setText(goodsInfo.getPackType());
			goods_details_num.setText("约" + goodsInfo.getGoodsNum() + "吨");
			goods_details_volume.setText("约" + goodsInfo.getGoodsVolume() + "方");
			goods_details_cateName.setText(goodsInfo.getCateName());

			goods_details_price.setText("¥" + goodsInfo.getDeposit());
			// A length of zero or less shows "任意车长"; otherwise the number gets a metre suffix, so
			// 9.6 shows "9.6米".
			if (goodsInfo.getLens() <= 0) {
				goods_details_wh.setText("任意车长");
			} else {
				goods_details_wh.setText(goodsInfo.getLens() + "米");
			}
			goods_details_vehicle.setText(goodsInfo.getVehicleType());
			goods_details_handling.setText(goodsInfo.getHandling());
			// When there is no remark, the whole remark row is hidden rather than shown empty.
			if (PublicUtil.isNotNull(goodsInfo.getRemark())) {
				goods_details_remark.setText(goodsInfo.getRemark());
			} else {
				findViewById(R.id.goods_details_remark_line).setVisibility(View.GONE);
			}
		};

		public void serviceExceptionError(Message msg) {
			showFailView(R.mipmap.img_error, "" + msg.obj, onMutual, true);
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read on every resume, including the return from the WeChat app. It is reset
		// to 0 before finishing, so one value of 1 closes the screen only once.
		if(ShareDate.getShareInt(activity, "payStatus", 0)==1){
			ShareDate.setShareInt(activity, "payStatus", 0);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
