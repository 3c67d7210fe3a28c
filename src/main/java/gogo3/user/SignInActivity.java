/*
 * Runs the sign-in screen. It posts the typed email and password as JSON to a login endpoint on a
 * background task. On success it stores the returned activation code and the credentials in
 * Config, then starts a second background GET that validates that code. The validation reply fills
 * server times, user type and map version into Config and checks the device count and activation
 * state. It then either finishes with result 1 or hands a DownloadListSelectActivity intent back
 * with RESULT_CANCELED. Both tasks reach the activity through a weak reference, so its fields
 * (credentials, config, customDialog, manageUrl) carry state between stages, and every failure
 * ends in showSignInDialog.
 */
package gogo3.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.Config;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.PreferenceUtil;
import com.util.StringUtil;

import gogo3.download.DownloadListSelectActivity;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends EnActivity {
    /**
     * Codes accepted by showSignInDialog(int); each one selects a case in its switch, which builds
     * the matching notice dialog.
     */
    private final int POPUP_NETWORK_ERROR = 0;
    private final int POPUP_SERVER_DATA_NULL_ERROR = 1;
    private final int POPUP_MANY_CODE_ERROR = 2;
    private final int POPUP_QR_CODE_ERROR = 3;

    /**
     * Connect and read timeout in milliseconds, applied to the validation GET; the login POST sets
     * a literal 5000 of its own.
     */
    public static int TIMEOUT = 5000;

    private EditText address_edit;
    private EditText pass_edit;

    private TextView find_password;
    private TextView new_account;
    private Button loginbtn;
    private CustomDialog customDialog;
    private CustomDialog signupDialog;

    /**
     * Activation code taken from the login reply, or null when the reply has no activationCode; it
     * is concatenated into the validation query string and saved as Config.SERIAL_NUMBER.
     */
    private String serial_number = null;
    /**
     * Both credentials are copied from the edit fields on each submit and then read by the login
     * task on a worker thread, so they must be set before the task starts.
     */
    private String email_address = null;
    private String password = null;


    // Device Info
    private String model = null;
    private String os_version = null;
    private String app_version = null;
    private String device_os = null;
    /**
     * Assigned only when Config.SAVEUUID is empty; the request header and the auth key always read
     * Config.SAVEUUID rather than this field.
     */
    private String device_uuid = null;
    /**
     * Result of NewAccountRegisterActivity.sha1 over the saved UUID and the GMT minute stamp; if
     * that call throws, the field keeps its previous value, which is null on the first attempt.
     */
    private String auth_key = null;
    /**
     * Minute-precision GMT stamp built in the login task;
     * onPostExecuteForRecoverNamsungSignInforTask uses a separate local variable of the same name
     * for the seconds-precision stamp.
     */
    private String currentTime = null;
    /**
     * Set only by a failed login reply that carries a message, and cleared only on such a reply
     * when it lacks manageUrl; the OK buttons of the message notice and the many-code notice open
     * it in a browser whenever it is non-null.
     */
    private String manageUrl = null;

    private Config config;

    /**
     * Read from the "loginout" extra, -1 when absent; the value 42 makes a successful validation
     * finish with result 1 instead of returning the download-list intent, and it is forwarded to
     * the new-account flow.
     */
    private int logout_check = 0;

    private LinearLayout layout_sign_in;
    private int viewPortWidth;
    private int viewPortHeight;
    /**
     * Stays 0 unless the platform navigation_bar_height dimension is found, so full-screen
     * widening then adds nothing.
     */
    private int navigationBarHeight = 0;

    /**
     * Editor listener for the email field; the short-circuit means event is read only for
     * IME_ACTION_UNSPECIFIED, where a hardware Enter delivers a non-null KeyEvent.
     */
    TextView.OnEditorActionListener emailclick = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if ((actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO)
                    || ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                // Only makes the password field focusable; returning false leaves the default IME
                // action handling, such as moving focus, to run.
                pass_edit.setFocusable(true);
            }

            return false;
        }
    };
    /**
     * Editor listener for the password field; the same actions that advance from the email field
     * here submit the sign-in, the same way loginbtnclick does.
     */
    TextView.OnEditorActionListener enterclick = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


            if ((actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO)

                    || ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && (event.getAction() == KeyEvent.ACTION_DOWN))

            )

            {
                // Both fields are assigned in onCreate before the listeners are attached, so this
                // guard only matters if a callback arrives without them.
                if (address_edit != null && pass_edit != null) {
                    email_address = address_edit.getText().toString();
                    password = pass_edit.getText().toString();

                    String url = "https://api.navservice.example/api/login";
                    LogUtil.logMethod("url2 : " + url);

                    // Connectivity is checked before any request; with no usable signal the
                    // network notice is shown and no task is started.
                    if (StringUtil.isNetworkConnectedWithSignalStrength(SignInActivity.this)) {
                        // While isRunningThread is true the submission is dropped without
                        // feedback.
                        if (!isRunningThread) {
                            try {
                                // The thread-pool executor lets this request run alongside other
                                // AsyncTasks instead of queueing behind them on the serial default
                                // executor.
                                new namsungSignInforTask(SignInActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL(url));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        showSignInDialog(POPUP_NETWORK_ERROR);
                    }
                }


            }
            return false;
        }
    };

    /**
     * Click handler for the sign-in button; it performs the same steps as enterclick without the
     * action-code check.
     */
    View.OnClickListener loginbtnclick = new View.OnClickListener() {
        public void onClick(View v) {
            if (address_edit != null && pass_edit != null) {
                email_address = address_edit.getText().toString();
                password = pass_edit.getText().toString();

                String url = "https://api.navservice.example/api/login";
                LogUtil.logMethod("url2 : " + url);

                if (StringUtil.isNetworkConnectedWithSignalStrength(SignInActivity.this)) {
                    // Same gate as in enterclick: a set isRunningThread silently ignores the tap.
                    if (!isRunningThread) {
                        try {
                            new namsungSignInforTask(SignInActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL(url));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showSignInDialog(POPUP_NETWORK_ERROR);
                }
            }
        }
    };

    /**
     * Clears the keep-screen-on flag that onCreate adds, so it does not outlive this window.
     */
    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Wires the views and listeners, reads the caller's loginout extra, keeps the screen on, and
     * on API 24+ sizes the sign-in layout to the current viewport.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_sign_in);

        setTitleBarText("Sign In");
        setLeftButtonVisibility(View.INVISIBLE);
        setRightButtonVisibility(View.INVISIBLE);

        config = GetConfig();

        layout_sign_in = (LinearLayout) findViewById(R.id.layout_sign_in);

        address_edit = (EditText) findViewById(R.id.address_edit);
        address_edit.setOnEditorActionListener(emailclick);
        pass_edit = (EditText) findViewById(R.id.pass_edit);
        pass_edit.setOnEditorActionListener(enterclick);

        // -1 is the default when the caller passes no extra.
        logout_check = getIntent().getIntExtra("loginout", -1);

        loginbtn = (Button) findViewById(R.id.register_btn);
        loginbtn.setOnClickListener(loginbtnclick);

        find_password = (TextView) findViewById(R.id.find_pass);
        // Opens the password-reset page in whatever app handles ACTION_VIEW for that URI, with a
        // slide transition.
        find_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final String url_search_password = "https://api.navservice.example/resetPassword";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url_search_password));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        new_account = (TextView) findViewById(R.id.new_account);
        // Does not start the license screen itself: it records DOWNLOADSTATUS 41, returns
        // RESULT_CANCELED with an intent naming NewAccountLicenseActivity plus the loginout value,
        // and finishes, leaving the launch to the caller.
        new_account.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DownloadProcessStatus statusHolder = GetDownloadStatus();
                statusHolder.DOWNLOADSTATUS = 41;
                Intent intent = new Intent(SignInActivity.this, NewAccountLicenseActivity.class);
                intent.putExtra("loginout", logout_check);
                // Status is saved before finish so the caller sees the updated value when it
                // handles the result.
                statusHolder.saveStatus(SignInActivity.this);
                setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        // Keeps the screen on while the form is open; onDestroy removes the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);

        // The navigation activity is shared through GlobalVariable; its fullScreenMode flag is
        // both read here and written by the visibility listener below.
        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

        // The layout resizing, the navigation-bar lookup and the visibility listener run only on
        // API 24 and above; on older releases the layout keeps its XML width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final View decorView = getWindow().getDecorView();

            Resources resources = this.getResources();
            // getIdentifier returns 0 when the dimension does not exist, which the check below
            // treats as no navigation bar.
            @SuppressLint("InternalInsetResource") int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }

            // Each system-UI change recomputes the viewport from the display, then reapplies the
            // width to layout_sign_in.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                public void onSystemUiVisibilityChange(int visibility) {
                    viewPortWidth = StringUtil.getDisPlayWidth(SignInActivity.this);
                    viewPortHeight = StringUtil.getDisPlayHeight(SignInActivity.this);

                    // 0 means all system bars are visible, so full-screen mode is cleared and the
                    // default orientation layout is restored.
                    if (visibility == 0)
                    {
                        navcore.fullScreenMode = false;
                        changeOrientation();
                    }
                    else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {

                        navcore.fullScreenMode = true;

                        // Hiding the bar frees space along the long edge: in landscape it widens
                        // the viewport, for example 1920 + 126 = 2046, while in portrait the
                        // height grows and the width stays the same.
                        if (!OrientationControl.isPortrait(SignInActivity.this)) {
                            viewPortWidth = viewPortWidth + navigationBarHeight;
                        } else {
                            viewPortHeight = viewPortHeight + navigationBarHeight;
                        }

                        changeOrientation(viewPortWidth);
                    }

                    // Copies the current layout params and replaces only the width, keeping height
                    // and margins from the existing params.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_sign_in.getLayoutParams());
                    layoutParams.width = viewPortWidth;
                    layout_sign_in.setLayoutParams(layoutParams);
                }
            });

            // Initial sizing repeats the listener's logic, because the listener only fires on
            // later visibility changes.
            if (navcore.fullScreenMode) {
                if (!OrientationControl.isPortrait(SignInActivity.this)) {
                    viewPortWidth = viewPortWidth + navigationBarHeight;
                } else {
                    viewPortHeight = viewPortHeight + navigationBarHeight;
                }

                changeOrientation(viewPortWidth);
            } else {
                changeOrientation();
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_sign_in.getLayoutParams());
            layoutParams.width = viewPortWidth;
            layout_sign_in.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void titleLeftButtonClicked() {
        back();
    }

    @Override
    public void titleRightButtonClicked() {
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key-down and the base handler is not called for it, so leaving the
        // screen goes through the exit confirmation in back().
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    back();
                    return false;

            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a non-cancelable Yes/No exit dialog each time; Yes asks the shared navigation
     * activity to finish the whole app, and No just closes the dialog.
     */
    public void back() {
        customDialog = new CustomDialog(SignInActivity.this, 2);
        customDialog.setTitle(R.string.NOTICE);
        customDialog.setMessage(R.string.EXITMSG);
        customDialog.setCancelable(false);
        customDialog.setPositiveButton(R.string.YES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnNavCore2Activity mNavcore = GlobalVariable.getInstance(SignInActivity.this).navCoreActivity;
                mNavcore.finishApp();
                customDialog.dismiss();
            }
        });
        customDialog.setNegativeButton(R.string.NO, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
            }
        });

        // show() can throw BadTokenException once the activity window is gone; the exception is
        // logged and no dialog appears.
        try {
            customDialog.show();
        } catch (android.view.WindowManager.BadTokenException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Static task holding only a weak reference, so a pending login does not keep a finished
     * activity alive; if the activity has been collected, each stage is skipped and doInBackground
     * yields null.
     */
    private static class namsungSignInforTask extends AsyncTask<URL, Void, JSONObject> {
        private final WeakReference<SignInActivity> signInActivityWeakReference;

        namsungSignInforTask(SignInActivity signInActivityReference) {
            signInActivityWeakReference = new WeakReference<>(signInActivityReference);
        }

        protected void onPreExecute() {
            final SignInActivity activity = signInActivityWeakReference.get();
            if (activity != null) {
                activity.onPreExecuteForRecoverNamsungSignInforTask();
            }
            super.onPreExecute();
        }

        protected JSONObject doInBackground(URL... urls) {
            SignInActivity signInActivity = signInActivityWeakReference.get();
            return signInActivity != null ? signInActivity.doInBackgroundForRecoverNamsungSignInforTask(urls) : null;
        }

        protected void onPostExecute(JSONObject result) {
            final SignInActivity activity = signInActivityWeakReference.get();
            if (activity != null) {
                activity.onPostExecuteForRecoverNamsungSignInforTask(result);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Replaces any open customDialog with a cancelable please-wait dialog; the validation task has
     * no pre-execute stage, so this dialog stays up until the validation result or a failure
     * notice dismisses it.
     */
    private void onPreExecuteForRecoverNamsungSignInforTask() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                customDialog = null;
                customDialog = new CustomDialog(SignInActivity.this);
                customDialog.setMessage(getString(R.string.WAITMOMENT));
                customDialog.setCancelable(true);
                customDialog.show();
            }
        });
    }

    /**
     * Runs on the worker thread: it gathers device data, derives the auth key, POSTs
     * {"email","password"} with device headers, and returns the parsed reply, or null on an I/O or
     * JSON error.
     */
    private JSONObject doInBackgroundForRecoverNamsungSignInforTask(URL myUrl[]) {
        HttpURLConnection urlConnection = null;
        String json = null;

        LogUtil.logMethod("url : " + myUrl[0].toString());

        model = Build.MODEL;
        os_version = Build.VERSION.RELEASE;
        app_version = EnNavCore2Activity.g_nVersionName;
        device_os = "Android";
        // A UUID is generated once and persisted, so later logins send the same device_uuid and
        // derive auth_key from it.
        if (config.SAVEUUID.equals("")) {
            device_uuid = UUID.randomUUID().toString();
            config.SAVEUUID = device_uuid;
            config.saveConfig(SignInActivity.this);
        }

        long date = System.currentTimeMillis();
        Date mDate = new Date(date);
        // The stamp has twelve digits with minute precision and is forced to GMT, so the auth key
        // does not depend on the device's time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        currentTime = simpleDateFormat.format(mDate);

        try {
            auth_key = NewAccountRegisterActivity.sha1(config.SAVEUUID, currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.logMethod("config.model : " + model);
        LogUtil.logMethod("config.os_version : " + os_version);
        LogUtil.logMethod("config.app_version : " + app_version);
        LogUtil.logMethod("config.device_os : " + device_os);
        LogUtil.logMethod("config.device_uuid : " + config.SAVEUUID);
        LogUtil.logMethod("config.currentTime : " + currentTime);

        try {
            // Only headers and method are set before getOutputStream below, which sends the
            // request; the body must be written before the reply is read.
            urlConnection = (HttpURLConnection) myUrl[0].openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("model", model);
            urlConnection.setRequestProperty("os_version", os_version);
            urlConnection.setRequestProperty("app_version", app_version);
            urlConnection.setRequestProperty("device_os", device_os);
            urlConnection.setRequestProperty("device_uuid", config.SAVEUUID);
            urlConnection.setRequestProperty("auth_key", auth_key);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", email_address);
            jsonObject.put("password", password);

            OutputStream wr = urlConnection.getOutputStream();
            // The body is encoded as UTF-8 to match the Content-Type header; closing the stream
            // completes the upload.
            wr.write(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
            wr.close();

            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);

            // HttpURLConnection throws IOException here for HTTP error statuses, so an error reply
            // comes back as null and is shown as the server-data notice.
            InputStream in = urlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder responseStrBuilder = new StringBuilder();

            String inputStr;
            // readLine drops line breaks, so the body is joined without separators before parsing,
            // which is harmless for JSON.
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
            }
            json = responseStrBuilder.toString();

            // JSONObject throws JSONException when the body is not a JSON object, and that also
            // yields null.
            return new JSONObject(json);

        } catch (IOException e) {
            LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
        } catch (JSONException e) {
            LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Runs on the UI thread with the login reply; connectivity is checked again, so a connection
     * lost during the request shows the network notice even if a reply arrived.
     */
    private void onPostExecuteForRecoverNamsungSignInforTask(JSONObject result) {

        if (StringUtil.isNetworkConnectedWithSignalStrength(SignInActivity.this)) {

            if (result != null) {


                try {
                    boolean success;

                    // A reply without a success field is treated like a missing reply and shows
                    // the server-data notice.
                    if (result.has("success")) {
                        success = result.getBoolean("success");
                    } else {
                        showSignInDialog(POPUP_SERVER_DATA_NULL_ERROR);
                        return;
                    }

                    if (success) {
                        if (result.has("activationCode")) {
                            serial_number = result.getString("activationCode");
                        } else {
                            serial_number = null;
                        }

                        LogUtil.logMethod("activationCode : " + serial_number);

                        // This stamp has seconds precision in the device's default time zone,
                        // unlike the GMT auth stamp, and is sent as the starttime query parameter.
                        long date = System.currentTimeMillis();
                        Date mDate = new Date(date);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        String currentTime = simpleDateFormat.format(mDate);

                        // The email is read again from the edit field rather than from
                        // email_address, and the typed password is persisted in Config together
                        // with the activation code.
                        config.EMAIL_ADDESS = address_edit.getText().toString();
                        config.SERIAL_NUMBER = serial_number;
                        config.SAVE_PASSWORD = password;
                        config.saveConfig(SignInActivity.this);

                        PreferenceUtil.setStringPreference(SignInActivity.this, "USER_ID", config.EMAIL_ADDESS);

                        String url = "https://location.navservice.example:10001/validation?activationcode=" + serial_number + "&usertype=1&region=0&starttime=" + currentTime;

                        // The validation request is started only when isRunningThread is false;
                        // otherwise the please-wait dialog stays open and nothing further happens.
                        if (!isRunningThread) {
                            try {
                                new maploadDataforTask(SignInActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL(url));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // On a failed login the wait dialog is closed first; a notice appears only
                        // when the reply has a non-empty message, so a failure without one ends
                        // silently.
                        if (customDialog != null && customDialog.isShowing()) {
                            customDialog.dismiss();
                        }

                        if (result.has("message")) {
                            String fail_message = result.getString("message");
                            LogUtil.logMethod("fail_message : " + fail_message);

                            if (result.has("manageUrl")) {
                                manageUrl = result.getString("manageUrl");
                                LogUtil.logMethod("manageUrl : " + manageUrl);
                            } else {
                                manageUrl = null;
                            }

                            if (!fail_message.equals("")) {
                                showSignInDialog(fail_message);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A malformed field is only logged; no notice is shown for it.
                    LogUtil.logMethod("Authorize : Error Parsing json " + e.getLocalizedMessage());
                }

            } else {
                showSignInDialog(POPUP_SERVER_DATA_NULL_ERROR);
            }
        } else {
            showSignInDialog(POPUP_NETWORK_ERROR);
        }
    }

    /**
     * Same weak-reference pattern as the login task but with no onPreExecute, so the login's wait
     * dialog keeps showing during validation.
     */
    private static class maploadDataforTask extends AsyncTask<URL, Void, JSONObject> {
        private final WeakReference<SignInActivity> maploadDataforTaskWeakReference;

        maploadDataforTask(SignInActivity signInActivityReference) {
            maploadDataforTaskWeakReference = new WeakReference<>(signInActivityReference);
        }

        protected JSONObject doInBackground(URL... urls) {
            SignInActivity signInActivity = maploadDataforTaskWeakReference.get();
            return signInActivity != null ? signInActivity.doInBackgroundForRecovermaploadDataforTask(urls) : null;
        }

        protected void onPostExecute(JSONObject result) {
            final SignInActivity activity = maploadDataforTaskWeakReference.get();
            if (activity != null) {
                activity.onPostExecuteForRecovermaploadDataforTask(result);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Plain GET with TIMEOUT for both connect and read; any exception, including a non-object
     * body, is logged and returns null.
     */
    private JSONObject doInBackgroundForRecovermaploadDataforTask(URL myUrl[]) {
        HttpURLConnection urlConnection;
        String json;

        LogUtil.logMethod("url : " + myUrl[0].toString());

        try {
            urlConnection = (HttpURLConnection) myUrl[0].openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setConnectTimeout(TIMEOUT);
            urlConnection.setReadTimeout(TIMEOUT);

            InputStream in = urlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder responseStrBuilder = new StringBuilder();

            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
            }

            json = responseStrBuilder.toString();

            return new JSONObject(json);

        } catch (Exception e) {
            LogUtil.logMethod("Authorize : Error Http response");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes the wait dialog before anything else, so every path below ends with no progress
     * dialog shown.
     */
    private void onPostExecuteForRecovermaploadDataforTask(JSONObject result) {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }

        if (StringUtil.isNetworkConnectedWithSignalStrength(SignInActivity.this)) {
            if (result != null) {
                String registertime = null;
                String currenttime = null;
                String activateCode = null;
                int userCount = -1;
                String mapversion = null;
                int activateType = -1;

                try {
                    DownloadProcessStatus statusHolder = GetDownloadStatus();

                    // All processing is nested under the absence of a validation key; a reply that
                    // has one skips it and only reaches the final dismissal.
                    if (!result.has("validation")) {
                        if (result.has("registertime")) {
                            registertime = result.getString("registertime");
                        } else {
                            showSignInDialog(POPUP_SERVER_DATA_NULL_ERROR);
                            return;
                        }

                        // If registertime fails to parse, SERVERJOINTIME keeps its old value but
                        // Config is still saved.
                        Date myDate = null;
                        // The format has no time zone set, so the fourteen-digit server times are
                        // read in the device's default zone.
                        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                        try {
                            myDate = mSimpleDateFormat.parse(registertime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (myDate != null) {
                            config.SERVERJOINTIME = myDate.getTime();
                        }

                        config.saveConfig(SignInActivity.this);

                        // Each required field is checked in turn; the first missing one shows the
                        // server-data notice and stops, leaving the fields saved before it in
                        // Config.
                        if (result.has("currenttime")) {
                            currenttime = result.getString("currenttime");
                        } else {
                            showSignInDialog(POPUP_SERVER_DATA_NULL_ERROR);
                            return;
                        }

                        Date myCurrentDate = null;
                        SimpleDateFormat mCurrentSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                        try {
                            myCurrentDate = mCurrentSimpleDateFormat.parse(currenttime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (myCurrentDate != null) {
                            config.SERVERCURRENTTIME = myCurrentDate.getTime();
                        }

                        config.saveConfig(SignInActivity.this);

                        if (result.has("activate")) {
                            activateCode = result.getString("activate");
                        } else {
                            showSignInDialog(POPUP_SERVER_DATA_NULL_ERROR);
                            return;
                        }

                        if (result.has("codetype")) {
                            config.USERTYPE = result.getString("codetype");
                        } else {
                            showSignInDialog(POPUP_SERVER_DATA_NULL_ERROR);
                            return;
                        }

                        config.saveConfig(SignInActivity.this);

                        if (result.has("mapversion")) {
                            mapversion = result.getString("mapversion");
                        } else {
                            showSignInDialog(POPUP_SERVER_DATA_NULL_ERROR);
                            return;
                        }

                        if (result.has("usercount")) {
                            userCount = result.getInt("usercount");
                        } else {
                            showSignInDialog(POPUP_SERVER_DATA_NULL_ERROR);
                            return;
                        }

                        LogUtil.logMethod("registertime : " + config.SERVERJOINTIME + ", currenttime : " + config.SERVERCURRENTTIME);
                        LogUtil.logMethod("activateCode : " + activateCode + ", USERTYPE : " + config.USERTYPE);
                        LogUtil.logMethod("mapversion : " + mapversion + ", usercount : " + userCount);

                        // More than five registered devices is refused: a usercount of 6 shows the
                        // many-device notice, while 5 continues.
                        if (userCount > 5) {
                            showSignInDialog(POPUP_MANY_CODE_ERROR);
                            return;
                        }

                        // Only the strings "0", "1" and "2" are mapped; any other value leaves
                        // activateType at -1, no case below matches, and the method ends with no
                        // notice and no result.
                        switch (activateCode) {
                            case "0":
                                activateType = 0;
                                break;
                            case "1":
                                activateType = 1;
                                break;
                            case "2":
                                activateType = 2;
                                break;
                        }

                        switch (activateType) {
                            case 0:
                                // A codetype of "-1" is refused as an incorrect code even when the
                                // activation state is 0.
                                if (config.USERTYPE.equals("-1")) {
                                    showSignInDialog(POPUP_QR_CODE_ERROR);
                                    return;
                                } else {
                                    // Download entitlement ends three calendar years after
                                    // registertime; this parse is not guarded, so a bad value
                                    // jumps to the ParseException handler and skips the result.
                                    Date date =new SimpleDateFormat("yyyyMMddHHmmss").parse(registertime);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(date);
                                    cal.add(Calendar.YEAR, 3);
                                    config.ENDMAPDOWN = cal.getTimeInMillis();

                                    // remainDate is the entitlement end minus server time in
                                    // milliseconds; zero or less, for example a server time
                                    // exactly three years after registration, sets
                                    // REMAINDATECHECK.
                                    long remainDate = config.ENDMAPDOWN - config.SERVERCURRENTTIME;
                                    LogUtil.logMethod("Sign In remaindate : " + remainDate);
                                    if (remainDate <= 0) {
                                        config.REMAINDATECHECK = true;
                                    } else {
                                        config.REMAINDATECHECK = false;
                                    }

                                    config.saveConfig(SignInActivity.this);

                                    // With loginout 42 the map version is not stored: status 990
                                    // is saved, and the activity finishes with result 1.
                                    if (logout_check == 42) {
                                        statusHolder.DOWNLOADSTATUS = 990;
                                        statusHolder.saveStatus(SignInActivity.this);

                                        setResult(1);
                                        finish();
                                    } else {
                                        // Otherwise the map version is saved to Config and to the
                                        // VERSION preference, status 41 is saved, and a
                                        // DownloadListSelectActivity intent is returned with
                                        // RESULT_CANCELED for the caller to act on.
                                        config.MAP_VERSION = mapversion;
                                        config.saveConfig(SignInActivity.this);
                                        PreferenceUtil.setStringPreference(SignInActivity.this, "VERSION", mapversion);

                                        statusHolder.DOWNLOADSTATUS = 41;

                                        Intent intent = new Intent(SignInActivity.this, DownloadListSelectActivity.class);
                                        statusHolder.saveStatus(SignInActivity.this);
                                        setResult(RESULT_CANCELED, intent);
                                        finish();
                                    }
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                                break;
                            case 1:
                                // Activation state 1 shows the many-device notice; its OK button
                                // also opens manageUrl if an earlier failed login left one set.
                                showSignInDialog(POPUP_MANY_CODE_ERROR);
                                return;
                            case 2:
                                showSignInDialog(POPUP_QR_CODE_ERROR);
                                return;
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.logMethod("Authorize : Error Parsing json " + e.getLocalizedMessage());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Repeats the dismissal for paths that did not return early, such as a reply with
                // a validation key or a parse error.
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }

            } else {
                showSignInDialog(POPUP_SERVER_DATA_NULL_ERROR);
            }
        } else {
            showSignInDialog(POPUP_NETWORK_ERROR);
        }
    }

    /**
     * Shows one non-cancelable notice chosen by code: it closes both dialogs on the calling
     * thread, then builds and shows the new one on the UI thread.
     */
    private void showSignInDialog(final int num) {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }

        if (signupDialog != null && signupDialog.isShowing()) {
            signupDialog.dismiss();
        }

        // Cleared before the runnable is posted, so the field is null until the runnable assigns
        // the new dialog.
        signupDialog = null;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (num) {
                    case POPUP_NETWORK_ERROR:
                        signupDialog = new CustomDialog(SignInActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.CHECK_INTERNET);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signupDialog.dismiss();
                            }
                        });
                        break;
                    case POPUP_SERVER_DATA_NULL_ERROR:
                        signupDialog = new CustomDialog(SignInActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.SERVERNOTCONNECT);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signupDialog.dismiss();
                            }
                        });
                        break;
                    case POPUP_MANY_CODE_ERROR:
                        signupDialog = new CustomDialog(SignInActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.MANYPHONECONNECT);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signupDialog.dismiss();
                                // Only this notice, and the free-text notice below, send the user
                                // to manageUrl after OK.
                                if (manageUrl != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(manageUrl));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right,
                                            R.anim.slide_out_left);
                                }
                            }
                        });
                        break;
                    case POPUP_QR_CODE_ERROR:
                        signupDialog = new CustomDialog(SignInActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.INCORRECTCODE);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signupDialog.dismiss();
                            }
                        });
                        break;
                }
                signupDialog.show();
            }
        });
    }

    /**
     * Shows the server's own failure text in a non-cancelable notice; OK closes it and opens
     * manageUrl when one was received.
     */
    private void showSignInDialog(final String message) {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }

        if (signupDialog != null && signupDialog.isShowing()) {
            signupDialog.dismiss();
        }

        signupDialog = null;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signupDialog = new CustomDialog(SignInActivity.this, 1);
                signupDialog.setTitle(R.string.NOTICE);
                signupDialog.setMessage(message);
                signupDialog.setCancelable(false);
                signupDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signupDialog.dismiss();
                        if (manageUrl != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(manageUrl));
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                        }
                    }
                });
                signupDialog.show();
            }
        });
    }

    /**
     * Rejects any inserted text that is not entirely ASCII letters and digits by returning "",
     * which drops the whole insertion; for example a pasted "ab-1" is discarded while "ab1" is
     * kept. An empty source, as in deletions, is passed through.
     */
    private InputFilter alphaNumericFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String pattern = "^[a-zA-Z0-9]+$";
            Pattern p = Pattern.compile(pattern);

            // The pattern is compiled on every keystroke; an empty source is kept because the + in
            // the pattern would otherwise reject it.
            if (!source.equals("") && !p.matcher(source).matches()) {
                return "";
            }
            return source;
        }
    };

    private InputFilter FilterEmail = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String pattern = "^[@._a-zA-Z0-9]+$";
            Pattern p = Pattern.compile(pattern);

            if (!source.equals("") && !p.matcher(source).matches()) {
                return "";
            }
            return source;
        }
    };
}
