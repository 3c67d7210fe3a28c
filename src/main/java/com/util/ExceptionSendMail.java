/*
 * Turns a caught exception into a user-facing error dialog and, if the user agrees, an error
 * report email. showDialog builds two strings up front: a detailed text from makeExceptionMessage,
 * and a short code such as "(0101)" from makeErrorCode, which uses getExceptionCode. Choosing yes
 * passes the detailed text to sendEmail, which wraps it with makeEmailBody's version, device,
 * storage and network lines and opens an email-app chooser. Choosing no ends the app through the
 * global navigation activity. The Context given to the constructor must be an Activity for
 * sendEmail to start the chooser.
 */
package com.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import gogo3.definitions.Resource;
import gogo3.download.DownloadURLAndListManager;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class ExceptionSendMail {
	public AlertDialog	dialog;

	public Context		pContext;
	private String		TEXT_OS		= " Android ";
	private String		TEXT_DIVIDER	= " : ";
	private String		TEXT_SPACE	= " ";
	/**
	 * getVersion overwrites this with the region prefix it picks from the package name; the
	 * initial single space is only seen if the field is read before that.
	 */
	private String		Country		= " ";
	private String		LINE_FEED		= "\n";
	/**
	 * Request code passed to startActivityForResult in sendEmail, so the calling Activity can
	 * recognise the chooser's result by the value 345.
	 */
	public static int		RESULT_EMAIL	= 345;
	
	/**
	 * The button listeners read this field when clicked, so they dismiss whichever dialog it
	 * refers to at that moment.
	 */
	public CustomDialog mCustomDialog;

	public Exception		pException;

	public ExceptionSendMail(Context context) {
		this.pContext = context;
	}

	/**
	 * Builds a text of the exception's cause, class, message and stack trace.
	 * 
	 */
	public String makeExceptionMessage(Exception pException) {
		// A null exception yields just the generic code "50" instead of a trace.
		if (pException == null) {
			return "50";
		}
		StringBuilder buffer = new StringBuilder();
		String tmp = "";
		// Each stack frame gets its own line, prefixed by a line feed, so the frame block starts
		// with a newline after the header lines.
		for (int i = 0; i < pException.getStackTrace().length; i++) {
			buffer.append(LINE_FEED);
			buffer.append(pException.getStackTrace()[i].toString());
		}

		// Header order is cause, exception class, then message, each ending in a line feed; a
		// missing cause or message simply drops that line.
		if (pException.getCause() != null) tmp += pException.getCause().toString() + LINE_FEED;
		if (pException.getClass() != null) tmp += pException.getClass().toString() + LINE_FEED;
		if (pException.getMessage() != null) tmp += pException.getMessage().toString() + LINE_FEED;

		tmp += buffer.toString();
		return tmp;
	}

	/**
	 * Builds the error code shown to the user from the exception type and the message id.
	 * 
	 */
	public String makeErrorCode(Exception pException, int msgid) {
		// With no exception the code is the generic "(50)" and msgid is ignored.
		if (pException == null) {
			return "(50)";
		}

		String tmp = "(";

		// Example: a FileNotFoundException with msgid 31 gives "(" + "01" + "01" + ")" = "(0101)".
		// An unrecognised msgid such as 40 adds nothing, giving "(01)".
		if (getExceptionCode(pException) != null && getExceptionCode(pException).length() > 0) {
			tmp = "(" + getExceptionCode(pException);
		}

		// Message ids come in pairs, and each pair maps to a two-digit suffix: "00" for 20–21, up
		// to "05" for 38–39. The value -1 means no suffix.
		if (msgid != -1) { // if there is a msg type.
			switch (msgid) {

				case 20:
				case 21:
					tmp += "00";
					break;

				case 30:
				case 31:
					tmp += "01";
					break;

				case 32:
				case 33:
					tmp += "02";
					break;

				case 34:
				case 35:
					tmp += "03";
					break;

				case 36:
				case 37:
					tmp += "04";
					break;

				case 38:
				case 39:
					tmp += "05";
					break;

				default:
					break;
			}

		}

		tmp += ")";

		return tmp;
	}

	/**
	 * Returns a two-digit code from the first matching type, so the order of the checks matters.
	 * FileNotFoundException, UnsupportedEncodingException and StreamCorruptedException are all
	 * IOExceptions and must be tested before the IOException branch, which returns "13". Anything
	 * else, including null, ends at "50".
	 */
	public String getExceptionCode(Exception pException) {
		if (pException instanceof JSONException) {
			return "" + "10";
		} else if (pException instanceof UnsupportedEncodingException) {
			return "" + "05";
		} else if (pException instanceof IllegalStateException) {
			return "" + "12";
		} else if (pException instanceof FileNotFoundException) {
			return "" + "01";
		} else if (pException instanceof ClassNotFoundException) {
			return "" + "02";
		} else if (pException instanceof ArrayIndexOutOfBoundsException) {
			return "" + "03";
		} else if (pException instanceof StreamCorruptedException) {
			return "" + "04";
		} else if (pException instanceof NoSuchMethodException) {
			return "" + "06";
		} else if (pException instanceof IllegalArgumentException) {
			return "" + "07";
		} else if (pException instanceof IllegalAccessException) {
			return "" + "08";
		} else if (pException instanceof InvocationTargetException) {
			return "" + "09";
		} else if (pException instanceof IOException) {
			return "" + "13";
		} else if (pException instanceof Exception) {
			return "" + "50";
		}

		return "" + "50";
	}

	/**
	 * Error send email dialog
	 */
	public void showDialog(Exception pException, int msgid) {

		// Both strings are computed before the dialog is built, so the yes listener captures the
		// final message.
		final String message = makeExceptionMessage(pException);
		final String errorCode = makeErrorCode(pException, msgid);

		mCustomDialog = new CustomDialog(pContext, 2);
		mCustomDialog.setTitle(R.string.ALERT);
		// The short error code is appended directly after the localized prompt text.
		mCustomDialog.setMessage(pContext.getString(R.string.ERRORSENDMAIL) + errorCode);

		mCustomDialog.setPositiveButton(R.string.YES,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
				// No extra text is passed here, so this report never carries file attachments.
				sendEmail(message, null);
				
			}
		});
		mCustomDialog.setNegativeButton(R.string.NO,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
				// If the global navigation activity is not set, declining only closes the dialog;
				// any exception from finishApp is printed and swallowed.
				final EnNavCore2Activity sActivity = GlobalVariable.getInstance(pContext).navCoreActivity;
				if (sActivity != null) {
					try {
						sActivity.finishApp();
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			}
		});
		mCustomDialog.show();
	}

	/**
	 * Send email.
	 * 
	 * @param message
	 *        , Error message string.
	 * @param strSpec1
	 *        , Additional text for the mail body, or null.
	 */
	public void sendEmail(String message, String strSpec1) {

		// A null message sends nothing, and the caller gets no sign of it.
		if (message != null) {
			final Intent sActionIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			sActionIntent.setType("plain/text");
			sActionIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"help@vendor.example"});
			sActionIntent.putExtra(Intent.EXTRA_SUBJECT, pContext.getString(R.string.SENDEMAILTITLE));
			sActionIntent.putExtra(Intent.EXTRA_TEXT, makeEmailBody(message, strSpec1));

			// Only this exact extra text triggers attaching the download list and IP-order files;
			// makeEmailBody also writes the same text into the body.
			if (strSpec1 != null && strSpec1.equals("Text file send need")) {
				String finalPath = null;
				try {
					String strCenterPath = DeviceMemoryManager.loadMemoryPath(pContext);
					finalPath = DownloadURLAndListManager.getURLWithSeparator(strCenterPath);
					// attach the download list files that exist
					ArrayList<Uri> uris = new ArrayList<Uri>();
					uris.clear();

					// Each candidate file is attached only if it exists under the memory path, so
					// zero, one or two attachments are possible. EXTRA_STREAM is set only when at
					// least one is found.
					File file = new File(finalPath + DownloadURLAndListManager.FILENAME_DOWN_LIST);
					if (file.exists()) {
						uris.add(Uri.fromFile(file));
					}

					file = new File(finalPath + DownloadURLAndListManager.getIpOrderFileName());
					if (file.exists()) {
						uris.add(Uri.fromFile(file));
					}

					if (uris.size() > 0) {
						sActionIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
					}

				} catch (Exception e) {
					// Any failure while locating files is printed and ignored, so the mail still
					// opens, just without attachments.
					e.printStackTrace();
				}
			}

			((Activity) pContext).startActivityForResult(Intent.createChooser(sActionIntent, "Choose Email Client"), RESULT_EMAIL);
		}
	}

	/**
	 * Email body composition.
	 * @param message
	 *        , Error message string.
	 * @param strSpec1
	 *        , Additional text for the mail body, or null.
	 */
	public String makeEmailBody(String message, String strSpec1) {

		// Stays null if the memory path or remaining size cannot be read; that switches the
		// storage line to the not-in-service text below.
		String strFreeMemory = null;
		try {
			String str = DeviceMemoryManager.loadMemoryPath(pContext);

			// Grouping pattern: a remaining size of 1234567 formats as "1,234,567" in a locale
			// that groups with commas.
			DecimalFormat myFormatter = new DecimalFormat("#,###");
			long totalAvailableMemory = DeviceMemoryManager.getRemainMemorySize(str);
			strFreeMemory = myFormatter.format(totalAvailableMemory);

		} catch (Exception e) {
			e.printStackTrace();
		}

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(pContext.getString(R.string.ABOUT));
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.VERSION));
		stringBuilder.append(TEXT_DIVIDER);
		stringBuilder.append(getVersion());
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.MPADATA));
		stringBuilder.append(TEXT_DIVIDER);
		stringBuilder.append(getMapVersion());
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.ENG_VERSION));
		// The engine line uses a single space rather than the " : " divider used by the other
		// lines.
		stringBuilder.append(TEXT_SPACE);
		stringBuilder.append(getEngineVersion());
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.USERDEVICE));
		stringBuilder.append(TEXT_DIVIDER);
		stringBuilder.append(getDeviceInfo());
		stringBuilder.append("\n");

		if (strFreeMemory != null) {
			stringBuilder.append(pContext.getString(R.string.STORAGE));
			stringBuilder.append(TEXT_DIVIDER);
			stringBuilder.append(strFreeMemory);
			stringBuilder.append("\n");
		} else {
			stringBuilder.append(pContext.getString(R.string.STORAGE));
			stringBuilder.append(TEXT_DIVIDER);
			stringBuilder.append(pContext.getString(R.string.NOTINSERVICE));
			stringBuilder.append("\n");
		}
		stringBuilder.append(pContext.getString(R.string.CONNECTED));
		stringBuilder.append(TEXT_DIVIDER);
		stringBuilder.append(StringUtil.checkNetworkForEmail(pContext));
		stringBuilder.append("\n");
		// Optional extra text gets its own paragraph between the connection line and the error
		// section.
		if(strSpec1 != null)
		{
			stringBuilder.append("\n");
			stringBuilder.append(strSpec1);
			stringBuilder.append("\n");
		}
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.ERRORCODE));
		stringBuilder.append(TEXT_DIVIDER);
		// The full text from makeExceptionMessage goes after the error-code label, not the short
		// code shown in the dialog.
		stringBuilder.append(message);
		stringBuilder.append("\n");
		stringBuilder.append("\n");
		stringBuilder.append(pContext.getString(R.string.MAILFROMGOGO));
		
		return stringBuilder.toString();
	}

	/**
	 * Returns a region prefix chosen from the application package name, followed by the version
	 * name. A package not in the list gets "USA & CAN ". Storing the prefix in Country is a side
	 * effect.
	 */
	public String getVersion() {
		String strVersionName = "";
		String appName = pContext.getApplicationContext().getPackageName();

		if (appName.equals("gogo3.ennavcore2")) {
			Country = "USA & CAN ";
		}else if (appName.equals("gogo3.enau")) {
			Country = "AUNZ ";
		}else if (appName.equals("gogo3.enbr")) {
			Country = "BRA ";
		}else if (appName.equals("gogo3.enee")) {
			Country = "EEU ";
		}else if (appName.equals("gogo3.enwe")) {
			Country = "WEU ";
		}else if (appName.equals("gogo3.encn")) {
			Country = "CHN ";
		}else if (appName.equals("gogo3.enmx")) {
			Country = "MEX ";
		}else if (appName.equals("gogo3.ensa")) {
			Country = "SAM ";
		}else if (appName.equals("gogo3.enru")) {
			Country = "RUS ";
		}else if (appName.equals("gogo3.ense")) {
			Country = "SEA ";
		}else if (appName.equals("gogo3.enth")) {
			Country = "SEA ";
		}else if (appName.equals("gogo3.enoa")) {
			Country = "OAU ";
		}else if (appName.equals("gogo3.enme")) {
			Country = "MEA ";
		}else if (appName.equals("gogo3.enin")) {
			Country = "IND ";
		}else if (appName.equals("gogo3.enil")) {
			Country = "ISR ";
		}else if (appName.equals("gogo3.ennf")) {
			Country = "NAF ";
		}else if (appName.equals("com.namsung.axxerarv")) {
			Country = "AXXERA ";
		}else if (appName.equals("com.namsung.axxerarvs")) {
			Country = "AXXERA ";
		} else {
			Country = "USA & CAN ";
		}

		// The static version name wins when set. Otherwise the installed package's versionName is
		// read, and if that lookup fails only the region prefix is returned.
		if (EnNavCore2Activity.g_nVersionName == null) {
			PackageManager manager = pContext.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(pContext.getPackageName(), 0);
				strVersionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			strVersionName = EnNavCore2Activity.g_nVersionName;
		}
		return Country + strVersionName;
	}

	/**
	 * Fills a 128-byte buffer through EnNavCore2Activity.getEngineVer and decodes it with the
	 * platform default charset. trim also strips trailing NUL bytes, since it removes every
	 * character up to U+0020, so an untouched buffer yields an empty string.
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
	
	
	public String getMapVersion() {
		
		// The target-app value 6 selects the separate map version field. In either branch an empty
		// value falls back to the stored "VERSION" preference, which defaults to the empty string.
		if(Resource.TARGET_APP != 6){
			if (EnNavCore2Activity.NAVTEQ_MAP_VERSION.length() == 0) {
				return PreferenceUtil.getStringPreference(pContext,"VERSION", "");
			} else {
				return EnNavCore2Activity.NAVTEQ_MAP_VERSION;
			}
		} else {
			if (EnNavCore2Activity.NAVTEQ_MAP_VERSION_CN.length() == 0) {
				return PreferenceUtil.getStringPreference(pContext,"VERSION", "");
			} else {
				return EnNavCore2Activity.NAVTEQ_MAP_VERSION_CN;
			}
		}

	}

	/**
	 * Device model and OS release, joined by " Android ".
	 */
	public String getDeviceInfo() {
		return android.os.Build.MODEL + TEXT_OS + android.os.Build.VERSION.RELEASE;
	}
}
