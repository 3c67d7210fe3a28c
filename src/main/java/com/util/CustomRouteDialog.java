/*
 * Shows a modal progress dialog while a route is calculated, then acts on the router's result. The
 * two-argument constructor creates the static ProgressHandler and starts CheckRoutingThread, which
 * polls EnNavCore2Activity.GetRouterStatus every 10 ms and passes progress to that handler through
 * the static setProgress. When a value of exactly 100 arrives, the handler fills the bar,
 * schedules dismissal and orientation restore 700 ms later, and either reports failure through the
 * callback or switches the navigation screen to pedestrian, multi-route or normal route display.
 * The one-argument constructor builds the same view but creates no handler or polling thread.
 */
package com.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.config.Config;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.route.MultiRouteActivity;

public class CustomRouteDialog extends Dialog implements DialogInterface.OnShowListener{
	
	private Context mContext;
	private ImageView img_calculate;
    private TextView popup_title;
	private TextView tv_calculate;
	private ProgressBar mProgressBar;
	private EnNavCore2Activity navcore;
	private EnNavCore2Activity.OnRoutingCallback callback;

	/**
	 * Shared by every instance: each two-argument constructor replaces it, so setProgress reaches
	 * the ProgressHandler of the most recently built routing dialog.
	 */
	public static Handler handler;

	
	public ProgressBar getProgressBar(){
		return mProgressBar;
	}
	
	/**
	 * Returning false for Back leaves the event unconsumed and skips super, so the dialog is not
	 * cancelled while the bar is below 100. Because initRouteDialog starts the bar at 100, Back
	 * still works until the polling thread reports a first value between 1 and 99. Other keys, and
	 * Back once progress is back at 100, get normal Dialog handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is blocked while routing is still in progress
			if (keyCode == KeyEvent.KEYCODE_BACK && mProgressBar.getProgress() != 100) { 
				return false;
	        }
		}
		return super.onKeyDown(keyCode, event);
	}

	public CustomRouteDialog (Context context, EnNavCore2Activity.OnRoutingCallback callback){
		super(context);
		mContext = context;
		this.callback = callback;
		initRouteDialog();
	}

	public CustomRouteDialog (Context context){
		super(context);
		mContext = context;
		initRemoteRouteDialog();
	}

	private void initRouteDialog(){
		// Window features have to be requested before content is set; Android throws if
		// setContentView has already run.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_route_dialog);
		
		initBackground();
		
		img_calculate = (ImageView)findViewById(R.id.img_calculate);
		// The layout's background for this view has to be an Animatable drawable, such as an
		// AnimationDrawable, or this cast throws ClassCastException.
		Animatable frameAnimation =
                (Animatable) img_calculate.getBackground();
		frameAnimation.start();

		popup_title = (TextView)findViewById(R.id.popup_title);
		tv_calculate = (TextView)findViewById(R.id.tv_calculate);
		String mContent = mContext.getResources().getString(R.string.CALCULATING) + "\n" + mContext.getResources().getString(R.string.WAITMOMENT);
		popup_title.setText(R.string.CALCULATING);
		
		tv_calculate.setText(mContent);

		mProgressBar = (ProgressBar)findViewById(R.id.popup_progress_bar);
		// Starting at 100 means Back is allowed until real progress arrives; see onKeyDown.
		mProgressBar.setProgress(100);
		
		// Handler() binds to the Looper of the thread running this constructor, so handleMessage
		// and onFinish run on that thread, not on the polling thread.
		handler = new ProgressHandler();
		setOnShowListener(this);
		
        // The dual-mode lock is sent only when the link reports a nonzero value, dual mode is on
        // and phone-lock mode is off; isLockCheck records that the lock was sent.
        if(EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode && !EnNavCore2Activity.isPhoneLockMode){
        	EnNavCore2Activity.isLockCheck = true;
        	EnNavCore2Activity.sendDualModeLock(true);
        }
        
        // The thread starts before show() is called, so progress messages can reach the handler
        // before the dialog is visible.
        new CheckRoutingThread().start();
	}
	
	private void initRemoteRouteDialog() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_route_dialog);
		
		initBackground();
		
		img_calculate = (ImageView)findViewById(R.id.img_calculate);
		Animatable frameAnimation =
                (Animatable) img_calculate.getBackground();
		frameAnimation.start();

		popup_title = (TextView)findViewById(R.id.popup_title);
		tv_calculate = (TextView)findViewById(R.id.tv_calculate);
		String mContent = mContext.getResources().getString(R.string.CALCULATING) + "\n" + mContext.getResources().getString(R.string.WAITMOMENT);
		popup_title.setText(R.string.CALCULATING);
		tv_calculate.setText(mContent);

		mProgressBar = (ProgressBar)findViewById(R.id.popup_progress_bar);
		
		setOnShowListener(this);
	}

	/**
	 * Writes the window's current width and height back as its layout, and a ColorDrawable of 0
	 * (fully transparent) lets only the layout's own views be drawn.
	 */
	private void initBackground(){
		Window mWindow =  getWindow();
		int LinearLayoutHeight = getWindow().getAttributes().height;
		int LinearLayoutWidth = getWindow().getAttributes().width;
		mWindow.setLayout (LinearLayoutWidth, LinearLayoutHeight);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		// Cached in a field, although onFinish looks the activity up again into a local.
		navcore = GlobalVariable.getInstance(mContext).navCoreActivity;
	}

	@Override
	public void onShow(DialogInterface arg0) {
		// Orientation stays locked while the dialog is shown and is unlocked by the delayed
		// runnable in onFinish. mContext has to be an EnActivity or the cast throws.
		if(this.isShowing()){
			OrientationControl.fixOrientation((EnActivity)mContext);
		}
	}

	public class ProgressHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Reads the key written by setProgress; a message without it yields 0.
			int total = msg.getData().getInt("total");


			mProgressBar.setProgress(total);
			// Only exactly 100 finishes. The polling thread forwards only 1 to 99 during the loop
			// and a single 100 after it, so onFinish runs once per polling run.
			if (total == 100) {
				onFinish();
			}
		}

		public void onFinish(){
			
			// Orientation is always restored after 700 ms, but the dialog is dismissed only when
			// it was built on an EnNavCore2Activity.
			Handler hd = new Handler();
			hd.postDelayed(new Runnable(){ 
				@Override
				public void run(){
					OrientationControl.restoreOrientation((EnActivity)mContext);
					
					if(mContext instanceof EnNavCore2Activity)
					{
						dismiss();
					}
				}
            },700); 
			
			EnNavCore2Activity navcore = GlobalVariable.getInstance(mContext).navCoreActivity;
			Config config = navcore.GetConfig();

			// On a failed result: clear all routes unless a reroute is running, release the
			// dual-mode lock if phone-lock mode is on, hand the failure dialog to the callback,
			// and stop without changing the layout.
			if(!navcore.checkRoutingResult(mContext, callback))
			{

				if(!EnNavCore2Activity.m_isRerouting){
					navcore.ClearRouteAll();
				}
				
				if(EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode && EnNavCore2Activity.isPhoneLockMode){
					EnNavCore2Activity.isLockCheck = false;
					EnNavCore2Activity.sendDualModeLock(false);
				}
				
				callback.onCreateRoutingFailedDialog(navcore.onFindRouteFail(mContext));
				return;
			}
			
			navcore.broPoint.setVisibility(View.GONE);
			
			if(EnNavCore2Activity.m_nCurrentMapMode != 4)
			{	
				navcore.setMapViewButtonsDisable();
			}
			
			// In map mode 30 the search mode is closed and its manager dropped; SystemClock.sleep
			// then holds this handler's thread for 500 ms before callback.onFinish.
			if (EnNavCore2Activity.m_nCurrentMapMode == 30) {			
	        	if (navcore.mapSearchManager != null) {
	        		navcore.mapSearchManager.closeSearchMode();
	        		navcore.mapSearchManager = null;
	            }
				SystemClock.sleep(500);
			}

			// The callback's return value gates everything below; false stops after broPoint is
			// hidden and the map buttons are set.
			if(callback.onFinish(navcore)){
				
				if(EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode && EnNavCore2Activity.isPhoneLockMode){
					EnNavCore2Activity.isLockCheck = false;
					EnNavCore2Activity.sendDualModeLock(false);
				}
				
				// Three outcomes: pedestrian mode sets layout 7, and multi-route display opens
				// MultiRouteActivity only when config.ISMULTIROUTE is on, multiple routes exist,
				// and either the link reports 0 or dual mode is on. Otherwise layout 3 is set. The
				// two layout branches bring EnNavCore2Activity forward with SINGLE_TOP plus
				// CLEAR_TOP.
				if(EnNavCore2Activity.IsPedestrianMode() != 0)
				{
					navcore.changeLayout(7);
					Intent i = new Intent(mContext, EnNavCore2Activity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(i);
				}
	            else if(config.ISMULTIROUTE && EnNavCore2Activity.isMultiRouteExist() != 0
	            		&& (EnNavCore2Activity.isNavLinkConnected() == 0 
	            			|| (EnNavCore2Activity.isNavLinkConnected()!= 0 && EnNavCore2Activity.isDualMode)))
				{
					navcore.isMultiRouteBoundary = true;
					Intent intent = new Intent(mContext, MultiRouteActivity.class);
					// prevMode carries the map mode active when routing finished.
					intent.putExtra("prevMode", EnNavCore2Activity.m_nCurrentMapMode);
					mContext.startActivity(intent);
					navcore.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
	            else
				{
					navcore.changeLayout(3);
					Intent i = new Intent(mContext, EnNavCore2Activity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(i);
				}
			}
		}
	}
	
	// Polls the router until it reports completion and forwards the progress to the handler
	public class CheckRoutingThread extends Thread{

		@Override
		public void run() {
			// Status 2 ends polling. Values of 0 or less and 100 or more read inside the loop are
			// dropped, so 100 is posted only once, after the loop. An interrupt is logged and
			// polling continues.
			while(EnNavCore2Activity.GetRouterStatus() != 2)
			{
				int tcp_GetProgress = EnNavCore2Activity.GetProgressStatus();

				
				if (tcp_GetProgress > 0 && tcp_GetProgress < 100) {
					setProgress(tcp_GetProgress);
				}
				
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					LogUtil.logException("" + e);
				}
			}
			setProgress(100);
		}
	}
	
	/**
	 * Static, so any thread can call it; it reads the static handler at call time and sends one
	 * message whose bundle holds the value under "total".
	 */
	public static void setProgress(final int totalPercent){
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("total", totalPercent);
		message.setData(data);
		handler.sendMessage(message);
	}
}
