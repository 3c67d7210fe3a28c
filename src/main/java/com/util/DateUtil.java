/*
 * Static helpers that turn the current time or given millisecond values into display strings,
 * shift dates by whole days or hours, and convert a local wall time using a fixed per-city hour
 * offset. Most methods read the current time from Calendar or GregorianCalendar in the device's
 * default zone. Date strings use "yyyy.MM.dd", and times use 12-hour text with AM or PM. Month and
 * weekday names are fixed English strings, and the Context parameters are never read. Methods that
 * parse strings print a ParseException and fall back, to the current date in the shifting methods
 * or to 0 in getDateDiffernce.
 */
package com.util;

import android.content.Context;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DateUtil {

    /**
     * month is a Calendar.MONTH index, 0 for January to 11 for December; -1 selects the current
     * month and any other value returns null.
     */
    public static String getMonth(Context mContext, int month) {

        Calendar cal = Calendar.getInstance();
        String monthName = null;

        if (month == -1) {
            month = cal.get(Calendar.MONTH);
        }

        switch (month) {
            case 0:
                monthName = "January";
                break;
            case 1:
                monthName = "February";
                break;
            case 2:
                monthName = "March";
                break;
            case 3:
                monthName = "April";
                break;
            case 4:
                monthName = "May";
                break;
            case 5:
                monthName = "June";
                break;
            case 6:
                monthName = "July";
                break;
            case 7:
                monthName = "August";
                break;
            case 8:
                monthName = "September";
                break;
            case 9:
                monthName = "October";
                break;
            case 10:
                monthName = "November";
                break;
            case 11:
                monthName = "December";
                break;
        }

        return monthName;
    }

    /**
     * Calendar.DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday; one wrap by 7 covers any add from
     * -7 to 7. Example: Friday (6) with add 3 gives 9, wrapped to 2, "Mon".
     */
    public static String getDayOfWeek(Context mContext, int add, boolean upper) {

        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) + add;

        if (dayOfWeek > 7)
            dayOfWeek = dayOfWeek - 7;
        else if (dayOfWeek <= 0)
            dayOfWeek = dayOfWeek + 7;

        return getDayOfWeekString(dayOfWeek, upper);
    }

    /**
     * Calendar.HOUR runs 0 to 11, so 0 is shown as 12; only minutes are zero-padded. Examples:
     * 00:05 gives "12:05 AM", 13:07 gives "1:07 PM".
     */
    public static String getCurTime(Context mContext) {

        Calendar cal = Calendar.getInstance();

        String hour = String.valueOf(cal.get(Calendar.HOUR));
        if (hour.equals("0"))
            hour = "12";

        int minute = cal.get(Calendar.MINUTE);
        String minuteText = String.valueOf(minute);
        if (minute < 10)
            minuteText = "0" + minute;

        int timeSlot = cal.get(Calendar.AM_PM);
        if (timeSlot == 0)
            return (hour + ":" + minuteText + " AM");
        else if (timeSlot == 1)
            return (hour + ":" + minuteText + " PM");
        else
            return null;
    }

    /**
     * Timestamp is a Date subclass, so the formatter accepts it; the day is taken in the default
     * zone.
     */
    public static String MillToStrDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Timestamp stamp = new Timestamp(time);
        return formatter.format(stamp);
    }

    /**
     * HOUR_OF_DAY runs 0 to 23 and is mapped to a zero-padded 12-hour clock. Examples: 0:05 gives
     * "12:05 AM", 12:30 gives "12:30 PM", 15:04 gives "03:04 PM", 9:00 gives "09:00 AM".
     */
    public static String MillToStrTime(long time) {
        GregorianCalendar m_Calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        m_Calendar.setTimeInMillis(time);

        int m_hour = m_Calendar.get(Calendar.HOUR_OF_DAY);
        int m_min = m_Calendar.get(Calendar.MINUTE);
        boolean m_isAm = false;

        switch (m_hour) {
            case 0:
            case 24:
                m_isAm = true;
                m_hour = 12;
                break;
            case 12:
                m_isAm = false;
                break;
            default:
                if (m_hour > 12) {
                    m_isAm = false;
                    m_hour = m_hour % 12;
                } else
                    m_isAm = true;
                break;
        }

        String m_ampm = m_isAm ? "AM" : "PM";

        StringBuilder sb = new StringBuilder()
                .append(m_hour < 10 ? "0" + m_hour : m_hour).append(":")
                .append(m_min < 10 ? "0" + m_min : m_min).append(" ")
                .append(m_ampm);

        return sb.toString();
    }


    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date());
    }

    /**
     * Accepts "yyyy.MM.dd" or "yyyyMMdd", since the dots are stripped first. Each day is stepped as
     * 24 hours in milliseconds, adjusted for any change in the zone offset. If parsing fails, mDate keeps the current time, so today minus pre
     * days is returned.
     */
    public static String getPreDate(String date, int pre) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String now = date;
        now = now.replace(".", "");

        Date mDate = new Date();

        try {
            mDate = formatter.parse(now);
            long time = mDate.getTime();
            // The 24L literal makes the product long before it grows, so large pre values do not
            // overflow int; pre 3 gives -259,200,000 ms.
            long last = -pre * 24L * 1000 * 60 * 60;

            // Adding offset(time) minus offset(time + last) cancels a daylight-saving change
            // between the two instants, so the result stays at local midnight instead of 23:00 or
            // 01:00, which could print the wrong day.
            mDate = new Date(time + last + TimeZone.getDefault().getOffset(time) - TimeZone.getDefault().getOffset(time + last));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        String dateFormat = format.format(mDate);

        return dateFormat;
    }

    /**
     * Same steps as getPreDate with the shift taken forward; next 1 yields the following day, and
     * a negative next moves back.
     */
    public static String getAfterDate(String date, int next) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String now = date;
        now = now.replace(".", "");

        Date mDate = new Date();

        try {
            mDate = formatter.parse(now);
            long time = mDate.getTime();
            long last = next * 24L * 1000 * 60 * 60;

            mDate = new Date(time + last + TimeZone.getDefault().getOffset(time) - TimeZone.getDefault().getOffset(time + last));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        String dateFormat = format.format(mDate);

        return dateFormat;
    }

    /**
     * Both strings are parsed as UTC midnights, so no daylight-saving hour skews the gap; the
     * result is s2 minus s1 in whole days, truncated toward zero, and 0 when either string fails
     * to parse.
     */
    public static int getDateDiffernce(String s1, String s2) {
        long diffDays = 0;
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d1 = formatter.parse(s1);
            Date d2 = formatter.parse(s2);

            long diff = d2.getTime() - d1.getTime();
            diffDays = diff / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) diffDays;
    }

    /**
     * "hh" gives 01 to 12; a leading zero is removed, and because only 01 to 09 start with 0 and
     * each holds one zero, replace strips just that digit. Example: at 23:00 with nextHour 2, "01"
     * becomes "1 AM".
     */
    public static String getFutureTime(int nextHour) {

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("hh");
        Calendar c = Calendar.getInstance();

        c.add(Calendar.HOUR, nextHour);

        String strFutureTime = mSimpleDateFormat.format(c.getTime());

        if (strFutureTime.indexOf("0") == 0) {
            strFutureTime = strFutureTime.replace("0", "");
        }
        int timeSlot = c.get(Calendar.AM_PM);
        if (timeSlot == 0)
            strFutureTime = strFutureTime + " AM";
        else if (timeSlot == 1)
            strFutureTime = strFutureTime + " PM";

        return strFutureTime;
    }

    /**
     * The second space-separated token of strTime must start with a 24-hour hour before a colon;
     * minutes are ignored. The hour is set on today's calendar, shifted, and turned into 12-hour
     * text. Example: token "22:30" with nextHour 3 gives 1, "1 AM"; 12 becomes "12 PM" and 0
     * becomes "12 AM".
     */
    public static String getFutureTime(String strTime, int nextHour) {
        String[] time = strTime.split(" ");
        String[] time1 = time[1].split(":");
        String timechange = "";

        int i = Integer.valueOf(time1[0]);
        GregorianCalendar mCalendar = (GregorianCalendar) GregorianCalendar
                .getInstance(Locale.US);
        mCalendar.set(Calendar.HOUR_OF_DAY, i);
        mCalendar.add(Calendar.HOUR_OF_DAY, nextHour);

        int addhour = mCalendar.get(Calendar.HOUR_OF_DAY);
        String strPeroid;
        if (addhour >= 12) {
            strPeroid = " PM";
            addhour -= 12;
        } else {
            strPeroid = " AM";
        }
        if (addhour == 0) {
            addhour = 12;
        }

        timechange = Integer.toString(addhour) + strPeroid;

        return timechange;
    }

    /**
     * The day of the month is returned unpadded, "7" rather than "07".
     */
    public static String getCurrentDay() {

        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar
                .getInstance(Locale.US);
        int result = cal.get(Calendar.DAY_OF_MONTH);

        return Integer.toString(result);
    }

    /**
     * Calendar.add rolls across months, so on the 1st getPrevDay(1) gives the previous month's
     * last day, such as "30" or "31".
     */
    public static String getPrevDay(int subDate) {

        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar
                .getInstance(Locale.US);
        cal.add(Calendar.DAY_OF_MONTH, -subDate);
        int result = cal.get(Calendar.DAY_OF_MONTH);

        return Integer.toString(result);
    }

    public static String getNextDay(int addDate) {

        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar
                .getInstance(Locale.US);
        cal.add(Calendar.DAY_OF_MONTH, addDate);
        int result = cal.get(Calendar.DAY_OF_MONTH);

        return Integer.toString(result);
    }

    /**
     * Numbers match Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday; with upper false any
     * other value returns null.
     */
    public static String getDayOfWeekString(int dayOfWeek, boolean upper) {
        String dayOfWeekString = null;
        if (dayOfWeek == 1) {
            dayOfWeekString = "Sun";
        } else if (dayOfWeek == 2) {
            dayOfWeekString = "Mon";
        } else if (dayOfWeek == 3) {
            dayOfWeekString = "Tue";
        } else if (dayOfWeek == 4) {
            dayOfWeekString = "Wed";
        } else if (dayOfWeek == 5) {
            dayOfWeekString = "Thu";
        } else if (dayOfWeek == 6) {
            dayOfWeekString = "Fri";
        } else if (dayOfWeek == 7) {
            dayOfWeekString = "Sat";
        }

        if (upper) {
            dayOfWeekString = dayOfWeekString.toUpperCase();
        }

        return dayOfWeekString;
    }

    // Unknown cities fall back to the Eastern offset
    public static int getTimeZone(String city) {
        // Offsets are fixed standard-time hours with no daylight saving. Names match exactly and
        // case-sensitively, so "Dallas" is not "DALLAS" and falls to -5; a null city throws
        // NullPointerException on the first equals.
        int timezone = -5;

        if (city.equals("New York") || city.equals("AVA")
                || city.equals("Syracuse") || city.equals("Central Square")
                || city.equals("Albany") || city.equals("Rochester")
                || city.equals("Brooklyn") || city.equals("Queens")
                || city.equals("Manhattan") || city.equals("DETROIT")
                || city.equals("CHERRY HILL TWP") || city.equals("FRANKLIN")
                || city.equals("HERNDON") || city.equals("Atlanta")
                || city.equals("Knoxville") || city.equals("Washington")
                || city.equals("Baltimore") || city.equals("Richmond")
                || city.equals("Winchester") || city.equals("Charlottesville")
                || city.equals("Salisbury") || city.equals("Atlantic City")
                || city.equals("Allentown") || city.equals("Toledo")
                || city.equals("Lansing") || city.equals("Cleveland"))
            timezone = -5;
        else if (city.equals("DALLAS") || city.equals("Waco")
                || city.equals("Fort Worth") || city.equals("Houston")
                || city.equals("Oklahoma") || city.equals("Nashville")
                || city.equals("Memphis") || city.equals("Huntsville"))
            timezone = -6;
        else if (city.equals("Phoenix"))
            timezone = -7;
        else if (city.equals("San Francisco") || city.equals("Sacramento")
                || city.equals("Los Angeles") || city.equals("San Diego")
                || city.equals("San Jose") || city.equals("Redding")
                || city.equals("Reno") || city.equals("Carson City")
                || city.equals("Las Vegas") || city.equals("Henderson")
                || city.equals("Battle Mountain") || city.equals("Ely")
                || city.equals("IRVINE"))
            timezone = -8;

        return timezone;
    }

    /**
     * Input month is 1-based, and seconds and milliseconds keep the current clock's values. The
     * instant is moved by the city's hours, then split into seven strings: year, month 1 to 12 and
     * day (both unpadded), zero-padded 12-hour hour, zero-padded minute, AM or PM, and a
     * "yyyy-MM-dd kk:mm" text. Example: 14:30 with offset -5 gives "09", "30", "AM" and "09:30" in
     * the last entry.
     */
    public static String[] convertToUTCTime(String mCity, int year, int month,
                                            int dayOfMonth, int hourOfDay, int minute) {
        String[] convertDate = new String[7];
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                .getInstance(Locale.US);

        int mYear = 0;
        int mMonth = 0;
        int mDay = 0;
        int mHour = 0;
        int mMinute = 0;
        String mAmPm;

        calendar.set(year, month - 1, dayOfMonth, hourOfDay, minute);

        // kk is the 1 to 24 hour field, so midnight prints as 24:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm");

        long time = calendar.getTimeInMillis();

        // getTimeZone returns hours as an int; -8 times 3,600,000 is -28,800,000 ms, well within
        // int range.
        long m = getTimeZone(mCity) * 60 * 60 * 1000;
        calendar.setTimeInMillis(time + m);

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR);
        if (mHour == 0) {
            mHour = 12;
        }
        mMinute = calendar.get(Calendar.MINUTE);

        int apm = calendar.get(Calendar.AM_PM);

        String strHour = String.valueOf(mHour);
        String strMinute = String.valueOf(mMinute);
        if (strHour.length() == 1) {
            strHour = "0" + strHour;
        }
        if (strMinute.length() == 1) {
            strMinute = "0" + strMinute;
        }
        if (apm == GregorianCalendar.AM) {
            mAmPm = "AM";
        } else {
            mAmPm = "PM";
        }

        convertDate[0] = String.valueOf(mYear);
        convertDate[1] = String.valueOf(mMonth);
        convertDate[2] = String.valueOf(mDay);
        convertDate[3] = strHour;
        convertDate[4] = strMinute;
        convertDate[5] = mAmPm;
        convertDate[6] = sdf.format(calendar.getTimeInMillis());

        return convertDate;
    }

    /**
     * Setting DAY_OF_WEEK moves within the current week, and Locale.US weeks start on Sunday, so
     * this is the Sunday on or before today.
     */
    public static String getThisSundayDate()
    {
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance(Locale.US);
        calendar.set(GregorianCalendar.DAY_OF_WEEK, GregorianCalendar.SUNDAY);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(calendar.getTimeInMillis()));
    }
    public static int getThisSundayDateNumber() {
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance(Locale.US);
        calendar.set(GregorianCalendar.DAY_OF_WEEK, GregorianCalendar.SUNDAY);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * With Locale.US weeks this is the Saturday on or after today, which can fall in the next
     * month.
     */
    public static int getThisSaturdayDateNumber() {
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance(Locale.US);
        calendar.set(GregorianCalendar.DAY_OF_WEEK, GregorianCalendar.SATURDAY);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * Index 0 to 11 as in Calendar.MONTH; any other value returns null.
     */
    public static String getMonthUpper(int i) {
        String aa = null;
        switch(i){
            case 0:
                aa = "JAN";
                break;
            case 1:
                aa = "FEB";
                break;
            case 2:
                aa = "MAR";
                break;
            case 3:
                aa = "APR";
                break;
            case 4:
                aa = "MAY";
                break;
            case 5:
                aa = "JUN";
                break;
            case 6:
                aa = "JUL";
                break;
            case 7:
                aa = "AUG";
                break;
            case 8:
                aa = "SEP";
                break;
            case 9:
                aa = "OCT";
                break;
            case 10:
                aa = "NOV";
                break;
            case 11:
                aa = "DEC";
                break;
        }

        return aa;
    }

    // Returns the default time zone's offset in hours, including daylight saving
    public static long getTimeZoneGapToMill() {
        GregorianCalendar mCalendar = (GregorianCalendar) GregorianCalendar.getInstance(Locale.US);
        SimpleDateFormat mSimpleDateFormat;
        mSimpleDateFormat = new SimpleDateFormat("Z");
        TimeZone def_Timezone = TimeZone.getDefault();
        // A SimpleTimeZone built from the raw offset has no daylight rules, so "Z" prints the
        // standard offset such as "-0500". The sign is the first character and the hours are the
        // next two, so minutes are dropped: "+0530" gives 5.
        mSimpleDateFormat.setTimeZone(new SimpleTimeZone(def_Timezone.getRawOffset(), def_Timezone.getID()));
        Date date = mCalendar.getTime();
        String mTimeStr = "";
        mTimeStr = mSimpleDateFormat.format(date);
        String mPlusMinus = mTimeStr.substring(0,1);
        String mGapTime = mTimeStr.substring(1,3);
        TimeZone timeZone = TimeZone.getDefault();

        boolean daylight = timeZone.inDaylightTime(date);
        int savingTime = 0;
        if(daylight){
            // getDSTSavings is in milliseconds and is divided down to whole hours.
            int days = timeZone.getDSTSavings() / 60/60/1000;
            savingTime = days;
        }
        // The savings move the value toward positive in both branches. Example: "-0500" in
        // daylight time with one hour of savings gives 5 - 1 = 4, returned as -4; "+0100" gives 2.
        long sgap = Integer.parseInt(mGapTime);
        if(mPlusMinus.equals("+")) {
            if(daylight)
                sgap = sgap + (savingTime);
            return sgap;
        } else {
            if(daylight)
                sgap = sgap - (savingTime);
            return -sgap;
        }
    }
}
