/*
 * Converts between compact date or time digit strings and display forms by inserting or dropping
 * separator characters at fixed positions.
 */
package com.zaldaren.util.Tool;

public class dateConvert{

	public dateConvert (){
	}

	/* 	iDate Format
		YYYY MM DD
		|   |  |
		0   4  6   8
	*/
	public static String convertDateToDisplayFormat( String srcdate, String delimiter ){
		// Inserts from the rightmost position first so earlier offsets stay valid: "20040101" with
		// "//" becomes "2004/01/01". The input must reach each insert index or StringBuffer
		// throws; null input gives a single space.
		if( delimiter != null && srcdate != null ){
			StringBuffer sb = new StringBuffer(srcdate);
			if( delimiter.length() > 2 )sb.insert( 8, delimiter.substring(2,3) );
			if( delimiter.length() > 1 )sb.insert( 6, delimiter.substring(1,2) );
			if( delimiter.length() > 0 )sb.insert( 4, delimiter.substring(0,1) );
			return sb.toString();
		}
		else return " ";
	}

	/*
		20040101
	*/
	public static String convertDateToDB(String srcdate){

		if( srcdate == null )return null;

		StringBuffer sb = new StringBuffer("");

		// Takes characters 0-3, 5-6 and 8-9, skipping one separator after year and month, so
		// "2004/01/01" becomes "20040101" and "2004/01" becomes "200401".
		if( srcdate.length() > 4 )sb.append( srcdate.substring(0,4) );
		if( srcdate.length() > 6 )sb.append( srcdate.substring(5,7) );
		if( srcdate.length() > 9 )sb.append( srcdate.substring(8,10) );

		return sb.toString();

	}


	/* 	iTime Format
		HH MM SS | HH MM
		|  |  |
		0  2  4  6
	*/
 	public static String convertTimeToDisplayFormat( String srctime, String delimiter ){
 		if( delimiter != null && srctime != null ){
			StringBuffer sb = new StringBuffer(srctime);
			// "122501" with "::" gets ':' at 4, then at 2, giving "12:25:01".
			if( delimiter.length() > 2 )sb.insert( 6, delimiter.substring(2,3) );
			if( delimiter.length() > 1 )sb.insert( 4, delimiter.substring(1,2) );
			if( delimiter.length() > 0 )sb.insert( 2, delimiter.substring(0,1) );
			return sb.toString();
		}
		else return " ";
 	}

 	public static String convertTimeToDB( String srctime ){
 		if( srctime == null )return null;

 		StringBuffer sb = new StringBuffer("");

 		// Takes characters 0-1, 3-4 and 6-7, so "12:25:01" becomes "122501" and "12:25" becomes
 		// "1225"; shorter input drops the later parts.
 		if( srctime.length() > 2 )sb.append( srctime.substring(0,2) );
 		if( srctime.length() > 4 )sb.append( srctime.substring(3,5) );
 		if( srctime.length() > 7  ) sb.append( srctime.substring(6,8) );

 		return sb.toString();
 	}

 	public static void main( String [] args ){

 		System.out.println( convertDateToDisplayFormat( "20040101","//" ) );
 		System.out.println( convertTimeToDisplayFormat( "200101", "時分秒" ));

 		System.out.println( convertDateToDB("2004/01/01") );
 		System.out.println( convertDateToDB("2004年01月01日") );

 		System.out.println( convertTimeToDB( "12:25:01" ) );
 		System.out.println( convertTimeToDB( "12時25分01秒" ) );
 	}
}
