/*
 * Shows a vehicle settings panel where the user picks between an RV and a car and, for the RV,
 * edits weight, length, width and height. init() inflates the layout, reads the current values
 * from the shared Config of the hosting EnActivity and wires two click listeners. select_car
 * switches the vehicle type, saves Config and asks the navigation activity to apply it.
 * btnCreateRoute opens a MyvehicleDialog for the tapped dimension and, on OK, range-checks the
 * input before writing it to Config and the matching TextView. Picking the RV while a route of
 * type 2 exists can raise a one-time dialog that offers to compute the route again.
 */
package gogo3.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;
import com.util.CustomDialog;
import com.util.MyvehicleDialog;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.settings.MyVehicleActivity;
import gogo3.settings.SettingListOnlyActivity;

public class VehicleSettingView extends RelativeLayout{
    private Context mContext;
    private RelativeLayout rv_car_layout;
    private ImageView rv_car_radio;
    private RelativeLayout car_layout;
    private ImageView car_radio;

    private RelativeLayout information_layout;
    private LinearLayout rv_information_layout;
    /**
     * Shared settings object taken from the hosting activity in init(); every change here is
     * written into it and then persisted with saveConfig().
     */
    private Config config;

    private RelativeLayout weight_body_layout;
    private RelativeLayout length_body_layout;
    private RelativeLayout width_body_layout;
    private RelativeLayout height_body_layout;
    private CustomDialog mDialog;
    /**
     * Holds the dialog most recently opened by btnCreateRoute, so the OK handlers and
     * onDetachedFromWindow() reach whichever dimension dialog is current.
     */
    private MyvehicleDialog myvehicleDialog;
    /**
     * These four are static, so each new instance's init() replaces them and they point at the
     * views of the most recently built panel.
     */
    public static TextView weight_textView;
    public static TextView length_textView;
    public static TextView width_textView;
    public static TextView height_textView;


    /**
     * Values stored in config.SELECTVEHICLE; init() treats 0 as RV and any other value as car.
     */
    private final int MYVEHICLE_RVCAR = 0;
    private final int MYVEHICLE_CAR = 1;

    /**
     * Keeps the reset dialog returned by SettingListOnlyActivity.resetConfig() in reset_item().
     */
    private Dialog dialog;

    public VehicleSettingView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public VehicleSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public VehicleSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Closes an open dimension dialog when the panel leaves the window, then hides the soft
     * keyboard 500 ms later through a Handler on the calling thread's looper; super is called
     * last.
     */
    @Override
    protected void onDetachedFromWindow() {
        if(myvehicleDialog!=null && myvehicleDialog.isShowing()){
            myvehicleDialog.dismiss();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        },500);

        super.onDetachedFromWindow();
    }

    /**
     * The field initializers for select_car and btnCreateRoute run before any constructor body, so
     * both listeners already exist when they are attached here. mContext must be an EnActivity or
     * the cast throws ClassCastException.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_myvehicle, this);
        config = ((EnActivity)mContext).GetConfig();

        rv_car_layout = (RelativeLayout)findViewById(R.id.rv_car_layout);
        rv_car_radio = (ImageView)findViewById(R.id.rv_car_radio);
        car_layout = (RelativeLayout)findViewById(R.id.car_layout);
        car_radio = (ImageView)findViewById(R.id.car_radio);


        weight_textView = (TextView)findViewById(R.id.weight_edit);
        length_textView = (TextView)findViewById(R.id.length_edit);
        width_textView = (TextView)findViewById(R.id.width_edit);
        height_textView = (TextView)findViewById(R.id.height_edit);

        information_layout = (RelativeLayout)findViewById(R.id.information_layout);
        rv_information_layout = (LinearLayout)findViewById(R.id.rv_information_layout);

        weight_body_layout = (RelativeLayout)findViewById(R.id.weight_body_layout);
        weight_body_layout.setOnClickListener(btnCreateRoute);

        length_body_layout = (RelativeLayout)findViewById(R.id.length_body_layout);
        length_body_layout.setOnClickListener(btnCreateRoute);

        width_body_layout = (RelativeLayout)findViewById(R.id.width_body_layout);
        width_body_layout.setOnClickListener(btnCreateRoute);

        height_body_layout = (RelativeLayout)findViewById(R.id.height_body_layout);
        height_body_layout.setOnClickListener(btnCreateRoute);

        rv_car_layout.setOnClickListener(select_car);
        car_layout.setOnClickListener(select_car);

        // Any stored value other than 0 selects the car view. Choosing the RV here can already
        // open the reroute dialog during construction.
        if(config.SELECTVEHICLE == MYVEHICLE_RVCAR) {
            changeShowOnVehicleUI(MYVEHICLE_RVCAR);
        }
        else {
            changeShowOnVehicleUI(MYVEHICLE_CAR);
        }

        // Fills the four fields from the saved Config; weight is one number, while each of the
        // others is a feet and inch pair.
        weight_textView.setText(MyvehicleDialog.makeSendLBSData(config.VEHICLEWEIGHT));
        length_textView.setText(MyvehicleDialog.makeSendDataLength(config.VEHICLELENGTHFT, config.VEHICLELENGTHIN));
        width_textView.setText(MyvehicleDialog.makeSendData(config.VEHICLEWIDTHFT, config.VEHICLEWIDTHIN));
        height_textView.setText(MyvehicleDialog.makeSendData(config.VEHICLEHEIGHTFT, config.VEHICLEHEIGHTIN));
    }

    /**
     * Hides the soft keyboard for this view's window token and drops focus from the panel.
     */
    public void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(),0);
        clearFocus();
    }

    /**
     * The UI is updated before SELECTVEHICLE is set, so a reroute dialog raised by
     * changeShowOnVehicleUI() appears first. Its YES handler runs later, on a user tap, and by
     * then SELECTVEHICLE already holds the RV value. Other view ids fall through the switch and
     * only re-save and re-apply the unchanged config.
     */
    View.OnClickListener select_car = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.rv_car_layout:
                    changeShowOnVehicleUI(MYVEHICLE_RVCAR);
                    config.SELECTVEHICLE = MYVEHICLE_RVCAR;
                    break;
                case R.id.car_layout:
                    changeShowOnVehicleUI(MYVEHICLE_CAR);
                    config.SELECTVEHICLE = MYVEHICLE_CAR;
                    break;
            }

            // Persists the choice and makes the navigation activity held in GlobalVariable apply
            // the new config at once.
            config.saveConfig(mContext);
            GlobalVariable gv = GlobalVariable.getInstance(getContext());
            gv.navCoreActivity.applyConfig();
        }
    };

    /**
     * Sets the check icons and shows either the RV information block or the car information block;
     * indexes other than 0 or 1 change nothing.
     */
    public void changeShowOnVehicleUI(int index){
        switch (index) {
            case MYVEHICLE_RVCAR :
                rv_car_radio.setImageResource(R.drawable.icon_check_s);
                car_radio.setImageResource(R.drawable.icon_check_n);

                rv_information_layout.setVisibility(LinearLayout.VISIBLE);
                information_layout.setVisibility(RelativeLayout.GONE);

                // The shortest route type does not suit an RV, so offer to reroute
                if (EnNavCore2Activity.checkrouteDialog && EnNavCore2Activity.currentRouteType == 2){
                    EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(mContext).navCoreActivity;
                    if (EnNavCore2Activity.IsRouteExist() == 1){
                        showRVCarShortestErrorDialog();
                    }
                }

                break;
            case MYVEHICLE_CAR:
                rv_car_radio.setImageResource(R.drawable.icon_check_n);
                car_radio.setImageResource(R.drawable.icon_check_s);

                rv_information_layout.setVisibility(LinearLayout.GONE);
                information_layout.setVisibility(RelativeLayout.VISIBLE);

                break;
            default :
                break;
        }
    }


    /**
     * One listener serves all four dimension rows; each case builds a new non-cancelable
     * MyvehicleDialog bound to that row's TextView and gives it its own OK handler.
     */
    View.OnClickListener btnCreateRoute = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weight_body_layout:
                    myvehicleDialog = new MyvehicleDialog(mContext, weight_textView, config);
                    myvehicleDialog.setCancelable(false);
                    myvehicleDialog.setPositiveButton(mContext.getString(R.string.OK), new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int inputWeightData = myvehicleDialog.getWeightData();
                            // Accepts weights below 250000: for example, 80000 is stored and
                            // displayed, while 250000 leaves Config unchanged.
                            if(inputWeightData < 250000) {
                                config.VEHICLEWEIGHT = inputWeightData;
                                // The FIRST_CHECK flag is set only when the dialog reports its
                                // check element as GONE; the same pattern repeats for length,
                                // width and height.
                                if(MyvehicleDialog.getVisibilityCheckdata()==View.GONE) config.WEIGHT_FIRST_CHECK = true;
                                config.saveConfig(mContext);
                                weight_textView.setText(MyvehicleDialog.makeSendLBSData(inputWeightData));
                            }

                        }
                    });
                    myvehicleDialog.show();
                    break;

                case R.id.length_body_layout:
                    myvehicleDialog = new MyvehicleDialog(mContext, length_textView, config);
                    myvehicleDialog.setCancelable(false);
                    myvehicleDialog.setPositiveButton(mContext.getString(R.string.OK), new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // inputlengthdata() runs before the static feet and inch fields of
                            // MyvehicleDialog are read and combined.
                            myvehicleDialog.inputlengthdata();
                            // Total feet must stay below 180 and inches must not be negative. For
                            // example, changeftText 20 plus plusftvalue 5 gives 25, which is
                            // accepted and stored as VEHICLELENGTHFT 25 with plusinvalue as the
                            // inches.
                            if(MyvehicleDialog.changeftText+MyvehicleDialog.plusftvalue < 180 &&
                                    MyvehicleDialog.plusinvalue >=0) {
                                MyvehicleDialog.changeftText = MyvehicleDialog.changeftText+MyvehicleDialog.plusftvalue;
                                MyvehicleDialog.changeinText = MyvehicleDialog.plusinvalue;
                                config.VEHICLELENGTHFT = MyvehicleDialog.changeftText;
                                config.VEHICLELENGTHIN = MyvehicleDialog.changeinText;
                                if(MyvehicleDialog.getVisibilityCheckdata()==View.GONE) config.LENGTH_FIRST_CHECK = true;
                                config.saveConfig(mContext);
                                length_textView.setText(MyvehicleDialog.makeSendDataLength(MyvehicleDialog.changeftText,MyvehicleDialog.changeinText));
                                // The dialog is dismissed only on accepted input; rejected input
                                // leaves the non-cancelable dialog open for another try.
                                myvehicleDialog.dismiss();
                            }
                            // Runs whether or not the value was accepted.
                            myvehicleDialog.hidekeyboardLenght();
                        }
                    });
                    myvehicleDialog.show();
                    break;
                case R.id.width_body_layout:
                    myvehicleDialog = new MyvehicleDialog(mContext, width_textView, config);
                    myvehicleDialog.setCancelable(false);
                    myvehicleDialog.setPositiveButton(mContext.getString(R.string.OK), new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Width uses inputotherdata() and a bound of 17 feet. For example, 8
                            // plus 1 gives 9, which is saved, while 16 plus 1 gives 17, which is
                            // rejected.
                            myvehicleDialog.inputotherdata();
                            if(MyvehicleDialog.changeftText+MyvehicleDialog.plusftvalue < 17 &&
                                    MyvehicleDialog.plusinvalue >=0) {
                                MyvehicleDialog.changeftText = MyvehicleDialog.changeftText+MyvehicleDialog.plusftvalue;
                                MyvehicleDialog.changeinText = MyvehicleDialog.plusinvalue;
                                config.VEHICLEWIDTHFT = MyvehicleDialog.changeftText;
                                config.VEHICLEWIDTHIN = MyvehicleDialog.changeinText;
                                if(MyvehicleDialog.getVisibilityCheckdata() == View.GONE) config.WIDTH_FIRST_CHECK = true;
                                config.saveConfig(mContext);
                                width_textView.setText(MyvehicleDialog.makeSendData(MyvehicleDialog.changeftText,MyvehicleDialog.changeinText));
                                myvehicleDialog.dismiss();
                            }
                            myvehicleDialog.hidekeyboardother();
                        }
                    });
                    myvehicleDialog.show();
                    break;
                case R.id.height_body_layout:
                    myvehicleDialog = new MyvehicleDialog(mContext, height_textView, config);
                    myvehicleDialog.setCancelable(false);
                    myvehicleDialog.setPositiveButton(mContext.getString(R.string.OK), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myvehicleDialog.inputotherdata();
                            // Height has the same flow as width with a bound of 23 feet. For
                            // example, 12 plus 1 gives 13, which is accepted.
                            if(MyvehicleDialog.changeftText+MyvehicleDialog.plusftvalue < 23 &&
                                    MyvehicleDialog.plusinvalue >=0) {
                                MyvehicleDialog.changeftText = MyvehicleDialog.changeftText+MyvehicleDialog.plusftvalue;
                                MyvehicleDialog.changeinText = MyvehicleDialog.plusinvalue;
                                config.VEHICLEHEIGHTFT = MyvehicleDialog.changeftText;
                                config.VEHICLEHEIGHTIN = MyvehicleDialog.changeinText;
                                if(MyvehicleDialog.getVisibilityCheckdata() == View.GONE) config.HEIGHT_FIRST_CHECK = true;
                                config.saveConfig(mContext);
                                height_textView.setText(MyvehicleDialog.makeSendData(MyvehicleDialog.changeftText,MyvehicleDialog.changeinText));
                                myvehicleDialog.dismiss();
                            }
                            myvehicleDialog.hidekeyboardother();
                        }
                    });
                    myvehicleDialog.show();
                    break;
            }
        }
    };

    /**
     * Points focus moves back at the view itself, so directional focus cannot leave rv_car_layout
     * going up, left or right, or car_layout going left or right. car_layout keeps its default
     * upward move.
     */
    public void vehicleRotary() {
        rv_car_layout.setNextFocusUpId(rv_car_layout.getId());
        rv_car_layout.setNextFocusLeftId(rv_car_layout.getId());
        rv_car_layout.setNextFocusRightId(rv_car_layout.getId());

        car_layout.setNextFocusLeftId(car_layout.getId());
        car_layout.setNextFocusRightId(car_layout.getId());
    }

    /**
     * mContext must be a MyVehicleActivity for this cast to succeed; the dialog is kept in the
     * dialog field and shown at once.
     */
    public void reset_item() {
        dialog = SettingListOnlyActivity.resetConfig((MyVehicleActivity) mContext, 21);
        dialog.show();
    }

    /**
     * Clearing checkrouteDialog first means the notice appears once, until that static flag is set
     * true again elsewhere.
     */
    private void showRVCarShortestErrorDialog(){
        EnNavCore2Activity.checkrouteDialog = false;
        final EnNavCore2Activity navcore = GlobalVariable.getInstance(mContext).navCoreActivity;
        final CustomDialog customDialog = new CustomDialog(mContext, 2);
        customDialog.setTitle(R.string.NOTICE);
        customDialog.setMessage(R.string.MULTI_ROUTE_SHORTEST_ERROR);
        customDialog.setCancelable(false);

        // YES copies the current vehicle type and all dimensions into the CHANGE_CHECK fields and
        // saves them. It then marks rerouting, sets the route type to config.PFOPTION and calls
        // FindRoute 500 ms later. NO only closes the dialog and leaves checkrouteDialog false.
        customDialog.setPositiveButton(mContext.getString(R.string.YES),
                new OnClickListener() {
                    public void onClick(View v) {
                        customDialog.dismiss();
                        config.CHANGE_CHECK_SELECTVEHICLE = config.SELECTVEHICLE;
                        config.CHANGE_CHECK_VEHICLEWEIGHT = config.VEHICLEWEIGHT;
                        config.CHANGE_CHECK_VEHICLELENGTHFT = config.VEHICLELENGTHFT;
                        config.CHANGE_CHECK_VEHICLELENGTHIN = config.VEHICLELENGTHIN;
                        config.CHANGE_CHECK_VEHICLEWIDTHFT = config.VEHICLEWIDTHFT;
                        config.CHANGE_CHECK_VEHICLEWIDTHIN = config.VEHICLEWIDTHIN;
                        config.CHANGE_CHECK_VEHICLEHEIGHTFT = config.VEHICLEHEIGHTFT;
                        config.CHANGE_CHECK_VEHICLEHEIGHTIN = config.VEHICLEHEIGHTIN;
                        config.saveConfig(mContext);
                        EnNavCore2Activity.m_isRerouting = true;
                        EnNavCore2Activity.currentRouteType = config.PFOPTION;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                navcore.FindRoute(mContext,null, navcore.routingOnMainMap);
                            }
                        },500);
                    }
                });
        customDialog.setNegativeButton(mContext.getString(R.string.NO),
                new OnClickListener() {
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
        customDialog.show();
    }
}
