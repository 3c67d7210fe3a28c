/*
 * Keeps the chosen storage directory in the "USE_FILE_PATH" preference and measures free space
 * with StatFs. saveMemoryPath creates the directory if it is missing before storing it.
 * loadMemoryPathCache derives a cache path from the stored one.
 */
package gogo3.settings.status;

import android.content.Context;
import android.os.StatFs;

import com.util.PreferenceUtil;

import gogo3.definitions.Resource;

import java.io.File;

/**
 * 기기 메모리 관리 (Class).
 */
public class DeviceMemoryManager
{
	private static final String KEYWORD_CACHE = "/cache";
	private static final String KEYWORD_FILE = "/files";

	public static final String PATH_FILE_EXTERNAL = "/Android/data/" + Resource.PACKAGE_NAME + "/files";

	public static void saveMemoryPath(Context context, String path)
	{
		File f = new File(path);
		if(!f.exists())
			f.mkdirs();

		PreferenceUtil.setStringPreference(context, "USE_FILE_PATH", path);
	}
	public static String loadMemoryPath(Context context)
	{
		return PreferenceUtil.getStringPreference(context, "USE_FILE_PATH", "");
	}
	public static String loadMemoryPathCache(Context context)
	{
		String path = PreferenceUtil.getStringPreference(context, "USE_FILE_PATH", "");
		if(path.length() > 0) {
			// Every "/files" becomes "/cache", for example ".../Android/data/pkg/files" becomes
			// ".../Android/data/pkg/cache". With no saved path this returns null, while
			// loadMemoryPath returns "".
			return path.replace(KEYWORD_FILE, KEYWORD_CACHE);
		}
		
		return null;
	}
	
	// Device 메모리 가용량 체크 (필요 메모리 용량과 현재 사용 가능한 기기 메모리 비교)
	public static boolean checkMemorySize(String memoryPath, long needMemory)
	{
		StatFs fs = new StatFs(memoryPath);

		// Free bytes are block size times available blocks, for example 4096 × 1,000,000 =
		// 4,096,000,000; the result is true when that is at least needMemory.
		return (fs.getBlockSizeLong() * fs.getAvailableBlocksLong()) >= needMemory ? true : false;
	}

	// Device 남은 메모리 용량 체크
	public static long getRemainMemorySize(String memoryPath)
	{
		StatFs fs = new StatFs(memoryPath);

		return fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
	}

	// 기기 메모리 저장 경로 정보
	public static class PathList
	{
		String path_name;
		public String path;
		String remain_size;

		public PathList(String path_name, String path, String remain_size)
		{
			this.path_name = path_name;
			this.path = path;
			this.remain_size = remain_size;
		}
	}
}
