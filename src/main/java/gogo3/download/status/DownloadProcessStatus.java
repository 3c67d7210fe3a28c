/*
 * Holds the persisted state of the map download process (status code, map and update versions,
 * URL, file lists, speech-data flag and locale) and stores it as one serialized object in a
 * private app file. The sync methods merge freshly fetched file lists into the stored ones and
 * write the result straight back through saveStatus. loadStatus returns a separate copy read from
 * that file. setOriginalListSync must run before setBaseListSync, because the latter writes
 * download flags into ORIGINAL_LIST by index.
 */
package gogo3.download.status;

import android.content.Context;

import com.util.LogUtil;

import gogo3.download.DownloadURLAndListManager.FileList;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class DownloadProcessStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int DOWNLOADSTATUS;
	public String MAP_VERSION;
	public String DOWNLOAD_URL;
	public ArrayList<FileList> ORIGINAL_LIST;
	public ArrayList<FileList> DOWNLOAD_LIST;
	public ArrayList<FileList> BASE_LIST;
	public boolean NEED_TTS_DOWNLOAD;
	public long OBB_VERSION;
	public String	UPDATE_MAP_VERSION;
	public String	RECENT_LOCALE;
	
	public DownloadProcessStatus(Context context) {
		initialize( context );
	}

	/**
	 * Resets every field to its empty state. OBB_VERSION becomes -1, so isObbVersionChange reports
	 * a change until a real version is stored.
	 */
	public void initialize( Context context )
	{
		DOWNLOADSTATUS = 0;
		MAP_VERSION = null;
		DOWNLOAD_URL = null;
		ORIGINAL_LIST = null;
		DOWNLOAD_LIST = null;
		BASE_LIST = null;
		NEED_TTS_DOWNLOAD = false;
		OBB_VERSION = -1;
		UPDATE_MAP_VERSION = null;
		RECENT_LOCALE = null;
	}

	@Override
	public String toString()
	{
		return "Download Status : DOWNLOADSTATUS = " + DOWNLOADSTATUS;
	}
	
	/**
	 * True only when at least one base file is downloaded and more non-Landmark original files are
	 * downloaded than base files. For example, 3 downloaded base files and 5 such originals give 5
	 * - 3 = 2, so true; 3 and 3 give false.
	 */
	public boolean isMapExist()
	{
		if(ORIGINAL_LIST != null && BASE_LIST != null)
		{
			int CHECK_COUNTRY = 0;
			for(int i = 0; i < BASE_LIST.size(); i++)
				if(BASE_LIST.get(i).isDownload)
					CHECK_COUNTRY ++;
			
			int localCount = 0;
			for(int i = 0; i < ORIGINAL_LIST.size(); i++)
				if(ORIGINAL_LIST.get(i).isDownload && ORIGINAL_LIST.get(i).fileName.indexOf("Landmark") == -1)
					localCount ++;
				
			
			if(CHECK_COUNTRY > 0 && localCount - CHECK_COUNTRY > 0)
				return true;
		}
		
		return false;
	}
	
	/**
	 * True only for a non-empty base list whose every entry is downloaded; an empty list yields
	 * false.
	 */
	public boolean isBaseExist()
	{
		if(BASE_LIST != null)
		{
			int CHECK_COUNTRY = 0;
			for(int i = 0; i < BASE_LIST.size(); i++)
				if(BASE_LIST.get(i).isDownload)
					CHECK_COUNTRY ++;
				
			if(CHECK_COUNTRY > 0 && CHECK_COUNTRY == BASE_LIST.size())
				return true;
		}
		
		return false;
	}
	
	/**
	 * Reports a change whenever the stored OBB_VERSION differs from the fixed value 40, including
	 * the reset value -1.
	 */
	public boolean isObbVersionChange()
	{
		boolean isBigbChange = false;
		long v = 40;
		if(v != OBB_VERSION)
			isBigbChange = true;
		
		return isBigbChange;
	}
	
	/**
	 * Adopts the given list outright when none is stored. Otherwise it merges only when the sizes
	 * differ, so a list of equal length is left as it is even if its names changed.
	 */
	public void setOriginalListSync(Context context, ArrayList<FileList> originalList)
	{
		if(ORIGINAL_LIST == null)
		{
			ORIGINAL_LIST = originalList;
			saveStatus(context);
		}
		else
		{
			if(ORIGINAL_LIST.size() != originalList.size())
			{
				ArrayList<String> A_LIST = new ArrayList<String>();
				for(int i = 0; i < ORIGINAL_LIST.size(); i++)
					A_LIST.add(ORIGINAL_LIST.get(i).fileName);
				
				ArrayList<String> B_LIST = new ArrayList<String>();
				for(int i = 0; i < originalList.size(); i++)
					B_LIST.add(originalList.get(i).fileName);
				
				ArrayList<String> DETAIL_LIST = new ArrayList<String>();
				DETAIL_LIST.addAll(A_LIST);
				DETAIL_LIST.removeAll(B_LIST); 	//삭제된 리스트 찾아냄
				B_LIST.removeAll(A_LIST);		//추가된 리스트 찾아냄
				
				if(DETAIL_LIST.size() > 0)		//삭제된 리스트가 있으면
				{
					for(int i = 0; i < DETAIL_LIST.size(); i++)
					{
						for(int j = 0; j < ORIGINAL_LIST.size(); j++)
						{
							if(ORIGINAL_LIST.get(j).fileName.equals(DETAIL_LIST.get(i)))
							{
								ORIGINAL_LIST.remove(j);
							}
						}
					}
				}
				
				if(B_LIST.size() > 0)			//추가된 리스트가 있으면
				{
					for(int i = 0; i < B_LIST.size(); i++)
					{
						// If a name occurs more than once in the incoming list, the last matching
						// position is used.
						int index = -1;
						for(int j = 0; j < originalList.size(); j++)
							if(originalList.get(j).fileName.equals(B_LIST.get(i)))
								index = j;

						if(index != -1)		//추가된 항목을 같은 위치에 넣음
							ORIGINAL_LIST.add(index, originalList.get(index));
					}
				}

				// Entries are paired by position, so the i-th stored entry takes the indexOrigin
				// of the i-th incoming entry; stored download flags are kept while the indices are
				// refreshed.
				for(int i = 0; i < ORIGINAL_LIST.size(); i++)
					ORIGINAL_LIST.get(i).indexOrigin = originalList.get(i).indexOrigin;	//downloade original 리스트만 인덱스 변경
				
				saveStatus(context);
			}
		}
	}
	
	/**
	 * Replaces the stored base list when none exists or its size differs. It then copies each base
	 * entry's isDownload onto the original-list entry at its indexOrigin, so ORIGINAL_LIST must
	 * already be set and cover those indices.
	 */
	public void setBaseListSync(Context context, ArrayList<FileList> baseList)
	{
		if(BASE_LIST == null)
		{
			BASE_LIST = baseList;
		}
		else
		{
			if(BASE_LIST.size() != baseList.size())
			{
				BASE_LIST = baseList;
			}
		}
		
		for(int i = 0; i < BASE_LIST.size(); i++)
			ORIGINAL_LIST.get(BASE_LIST.get(i).indexOrigin).isDownload = BASE_LIST.get(i).isDownload;
		
		saveStatus(context);
	}
	
	
	/**
	 * Reads the saved object from the private file. Any failure is only logged and the current
	 * instance is returned, so callers must use the returned object rather than expect this one to
	 * change.
	 */
	public DownloadProcessStatus loadStatus(Context context)
	{
		DownloadProcessStatus status = null;
		ObjectInputStream is = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput( "axxera_downloadstatus.dat" );
			is = new ObjectInputStream(fis);
			status = (DownloadProcessStatus)is.readObject();
		} catch(StreamCorruptedException e) {
			LogUtil.logException("[loadStatus] StreamCorruptedException");
		} catch(FileNotFoundException e) {
			LogUtil.logException("[loadStatus] FileNotFoundException");
		} catch(IOException e) {
			LogUtil.logException("[loadStatus] IOException");
		} catch(ClassNotFoundException e) {
			LogUtil.logException("[loadStatus] ClassNotFoundException");
		} finally {
			try {
				// Closing the object stream also closes the file stream; the file stream is closed
				// directly only when wrapping it failed.
				if(is != null)
					is.close();
				else if(fis != null)
					fis.close();
			} catch(IOException e) {
				LogUtil.logException("[loadStatus][finally] IOException");
			}
		}
		
		if( status == null )
			return this;
		else
			return status;
	}

	/**
	 * Overwrites the private file with this whole object, including its lists, so every FileList
	 * must be serializable; errors are only logged.
	 */
	public void saveStatus(Context context)
	{
		ObjectOutputStream os = null;
		try {
			os = new ObjectOutputStream(context.openFileOutput( "axxera_downloadstatus.dat", Context.MODE_PRIVATE ));
			os.writeObject( this );
		} catch(FileNotFoundException e) {
			LogUtil.logException("[saveStatus] FileNotFoundException");
		} catch(IOException e) {
			LogUtil.logException("[saveStatus] IOException");
			LogUtil.logException(e.getMessage());
			LogUtil.logException(e.getLocalizedMessage());
		} finally {
			try {
				if(os != null)
					os.close();
			} catch(IOException e) {
				LogUtil.logException("[saveStatus][finally] IOException");
			}
		}
	}
}
