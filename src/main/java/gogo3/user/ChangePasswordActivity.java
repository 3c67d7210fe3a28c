/*
 * Screen for changing the saved password, with an email line, a current-password field, a
 * new-password field and a retype field. The apply button and the retype field's editor action run
 * the same checks: the current entry must equal config.SAVE_PASSWORD, both new entries must have
 * at least 6 characters, and the two must match. Each failed check opens a notice through
 * showSignUpDialog. On API 24 and later the form width follows the display and grows by the
 * navigation bar height while the shared full-screen flag on navcore is set. The title buttons and
 * the back key leave with a slide animation.
 */
package gogo3.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.config.Config;
import com.util.CustomDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

public class ChangePasswordActivity extends EnActivity {
    private Context mContext;
    private LinearLayout layout_change_password;
    private Config config;
    /**
     * viewPortWidth and viewPortHeight start from the display size and can grow by
     * navigationBarHeight in full-screen mode. navigationBarHeight stays 0 when the system
     * dimension is not found, so that growth then adds nothing.
     */
    private int viewPortWidth, navigationBarHeight = 0, viewPortHeight = 0;
    private ScrollView scrollView1;

    private RelativeLayout address_layout;
    private TextView address_edit;

    private RelativeLayout input_pass_layout;
    private EditText input_pass_edit;

    private RelativeLayout input_new_pass_layout;
    private EditText input_new_pass_edit;

    private RelativeLayout retype_pass_layout;
    private EditText retype_pass_edit;

    private Button apply_btn;

    /**
     * signupDialog holds at most one notice at a time; showSignUpDialog dismisses and replaces it
     * on each call.
     */
    private CustomDialog customDialog;
    private CustomDialog signupDialog;

    /**
     * Codes passed to showSignUpDialog; each one selects a single notice message.
     */
    private final int POPUP_NETWORK_ERROR = 0;
    private final int POPUP_PASSWORD_NOT_MATCH_ERROR = 1;
    private final int POPUP_SERVER_DATA_NULL_ERROR = 2;
    private final int POPUP_PASSWORD_LENGTH_ERROR = 3;

    /**
     * Moves on from the current-password field by making the new-password field focusable. Because
     * && binds tighter than ||, the key-down test applies only to IME_ACTION_UNSPECIFIED, while
     * next, go and done pass without it. Returning false leaves the action unconsumed, so the
     * keyboard's default handling still runs.
     */
    TextView.OnEditorActionListener inputpassEnterclick = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                input_new_pass_edit.setFocusable(true);
            }
            return false;
        }
    };

    /**
     * Same pattern for the new-password field: it makes the retype field focusable and returns
     * false so default keyboard handling continues.
     */
    TextView.OnEditorActionListener inputnewpassEnterclick = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                retype_pass_edit.setFocusable(true);
            }
            return false;
        }
    };

    /**
     * Runs validation when the retype field's editor action fires, using the same action test as
     * the other two listeners. The checks run in order and stop at the first failure: current
     * password, then length, then equality. Example: new "abc123" with retype "abc124" passes the
     * 6-character length check and then opens the not-match notice.
     */
    TextView.OnEditorActionListener enterclick = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A wrong current password also opens the not-match notice, since there is no
                // separate code for it.
                if (input_pass_edit.getText().toString().equals(config.SAVE_PASSWORD) && input_pass_edit != null) {
                    if (input_new_pass_edit != null && retype_pass_edit != null) {
                        // Both entries are length-checked before they are compared, so a short
                        // pair that matches still gets the length notice.
                        if (input_new_pass_edit.getText().length() < 6 || retype_pass_edit.getText().length() < 6) {
                            showSignUpDialog(POPUP_PASSWORD_LENGTH_ERROR);
                        } else if (!input_new_pass_edit.getText().toString().equals(retype_pass_edit.getText().toString())) {
                            showSignUpDialog(POPUP_PASSWORD_NOT_MATCH_ERROR);
                        }
                    }
                } else {
                    showSignUpDialog(POPUP_PASSWORD_NOT_MATCH_ERROR);
                }
            }
            return false;
        }
    };

    /**
     * Apply-button handler with the same check order as enterclick; it is attached only when an
     * email address is stored.
     */
    View.OnClickListener changepassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (input_pass_edit.getText().toString().equals(config.SAVE_PASSWORD) && input_pass_edit != null) {
                if (input_new_pass_edit != null && retype_pass_edit != null) {
                    if (input_new_pass_edit.getText().length() < 6 || retype_pass_edit.getText().length() < 6) {
                        showSignUpDialog(POPUP_PASSWORD_LENGTH_ERROR);
                    } else if (!input_new_pass_edit.getText().toString().equals(retype_pass_edit.getText().toString())) {
                        showSignUpDialog(POPUP_PASSWORD_NOT_MATCH_ERROR);
                    }
                }
            } else {
                showSignUpDialog(POPUP_PASSWORD_NOT_MATCH_ERROR);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_change_password);

        setTitleBarText("Change Password");

        // config is set before any listener can run, and every check compares against its
        // SAVE_PASSWORD.
        config = GetConfig();

        layout_change_password = (LinearLayout) findViewById(R.id.layout_change_password);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);

        address_layout = (RelativeLayout) findViewById(R.id.address_layout);
        address_edit = (TextView) findViewById(R.id.address_edit);

        input_pass_layout = (RelativeLayout) findViewById(R.id.input_pass_layout);
        input_pass_edit = (EditText) findViewById(R.id.input_pass_edit);
        input_pass_edit.setOnEditorActionListener(inputpassEnterclick);

        input_new_pass_layout = (RelativeLayout) findViewById(R.id.input_new_pass_layout);
        input_new_pass_edit = (EditText) findViewById(R.id.input_new_pass_edit);
        input_new_pass_edit.setOnEditorActionListener(inputnewpassEnterclick);

        retype_pass_layout = (RelativeLayout) findViewById(R.id.retype_pass_layout);
        retype_pass_edit = (EditText) findViewById(R.id.retype_pass_edit);
        retype_pass_edit.setOnEditorActionListener(enterclick);

        apply_btn = (Button) findViewById(R.id.apply_btn);

        // With no stored email address the apply button gets no listener, so tapping it does
        // nothing; the retype field's editor action still validates.
        if (!config.EMAIL_ADDESS.equals("") && config.EMAIL_ADDESS != null) {
            address_edit.setText(config.EMAIL_ADDESS);

            apply_btn.setOnClickListener(changepassword);
        }

        // Keeps the screen on while this screen is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);

        // navcore is the shared main activity taken from GlobalVariable. Its fullScreenMode flag
        // is read and written here, so the state carries over between screens.
        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

        // Viewport sizing runs only on API 24 and later; older devices keep the width set in the
        // layout file.
        if (Build.VERSION.SDK_INT >= 24) {
            View decorView = getWindow().getDecorView();

            Resources resources = getResources();
            // Looks up the platform navigation bar height by resource name. A missing resource
            // gives 0 and leaves navigationBarHeight at 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Recompute the viewport when the navigation bar is shown or hidden.
                    viewPortWidth = StringUtil.getDisPlayWidth(ChangePasswordActivity.this);
                    viewPortHeight = StringUtil.getDisPlayHeight(ChangePasswordActivity.this);
                    // Visibility 0 means all system bars show, so full-screen is turned off and
                    // the plain orientation layout is applied. Only a value exactly equal to
                    // SYSTEM_UI_FLAG_HIDE_NAVIGATION turns full-screen on. A mix of flags changes
                    // neither the mode nor the orientation call, but the width below is still
                    // reset to the plain display width.
                    if (visibility == 0) {
                        navcore.fullScreenMode = false;
                        changeOrientation();
                    } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                        navcore.fullScreenMode = true;
                        // The bar height is added to the axis it took up: width in landscape,
                        // height in portrait. Example: a 1920-pixel landscape width with a
                        // 96-pixel bar gives 2016, which is passed to changeOrientation.
                        if (!OrientationControl.isPortrait(ChangePasswordActivity.this)) {
                            viewPortWidth = viewPortWidth + navigationBarHeight;
                        } else {
                            viewPortHeight = viewPortHeight + navigationBarHeight;
                        }
                        changeOrientation(viewPortWidth);
                    }

                    // Copies the current layout params and replaces only the width, so the other
                    // settings stay while the form follows the new viewport width.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(layout_change_password.getLayoutParams());
                    linearParams.width = viewPortWidth;
                    layout_change_password.setLayoutParams(linearParams);
                }
            });

            // Applies the same sizing once at creation, using the flag already stored on navcore.
            if (navcore.fullScreenMode == true) {
                if (!OrientationControl.isPortrait(this)) {
                    viewPortWidth = viewPortWidth + navigationBarHeight;
                } else {
                    viewPortHeight = viewPortHeight + navigationBarHeight;
                }
                changeOrientation(viewPortWidth);
            } else {
                changeOrientation();
            }

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(layout_change_password.getLayoutParams());
            linearParams.width = viewPortWidth;
            layout_change_password.setLayoutParams(linearParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag that onCreate set, before the window goes away.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * The left title button leaves the same way as the back key.
     */
    @Override
    public void titleLeftButtonClicked() {
        back();
    }

    /**
     * Closes the slide menu when slideMenuOut is above 1, then returns to EnNavCore2Activity after
     * 400 ms. FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP reuses the running instance and finishes the
     * activities above it instead of starting a new copy. This screen also finishes itself and
     * plays the slide-out animation.
     */
    @Override
    public void titleRightButtonClicked() {
        EnNavCore2Activity navcoreActivity = GlobalVariable.getInstance(this).navCoreActivity;

        navcoreActivity.isLeftFromSlide = false;
        if (navcoreActivity.slideMenuOut > 1) {
            navcoreActivity.btnSlideOff();
        }

        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent(ChangePasswordActivity.this, EnNavCore2Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }, 400);
    }

    /**
     * On key-down, Back calls back() for the slide-out transition and returns false. Every other
     * key or action goes to the default handler.
     */
    public boolean onKeyDown(int nKeyCode, KeyEvent msg) {
        switch (msg.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (nKeyCode == KeyEvent.KEYCODE_BACK) {
                    back();
                    return false;
                } else {
                    return super.onKeyDown(nKeyCode, msg);
                }
        }
        return super.onKeyDown(nKeyCode, msg);
    }

    /**
     * overridePendingTransition is called right after finish so the slide animation applies to
     * this exit.
     */
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Dismisses any visible dialog first so only one notice shows, then builds the new one on the
     * UI thread. Each case makes a non-cancelable dialog whose only button dismisses it, so the
     * user must press OK to close it.
     */
    private void showSignUpDialog(final int num) {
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
                switch (num) {
                    case POPUP_NETWORK_ERROR:
                        signupDialog = new CustomDialog(ChangePasswordActivity.this, 1);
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

                    case POPUP_PASSWORD_NOT_MATCH_ERROR:
                        signupDialog = new CustomDialog(ChangePasswordActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.LOGIN_PASSWORD_NOT_MATCH_ERROR);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signupDialog.dismiss();
                            }
                        });
                        break;

                    case POPUP_SERVER_DATA_NULL_ERROR:
                        signupDialog = new CustomDialog(ChangePasswordActivity.this, 1);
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

                    case POPUP_PASSWORD_LENGTH_ERROR:
                        signupDialog = new CustomDialog(ChangePasswordActivity.this, 1);
                        signupDialog.setTitle(R.string.NOTICE);
                        signupDialog.setMessage(R.string.LOGIN_PASSWORD_LENGTH_ERROR);
                        signupDialog.setCancelable(false);
                        signupDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signupDialog.dismiss();
                            }
                        });
                        break;

                    default:
                        break;
                }

                // show() runs on the UI thread inside the runnable, after the switch has set
                // signupDialog.
                signupDialog.show();
            }
        });
    }
}
