/*
 * Builds a dialog for editing one vehicle measurement: weight in pounds, or length, width or
 * height in feet and inches. The id of the TextView passed to the constructor picks which one, and
 * the result is stored in the shared Config. Each builder inflates the same layout and shows
 * either the single weight field or the feet/inches pair. It fills them from Config as text or as
 * hint, depending on a first-check flag, then focuses a field and raises the keyboard after a
 * delay. TextWatchers reparse the fields on every edit, carry inches of 12 or more into feet
 * through the static plusftvalue and plusinvalue, and toggle a warning view when a limit is
 * reached. On an IME action, handlers reread the fields, apply the carry and, when the result is
 * under the limit, save Config, write the formatted value into the caller's TextView and dismiss.
 */
package com.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;

import gogo3.ennavcore2.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Views exist only after one of the four builders has run from the constructor, so
 * setPositiveButton and the keyboard helpers depend on the TextView id having matched a case.
 */
public class MyvehicleDialog extends Dialog {

    private TextView tv_ok, tv_cancel;
    private TextView popup_title;
    /**
     * Warning view from the layout, shown when a typed value reaches its limit. It is static so
     * the static helpers near the end can reach it, and each newly built dialog rebinds it, so
     * only the latest dialog's view is reachable.
     */
    private static TextView data_check;
    private RelativeLayout popup_ok, popup_cancel;
    private RelativeLayout savelayout,length_savelayout;
    private RelativeLayout length_ft_layout,ft_layout;

    /**
     * Static input fields, rebound by whichever builder ran last. The watchers and commit handlers
     * read them through these shared references.
     */
    private static EditText saveEdit,length_ft_saveEdit,ft_saveEdit,in_saveEdit;

    /**
     * Context used by config.saveConfig on each successful commit.
     */
    private Context mContext;
    /**
     * Caller's Config object; its vehicle fields and first-check flags are mutated in place and
     * then saved.
     */
    private Config config;

    /**
     * Carry out of the inches field: whole feet (inches / 12) and leftover inches (inches % 12).
     * The inches watchers write them, each new dialog clears them, and the commit handlers read them. Static, so shared by
     * all dialogs.
     */
    public static int plusftvalue = 0;
    public static int plusinvalue = 0;

    private boolean isKeyboardVisible = false;

    /**
     * Created only in weightDialog, where editCheck uses it to regroup the typed weight.
     */
    private DecimalFormat decimalFormat;
    /**
     * Weight as an int, parsed by editCheck on each edit and by getWeightData on commit.
     */
    private int changeText = 0;
    /**
     * Weight text with grouping separators removed, ready for Integer.parseInt.
     */
    private String value ="";
    /**
     * Posts the delayed focus-and-keyboard task for the dialog being built.
     */
    private Handler mHandler;
    /**
     * Last text editCheck wrote back into the field, kept so the re-entrant call caused by that
     * write can be recognised and skipped.
     */
    private String result = "";

    /**
     * Last feet and inches values read from the fields. The watchers and the
     * inputlengthdata/inputotherdata readers overwrite them, and the commit handlers turn them
     * into the saved pair. Static, so shared by all dialogs.
     */
    public static int changeftText = 0;
    public static int changeinText = 0;

    /**
     * The carries are reset here because they are static and may still hold values left by an
     * earlier dialog. A TextView whose id matches none of the four cases gets no layout, and the
     * view fields stay unset.
     */
    public MyvehicleDialog(Context context,TextView et, Config config) {
        super(context);
        this.config = config;
        mContext = context;
        plusftvalue = 0;
        plusinvalue = 0;
        switch(et.getId()){
            case R.id.weight_edit :
                weightDialog(et);
                break;
            case R.id.length_edit :
                lengthDialog(et);
                break;
            case R.id.width_edit :
                widthDialog(et);
                break;
            case R.id.height_edit :
                heightDialog(et);
                break;
        }
    }

    /**
     * Shows the single grouped-number field. The weight is committed when it is under 250,000 lbs.
     */
    private void weightDialog(final TextView et){
        // Must precede setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvehicle_dialog);
        initBackground();

        // Groups thousands and drops decimals, so 1234567 formats as 1,234,567 in a comma-grouping
        // locale.
        decimalFormat= new DecimalFormat("#,###");

        popup_title = (TextView) findViewById(R.id.popup_title);
        data_check = (TextView) findViewById(R.id.big_data);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        savelayout = (RelativeLayout) findViewById(R.id.savelayout);
        length_savelayout = (RelativeLayout) findViewById(R.id.length_savelayout);
        popup_cancel = (RelativeLayout) findViewById(R.id.popup_cancel);
        popup_ok = (RelativeLayout) findViewById(R.id.popup_ok);
        saveEdit = (EditText) findViewById(R.id.saveEdit);

        popup_title.setText("Weight");
        // Only the single-field panel is shown; the feet/inches panel is hidden.
        savelayout.setVisibility(View.VISIBLE);
        length_savelayout.setVisibility(View.GONE);

        // The watcher is attached before the prefill below, so prefilled text is regrouped and
        // checked against the limit just like typed text.
        saveEdit.addTextChangedListener(editCheck);

        // Once a weight has been committed, it becomes editable text. Before that, it only appears
        // as a hint and the field starts empty.
        if(config.WEIGHT_FIRST_CHECK){
            saveEdit.setText(makeSendData(config.VEHICLEWEIGHT));
        }else{
            saveEdit.setHint(makeSendData(config.VEHICLEWEIGHT));
        }

        mHandler = new Handler();
        // Runs after half a second, so focus and the soft keyboard are requested after
        // construction has finished and the window is showing, rather than while the dialog is
        // still being built.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveEdit.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(saveEdit, 0);
            }
        }, 500);


        saveEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
                // Accepts the IME's Next, Go or Done action, or a hardware Enter, which arrives as
                // IME_NULL with a key event. Only its ACTION_DOWN is handled, so one key press
                // commits once.
                if (keyCode == EditorInfo.IME_ACTION_NEXT || keyCode == EditorInfo.IME_ACTION_GO || keyCode == EditorInfo.IME_ACTION_DONE || (keyCode == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // getWeightData already dismisses the dialog and hides the keyboard when the
                    // value is under the limit.
                    int data = getWeightData();
                    // When the field held 250,000 or more, getWeightData returns the stored
                    // weight. That value is re-saved and re-shown in et while the dialog stays
                    // open.
                    if(data < 250000){
                        config.VEHICLEWEIGHT = data;
                        // The first-check flag is set only while the warning is hidden, so later
                        // dialogs then prefill the saved value as text.
                        if(getVisibilityCheckdata() == View.GONE){
                            config.WEIGHT_FIRST_CHECK = true;
                        }
                        config.saveConfig(mContext);
                        // Writes the caller's TextView, e.g. 12345 becomes "12,345 lbs".
                        et.setText(makeSendLBSData(data));
                    }
                }
                // Returning false leaves the action unconsumed, so the IME's default handling
                // still runs.
                return false;
            }
        });

        // Cancel hides the keyboard and dismisses without touching Config. popup_ok has no
        // listener until setPositiveButton is called.
        popup_cancel.setOnClickListener(weightcancel);

    }

    /**
     * Feet/inches editor for length, using the three-digit feet field. A total under 180 ft after
     * the inches carry is committed.
     */
    private void lengthDialog(final TextView et){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvehicle_dialog);
        initBackground();

        popup_title = (TextView) findViewById(R.id.popup_title);
        data_check = (TextView) findViewById(R.id.big_data);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        savelayout = (RelativeLayout) findViewById(R.id.savelayout);
        length_savelayout = (RelativeLayout) findViewById(R.id.length_savelayout);
        length_ft_layout = (RelativeLayout) findViewById(R.id.length_ft_layout);
        ft_layout = (RelativeLayout) findViewById(R.id.ft_layout);
        popup_cancel = (RelativeLayout) findViewById(R.id.popup_cancel);
        popup_ok = (RelativeLayout) findViewById(R.id.popup_ok);
        length_ft_saveEdit = (EditText) findViewById(R.id.length_ft_saveEdit);
        in_saveEdit = (EditText) findViewById(R.id.in_saveEdit);

        popup_title.setText("Length");
        savelayout.setVisibility(View.GONE);
        length_savelayout.setVisibility(View.VISIBLE);
        // Length uses length_ft_layout for its wider feet field, while width and height use
        // ft_layout instead.
        length_ft_layout.setVisibility(View.VISIBLE);
        ft_layout.setVisibility(View.GONE);

        // Watchers are attached before the prefill, so setting the text below already runs them
        // and fills changeftText, changeinText and the carries.
        length_ft_saveEdit.addTextChangedListener(lenghtftwatcher);
        in_saveEdit.addTextChangedListener(lenghtinwatcher);

        mHandler = new Handler();

        // Values 1 to 9 get a leading zero (5 becomes "05"); 0 and values of 10 or more are shown
        // as they are.
        if(config.LENGTH_FIRST_CHECK){
            String checkft = "";
            if(config.VEHICLELENGTHFT < 10 && config.VEHICLELENGTHFT>0){
                checkft = "0" + String.valueOf(config.VEHICLELENGTHFT);
            }else{
                checkft = String.valueOf(config.VEHICLELENGTHFT);
            }
            length_ft_saveEdit.setText(checkft);

            String checkin = "";
            if(config.VEHICLELENGTHIN < 10 && config.VEHICLELENGTHIN > 0){
                checkin = "0" + String.valueOf(config.VEHICLELENGTHIN);
            }else{
                checkin = String.valueOf(config.VEHICLELENGTHIN);
            }
            in_saveEdit.setText(checkin);

            // With saved values, the inches field gets focus; otherwise the feet field does,
            // further down.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    in_saveEdit.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(in_saveEdit, 0);
                }
            }, 500);
            // Puts the cursor after the prefilled inches so typing appends.
            in_saveEdit.setSelection(in_saveEdit.length());
        }else {
            String checkft = "";
            if(config.VEHICLELENGTHFT < 10 && config.VEHICLELENGTHFT>0){
                checkft = "0" + String.valueOf(config.VEHICLELENGTHFT);
            }else{
                checkft = String.valueOf(config.VEHICLELENGTHFT);
            }
            length_ft_saveEdit.setHint(checkft);

            String checkin = "";
            if(config.VEHICLELENGTHIN < 10 && config.VEHICLELENGTHIN > 0){
                checkin = "0" + String.valueOf(config.VEHICLELENGTHIN);
            }else{
                checkin = String.valueOf(config.VEHICLELENGTHIN);
            }
            in_saveEdit.setHint(checkin);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    length_ft_saveEdit.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(length_ft_saveEdit, 0);
                }
            }, 500);
        }

        // Commit from the feet field; the inches handler below is identical apart from which field
        // it hides the keyboard from.
        length_ft_saveEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
                if (keyCode == EditorInfo.IME_ACTION_NEXT || keyCode == EditorInfo.IME_ACTION_GO || keyCode == EditorInfo.IME_ACTION_DONE || (keyCode == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Rereads the raw fields, so changeinText may be 12 or more here. The saved
                    // inches come from plusinvalue, which the inches watcher computed.
                    inputlengthdata();

                    Log.d("USW","changeftText : "+changeftText + " / changeinText : "+changeinText);
                    // Example: with 170 ft and 30 in typed, the carry is 2 ft and 6 in. 170 + 2 =
                    // 172 is under 180, so 172 ft 6 in is saved and shown as " 172 ft  6 in". With
                    // 178 ft, 178 + 2 = 180 fails, and the dialog stays open.
                    if((changeftText+plusftvalue) < 180 && plusinvalue>=0){
                        changeftText = changeftText+plusftvalue;
                        changeinText = plusinvalue;

                        config.VEHICLELENGTHFT = changeftText;
                        config.VEHICLELENGTHIN = changeinText;
                        if(getVisibilityCheckdata() == View.GONE){
                            config.LENGTH_FIRST_CHECK = true;
                        }
                        config.saveConfig(mContext);
                        et.setText(makeSendDataLength(changeftText,changeinText));
                        // Dismisses only on a committed value. Otherwise the dialog stays open and
                        // only the keyboard is hidden below.
                        dismiss();
                    }
                    // The keyboard is hidden whether or not the value was accepted.
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(length_ft_saveEdit.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Same commit rules as the feet field's handler, triggered from the inches field.
        in_saveEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
                if (keyCode == EditorInfo.IME_ACTION_NEXT || keyCode == EditorInfo.IME_ACTION_GO || keyCode == EditorInfo.IME_ACTION_DONE || (keyCode == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    inputlengthdata();

                    Log.d("USW","changeftText : "+changeftText + " / changeinText : "+changeinText);
                    if((changeftText+plusftvalue) < 180 && plusinvalue>=0){
                        changeftText = changeftText+plusftvalue;
                        changeinText = plusinvalue;
                        config.VEHICLELENGTHFT = changeftText;
                        config.VEHICLELENGTHIN = changeinText;
                        if(getVisibilityCheckdata() == View.GONE){
                            config.LENGTH_FIRST_CHECK = true;
                        }
                        config.saveConfig(mContext);
                        et.setText(makeSendDataLength(changeftText,changeinText));
                        dismiss();
                    }
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(in_saveEdit.getWindowToken(), 0);
                }
                return false;
            }
        });

        popup_cancel.setOnClickListener(lengthcancel);

    }

    /**
     * Feet/inches editor for width, using the two-digit feet field. A total under 17 ft after the
     * carry is committed.
     */
    private void widthDialog(final TextView et){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvehicle_dialog);
        initBackground();

        popup_title = (TextView) findViewById(R.id.popup_title);
        data_check = (TextView) findViewById(R.id.big_data);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        savelayout = (RelativeLayout) findViewById(R.id.savelayout);
        length_savelayout = (RelativeLayout) findViewById(R.id.length_savelayout);
        length_ft_layout = (RelativeLayout) findViewById(R.id.length_ft_layout);
        ft_layout = (RelativeLayout) findViewById(R.id.ft_layout);
        popup_cancel = (RelativeLayout) findViewById(R.id.popup_cancel);
        popup_ok = (RelativeLayout) findViewById(R.id.popup_ok);
        ft_saveEdit = (EditText) findViewById(R.id.ft_saveEdit);
        in_saveEdit = (EditText) findViewById(R.id.in_saveEdit);

        popup_title.setText("Width");
        savelayout.setVisibility(View.GONE);
        length_savelayout.setVisibility(View.VISIBLE);
        length_ft_layout.setVisibility(View.GONE);
        ft_layout.setVisibility(View.VISIBLE);

        // Attached before the prefill, so the prefill itself runs the width watchers.
        ft_saveEdit.addTextChangedListener(widthwatcher);
        in_saveEdit.addTextChangedListener(widthinwatcher);

        mHandler = new Handler();

        // Same prefill rule as length: 1 to 9 get a leading zero, and a saved value is text while
        // an unsaved one is only a hint.
        if(config.WIDTH_FIRST_CHECK){
            String checkft = "";
            if(config.VEHICLEWIDTHFT < 10 && config.VEHICLEWIDTHFT>0){
                checkft = "0" + String.valueOf(config.VEHICLEWIDTHFT);
            }else{
                checkft = String.valueOf(config.VEHICLEWIDTHFT);
            }
            // A two-character prefill such as "05" makes widthwatcher move focus to the inches
            // field at once.
            ft_saveEdit.setText(checkft);

            String checkin = "";
            if(config.VEHICLEWIDTHIN < 10 && config.VEHICLEWIDTHIN > 0){
                checkin = "0" + String.valueOf(config.VEHICLEWIDTHIN);
            }else{
                checkin = String.valueOf(config.VEHICLEWIDTHIN);
            }
            in_saveEdit.setText(checkin);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    in_saveEdit.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(in_saveEdit, 0);
                }
            }, 500);
            in_saveEdit.setSelection(in_saveEdit.length());
        }else {
            String checkft = "";
            if(config.VEHICLEWIDTHFT < 10 && config.VEHICLEWIDTHFT >0){
                checkft = "0" + String.valueOf(config.VEHICLEWIDTHFT);
            }else{
                checkft = String.valueOf(config.VEHICLEWIDTHFT);
            }
            ft_saveEdit.setHint(checkft);

            String checkin = "";
            if(config.VEHICLEWIDTHIN < 10 && config.VEHICLEWIDTHIN > 0){
                checkin = "0" + String.valueOf(config.VEHICLEWIDTHIN);
            }else{
                checkin = String.valueOf(config.VEHICLEWIDTHIN);
            }
            in_saveEdit.setHint(checkin);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ft_saveEdit.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(ft_saveEdit, 0);
                }
            }, 500);

        }

        // Commit from the feet field. The limit here is 17 ft, and plusftvalue is whatever the
        // inches watcher last computed.
        ft_saveEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
                if (keyCode == EditorInfo.IME_ACTION_NEXT || keyCode == EditorInfo.IME_ACTION_GO || keyCode == EditorInfo.IME_ACTION_DONE || (keyCode == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    inputotherdata();

                    // Example: with 15 ft and 26 in, the carry is 2 ft and 2 in. 15 + 2 = 17 is
                    // not under 17, so nothing is saved and the dialog stays. With 14 ft, 16 ft 2
                    // in is saved.
                    if((changeftText+plusftvalue) < 17 && plusinvalue>=0){
                        changeftText = changeftText+plusftvalue;
                        changeinText = plusinvalue;
                        config.VEHICLEWIDTHFT = changeftText;
                        config.VEHICLEWIDTHIN = changeinText;
                        if(getVisibilityCheckdata() == View.GONE){
                            config.WIDTH_FIRST_CHECK = true;
                        }
                        config.saveConfig(mContext);
                        // Two-wide formatting, e.g. 16 and 2 give "16 ft  2 in".
                        et.setText(makeSendData(changeftText,changeinText));
                        dismiss();
                    }
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(ft_saveEdit.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Same width commit rules, triggered from the inches field.
        in_saveEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
                if (keyCode == EditorInfo.IME_ACTION_NEXT || keyCode == EditorInfo.IME_ACTION_GO || keyCode == EditorInfo.IME_ACTION_DONE || (keyCode == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    inputotherdata();

                    Log.d("USW","changeftText : "+changeftText + " / changeinText : "+changeinText);
                    if((changeftText+plusftvalue) < 17 && plusinvalue>=0){
                        changeftText = changeftText+plusftvalue;
                        changeinText = plusinvalue;
                        config.VEHICLEWIDTHFT = changeftText;
                        config.VEHICLEWIDTHIN = changeinText;
                        if(getVisibilityCheckdata() == View.GONE){
                            config.WIDTH_FIRST_CHECK = true;
                        }
                        config.saveConfig(mContext);
                        et.setText(makeSendData(changeftText,changeinText));
                        dismiss();
                    }
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(in_saveEdit.getWindowToken(), 0);
                }
                return false;
            }
        });
        popup_cancel.setOnClickListener(othercancel);

    }

    /**
     * Feet/inches editor for height. A total under 23 ft after the carry is committed.
     */
    private void heightDialog(final TextView et){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvehicle_dialog);
        initBackground();

        popup_title = (TextView) findViewById(R.id.popup_title);
        data_check = (TextView) findViewById(R.id.big_data);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        savelayout = (RelativeLayout) findViewById(R.id.savelayout);
        length_savelayout = (RelativeLayout) findViewById(R.id.length_savelayout);
        length_ft_layout = (RelativeLayout) findViewById(R.id.length_ft_layout);
        ft_layout = (RelativeLayout) findViewById(R.id.ft_layout);
        popup_cancel = (RelativeLayout) findViewById(R.id.popup_cancel);
        popup_ok = (RelativeLayout) findViewById(R.id.popup_ok);
        ft_saveEdit = (EditText) findViewById(R.id.ft_saveEdit);
        in_saveEdit = (EditText) findViewById(R.id.in_saveEdit);

        popup_title.setText("Height");
        savelayout.setVisibility(View.GONE);
        length_savelayout.setVisibility(View.VISIBLE);
        length_ft_layout.setVisibility(View.GONE);
        ft_layout.setVisibility(View.VISIBLE);

        ft_saveEdit.addTextChangedListener(heightwatcher);
        in_saveEdit.addTextChangedListener(heightinwatcher);

        mHandler = new Handler();

        // Same prefill rule as length and width; a saved height fills the fields and focuses
        // inches.
        if(config.HEIGHT_FIRST_CHECK){
            String checkft = "";
            if(config.VEHICLEHEIGHTFT < 10 && config.VEHICLEHEIGHTFT>0){
                checkft = "0" + String.valueOf(config.VEHICLEHEIGHTFT);
            }else{
                checkft = String.valueOf(config.VEHICLEHEIGHTFT);
            }
            ft_saveEdit.setText(checkft);

            String checkin = "";
            if(config.VEHICLEHEIGHTIN < 10 && config.VEHICLEHEIGHTIN > 0){
                checkin = "0" + String.valueOf(config.VEHICLEHEIGHTIN);
            }else{
                checkin = String.valueOf(config.VEHICLEHEIGHTIN);
            }
            in_saveEdit.setText(checkin);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    in_saveEdit.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(in_saveEdit, 0);
                }
            }, 500);
            in_saveEdit.setSelection(in_saveEdit.length());
        }else {
            String checkft = "";
            if(config.VEHICLEHEIGHTFT < 10 && config.VEHICLEHEIGHTFT >0){
                checkft = "0" + String.valueOf(config.VEHICLEHEIGHTFT);
            }else{
                checkft = String.valueOf(config.VEHICLEHEIGHTFT);
            }
            ft_saveEdit.setHint(checkft);

            String checkin = "";
            if(config.VEHICLEHEIGHTIN < 10 && config.VEHICLEHEIGHTIN > 0){
                checkin = "0" + String.valueOf(config.VEHICLEHEIGHTIN);
            }else{
                checkin = String.valueOf(config.VEHICLEHEIGHTIN);
            }
            in_saveEdit.setHint(checkin);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ft_saveEdit.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(ft_saveEdit, 0);
                }
            }, 500);
        }

        // Commit from the feet field with the 23 ft limit.
        ft_saveEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
                if (keyCode == EditorInfo.IME_ACTION_NEXT || keyCode == EditorInfo.IME_ACTION_GO || keyCode == EditorInfo.IME_ACTION_DONE || (keyCode == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    inputotherdata();

                    // Example: with 20 ft and 40 in, the carry is 3 ft and 4 in. 20 + 3 = 23 is
                    // not under 23, so the value is refused. With 19 ft and 40 in, 22 ft 4 in is
                    // saved.
                    if((changeftText+plusftvalue) < 23 && plusinvalue>=0){
                        changeftText = changeftText+plusftvalue;
                        changeinText = plusinvalue;
                        config.VEHICLEHEIGHTFT = changeftText;
                        config.VEHICLEHEIGHTIN = changeinText;
                        if(getVisibilityCheckdata() == View.GONE){
                            config.HEIGHT_FIRST_CHECK = true;
                        }
                        config.saveConfig(mContext);
                        et.setText(makeSendData(changeftText,changeinText));
                        dismiss();
                    }
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(ft_saveEdit.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Same height commit rules, triggered from the inches field.
        in_saveEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
                if (keyCode == EditorInfo.IME_ACTION_NEXT || keyCode == EditorInfo.IME_ACTION_GO || keyCode == EditorInfo.IME_ACTION_DONE || (keyCode == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    inputotherdata();

                    if((changeftText+plusftvalue) < 23 && plusinvalue>=0){
                        changeftText = changeftText+plusftvalue;
                        changeinText = plusinvalue;
                        config.VEHICLEHEIGHTFT = changeftText;
                        config.VEHICLEHEIGHTIN = changeinText;
                        if(getVisibilityCheckdata() == View.GONE){
                            config.HEIGHT_FIRST_CHECK = true;
                        }
                        config.saveConfig(mContext);
                        et.setText(makeSendData(changeftText,changeinText));
                        dismiss();
                    }
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(in_saveEdit.getWindowToken(), 0);
                }
                return false;
            }
        });
        popup_cancel.setOnClickListener(othercancel);

    }


    /**
     * Regroups the weight on every edit and toggles the warning at 250,000. Only the weight field
     * carries this watcher.
     */
    TextWatcher editCheck = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            // saveEdit.setText below re-enters this method. Skipping text equal to result stops
            // that loop. Example: typing "12345" writes "12,345", and the nested call sees
            // "12,345" equal to result and returns.
            if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(result)) {
                // The locale's grouping separator is stripped before parsing and "#,###" puts it
                // back, as both DecimalFormat and String.format "%,d" group with the default
                // locale's separator.
                result = decimalFormat.format(Double.parseDouble(stripGrouping(s.toString())));
                saveEdit.setText(result);
                // Rewriting the text resets the cursor, so it is put back at the end.
                saveEdit.setSelection(result.length());
                value = stripGrouping(result);
                // The text must stay within int range and hold only digits and grouping
                // separators, or parsing throws.
                changeText = Integer.parseInt(value);
                // The warning shows from 250,000 upward; e.g. 249,999 hides it and 250,000 shows
                // it.
                if(changeText >= 250000){
                    data_check.setVisibility(View.VISIBLE);
                }else{
                    data_check.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };
    /**
     * Tracks the length feet field. It reads the EditText directly rather than the CharSequence
     * argument, so changeftText is always the whole field.
     */
    TextWatcher lenghtftwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(length_ft_saveEdit.getText().toString().length() != 0){
                changeftText = Integer.parseInt(length_ft_saveEdit.getText().toString().trim());
                // A third digit moves focus to inches, e.g. after typing "120".
                if(length_ft_saveEdit.getText().toString().length() == 3){
                    in_saveEdit.requestFocus();
                }
                // The warning shows from 180 ft, judged on the feet alone; any inches carry is
                // added by the inches watcher.
                if(changeftText >= 180){
                    visibleCheckdata();
                }else{
                    goneCheckdata();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Tracks the length inches field and computes the carry used at commit, rereading feet so the
     * sum uses the current feet text.
     */
    TextWatcher lenghtinwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(in_saveEdit.getText().toString().length() != 0){
                changeinText = Integer.parseInt(in_saveEdit.getText().toString().trim());
                if(length_ft_saveEdit.getText().toString().length() != 0){
                    changeftText = Integer.parseInt(length_ft_saveEdit.getText().toString().trim());
                }else{
                    // An empty feet field counts as 0 ft for the carry sum.
                    changeftText = 0;
                }


                // Example: 30 in gives plusftvalue 2 and plusinvalue 6. With 179 ft the total is
                // 181, so the warning shows. On this carry path the warning is only ever shown,
                // never hidden.
                if(changeinText >= 12){

                    plusftvalue = changeinText / 12;
                    plusinvalue = changeinText % 12;
                    changeftText += plusftvalue;
                    if(changeftText >= 180){
                        visibleCheckdata();
                    }
                }else{
                    // Under 12 inches there is no carry, and the warning is hidden only if the
                    // feet alone are under 180.
                    plusftvalue = 0;
                    plusinvalue = changeinText;
                    if(changeftText < 180){
                        goneCheckdata();
                    }
                }

            }else{
                // An empty inches field sets both carries and changeinText to 0.
                plusftvalue = 0;
                plusinvalue = 0;
                changeinText = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Tracks the width feet field; two digits move focus to inches, and 17 ft or more shows the
     * warning.
     */
    TextWatcher widthwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(ft_saveEdit.getText().toString().length() != 0){
                changeftText = Integer.parseInt(ft_saveEdit.getText().toString().trim());
                if(ft_saveEdit.getText().toString().length() == 2){
                    in_saveEdit.requestFocus();
                }
                if(changeftText >= 17){
                    visibleCheckdata();
                }else{
                    goneCheckdata();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Width inches watcher: the same carry as for length, with the 17 ft limit. Example: 14 ft and
     * 40 in give 3 ft carried, 4 in left and a total of 17, so the warning shows.
     */
    TextWatcher widthinwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(in_saveEdit.getText().toString().length() != 0){
                changeinText = Integer.parseInt(in_saveEdit.getText().toString().trim());
                if(ft_saveEdit.getText().toString().length() != 0){
                    changeftText = Integer.parseInt(ft_saveEdit.getText().toString().trim());
                }else{
                    changeftText = 0;
                }


                if(changeinText >= 12){

                    plusftvalue = changeinText / 12;
                    plusinvalue = changeinText % 12;
                    changeftText += plusftvalue;

                    if(changeftText >= 17){
                        visibleCheckdata();
                    }
                }else{
                    plusftvalue = 0;
                    plusinvalue = changeinText;
                    if(changeftText < 17){
                        goneCheckdata();
                    }
                }

            }else{
                // An empty inches field clears both carries, so a commit then saves the feet alone
                // with 0 in.
                plusftvalue = 0;
                plusinvalue = 0;
                changeinText = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Tracks the height feet field; two digits move focus to inches, and 23 ft or more shows the
     * warning.
     */
    TextWatcher heightwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(ft_saveEdit.getText().toString().length() != 0){
                changeftText = Integer.parseInt(ft_saveEdit.getText().toString().trim());

                if(ft_saveEdit.getText().toString().length() == 2){
                    in_saveEdit.requestFocus();
                }
                if(changeftText >= 23){
                    visibleCheckdata();
                }else{
                    goneCheckdata();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Height inches watcher: the same carry with the 23 ft limit. Example: 21 ft and 25 in give 2
     * ft carried, 1 in left and 23 ft in total, so the warning shows.
     */
    TextWatcher heightinwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(in_saveEdit.getText().toString().length() != 0){
                changeinText = Integer.parseInt(in_saveEdit.getText().toString().trim());
                if(ft_saveEdit.getText().toString().length() != 0){
                    changeftText = Integer.parseInt(ft_saveEdit.getText().toString().trim());
                }else{
                    changeftText = 0;
                }

                if(changeinText >= 12){

                    plusftvalue = changeinText / 12;
                    plusinvalue = changeinText % 12;
                    changeftText += plusftvalue;

                    if(changeftText >= 23){
                        visibleCheckdata();
                    }
                }else{
                    plusftvalue = 0;
                    plusinvalue = changeinText;
                    if(changeftText < 23){
                        goneCheckdata();
                    }
                }

            }else{
                plusftvalue = 0;
                plusinvalue = 0;
                changeinText = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Reads the weight for the weight field's commit handler. As a side effect it dismisses the
     * dialog for accepted values and always hides the keyboard.
     */
    public int getWeightData() {
        if(saveEdit.getText().toString().length() != 0){
            value = stripGrouping(saveEdit.getText().toString());
            changeText = Integer.parseInt(value);
            // A value of 250,000 or more returns the stored weight and leaves the dialog open.
            // Anything lower dismisses it, and so does an empty field, which reads as 0, or as
            // the stored weight while only the hint shows.
            if(changeText >= 250000){
                changeText = config.VEHICLEWEIGHT;
            }else{
                dismiss();
            }

        }else{
            // An empty field after a first commit yields 0. Before any commit the field shows only
            // a hint, so the stored weight is returned unchanged.
            changeText = config.WEIGHT_FIRST_CHECK ? 0 : config.VEHICLEWEIGHT;
            dismiss();
        }

        // Runs on every path, including the refused 250,000-or-more case where the dialog stays
        // open.
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(saveEdit.getWindowToken(), 0);
        return changeText;
    }

    /**
     * Removes the default locale's grouping separator, the same one DecimalFormat and "%,d"
     * insert, e.g. "12,345" becomes "12345" in a comma-grouping locale.
     */
    private static String stripGrouping(String text) {
        return text.replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
    }

    /**
     * Reapplies the window's current width and height, then swaps the default dialog background
     * for a transparent one so only the layout's own drawing shows.
     */
    private void initBackground() {
        Window window = this.getWindow();

        int height = getWindow().getAttributes().height;

        window.setLayout(getWindow().getAttributes().width, height);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Groups with the default locale and appends the unit, e.g. 0 gives "0 lbs" and 12345 gives
     * "12,345 lbs".
     */
    public static String makeSendLBSData(int lbs) {
        if(lbs == 0){
            return String.format("%,d lbs", lbs);
        }else {
            return String.format("%,d lbs", lbs);
        }
    }

    /**
     * Two-wide feet/inches text for width and height. Zero parts are left out: 5 and 0 give " 5
     * ft", 0 and 7 give " 7 in", 8 and 6 give " 8 ft  6 in", and 0 and 0 give " 0 in".
     */
    public static String makeSendData(int intValue1,int intValue2) {
        if(intValue1 == 0 && intValue2 == 0){
            return String.format("%2d in", intValue2);
        }else{
            if(intValue2 == 0){
                return String.format("%2d ft", intValue1);
            }else if(intValue1==0){
                return String.format("%2d in", intValue2);
            }else{
                return String.format("%2d ft %2d in", intValue1, intValue2);
            }
        }
    }

    /**
     * Like makeSendData(int, int) but with three-wide feet for length, e.g. 22 and 6 give " 22 ft
     * 6 in" and 120 and 0 give "120 ft".
     */
    public static String makeSendDataLength(int intValue1,int intValue2) {
        if(intValue1 == 0 && intValue2 == 0){
            return String.format("%2d in", intValue2);
        }else{
            if(intValue2 == 0){
                return String.format("%3d ft", intValue1);
            }else if(intValue1==0){
                return String.format("%2d in", intValue2);
            }else{
                return String.format("%3d ft %2d in", intValue1, intValue2);
            }
        }
    }
    /**
     * Grouped number with no unit; the weight dialog uses it for its prefill text or hint, e.g.
     * 12345 gives "12,345".
     */
    public static String makeSendData(int lbs) {
        return String.format("%,d", lbs);
    }
    /**
     * Pads to three characters, e.g. 7 gives "  7".
     */
    public static String makeSendDataLengthft(int lbs) {
        return String.format("%3d", lbs);
    }

    /**
     * Pads to two characters, e.g. 7 gives " 7"; values of 100 or more simply grow wider.
     */
    public static String makeSendDataft(int lbs) {
        return String.format("%2d", lbs);
    }

    /**
     * Same two-wide padding as makeSendDataft, e.g. 11 gives "11".
     */
    public static String makeSendDatain(int lbs) {
        return String.format("%2d", lbs);
    }


    /**
     * Reads the warning view of the latest built dialog. The commit handlers treat GONE as
     * permission to set the first-check flag.
     */
    public static int getVisibilityCheckdata() {
        return data_check.getVisibility();
    }

    /**
     * Hides the warning only from VISIBLE; an INVISIBLE state is left as it is.
     */
    public static void goneCheckdata() {
        if(getVisibilityCheckdata() == View.VISIBLE){
            data_check.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the warning from GONE or INVISIBLE.
     */
    public static void visibleCheckdata() {
        if(getVisibilityCheckdata() != View.VISIBLE){
            data_check.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relies on tv_ok and popup_ok found by a builder, so it must be called after construction
     * with a handled TextView id.
     */
    public void setPositiveButton(CharSequence positiveText,
                                  android.view.View.OnClickListener onClickListener) {
        tv_ok.setText(positiveText);
        popup_ok.setOnClickListener(onClickListener);
    }

    /**
     * Hides the keyboard from the two fields lengthDialog binds.
     */
    public void hidekeyboardLenght() {
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(length_ft_saveEdit.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(in_saveEdit.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard from the two fields widthDialog and heightDialog bind.
     */
    public void hidekeyboardother() {
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(ft_saveEdit.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(in_saveEdit.getWindowToken(), 0);
    }

    /**
     * Each cancel listener hides the keyboard from its dialog's fields and dismisses, leaving
     * Config and the caller's TextView unchanged.
     */
    View.OnClickListener weightcancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(saveEdit.getWindowToken(), 0);
            dismiss();
        }
    };

    View.OnClickListener lengthcancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(length_ft_saveEdit.getWindowToken(), 0);
            mgr.hideSoftInputFromWindow(in_saveEdit.getWindowToken(), 0);
            dismiss();
        }
    };

    View.OnClickListener othercancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(ft_saveEdit.getWindowToken(), 0);
            mgr.hideSoftInputFromWindow(in_saveEdit.getWindowToken(), 0);
            dismiss();
        }
    };

    /**
     * Reads both length fields, treating an empty one as 0 and trimming before parsing. This
     * overwrites what the watchers stored, just before the commit handler applies the carry.
     */
    public void inputlengthdata(){
        if(!length_ft_saveEdit.getText().toString().equals("")){
            changeftText = Integer.parseInt(length_ft_saveEdit.getText().toString().trim());
        }else{
            changeftText = 0;
        }
        if(!in_saveEdit.getText().toString().equals("")){
            changeinText = Integer.parseInt(in_saveEdit.getText().toString().trim());
        }else{
            changeinText = 0;
        }
    }

    /**
     * Same reading rule as inputlengthdata, but for the feet field used by the width and height
     * dialogs.
     */
    public void inputotherdata(){
        if(!ft_saveEdit.getText().toString().equals("")){
            changeftText = Integer.parseInt(ft_saveEdit.getText().toString().trim());
        }else{
            changeftText = 0;
        }
        if(!in_saveEdit.getText().toString().equals("")){
            changeinText = Integer.parseInt(in_saveEdit.getText().toString().trim());
        }else{
            changeinText = 0;
        }
    }

}
