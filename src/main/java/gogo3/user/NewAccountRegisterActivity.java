/*
 * Runs the new-account sign-up screen: it collects an email, a password typed twice and a
 * 36-character activation code, then posts them as JSON to a sign-up endpoint on a background
 * task. The activation code can be typed, with hyphens inserted automatically, or filled from a
 * code-scanner activity started for a result. Both the register button and the keyboard action on
 * the code field run the same checks and then call signUp, which starts the task. The task writes
 * its request values into shared fields and hands the server reply back to the activity, which
 * shows a waiting dialog first and a result popup last. Leaving the screen, by back or after a
 * successful sign-up, saves a download status and returns an intent to SignInActivity.
 */
package gogo3.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.codescanner.CodeScannerActivity;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen built on EnActivity, whose title bar, config and download status helpers it uses.
 */
public class NewAccountRegisterActivity extends EnActivity
{
    /**
     * Root layout whose width is set to the computed viewport width on Android N and later.
     */
    private LinearLayout layout_main_account;

    private EditText address_edit;
    private EditText input_pass_edit;
    private EditText retype_pass_edit;
    private EditText qr_code_edit;

    private TextView guide_qr_code;

    /**
     * Holds the cancelable "wait a moment" dialog shown while the request runs; it is dismissed
     * before any result popup is shown.
     */
    private CustomDialog customDialog;
    /**
     * Holds the single result popup; each showSignUpDialog call dismisses the previous one before
     * building a new one.
     */
    private CustomDialog signupDialog;

    /**
     * Popup codes chosen by showSignUpDialog(int); each selects a message string, and all popups
     * except the success one only close themselves.
     */
    private final int POPUP_SUCCESS_SIGNUP = 0;
    private final int POPUP_NETWORK_ERROR  = 1;
    private final int POPUP_PASSWORD_NOT_MATCH_ERROR = 2;
    private final int POPUP_SERVER_DATA_NULL_ERROR = 3;
    private final int POPUP_PASSWORD_LENGTH_ERROR = 4;
    private final int POPUP_INVALID_ACTIVATION_CODE = 5;

    /**
     * Snapshot of the form values taken on the UI thread when the form is submitted, then read by
     * the background task to build the JSON body.
     */
    private String email_address = null;
    private String password = null;

    /**
     * Request header values filled in by the background task just before the connection is opened;
     * auth_key stays at its previous value if computing the HMAC throws.
     */
    private String model = null, os_version = null, app_version = null, device_os = null, device_uuid = null, auth_key = null, currentTime = null;
    /**
     * Value of the incoming "loginout" extra, -1 when absent, passed back unchanged in the intent
     * returned to SignInActivity.
     */
    private int logout_check = 0;
    /**
     * Activation code sent as "activationCode"; it is set only after the code has passed the
     * length check.
     */
    private String serial_number = "";

    private Config config;

    /**
     * Display size in pixels; in hidden-navigation mode the navigation bar height is added to the
     * width in landscape or to the height in portrait.
     */
    private int navigationBarHeight = 0, viewPortWidth, viewPortHeight = 0;
    private RelativeLayout account_layout;

    @Override
    protected void onDestroy()
    {
        // Undoes the keep-screen-on flag that onCreate set, so the flag lasts only as long as this
        // screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_main_account);
        setTitleBarText("New Account");
        setLeftButtonVisibility(View.INVISIBLE);
        setRightButtonVisibility(View.INVISIBLE);

        config = GetConfig();

        layout_main_account = findViewById(R.id.layout_main_account);
        address_edit = findViewById(R.id.address_edit);
        address_edit.setOnEditorActionListener(emailclick);
        input_pass_edit = findViewById(R.id.input_pass_edit);
        input_pass_edit.setOnEditorActionListener(passwordclick);
        retype_pass_edit = findViewById(R.id.retype_pass_edit);
        retype_pass_edit.setOnEditorActionListener(retypepasswordclick);
        account_layout = findViewById(R.id.account_layout);
        account_layout.setVisibility(View.VISIBLE);

        qr_code_edit = findViewById(R.id.qr_code_edit);
        // The character filter rejects a whole inserted chunk if it contains anything other than
        // letters, digits or hyphen, and the length filter caps the code at 36 characters, the
        // size of the hyphenated 8-4-4-4-12 form.
        qr_code_edit.setFilters(new InputFilter[]{filterNum, new InputFilter.LengthFilter(36)});
        // The watcher adds hyphens while typing, so a user who types only the 32 letters and
        // digits still ends up with the 36-character form.
        qr_code_edit.addTextChangedListener(qrcodeeditwatcher);
        qr_code_edit.setHint(getString(R.string.HINT_ACTIVATION_CODE));
        qr_code_edit.setOnEditorActionListener(enterclick);

        guide_qr_code = findViewById(R.id.guide_qr_code);
        SpannableString contentSpanable = new SpannableString(getString(R.string.GUIDE_ACTIVATION_CODE));
        // Underlines the whole guide text so it reads as a tappable link; the span runs from index
        // 0 to the full length.
        contentSpanable.setSpan(new UnderlineSpan(), 0, contentSpanable.length(), 0);
        guide_qr_code.setText(contentSpanable);
        guide_qr_code.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the activation-code guide page in whatever app handles ACTION_VIEW for
                // that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.signup-service.example/guide"));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        Button qr_code_btn = findViewById(R.id.qr_code_btn);
        qr_code_btn.setOnClickListener(scanbtnclick);

        Button register_btn = findViewById(R.id.register_btn);
        register_btn.setOnClickListener(registerbtnclick);

        Intent intent = getIntent();
        // Defaults to -1 when the caller did not pass the extra.
        logout_check = intent.getIntExtra("loginout", -1);

        // Keeps the display awake while this screen is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);

        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

        // The navigation bar measurement and layout width adjustment run only on Android N and
        // later; on older versions the layout keeps its XML width.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
        {
            View decorView = getWindow().getDecorView();
            Resources res = getResources();
            // Looks up the platform's navigation bar height dimen; if the lookup returns 0 (not
            // found), navigationBarHeight stays 0 and the later additions change nothing.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");

            if (resourceId > 0)
            {
                navigationBarHeight = res.getDimensionPixelSize(resourceId);
            }

            // Re-measures the display each time system UI visibility changes, so the layout width
            // follows the navigation bar being shown or hidden.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                @Override
                public void onSystemUiVisibilityChange(int visibility)
                {
                    viewPortWidth = StringUtil.getDisPlayWidth(NewAccountRegisterActivity.this);
                    viewPortHeight = StringUtil.getDisPlayHeight(NewAccountRegisterActivity.this);

                    // 0 means all system bars are shown, and 2 is the platform flag for a hidden
                    // navigation bar; any other value only re-measures and resets the layout
                    // width.
                    if (visibility == 0)
                    {
                        navcore.fullScreenMode = false;
                        changeOrientation();
                    }
                    else if (visibility == 2)
                    {
                        navcore.fullScreenMode = true;

                        // With the bar hidden, the bar's space joins the long edge. For example, a
                        // landscape width of 1920 with a 126-pixel bar becomes 2046, while in
                        // portrait the height grows instead and the width is unchanged.
                        if (!OrientationControl.isPortrait(NewAccountRegisterActivity.this))
                        {
                            //width
                            viewPortWidth = viewPortWidth + navigationBarHeight;
                        }
                        else
                        {
                            //height
                            viewPortHeight = viewPortHeight + navigationBarHeight;
                        }

                        changeOrientation(viewPortWidth);
                    }

                    // Copies the current layout params and changes only the width, so margins and
                    // height from the XML are kept.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layout_main_account.getLayoutParams());
                    lp.width = viewPortWidth;
                    layout_main_account.setLayoutParams(lp);
                }
            });

            // Applies the same sizing at startup based on the shared fullScreenMode flag of the
            // navigation core, because the visibility listener only fires on later changes.
            if (navcore.fullScreenMode)
            {
                if (!OrientationControl.isPortrait(this))
                {
                    //width
                    viewPortWidth = viewPortWidth + navigationBarHeight;
                }
                else
                {
                    //height
                    viewPortHeight = viewPortHeight + navigationBarHeight;
                }

                changeOrientation(viewPortWidth);
            }
            else
            {
                changeOrientation();
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layout_main_account.getLayoutParams());
            lp.width = viewPortWidth;
            layout_main_account.setLayoutParams(lp);
        }
    }

    @Override
    public void titleLeftButtonClicked()
    {
        back();
    }

    @Override
    public void titleRightButtonClicked()
    {
        // Returns result code 2 without the SignInActivity intent that back() builds; the right
        // title button is hidden in onCreate.
        this.setResult(2);
        this.finish();

    }

    OnClickListener scanbtnclick = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(NewAccountRegisterActivity.this, CodeScannerActivity.class);
            // Request code 101 identifies the scanner result in onActivityResult.
            startActivityForResult(intent, 101);
        }
    };

    // 액티비티 결과 받기
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String str_result = data.getStringExtra("KEY_CODE_NUMBER").replaceFirst("https://", "");
                LogUtil.logMethod("result : " + str_result);
                qr_code_edit.setText(str_result);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // Routes the back key through back() so the download status is saved and the
                // result intent is set before finishing.
                back();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // 활성화 코드 입력 시 하이픈 자동 삽입
    TextWatcher qrcodeeditwatcher = new TextWatcher()
    {

        // Watcher state carried from beforeTextChanged to afterTextChanged: whether a lone hyphen
        // is being deleted, its index, and whether the deletion came from a backspace just after
        // it.
        boolean deletingHyphen;
        int hyphenStart;
        boolean deletingBackward;
        // Set while afterTextChanged edits the text itself, because its own delete and append
        // calls re-enter this watcher.
        boolean isFormatting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

            // Skips the checks while the watcher is making its own edits, so they are not mistaken
            // for user deletions.
            if (isFormatting)
            {
                return;
            }
            int selStart = Selection.getSelectionStart(s);
            int selEnd = Selection.getSelectionEnd(s);
            int length = s.length();

            // Matches exactly one character being removed and none inserted, with that character a
            // hyphen and no selection range; pasting, typing or deleting a selection does not
            // match.
            if (length >= 1 && count == 1 && after == 0 && s.charAt(start) == '-' && selStart == selEnd)
            {
                deletingHyphen = true;
                hyphenStart = start;
                // A backspace leaves the cursor one past the removed character, so a cursor at
                // start + 1 marks backward deletion; a forward delete leaves it at start.
                deletingBackward = selStart == start + 1;
            }
            else
            {
                deletingBackward = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (isFormatting)
            {
                return;
            }

            // Raised before the edits below so the nested callbacks they trigger return at once;
            // it is lowered at the end.
            isFormatting = true;

            if (deletingHyphen && (hyphenStart > 0))
            {
                if (deletingBackward)
                {
                    if (hyphenStart - 1 < s.length())
                    {
                        // Backspacing a hyphen also removes the character in front of it. For
                        // example, with "ABCDEFGH-" and the cursor after the hyphen, the hyphen at
                        // index 8 goes first, then index 7, leaving "ABCDEFG".
                        s.delete(hyphenStart - 1, hyphenStart);
                    }
                }
                else
                {
                    if (hyphenStart < s.length())
                    {
                        hyphenStart = 0;
                    }
                }
            }

            // A hyphen is appended when the length reaches 8, 13, 18 or 23. Typing 32 characters
            // then gives 8, hyphen (9), 4 more (13), hyphen (14), 4 more (18), hyphen (19), 4 more
            // (23), hyphen (24), then 12 more, for 36 in total.
            if (s.length() == 8 || s.length() == 13 || s.length() == 18 || s.length() == 23)
            {
                s.append('-');
            }

            isFormatting = false;
        }
    };

    // 영문/숫자/하이픈 필터
    private InputFilter filterNum = new InputFilter()
    {
        // Tests the whole inserted chunk, not each character: pasting "AB_CD" inserts nothing at
        // all, while "AB-CD" is kept.
        public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend)
        {
            Pattern ps = Pattern.compile("^[-a-zA-Z0-9]+$");
            // An empty source is a deletion, so it is always allowed through.
            if (!source.equals("") && !ps.matcher(source).matches())
            {
                return "";
            }
            return source;
        }
    };

    /**
     * Same whole-chunk test as filterNum, but without the hyphen.
     */
    private InputFilter alphaNumericFilter = new InputFilter()
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend)
        {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
            if (!source.equals("") && !ps.matcher(source).matches())
            {
                return "";
            }
            return source;
        }
    };

    /**
     * Whole-chunk filter that allows only letters, digits, '@', '.' and '_'.
     */
    private InputFilter FilterEmail = new InputFilter()
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend)
        {
            Pattern ps = Pattern.compile("^[@\\._a-zA-Z0-9]+$");
            if (!source.equals("") && !ps.matcher(source).matches())
            {
                return "";
            }
            return source;
        }
    };

    TextView.OnEditorActionListener emailclick = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event)
        {
            // Matches Next, Go and Done from the soft keyboard, or a hardware Enter (IME_NULL) on
            // key down; event is read only in the IME_NULL case, when it is non-null, thanks to
            // short-circuit evaluation.
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE || ((actionId == EditorInfo.IME_NULL) && (event.getAction() == KeyEvent.ACTION_DOWN)))
            {
                // Marks the password field focusable. The focus move itself is left to the default
                // editor action, because the listener returns false.
                input_pass_edit.setFocusable(true);
            }

            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            return false;
        }
    };

    TextView.OnEditorActionListener passwordclick = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event)
        {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE || ((actionId == EditorInfo.IME_NULL) && (event.getAction() == KeyEvent.ACTION_DOWN)))
            {
                retype_pass_edit.setFocusable(true);
            }

            return false;
        }
    };

    TextView.OnEditorActionListener retypepasswordclick = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event)
        {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE || ((actionId == EditorInfo.IME_NULL) && (event.getAction() == KeyEvent.ACTION_DOWN)))
            {
                qr_code_edit.setFocusable(true);
            }

            return false;
        }
    };

    /**
     * Submits the form from the keyboard action on the activation-code field, with the same checks
     * and order as the register button.
     */
    TextView.OnEditorActionListener enterclick = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event)
        {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE || ((actionId == EditorInfo.IME_NULL) && (event.getAction() == KeyEvent.ACTION_DOWN)))
            {
                if (address_edit != null)
                {
                    email_address = address_edit.getText().toString();
                    if (input_pass_edit != null && retype_pass_edit != null)
                    {
                        // Compares the two password fields exactly; two empty fields count as a
                        // match, and no rule is applied to the email text.
                        if (input_pass_edit.getText().toString().equals(retype_pass_edit.getText().toString()))
                        {
                            password = input_pass_edit.getText().toString();
                            if (qr_code_edit != null)
                            {
                                // The length filter caps the field at 36 characters, so a code
                                // passes only at exactly 36; shorter or empty input shows the
                                // invalid-code popup without any network call.
                                if (qr_code_edit.getText().toString().equals("") || qr_code_edit.getText().toString().length() < 36)
                                    showSignUpDialog(POPUP_INVALID_ACTIVATION_CODE);
                                else
                                {
                                    serial_number = qr_code_edit.getText().toString();
                                    signUp();
                                }
                            }
                        }
                        else
                        {
                            showSignUpDialog(POPUP_PASSWORD_NOT_MATCH_ERROR);
                        }
                    }
                }
            }

            return false;
        }
    };

    /**
     * Register button handler: snapshots the email, checks that the passwords match, then checks
     * that the code is 36 characters before calling signUp. A password mismatch stops it before
     * the code is looked at.
     */
    OnClickListener registerbtnclick = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (address_edit != null)
            {
                email_address = address_edit.getText().toString();
                if (input_pass_edit != null && retype_pass_edit != null)
                {
                    if (input_pass_edit.getText().toString().equals(retype_pass_edit.getText().toString()))
                    {
                        password = input_pass_edit.getText().toString();
                        if (qr_code_edit != null)
                        {
                            if (qr_code_edit.getText().toString().equals("") || qr_code_edit.getText().toString().length() < 36)
                                showSignUpDialog(POPUP_INVALID_ACTIVATION_CODE);
                            else
                            {
                                serial_number = qr_code_edit.getText().toString();
                                signUp();
                            }
                        }
                    }
                    else
                    {
                        showSignUpDialog(POPUP_PASSWORD_NOT_MATCH_ERROR);
                    }
                }
            }
        }
    };

    /**
     * Returns to the caller with an intent for SignInActivity that carries the "loginout" value,
     * after saving the download status.
     */
    public void back()
    {
        DownloadProcessStatus download = GetDownloadStatus();
        // Sets the shared download status to 41, which the success popup also uses, and saves it
        // before finishing.
        download.DOWNLOADSTATUS = 41;

        Intent intent = new Intent(this, SignInActivity.class);
        intent.putExtra("loginout", logout_check);
        download.saveStatus(this);

        // Result code 0 with the SignInActivity intent; the slide-left animation runs after finish
        // so it applies to this exit.
        setResult(0, intent);
        finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Runs the sign-up request off the UI thread and forwards each stage to the activity's
     * methods, which do the work.
     */
    private static class namsungSignUpforTask extends AsyncTask<URL, Void, JSONObject>
    {
        /**
         * Weak reference, so a pending request does not keep a closed activity alive; each stage
         * skips its work when the activity is gone, and doInBackground then returns null.
         */
        private final WeakReference<NewAccountRegisterActivity> newAccountRegisterActivityWeakReference;

        namsungSignUpforTask(NewAccountRegisterActivity activity)
        {
            newAccountRegisterActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute()
        {
            NewAccountRegisterActivity activity = newAccountRegisterActivityWeakReference.get();
            if (activity != null)
            {
                // Shows the waiting dialog before the worker starts.
                activity.onPreExecuteForRecoverNamsungSignUpforTask();
            }
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(URL... urls)
        {
            JSONObject result = null;
            NewAccountRegisterActivity activity = newAccountRegisterActivityWeakReference.get();
            if (activity != null)
            {
                // Runs on a pool thread; the returned JSON, or null, is handed to onPostExecute on
                // the UI thread.
                result = activity.doInBackgroundForRecoverNamsungSignUpforTask(urls);
                LogUtil.logMethod("receive data : " + result);
            }

            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
            NewAccountRegisterActivity activity = newAccountRegisterActivityWeakReference.get();
            if (activity != null)
            {
                activity.onPostExecuteForRecoverNamsungSignUpforTask(result);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Replaces any waiting dialog that is still showing with a fresh one. runOnUiThread runs it at
     * once here, because onPreExecute already runs on the UI thread.
     */
    private void onPreExecuteForRecoverNamsungSignUpforTask()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (customDialog != null && customDialog.isShowing())
                {
                    customDialog.dismiss();
                }
                customDialog = null;

                customDialog = new CustomDialog(NewAccountRegisterActivity.this);
                customDialog.setMessage(getString(R.string.WAITMOMENT));
                // The user may cancel the waiting dialog; this only hides it and does not stop the
                // request.
                customDialog.setCancelable(true);
                customDialog.show();
            }
        });
    }

    /**
     * Builds and sends the sign-up POST and returns the parsed reply, or null on any I/O or JSON
     * error. It runs on the worker thread and reads the form snapshot fields set on the UI thread.
     */
    private JSONObject doInBackgroundForRecoverNamsungSignUpforTask(URL[] urls)
    {
        LogUtil.logMethod("url : " + urls[0].toString());

        model = Build.MODEL;
        os_version = Build.VERSION.RELEASE;
        app_version = EnNavCore2Activity.g_nVersionName;
        device_os = "Android";

        // The device UUID is generated and saved to config only once, while SAVEUUID is empty;
        // later requests reuse the stored value from config for both the header and the HMAC.
        if (config.SAVEUUID.equals(""))
        {
            device_uuid = java.util.UUID.randomUUID().toString();
            config.SAVEUUID = device_uuid;
            config.saveConfig(this);
        }

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Formats the current time in GMT at minute resolution as twelve digits (year, month, day,
        // hour, minute), so the key changes once per minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        currentTime = sdf.format(date);

        try
        {
            // The timestamp is the HMAC key and the stored UUID is the message; see sha1 for the
            // encoding.
            auth_key = sha1(config.SAVEUUID, currentTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        LogUtil.logMethod("config.model : " + model);
        LogUtil.logMethod("config.os_version : " + os_version);
        LogUtil.logMethod("config.app_version : " + app_version);
        LogUtil.logMethod("config.device_os : " + device_os);
        LogUtil.logMethod("config.device_uuid : " + config.SAVEUUID);
        LogUtil.logMethod("config.currentTime : " + currentTime);

        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) urls[0].openConnection();
            // setDoOutput(true) with POST makes the JSON below the request body; the device
            // details travel as custom headers.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("model", model);
            conn.setRequestProperty("os_version", os_version);
            conn.setRequestProperty("app_version", app_version);
            conn.setRequestProperty("device_os", device_os);
            conn.setRequestProperty("device_uuid", config.SAVEUUID);
            conn.setRequestProperty("auth_key", auth_key);

            // Request body with three keys: the email, the password and the activation code, read
            // from the fields snapshotted on the UI thread.
            JSONObject json = new JSONObject();
            json.put("email", email_address);
            json.put("password", password);
            json.put("activationCode", serial_number);

            // Allows 5000 ms each to connect and to read; a timeout raises an IOException and
            // leads to a null result.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            OutputStream os = conn.getOutputStream();
            os.write(json.toString().getBytes(StandardCharsets.UTF_8));
            os.close();

            // For an HTTP error status, getInputStream throws an IOException, so error bodies are
            // never read and the method returns null.
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String result;
            // readLine drops the line breaks, so a multi-line reply is joined into one string
            // before parsing; JSON whitespace makes this harmless.
            while ((result = reader.readLine()) != null)
            {
                sb.append(result);
            }
            reader.close();
            return new JSONObject(sb.toString());
        }
        catch (IOException e)
        {
            LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
        }
        catch (JSONException e)
        {
            LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
        }
        finally
        {
            // Disconnects on every path, including the early return from inside the try.
            if (conn != null)
            {
                conn.disconnect();
            }
        }

        return null;
    }

    /**
     * Turns the reply into a popup. A missing "success" key or a null reply shows the server
     * error, and a reply with success false shows the server's message if it is non-empty. A false
     * result with no usable message, or a JSON parse error, only closes the waiting dialog.
     */
    private void onPostExecuteForRecoverNamsungSignUpforTask(JSONObject jsonObject)
    {
        // Connectivity is checked again after the request, so a network loss shows the network
        // popup even when a reply arrived.
        if (StringUtil.isNetworkConnectedWithSignalStrength(this))
        {
            if (jsonObject != null)
            {
                try
                {
                    if (jsonObject.has("success"))
                    {
                        if (jsonObject.getBoolean("success"))
                        {
                            // Stores the email from the text field as it is now, not the snapshot
                            // that was sent, and saves config before showing the success popup.
                            config.EMAIL_ADDESS = address_edit.getText().toString();
                            config.saveConfig(this);

                            showSignUpDialog(POPUP_SUCCESS_SIGNUP);
                            return;
                        }
                        else
                        {
                            if (jsonObject.has("message"))
                            {
                                String fail_message = jsonObject.getString("message");
                                LogUtil.logMethod("fail_message : " + fail_message);
                                if (!fail_message.equals(""))
                                {
                                    showSignUpDialog(fail_message);
                                    return;
                                }
                            }
                        }
                    }
                    else
                    {
                        showSignUpDialog(POPUP_SERVER_DATA_NULL_ERROR);
                        return;
                    }
                }
                catch (JSONException e)
                {
                    LogUtil.logMethod("Authorize : Error Parsing json " + e.getLocalizedMessage());
                }

                // Reached only when success is false with a missing or empty message, or parsing
                // threw; the waiting dialog closes with no popup.
                if (customDialog != null && customDialog.isShowing())
                    customDialog.dismiss();
            }
            else
                showSignUpDialog(POPUP_SERVER_DATA_NULL_ERROR);
        }
        else
            showSignUpDialog(POPUP_NETWORK_ERROR);
    }

    /**
     * Computes HMAC-SHA1 with the UTF-8 bytes of keys as the key and data as the message, then
     * Base64-encodes the 20-byte digest without line breaks, which gives 28 characters.
     */
    public static String sha1(String data, String keys) throws java.security.NoSuchAlgorithmException, java.security.InvalidKeyException
    {
        byte[] keyBytes = keys.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return new String(android.util.Base64.encode(rawHmac, android.util.Base64.NO_WRAP));
    }

    /**
     * Closes the waiting dialog and any open popup, then builds and shows the popup for the given
     * code on the UI thread.
     */
    private void showSignUpDialog(final int dialogType)
    {
        if (customDialog != null && customDialog.isShowing())
        {
            customDialog.dismiss();
        }

        if (signupDialog != null && signupDialog.isShowing())
        {
            signupDialog.dismiss();
        }

        // Cleared before the post; the runnable assigns the new dialog before show() is called.
        signupDialog = null;

        // Posted to the UI thread because this method is also called from onPostExecute and from
        // input listeners.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                switch (dialogType)
                {
                    case POPUP_SUCCESS_SIGNUP:
                        signupDialog = new CustomDialog(NewAccountRegisterActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.CENTIFICATION);
                        // Result popups cannot be dismissed by back or outside touch; only the OK
                        // button closes them.
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // On OK after a successful sign-up, it saves status 41 and returns
                                // the same SignInActivity intent as back(), but with the
                                // slide-right animation.
                                DownloadProcessStatus download = GetDownloadStatus();
                                download.DOWNLOADSTATUS = 41;

                                Intent intent = new Intent(NewAccountRegisterActivity.this, SignInActivity.class);
                                intent.putExtra("loginout", logout_check);
                                download.saveStatus(NewAccountRegisterActivity.this);

                                setResult(0, intent);
                                finish();

                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                signupDialog.dismiss();
                            }
                        });
                        break;

                    case POPUP_NETWORK_ERROR:
                        signupDialog = new CustomDialog(NewAccountRegisterActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.CHECK_INTERNET);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                signupDialog.dismiss();
                            }
                        });
                        break;

                    case POPUP_PASSWORD_NOT_MATCH_ERROR:
                        signupDialog = new CustomDialog(NewAccountRegisterActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.LOGIN_PASSWORD_NOT_MATCH_ERROR);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                signupDialog.dismiss();
                            }
                        });
                        break;

                    case POPUP_SERVER_DATA_NULL_ERROR:
                        signupDialog = new CustomDialog(NewAccountRegisterActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.SERVERNOTCONNECT);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                signupDialog.dismiss();
                            }
                        });
                        break;

                    case POPUP_PASSWORD_LENGTH_ERROR:
                        signupDialog = new CustomDialog(NewAccountRegisterActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.LOGIN_PASSWORD_LENGTH_ERROR);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                signupDialog.dismiss();
                            }
                        });
                        break;

                    case POPUP_INVALID_ACTIVATION_CODE:
                        signupDialog = new CustomDialog(NewAccountRegisterActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.INVALID_ACTIVATION_CODE);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                signupDialog.dismiss();
                            }
                        });
                        break;

                    default:
                        break;
                }

                signupDialog.show();
            }
        });
    }

    /**
     * Same flow as the int version, but it shows a server-supplied message text in a plain OK
     * popup.
     */
    private void showSignUpDialog(final String message)
    {
        if (customDialog != null && customDialog.isShowing())
        {
            customDialog.dismiss();
        }

        if (signupDialog != null && signupDialog.isShowing())
        {
            signupDialog.dismiss();
        }

        signupDialog = null;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                signupDialog = new CustomDialog(NewAccountRegisterActivity.this, 1);
                signupDialog.setTitle(R.string.NOTICE);
                signupDialog.setMessage(message);
                signupDialog.setCancelable(false);
                signupDialog.setPositiveButton(R.string.OK, new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        signupDialog.dismiss();
                    }
                });

                signupDialog.show();
            }
        });
    }

    /**
     * Refuses to start when there is no usable network, and starts the request task only while
     * isRunningThread is false.
     */
    private void signUp()
    {
        if (!StringUtil.isNetworkConnectedWithSignalStrength(this))
        {
            showSignUpDialog(POPUP_NETWORK_ERROR);
            return;
        }

        if (!isRunningThread)
        {
            try
            {
                // executeOnExecutor with the thread pool runs the task in parallel instead of
                // queueing it behind other AsyncTasks on the serial executor.
                new namsungSignUpforTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL("https://api.signup-service.example/api/signup"));
            }
            catch (MalformedURLException e)
            {
                // A malformed URL is only printed, and no task or dialog is started.
                e.printStackTrace();
            }
        }
    }
}
