/*
 * Holds the app-wide shared objects (main activity, config, route index, guidance, speech and
 * download state) as public fields that activities read directly and fill through setters.
 * Gogo3App stores one instance: getInstance builds a new one only when handed the application
 * itself, and for any other context returns the one stored there. clearGlobalFields destroys the
 * managers that have a destroy method and nulls the references.
 */
package gogo3.ennavcore2;

import android.content.Context;

import com.config.Config;

import gogo3.download.DownloadURLAndListManager;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.guidance.GuidanceMgr;
import gogo3.guidance.tts.TTSMgr;
import gogo3.locations.LocationMgr;
import gogo3.recentlist.RecentListFileMgr;
import gogo3.route.PathIndex;
import gogo3.textguidance.TextGuidanceMgr;

import java.util.ArrayList;

/**
 * @class_name: GlobalVariable
 * @brief      사용방법 
 *             (1) 저장 :
 *                  GlobalVariable g = GlobalVariable.getInstance(this);
 *                    g.setNavCoreActivity(this);
 *             (2) 참조 : GlobalVariable g = GlobalVariable.getInstance(this);
 *                      EnNavCore2Activity navCoreActivity = g.navCoreActivity;
 */
public class GlobalVariable {
    
    public EnNavCore2Activity navCoreActivity;
    public Config config;
    public PathIndex pathIndex;
    public RecentListFileMgr recentListFileMgr;
    public LocationMgr locationMgr;
    public GuidanceMgr guidanceMgr;
    public TextGuidanceMgr textGuidanceMgr;
    public TTSMgr ttsMgr;
    public boolean googleCategorySelected[];
    public ArrayList<DownloadURLAndListManager.FileList> downloadFileList;
    public DownloadProcessStatus downloadstatus;
    
    /**
     * Called with Gogo3App itself, as Gogo3App.onCreate does, this builds a fresh instance, and
     * each such call makes another one. From any other context it returns the application's stored
     * instance, which is null before Gogo3App.onCreate has set it and after onTerminate.
     */
    public static GlobalVariable getInstance(Context context) {
        if (context instanceof Gogo3App) {
            return new GlobalVariable();
        }

        return ((Gogo3App) context.getApplicationContext()).globalVariable;
    }
     
    /**
     * Private, so instances come only from getInstance.
     */
    private GlobalVariable() {}
    
    /**
     * Each manager with a destroy method is destroyed before its reference is dropped, and the
     * null checks keep destroy from being called on one that was never set; locationMgr, the
     * category flags and the file list are only dropped. GetConfig loads a new config on its next
     * use afterwards.
     */
    public void clearGlobalFields() {
        navCoreActivity = null;
        
        config = null;
        
        if (pathIndex != null) {
            pathIndex.destroy();
            pathIndex = null;
        }
                
        if (recentListFileMgr != null) {
            recentListFileMgr.destroy();
            recentListFileMgr = null;
        }
        
        if (locationMgr != null) {
            locationMgr = null;
        }
        
        if (guidanceMgr != null) {
            guidanceMgr.destroy();
            guidanceMgr = null;
        }
        
        if (textGuidanceMgr != null) {
            textGuidanceMgr.destroy();
            textGuidanceMgr = null;
        }
        
        if (ttsMgr != null) {
            ttsMgr.destroy();
            ttsMgr = null;
        }
        
        if (googleCategorySelected != null) {
            googleCategorySelected = null;
        }
        
        if (downloadFileList != null) {
            downloadFileList = null;
        }
    }
    
    public void setNavCoreActivity(EnNavCore2Activity activity) {
        this.navCoreActivity = activity;
    }
    
    public void setConfig(Config config) {
        this.config = config;
    }
    
    public void setPathIndex(PathIndex pathIndex) {
        this.pathIndex = pathIndex;
    }
    
    public void setRecentListFileMgr(RecentListFileMgr recentListFileMgr) {
        this.recentListFileMgr = recentListFileMgr;
    }
    
    public void setLocationMgr(LocationMgr locationMgr) {
        this.locationMgr = locationMgr;
    }
    
    public void setTextGuidanceMgr(TextGuidanceMgr textGuidanceMgr) {
        this.textGuidanceMgr = textGuidanceMgr;
    }
    
    public void setTTSMgr(TTSMgr ttsMgr) {
        this.ttsMgr = ttsMgr;
    }
        
    public void setGoogleCategory(boolean googleCategorySelected[]){
        this.googleCategorySelected = googleCategorySelected;
    }
    
    public void setDownloadFileList(ArrayList<DownloadURLAndListManager.FileList> downloadFileList){
        this.downloadFileList = downloadFileList;
    }

    public void setGuidanceMgr(GuidanceMgr guidanceMgr) {
        this.guidanceMgr = guidanceMgr;
    }

	public void setDownloadStatus(DownloadProcessStatus localDs) {
		this.downloadstatus = localDs;
	}
}
