/*
 * Static helpers that build yyyyMMdd and HHmmss strings from the default Calendar and parse 14- or
 * 8-digit stamps back into epoch milliseconds. Other helpers compare and shift those stamps,
 * format times with SimpleDateFormat, and test an hour against a range that may wrap past
 * midnight. Builders and parser share one digit layout, so getFullTime output can be fed straight
 * into getMillSec or compareTime.
 */
package com.zaldaren.util.Tool;

import com.zaldaren.util.InvalidArgumentException;
import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class dateTool implements Serializable{

	public static final long ONE_SECOND  = 1000;
	public static final long ONE_MINUTE  = 60 * 1000;
	public static final long ONE_HOUR    = 60 * 60 * 1000;
	public static final long ONE_DAY     = 24 * 60 * 60 * 1000;
	public static final long ONE_WEEK    = 7 * 24 * 60 * 60 * 1000;
	/**
	 * 365.2425 days in milliseconds; ONE_CENTURY is exactly 100 of these.
	 */
	public static final long ONE_YEAR    = 31556952000L;
	public static final long ONE_CENTURY = 3155695200000L;

	/**
	 * Pads to at least two digits, so 3 becomes "03".
	 */
	private static DecimalFormat twoDigitFormat  = new DecimalFormat("00");

	public static String getDate(){

		Calendar now = Calendar.getInstance();
		StringBuffer  date = new StringBuffer();
	    date.append( now.get( Calendar.YEAR ) );
	    // Calendar.MONTH is zero-based, hence the +1: January gives "01".
	    date.append( twoDigitFormat.format( now.get( Calendar.MONTH ) + 1 ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.DAY_OF_MONTH ) ) );
	    return date.toString();
	}

	public static String getDate( long millsec ){
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis( millsec );
		StringBuffer  date = new StringBuffer();
	    date.append( now.get( Calendar.YEAR ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.MONTH ) + 1 ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.DAY_OF_MONTH ) ) );
	    return date.toString();
	}

	public static String getTime(){

		Calendar now = Calendar.getInstance();
		StringBuffer  date = new StringBuffer();
	    // HOUR_OF_DAY is a 24-hour clock, so 3 pm gives "15".
	    date.append( twoDigitFormat.format( now.get( Calendar.HOUR_OF_DAY ) ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.MINUTE ) ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.SECOND ) ) );

	    return date.toString();
	}

	public static String getTime( long millsec ){
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis( millsec );
		StringBuffer  date = new StringBuffer();
	    date.append( twoDigitFormat.format( now.get( Calendar.HOUR_OF_DAY ) ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.MINUTE ) ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.SECOND ) ) );
	    return date.toString();
	}


	public static String getTimeWithMillSec(){

		Calendar now = Calendar.getInstance();
		StringBuffer  date = new StringBuffer();
	    date.append( twoDigitFormat.format( now.get( Calendar.HOUR_OF_DAY ) ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.MINUTE ) ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.SECOND ) ) );
	    // Milliseconds are appended without padding, so 5 ms adds "5" and 250 ms adds "250".
	    date.append( now.get( Calendar.MILLISECOND ) );

	    return date.toString();
	}

	public static String getTimeWithMillSec( long millsec ){

		Calendar now = Calendar.getInstance();
		now.setTimeInMillis( millsec );
		StringBuffer  date = new StringBuffer();

	    date.append( twoDigitFormat.format( now.get( Calendar.HOUR_OF_DAY ) ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.MINUTE ) ) );
	    date.append( twoDigitFormat.format( now.get( Calendar.SECOND ) ) );
	    date.append( now.get( Calendar.MILLISECOND ) );

	    return date.toString();
	}

	public static String getFullTime(){
		return getDate() + getTime();
	}

	public static String getFullTime( long millsec ){
		return getDate(millsec) + getTime(millsec);
	}

	public static String getFullTimeWithMillSec(){
		return getDate() + getTimeWithMillSec();

	}
	// format : yyyymmddhhmmss or yyyymmdd
	public static long getMillSec(String yyyymmddhhmmss){
		int len;
		int yy;
		int mm;
		int dd;
		int hour;
		int min;
		int sec;

		// Logs and returns -1 for null or for any length other than 14 or 8; non-digit text makes
		// parseInt throw NumberFormatException.
		if (yyyymmddhhmmss == null) {
			LogRec.log(new LogStruct(dateTool.class, "ERROR",
					"The input argument is invalid"));
			return -1;
		}

		len = yyyymmddhhmmss.length();
		if (len == 14) {
			yy = Integer.parseInt(yyyymmddhhmmss.substring(0, 4));
			mm = Integer.parseInt(yyyymmddhhmmss.substring(4, 6));
			dd = Integer.parseInt(yyyymmddhhmmss.substring(6, 8));
			hour = Integer.parseInt(yyyymmddhhmmss.substring(8, 10));
			min = Integer.parseInt(yyyymmddhhmmss.substring(10, 12));
			sec = Integer.parseInt(yyyymmddhhmmss.substring(12, 14));
		} else if (len == 8) {
			yy = Integer.parseInt(yyyymmddhhmmss.substring(0, 4));
			mm = Integer.parseInt(yyyymmddhhmmss.substring(4, 6));
			dd = Integer.parseInt(yyyymmddhhmmss.substring(6, 8));
			hour = 0;
			min = 0;
			sec = 0;
		} else {
			LogRec.log(new LogStruct(dateTool.class, "ERROR",
					"The input argument is invalid"));
			return -1;
		}

		Calendar cal = Calendar.getInstance();

		// Month goes back to zero-based; fields are read in the default time zone. The current
		// milliseconds are cleared, so equal stamps give equal times.
		cal.set(yy, mm - 1, dd, hour, min, sec);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTimeInMillis();
	}

	public static long getMillSec(Calendar cal){
		if (cal == null)
			return -1;

		return cal.getTimeInMillis();
	}

	// positive : yyyymmddhhmmss1 > yyyymmddhhmmss2
	// zero     : yyyymmddhhmmss1 = yyyymmddhhmmss2
	// negative : yyyymmddhhmmss1 < yyyymmddhhmmss2

	public static long compareTime(String yyyymmddhhmmss1, String yyyymmddhhmmss2) throws InvalidArgumentException {
		long result;

		// Both arguments must be exactly 14 characters, unlike getMillSec, which also accepts 8.
		if ((yyyymmddhhmmss1 == null) || (yyyymmddhhmmss2 == null)
				|| (yyyymmddhhmmss1.length() != 14)
				|| (yyyymmddhhmmss2.length() != 14))
			throw new InvalidArgumentException(
					"The argument is NULL or invalid");
		else {
			long t1, t2;
			t1 = getMillSec(yyyymmddhhmmss1);
			t2 = getMillSec(yyyymmddhhmmss2);

			// The result is t1 minus t2 in milliseconds.
			result = t1 - t2;
		}
		return result;

	}

	public static String roll(String yyyymmdd, int amount){
		if (yyyymmdd == null || yyyymmdd.length() != 8)
			return null;

		if (yyyymmdd != null && yyyymmdd.length() == 8) {
			long origin;
			// Appending "120000" makes a noon stamp, so a daylight-saving hour gained or lost
			// can't move it onto another date. Multiplying by the long ONE_DAY keeps the day shift
			// in long arithmetic. roll("20040131", 1) gives "20040201", and negative amounts go
			// back.
			origin = getMillSec(yyyymmdd.concat("120000"));
			origin += (amount * ONE_DAY);
			return getDate(origin);

		} else
			return null;
	}

	public static String format(long time){
		return format(time,"yyyy/MM/dd HH:mm:ss");
	}

	public static String format(String date){
		long time = getMillSec(date);
		return format(time,"yyyy/MM/dd HH:mm:ss");
	}

	public static String format(long time, String formatpattern){
		// Zero, negative times and the -1 error value from getMillSec all give null, so
		// format(String) on bad input returns null.
		if( time <= 0 )return null;

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		SimpleDateFormat sd = new SimpleDateFormat(formatpattern);
		return sd.format(cal.getTime());
	}

	public static boolean isInHourRange( int starthour, int endhour, int nowhour ){
		// An end below the start wraps past midnight: the end gains 24, and so does a current hour
		// before the start. isInHourRange(22, 2, 1) tests 25 against 22..26 and returns true; both
		// ends are inclusive.
		if ( endhour < starthour ){
			endhour += 24;
			if ( nowhour < starthour )
				nowhour += 24 ;
		}

		if( nowhour >= starthour && nowhour <= endhour )
			return true;
		else
			return false;
	}

	public static void main(String[] s){

		try{
			System.out.println("+++++ "+dateTool.isInHourRange(15,0,2));
		}catch(Exception e){
		}
	}


}
