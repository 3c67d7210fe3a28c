/*
 * Application object that creates the shared GlobalVariable and the activity list on start and
 * drops both on terminate.
 */
package gogo3.ennavcore2;

import android.app.Activity;

import androidx.multidex.MultiDexApplication;

import com.util.LogUtil;

import java.util.Vector;

public class Gogo3App extends MultiDexApplication  {
    
    public Vector<Activity> mActivityList;
    public Activity mSavedActivity = null;
    public GlobalVariable globalVariable;

    @Override
    public void onCreate() {
        LogUtil.logLife("Call");
        
        // Passing this application makes getInstance build the instance that every later
        // getInstance call with another context returns.
        globalVariable = GlobalVariable.getInstance(this);
        mActivityList = new Vector<Activity>();
        super.onCreate();        
    }
    
    @Override
    public void onTerminate() {
        globalVariable = null;
        mActivityList = null;
        mSavedActivity = null;
        LogUtil.logLife("Call"); 
        
        super.onTerminate();
    }
    
}//public class Gogo3App extends MultiDexApplication
