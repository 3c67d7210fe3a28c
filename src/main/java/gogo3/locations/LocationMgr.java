/*
 * Bridges a bound location service and the native navigation core: binding starts the service, and
 * its callback turns each fix into a positioning-source record that is serialized and passed to
 * EnNavCore2Activity. When the service reports that a provider is enabled, startUpdate chooses
 * between replaying a GPSLog.txt file and live updates, and m_eUpdateFrom records that choice for
 * stopUpdate and the vehicle-source setters. Vehicle sensor values share the same m_psCurrent
 * record as GPS fixes. bindGPSService must run first, because it creates the buffers that
 * updateCurrentLocation and updateVehicleSources write into.
 */
package gogo3.locations;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.config.Config;
import com.quavalio.POSITIONING_SOURCE;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LocationMgr {
	private final boolean DEBUG = true;
	
	/**
	 * System location service, used here only to ask whether the GPS provider is enabled.
	 */
	private LocationManager m_locationMgr;

	private EnNavCore2Activity pActivity = null;
	/**
	 * Null before onServiceConnected and after a disconnect or unbind; startUpdate, stopUpdate and
	 * getLastLocation call it without a null check, so they need a live binding.
	 */
	private LocationBinder locationRemote;
	private ServiceConnection mGPSConnection;
	private LocationServiceCallback locationCallback;
	
	public enum eLOCATION_UPDATEFROM {
		UPDATEFROM_LIVE,
		UPDATEFROM_LOG
	}

	public LocationMgr(EnNavCore2Activity activity) {
		mGPSConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				LogUtil.logLocation("mGPSConnection onServiceDisconnected");

				try {
					// A lost service can throw RemoteException when its callback is detached; that
					// is only logged, and the reference is dropped anyway.
					locationRemote.setServiceCallback(null);
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}

				locationRemote = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				LogUtil.logLocation("mGPSConnection onServiceConnected");
				locationRemote = LocationBinder.Stub.asInterface(service);

				try {
					// The callback is registered before availability is checked, so later
					// connection events from the service reach this manager.
					locationRemote.setServiceCallback(locationCallback);
					try {
						locationRemote.requestForeground(true);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					// If the service had already connected to its location client before this
					// callback existed, that onConnected event was never delivered, so
					// onProviderEnabled is called directly here to start updates.
					if(locationRemote.isLocationAvaliable()) {
						locationCallback.onProviderEnabled();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};

		locationCallback = new LocationServiceCallback.Stub() {
			@Override
			public void onUpdate(Location location) throws RemoteException {
				updateCurrentLocation(location);
			}

			@Override
			public void onProviderEnabled() throws RemoteException {
				LogUtil.logLocation ("locationCallback onProviderEnabled");
				// Availability is checked again because the service can report enabled while its
				// client is not yet connected; startUpdate runs only when the connection is really
				// up.
				if(locationRemote.isLocationAvaliable()) {
					startUpdate();
				}
			}

			@Override
			public void onProviderDisabled() throws RemoteException {
				LogUtil.logLocation ("locationCallback onProviderDisabled");
			}
		};

		pActivity = activity;
		m_locationMgr = (LocationManager) pActivity.getSystemService(Context.LOCATION_SERVICE);
	}
	
	public void bindGPSService() {
		LogUtil.logLocation("bindGPSService");

		Intent gpsService = new Intent(pActivity, LocationService.class);
		// The service is started as well as bound, so it outlives the binding; binding happens
		// only if startService returned a component.
		if(pActivity.startService(gpsService) != null) {
			pActivity.bindService(gpsService, mGPSConnection, Context.BIND_AUTO_CREATE);
		}

		// Fresh buffers for each binding; updateCurrentLocation and updateVehicleSources write
		// into them without null checks.
		m_currentLocationInfo = new GpsInfo();
		m_psCurrent = new POSITIONING_SOURCE();
	}

	public void unbindGPSService() {
		try {
			LogUtil.logLocation("unbindGPSService");
			// Updates are stopped and the foreground notification dropped only while the remote is
			// known; any exception, such as unbinding a connection that was never bound, ends the
			// method and skips stopService.
			if(locationRemote != null) {
				stopUpdate();

				clearNotification();
			}

			pActivity.unbindService(mGPSConnection);

			if(locationRemote != null)        {
				locationRemote = null;
			}

			Intent gpsServerIntentService = new Intent(pActivity, LocationService.class);
			pActivity.stopService(gpsServerIntentService);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearNotification() {
		try {
			locationRemote.requestForeground(false);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses both the service's client connection and the system GPS switch; if the remote is absent
	 * or the call fails, the result falls back to the GPS switch alone.
	 */
	public boolean isLocationAvaliable() {
		boolean bReturn = false;
		if (locationRemote != null) {
			try {
				bReturn = locationRemote.isLocationAvaliable() && m_locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (RemoteException e) {
				e.printStackTrace();
				bReturn = m_locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
		}
		else {
			bReturn = m_locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		
		return bReturn;
	}
	
	/**
	 * Runs on every provider-enabled event and on resetLocationMgr. It first enables native log
	 * recording into the log directory, then prefers replaying GPSLog.txt from that directory and
	 * falls back to live service updates.
	 */
	private void startUpdate() {
		LogUtil.logLocation ("startUpdate on Manager");

		Config config = pActivity.GetConfig();
		// For example, a memory path of /sdcard/nav gives /sdcard/nav/user/log; mkdir creates only
		// the last level.
		String logSavingDirectory = DeviceMemoryManager.loadMemoryPath(pActivity) + File.separator + "user" + File.separator + "log";
		File fileDir = new File(logSavingDirectory);
		if (fileDir.exists() == false)
			fileDir.mkdir();
		config.GPSLOGPATH = logSavingDirectory;
		EnNavCore2Activity.EnableGPSLogRec(config.GPSLOGON ? 1:0, config.GPSLOGPATH.getBytes());

		// GPS 로그 파일이 있으면 실시간 위치 대신 로그를 재생함.
		String logReadingDirectory = config.GPSLOGPATH;
		LogUtil.logLocation("logReadingDirectory = " + logReadingDirectory);
		FileReader fileReader = null;
 		m_eUpdateFrom = eLOCATION_UPDATEFROM.UPDATEFROM_LIVE;
 		if (logReadingDirectory.length() > 0) {
			try {
				// Opening the file only checks that it exists and can be read; the reader is
				// closed in finally and never used to read.
				fileReader = new FileReader(logReadingDirectory + "/" + "GPSLog.txt");
				logSavingDirectory = logReadingDirectory + "/" + "GPSLog.txt";
				m_eUpdateFrom = eLOCATION_UPDATEFROM.UPDATEFROM_LOG;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileReader != null)
						fileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		LogUtil.logLocation("m_eUpdateFrom = " + m_eUpdateFrom);
 		if (m_eUpdateFrom == eLOCATION_UPDATEFROM.UPDATEFROM_LOG) {
			// A return value of 0 from PlayGPSLog keeps LOG mode and skips live updates; any other
			// value falls through to live mode below.
			if (EnNavCore2Activity.PlayGPSLog(logSavingDirectory.getBytes()) == 0)
				return ;			
 		}
		
		m_eUpdateFrom = eLOCATION_UPDATEFROM.UPDATEFROM_LIVE;
 		try {
			locationRemote.startUpdateLocation();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops whichever source startUpdate chose, so it must run before m_eUpdateFrom is changed
	 * again.
	 */
	private void stopUpdate() {
 		if (m_eUpdateFrom == eLOCATION_UPDATEFROM.UPDATEFROM_LOG) {
 			EnNavCore2Activity.StopGPSLog();
 		}
 		else {
 			try {
				locationRemote.stopUpdateLocation();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
 		}
	}

	public Location getLastLocation() {
		try {
			// Returns the service's cached fix, or null if the call fails.
			return locationRemote.getLastLocation();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public void resetLocationMgr() {
		// stopUpdate runs first, while m_eUpdateFrom still names the old source; startUpdate then
		// chooses the source again.
		stopUpdate();
		startUpdate();
	}
	
	private GpsInfo m_currentLocationInfo = null;
	private POSITIONING_SOURCE m_psCurrent = null;
	
	/**
	 * Counts fixes received since the last full vehicle update while getNavLinkConnected returns
	 * 50 and GMLAN is active; the seven-argument updateVehicleSources resets it.
	 */
	private int nPositionCount = 0;
	private void updateCurrentLocation(Location location) {
		if(location == null)
			return;
		
		m_currentLocationInfo.updateFromLocation(location);
		
		if (EnNavCore2Activity.getNavLinkConnected() == 50 && g_bGMLAN_Active) {
			// Trace from a count of 0: fixes one to three raise the count to 3, and from the
			// fourth fix with no vehicle update in between, every fix clears the vehicle fields.
			if (nPositionCount >= 3) {
				// GMLAN 활성 상태에서 3회 이상 위치를 받으면 차량 센서 값을 초기화함.
				m_psCurrent.isVehicleSrcValid = 0;
				m_psCurrent.lAvgSpeedDrv = 0;
				m_psCurrent.lStrWhDeg10 = 0;
				m_psCurrent.nVehMovState = 0;
				m_psCurrent.nValidity = 0;
				m_psCurrent.nSysPwrMdV = 0;
				m_psCurrent.nSysPwrMd = 0;
			}
			else
				nPositionCount++;
		}

		// Time and position come from GpsInfo and are narrowed by cast (time to short, coordinates
		// and altitude to int); any vehicle fields set by updateVehicleSources are kept unless
		// cleared above.
		m_psCurrent.ulUpdatedTick = (int)m_currentLocationInfo.tickUpdated;
		m_psCurrent.usYear = (short)m_currentLocationInfo.year;
		m_psCurrent.usMonth = (short)m_currentLocationInfo.month;
		m_psCurrent.usDay = (short)m_currentLocationInfo.day;
		m_psCurrent.usHour = (short)m_currentLocationInfo.hour;
		m_psCurrent.usMinute = (short)m_currentLocationInfo.minute;
		m_psCurrent.usSecond = (short)m_currentLocationInfo.second;
		m_psCurrent.ptLocation.x = (int)m_currentLocationInfo.longitude;
		m_psCurrent.ptLocation.y = (int)m_currentLocationInfo.latitude;
		m_psCurrent.lAltitude = (int)m_currentLocationInfo.altitude;
		m_psCurrent.lCourseDeg10 = m_currentLocationInfo.bearing10;
		m_psCurrent.lSpeed = m_currentLocationInfo.speed;
		m_psCurrent.lReliability = m_currentLocationInfo.getGPSReliability();

		if (EnNavCore2Activity.getNavLinkConnected() == 50 && !EnNavCore2Activity.isAoaConnected) {
		        m_psCurrent.isVehicleSrcValid = 0;
		}

		EnNavCore2Activity.UpdatePositioningSource(StringUtil.POSITIONING_SOURCE2bytes(m_psCurrent));
		
		// After the update, the core's merged position source is read back into a buffer of the
		// size the core reports, so the button shows the core's reliability, not the value just
		// sent.
		final byte[] buf = new byte[EnNavCore2Activity.sizeof(16)];
		EnNavCore2Activity.GetCurrentPosSource(buf);
		final POSITIONING_SOURCE positioningSource = StringUtil.bytes2POSITIONING_SOURCE(buf,0);
		
		// 하단 GPS_button의 Image 업데이트...

		if ((EnNavCore2Activity.isNavLinkConnected() == 0) &&
			((EnNavCore2Activity.m_nCurrentMapMode != 8)))
			pActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pActivity.setGpsButtonImage (positioningSource.lReliability);
				}
			});
	}

	/**
	 * Only stages vehicle values in m_psCurrent and marks the vehicle as moving; nothing is sent
	 * to the core until the next GPS fix. Ignored while replaying a log.
	 */
	public void updateVehicleSources(int isVehicleSrcValid, int lAvgSpeedDrv, int lStrWhDeg10) {
		if (m_eUpdateFrom == eLOCATION_UPDATEFROM.UPDATEFROM_LOG)
			return ;
		
		m_psCurrent.ulUpdatedTick = (int)SystemClock.uptimeMillis();
		m_psCurrent.isVehicleSrcValid = isVehicleSrcValid;
		m_psCurrent.lAvgSpeedDrv = lAvgSpeedDrv;
		m_psCurrent.lStrWhDeg10 = lStrWhDeg10;
		m_psCurrent.nVehMovState = 1;	// 차가 움직이고 있음 정보임을 의미함.
		m_psCurrent.nValidity = 1;
		m_psCurrent.nSysPwrMdV = 0;
		m_psCurrent.nSysPwrMd = 0;
	}

	/**
	 * Stores all vehicle fields, narrowing the last four to byte, and sends the record to the core
	 * at once. When getNavLinkConnected returns 50 it resets the fix counter and sets GMLAN
	 * active. Ignored while replaying a log.
	 */
	public void updateVehicleSources(int isVehicleSrcValid, int lAvgSpeedDrv, int lStrWhDeg10, int nVehMovState, int nValidity, int nSysPwrMdV, int nSysPwrMd) {
		if (m_eUpdateFrom == eLOCATION_UPDATEFROM.UPDATEFROM_LOG)
			return ;

		m_psCurrent.ulUpdatedTick = (int)SystemClock.uptimeMillis();
		m_psCurrent.isVehicleSrcValid = isVehicleSrcValid;
		m_psCurrent.lAvgSpeedDrv = lAvgSpeedDrv;
		m_psCurrent.lStrWhDeg10 = lStrWhDeg10;
		m_psCurrent.nVehMovState = (byte)nVehMovState;
		m_psCurrent.nValidity = (byte)nValidity;
		m_psCurrent.nSysPwrMdV = (byte)nSysPwrMdV;
		m_psCurrent.nSysPwrMd = (byte)nSysPwrMd;
		
		EnNavCore2Activity.UpdatePositioningSource(StringUtil.POSITIONING_SOURCE2bytes(m_psCurrent));
		
		if (EnNavCore2Activity.getNavLinkConnected() == 50) {
			nPositionCount = 0;
			g_bGMLAN_Active = true;
		}
	}

	/**
	 * Starts as LIVE, so stopUpdate stops the service until startUpdate has picked a source.
	 */
	private eLOCATION_UPDATEFROM m_eUpdateFrom = eLOCATION_UPDATEFROM.UPDATEFROM_LIVE;

	/**
	 * Static, so it is shared by all instances; the shown code only ever sets it to true.
	 */
	private static boolean g_bGMLAN_Active = false;
}
