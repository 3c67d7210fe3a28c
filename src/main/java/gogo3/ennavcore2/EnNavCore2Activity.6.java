package gogo3.ennavcore2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.config.Config;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.PreferenceUtil;
import com.util.StringUtil;
import gogo3.definitions.Resource;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.route.PathIndex;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.view.VehicleSettingView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Static flags and fields are shared by every instance and keep their values across activity
 * recreation in the same process, so the intro flow runs once per process.
 */
public class EnNavCore2Activity extends AbstractSettingsActivity implements
		View.OnTouchListener, View.OnKeyListener {

	public static boolean mShowDialogIsTried = false;
	public static boolean mIntroDismissed = false;
	public static boolean mMgrIsReady = false;

	public static int m_nCurrentMapMode = -1;
	public static int DOWNLOAD_LOGIN_STEP_PROGRESS = 100;
	public static String schemeAddress = null;
	public static int trialRemain = -1;
	public TextView text_introtop = null;
	public TextView text_introbodytop = null;
	public TextView text_introcheck = null;
	public CheckBox chk_caution = null;
	public Button btn_caution_ok = null;

	public EditText inputMapSearch;
	public String strContactName;
	public MapSearchProcess mapSearchManager;

	private boolean mLocaleIsApplied;

	public RelativeLayout caution_bg = null;
	public View caution_layout = null;

	public RelativeLayout myVehicleLayout = null;
	public RelativeLayout blackPanel_layout = null;
	boolean isEnteredMyVehicleSetting = false;

	public ViewGroup titlebarlayout;


	public boolean WARN_CHECKED = true;
	public boolean WARN_UNCHECKED = false;

	private boolean isSkiped = false;
	public boolean needShowFeedback = false;

	boolean needDialog[] = null;
	public DownloadProcessStatus downloadStatusManager = null;

	/**
	 * A null path, or one that checkPathAvailable rejects, only shows dialog 45. Otherwise the
	 * path is saved, and the link setup runs before the download and login process starts.
	 */
	public void savePathAndStartProcess(String path) {
		if (path == null) {
			showDialog(45);
			downloadStatusManager = GetDownloadStatus();
		} else {
			DeviceMemoryManager.saveMemoryPath(this, path);
			
			if (checkPathAvailable()) {
				File nomediafile;
				if(Build.VERSION.SDK_INT < 9){
					nomediafile = new File(path, ".nomedia");
				}else{
					nomediafile = new File(path, ".nomedia");
				}
				// Android's media scanner skips folders that hold a .nomedia file. A failure to
				// create it is logged and the download still goes ahead.
				if (!nomediafile.exists())
					try {
						nomediafile.createNewFile();
					} catch (IOException e) {
						LogUtil.logException(e);
					}
				downloadStatusManager = GetDownloadStatus();
				// Download state 0 stores flag 40. The saved progress step defaults to 100 when no
				// value is stored.
				if (downloadStatusManager.DOWNLOADSTATUS == 0) {
					saveDownloadFlag(this, 40);
				}
				
				DOWNLOAD_LOGIN_STEP_PROGRESS = PreferenceUtil.getIntPreference(this, "DOWNLOAD_PROGRESS", 100);
				
				InitNavCoreFunctionLink();
					
				executeDownloadAndLoginProcess();
			} else {
				downloadStatusManager = GetDownloadStatus();
				showDialog(45);
			}
		}
	}

	public void showIntroDialog() {
		LogUtil.logMethod(">>>");
		// Seven slots are needed because checkDialogAfterIntro writes indices 1 to 6 without
		// allocating the array, so this method must run first.
		if (needDialog == null) {
			needDialog = new boolean[7];
		}

		needDialog[0] = false;

		Config mConfig = GetConfig();
		if (mConfig == null) {
			mConfig = new Config(this);
			mConfig = mConfig.loadConfig(this);
		}

		downloadStatusManager = GetDownloadStatus();
		// The caution screen appears only in download state 990 and only while the warning has not
		// been accepted. The caution_layout check stops a second copy while one is already open.
		if (downloadStatusManager.DOWNLOADSTATUS == 990) {
			if (!mConfig.WARN_CHECKED) {
				if (caution_layout == null) {
					showCautionDialog();
				}
			}
		}

	}

	public int getIntroImageID() {
		boolean isPortrait = OrientationControl.isPortrait(this);
		// Orientation is fixed while the image is chosen and restored right after, so the portrait
		// or landscape choice stays consistent.
		OrientationControl.fixOrientation(this);
		int imageId = isPortrait ? R.drawable.bg_intro_h : R.drawable.bg_intro_w;
		OrientationControl.restoreOrientation(this);
		return imageId;
	}

	public void checkDialogAfterIntro() {
		LogUtil.logMethod(">>>");
		Config mConfig = GetConfig();
		// This runs at most once per process, and only after the manager is ready and the locale
		// is applied. Each slot marks one pending dialog that showDialogAfterIntro handles later.
		if (mMgrIsReady && mLocaleIsApplied && mShowDialogIsTried == false) {
			boolean bGPSState = GetLocationMgr().isLocationAvaliable();
			needDialog[1] = !bGPSState;

			if (Resource.TARGET_APP == 6) {
				needDialog[2] = false;
			} else {
				needDialog[2] = (mConfig.GPS_DATA_SEND_ALLOWED == 0) ? true : false;
			}

			needDialog[3] = false;

			needDialog[4] = needShowFeedback;

			try {
				PathIndex mPathIndex = PathIndex.loadPathIndex(this);
				if (mPathIndex != null) {
					needDialog[5] = mPathIndex.m_bSetDest;
				} else {
					needDialog[5] = false;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				needDialog[5] = false;
			}

			trialRemain = checkTrialDate(this);
			Config whichconfig = GetConfig();
			if (trialRemain == -1) {
				needDialog[6] = false;
			} else if (trialRemain == 5 || !whichconfig.TRIAL_CHECKED) {
				needDialog[6] = true;
				// Expired: suppress the other intro dialogs
				if (trialRemain == 5) {
					needDialog[1] = false;
					needDialog[3] = false;
					needDialog[4] = false;
					needDialog[5] = false;
				}
			}
			mShowDialogIsTried = true;
		}
	}

	public void showDialogAfterIntro() {

		LogUtil.logMethod(">>>");
		Config mConfig = GetConfig();

		if (needDialog == null) {
			return;
		}

		// Dialogs 30, 31 and 140 are checked in this order and win over the queued slots, and each
		// clears the route first. Each call shows at most one dialog and returns, so later slots
		// wait for the next call.
		if (mIntroDismissed) {

			 if (mConfig.REMAINDATECHECK == true &&
			 mConfig.EXPIRED_CHECKBOX_CHECK == false &&
			 (mConfig.USERTYPE.equals("0") || mConfig.USERTYPE.equals("1"))) {
				ClearRouteAll(); // Route clear!
				showDialog(30);

			} else if (mConfig.REMAINDATECHECK == false	&& mConfig.MAP_VERSION_UPDATE_CHECK && StringUtil.isNetworkConnectedWithSignalStrength(this)) {
				ClearRouteAll();
				showDialog(31);
			}
			else if (!mConfig.PURCHASE_TOKEN.equals("") && StringUtil.isNetworkConnectedWithSignalStrength(this)) {
				ClearRouteAll();
				showDialog(140);

			} else {

				if (needDialog.length > 0) {

					if (needDialog[0] == true) {
						needDialog[0] = false;
					}

					if (needDialog[1]) {
						needDialog[1] = false;
						showDialog(20);
						return;
					}

					// A pending trial slot is cleared and ends this call without opening any
					// dialog here.
					if (needDialog[6]) {
						needDialog[6] = false;
						return;
					}
					needDialog[2] = false;
					if (needDialog[3]) {
						needDialog[3] = false;
					}

					if (needDialog[5]) {// It should have the lowest priority
										// for showing
						needDialog[5] = false;
						showLastDestDialog();
						return;
					}
					setUKPostalCodePointsActivation(0);
					// proceed with scheme
					if (schemeAddress != null) {
						// A pending scheme address switches to map mode 30 and starts a keyword
						// search that is not saved to history.
						if (m_nCurrentMapMode != 30)
							changeLayout(30);

						inputMapSearch.setText(schemeAddress);
						mapSearchManager.needKeywordSave = false;
						strContactName = null;
						mapSearchManager.startKeywordSearch(schemeAddress);
					}
				}
			}
		}
	}

	public void showTrialDialog() {
		
		Bundle bundle = new Bundle();
		bundle.putInt("remain", trialRemain);
		showDialog(77, bundle);
	}

	public void showCautionDialog() {
		setTitleBarVisibility(View.GONE);
		if (OrientationControl.isPortrait(this)) {
			caution_layout = findViewById(R.id.caution_layout_port);
		} else {
			caution_layout = findViewById(R.id.caution_layout_land);
		}
		caution_bg = (RelativeLayout)caution_layout.findViewById(R.id.caution_bg);
		// Swallow touches so they do not reach the views behind the dialog
		caution_bg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		text_introtop = (TextView)caution_layout.findViewById(R.id.text_introtop);
		caution_layout.setVisibility(View.VISIBLE);
		text_introbodytop = (TextView)caution_layout.findViewById(R.id.text_introbodytop);
		text_introcheck = (TextView)caution_layout.findViewById(R.id.text_introcheck);
		chk_caution = (CheckBox)caution_layout.findViewById(R.id.check_caution);
		Config KeepCheckBoxConfig = GetConfig();
		if (KeepCheckBoxConfig.WARN_CHECKED == true) {
			chk_caution.setChecked(true);
		} else {
			chk_caution.setChecked(false);
		}
		chk_caution.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				isSkiped = b;
			}
		});

		btn_caution_ok = (Button)caution_layout.findViewById(R.id.btn_caution_ok);
		// The choice is written to the config in memory only. The save happens later in
		// dismissCautionDialog.
		btn_caution_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Config mConfig = GetConfig();
				if (isSkiped == true) {
					mConfig.WARN_CHECKED = WARN_CHECKED;
				} else {
					mConfig.WARN_CHECKED = WARN_UNCHECKED;
				}
				dismissCautionDialog();
			}
		});

		text_introtop.setText(R.string.CAUTIONMSG);
		text_introbodytop.setText(R.string.GMDISCLAIMERMSG);
		text_introcheck.setText(R.string.DONOTSHOWAGAIN);
		btn_caution_ok.setText(R.string.OK);

	}

	public void showMyVehicleDialog() {
		if(blackPanel_layout ==null){
			blackPanel_layout = (RelativeLayout) findViewById(R.id.blackPanel_layout);
		}
		// This only opens while the black panel is hidden. Views from an earlier opening are
		// removed first so a second inflate does not stack on them.
		if(blackPanel_layout.getVisibility() != View.VISIBLE) {
			isEnteredMyVehicleSetting = true;
			changeUIResultMode();
			setTitleBarText("My Vehicle");
			setLeftButtonVisibility(View.INVISIBLE);
			setRightButtonVisibility(View.INVISIBLE);

			if (myVehicleLayout != null) {
				myVehicleLayout.removeAllViews();
			}

			myVehicleLayout = (RelativeLayout) findViewById(R.id.my_vehicle_layout_vehicle);

			if (OrientationControl.isPortrait(this)) {
				getLayoutInflater().inflate(R.layout.basic_dialog_my_vehicle_port, myVehicleLayout);
				// Pointing caution_layout at this view lets dismissCautionDialog hide the vehicle
				// screen the same way it hides the caution screen.
				caution_layout = myVehicleLayout;
			} else {
				getLayoutInflater().inflate(R.layout.basic_dialog_my_vehicle_land, myVehicleLayout);
				caution_layout = myVehicleLayout;
			}

			myVehicleLayout.setVisibility(View.VISIBLE);

			final VehicleSettingView settingview = (VehicleSettingView) myVehicleLayout
					.findViewById(R.id.settingview);

			LinearLayout layout_bottom = (LinearLayout) myVehicleLayout
					.findViewById(R.id.layout_bottom);

			layout_bottom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Config mConfig = GetConfig();
					// NEXT_CHECKED makes dismissCautionDialog finish the intro instead of
					// reopening this screen. The CHANGE_CHECK_* fields take a snapshot of the
					// confirmed vehicle values.
					mConfig.NEXT_CHECKED = true;
					mConfig.CHANGE_CHECK_SELECTVEHICLE = mConfig.SELECTVEHICLE;
					mConfig.CHANGE_CHECK_VEHICLEWEIGHT = mConfig.VEHICLEWEIGHT;
					mConfig.CHANGE_CHECK_VEHICLELENGTHFT = mConfig.VEHICLELENGTHFT;
					mConfig.CHANGE_CHECK_VEHICLELENGTHIN = mConfig.VEHICLELENGTHIN;
					mConfig.CHANGE_CHECK_VEHICLEWIDTHFT = mConfig.VEHICLEWIDTHFT;
					mConfig.CHANGE_CHECK_VEHICLEWIDTHIN = mConfig.VEHICLEWIDTHIN;
					mConfig.CHANGE_CHECK_VEHICLEHEIGHTFT = mConfig.VEHICLEHEIGHTFT;
					mConfig.CHANGE_CHECK_VEHICLEHEIGHTIN = mConfig.VEHICLEHEIGHTIN;

					mConfig.saveConfig(EnNavCore2Activity.this);

					setLeftButtonVisibility(View.VISIBLE);
					setRightButtonVisibility(View.VISIBLE);

					setTitleBarVisibility(View.GONE);

					dismissCautionDialog();

					titlebarlayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void dismissCautionDialog() {
		Config mConfig = GetConfig();

        // Nothing happens when no dialog layout is set.
        if(caution_layout!=null) {
            if (caution_layout.getVisibility() == View.VISIBLE) {
                caution_layout.setVisibility(View.GONE);
                chk_caution = null;
                btn_caution_ok = null;

                caution_layout = null;
            }
            if (!mConfig.NEXT_CHECKED) {
                // Vehicle not confirmed yet: reset to defaults and ask again
                mConfig.SELECTVEHICLE = 0;
                mConfig.VEHICLEWEIGHT = 11030;
                mConfig.VEHICLELENGTHFT = 24;
                mConfig.VEHICLELENGTHIN = 8;
                mConfig.VEHICLEWIDTHFT = 7;
                mConfig.VEHICLEWIDTHIN = 6;
                mConfig.VEHICLEHEIGHTFT = 11;
                mConfig.VEHICLEHEIGHTIN = 7;

			mConfig.WEIGHT_FIRST_CHECK = false;
			mConfig.LENGTH_FIRST_CHECK = false;
			mConfig.WIDTH_FIRST_CHECK = false;
			mConfig.HEIGHT_FIRST_CHECK = false;

                mConfig.saveConfig(this);

                showMyVehicleDialog();
            } else {
                // mIntroDismissed must be set before showDialogAfterIntro, which does nothing
                // while it is false.
                mIntroDismissed = true;

                mConfig.saveConfig(this);
                // Restore orientation
                OrientationControl.restoreOrientation(this);
                showDialogAfterIntro();
            }
        }
	}

	public static Intent getApplicationLaunchIntent(Context context) {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(context.getPackageName(),
				EnNavCore2Activity.class.getName()));
		intent.setSourceBounds(null);
		// RESET_TASK_IF_NEEDED with NEW_TASK brings an existing task forward, the same as a
		// launcher tap.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		return intent;
	}

	public static boolean checkExpired(Context context) {
		boolean bRet = false;
		Date date = Calendar.getInstance(Locale.KOREA).getTime();

		TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss",
				Locale.KOREA);
		sdf.setTimeZone(tz);

		Date dateExpired = null;
		String strExpiredDate = PreferenceUtil.getStringPreference(context,
				"EXPIRED_DATE", "");

		// An empty or unparseable expiry date counts as expired, while "n/a" never expires. Both
		// dates are compared as instants, and the format is read in Asia/Seoul time.
		if (strExpiredDate == null || strExpiredDate.length() <= 0) {
			return true;
		}

		if (strExpiredDate.equals("n/a")) {
			return false;
		}

		try {
			dateExpired = sdf.parse(strExpiredDate);
		} catch (ParseException e) {
			LogUtil.logException(e);
		}

		if (dateExpired == null) {
			return true;
		}

		if (date.getTime() > dateExpired.getTime()) {
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Returns 0 to 4 on the day 30, 20, 7, 3 or 1 day(s) before the expiry date,
	 * 5 once the expiry date is reached, and -1 otherwise.
	 * @param context
	 * @return
	 */
	public int checkTrialDate(Context context) {

		int msg = -1;
		Date today = null;
		Date date = null;
		Date date30days = null;
		Date date20days = null;
		Date date7days = null;
		Date date3days = null;
		Date date1days = null;

		String strExpiredDate = PreferenceUtil.getStringPreference(this,
				"EXPIRED_DATE", "");

		// An empty date or "n/a" gives -1, so no trial reminder is shown.
		if (strExpiredDate == null || strExpiredDate.length() <= 0) {
			return msg;
		}

		if (strExpiredDate.equals("n/a")) {
			return msg;
		}

		// today
		GregorianCalendar cal = new GregorianCalendar(Locale.US);
		today = cal.getTime();

		// expiry date
		SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
		try {
			date = transFormat.parse(strExpiredDate);
		} catch (ParseException e) {
			LogUtil.logException(e);
		}
		// 1728000000 : 20 days, 864000000 : 10 days, 604800000 : 7 days,
		// 259200000 : 3 days, 86400000 : 1 day
		date20days = new Date(date.getTime() - 1728000000L);
		// date30days is the expiry minus 1728000000 ms and then 864000000 ms. That is 2592000000
		// ms in total, or 30 days before expiry.
		date30days = new Date(date20days.getTime() - 864000000L);
		date7days = new Date(date.getTime() - 604800000L);
		date3days = new Date(date.getTime() - 259200000L);
		date1days = new Date(date.getTime() - 86400000L);

		// Checks run from the earliest reminder to the latest, and the first match wins.
		long calDateDaysToday = today.getTime();

		// whole days passed since each reminder date
		long calDateDaysBevore30 = calDateDaysToday - date30days.getTime();
		// Integer division truncates toward zero, so a check matches whenever today is within one
		// day on either side of the reminder moment. For example, 20 hours after it gives 72000000
		// / 86400000 = 0, a match. 30 hours before it gives -108000000 / 86400000 = -1, no match.
		calDateDaysBevore30 = calDateDaysBevore30 / (86400000L);
		if (calDateDaysBevore30 == 0) {
			msg = 0;
			return msg;
		}

		long calDateDaysBevore20 = calDateDaysToday - date20days.getTime();
		calDateDaysBevore20 = calDateDaysBevore20 / (86400000L);
		if (calDateDaysBevore20 == 0) {
			msg = 1;
			return msg;
		}

		long calDateDaysBevore7 = calDateDaysToday - date7days.getTime();
		calDateDaysBevore7 = calDateDaysBevore7 / (86400000L);
		if (calDateDaysBevore7 == 0) {
			msg = 2;
			return msg;
		}

		long calDateDaysBevore3 = calDateDaysToday - date3days.getTime();
		calDateDaysBevore3 = calDateDaysBevore3 / (86400000L);
		if (calDateDaysBevore3 == 0) {
			msg = 3;
			return msg;
		}
		long calDateDaysBevore1 = calDateDaysToday - date1days.getTime();
		calDateDaysBevore1 = calDateDaysBevore1 / (86400000L);
		if (calDateDaysBevore1 == 0) {
			msg = 4;
			return msg;
		}
		
		// days passed since the expiry date
		long calDateDaysExpired = calDateDaysToday - date.getTime();
		calDateDaysExpired = calDateDaysExpired / 86400000L;

		// In the last day before expiry the 1-day check has already returned 4, so 5 is returned
		// only from the expiry moment on.
		if (calDateDaysExpired >= 0) {
			msg = 5;
		}

		return msg;
	}

	public static boolean checkGuestUser(Context ctx) {

		boolean bRet = true;

		String strExpiredDate = PreferenceUtil.getStringPreference(ctx,"EXPIRED_DATE", "");

		// Only "n/a" marks a user as not a guest. An empty or missing date counts as a guest.
		if (strExpiredDate.equals("n/a")) {
			bRet = false;
		}

		return bRet;
	}

	private void showBTAlert() {
		String version = Build.VERSION.RELEASE;
		String manufacturer = Build.MANUFACTURER;
		ArrayList<String> versionArray = new ArrayList<String>();
		int index = 0;

		StringTokenizer tokenizer = new StringTokenizer(version, ".");

		while (tokenizer.hasMoreElements()) {
			versionArray.add(index, tokenizer.nextToken());
			index++;
		}

		// Dialog 25 appears only on devices whose manufacturer string is exactly "samsung" and
		// when the link state is 40.
		if (isLowVersion(versionArray) && manufacturer.equals("samsung")
                && getNavLinkConnected() == 40) {
			showDialog(25);
		}
	}

	private boolean isLowVersion(ArrayList<String> versionArray) {
		boolean isLower = false;

		// This returns true when the major version is at least 4 and the minor is at least 2. For
		// example, "4.4" gives true, while "4.1.2" and "5.0" give false. A single numeric part of
		// 4 or more gives true, and any non-numeric part gives false.
		if (versionArray.size() > 1) {
			if (isNumeric(versionArray.get(0)) && isNumeric(versionArray.get(1))) {
				if (Integer.valueOf(versionArray.get(0)) < 4 || Integer.valueOf(versionArray.get(1)) < 2) {
					isLower = false;
				} else {
					isLower = true;
				}
			} else {
				isLower = false;
			}
		} else {

			if (isNumeric(versionArray.get(0))) {
				if (Integer.valueOf(versionArray.get(0)) < 4) {
					isLower = false;
				} else {
					isLower = true;
				}
			} else {
				isLower = false;
			}
		}

		return isLower;
	}

	private static boolean isNumeric(String str) {
		// This accepts an optional sign, digits and an optional decimal part. Tokens here never
		// contain a dot, so a match can be passed to Integer.valueOf.
		return str.matches("[-+]?\\d*\\.?\\d+");
	}

	public void finishApp() {
			// 0xFF000101 is sent only in link states 50, 52 and 54. The buffer is unlocked even
			// when the write could not start, and the write is finished only after a start that
			// returned 0.
			if (mMgrIsReady
					&& ((getNavLinkConnected() == 50)
							|| (getNavLinkConnected() == 54) || (getNavLinkConnected() == 52))) {
				lockNavLinkBuffer();
				{
					if (0 == start2WriteNavLinkBuffer(0, 0xFF000101))
						finish2WriteNavLinkBuffer();
				}
				unlockNavLinkBuffer();
			}
			OrientationControl.restoreOrientation(this);
			
			finishAllActivity();
			
			moveTaskToBack(true);
			finish();
		
	}
}
