/*
 * Shows a feedback prompt in one of four modes and routes the user's answer. In the auto or
 * settings mode, the first button reopens the flow in its matching thank-you mode through the
 * navigation activity; in a thank-you mode, it opens the store listing. The problem button opens
 * an email chooser with a device report. The negative button records in Config that feedback was
 * handled. dialogSelect, fixed at construction, drives both the texts and buttons initDialogViews
 * shows and what btnLoveIt does, and initDialogViews runs again on rotation to resize the window.
 */
package com.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.config.Config;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

public class FeedbackDialog extends Dialog {
	public Context pContext;
	
	private String		TEXT_OS		= " Android ";
	private String		TEXT_DIVIDER	= " : ";
	private String		TEXT_SPACE	= " ";
	
	public static final int FLAG_AUTO = 0;
	public static final int FLAG_SETTING = 1;
	public static final int FLAG_AUTO_LOVEIT = 2;
	public static final int FLAG_SETTING_LOVEIT = 3;
	/**
	 * One of the four FLAG_ values; any other value leaves the layout's default texts and
	 * visibility.
	 */
	public int dialogSelect = 0; // default value
	
	public TextView tvDialogBody, tvDialogSubBody;
	public Button btLoveIt, btHadProblem, btPositive, btNegative;
	
	
	public FeedbackDialog(Context context, int select) {
		super(context);
		pContext = context;
		dialogSelect = select;
		// The no-title feature has to be requested before initDialogViews sets the content view,
		// because the platform rejects feature requests once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initDialogViews();
	}
	
	public void initDialogViews(){
		setContentView(R.layout.basic_dialog_feedback);
		
		Window window = getWindow();
        // Transparent background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
        int h;
        int w;
        // Portrait height is getDisplayHeightDiv(…, 10) times 6, with content width. Landscape
        // uses that value times 8 for height and getDisplayWidthDiv(…, 10) times 5 for width. Both
        // casts require pContext to be an Activity.
        if(OrientationControl.isPortrait((Activity)pContext)){
        	h = StringUtil.getDisplayHeightDiv((Activity)pContext, 10) * 6;
        	w = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        else{
        	h = StringUtil.getDisplayHeightDiv((Activity)pContext, 10) * 8;
        	w = StringUtil.getDisplayWidthDiv((Activity)pContext, 10) * 5;
        }
        window.setLayout(w, h);
        
        tvDialogBody = (TextView)findViewById(R.id.tvDialogBody);
        tvDialogSubBody = (TextView)findViewById(R.id.tvDialogSubBody); //Rating Dialog Only
        btLoveIt = (Button)findViewById(R.id.btLoveIt);
        btHadProblem = (Button)findViewById(R.id.btHadProblem);
        btPositive = (Button)findViewById(R.id.btPositive);
        btNegative = (Button)findViewById(R.id.btNegative);
        
        // Every mode shares the same listener fields and differs only in text and visibility;
        // behaviour branches on dialogSelect at click time.
        btLoveIt.setOnClickListener(btnLoveIt);
        btHadProblem.setOnClickListener(btnHadProblem);
        btPositive.setOnClickListener(btnPositive);
        btNegative.setOnClickListener(btnNegative);
        
        // FLAG_AUTO and FLAG_SETTING differ only in the positive text and whether the negative
        // button shows. Both LOVEIT modes hide the problem button and show the sub-body text.
        switch(dialogSelect){
        case FLAG_AUTO:
        	tvDialogBody.setText(pContext.getString(R.string.TELLUSBRINGO));
        	tvDialogSubBody.setVisibility(View.GONE);
        	btLoveIt.setText(pContext.getString(R.string.ILOVEIT));
        	btLoveIt.setVisibility(View.VISIBLE);
        	btHadProblem.setText(pContext.getString(R.string.IHADPROBLEM));
        	btPositive.setText(pContext.getString(R.string.MAYBELATER));
        	btNegative.setVisibility(View.VISIBLE);
        	btNegative.setText(pContext.getString(R.string.NOTHANKS));
        	break;
        case FLAG_SETTING:
        	tvDialogBody.setText(pContext.getString(R.string.TELLUSBRINGO));
        	tvDialogSubBody.setVisibility(View.GONE);
        	btLoveIt.setText(pContext.getString(R.string.ILOVEIT));
        	btLoveIt.setVisibility(View.VISIBLE);
        	btHadProblem.setText(pContext.getString(R.string.IHADPROBLEM));
        	btPositive.setText(pContext.getString(R.string.CANCEL));
        	btNegative.setVisibility(View.GONE);
        	break;
        case FLAG_AUTO_LOVEIT:
        	tvDialogBody.setText(pContext.getString(R.string.THANKYOUREVIEW));
        	tvDialogSubBody.setText(pContext.getString(R.string.FIVESTARGOOGLE));
        	tvDialogSubBody.setVisibility(View.VISIBLE);
        	btHadProblem.setVisibility(View.GONE);
        	btLoveIt.setVisibility(View.VISIBLE);
        	btLoveIt.setText(pContext.getString(R.string.YESGOTOGOOGLE));
        	btPositive.setText(pContext.getString(R.string.MAYBELATER));
        	btNegative.setVisibility(View.VISIBLE);
        	btNegative.setText(pContext.getString(R.string.NOTHANKS));
        	break;
        case FLAG_SETTING_LOVEIT:
        	tvDialogBody.setText(pContext.getString(R.string.THANKYOUREVIEW));
        	tvDialogSubBody.setText(pContext.getString(R.string.FIVESTARGOOGLE));
        	tvDialogSubBody.setVisibility(View.VISIBLE);
        	btLoveIt.setText(pContext.getString(R.string.YESGOTOGOOGLE));
        	btHadProblem.setVisibility(View.GONE);
        	btPositive.setText(pContext.getString(R.string.CANCEL));
        	btNegative.setVisibility(View.GONE);
        	break;
        default: break;
        }
	}
	
	public View.OnClickListener btnLoveIt = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			// The dialog closes first, and the follow-up runs 500 ms later on the navigation
			// activity's uiControlHandler, so that activity must already be set in GlobalVariable.
			dismiss();
			
			final EnNavCore2Activity sActivity = GlobalVariable.getInstance(pContext).navCoreActivity;
			sActivity.uiControlHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					int type = 0;
					// In a thank-you mode this opens the store page for this package through a
					// market URI. Otherwise it asks the activity to show dialog 76 with a "type"
					// extra: FLAG_AUTO (0) becomes FLAG_AUTO_LOVEIT (2), and FLAG_SETTING (1)
					// becomes FLAG_SETTING_LOVEIT (3).
					if (dialogSelect == FLAG_AUTO_LOVEIT || dialogSelect == FLAG_SETTING_LOVEIT) {
						 // Go to Google Play Store
						Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
						marketLaunch.setData(Uri.parse("market://details?id=" + pContext.getPackageName()));
						pContext.startActivity(marketLaunch);
					} else {
						if (dialogSelect == FLAG_AUTO) {
							type = FLAG_AUTO_LOVEIT;
						} else if (dialogSelect == FLAG_SETTING) {
							type = FLAG_SETTING_LOVEIT;
						}
						Bundle b = new Bundle();
						b.putInt("type", type);
						sActivity.showDialog(76, b);
					}
					
					
					
				}
			}, 500);
			
		}
	};
	
	public View.OnClickListener btnHadProblem = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Go to EmailClient
			Intent sActionIntent = new Intent(Intent.ACTION_SEND);
			// The dialog stays open while the chooser is shown; the body is built by makeEmailBody
			// at click time.
			sActionIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"help@vendor.example"});
			sActionIntent.putExtra(Intent.EXTRA_SUBJECT, pContext.getString(R.string.SENDFEEDBACKTITLE));
			sActionIntent.putExtra(Intent.EXTRA_TEXT, makeEmailBody());
			sActionIntent.setType("plain/text");
			pContext.startActivity(Intent.createChooser(sActionIntent, "Choose Email Client"));
		}
	};
	
	public View.OnClickListener btnPositive = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Closes without touching Config, unlike btnNegative.
			cancel();
		}
	};
	
	public View.OnClickListener btnNegative = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Marks feedback as handled and saves it before closing; pContext must be an
			// EnActivity for the cast.
			Config config = ((EnActivity)pContext).GetConfig();
			config.FEEDBACK_CHECKED = true;
			config.saveConfig(pContext);
			cancel();
		}
	};
	
	/**
	 * Rebuilds content, size and texts for the new orientation, keeping the current dialogSelect.
	 */
	public void changeOrientationUI()
	{
		initDialogViews();
	}
	
	public String makeEmailBody() {
		
		// Region prefix comes from Resource.TARGET_APP, e.g. 4 gives "AUNZ "; values not listed
		// keep "USA & CAN ".
		String strRegion = "USA & CAN ";
		switch(Resource.TARGET_APP){
		case 0: strRegion = "USA & CAN "; break;
		case 2: strRegion = "WEU "; break;
		case 3: strRegion = "EEU "; break;
		case 4: strRegion = "AUNZ "; break;
		case 6: strRegion = "CHN "; break;
		case 7: strRegion = "BRA "; break;
		case 8: strRegion = "MEX "; break;
		case 9: strRegion = "SAM "; break;
		case 12: strRegion = "RUS "; break;
		case 10: strRegion = "SEA "; break;
		case 11: strRegion = "MEA "; break;
		case 18: strRegion = "IND "; break;
		case 19: strRegion = "ISR "; break;
		case 20: strRegion = "NAF "; break;
		case 17: strRegion = "OAU "; break;
		default: break;
		}
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(pContext.getString(R.string.SUBJECT));
		stringBuilder.append("\n\n");
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.ABOUT));
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.USEREMAIL));
		stringBuilder.append(TEXT_DIVIDER);
		// The stored "USER_ID" preference fills the user email line, empty if never saved.
		stringBuilder.append(PreferenceUtil.getStringPreference(pContext, "USER_ID", ""));
		stringBuilder.append("\n");
		
		stringBuilder.append(pContext.getString(R.string.VERSION));
		stringBuilder.append(TEXT_DIVIDER);
		stringBuilder.append(getVersion());
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.MPADATA));
		stringBuilder.append(TEXT_DIVIDER);
		// Region prefix and map version share one line with no separator, since every prefix
		// already ends in a space.
		stringBuilder.append(strRegion);
		stringBuilder.append(getMapVersion());
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.ENG_VERSION));
		stringBuilder.append(TEXT_SPACE);
		stringBuilder.append(getEngineVersion());
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.USERDEVICE));
		stringBuilder.append(TEXT_DIVIDER);
		stringBuilder.append(getDeviceInfo());
		stringBuilder.append("\n");
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.MAILFROMGOGO));
		
		return stringBuilder.toString();
	}
	
	/**
	 * Returns the static version name directly, without the package-manager fallback and region
	 * prefix used by ExceptionSendMail.getVersion.
	 */
	public String getVersion() {
		return  EnNavCore2Activity.g_nVersionName;
	}
	
	/**
	 * Same decoding as ExceptionSendMail.getEngineVersion: a 128-byte buffer filled by
	 * EnNavCore2Activity.getEngineVer, decoded with the default charset and trimmed, so an
	 * unfilled buffer becomes an empty string.
	 */
	public String getEngineVersion() {
		String strEngVer = "";
		byte abyVersion[] = new byte[128];
		EnNavCore2Activity.getEngineVer(abyVersion);
		strEngVer = new String(abyVersion);
		strEngVer = strEngVer.trim();
		if (strEngVer != null && strEngVer.length() > 0) {
			return strEngVer;
		} else {
			return "";
		}
	}
	
	
	/**
	 * Always the general map version field, with no target-app check or preference fallback.
	 */
	public String getMapVersion() {
		return EnNavCore2Activity.NAVTEQ_MAP_VERSION;
	}

	/**
	 * Device model and OS release, joined by " Android ".
	 */
	public String getDeviceInfo() {
		return android.os.Build.MODEL + TEXT_OS + android.os.Build.VERSION.RELEASE;
	}
	
	
}
