/*
 * Checks the date helpers on fixed values. dateTool works on fourteen-digit stamps and eight-digit
 * dates, and dateUtil fixes one moment as date and time strings. dateConvert moves between display
 * forms and the digit-only database form.
 */
package com.zaldaren.util.Tool;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class DateToolsTest
{
	@Test
	public void stampsParseCompareAndRoll() throws Exception
	{
		assertEquals( 0, dateTool.compareTime( "20040101120000", "20040101120000" ) );
		// Stamps one minute apart give ONE_MINUTE, so compareTime returns the first minus the
		// second.
		assertEquals( dateTool.ONE_MINUTE, dateTool.compareTime( "20040101120100", "20040101120000" ) );
		long t = dateTool.getMillSec( "20040131235959" );
		// Stamps hold whole seconds, so the millisecond part is zero and getFullTime gives back
		// the same stamp.
		assertEquals( 0, t % 1000 );
		assertEquals( "20040131235959", dateTool.getFullTime( t ) );
		// An eight-digit date reads as midnight, while four digits give -1 instead of an
		// exception.
		assertEquals( dateTool.getMillSec( "20040131000000" ), dateTool.getMillSec( "20040131" ) );
		assertEquals( -1, dateTool.getMillSec( "2004" ) );
		// Rolling crosses month and year ends: 20040131 plus one day is 20040201, and 20040101
		// minus one is 20031231.
		assertEquals( "20040201", dateTool.roll( "20040131", 1 ) );
		assertEquals( "20031231", dateTool.roll( "20040101", -1 ) );
		assertNull( dateTool.roll( "200401", 1 ) );
		TimeZone zone = TimeZone.getDefault();
		// In New York, 2026-11-01 is the day clocks fall back, a 25-hour day, so the roll must
		// still land on the next date. The default zone is restored in finally so that later tests
		// keep theirs.
		TimeZone.setDefault( TimeZone.getTimeZone( "America/New_York" ) );
		try
		{
			assertEquals( "20261102", dateTool.roll( "20261101", 1 ) );
		}
		finally
		{
			TimeZone.setDefault( zone );
		}
		assertEquals( "2004/01/31 23:59:59", dateTool.format( "20040131235959" ) );
		assertNull( dateTool.format( "bad" ) );
		// A range may wrap midnight: 22 to 2 holds 1 but not 12. The 9 to 17 case shows the end
		// hour is inclusive.
		assertTrue( dateTool.isInHourRange( 22, 2, 1 ) );
		assertFalse( dateTool.isInHourRange( 22, 2, 12 ) );
		assertTrue( dateTool.isInHourRange( 9, 17, 17 ) );
		try
		{
			// compareTime rejects a short stamp with InvalidArgumentException, unlike getMillSec,
			// which returns -1.
			dateTool.compareTime( "20040101", "20040101120000" );
			fail( "a short stamp was compared" );
		}
		catch( com.zaldaren.util.InvalidArgumentException expected )
		{
		}
	}

	@Test
	public void dateUtilKeepsOneMoment()
	{
		Calendar c = Calendar.getInstance();
		c.set( 2004, Calendar.MARCH, 5, 9, 4, 7 );
		dateUtil du = new dateUtil( c.getTimeInMillis() );
		assertEquals( "20040305", du.getDate() );
		assertEquals( "0904", du.getTime() );
		assertEquals( "090407", du.getTimeWithSeconds() );
		assertEquals( dateTool.getDate(), new dateUtil().getDate() );
	}

	@Test
	public void displayAndDatabaseForms()
	{
		// The separator argument gives one character for each of the two gaps, as "//" here and
		// "::" for times show.
		assertEquals( "2004/01/01", dateConvert.convertDateToDisplayFormat( "20040101", "//" ) );
		assertEquals( "20040101", dateConvert.convertDateToDB( "2004/01/01" ) );
		assertEquals( "200401", dateConvert.convertDateToDB( "2004/01" ) );
		assertEquals( "12:25:01", dateConvert.convertTimeToDisplayFormat( "122501", "::" ) );
		// The hour, minute and second marks are dropped as readily as colons.
		assertEquals( "122501", dateConvert.convertTimeToDB( "12時25分01秒" ) );
		assertEquals( "1225", dateConvert.convertTimeToDB( "12:25" ) );
		assertNull( dateConvert.convertTimeToDB( null ) );
		assertEquals( " ", dateConvert.convertTimeToDisplayFormat( "1225", null ) );
	}
}
