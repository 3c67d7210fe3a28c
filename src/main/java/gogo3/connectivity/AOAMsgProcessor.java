/*
 * Manages one Android Open Accessory USB link for EnNavCore2Activity. initAOA registers a receiver
 * for permission, attach and detach broadcasts, and resumeAOA takes the first listed accessory and
 * either opens it or asks for permission. openAccessory wraps the accessory's descriptor in input
 * and output streams and posts message 10 to AOASendHandler, which starts AOAReceiveTask to read
 * chunks of up to 16384 bytes and pass them to the activity; sendDataTask writes outgoing bytes.
 * Detach events and ENODEV write failures go through detachHandler's RESET_AOA message to
 * resetAOA. The static EnNavCore2Activity.isAoaConnected flag decides which branch each path
 * takes.
 */
package gogo3.connectivity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AOAMsgProcessor {
	public static final String ACTION_USB_PERMISSION = "com.qnx.examples.aoa.action.USB_PERMISSION";
	/**
	 * sendDataTask searches each send exception's message for this text, and only a match
	 * schedules a reset.
	 */
	public static final String CONNECTION_BRREAK = "write failed: ENODEV (No such device)"; 

	public UsbManager mUsbManager;
	public PendingIntent mPermissionIntent;
	/**
	 * resumeAOA sets this under the mUsbReceiver monitor, and the receiver clears it under that
	 * same monitor after any permission reply, so only one permission request is outstanding at a
	 * time.
	 */
	public boolean mPermissionRequestPending;
	public UsbAccessory mAccessory;
	public ParcelFileDescriptor mFileDescriptor;
	public FileInputStream mInputStream;
	public FileOutputStream mOutputStream;
	public EnNavCore2Activity context;
	public FileOutputStream mFileOutputRead;
	public FileOutputStream mFileOutput;
	public File mLogFile;
	public File mLogFileRead;
	
	/**
	 * A new handler is created on each successful open, and closeAccessory posts message 20 to it
	 * to stop the reader thread.
	 */
	public AOASendHandler handler = null;
	/**
	 * The handler sets this and the reader thread runs inside it; it is null again after message
	 * 20 is handled.
	 */
	public AOAReceiveTask receiveTask = null;
	
	MSG_Processor_GLOBAL_DATA g_pMsgProcessor = null;

	public static final String NAVLINK_DATA_END = "EnDataX";

	public static final int AOA_BUF_SIZE = 16384;

	public static boolean isDumpOn = false;
	/**
	 * This is the message code for detachHandler: sendResetAOA posts it and handleMessage answers
	 * it with resetAOA.
	 */
	public static final int RESET_AOA = 15;
	
	public AOAMsgProcessor(EnNavCore2Activity context) {
		this.context = context;
	}
	
	/**
	 * Must run before resumeAOA, which reads mUsbManager; notResponseAccessory and resetAOA
	 * unregister the receiver before they call this again.
	 */
	public void initAOA() {
		mUsbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
		// The permission result comes back as an ACTION_USB_PERMISSION broadcast, which the filter
		// below routes to mUsbReceiver.
		mPermissionIntent = PendingIntent.getBroadcast(context, 4549, new Intent(ACTION_USB_PERMISSION), 0);
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
		this.context.registerReceiver(mUsbReceiver, filter);		
		LogUtil.logAOAConnection("AOA Connection Ready!!!");
	}
	
	/**
	 * Only the first accessory in the list is considered, and nothing happens while isAoaConnected
	 * is set, so repeated calls neither reopen the link nor ask for permission again.
	 */
	public void resumeAOA() {
		UsbAccessory accessory;
		UsbAccessory[] accessoryList = mUsbManager.getAccessoryList();
		
		if (accessoryList == null) {
			accessory = null;
		} else {
			accessory = accessoryList[0];
		}
		if (accessory != null && !EnNavCore2Activity.isAoaConnected) {
			if (mUsbManager.hasPermission(accessory)) {
				LogUtil.logAOAConnection("USB permissions granted");
				this.openAccessory(accessory);
			} else {
				synchronized (mUsbReceiver) {
					if (!mPermissionRequestPending) {
						LogUtil.logAOAConnection("Requesting USB permissions");
						mUsbManager.requestPermission(accessory, mPermissionIntent);
						mPermissionRequestPending = true;
					}
				}
			}
		}
	}
	
	/**
	 * A queued reset is cancelled first, so resetAOA cannot run after teardown and register the
	 * receiver again.
	 */
	public void destroyAOA() {
		detachHandler.removeMessages(RESET_AOA);
		if ((EnNavCore2Activity.getNavLinkConnected()==50 || EnNavCore2Activity.getNavLinkConnected()==54) && EnNavCore2Activity.isAoaConnected) {
			closeAccessory();
		}
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which this RuntimeException catch absorbs.
			this.context.unregisterReceiver(mUsbReceiver);
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			LogUtil.logAOAConnection("mUsbReceiver: onReceive()");
			// While a link is up, only detach events are acted on and permission replies are
			// ignored.
			if (EnNavCore2Activity.isAoaConnected) {
				if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(intent.getAction())) {
                    LogUtil.logAOAConnection("Accesory detached");
					UsbAccessory accessory = (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
					// The detached accessory is compared with the one currently open, so detaches
					// of other accessories are ignored.
					if (accessory != null && accessory.equals(mAccessory)) {
						LogUtil.logAOAConnection("It's our accessory detached");
						sendResetAOA(true);
					}
                }
			}
			else {
		        if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
		            LogUtil.logAOAConnection("Accessory attached");
		            synchronized (this) {
		                UsbAccessory accessory = (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
		                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
		                    if (accessory != null) {
		                    	LogUtil.logAOAConnection("Permissions accepted (accessory != null) for accessory = " + accessory);
			                    openAccessory(accessory);
		                    }
		                    else {
		                    	LogUtil.logAOAConnection("Permissions accepted (accessory == null)");
		                    }
		                } else {
		                    LogUtil.logAOAConnection("Permission denied for accessory = " + accessory);
		                }
		                // This is cleared whether permission was granted or denied, so a later
		                // resumeAOA can ask again.
		                mPermissionRequestPending = false;
		            }
		        } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(intent.getAction())) {
                    LogUtil.logAOAConnection("Accesory detached");
					UsbAccessory accessory = (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
					if (accessory != null && accessory.equals(mAccessory)) {
						LogUtil.logAOAConnection("It's our accessory detached");						
						sendResetAOA(true);
					}
		        }					
			}
		}
	};
	
	/**
	 * mAccessory is set before the open is tried, so it stays set even when the open fails. On
	 * success the connection flag is set and message 10 on a new AOASendHandler starts the reader.
	 */
	private void openAccessory(UsbAccessory accessory) {
    	LogUtil.logAOAConnection("openAccessory(): " + accessory);
		this.mAccessory = accessory;
		mFileDescriptor = mUsbManager.openAccessory(accessory);
		if (mFileDescriptor != null) {
			FileDescriptor fd = mFileDescriptor.getFileDescriptor();
			mOutputStream = new FileOutputStream(fd);
			mInputStream = new FileInputStream(fd);	
			GlobalVariable.getInstance(context).navCoreActivity.lastTickPingReceived = System.currentTimeMillis();
			EnNavCore2Activity.isAoaConnected = true;
			handler = new AOASendHandler();
			handler.sendEmptyMessage(10);
			LogUtil.logAOAConnection("Accesory open succeeded");
		}
		else {
        	LogUtil.logAOAConnection("Accessory open failed");
		}

	}
	
	/**
	 * Closes the link only when the link state is 50 or 54 and a link is up, then re-registers the
	 * receiver through initAOA. Unlike resetAOA, it does not bring the activity forward.
	 */
	public void notResponseAccessory() {
		
		LogUtil.logAOAConnection("Accessory Response not received.");
		
		if ((EnNavCore2Activity.getNavLinkConnected()==50 || EnNavCore2Activity.getNavLinkConnected()==54) && EnNavCore2Activity.isAoaConnected) {
			closeAccessory();
		}
		
		LogUtil.logAOAConnection("Accessory Restart!!!");		
		
		try {
			this.context.unregisterReceiver(mUsbReceiver);
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
		initAOA();
	}
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this
	 * object.
	 */
	Handler detachHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RESET_AOA) {
				// This drops any delayed duplicate, so a burst of requests leads to one reset.
				detachHandler.removeMessages(RESET_AOA);		
				resetAOA();					
			}
		}
	};
	
	/**
	 * With isRightNow the message is posted at once. Otherwise it is queued for 3000 ms later, but
	 * only when none is already pending, so repeated failures collapse into one reset.
	 */
	public void sendResetAOA(boolean isRightNow) {		
		if(detachHandler != null) {
			if(isRightNow)
				detachHandler.sendEmptyMessage(RESET_AOA);
			else {
				if(!detachHandler.hasMessages(RESET_AOA)) {
					detachHandler.sendEmptyMessageDelayed(RESET_AOA, 3000);
				}
			}
		}
	}

	/**
	 * The streams close before the receiver is replaced. The activity is then started with
	 * CLEAR_TOP and SINGLE_TOP on the UI thread, so an existing instance comes to the front.
	 */
	private void resetAOA() {
		if (this.context != null) {
			closeAccessory();
			this.context.unregisterReceiver(this.mUsbReceiver);
			initAOA();		
			context.runOnUiThread(new Runnable() {
				public void run() {					
					Intent i = new Intent(context, EnNavCore2Activity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(i);
				}
			});
		}
	}	
	
	/**
	 * Message 20 is only posted here, so the reader's stop flag is cleared later on the handler's
	 * thread. Streams, descriptor and accessory are nulled even when closing throws, and the
	 * activity is told of the disconnect before the flag drops.
	 */
	public void closeAccessory() {
    	LogUtil.logAOAConnection("closeAccessory(): " + mAccessory);
		if (handler != null) {
			LogUtil.logAOAConnection("AOA_HANDLER_STOP");
			handler.sendEmptyMessage(20);
		}
		try {
			if (mOutputStream != null) {
				mOutputStream.close();
			}
			if (mInputStream != null) {
				mInputStream.close();
			}
			
		} catch (IOException e) {
		} finally {
			mOutputStream = null;
			mInputStream = null;
		}
		if (mFileDescriptor != null) {
			try {
				mFileDescriptor.close();
			} catch (Exception e) {
			} finally {
				mFileDescriptor = null;
				mAccessory = null;
			}
		}
		GlobalVariable.getInstance(context).navCoreActivity.AOAonDisconnect();
		EnNavCore2Activity.isAoaConnected = false;
	}
	
 
 /**
  * Writes run on the caller's thread. After closeAccessory, mOutputStream is null, so the
  * resulting exception has no message and is only logged, with no reset.
  */
 public void sendDataTask(byte[] msg) {
	 
		try {
			mOutputStream.write(msg);
		} catch (Exception e) {
			LogUtil.logAOAConnection("data send error");
			
			if(e.getMessage()!=null)
			{
				if(e.getMessage().indexOf(CONNECTION_BRREAK) != -1)//Connection Break 일때만 다시 Connect한다.
				{
					// This uses the delayed form, so a run of failed writes within 3000 ms yields
					// a single reset.
					if(EnNavCore2Activity.isAoaConnected)
					sendResetAOA(false);
				}
			}
			e.printStackTrace();
		}
  
 	return;
 }
 
 public class AOAReceiveTask extends Thread implements Runnable {
	/**
	 * This is volatile so that a taskStop made on the handler's thread is seen by the reading
	 * thread.
	 */
	private volatile boolean isActivate = false;
		
	public void taskStart() {
			this.isActivate = true;
			start();
		}
		
	public void taskStop() {
			this.isActivate = false;
		}
		
	public boolean isActivate() {
			return this.isActivate;
		}
		
	/**
	 * The task holds its own monitor for the whole loop; nothing else in this class synchronizes
	 * on the task.
	 */
	public void run() {
		synchronized (this) {
			int length = 0;
			try {
				// Only taskStop, a read returning -1 (end of stream) or a read that throws ends
				// the loop.
				while (isActivate && length != -1) {
					// a fresh buffer per read, since the receiver may keep the array
					byte[] buffer = new byte[AOA_BUF_SIZE];
					length = 0;
					try {
						length = mInputStream.read(buffer, 0, AOA_BUF_SIZE);
					} catch (Exception e) {
						length = -1;
					}
					// A zero-length read delivers nothing but keeps the loop going; only the first
					// length bytes of the buffer are valid.
					if (length > 0) {
						GlobalVariable.getInstance(context).navCoreActivity.AOADataReceived(buffer, length);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
 }
	
 /**
  * Handles message 10: creates the receive thread on connect, then tells the activity the link is
  * up; message 20 stops it.
  */
 class AOASendHandler extends Handler {
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10) {
			if (receiveTask == null) {
				receiveTask = new AOAReceiveTask();
				receiveTask.taskStart();
			} else {
				if (!receiveTask.isActivate()) {
					receiveTask.taskStart();
				}
			}
			// AOAonConnect runs on every message 10, even when the existing task was already
			// active.
			GlobalVariable.getInstance(context).navCoreActivity.AOAonConnect();
		} else if (msg.what == 20 && receiveTask != null) {
			// the accessory closed: the receive thread ends, and the next connect starts a new one
			receiveTask.taskStop();
			receiveTask = null;
		}
	 }
 }
}
