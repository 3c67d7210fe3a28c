/*
 * Holds one advert's logo URL, content URL and keyword, downloads both images into the ADImages
 * folder under the device memory path, and reads each saved file into a byte array. downloadImage
 * sets the index used in both file names and starts both downloads at once through
 * ADListImgManager, whose callbacks then trigger the reads. Each image has one retry counter
 * shared by its download and its file read, while a single failure flag covers both images.
 * Pollers check isDownloadCompleted and isFailed to decide whether the item is ready or should be
 * dropped.
 */
package gogo3.adlist;

import android.content.Context;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.util.LogUtil;

import gogo3.settings.status.DeviceMemoryManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ADItem {
	/**
	 * Retries allowed per image after the first attempt; with the check count < 3, an image gets
	 * up to four attempts in all before the item is marked failed.
	 */
	private final int MAX_COUNT = 3;
	public static final String AD_DIR	= "ADImages";
	private final String PREFIX_LOGO	= "ADLogo";
	private final String PREFIX_CONTENT = "ADContent";

	private int index;
	private int retryLogoCount = 0;
	private int retryContentCount = 0;
	
	private String logoURL;
	private String contentURL;
	private String keyword;
	
	private boolean isLogoDownloaded = false;
	private boolean isContentDownloaded = false;
	/**
	 * Set once either image runs out of retries and never cleared, so one bad image fails the
	 * whole item.
	 */
	private boolean isFailed = false;
	/**
	 * Filled with the raw file bytes once the matching read succeeds; null until then, as is
	 * contentBuffer.
	 */
	public byte[] logoBuffer;
	public byte[] contentBuffer;

	public ADItem(String logoURL, String contentURL, String keyword) {
		LogUtil.logMethod("ADItem logoURL : " + logoURL);
		LogUtil.logMethod("ADItem contentURL : " + contentURL);
		LogUtil.logMethod("ADItem keyword : " + keyword);
		
		this.logoURL = logoURL;
		this.contentURL = contentURL;
		this.keyword = keyword;
	}
	
	public boolean isDownloadCompleted() {
		return isLogoDownloaded && isContentDownloaded;
	}
	
	public boolean isFailed() {
		return isFailed;
	}
	
	public String getLogoFileName() {
		// Index 2 gives "ADLogo2.png"; downloadImage must set the index before any file name is
		// built.
		return PREFIX_LOGO + index + ".png";
	}

	public String getContentFileName() {
		return PREFIX_CONTENT + index + ".png";
	}
	
	public static String downloadDirectory(Context context) {
		return DeviceMemoryManager.loadMemoryPath(context) + File.separator + AD_DIR;
	}
	
	public void downloadImage(Context context, int index) {
		// Set before either download starts, since both file names and the later reads depend on
		// it.
		this.index = index;
		
		LogUtil.logMethod("ADItem downloadDirectory(context) : " + downloadDirectory(context));
		
		downloadLogoImage(context);
		downloadContentImage(context);
	}
	

	private void downloadLogoImage(final Context context) {
		LogUtil.logMethod("ADItem onDownloadComplete start logo : " + getLogoFileName());

        ADListImgManager.getInstance(context).download(logoURL, downloadDirectory(context), getLogoFileName(), new OnCancelListener(){

			@Override
			public void onCancel() {
				// A cancelled download is retried just like an error, using the same counter as
				// failed reads.
				if (retryLogoCount < MAX_COUNT) {
					retryLogoCount++;
					downloadLogoImage(context);
				}
				else {
					isFailed = true;
				}
			}
        	
        }, new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
            	// Resetting here gives the file read its own full set of retries, separate from
            	// the ones the download used.
            	retryLogoCount = 0;
            	LogUtil.logMethod("ADItem onDownloadComplete logo : " + getLogoFileName());
            	readLogoFile(context);
            }
            @Override
            public void onError(com.downloader.Error error) {
            	if (retryLogoCount < MAX_COUNT) {
					retryLogoCount++;
					downloadLogoImage(context);
        		}
        		else {
        			isFailed = true;
        		}
            }
        });
	}

	private void downloadContentImage(final Context context) {
		LogUtil.logMethod("ADItem onDownloadComplete start content : " + getContentFileName());

        ADListImgManager.getInstance(context).download(contentURL, downloadDirectory(context), getContentFileName(), new OnCancelListener(){

			@Override
			public void onCancel() {
				if (retryContentCount < MAX_COUNT) {
					retryContentCount++;
					downloadContentImage(context);
				}
				else {
					isFailed = true;
				}
			}
        	
        }, new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
            	retryContentCount = 0;
            	LogUtil.logMethod("ADItem onDownloadComplete content : " + getContentFileName());
            	readContentFile(context);
            }
            @Override
            public void onError(com.downloader.Error error) {
            	if (retryContentCount < MAX_COUNT) {
            		retryContentCount++;
            		downloadContentImage(context);
        		}
        		else {
        			isFailed = true;
        		}
            }
        });
	}
	
	public String getKeyword() {
		return keyword;
	}

	private void readLogoFile(final Context context) {
		try {
			File f = new File(downloadDirectory(context) + File.separator + getLogoFileName());
			// The buffer is sized from the file length cast to int; a missing file reports length
			// 0 here, and opening the FileInputStream then throws FileNotFoundException.
			int size = (int)f.length();
			logoBuffer = new byte[size];

			BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
			int totalread = buf.read(logoBuffer, 0, size);
			buf.close();
			
			isLogoDownloaded = true;
			LogUtil.logMethod("ADItem readLogoFile content : " + getLogoFileName() + " size : " + totalread);
		} catch (FileNotFoundException e) {
			LogUtil.logMethod("ADItem FileNotFoundException logo : " + getLogoFileName() + " count : " + retryLogoCount);
			isLogoDownloaded = false;
			// Retries only the read, not the download, so a file that stays missing fails once the
			// remaining retries run out.
			if (retryLogoCount < MAX_COUNT) {
				retryLogoCount++;
				readLogoFile(context);
			}
			else {
				isFailed = true;
			}
		} catch (IOException e) {
			LogUtil.logMethod("ADItem IOException logo : " + getLogoFileName() + " count : " + retryLogoCount);
			isLogoDownloaded = false;
			if (retryLogoCount < MAX_COUNT) {
				retryLogoCount++;
				readLogoFile(context);
			}
			else {
				isFailed = true;
			}
		}
	}

	private void readContentFile(final Context context) {
		try {
			File f = new File(downloadDirectory(context) + File.separator + getContentFileName());
			// Same steps as readLogoFile, for the content image with its own counter and
			// downloaded flag.
			int size = (int)f.length();
			contentBuffer = new byte[size];

			BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
			int totalread = buf.read(contentBuffer, 0, size);
			buf.close();
			
			isContentDownloaded = true;
			LogUtil.logMethod("ADItem readContentFile content : " + getContentFileName() + " size : " + totalread);
		} catch (FileNotFoundException e) {
			LogUtil.logMethod("ADItem FileNotFoundException logo : " + getContentFileName() + " count : " + retryContentCount);
			isContentDownloaded = false;
			if (retryContentCount < MAX_COUNT) {
				retryContentCount++;
				readContentFile(context);
			}
			else {
				isFailed = true;
			}
		} catch (IOException e) {
			LogUtil.logMethod("ADItem IOException logo : " + getContentFileName() + " count : " + retryContentCount);
			isContentDownloaded = false;
			if (retryContentCount < MAX_COUNT) {
				retryContentCount++;
				readContentFile(context);
			}
			else {
				isFailed = true;
			}
		}
	}
}
