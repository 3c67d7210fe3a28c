/*
 * Holds one location fix in integer form: updateFromLocation converts an android Location into UTC
 * date and time fields and fixed-point coordinates, set copies another instance field by field,
 * and reset zeroes everything. getGPSReliability then turns the stored accuracy into a 0 to 100
 * score.
 */
package gogo3.locations;

import android.location.Location;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class GpsInfo {
	/**
	 * uptimeMillis does not count deep sleep, so age checks against this value exclude time the
	 * device was asleep.
	 */
	long tickUpdated = 0; // Time when this object was last updated in uptimeMillis

	String provider = "";

	int year = 0;
	int month = 0;
	int day = 0;

	int hour = 0;
	int minute = 0;
	int second = 0;

	long longitude = 0; // degrees * 100000
	long latitude = 0; // degrees * 100000
	long altitude = 0; // meters
	int accuracy100 = 0; // meters * 100
	int bearing10 = 0; // degrees * 10
	int speed = 0; // km/h

	/**
	 * Scratch calendar fixed to GMT so the date fields come out in UTC; set and reset leave it
	 * untouched.
	 */
	private Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));

	public GpsInfo() {

	}

	public void reset() {
		tickUpdated = 0;

		provider = "";

		year = 0;
		month = 0;
		day = 0;

		hour = 0;
		minute = 0;
		second = 0;

		longitude = 0;
		latitude = 0;
		altitude = 0;
		accuracy100 = 0;
		bearing10 = 0;
		speed = 0;
	}

	public void set(GpsInfo source) {
		tickUpdated = source.tickUpdated;

		provider = source.provider;

		year = source.year;
		month = source.month;
		day = source.day;

		hour = source.hour;
		minute = source.minute;
		second = source.second;

		longitude = source.longitude;
		latitude = source.latitude;
		altitude = source.altitude;
		accuracy100 = source.accuracy100;
		bearing10 = source.bearing10;
		speed = source.speed;
	}

	public void updateFromLocation(Location location) {
		calendar.setTimeInMillis(location.getTime());
		tickUpdated = SystemClock.uptimeMillis();

		provider = location.getProvider();

		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is stored as 1.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);

		// For example 127.123456 degrees becomes 12712346; latitude uses the same scaling.
		longitude = Math.round(location.getLongitude() * 100000.0f);
		latitude = Math.round(location.getLatitude() * 100000.0f);
		altitude = Math.round(location.getAltitude());
		// An accuracy of 3.5 m is stored as 350.
		accuracy100 = Math.round(location.getAccuracy() * 100.0f);
		bearing10 = Math.round(location.getBearing() * 10.0f);
		// Location speed is in metres per second, and multiplying by 3.6 gives km/h, so 10 m/s is
		// stored as 36.
		speed = Math.round(location.getSpeed() * 3.6f);
	}

	public int getGPSReliability() {
		// Linear scale from 150 m down to 0 m: accuracy100 of 0 gives 100, 7500 (75 m) gives 50,
		// and 15000 or more gives 0.
		int reliability = accuracy100 >= 15000 ? 0 : (int) Math.round(100.0 * (1.0 - ((double) accuracy100 / (double) (15000))));

		return reliability;
	}

	@Override
	public String toString() {
		return "GpsInfo [" + "tickUpdated=" + tickUpdated + ", provider=" + provider + ", year=" + year + ", month=" + month + ", day=" + day
				+ ", hour=" + hour + ", minute=" + minute + ", second=" + second + ", longitude=" + longitude + ", latitude=" + latitude
				+ ", altitude=" + altitude + ", accuracy100=" + accuracy100 + ", bearing10=" + bearing10 + ", speed=" + speed + ", calendar="
				+ calendar + "]";
	}
}
