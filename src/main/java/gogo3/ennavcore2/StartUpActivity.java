/*
 * Launch screen that makes sure runtime permissions are granted before it starts
 * EnNavCore2Activity with the action of the intent that opened it. With permissions granted,
 * navigation starts at once; otherwise they are requested, and a refusal shows a dialog that sends
 * the user to the app's settings, after which the check runs again. A USB accessory attach that
 * arrives while a route is being calculated ends the whole process instead.
 */
package gogo3.ennavcore2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.util.LogUtil;
import com.util.PermissionUtil;

public class StartUpActivity extends Activity{

    private String responseAction = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);

        LogUtil.logLife("[onCreate] StartUpActivity onCreate() "+getIntent());

        final String action = getIntent().getAction();
        responseAction = action;
        // finish alone would not stop the code below, so System.exit(0) ends the process before
        // the permission check can run.
        if(UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
            
            // getInstance returns the application's field, which can be null before
            // Gogo3App.onCreate has run.
            if(GlobalVariable.getInstance(this) != null)
            {
            	if(GlobalVariable.getInstance(this).navCoreActivity != null)
            	{
		            if(GlobalVariable.getInstance(this).navCoreActivity.m_bRoutingInProgress){
		                LogUtil.logLife("[onCreate] StartUpActivity onCreate() "+GlobalVariable.getInstance(this).navCoreActivity.m_bRoutingInProgress);
		                finish();
		                System.gc();
		                System.exit(0);
		            }
            	}
            }
        }

        if(PermissionUtil.checkPermissions(this)){
            startNavCoreActivity();
        } else {
            PermissionUtil.requestPermissions(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String permissionString = PermissionUtil.checkPermissionResult(this, requestCode, permissions, grantResults);

        // A null result means nothing is missing; otherwise the string lists the missing
        // permissions shown in the dialog.
        if(permissionString == null){
            startNavCoreActivity();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permissions");
            builder.setMessage("The following permissions are required to use " + "RoadPilot" + ".\n\n" + permissionString);
            builder.setCancelable(false);
            builder.setPositiveButton("Go Setting",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // 2050 tags this request so onActivityResult can tell the return from
                            // settings apart from other results.
                            startActivityForResult(intent, 2050); // 앱 구성 설정 화면이 종료되었을 때,
                            // onActivityResult를 통해서 콜백 받기
                        }
                    });

            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // The settings screen reports nothing about permissions, so they are checked again; if any
        // are still missing this screen closes.
        if(requestCode == 2050){
            if(PermissionUtil.checkPermissions(this)){
                startNavCoreActivity();
            } else {
                finish();
            }
        }
    }

    private void startNavCoreActivity(){
        Intent intent = new Intent(this, EnNavCore2Activity.class);
        // SINGLE_TOP with CLEAR_TOP reuses a running EnNavCore2Activity and clears activities
        // above it instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(responseAction);
        startActivity(intent);
        
        // The first StartUpActivity stays alive and is recorded in mSavedActivity; any later
        // instance finishes after handing off.
        if( ((Gogo3App)getApplicationContext()).mSavedActivity == null ) {
            ((Gogo3App)getApplicationContext()).mSavedActivity = this;
        }else{
            finish();
        }
        // Passing 0 for both animations removes the transition.
        overridePendingTransition(0, 0);
    }
}//public class StartUpActivity extends Activity
