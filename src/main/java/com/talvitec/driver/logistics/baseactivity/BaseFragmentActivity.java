/*
 * Base activity that subclasses use to set up a shared title bar, the status-bar look, and a
 * content area that switches between upload, success and failure views. Creation registers the
 * activity with AppManager and fetches the ClientController, and onRestart fetches it again. The
 * asyncTask field is stopped in onDestroy and can be restarted from the failure view's retry link.
 * Every view helper looks up fixed ids, so the subclass layout must hold them. The view-switching
 * helpers swallow exceptions, so a layout lacking those ids leaves the screen as it was instead of
 * crashing.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.service.ClientController;
import com.talvitec.driver.logistics.utils.AppManager;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Self-reference, so anonymous listeners and subclasses can pass this activity as a Context.
     */
    protected Activity	activity = this;
    /**
     * One task runner per activity. It is stopped in onDestroy, and its start type is reset to 1
     * each time the failure view is shown.
     */
    protected AsyncTask asyncTask = new AsyncTask();
    /**
     * Set at field init and again in onCreate and onRestart, so after a restart the field holds
     * whatever ClientController.getController() then returns.
     */
    protected ClientController controller = ClientController.getController();

    //页面选择
    protected static final int NOMAL_BACK_BAR = 1001;  //普通的带返回栏的
    protected static final int NOMAL_NOBACK_BAR= 1002;  //普通的不带返回栏的
    /**
     * setThemeBar's switch has no case for this value, so passing it changes nothing there.
     */
    protected static final int OWN_BACK_BAR= 1003;  //完全自定义title的带返回栏的
    protected GestureDetector mGestureDetector = null;
    /**
     * Both this flag and mGestureDetector must be set before dispatchTouchEvent feeds the
     * detector. A subclass that creates a detector must also set the flag.
     */
    protected boolean isGestureDetector =false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes the event and its result is ignored. The event always goes on
        // to normal dispatch, so views still receive every touch.
        if(mGestureDetector!=null&&isGestureDetector){
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Read-modify-write of the UI visibility bits: true adds the light-status-bar flag (dark
     * icons) and false clears it, and all other flags keep their current values.
     */
    protected void setBar(boolean isLight){
        // 切换浅色状态栏（深色图标）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if(isLight){
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }else{
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        }
    }

    protected void setTitleLine(boolean isVisible){
        if(isVisible){
            findViewById(R.id.title_line).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.title_line).setVisibility(View.GONE);
        }
    }

    /**
     * A resid of 0 hides the menu icon. Otherwise the image is set and the listener is wrapped, so
     * a null listener makes the click a no-op.
     */
    protected void setMenu(int resid,View.OnClickListener onClickListener){
        if(resid == 0){
            findViewById(R.id.title_menu).setVisibility(View.GONE);
        }else{
            ImageView imageView = (ImageView)findViewById(R.id.title_menu);
            imageView.setImageResource(resid);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener != null){
                        onClickListener.onClick(v);
                    }
                }
            });
        }
    }
    /**
     * On API 21 and above, content is laid out under a transparent status bar. Below that, the
     * title_bar view is hidden instead. Both cases then request dark status icons and set the
     * title text.
     */
    protected void setThemeBar(int type,String title,View.OnClickListener onClickListener){
        switch (type){
            case NOMAL_BACK_BAR:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 设置状态栏底色颜色
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }else{
                    findViewById(R.id.title_bar).setVisibility(View.GONE);
                }
                // Must come after the setSystemUiVisibility call above, which replaces all flags
                // with LAYOUT_FULLSCREEN and would wipe the light-status-bar flag if that flag
                // were set first.
                setBar(true);
                findViewById(R.id.back).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.title)).setText(title);
                // A null listener leaves any listener attached to back earlier in place.
                if(onClickListener!=null)
                    findViewById(R.id.back).setOnClickListener(onClickListener);
                break;
            case NOMAL_NOBACK_BAR:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 设置状态栏底色颜色
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }else{
                    findViewById(R.id.title_bar).setVisibility(View.GONE);
                }
                setBar(true);
                findViewById(R.id.back).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.title)).setText(title);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.Theme_AppCompat_DayNight_NoActionBar);
        this.setTheme(R.style.ThemeActivity);
        AppManager.getAppManager().addActivity(this);
        controller = ClientController.getController();
    }

    @Override
    protected void onRestart() {
        controller = ClientController.getController();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        asyncTask.stopThread();
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the activity pauses. peekDecorView returns null if no decor
        // view exists yet, and in that case there is nothing to hide. Any exception is dropped, so
        // pausing never fails here.
        try{
            View view = getWindow().peekDecorView();
            if(view!=null) {
                InputMethodManager manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(view.getWindowToken(),0);
            }
        }catch(Exception e){}
    }
    /**
     * The upload, succeed and fail views act as exclusive states: each show method makes one
     * visible and hides the other two.
     */
    protected void showUploadView(){
        try{
            findViewById(R.id.uploadview).setVisibility(View.VISIBLE);
            findViewById(R.id.succeedview).setVisibility(View.GONE);
            findViewById(R.id.failview).setVisibility(View.GONE);
        }catch(Exception e){

        }
    }
    protected void showSucceedView(){
        try{
            findViewById(R.id.uploadview).setVisibility(View.GONE);
            findViewById(R.id.succeedview).setVisibility(View.VISIBLE);
            findViewById(R.id.failview).setVisibility(View.GONE);
        }catch(Exception e){

        }
    }
    /**
     * A null image or text keeps whatever the fail view already shows. No retry link is offered.
     */
    protected void showFailView(Integer imageRes,String text){
        showFailView(imageRes,text,null,false);
    }
    /**
     * Network-failure variant with a fixed image and message. The caller's isFirst and onMutual
     * decide whether the retry link appears.
     */
    protected void showNoNetwork(final OnMutual onMutual,boolean isFirst){
        showFailView(R.mipmap.img_no_network,"网络连接失败，等会再试试吧~",onMutual,isFirst);
    }
    /**
     * The retry link failtext01 is shown only when isFirst is true and onMutual is non-null.
     * Clicking it restarts asyncTask with the stored start type and onMutual.
     */
    protected void showFailView(Integer imageRes,String text,final OnMutual onMutual,boolean isFirst){
        try{
            // A retry started from the link below restarts asyncTask with type 1, unless the start
            // type is changed before the click.
            asyncTask.setStartType(1);
            findViewById(R.id.uploadview).setVisibility(View.GONE);
            findViewById(R.id.succeedview).setVisibility(View.GONE);
            findViewById(R.id.failview).setVisibility(View.VISIBLE);
            // Hidden first, so a retry link left visible by an earlier call does not stay on
            // screen when this call offers no retry.
            findViewById(R.id.failtext01).setVisibility(View.GONE);
            if(imageRes!=null) ((ImageView)findViewById(R.id.failimage)).setImageResource(imageRes);
            if(text!=null)((TextView)findViewById(R.id.failtext)).setText(text);
            if(isFirst&&onMutual!=null){
                findViewById(R.id.failtext01).setVisibility(View.VISIBLE);
                findViewById(R.id.failtext01).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        asyncTask.startThread(asyncTask.getStartType(),onMutual);
                    }
                });
            }else{
                findViewById(R.id.failview).setOnClickListener(null);
            }
        }catch(Exception e){}
    }

}
