/*
 * Supports map-data download and deletion. Static helpers turn server file names into display
 * names, classify I/O failures, format byte counts and total the storage a selection needs, while
 * two AsyncTasks do the slow work off the UI thread. DownloadMaps first checks free space. It then
 * downloads, for each file, a header into mapheader/ and resumable data into map/, under the main
 * memory path for enz files or the cache path for the rest, and publishes a shared [downloaded,
 * expected] byte pair. DeleteFilesAndFolders removes files by path and name filter through the
 * recursive deleteFilesAndFolders helper. Both tasks report start, progress, file, success or
 * error through DownloadProcessCallback.
 */
package gogo3.download;

import android.content.Context;
import android.os.AsyncTask;

import gogo3.definitions.Resource;
import gogo3.download.DownloadURLAndListManager.FileList;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadProcessHelperNew {

    /**
     * Header name and value sent on every request in DownloadMaps, asking the server to close the
     * connection after each file.
     */
    public static final String CLOSE = "close";
    public static final String CONNECTION = "connection";

    /**
     * Unit suffixes appended by setUnitForSizeDisplay; each larger unit replaces the smaller one
     * once the value reaches one whole unit.
     */
    public static final String PERCENT = "%";
    public static final String UNIT_B = "Byte";
    public static final String UNIT_KB = "KB";
    public static final String UNIT_MB = "MB";
    public static final String UNIT_GB = "GB";
    /**
     * Subfolder names appended both to the local storage path and to the server URL, so a file
     * keeps the same relative place on both sides.
     */
    public static final String PATH_MAP = "map/";
    public static final String PATH_MAPHEADER = "mapheader/";
    /**
     * Compared to FileList.fileExtension with equals, so they must match exactly, case included.
     */
    public static final String EXT_ZIP = "zip";
    public static final String EXT_ENZ = "enz";

    /**
     * Divisor for each unit step in setUnitForSizeDisplay.
     */
    public static final long DIV_BYTE = (long) 1024;

    /**
     * Display names that getBaseDataRealName returns in place of the server name.
     */
    public static final String FILENAME_LANDMARK = "3D Landmark Buildings";
    public static final String FILENAME_WORLD = "World Map Data";
    public static final String FILENAME_WORLD1 = "World Map Data 1";
    public static final String FILENAME_WORLD2 = "World Map Data 2";

    /**
     * Substrings searched case-sensitively with contains or indexOf; WORLD also matches every name
     * containing WORLD2, so WORLD2 has to be tested inside the WORLD branch.
     */
    public static final String STRING_FILTER_LANDMARK = "Landmark";
    public static final String STRING_FILTER_WORLD = "world";
    public static final String STRING_FILTER_WORLD2 = "world2";
    public static final String STRING_FILTER_BASE = "Base";
    public static final String STRING_FILTER_LANGUAGE = "Language";

    public static final int PROGRESS_MAX = 100;

    /**
     * Error names and their standard message texts; checkIOException looks for either form in the
     * text of an exception's cause.
     */
    public static final String EXCEPTION_EACCESS = "EACCES";
    public static final String EXCEPTION_EACCESS_MSG = "Permission denied";
    public static final String EXCEPTION_EBUSY = "EBUSY";
    public static final String EXCEPTION_EBUSY_MSG = "Device or resource busy";
    public static final String EXCEPTION_ENOSPC = "ENOSPC";
    public static final String EXCEPTION_ENOSPC_MSG = "No space left on device";
    public static final String EXCEPTION_ENOENT = "ENOENT";
    public static final String EXCEPTION_ENOENT_MSG = "No such file or directory";

    /**
     * Codes returned by checkIOException, one per name pair above, with 0 when nothing matches or
     * there is no cause.
     */
    public static final int EXCEPTION_OTHRES = 0;
    public static final int EXCEPTION_EACCESS_NUM = 1;
    public static final int EXCEPTION_EBUSY_NUM = 2;
    public static final int EXCEPTION_ENOSPC_NUM = 3;
    public static final int EXCEPTION_ENOENT_NUM = 4;

    /**
     * Messages of exceptions that DownloadMaps returns as its result and hands to onErrorOccoured;
     * callers can tell failures apart with getMessage().
     */
    public static final String EXCEPTION_FILEINFO = "Download file info not found";
    public static final String EXCEPTION_FILEINFO_REPEATED = "Downlod file info not found (repeated)";
    public static final String EXCEPTION_SEND_TEXT = "Text file send need";
    public static final String EXCEPTION_ZERO_SIZE = "Zip file size 0";
    public static final String EXCEPTION_CRC_FAIL = "CRC check failed";
    public static final String EXCEPTION_MEMORY = "Not enough memory";
    public static final String EXCEPTION_CANCELED = "Process canceled";

    /**
     * Walks the tree under path depth first. With a null filter every file is deleted, otherwise
     * only files whose name contains filterString. Directories are never filtered: each is
     * recursed into and then deleted, and File.delete only succeeds on an empty directory, so a
     * folder survives when a filtered file remains in it. If path names a plain file, listFiles
     * returns null and the final delete removes that file whatever the filter.
     */
    public static void deleteFilesAndFolders(String path, String filterString) {
        File deleteDirectory = new File(path);

        File files[] = deleteDirectory.listFiles();
        if (files != null) {
            int fileLength = files.length;
            for (int cntFile = 0; cntFile < fileLength; cntFile++) {
                File file = files[cntFile];
                if (file.isDirectory()) {
                    deleteFilesAndFolders(file.getAbsolutePath(), filterString);
                } else {
                    if (filterString != null) {
                        if (file.getName().indexOf(filterString) != -1) {
                            file.delete();
                        }
                    } else {
                        file.delete();
                    }
                }
            }
        }
        // Also removes the starting directory itself once it is empty, so a filtered delete that
        // clears every file drops the folder too.
        deleteDirectory.delete();
    }

    /**
     * Asks DownloadURLAndListManager.refreshDownloadStatus for the current state and turns it into
     * flags: 1 where isDownload is set, 0 elsewhere. The array's length and order follow the
     * returned list, not the argument.
     */
    public static int[] isExistAndGetSize(EnActivity pContext, ArrayList<FileList> listFileList) {
        DownloadURLAndListManager pDownloadManager = new DownloadURLAndListManager(pContext);

        ArrayList<FileList> serverFileList = pDownloadManager.refreshDownloadStatus(listFileList);

        int listLength = serverFileList.size();
        int[] listIsExist = new int[listLength];

        for (int cntList = 0; cntList < listLength; cntList++) {
            listIsExist[cntList] = 0;
        }
        for (int cntList = 0; cntList < listLength; cntList++) {
            if (serverFileList.get(cntList).isDownload) {
                listIsExist[cntList] = 1;
            }
        }

        return listIsExist;
    }

    /**
     * Copies isDownload from the status object's ORIGINAL_LIST into each given item, using the
     * item's indexOrigin as the position in that list. The items are changed in place and the same
     * list is returned. Null comes back when ORIGINAL_LIST is missing or empty, so callers must
     * check before use.
     */
    public static ArrayList<FileList> isExistAndGetSizeFromManager(EnActivity pContext, ArrayList<FileList> listFileList) {
        DownloadProcessStatus pStatus = pContext.GetDownloadStatus();

        if (pStatus.ORIGINAL_LIST == null) {
            return null;
        }
        if (pStatus.ORIGINAL_LIST.size() == 0) {
            return null;
        }

        int listLength = listFileList.size();
        for (int cntList = 0; cntList < listLength; cntList++) {
            // indexOrigin must lie within ORIGINAL_LIST, or get throws IndexOutOfBoundsException,
            // which this method does not catch.
            listFileList.get(cntList).isDownload = pStatus.ORIGINAL_LIST.get(listFileList.get(cntList).indexOrigin).isDownload;
        }

        return listFileList;
    }

    /**@brief 지도명 얻기
     */
    public static String getMapName(Context pContext, String fileName) {
        // The three listed package names drop three leading characters and every other package
        // drops four; both cut the last four characters. For a 12-character name the first form
        // returns characters 3 to 7 and the second 4 to 7. Names shorter than seven, or eight,
        // characters throw StringIndexOutOfBoundsException.
        if (pContext.getPackageName().equals("gogo3.ennavcore2")
                || pContext.getPackageName().equals("com.namsung.axxerarv")
                || pContext.getPackageName().equals("com.namsung.axxerarvs")) {
            return fileName.substring(3, fileName.length() - 4);
        } else {
            return fileName.substring(4, fileName.length() - 4);
        }
    }

    /**@brief 표시용 지도명 변환
     */
    public static String getBaseDataRealName(Context pContext, String serverName) {
        // Tests run in a fixed order and the first match wins: a name containing both "world" and
        // "Base" gets a world name. Inside the world branch "world2" is tested first, because
        // every such name also contains "world".
        if (serverName.contains(STRING_FILTER_WORLD)) {
            if (pContext.getPackageName().equals("gogo3.ennavcore2")
                    || pContext.getPackageName().equals("com.namsung.axxerarv")
                    || pContext.getPackageName().equals("com.namsung.axxerarvs")) {
                if (serverName.contains(STRING_FILTER_WORLD2)) {
                    return FILENAME_WORLD2;
                } else {
                    return FILENAME_WORLD1;
                }
            } else {
                return FILENAME_WORLD;
            }
        }
        if (serverName.contains(STRING_FILTER_BASE)) {
            // Read from the app's string resources rather than from a constant like the other
            // display names.
            return pContext.getResources().getString(R.string.BASEDATANAME);
        }
        if (serverName.contains(STRING_FILTER_LANDMARK)) {
            return FILENAME_LANDMARK;
        }
        // Any other name is cut as in getMapName, with the same three-versus-four character rule
        // and the same length limit.
        if (pContext.getPackageName().equals("gogo3.ennavcore2")
                || pContext.getPackageName().equals("com.namsung.axxerarv")
                || pContext.getPackageName().equals("com.namsung.axxerarvs")) {
            return serverName.substring(3, serverName.length() - 4);
        }
        return serverName.substring(4, serverName.length() - 4);
    }

    /**@brief IO예외처리
     */
    public static int checkIOException(Exception pError) {
        // Only the cause's toString is searched, not the exception's own message. Checks go in the
        // order EACCES, EBUSY, ENOSPC, ENOENT and the first hit decides; a cause whose text
        // contains ENOSPC gives 3.
        int errorType = EXCEPTION_OTHRES;
        if (pError.getCause() != null) {
            String cause = pError.getCause().toString();
            if (cause.indexOf(EXCEPTION_EACCESS) != -1
                    || cause.indexOf(EXCEPTION_EACCESS_MSG) != -1) {
                errorType = EXCEPTION_EACCESS_NUM;
            } else if (cause.indexOf(EXCEPTION_EBUSY) != -1
                    || cause.indexOf(EXCEPTION_EBUSY_MSG) != -1) {
                errorType = EXCEPTION_EBUSY_NUM;
            } else if (cause.indexOf(EXCEPTION_ENOSPC) != -1
                    || cause.indexOf(EXCEPTION_ENOSPC_MSG) != -1) {
                errorType = EXCEPTION_ENOSPC_NUM;
            } else if (cause.indexOf(EXCEPTION_ENOENT) != -1
                    || cause.indexOf(EXCEPTION_ENOENT_MSG) != -1) {
                errorType = EXCEPTION_ENOENT_NUM;
            }
        }
        return errorType;
    }

    /**@brief byte단위 변환
     */
    public static String setUnitForSizeDisplay(float originSize) {
        // Starts as whole bytes. Each step below divides by 1024 and overwrites the text when the
        // quotient is at least 1. For 1536 the KB step gives 1.5, printed with no decimals as
        // "2KB"; the MB quotient is below 1, so "2KB" stays. 5,242,880 gives 5120 KB, then
        // "5.0MB". Under 1024 the result looks like "500Byte". String.format uses the default
        // locale, so the decimal mark may be a comma.
        String setSize = String.format("%.0f", originSize) + UNIT_B;

        try {
            float kbSize = originSize / DIV_BYTE;
            if (Math.floor(kbSize) > 0) {
                setSize = String.format("%.0f", kbSize) + UNIT_KB;
            }

            float mbSize = kbSize / DIV_BYTE;
            if (Math.floor(mbSize) > 0) {
                setSize = String.format("%.1f", mbSize) + UNIT_MB;
            }

            float gbSize = mbSize / DIV_BYTE;
            if (Math.floor(gbSize) > 0) {
                setSize = String.format("%.1f", gbSize) + UNIT_GB;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return setSize;
    }

    /**@brief 현재 선택된 파일들의 사용되는 용량 계산
     */
    public static String getRequredSizeText(Context pContext, ArrayList<FileList> listMap,
                                            ArrayList<FileList> listLanguage, int[] listBoxClick) {
        // Sums the sizes of enz and zip entries only; other extensions add nothing. listBoxClick
        // runs parallel to listMap: entry i counts only when its flag equals IS_SELECTED, and a
        // null array counts every map. Languages count only when not yet downloaded. The largest
        // zip size seen is then added a second time. Example: enz 100, zip 300 and zip 200 give
        // 600, plus 300, so 900 bytes go to setUnitForSizeDisplay.
        float totalSize = 0;
        float zipSizeMax = 0;
        try {
            if (listBoxClick != null) {
                // If listBoxClick is longer than listMap, get throws; the catch below then formats
                // whatever was summed before the failure.
                for (int i = 0; i < listBoxClick.length; i++) {
                    if (listBoxClick[i] == DownloadListSelectActivity.IS_SELECTED) {
                        if (listMap.get(i).fileExtension.equals(EXT_ENZ)) {
                            totalSize += listMap.get(i).fileSize;
                        } else if (listMap.get(i).fileExtension.equals(EXT_ZIP)) {
                            totalSize += listMap.get(i).fileSize;
                            if (zipSizeMax <= listMap.get(i).fileSize) {
                                zipSizeMax = listMap.get(i).fileSize;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < listMap.size(); i++) {
                    if (listMap.get(i).fileExtension.equals(EXT_ENZ)) {
                        totalSize += listMap.get(i).fileSize;
                    } else if (listMap.get(i).fileExtension.equals(EXT_ZIP)) {
                        totalSize += listMap.get(i).fileSize;
                        if (zipSizeMax <= listMap.get(i).fileSize) {
                            zipSizeMax = listMap.get(i).fileSize;
                        }
                    }
                }
            }

            if (listLanguage != null) {
                for (int i = 0; i < listLanguage.size(); i++) {
                    if (listLanguage.get(i).isDownload == false) {
                        if (listLanguage.get(i).fileExtension.equals(EXT_ENZ)) {
                            totalSize += listLanguage.get(i).fileSize;
                        } else if (listLanguage.get(i).fileExtension.equals(EXT_ZIP)) {
                            totalSize += listLanguage.get(i).fileSize;
                            if (zipSizeMax <= listLanguage.get(i).fileSize) {
                                zipSizeMax = listLanguage.get(i).fileSize;
                            }
                        }
                    }
                }
            }

            // Adds the largest zip size found across both lists once, not once per zip.
            if (zipSizeMax != 0) {
                totalSize += zipSizeMax;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return setUnitForSizeDisplay(totalSize);
    }

    public static float getRequredSizeFloat(Context pContext, ArrayList<FileList> listMap,
                                            ArrayList<FileList> listLanguage, int[] listBoxClick) {
        // Selects and sums the same entries as getRequredSizeText and tracks zipSizeMax the same
        // way, but returns only the plain sum without the largest-zip term, so the earlier example
        // returns 600 rather than 900. Exceptions are swallowed and the partial sum is returned.
        float totalSize = 0;
        float zipSizeMax = 0;
        try {
            if (listBoxClick != null) {
                for (int i = 0; i < listBoxClick.length; i++) {
                    if (listBoxClick[i] == DownloadListSelectActivity.IS_SELECTED) {
                        if (listMap.get(i).fileExtension.equals(EXT_ENZ)) {
                            totalSize += listMap.get(i).fileSize;
                        } else if (listMap.get(i).fileExtension.equals(EXT_ZIP)) {
                            totalSize += listMap.get(i).fileSize;
                            if (zipSizeMax <= listMap.get(i).fileSize) {
                                zipSizeMax = listMap.get(i).fileSize;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < listMap.size(); i++) {
                    if (listMap.get(i).fileExtension.equals(EXT_ENZ)) {
                        totalSize += listMap.get(i).fileSize;
                    } else if (listMap.get(i).fileExtension.equals(EXT_ZIP)) {
                        totalSize += listMap.get(i).fileSize;
                        if (zipSizeMax <= listMap.get(i).fileSize) {
                            zipSizeMax = listMap.get(i).fileSize;
                        }
                    }
                }
            }

            if (listLanguage != null) {
                for (int i = 0; i < listLanguage.size(); i++) {
                    if (listLanguage.get(i).isDownload == false) {
                        if (listLanguage.get(i).fileExtension.equals(EXT_ENZ)) {
                            totalSize += listLanguage.get(i).fileSize;
                        } else if (listLanguage.get(i).fileExtension.equals(EXT_ZIP)) {
                            totalSize += listLanguage.get(i).fileSize;
                            if (zipSizeMax <= listLanguage.get(i).fileSize) {
                                zipSizeMax = listLanguage.get(i).fileSize;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalSize;
    }

    /**@brief 지도 헤더 및 데이터 파일 다운로드
     */
    public static class DownloadMaps extends AsyncTask<Void, Long, Exception> {

        /**
         * Either fileList is given, or it is null and fileListItem holds a single file;
         * doInBackground wraps that item into a new list before anything else reads fileList.
         */
        public ArrayList<FileList> fileList;
        public FileList fileListItem;
        /**
         * Its methods are called from both threads: onUpdateFile from the worker thread inside
         * doInBackground, progress and result calls on the UI thread through AsyncTask.
         */
        public DownloadProcessCallback callback;
        /**
         * Base server URL; mapheader/ or map/ and the file name are appended to it for each file.
         */
        public String headerUrl;

        public String target_path;

        /**
         * Used to resolve the memory and cache paths through DeviceMemoryManager.
         */
        public Context pContext;

        public DownloadMaps(Context context, String headerURL, ArrayList<FileList> files, DownloadProcessCallback callback) {
            this.pContext = context;
            this.headerUrl = headerURL;
            this.fileList = files;
            this.callback = callback;
        }

        public DownloadMaps(Context context, String headerURL, FileList files, DownloadProcessCallback callback) {
            this.pContext = context;
            this.headerUrl = headerURL;
            this.fileList = null;
            this.fileListItem = files;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Exception doInBackground(Void... params) {

            // 다운로드 파일리스트가 NULL일 경우 은 단수파일 처리
            if (fileList == null) {

                // After this wrap a task built with the single-file constructor runs the same
                // loops as a multi-file one.
                fileList = new ArrayList<FileList>();
                fileList.add(fileListItem);
            }

            // Shared progress pair passed to publishProgress: index 0 counts bytes handled so far,
            // index 1 the expected total of data and header sizes over all files.
            Long[] totalSize = {(long) 0, (long) 0};
            int fileLen = fileList.size();
            long needSize = 0;

            for (int i = 0; i < fileLen; i++) {
                totalSize[1] += fileList.get(i).fileSize + fileList.get(i).headerSize;
            }

            // 맵 다운로드에 필요한 용량체크
            long compareSize = totalSize[1];
            // The space needed starts at that total and counts every zip file's data and header
            // size a second time. Example: an enz file of 100 plus 10 and a zip file of 300 plus
            // 20 give a total of 430 and a need of 750.
            for (int i = 0; i < fileLen; i++) {
                if (fileList.get(i).fileExtension.equals(EXT_ZIP)) {
                    compareSize += fileList.get(i).fileSize + fileList.get(i).headerSize;
                }
            }

            // 비교를 위해 다운로드파일로 이미 이전에 저장된 파일이 있을경우 해당 사이즈를 뺀다.
            for (int i = 0; i < fileLen; i++) {

                FileList item = fileList.get(i);
                if (item == null) {
                    return new Exception(EXCEPTION_FILEINFO);
                }

                String fileName = item.fileName;
                String fileExt = item.fileExtension;

                String target_path;
                if (fileExt.equals(EXT_ENZ)) {
                    target_path = DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(pContext));
                } else {
                    target_path = DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPathCache(pContext));
                }

                // Bytes already on disk for this file, from its header and its data copy together;
                // for every extension except enz they are doubled. Continuing the example, 50 data
                // and 20 header bytes of the zip give 140, and the check below asks for 750 minus
                // 140, that is 610 bytes.
                long initSize = 0;

                //mapheader파일 체크
                String tempTargetPath = target_path + PATH_MAPHEADER;
                File compareHFile = new File(tempTargetPath + fileName);
                if (compareHFile.exists()) {
                    initSize += compareHFile.length();
                }

                //map파일 체크
                tempTargetPath = tempTargetPath.replace(PATH_MAPHEADER, PATH_MAP);
                File compareFile = new File(tempTargetPath + fileName);
                if (compareFile.exists()) {
                    initSize += compareFile.length();
                }

                if (initSize != 0) {
                    if (!fileExt.equals(EXT_ENZ)) {
                        initSize *= 2;
                    }
                    needSize += initSize;
                }
            }

            // 저장공간이 다운받으려는 데이터공간 만큼 없으면 exception
            if (!DeviceMemoryManager.checkMemorySize(DeviceMemoryManager.loadMemoryPath(pContext), compareSize - needSize)) {
                return new Exception(EXCEPTION_MEMORY);
            }

            // The second pass does the transfers: for each file the header first, then the data,
            // with any failure ending the task at once and returning the caught exception as the
            // result.
            for (int i = 0; i < fileLen; i++) {

                FileList item = fileList.get(i);
                if (item == null) {
                    return new Exception(EXCEPTION_FILEINFO);
                }

                String fileName = item.fileName;
                String fileExt = item.fileExtension;

                // 자세한 프로세스내 상태메세지를 보여주기 위해 파일명을 저장한다.
                DownloadProcessActivity.additionalInfo_FILENAME = fileName;
                // Runs on the worker thread because it is called from doInBackground; the static
                // field set just before is written from the same thread.
                callback.onUpdateFile(fileName);

                String target_path;
                // enz files go under the main memory path and every other extension under the
                // cache path, as in the first pass, so the space check and the writes look at the
                // same files.
                if (fileExt.equals(EXT_ENZ)) {
                    target_path = DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(pContext));
                } else {
                    target_path = DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPathCache(pContext));
                }

                String fullURL;
                File folder = new File(target_path);

                // 폴더가 존재하지 않을경우 생성
                if (!folder.exists()) {
                    // mkdir creates only the last folder level, so the parent of the memory path
                    // must already exist; a failed mkdir only returns false, and the error
                    // surfaces when the file is created below.
                    folder.mkdir();   //폴더 생성합니다.
                }

                target_path += PATH_MAPHEADER;
                // The server side mirrors the local layout: header files sit under headerUrl plus
                // mapheader/.
                fullURL = headerUrl + PATH_MAPHEADER;

                // 파일인이 하위폴더 생성
                folder = new File(target_path);
                if (!folder.exists()) {
                    folder.mkdir();   //폴더 생성합니다.
                }

                //파일 헤더정보 다운로드
                RandomAccessFile output_stream = null;
                InputStream input_stream = null;
                HttpURLConnection connection = null;
                try {
                    long currentLength = 0;
                    File compareHFile = new File(target_path + fileName);
                    if (!compareHFile.exists()) {
                        compareHFile.createNewFile();
                    } else {
                        currentLength = compareHFile.length();
                    }
                    output_stream = new RandomAccessFile(compareHFile.getAbsolutePath(), "rw");
                    // The header is requested whole, so bytes already on disk are discarded and
                    // writing starts at the beginning.
                    output_stream.setLength(0);
                    currentLength = 0;
                    output_stream.seek(currentLength);

                    if (currentLength != 0) { // 초기 파일정보 확인
                        if (currentLength < output_stream.length()) { // 다운받아야할 파일이 있다면
                            output_stream.skipBytes((int) output_stream.length());
                            totalSize[0] += currentLength;
                            this.publishProgress(totalSize);
                        }
                    }

                    String headerFileURL = fullURL + fileName;
                    if (headerFileURL.contains("https://")) {
                        headerFileURL = headerFileURL.replace("https://", "");
                    }

                    //파일구분자 변경
                    if (headerFileURL.contains("//")) {
                        headerFileURL = headerFileURL.replaceAll("//", File.separator);
                    }
                    // The header request is always built with https, while the data request below
                    // uses fullURL as given.
                    URL url = new URL("https://" + headerFileURL);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty(CONNECTION, CLOSE);
                    // Limits only the connect phase to 15 seconds; reads use the connection's
                    // default read timeout.
                    connection.setConnectTimeout(15000); // 타임아웃 시간 설정
                    connection.connect();

                    input_stream = connection.getInputStream();

                    int byteRead;
                    // One-mebibyte buffer; read may return fewer bytes, and only byteRead of them
                    // are counted and written.
                    byte byteBuffer[] = new byte[1048576];
                    while ((byteRead = input_stream.read(byteBuffer)) != -1) {

                        // A cancel only leaves this loop, checked after a read and before its
                        // bytes are written. The data step and any later files still run, each
                        // leaving its loop after one read, and the cancel is reported once the
                        // outer loop ends.
                        if (isCancelled()) {
                            break;
                        }

                        totalSize[0] += byteRead;
                        // The same array object is published every time; the UI side reads
                        // whatever values it holds when the update runs.
                        this.publishProgress(totalSize);

                        output_stream.write(byteBuffer, 0, byteRead);
                    }
                    output_stream.close();
                    input_stream.close();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure ends the whole task. Files already written stay on disk, so a
                    // later run resumes data files from their lengths.
                    closeQuietly(output_stream, input_stream, connection);
                    return e;
                }

                // Switches both the local folder and the URL from mapheader/ to map/ for the data
                // part of the same file.
                target_path = target_path.replace(PATH_MAPHEADER, PATH_MAP);
                fullURL = fullURL.replace(PATH_MAPHEADER, PATH_MAP);

                // 파일인이 하위폴더 생성
                folder = new File(target_path);
                if (!folder.exists()) {
                    folder.mkdir();   //폴더 생성합니다.
                }

                //파일 data정보 다운로드
                output_stream = null;
                input_stream = null;
                connection = null;
                try {
                    // Data files resume: the existing length becomes both the write position and
                    // the start of the requested byte range.
                    long currentLength = 0;
                    File compareHFile = new File(target_path + fileName);
                    if (!compareHFile.exists()) {
                        compareHFile.createNewFile();
                    } else {
                        currentLength = compareHFile.length();
                    }
                    output_stream = new RandomAccessFile(compareHFile.getAbsolutePath(), "rw");
                    output_stream.seek(currentLength);

                    if (currentLength != 0 && currentLength < output_stream.length()) {
                        output_stream.skipBytes((int) output_stream.length());
                    }

                    URL url = new URL(fullURL + fileName);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty(CONNECTION, CLOSE);
                    // Asks for the bytes from currentLength to the end; with 0 this requests the
                    // whole file.
                    connection.setRequestProperty("Range", "bytes=" + currentLength + "-");
                    connection.setConnectTimeout(15000); // 타임아웃 시간 설정
                    connection.connect();
                    // getContentLength returns -1 when unknown, and the body is then read to its
                    // end. A length of 0 makes the file count as complete, and nothing is read.
                    int filesize = connection.getContentLength();

                    // Bytes already on disk are counted once, so progress starts from the resumed
                    // offset; with 400 of 1000 bytes present, index 0 stands at 400 before the
                    // first read.
                    if (currentLength > 0) {
                        totalSize[0] += currentLength;
                        this.publishProgress(totalSize);
                    }

                    if (filesize != 0) { // 다운받아야할 파일이 있다면

                        input_stream = connection.getInputStream();

                        int byteRead;
                        byte byteBuffer[] = new byte[1048576];
                        while ((byteRead = input_stream.read(byteBuffer)) != -1) {

                            if (isCancelled()) {
                                break;
                            }

                            totalSize[0] += byteRead;
                            this.publishProgress(totalSize);

                            output_stream.write(byteBuffer, 0, byteRead);
                        }
                        output_stream.close();
                        input_stream.close();
                        connection.disconnect();
                    } else { // 이미 다운로드가 완료된 상태
                        output_stream.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Releases whichever of the file, stream and connection were opened before the
                    // failure, then returns the failure as the result.
                    closeQuietly(output_stream, input_stream, connection);
                    return e;
                }

            }

            // After a cancel, AsyncTask delivers this result to onCancelled rather than
            // onPostExecute.
            if (isCancelled()) {
                return new Exception(EXCEPTION_CANCELED);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Exception err) {

            // Runs on the UI thread; a null result means every file finished, and any returned
            // exception, including those built from the message constants, goes to
            // onErrorOccoured.
            if (err != null) {
                callback.onErrorOccoured(err);
            } else {
                callback.onProcessSuccess();
            }
        }

        @Override
        protected void onProgressUpdate(Long... totalSize) {
            // Receives the shared pair of bytes done and bytes expected on the UI thread.
            callback.onUpdateProgress(totalSize);

        }

        /**
         * Each close is tried on its own, so a failure closing the file still lets the stream
         * close and the connection disconnect.
         */
        private static void closeQuietly(RandomAccessFile file, InputStream input, HttpURLConnection connection) {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**@brief 지도, 3D링크, 3D파일 삭제
     */
    public static class DeleteFilesAndFolders extends AsyncTask<Void, Void, Exception> {

        /**
         * Set through the setDeleteTarget overloads or setDeleteTaretList. doInBackground checks
         * arrayPath, then file, then deleteFile, then deletePath, and acts only on the first that
         * is set, so a later target has no effect while an earlier one is non-null.
         */
        public String deletePath;
        public String deleteFile;
        public String[] arrayPath;

        public FileList file;

        public Context pContext;
        /**
         * Told of the start on the UI thread in onPreExecute and of the result in onPostExecute;
         * this task publishes no progress.
         */
        public DownloadProcessCallback pCallback;

        public DeleteFilesAndFolders(Context context, DownloadProcessCallback callback) {
            this.pContext = context;
            this.pCallback = callback;
        }

        public void setDeleteTarget(String filePath) {
            this.deletePath = filePath;
        }

        public void setDeleteTarget(String filePath, String fileName) {
            this.deletePath = filePath;
            this.deleteFile = fileName;
        }

        public void setDeleteTarget(String filePath, FileList file) {
            this.deletePath = filePath;
            this.file = file;
        }

        /**
         * fileFilter applies only to the last path in the array; every earlier path is removed
         * entirely.
         */
        public void setDeleteTaretList(String[] getArrayPath, String fileFilter) {
            this.arrayPath = getArrayPath;
            this.deleteFile = fileFilter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pCallback.onProcessStart();

        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                if (arrayPath != null) {
                    // Every path but the last is emptied without a filter and then removed if
                    // empty. An empty array makes the index below -1, which throws, and the catch
                    // returns that as the error.
                    for (int i = 0; i < arrayPath.length - 1; i++) {
                        deleteFilesAndFolders(arrayPath[i], null);
                    }

                    // With a null deleteFile the last path is emptied as well.
                    deleteFilesAndFolders(arrayPath[arrayPath.length - 1], deleteFile);

                    // These filters run over the whole tree under the main memory path, since
                    // deleteFilesAndFolders recurses into every subfolder: any file whose name
                    // contains the list file name is removed, and folders left empty go too.
                    deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(pContext)), DownloadURLAndListManager.getIpOrderFileName());
                    deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(pContext)), DownloadURLAndListManager.FILENAME_DOWN_LIST);

                    // Only when Resource.TARGET_APP is 0 are these five list file names also
                    // removed from under the main memory path.
                    if (Resource.TARGET_APP == 0) // 앱 전용 목록 파일
                    {
                        deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(pContext)), "CanadaFileList.txt");
                        deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(pContext)), "CentralFileList.txt");
                        deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(pContext)), "EastFileList.txt");
                        deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(pContext)), "OtherFileList.txt");
                        deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(pContext)), "WestFileList.txt");
                    }
                } else if (file != null) {
                    // With a FileList target nothing happens unless deletePath is also set;
                    // deleteFile is overwritten with the item's file name.
                    if (deletePath != null) {
                        deleteFile = file.fileName;

                        // indexOf matches "zip" anywhere in the extension. Zip entries are removed
                        // by the shorter name from getMapName, from both the cache path and
                        // deletePath, each in map/ and mapheader/; other entries use the full file
                        // name and only deletePath.
                        if (file.fileExtension.indexOf(EXT_ZIP) != -1) {
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPathCache(pContext)) + PATH_MAP, getMapName(pContext, deleteFile));
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPathCache(pContext)) + PATH_MAPHEADER, getMapName(pContext, deleteFile));
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + PATH_MAP, getMapName(pContext, deleteFile));
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + PATH_MAPHEADER, getMapName(pContext, deleteFile));
                        } else {
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + PATH_MAP, deleteFile);
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + PATH_MAPHEADER, deleteFile);
                        }
                    }
                } else if (deleteFile != null) {
                    if (deletePath != null) {
                        // "Landmark" is checked before "zip", so a landmark zip takes this branch
                        // and clears files containing "landmark" or ".sf2" in the resource folder
                        // under deletePath, both matched case-sensitively.
                        if (deleteFile.indexOf(STRING_FILTER_LANDMARK) != -1) {
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + DownloadURLAndListManager.getURLWithSeparator("resource"), "landmark");
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + DownloadURLAndListManager.getURLWithSeparator("resource"), ".sf2");
                        } else if (deleteFile.indexOf(EXT_ZIP) != -1) {
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + PATH_MAP, getMapName(pContext, deleteFile));
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + PATH_MAPHEADER, getMapName(pContext, deleteFile));
                        } else {
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + PATH_MAP, deleteFile);
                            deleteFilesAndFolders(DownloadURLAndListManager.getURLWithSeparator(deletePath) + PATH_MAPHEADER, deleteFile);
                        }
                    }
                } else if (deletePath != null) {
                    // With only a path set, the whole tree under it is removed.
                    deleteFilesAndFolders(deletePath, null);
                }

            } catch (Exception e) {
                // File.delete reports failure by returning false rather than throwing, so
                // exceptions here come from cases such as a name too short for getMapName; files
                // deleted before the throw stay deleted.
                e.printStackTrace();
                return e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Exception err) {
            super.onPostExecute(err);

            // Runs on the UI thread; a null result means no exception was thrown, not that every
            // file was actually removed.
            if (err == null) {
                pCallback.onProcessSuccess();
            } else {
                pCallback.onErrorOccoured(err);
            }

        }
    }

    /**@brief Callback 인터페이스
     */
    public interface DownloadProcessCallback {
        /**
         * Called by DeleteFilesAndFolders before deletion starts; DownloadMaps does not call it.
         */
        public void onProcessStart();

        /**
         * Index 0 is bytes done and index 1 bytes expected, both summed over all files of the run.
         */
        public void onUpdateProgress(Long[] totalSize);

        /**
         * Called from the worker thread of DownloadMaps before each file, so touching views there
         * needs a hand-off to the UI thread.
         */
        public void onUpdateFile(String fileName);

        public void onProcessSuccess();

        /**
         * Receives either a caught exception or one built from the message constants; getMessage
         * tells them apart, and checkIOException can classify the first kind by its cause.
         */
        public void onErrorOccoured(Exception err);
    }

    public interface CacheDeleteCallback {
        public void onProcessSuccess();
    }

}
