/*
 * Copies one page of rows from a JDBC ResultSet into a flat row-major array, first skipping
 * StartOffSet rows. Callers then read cells by column name or column index. The column count and
 * names come from the metadata of the first row kept.
 */
package com.zaldaren.QueryInfo.QyResult;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.TreeMap;

public class GenericResultStruct
{
	private int columnCount = 0;
	private Object[] data = null;
	private String[] columnNames = null;
	private TreeMap columnIndexMap;
	
	public int ResultSize = 0;
	public long TotalCount = 0;
	
	public GenericResultStruct( ResultSet result, int dumpsize, long StartOffSet ) throws SQLException
	{
		try{
		    // Skipping works by advancing the cursor. Running out of rows returns early, leaving
		    // columnCount at 0 and data null.
		    while( StartOffSet > 0 )
		    {
		    	if( result.next() == false )
		    		return;
		    	StartOffSet--;
		    }
		    
		    int loop_index, objarrIndex, actualSize;
		    objarrIndex = actualSize = 0;
			if( result.next() == false )
				return;
			
			ResultSetMetaData tempMeta = result.getMetaData();
			columnCount = tempMeta.getColumnCount();
			
			columnIndexMap = new TreeMap();
			columnNames = new String[ columnCount ];
			
			for( loop_index = 0; loop_index < columnCount; loop_index++ )
			{
				columnIndexMap.put( tempMeta.getColumnName(loop_index+1), new Integer( loop_index ) );
			    columnNames[ loop_index ] = tempMeta.getColumnName( loop_index+1 );
			}
			
			// A page size of zero or less keeps no rows, only the column names.
			if( dumpsize <= 0 )
				return;
			// Room is reserved for dumpsize full rows; ResultSize records how many were actually
			// filled.
			data = new Object[ dumpsize * columnCount ];
			
			// A do-while is used because the row under the cursor was already fetched by the
			// next() that checked for data.
			do{
			for( int colindex = 0; colindex < columnCount; colindex ++ )
			{
				data[ objarrIndex++ ] = result.getObject( colindex + 1 );
			}
			actualSize++;
			dumpsize--;
			}while( result.next() && (dumpsize>0));
			
			ResultSize = actualSize;
		}catch( SQLException e )
		{
			// A row that cannot be read fails the whole page instead of leaving it half filled.
			throw e;
		}
	}
	
	public Object getResult( String colName, int rowNum )
	{
		if( rowNum < 0 )
			return null;
		
		Integer tmpfieldname = (Integer)columnIndexMap.get( colName );
		// Cells are stored row by row: with 3 columns, row 2 column 1 sits at 2*3+1 = 7.
		int index = rowNum * columnCount + tmpfieldname.intValue();
		return data[ index ];
	}
	
	public Object getResult( int colindex, int rowNum )
	{
		if( rowNum < 0 )
			return null;

		int index = rowNum * columnCount + colindex;
		return data[ index ]; 
	}
	
	public String getColumnName( int index ) throws SQLException
	{
		if( columnCount > 0 )
		{
		   return columnNames[ index ];
		}
		return null;
	}
	
	public int getColumnCount()
	{
		return this.columnCount;
	}
	
	public String[] getAllColumnName()
	{
		return columnNames;
	}
}
