/*
 * Base fragment that follows visibility through `setUserVisibleHint` and `onViewCreated` and
 * reports changes to `onFragmentVisibleChange`. It offers the same upload, succeed and fail view
 * switching as the activity base, but on a view passed in by the caller. It owns one `AsyncTask`
 * that the fail view's retry restarts and `onDestroy` stops. Visibility reports depend on
 * subclasses assigning `rootView`; while it is null, `setUserVisibleHint` reports nothing.
 */
package com.talvitec.driver.logistics.baseactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.R;

public abstract class BaseFragment extends Fragment {
	protected AsyncTask asyncTask = new AsyncTask();
	/**
	 * Must be assigned by the subclass, usually when it inflates its view, before visibility hints
	 * are reported.
	 */
	protected View rootView;
	private boolean isFragmentVisible;
	/**
	 * Becomes true the first time a hint arrives with `rootView` set; `onViewCreated` then leaves
	 * the first visible report to `setUserVisibleHint`.
	 */
	private boolean hasCreateView;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hint that arrives before the view exists is dropped; `onViewCreated` covers the first
		// visible report in that case.
		if (rootView == null) {
            return;
        }
        hasCreateView = true;
        // A visible hint is reported every time, even when already visible, but hidden is reported
        // only after visible. Example: true, then false, then false reports true, false and
        // nothing.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
	}
	
	/**
	 * Default does nothing; subclasses override it to load or pause work as the fragment is shown
	 * or hidden.
	 */
	protected void onFragmentVisibleChange(boolean isVisible) {
		
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets both flags on every creation, so a recreated fragment starts as not created and
		// not visible.
		initVariable();
	}

	@Override
	public void onDestroy() {
		// Stops the shared task thread so no callback reaches this fragment after it is destroyed.
		asyncTask.stopThread();
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reports visible once when the fragment is shown before any hint reached it with
		// `rootView` set.
		if (!hasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
	}

	private void initVariable() {
        hasCreateView = false;
        isFragmentVisible = false;
    }
	protected void showUploadView(View view){
		try {
			view.findViewById(R.id.uploadview).setVisibility(View.VISIBLE);
			view.findViewById(R.id.succeedview).setVisibility(View.GONE);
			view.findViewById(R.id.failview).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	protected void showSucceedView(View view){
		try {
			view.findViewById(R.id.uploadview).setVisibility(View.GONE);
			view.findViewById(R.id.succeedview).setVisibility(View.VISIBLE);
			view.findViewById(R.id.failview).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	protected void showFailView(Integer imageRes,String failText,View view){
		showFailView(imageRes, failText, null, false,view);
	}

	/**
	 * Retry is offered only when `isFirst` is true and `onMutual` is not null.
	 */
	protected void showNoNetwork(OnMutual onMutual,final boolean isFirst,View view){
		showFailView(R.mipmap.img_no_network, "网络连接失败，等会再试试吧~", onMutual, isFirst,view);
	}

	protected void showFailView(Integer imageRes,String failText,final OnMutual onMutual, final boolean isFirst,View view){
		try {
			// Start type 1 is stored now; the retry reads the type again when tapped.
			asyncTask.setStartType(1);
			view.findViewById(R.id.uploadview).setVisibility(View.GONE);
			view.findViewById(R.id.succeedview).setVisibility(View.GONE);
			view.findViewById(R.id.failview).setVisibility(View.VISIBLE);
			view.findViewById(R.id.failtext01).setVisibility(View.GONE);
			if(imageRes!=null){

				((ImageView) view.findViewById(R.id.failimage)).setImageResource(imageRes);
			}
			if(failText!=null){
				((TextView) view.findViewById(R.id.failtext)).setText(failText);
			}
			if(isFirst && onMutual!=null){
				view.findViewById(R.id.failtext01).setVisibility(View.VISIBLE);
				view.findViewById(R.id.failtext01).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						asyncTask.startThread(asyncTask.getStartType(), onMutual);
					}
				});
			}else{
				// Without retry, `failtext01` stays hidden and any click handler on `failview` is
				// cleared.
				view.findViewById(R.id.failview).setOnClickListener(null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike `showFailView`, the retry label is always shown, with the given text, white text,
	 * background drawable and listener. A null listener leaves it with no click action.
	 */
	protected void showFailView1(Integer imageRes,String failText,final OnMutual onMutual, final boolean isFirst,View view,Integer background,String retryText,View.OnClickListener onClickListener){
		try {
			asyncTask.setStartType(1);
			view.findViewById(R.id.uploadview).setVisibility(View.GONE);
			view.findViewById(R.id.succeedview).setVisibility(View.GONE);
			view.findViewById(R.id.failview).setVisibility(View.VISIBLE);
			view.findViewById(R.id.failtext01).setVisibility(View.GONE);
			if(imageRes!=null){

				((ImageView) view.findViewById(R.id.failimage)).setImageResource(imageRes);
			}
			if(failText!=null){
				((TextView) view.findViewById(R.id.failtext)).setText(failText);
			}
			view.findViewById(R.id.failtext01).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.failtext01)).setText(retryText);
			((TextView) view.findViewById(R.id.failtext01)).setTextColor(Color.parseColor("#ffffff"));
			// `background` is unboxed here, so a null value throws. The catch swallows it, leaving
			// the label text set but no listener attached.
			view.findViewById(R.id.failtext01).setBackgroundResource(background);
			view.findViewById(R.id.failtext01).setOnClickListener(onClickListener);
		} catch (Exception e) {
		}
	}
}
