/*
 * Keeps the in-memory itinerary list as a lazily created singleton. The first getInstance call
 * runs init, which takes the list from either the itinerary database file under the device memory
 * path or a Java-serialized file in app-private storage, and deletes the losing store. Callers
 * then edit the shared list through addItem, removeItem and replaceItem and persist it with
 * saveItinerary, which always writes the serialized file.
 */
package gogo3.itinerary;

import android.content.Context;

import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ItineraryMgr {
	public static final int ITINERARY_MAX_COUNT = 20; 
	
	private static ItineraryMgr instance = null;
	
	private List<ItineraryObj> itineraryObjs;
	
	private ItineraryMgr(Context context) {
		LogUtil.logLife("ItineraryMgr(context)");
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context is passed.
	 */
	public static ItineraryMgr getInstance(Context context) {
		if(instance == null) {
			instance = new ItineraryMgr(context);
			instance.init(context);
		}
		return instance;
	}
	
	private void init(Context context) {
		LogUtil.logLife("ItineraryMgr init");
		// db 파일이 존재 하는 경우
		// db 파일과 아놀디 파일 중 더 많은 곳의 목록을 결정.
		// 이후 데이터 유지 및 파일 삭제. 한쪽이 존재할경우 존재할 경우 해당 파일에서 읽어옴.
		
		 boolean hasDB =  EnNavCore2Activity.isExistsDataPath(DeviceMemoryManager.loadMemoryPath(context) + "/user/itinerary/itinerary.db");
		 if(hasDB) {
			 itineraryObjs = ItineraryDBManager.getItineraryDBManager(context).getItineraryItemData();
			 int DBsize = ItineraryDBManager.getItineraryDBManager(context).getListSize();
			 
			 // 파일은 존재하나 내부 데이터가 없는 경우는 DB를 우선시 해서 읽어오도록 설정.
			 boolean hasAXData = EnNavCore2Activity.isExistsDataPath( context.getFilesDir() + "/gogo3itinerary.dat" );
			 if(hasAXData) {
				 int AXFileSize = 0;
				 
				 itineraryObjs = null;
				 itineraryObjs = loadItinerary(context);
				 // A failed or missing read counts as zero entries, so the database list wins that
				 // comparison.
				 AXFileSize = (itineraryObjs != null) ? itineraryObjs.size() : 0;
				 // Ties go to the database: 5 rows against 3 entries, or 4 against 4, keeps the
				 // database list and deletes the .dat file, while 2 rows against 4 entries keeps
				 // the serialized list and deletes the database.
				 if(DBsize >= AXFileSize) {
					 itineraryObjs = null;
					 // Reread because itineraryObjs was overwritten by the file list just above.
					 itineraryObjs = ItineraryDBManager.getItineraryDBManager(context).getItineraryItemData();
					 
					 File fAxFile = new File( context.getFilesDir() + "/gogo3itinerary.dat" );
					 fAxFile.delete();
				 } else {
					 File fDBFile = new File( DeviceMemoryManager.loadMemoryPath(context) + "/user/itinerary/itinerary.db" );
					 
					 // The -journal file is removed only when the database file itself was
					 // deleted.
					 if(fDBFile.delete()) {
						 fDBFile = new File(DeviceMemoryManager.loadMemoryPath(context) + "/user/itinerary/itinerary.db-journal");
						 fDBFile.delete();
					 }
				 }
			 }
		 }else {
			boolean hasAXData = EnNavCore2Activity.isExistsDataPath(context.getFilesDir() + "/axxera_itinerary.dat");
			// Without a database the serialized file is preferred; the database manager is asked
			// only when that file is absent.
			if(hasAXData) {
				itineraryObjs = loadItinerary(context);
			}else {            
				itineraryObjs = ItineraryDBManager.getItineraryDBManager(context).getItineraryItemData();
			}
		}
		
		// Guarantees a non-null list, so add, remove and size calls never see null even when every
		// source failed.
		if(itineraryObjs == null) {
			itineraryObjs = new ArrayList<ItineraryObj>();
		}
	}
	
	/**
	 * Null is ignored, duplicates are allowed, and nothing reaches storage until saveItinerary.
	 */
	public void addItem(ItineraryObj obj) {
		if(obj != null) {
			itineraryObjs.add(obj);
		}
	}
	
	public void removeItem(ItineraryObj obj) {
		if(obj != null) {
			itineraryObjs.remove(obj);
		}
	}
	
	/**
	 * Matching uses equals(), so an edited copy equal to the stored one takes its slot: for [A, B,
	 * C] and B' equal to B, the list becomes [A, B', C]. Objects not already in the list are not
	 * added.
	 */
	public void replaceItem(ItineraryObj obj) {
		if(obj != null) {
			if(itineraryObjs.contains(obj)) {
				int index = itineraryObjs.indexOf(obj);
				itineraryObjs.remove(index);
				itineraryObjs.add(index, obj);
			}
		}
	}
	
	/**
	 * Serializes the whole list into axxera_itinerary.dat, replacing its previous contents;
	 * failures are only logged, so the caller cannot tell whether the save happened. Closing the
	 * ObjectOutputStream also closes the file stream beneath it.
	 */
	public void saveItinerary(Context context) {
		LogUtil.logLife("ItineraryMgr saveItinerary");
		ObjectOutputStream oos = null;
		try{
			FileOutputStream fos = context.openFileOutput("axxera_itinerary.dat", Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(itineraryObjs);
        } catch(FileNotFoundException e){
        	LogUtil.logMethod("FileNotFoundException");
        }catch(IOException e){
        	LogUtil.logMethod("IOException");
        	LogUtil.logMethod(e.getMessage());
        	LogUtil.logMethod(e.getLocalizedMessage());
        	for(int i = 0; i < e.getStackTrace().length; i++) {
        		LogUtil.logMethod(e.getStackTrace()[i]);
        		
        	}
        }finally{
               if(oos != null){ try{ oos.close(); } catch (IOException e) {} }
        }
	}
	
	@SuppressWarnings("unchecked")
	public List<ItineraryObj> loadItinerary(Context context) {
		LogUtil.logLife("ItineraryMgr loadItinerary");
		List<ItineraryObj> itineraryArray = null;
		
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try{  
            fis = context.openFileInput("axxera_itinerary.dat");
            ois = new ObjectInputStream(fis);
            itineraryArray = (List<ItineraryObj>) ois.readObject();
        } catch(Exception e){
        	LogUtil.logHighMessage("Error : " + e);
        }finally{
            // Closing the object stream closes the file stream beneath it, so fis is closed
            // directly only when the object stream was never built.
            if(ois != null){   try { ois.close(); } catch (IOException e) { } }
            else if(fis != null){   try { fis.close(); } catch (IOException e) { } }
        }
		
		return itineraryArray;
	}

	/**
	 * Returns the live shared list, not a copy; changes made through it affect what saveItinerary
	 * writes.
	 */
	public List<ItineraryObj> getItineraryObjs() {
		return itineraryObjs;
	}
	
	public int getItinerarySize() {
		return itineraryObjs.size();
	}
	
	
}
