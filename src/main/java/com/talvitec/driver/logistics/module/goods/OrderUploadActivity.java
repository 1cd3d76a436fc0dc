/*
 * Uploads the receipt for an order: up to five photos and a memo, sent with the order ids from the
 * starting intent. On opening it loads the order's events through onMutual, and if a receipt was
 * already submitted it refills the photo strip and memo from it. Picked photos are resized and
 * uploaded on background threads. Each thread reports to the handle Handler, which updates imgList
 * and nun and redraws through addImageView. Submitting needs at least one finished image, posts
 * the image ids and memo, and on success returns RESULT_OK and closes.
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
import com.talvitec.driver.logistics.entitys.PublicUpdate;
import com.talvitec.driver.logistics.entitys.UpdateOrderBean;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.UploadUtil;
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

public class OrderUploadActivity extends BaseActivity {
	private LoadingDialog loadingDialog;
	private File file; // 图片文件
	private TextView option_nun; // 上传图片数量
	private LinearLayout option_liner; // 图片展示
	private ImageView option_upload_img; // 上传图片
	private EditText option_edit; // 回单备注

	private JSONArray jsonArray;

	private List<Banner> imgList;

	/**
	 * Slots used, counting finished and running uploads; after a load that finds an earlier
	 * receipt it starts at that receipt's image count.
	 */
	private int nun = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_upload);

		setThemeBar(1001, "上传回单", new View.OnClickListener() {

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

		PotalApplication potalApplication = (PotalApplication) getApplication();
		potalApplication.setOneLocation();

		option_nun = (TextView) findViewById(R.id.option_nun);
		option_liner = (LinearLayout) findViewById(R.id.option_liner);
		option_upload_img = (ImageView) findViewById(R.id.option_upload_img);
		option_edit = (EditText) findViewById(R.id.option_edit);

		option_upload_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/**
				 * 最多共选5张照片
				 */
				Intent intent = new Intent(activity, PhotoPickerActivity.class);
				intent.putExtra("is_show_camera", true);
				intent.putExtra("select_mode", 1);
				// With 2 earlier receipt images loaded, nun is 2 and the picker allows 3 more.
				intent.putExtra("max_num", 5 - nun);
				startActivityForResult(intent, 0x01);
			}
		});

		findViewById(R.id.option_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only imgList is checked, so uploads still running do not count; with none
				// finished the tap only shows a toast.
				if(imgList.size() <= 0) {
					UtilToast.show(activity, "请上传回单图片");
				} else {
					// Fresh on each tap so nothing carries over; each image gives {"imgId": its
					// title, "type": 1}.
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
						public void hideView() {
							super.hideView();
							if(loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}

						@Override
						public void showView() {
							super.showView();
							// Dismisses a dialog left from an earlier tap before opening a new
							// one.
							if(loadingDialog != null) {
								loadingDialog.dismiss();
							}
							loadingDialog = new LoadingDialog(activity, "", false);
						}

						@Override
						public Message inPut() {
							ClientHttpPost clientHttpPost = new ClientHttpPost();
							// Posts businessId and torderId from the intent, the memo text, which
							// may be empty, and the image array.
							return clientHttpPost.orderUpload(activity, getIntent().getStringExtra("businessId"), getIntent().getStringExtra
									("torderId"), option_edit.getText().toString(), jsonArray);
						}

						@Override
						public void operationWin(Message msg) {
							UtilToast.show(activity, "回单上传成功");
							Intent intent = new Intent();
							// RESULT_OK lets the caller know the receipt was uploaded.
							setResult(RESULT_OK, intent);
							finish();
						}

						@Override
						public void serviceExceptionError(Message msg) {
							UtilToast.show(activity, msg.obj + "");
						}
					});

				}
			}
		});

		// Starts the event load with type 1, the value showView checks before showing the loading
		// view.
		asyncTask.startThread(1, onMutual);
	}

	// startActivityForResult 的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode == RESULT_OK) {
			if(requestCode == 0x01) {
				ArrayList<String> list = data.getStringArrayListExtra("picker_result");
				if(list.size() > 0) {
					// nun counts picked images before their uploads finish, so the picker limit
					// allows for uploads still in flight; a failed one gives its slot back.
					nun += list.size();
					option_nun.setText("上传图片" + nun + "/5");
					if(nun >= 5) {
						option_upload_img.setVisibility(View.GONE);
					}

					for(int i = 0; i < list.size(); i++) {
						try {
							// Each photo is prepared by UtilImage.revitionImageSize with its pick
							// position and the plate number, then uploaded on its own thread, so
							// finishing order is not fixed.
							file = UtilImage.revitionImageSize(activity, new File(list.get(i)), i, getIntent().getStringExtra("plateNum"));

							new Thread(networkTask(file)).start(); // 上传图片
						} catch (IOException e) {
							e.printStackTrace();
							// A preparation failure goes through the handler like a failed upload,
							// so its slot is returned.
							handle.sendMessage(handle.obtainMessage(2, "图片上传失败"));
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the strip from imgList and shows nun, which also counts the uploads still running,
	 * after each add, remove, failed upload or load.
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
				// index is recaptured on every rebuild, so after a removal each close button still
				// points at its own image.
				final int index = i;

				View view = View.inflate(activity, R.layout.order_upload_item, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp65), getResources().getDimensionPixelOffset(R.dimen.dp55)));
				WImageView wIV = (WImageView) view.findViewById(R.id.upload_item_img);

				ImageUtil.drawImageFromUri(imgList.get(index).getImg_uri(), wIV);

				view.findViewById(R.id.upload_item_close).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removing any image, including one restored from an earlier receipt,
						// frees a slot; the redraw brings the upload button back below 5.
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
				// An empty image URI in the upload result marks a failed upload.
				if(!banner.getImg_uri().equals("")) {
					msg.what = 1;
					msg.obj = banner;
				} else {
					msg.what = 2;
					msg.obj = "图片上传失败";
				}

				// The thread only posts; the handler applies the change on the thread that built
				// the activity.
				handle.sendMessage(msg);
			}
		};
	}

	/**
	 * what 1 adds an uploaded image and redraws; what 2 shows the error text and gives the slot back.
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
				nun--;
				addImageView();
				break;
			}
			}
			return true;
		}
	});

	/**
	 * Callbacks for the event load started in init: inPut posts torderId to orderEvents, and
	 * operationWin expects a PublicUpdate in msg.obj.
	 */
	OnMutual onMutual = new OnMutual() {

		@Override
		public void showView() {
			super.showView();
			// The loading view appears only for the start type 1 used by init.
			if(asyncTask.getStartType() == 1) {
				showUploadView();
			}
		}

		@Override
		public void hideView() {
			super.hideView();
		}

		@Override
		public void operationWin(Message msg) {
			showSucceedView();
			PublicUpdate updateOrder = (PublicUpdate) msg.obj;
			List<UpdateOrderBean> update = updateOrder.getUpdateOrderList();
			// An empty event list leaves the strip, count and memo as they are.
			if(update.size() > 0) {
				for(int i = 0; i < update.size(); i++) {
					// An event with code 600 holds the receipt already submitted. Its images
					// replace the list and the count, and its memo fills the edit box. Only the
					// first match is used.
					if(update.get(i).getCode() == 600) {
						imgList.clear();
						imgList.addAll(update.get(i).getBannerList());
						// nun is reset rather than added to, so a restored receipt of 3 images
						// leaves room for 2.
						nun = imgList.size();
						option_edit.setText(update.get(i).getMemo());
						break;
					}
				}
				// Runs even when no 600 event matched.
				addImageView();
			}

		}

		@Override
		public void serviceExceptionError(Message msg) {
			// A failed load shows an error image with the server text and hands onMutual to the
			// failure view.
			showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true);
		}

		@Override
		public Message inPut() {
			ClientHttpPost clientHttpPost = new ClientHttpPost();
			return clientHttpPost.orderEvents(activity, getIntent().getStringExtra("torderId"));
		}

	};
}
