/*
 * Records the pick-up of goods for an order: the driver attaches up to five photos and may enter a
 * weight, then submits both with the order ids taken from the starting intent. Picked photos are
 * resized and uploaded on background threads. Each thread reports to the handle Handler, which
 * appends the returned Banner to imgList or gives back the slot, then redraws the strip through
 * addImageView. The submit button turns imgList into a JSON array of image ids and posts it with
 * the weight. On success it fills the static PotalApplication tracking fields, sets RESULT_OK and
 * closes.
 */
package com.talvitec.driver.logistics.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.lanrovio.lib.photolib.PhotoPickerActivity;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UploadUtil;
import com.talvitec.driver.logistics.utils.UtilFresh;
import com.talvitec.driver.logistics.utils.UtilImage;
import com.talvitec.driver.logistics.utils.activity.Image_show_activity;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTakeDeliveryActivity extends BaseActivity {

	private TextView order_take_id; // 订单号
	private EditText order_take_pound; // 货物磅数

	private PotalApplication potalApplication; // 程序上下文对象

	private LoadingDialog loadingDialog;

	private File file; // 图片文件
	private TextView option_nun; // 上传图片数量
	private LinearLayout option_liner; // 图片展示
	private ImageView option_upload_img; // 上传图片
	private JSONArray jsonArray;

	private List<Banner> imgList;

	/**
	 * Images taken, including uploads still running; the picker is asked for at most 5 - nun more,
	 * and removals and failed uploads decrement it.
	 */
	private int nun = 0;

	/**
	 * Weight sent with the pick-up; an empty field sends 0.0.
	 */
	private double pound = 0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_take);

		setThemeBar(1001, "提货", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		init();
	}

	private void init() {
		imgList = new ArrayList<Banner>();
		jsonArray = new JSONArray();

		potalApplication = (PotalApplication) getApplication();
		potalApplication.setOneLocation();

		option_nun = (TextView) findViewById(R.id.option_nun);
		option_liner = (LinearLayout) findViewById(R.id.option_liner);
		option_upload_img = (ImageView) findViewById(R.id.option_upload_img);

		order_take_id = (TextView) findViewById(R.id.order_take_id);
		order_take_pound = (EditText) findViewById(R.id.order_take_pound);
		order_take_id.setText(getIntent().getStringExtra("businessId"));

		option_upload_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/**
				 * 最多共选5张照片
				 */
				Intent intent = new Intent(activity, PhotoPickerActivity.class);
				intent.putExtra("is_show_camera", true);
				intent.putExtra("select_mode", 1);
				// Caps the picker at the slots left, e.g. with 3 images taken or uploading it
				// allows 2 more.
				intent.putExtra("max_num", 5 - nun);
				startActivityForResult(intent, 0x01);
			}
		});

		findViewById(R.id.option_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				potalApplication.setOneLocation();

				// An empty weight is allowed and sent as 0.0; text that does not parse, such as
				// "12kg", shows a toast and stops before any request is made.
				if(!order_take_pound.getText().toString().equals("")) {
					try {
						pound = Double.parseDouble(order_take_pound.getText().toString());
					} catch (NumberFormatException e) {
						UtilToast.show(activity, "请输入正确的重量");
						return;
					}
				} else {
					pound = 0.0;
				}

				// Rebuilt on every tap so a repeated submit carries no entries from an earlier
				// tap; each image becomes {"imgId": its title, "type": 1}, so two images give a
				// two-element array.
				jsonArray = new JSONArray();
				for(int i = 0; i < imgList.size(); i++) {
					JSONObject json = new JSONObject();
					try {
						json.put("imgId", imgList.get(i).getTitle());
						json.put("type", 1);
						jsonArray.put(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				new AsyncTask().startThread(160, new OnMutual() {

					@Override
					public void showView() {
						super.showView();

						// Dismisses any dialog left from an earlier submit so only one is showing
						// at a time.
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}

						loadingDialog = new LoadingDialog(activity, "", false);
					}

					@Override
					public void hideView() {
						super.hideView();

						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public Message inPut() {
						// Posts the intent's businessId and torderId with the parsed weight and
						// the image array built above.
						ClientHttpPost clientHttpPost = new ClientHttpPost();
						return clientHttpPost.orderPickGoods(activity, getIntent().getStringExtra("businessId"), getIntent().getStringExtra
								("torderId"), pound, jsonArray);
					}

					@Override
					public void operationWin(Message msg) {
						UtilToast.show(activity, "提货成功");
						// On success stores status_order 1 and fills the static PotalApplication
						// fields from the intent, torderId taking the businessId extra and
						// vehicleId falling back to 0 when absent, before setOneLocation is called
						// with them set.
						ShareDate.setShareInt(activity, "status_order", 1);
						PotalApplication.locationFlag = true;
						PotalApplication.plateNum = getIntent().getStringExtra("plateNum");
						PotalApplication.torderId = getIntent().getStringExtra("businessId");
						PotalApplication.vehicleId = getIntent().getLongExtra("vehicleId", 0L);
						potalApplication.setOneLocation();

						UtilFresh.userInfoFresh(activity);

						Intent intent = new Intent();
						// RESULT_OK tells the caller the pick-up went through.
						setResult(RESULT_OK, intent);
						finish();
					}

					@Override
					public void serviceExceptionError(Message msg) {
						UtilToast.show(activity, msg.obj + "");
					}
				});
			}
		});

	}

	// startActivityForResult 的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode == RESULT_OK) {
			if(requestCode == 0x01) {
				ArrayList<String> list = data.getStringArrayListExtra("picker_result");
				if(list.size() > 0) {
					// nun counts picked images at once, before their uploads finish, so the next
					// picker limit already allows for uploads in flight; a failed one gives its slot back.
					nun += list.size();
					option_nun.setText("上传图片" + nun + "/5");
					if(nun >= 5) {
						option_upload_img.setVisibility(View.GONE);
					}

					for(int i = 0; i < list.size(); i++) {
						try {
							// Each photo goes through UtilImage.revitionImageSize with its
							// position in the pick and the plate number, and the returned file is
							// uploaded on its own thread, so uploads may finish in any order.
							file = UtilImage.revitionImageSize(activity, new File(list.get(i)), i, getIntent().getStringExtra("plateNum"));

							new Thread(networkTask(file)).start(); // 上传图片
						} catch (IOException e) {
							e.printStackTrace();
							// A file that cannot be prepared is reported like a failed upload, so
							// the handler gives its slot back.
							handle.sendMessage(handle.obtainMessage(2, "图片上传失败"));
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the whole thumbnail strip from imgList and shows nun, which also counts the uploads
	 * still running; it runs after every add, remove or failed upload so counts and views stay in step.
	 */
	private void addImageView() {
		option_liner.removeAllViews();
		if(imgList.size() > 0) {
			option_nun.setText("上传图片" + nun + "/5");
			if(nun >= 5) {
				option_upload_img.setVisibility(View.GONE);
			} else {
				option_upload_img.setVisibility(View.VISIBLE);
			}

			for(int i = 0; i < imgList.size(); i++) {
				// Positions are recaptured on every rebuild, so after a removal each remaining
				// close button still points at its own image.
				final int index = i;

				View view = View.inflate(activity, R.layout.order_upload_item, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp65), getResources().getDimensionPixelOffset(R.dimen.dp55)));
				WImageView wIV = (WImageView) view.findViewById(R.id.upload_item_img);

				ImageUtil.drawImageFromUri(imgList.get(index).getImg_uri(), wIV);

				view.findViewById(R.id.upload_item_close).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removing frees one slot; the redraw shows the upload button again once
						// nun drops below 5.
						imgList.remove(index);
						nun--;
						addImageView();
					}
				});

				wIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, Image_show_activity.class);
						// Hands the viewer the whole list plus the tapped image's URI.
						intent.putExtra("img", (Serializable) imgList);
						intent.putExtra("url", imgList.get(index).getImg_uri());
						startActivity(intent);
					}
				});
				option_liner.addView(view);
			}
		} else {
			option_nun.setText("上传图片" + nun + "/5");
			option_upload_img.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 图片上传
	 */
	private Runnable networkTask(final File uploadFile) {
		return new Runnable() {

			@Override
			public void run() {
				// 在这里进行 http request.网络请求相关操作
				Banner banner = new UploadUtil().uploadNameFile(activity, uploadFile);

				Message msg = new Message();
				// An empty image URI in the upload result counts as a failed upload.
				if(!banner.getImg_uri().equals("")) {
					msg.what = 1;
					msg.obj = banner;
				} else {
					msg.what = 2;
					msg.obj = "图片上传失败";
				}

				handle.sendMessage(msg);
			}
		};
	}

	/**
	 * Created in a field initializer on the thread building the activity, so both message kinds
	 * run on the main thread and imgList and nun are changed only there, never by the upload
	 * threads.
	 */
	Handler handle = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				Banner banner = (Banner) msg.obj;

				imgList.add(banner);
				addImageView();
				break;
			}
			case 2: {
				UtilToast.show(activity, msg.obj + "");
				// A failure returns the slot reserved when the photo was picked.
				nun--;
				addImageView();
				break;
			}
			}
			return true;
		}
	});
}
