/*
 * Base activity that registers each instance with `AppManager`, applies the app theme, and gives
 * subclasses helpers for a shared title bar: title, back button, menu and colours. It also
 * switches among the upload, succeed and fail views that a subclass layout must hold by id. The
 * back-button helper builds a `GestureDetector` that `dispatchTouchEvent` feeds while
 * `isGestureDetector` is true; it treats a long, nearly horizontal rightward fling as a back
 * press. The fail view can offer a retry that restarts this activity's `AsyncTask` with an
 * `OnMutual` callback, and `onDestroy` stops that task. The helpers look views up by id, so they
 * must run after `setContentView`, and most swallow the exception raised when an id is absent.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.githang.statusbar.StatusBarCompat;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.service.ClientController;
import com.talvitec.driver.logistics.utils.AppManager;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Kept as the context for the `GestureDetector` built inside anonymous listeners.
	 */
	protected Activity activity = this;
	/**
	 * Type codes for `setThemeBar` and `setThemeBarWhite`; `OWN_BACK_BAR` has no case in either
	 * switch, so passing it changes nothing.
	 */
	protected static final int NOMAL_BACK_BAR = 1001;
	protected static final int NOMAL_NOBACK_BAR = 1002;
	protected static final int OWN_BACK_BAR = 1003;
	
	
	/**
	 * One task per activity instance, stopped in `onDestroy` and restarted by the fail-view retry.
	 */
	protected AsyncTask asyncTask = new AsyncTask();
	protected ClientController controller = ClientController.getController();
	
	/**
	 * False by default; the no-argument `setBackButton` and `setGestureDetector` turn
	 * swipe-to-go-back on.
	 */
	protected boolean isGestureDetector;


	/**
	 * 重写touch事件，添加手势滑动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees every event before normal dispatch, but its result is ignored, so a
		// fling that triggers back does not consume the touch.
		if(null != mGestureDetector && isGestureDetector) {
			mGestureDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Applied before subclasses call `setContentView` after `super.onCreate`, so their
		// inflated views use this theme.
		setTheme(R.style.ThemeActionActivity);

		AppManager.getAppManager().addActivity(this);
		// Reassigns the field set by the initializer; `onRestart` repeats this so the activity
		// holds whatever `getController` returns at that moment.
		controller = ClientController.getController();
	}
	
	
	/**
	 * Performs exactly the same steps as `setThemeBar` for both supported types.
	 */
	protected void setThemeBarWhite(int type,String title,View.OnClickListener onClickListener){
		switch (type) {
		case NOMAL_BACK_BAR:
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			}else{
				findViewById(R.id.title_bar).setVisibility(View.GONE);
			}
			setBar(true);
			findViewById(R.id.back).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText(title);
			if(onClickListener!=null){
				findViewById(R.id.back).setOnClickListener(onClickListener);
			}
			break;

		case NOMAL_NOBACK_BAR:
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			}else{
				findViewById(R.id.title_bar).setVisibility(View.GONE);
			}
			setBar(true);
			findViewById(R.id.back).setVisibility(View.GONE);
			((TextView) findViewById(R.id.title)).setText(title);
			break;
		}
		
	}
	
	/**
	 * Makes the menu text visible and sets it; the layout must contain `menu_dec`, or the cast
	 * throws.
	 */
	protected void setMenuDec(String dec){
		findViewById(R.id.menu_dec).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.menu_dec)).setText(dec);
	}
	
	
	protected void setTitleLine(boolean isVisible){
		if(isVisible){
			findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.title_line).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * A `resId` of 0 hides the menu icon. Otherwise the icon is set and clicks are taken on the
	 * surrounding `title_menu_line`, where a null listener makes the tap do nothing.
	 */
	protected void setMenu(int resId,final View.OnClickListener onClickListener){
		if(resId==0){
			findViewById(R.id.title_menu).setVisibility(View.GONE);
		}else{
			((ImageView) findViewById(R.id.title_menu)).setImageResource(resId);
			findViewById(R.id.title_menu_line).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onClickListener!=null){
						onClickListener.onClick(v);
					}
					
				}
			});
		}
		
	}
	
	
	
	protected void setThemeBar(int type,String title,View.OnClickListener onClickListener){
		switch (type) {
		case NOMAL_BACK_BAR:
			// From Lollipop on, content is laid out under a transparent status bar; older devices
			// hide `title_bar` instead.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			}else{
				findViewById(R.id.title_bar).setVisibility(View.GONE);
			}
			// Turns on the light-status-bar flag, which keeps the other system UI flags just set.
			setBar(true);
			findViewById(R.id.back).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText(title);
			// A null listener leaves whatever click handler the back button already has.
			if(onClickListener!=null){
				findViewById(R.id.back).setOnClickListener(onClickListener);
			}
			break;

		case NOMAL_NOBACK_BAR:
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			}else{
				findViewById(R.id.title_bar).setVisibility(View.GONE);
			}
			setBar(true);
			findViewById(R.id.back).setVisibility(View.GONE);
			((TextView) findViewById(R.id.title)).setText(title);
			break;
		}
		
	}
	
	
	
	@Override
	protected void onRestart() {
		this.controller = ClientController.getController();
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		
		// The task is stopped before the framework tears the activity down.
		asyncTask.stopThread();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	protected void setTitleText(int titleRes,Integer color,Integer textColor){
		// Resolves the string resource and delegates to the `String` overload.
		setTitleText(getString(titleRes), color, textColor);
		
	}
	
	/**
	 * 
	 * @param title 标题
	 * @param color 背景色
	 * @param textColor 字体颜色
	 */
	protected void setTitleText(String title,Integer color,Integer textColor){
	
		// `color` and `textColor` are colour resource ids. A null one throws when unboxed, and the
		// catch swallows it, leaving the title text set but later steps skipped.
		try {
			((TextView) findViewById(R.id.title)).setText(title);
			((TextView) findViewById(R.id.title)).setTextColor(getResources().getColor(textColor));
			findViewById(R.id.title).setVisibility(View.VISIBLE);
			findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(color));
			// This compares resource ids, not colour values: only the `R.color.white` resource
			// also turns the status bar white.
			if(color==R.color.white){
				StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
			}
		} catch (Exception e) {
			
		}
		
		
	}
	
	protected void setLineGone(){
		findViewById(R.id.title_line).setVisibility(View.GONE);
	}
	
	protected void setBackButtonImg(int res){
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.back)).setImageResource(res);
	}
	
	/**
	 * `color` is a colour resource id resolved through `ContextCompat`, not an ARGB value.
	 */
	protected void setBackButtonBg(Context context,int color){
		findViewById(R.id.title_layout).setBackgroundColor(ContextCompat.getColor(context, color));
	}
	
	protected void setBackButton(){
		// Unlike calling the one-argument form directly, this also enables swipe-to-go-back.
		setBackButton(null);
		isGestureDetector = true;
	}
	public void setGestureDetector(boolean isGestureDetector){
		this.isGestureDetector = isGestureDetector;
	}
	/**
	 * Null until `setBackButton` builds it; `dispatchTouchEvent` checks for null, so touches
	 * before then skip gesture handling.
	 */
	private GestureDetector mGestureDetector = null;
	protected void setBackButton(final View.OnClickListener onClickListener){
		try {
			final ImageButton back = (ImageButton) findViewById(R.id.back);
			back.setVisibility(View.VISIBLE);
			// Without a listener, both tapping the button and the swipe call `onBackPressed`.
			if(onClickListener == null){
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
			}else{
				back.setOnClickListener(onClickListener);
			}

			mGestureDetector = new GestureDetector(activity, new GestureDetector.OnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
					@SuppressWarnings("deprecation")
					int width = manager.getDefaultDisplay().getWidth();
					// On a 1080 px wide display the fling must move right by more than 1080 * 3 /
					// 5 = 648 px, with under 100 px of vertical drift. A leftward fling gives a
					// negative distance and never matches.
					if (Math.abs(e2.getY() - e1.getY()) < 100 // 限制其y轴偏移量在两次触摸略有浮动的情况下也能触发手势监听
							&& (e2.getX() - e1.getX() > (width * 3 / 5))) { // 机身宽度的3/5
						if(onClickListener != null){
							// The swipe runs the same listener as a tap on the back button,
							// passing the button as the view.
							onClickListener.onClick(back);
						}else{
							onBackPressed();
						}
						return true;
					} else {
						return false;
					}
				}

				@Override
				public boolean onDown(MotionEvent e) {
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {

				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
										float distanceX, float distanceY) {
					return false;
				}

				@Override
				public void onShowPress(MotionEvent e) {

				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return false;
				}
			});
		} catch (Exception e) {
			// A missing or mistyped `back` view ends up here, and then no detector is built.
			System.out.println(e);
		}
	}



	
	/**
	 * Shows the `but_menu` image button with the given image; a null listener leaves its existing
	 * click handler.
	 */
	protected void setImageMenu(View.OnClickListener onClickListener,int res){
		try {
			ImageButton imageButton = (ImageButton) findViewById(R.id.but_menu);
			imageButton.setVisibility(View.VISIBLE);
			imageButton.setImageResource(res);
			if(onClickListener!=null){
				imageButton.setOnClickListener(onClickListener);
			}
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * Each of the three state views hides the other two, so exactly one of upload, succeed or fail
	 * is visible.
	 */
	protected void showUploadView(){
		try {
			findViewById(R.id.uploadview).setVisibility(View.VISIBLE);
			findViewById(R.id.succeedview).setVisibility(View.GONE);
			findViewById(R.id.failview).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	protected void showSucceedView(){
		try {
			findViewById(R.id.uploadview).setVisibility(View.GONE);
			findViewById(R.id.succeedview).setVisibility(View.VISIBLE);
			findViewById(R.id.failview).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	protected void showFailView(Integer imageRes,String failText){
		showFailView(imageRes, failText, null, false);
	}

	/**
	 * Shows the no-network image and message; the retry link appears only when `isFirst` is true
	 * and `onMutual` is not null.
	 */
	protected void showNoNetwork(OnMutual onMutual,final boolean isFirst){
		showFailView(R.mipmap.img_no_network, "网络连接失败，等会再试试吧~", onMutual, isFirst);
	}

	protected void showFailView(Integer imageRes,String failText,final OnMutual onMutual, final boolean isFirst){
		try {
			// Start type 1 is stored now, but the retry reads `getStartType()` at tap time, so any
			// later change to the type is what the retry uses.
			asyncTask.setStartType(1);
			findViewById(R.id.uploadview).setVisibility(View.GONE);
			findViewById(R.id.succeedview).setVisibility(View.GONE);
			findViewById(R.id.failview).setVisibility(View.VISIBLE);
			findViewById(R.id.failtext01).setVisibility(View.GONE);
			if(imageRes!=null){
				((ImageView) findViewById(R.id.failimage)).setImageResource(imageRes);
			}
			if(failText!=null){
				((TextView) findViewById(R.id.failtext)).setText(failText);
			}
			// Without retry, `failtext01` stays hidden and any click handler on `failview` is
			// cleared.
			if(isFirst && onMutual!=null){
				findViewById(R.id.failtext01).setVisibility(View.VISIBLE);
				findViewById(R.id.failtext01).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						asyncTask.startThread(asyncTask.getStartType(), onMutual);
					}
				});
			}else{
				findViewById(R.id.failview).setOnClickListener(null);
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// `peekDecorView` returns null when no window decor exists yet, so hiding the keyboard
			// never forces one to be created.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}



	@SuppressLint("InlinedApi")
	private void setBar(boolean isLight){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View decorView = getWindow().getDecorView();
			// Reads the current flags and toggles only the light-status-bar bit, so the layout
			// flags set by `setThemeBar` survive.
			int option =decorView.getSystemUiVisibility();
			if (isLight) {
				option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decorView.setSystemUiVisibility(option);
		}
	}


	
}
