/*
 * Extracts a zip archive into a root directory on a background AsyncTask and reports its progress
 * through an OnUnZipCallback: start, total uncompressed size, progress per buffer with a smoothed
 * speed and remaining time, then completion or an error. ExpansionDataDeCompresser holds at most
 * one UnZipThread, which startUnZip creates and runs on the thread pool executor. cancel sets a
 * volatile flag that the worker checks between entries and between buffer reads. If the archive
 * has length zero and a file name was given, it is not unzipped but copied into the root directory
 * under a name with "zip" replaced by "enz". Output files whose length already equals their entry
 * size are skipped and counted as written, so a rerun continues past finished files.
 */
package gogo3.download;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ExpansionDataDeCompresser {

    /**
     * Weight of the newest speed sample in the moving average; for example, with an average of 10
     * bytes/ms and a new sample of 210, the result is 0.005*210 + 0.995*10 = 11.0.
     */
    private final static float SMOOTHING_FACTOR = 0.005f;

    /**
     * Set back to null only by cancel, so after a run ends, startUnZip keeps reporting the
     * already-exists error until cancel is called.
     */
    private UnZipThread mUnZipThread = null;

    /**
     * The Object parameters are ignored; the result is the IOException that stopped the work, or
     * null on success or cancel.
     */
    private static final class UnZipThread extends AsyncTask<Object
            , DownloadProgressInfo, IOException> {

        String mStrZipFilePath;
        String mStrRootDirPath;
        String mFileName = null;
        /**
         * Volatile because cancel writes it from the calling thread while doInBackground reads it
         * on the worker thread.
         */
        volatile boolean mCanceled;

        OnUnZipCallback mCallback;

        public UnZipThread(String strZipFilePath, String strRootDirPath, OnUnZipCallback callback) {
            this.mStrZipFilePath = strZipFilePath;
            this.mStrRootDirPath = strRootDirPath;
            this.mCallback = callback;
        }

        public UnZipThread(String strZipFilePath, String strRootDirPath
                , String strFileName, OnUnZipCallback callback) {

            // The directory and file name are joined with no separator added, so strZipFilePath
            // must already end in one, as in "/data/x/" + "a.zip".
            this.mStrZipFilePath = strZipFilePath + strFileName;

            this.mStrRootDirPath = strRootDirPath;

            mFileName = strFileName;
            this.mCallback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(mCallback != null) mCallback.onUnZipStart();
        }

        @Override
        protected void onPostExecute(IOException result) {
            // Because cancel only sets a flag, this still runs after a cancel, and mCanceled tells
            // the callback whether the run stopped early.
            super.onPostExecute(result);

            if(mCallback != null) {
                if(result == null) {
                    mCallback.onUnZipEnd(mCanceled);
                } else {
                    mCallback.onErrorOccured(result);
                }
            }
        }

        @Override
        protected void onProgressUpdate(DownloadProgressInfo... values) {

            // publishProgress is always given exactly one info object, so only the first is read.
            if(mCallback != null && values != null && values.length > 0) {
                mCallback.dataWrited(values[0]);
            }
        }

        @SuppressWarnings("resource")
        @Override
        protected IOException doInBackground(Object... strings) {
            ZipFile zipfile = null;
            RandomAccessFile os = null;

            // zip 파일 길이가 0이면 압축을 풀지 않고 루트 디렉토리에 enz 이름으로 복사만 한다.
            File fileRootDir = new File(mStrRootDirPath);
            // File.length also returns 0 for a missing file, so in that case the copy below fails
            // with FileNotFoundException, which is returned as the result.
            long tempLength = new File(mStrZipFilePath).length();
            if(tempLength == 0 && mFileName != null) {
                FileInputStream tempFileInputStream = null;
                FileOutputStream tempFileOutputStream = null;
                try {

                    tempFileInputStream = new FileInputStream(mStrZipFilePath);
                    tempFileOutputStream =
                            new FileOutputStream(DownloadURLAndListManager.getURLWithSeparator(mStrRootDirPath) + mFileName.replace("zip", "enz"));

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = tempFileInputStream.read(buf, 0, buf.length)) != -1) {
                        tempFileOutputStream.write(buf, 0, len);
                    }
                    // Both streams are closed again in finally; the second closes are harmless and
                    // their exceptions are ignored.
                    tempFileOutputStream.close();
                    tempFileInputStream.close();

                    return null;

                } catch (IOException e ) {
                    return e;
                } finally {
                    if (tempFileOutputStream != null) {
                        try {
                            tempFileOutputStream.close();
                        } catch (IOException e) {}
                    }
                    if (tempFileInputStream != null) {
                        try {
                            tempFileInputStream.close();
                        } catch (IOException e) {}
                    }
                }
            }

            try {
                zipfile = new ZipFile(mStrZipFilePath);

                File fileTempDir = fileRootDir;


                if(!fileTempDir.exists()) {
                    fileTempDir.mkdirs();
                }

                // A first pass over the entries sums their uncompressed sizes so that progress can
                // be reported against the total.
                Enumeration<?> e = zipfile.entries();
                long totalCompressedSize = 0;

                while(e.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    //전체 압축파일 내에서의 사이즈 정보를 얻어 표기 (압축 안푼 사이즈로..)
                    totalCompressedSize += entry.getSize();
                }

                // Unlike the other callbacks, this one runs on the worker thread, not the UI
                // thread.
                if(mCallback != null) mCallback.onReturnDicomSize(totalCompressedSize);

                int data;
                byte[] buffer = new byte[256 * 1024];

                e = zipfile.entries();
                // The trailing separator keeps the prefix check exact, so that a root "/r/a" does
                // not accept "/r/ab/x".
                String canonicalRootPath = fileTempDir.getCanonicalPath();
                if (!canonicalRootPath.endsWith(File.separator)) {
                    canonicalRootPath += File.separator;
                }
                long timeBefore = System.currentTimeMillis();
                float averageSpeed = 0;
                long totalWritedSize = 0;

                while (e.hasMoreElements() && !mCanceled) {

                    ZipEntry entry = (ZipEntry) e.nextElement();
                    String name = entry.getName();

                    String fullPath = fileTempDir.getAbsolutePath();
                    if ((fullPath.charAt(fullPath.length()-1)) == File.separatorChar) {
                        fullPath += name;
                    } else {
                        fullPath += File.separator+name;
                    }



                    File destinationFilePath = new File(fullPath);
                    String canonicalDestPath = destinationFilePath.getCanonicalPath();
                    // Rejects entries that resolve outside the root, such as "../x"; the second
                    // clause accepts an entry that resolves to the root itself. The throw ends the
                    // whole extraction with this exception.
                    if (!canonicalDestPath.startsWith(canonicalRootPath)
                            && !(canonicalDestPath + File.separator).equals(canonicalRootPath)) {
                        throw new IOException("Zip entry is outside of the target directory: " + name);
                    }
                    if (entry.isDirectory()) {
                        destinationFilePath.mkdirs();
                    } else {
                        // A file left partly written by a cancelled run has the wrong length and
                        // is removed here so that it is written again from the start.
                        if (destinationFilePath.length() != entry.getSize()) {
                            destinationFilePath.delete();
                        }
                        boolean resume = destinationFilePath.exists();
                        if (resume &&          //파일을 해당경로에 생성 후 이어 받기 처리를 위해 처리.
                                destinationFilePath.length() >= entry.getSize()) {
                            totalWritedSize += entry.getSize();

                            DownloadProgressInfo downloadProgressInfo =
                                    new DownloadProgressInfo(
                                            totalCompressedSize, totalWritedSize
                                            , (long)((totalCompressedSize - totalWritedSize) / averageSpeed)
                                            , averageSpeed);
                            publishProgress(downloadProgressInfo);

                            continue;
                        }
                        File parentDir = destinationFilePath.getParentFile();
                        if (parentDir != null && !parentDir.exists()) {
                            parentDir.mkdirs();
                        }
                        InputStream is = zipfile.getInputStream(entry);
                        // Kept outside the try so that finally can close the file that is open if
                        // a read or write throws.
                        os = new RandomAccessFile(destinationFilePath, "rw");         //실제 파일의 데이터를 써 넣기 위한 통로
                        if(resume) {
                            long skipped = destinationFilePath.length();
                            // Bytes already on disk are skipped in both the entry stream and the
                            // file, and are counted as written.
                            is.skip(skipped);
                            os.seek(skipped);
                            totalWritedSize += skipped;
                        }

                        // Cancel is checked once per buffer of up to 256 KB, so a cancel stops
                        // partway through the current file.
                        while ((data=is.read(buffer)) != -1 && !mCanceled) {
                            os.write(buffer, 0, data);
                            totalWritedSize += data;

                            long timeNow = System.currentTimeMillis();
                            long millisec = timeNow - timeBefore;

                            // Speed is in bytes per millisecond, for example 262144 bytes in 4 ms
                            // gives 65536. Reads that finish within the same millisecond update
                            // neither the speed nor the progress, which also avoids dividing by
                            // zero.
                            if(millisec > 0) {
                                float speed = (float)data/millisec;
                                if(0.0f != averageSpeed) {
                                    speed = SMOOTHING_FACTOR * speed + (1 - SMOOTHING_FACTOR) * averageSpeed;
                                }
                                averageSpeed = speed;

                                DownloadProgressInfo downloadProgressInfo =
                                        new DownloadProgressInfo(
                                                totalCompressedSize, totalWritedSize
                                                , (long)((totalCompressedSize - totalWritedSize) / averageSpeed)
                                                , averageSpeed);
                                publishProgress(downloadProgressInfo);
                            }
                            // Reset after every read, so each speed sample covers a single buffer.
                            timeBefore = timeNow;
                        }
                        os.close();
                        is.close();

                    }
                }
            } catch (IOException e) {
                return e;
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {}
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {}
                }
            }
            return null;
        }

        /**
         * This is not AsyncTask.cancel; the task runs to its normal end and reports
         * onUnZipEnd(true) if no error occurred.
         */
        public void cancel() {

            mCanceled = true;
        }
    }

    public void startUnZip(String strZipDir, String strRootDir, String strZipFileName
            , OnUnZipCallback onUnZipCallback) {

        // Only one task can run per instance; a second start reports an error through the given
        // callback instead of starting.
        if(mUnZipThread == null) {
            Log.e("TAG", " startUnZip, mUnZipThread is null");
            mUnZipThread = new UnZipThread(strZipDir, strRootDir, strZipFileName, onUnZipCallback);
            mUnZipThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if(onUnZipCallback != null) {
                onUnZipCallback.onErrorOccured(new IOException("UnZipThread is already exists"));
            }
        }
    }

    public void startUnZip(String strZipFilePath, String strRootDirPath
            , OnUnZipCallback onUnZipCallback) {

        if(mUnZipThread == null) {
            Log.e("TAG", " startUnZip, mUnZipThread is null");
            mUnZipThread = new UnZipThread(strZipFilePath, strRootDirPath, onUnZipCallback);
            mUnZipThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if(onUnZipCallback != null) {
                onUnZipCallback.onErrorOccured(new IOException("UnZipThread is already exists"));
            }
        }
    }

    public void cancel() {

        if(mUnZipThread != null) {
            mUnZipThread.cancel();
            // The reference is cleared at once, so a new startUnZip may begin before the old task
            // has seen the flag and stopped.
            mUnZipThread = null;
        }
    }

    /**
     * All methods except onReturnDicomSize are called on the UI thread through AsyncTask;
     * onReturnDicomSize receives the long total widened to float.
     */
    public interface OnUnZipCallback {
        void onUnZipStart();
        //바이트 단위로 들어옴.
        void onReturnDicomSize(float dicom_size);
        void dataWrited(DownloadProgressInfo downloadProgressInfo);
        void onErrorOccured(Exception e);
        void onUnZipEnd(boolean canceled);
    }
}
