/*
 * Captures one moment at construction and serves it as digit strings: yyyyMMdd from getDate, HHmm
 * from getTime and HHmmss from getTimeWithSeconds. initFields fills the strings once, so later
 * calls keep returning that same moment.
 */
package com.zaldaren.util.Tool;

import java.util.Calendar;
import java.util.Date;

public class dateUtil {
    private Calendar calendar;
    String Month = null;
	String date = null;

	String Hours = null;
	String Min = null;
	String sec = null;

	public dateUtil() {
		calendar = Calendar.getInstance();
		initFields();

	}

	public dateUtil( long aDate ){

		calendar = Calendar.getInstance();
		calendar.setTime( new Date( aDate ) );
		initFields();
	}

	private void initFields(){
		Month = String.valueOf( calendar.get( Calendar.MONTH ) + 1 );
		date = String.valueOf( calendar.get( Calendar.DATE ) );

		Hours = String.valueOf( calendar.get( Calendar.HOUR_OF_DAY ) );
		Min = String.valueOf( calendar.get( Calendar.MINUTE ) );
		sec = String.valueOf( calendar.get( Calendar.SECOND ) );

		// Single-digit values get a leading zero, so 7 becomes "07"; the year in getDate is never
		// padded.
		if( ( Month.length() > 0 ) & ( Month.length() < 2 ) )Month = "0" + Month;
		if( ( date.length() > 0 ) & ( date.length() < 2 ) )date = "0" + date;

		if( ( Hours.length() > 0 ) & ( Hours.length() < 2 ) )Hours = "0" + Hours;
		if( ( Min.length() > 0 ) & ( Min.length() < 2 ) ) Min = "0" + Min;
		if( ( sec.length() > 0 ) & ( sec.length() < 2 ) ) sec = "0" + sec;
	}


	public String getDate(){

		return String.valueOf( calendar.get( Calendar.YEAR ) ) + Month + date;

	}

	public String getTime(){
		return Hours + Min;
	}

	public String getTimeWithSeconds(){
		return Hours + Min + sec;
	}
}
