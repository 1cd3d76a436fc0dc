/*
 * Application subclass that records itself in a static singleton and initialises the map, WeChat,
 * image-loading and push SDKs in `onCreate`. It owns one `UtilLocation`, created in `onCreate`,
 * that the location methods forward to once `ACCESS_COARSE_LOCATION` is granted. It installs a
 * crash handler that, after an uncaught exception, schedules a relaunch of the start page one
 * second later, unless a service-start failure was just reported. In both cases the handler then
 * exits the controller and kills the process. Because `utilLocation` is assigned in `onCreate`,
 * `setLocation`, `checkLocation`, `setOneLocation` and `deStory` must not run before it.
 */
package com.talvitec.driver.logistics.application;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.portal.common.util.ImageUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.talvitec.driver.logistics.baseactivity.W01_StartPageActivity;
import com.talvitec.driver.logistics.service.ClientController;
import com.talvitec.driver.logistics.utils.CrashHandler;
import com.talvitec.driver.logistics.utils.UncaughtException;
import com.talvitec.driver.logistics.utils.UtilLocation;

import java.util.List;

public class PotalApplication extends Application {

	/**
	 * Assigned in the constructor, so `getInstance` returns the live Application as soon as the
	 * framework has built it.
	 */
	private static PotalApplication sInstance;
	/**
	 * Process-wide values that any class can read or write; they start empty or zero and are lost
	 * when the process is killed.
	 */
	public static String torderId = "";
	public static long vehicleId = 0;
	public static String plateNum = "";

	private UtilLocation utilLocation;
	public static boolean locationFlag = false;

	public PotalApplication() {
		sInstance = this;
	}

	public static PotalApplication getInstance() {
		return sInstance;
	}

	/**
	 * Requests coarse location through AndPermission on behalf of the given activity. Only when
	 * the permission is granted does it start location through `utilLocation`; a denial does
	 * nothing.
	 */
	public void setLocation(final Activity activity) {
		AndPermission.with(activity).permission(Manifest.permission.ACCESS_COARSE_LOCATION).callback(new PermissionListener() {
			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
				utilLocation.setServiceLocation(activity);

			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

			}
		}).start();
	}

	public void checkLocation(Activity activity) {
		utilLocation.checkLocation(activity);
	}

	/**
	 * Same permission flow as `setLocation`, but it uses the application context and asks
	 * `utilLocation` for a single location.
	 */
	public void setOneLocation() {
		AndPermission.with(this).permission(Manifest.permission.ACCESS_COARSE_LOCATION).callback(new PermissionListener() {
			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
				utilLocation.setOneLocation();
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

			}
		}).start();
	}

	@Override 
	public void onLowMemory() { 
	    super.onLowMemory();
	    // Releases location resources when the system reports low memory.
	    deStory();
	} 
	
	@Override  
	public void onCreate() { 
	    super.onCreate(); 
		// On Android N and later, a VM policy built from a fresh builder replaces the current one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		}
	    // SDKs are initialised here, once per process, before any activity is created.
	    SDKInitializer.initialize(this);
		String appid = "YOUR_WX_APP_ID";
		WXAPIFactory.createWXAPI(this, appid, true).registerApp(appid);

		Fresco.initialize(getApplicationContext(),ImageUtil.getDefaultImagePipelineConfig(getApplicationContext()));
	    JPushInterface.init(this);  		// 初始化 JPush
		JPushInterface.setDebugMode(false); 	// 关闭调试日志
		// Until this line runs, every method that forwards to `utilLocation` would throw a
		// `NullPointerException`.
		utilLocation = new UtilLocation(this);
		// When the crash handler reports a message containing "Unable to start service",
		// serviceStartFailed is set. The next uncaughtException then skips the restart alarm once
		// and clears the flag.
		CrashHandler.getInstance().init(new UncaughtException() {

			// Lives as long as the handler, so the flag carries from one reported message to the
			// next uncaught exception.
			private boolean serviceStartFailed = false;

			@Override
			public void handleException(String exceptionMsg) {
				if(exceptionMsg != null && exceptionMsg.contains("Unable to start service")){
					serviceStartFailed = true;
				}
			}

			@Override
			public void uncaughtException() {
				// Example: the message "Unable to start service X" sets the flag, so the next call
				// skips the alarm and clears it; the call after that schedules the alarm again.
				if(!serviceStartFailed){
					Intent intent = new Intent(getApplicationContext(), W01_StartPageActivity.class);
					// `FLAG_CANCEL_CURRENT` cancels any matching pending intent first, so the
					// alarm always carries a newly created one.
					int flag = PendingIntent.FLAG_CANCEL_CURRENT;
					final PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, flag);
					utilLocation.onDestory();
					AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
					// `AlarmManager.RTC` uses wall-clock time without waking the device, so the
					// relaunch fires about 1000 ms after now.
					mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
				}else{
					serviceStartFailed = false;
				}
				// Runs on both branches: the controller is exited and location is stopped before
				// the process is killed.
				ClientController.getController().directExit(getApplicationContext());
				utilLocation.onDestory();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.gc();
				System.runFinalization();
				System.exit(0);
			}
		});

	} 
	
	public void deStory() { 
	    utilLocation.onDestory();
	}
	
	/**判断是否主进程**/
	 public boolean isMainProcess() {
		  // Returns true only when a running-process entry has this pid and a process name equal
		  // to the package name, so secondary processes named like "package:suffix" return false.
		  ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
	      List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
	      String mainProcessName = getPackageName();
	      int myPid = android.os.Process.myPid();
	        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
	            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
	                return true;
	            }
	        }
	        return false;
	  }

}
