/*
 * Keeps the recent-destination and recent-search lists in memory and reconciles two stores for
 * them: a database under the device memory path, reached through RecentListDBManager, and
 * Java-serialized .dat files in the app's private files directory. The constructor picks the
 * source. It uses the database when no .dat file exists and the .dat lists when no database
 * exists. When both exist, it keeps whichever holds more destinations and deletes the other. Later
 * edits go to the in-memory destination list, and addRecentDestList writes the whole list back to
 * its .dat file.
 */
package gogo3.recentlist;

import android.content.Context;

import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecentListFileMgr {

	public static final int MAX_RECENT_SEARCH = 20;
	public static final int MAX_RECENT_DEST = 20;
	/**
	 * Set only from .dat data in the constructor; it stays null when no .dat file exists.
	 */
	public List<RecentInfo> recentSearchList;
	public List<RecentInfo> recentDestList;
	private Context context;

	/**
	 * Afterwards, methods that call context directly, such as saveRecentDestList, throw
	 * NullPointerException.
	 */
	public void destroy() {
		context = null;
	}

	public RecentListFileMgr(Context context) {
		this.context = context;
		String dbPath = DeviceMemoryManager.loadMemoryPath(context) + "/user/recentlist/recentlist.db";

		if (EnNavCore2Activity.isExistsDataPath(dbPath)) {
			recentDestList = RecentListDBManager.getRecentListDBManager(context)
					.getAllData();
			// Read before the .dat load so the comparison below uses the database row count.
			int recentspotnum = RecentListDBManager.getRecentListDBManager(context).getRecentInfoListSize();
			String recentdestPath = context.getFilesDir() + "/axxera_recentdest2.dat";
			String recentsearchPath = context.getFilesDir() + "/axxera_recentsearch2.dat";

			// 예전 .dat 파일이 있으면 불러와서 DB 와 개수를 비교한다
			if (EnNavCore2Activity.isExistsDataPath(recentdestPath) || EnNavCore2Activity.isExistsDataPath(recentsearchPath)) {
				// Cleared so a failed .dat read ends as an empty list, which the count test below
				// then hands back to the database.
				recentDestList = null;
				// One try covers both loads, so a failure in the destination file skips the search
				// file.
				try {
					loadRecentDestList();
					loadRecentSearchList();
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				if (recentDestList == null)
					recentDestList = new ArrayList<>();
				if (recentSearchList == null)
					recentSearchList = new ArrayList<>();

				// Example: 5 database rows and 8 .dat entries fail this test, so the database is
				// deleted and the 8 stay. With 8 and 8, the tie goes to the database and both .dat
				// files are deleted.
				if (recentspotnum >= recentDestList.size()) {
					recentDestList = RecentListDBManager.getRecentListDBManager(context)
							.getAllData();

					File file = new File(recentdestPath);
					if (EnNavCore2Activity.isExistsDataPath(recentdestPath)) {
						file.delete();
					}

					File file1 = new File(recentsearchPath);
					if (EnNavCore2Activity.isExistsDataPath(recentsearchPath)) {
						file1.delete();
					}
				} else {
					File file = new File(dbPath);
					// The journal is removed only when the database file itself was deleted.
					if (file.delete()) {
						File journalfile = new File(DeviceMemoryManager.loadMemoryPath(context) + "/user/recentlist/recentlist.db-journal");
						journalfile.delete();
					}
				}
			}
		} else {
			String recentdestPath = context.getFilesDir() + "/axxera_recentdest2.dat";
			String recentsearchPath = context.getFilesDir() + "/axxera_recentsearch2.dat";

			if (EnNavCore2Activity.isExistsDataPath(recentdestPath) || EnNavCore2Activity.isExistsDataPath(recentsearchPath)) {
				// No database exists here, so nothing is deleted. Separate try blocks let the
				// search list load even if the destination file fails.
				try {
					loadRecentDestList();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				try {
					loadRecentSearchList();
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				if (recentDestList == null)
					recentDestList = new ArrayList<>();
				if (recentSearchList == null)
					recentSearchList = new ArrayList<>();
			} else {
				// Neither store has .dat data, so recentSearchList stays null.
				recentDestList = RecentListDBManager.getRecentListDBManager(context)
						.getAllData();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void loadRecentDestList() throws StreamCorruptedException, IOException, ClassNotFoundException {
		ObjectInputStream in = null;
		FileInputStream fileIn = null;
		try {
			fileIn = context.openFileInput("axxera_recentdest2.dat");
			in = new ObjectInputStream(fileIn);
			recentDestList = (List<RecentInfo>) in.readObject();
		} catch (IllegalArgumentException e) {
			if (recentDestList != null) {
				if (in != null) in.close();

				File file = new File("axxera_recentdest2.dat");

				if (file.exists()) {
					file.delete();
				}
			}
		} finally {
			if (in != null) in.close();
			else if (fileIn != null) fileIn.close();
		}
	}

	@SuppressWarnings("unchecked")
	private void loadRecentSearchList() throws StreamCorruptedException, IOException, ClassNotFoundException {
		ObjectInputStream in = null;
		FileInputStream fileIn = null;
		try {
			fileIn = context.openFileInput("axxera_recentsearch2.dat");
			in = new ObjectInputStream(fileIn);
			recentSearchList = (List<RecentInfo>) in.readObject();
		} catch (IllegalArgumentException e) {
			if (recentSearchList != null) {
				if (in != null) in.close();

				File file = new File("axxera_recentsearch2.dat");

				if (file.exists()) {
					file.delete();
				}

				loadRecentSearchList();
			}
		} finally {
			if (in != null) in.close();
			else if (fileIn != null) fileIn.close();
		}
	}

	/**
	 * Empties the in-memory list and the database, and deletes the .dat file.
	 */
	public void resetRecentDestList() {
		recentDestList.clear();
		RecentListDBManager.getRecentListDBManager(context).deleteAll();
		context.deleteFile("axxera_recentdest2.dat");

	}

	/**
	 * Changes only the database; the in-memory list and the .dat file keep the entry.
	 */
	public void deleteRecentList(int id) {
		RecentListDBManager.getRecentListDBManager(context).removeSpot(id);
	}

	/**
	 * A negative index is ignored; one at or past the size throws IndexOutOfBoundsException.
	 * Nothing is saved.
	 */
	public void individualDeleteRecentDestList(int index) {
		if (index >= 0) {
			recentDestList.remove(index);
		}
	}

	/**
	 * Drops any entry at the same coordinates so the point appears once, puts it first with the
	 * current time, trims, and saves. Save errors are only printed.
	 */
	public void addRecentDestList(PointInfo subject) {
		removeRecentDestPoint(subject.GetPoint());
		LogUtil.logMethod("[addRecentDestList] date == "
				+ Calendar.getInstance().getTime());
		recentDestList.add(
				0,
				new RecentInfo(subject, Calendar.getInstance().getTime()));

		// Example: 20 entries plus a new point give 21, and index 20, the oldest, is removed.
		if (recentDestList.size() > MAX_RECENT_DEST) {
			for (int i = MAX_RECENT_DEST; i < recentDestList.size(); i++) {
				recentDestList.remove(i);
			}
		}

		try {
			saveRecentDestList();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean removeRecentDestPoint(ENPOINT subject) {
		return removeRecentDestPoint(subject.x, subject.y);
	}

	/**
	 * Coordinates must match exactly. The loop keeps the last match, so at most one entry is
	 * removed, and the file is not rewritten.
	 */
	public boolean removeRecentDestPoint(int x, int y) {
		RecentInfo find = null;

		for (RecentInfo iter : recentDestList) {
			if (iter.mPointInfo.m_x == x && iter.mPointInfo.m_y == y)
				find = iter;
		}

		if (find != null) {
			recentDestList.remove(find);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Overwrites the private file with the whole destination list, so every element must be
	 * Serializable; the search list is never written here.
	 */
	public void saveRecentDestList() throws FileNotFoundException, IOException {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(context.openFileOutput(
					"axxera_recentdest2.dat", Context.MODE_PRIVATE));
			out.writeObject(recentDestList);
		} finally {
			if (out != null) out.close();
		}

	}
}
