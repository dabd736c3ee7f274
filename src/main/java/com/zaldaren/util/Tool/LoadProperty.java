/*
 * Loads java.util.Properties from a single file, or from every regular file in a directory. A
 * single file's key=value pairs go straight into the table. In a directory, each matching file is
 * loaded by a nested LoadProperty, and its Properties is stored under that file's name for
 * getSubProperty to fetch. Subdirectories are skipped, so the scan is not recursive.
 */
package com.zaldaren.util.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Properties;

/*
	此 Class 主要目的是提供載入 Property File 資訊 !! 當系統中需要其它的 property file 可透過此 loadproperty , 每個 Project
	都可以定義不同的 Property 來源 !!
	
	載入目錄時在 Properties 放置以檔名為關鍵字的 Properties
*/


public class LoadProperty {

	private Properties properties = null;
	
	/**
	 * Filter modes for directory loads: NOFILTER takes every file, INCLUDEDNAME needs the filter
	 * text inside the name, STARTEDNAME as a prefix, ENDEDNAME as a suffix.
	 */
	public static final int NOFILTER     =-1;
	public static final int INCLUDEDNAME = 0;
	public static final int STARTEDNAME  = 1;
	public static final int ENDEDNAME    = 2;

	public LoadProperty( String PropPath ) throws IOException{

		File propFile = new File(PropPath );
		loadFile( propFile, null, NOFILTER );

	}

	public LoadProperty( File PropFile ) throws IOException{
		loadFile( PropFile, null, NOFILTER );
	}
	
	public LoadProperty( String PropPath, String namefilter, int NameFilterType)  throws IOException{
    	
	    File propFile = new File( PropPath );
		loadFile( propFile, namefilter, NameFilterType);
    
  	}

	public LoadProperty( File PropFile, String namefilter, int NameFilterType) throws IOException{
		loadFile( PropFile, namefilter, NameFilterType);
	}

  	/**
  	 * Throws IOException for a null or missing path. The properties table is created before the
  	 * directory branch, so getProperty is non-null after any successful construction.
  	 */
  	private void loadFile( File propFile, String namefilter, int NameFilterType ) throws IOException{
  		
    	try{
      		if( propFile == null ){
        		throw new IOException(" File is NULL, STOP loading the properties Infomation");
      		}
      
      		if(!propFile.exists() ){
        		throw new IOException(propFile.getAbsolutePath()+" file doesn't exist, STOP loading the properties Infomation");
      		}
      		properties = new Properties();
      		
      		if( propFile.isDirectory() ){
      			loadDirectory( propFile, namefilter, NameFilterType );
      			return;
      		}
      		
    		FileInputStream temp_fileInput = new FileInputStream(propFile);
			try{
				properties.load( temp_fileInput );
			}finally{
				temp_fileInput.close();
			}
			temp_fileInput = null;
			
    	}catch( MalformedURLException e){
        	e.printStackTrace();
    	}

  	}

  	private void loadDirectory( File PropDir ) throws IOException{
  		loadDirectory( PropDir, null, NOFILTER );
  	}
	
  	/**
  	 * A file that fails to load fails the whole directory with IOException, rather than leaving
  	 * the files after it out.
  	 */
  	private void loadDirectory( File PropDir, String namefilter, int NameFilterType ) throws IOException{
  		
  		try{
  			int childFileCnt = 0;
  			
      		if( PropDir == null ){
        		throw new IOException(" File is NULL, STOP loading the properties Infomation");
      		}
      
      		if(!PropDir.exists() ){
        		throw new IOException(PropDir.getName()+" file doesn't exist, STOP loading the properties Infomation");
      		}
      		
      		// A null or blank filter turns filtering off; a type outside the four constants
      		// matches no case and also loads every file.
      		if( namefilter == null || namefilter.trim().equals("") ){
      			NameFilterType = NOFILTER;
      		}
      		
    		// A null or empty listing leaves properties empty.
    		File[] childFiles = PropDir.listFiles();
    		  		
    		if( childFiles == null || childFiles.length == 0 ){
    			return;
    		}
    		
    		childFileCnt = childFiles.length;
    		
    		for( int i=0; i<childFileCnt; i++ ){
    			
    			if( childFiles[i].isDirectory() ) continue;
    				
    			String name = childFiles[i].getName();
    			
    			switch( NameFilterType ){
    				case NOFILTER:{
    					break;	
    				}
    				case INCLUDEDNAME :{
    					if( name.indexOf( namefilter ) < 0 )continue;
    					break;
    				}
    				case STARTEDNAME :{
    					if( !name.startsWith( namefilter ) )continue;
    					break;
    				}
    				case ENDEDNAME :{
    					if( !name.endsWith( namefilter ) )continue;
    					break;
    				}
    			}
    			
    			// Load File Name as Property Name !!
    			LoadProperty tmpLP = new LoadProperty( childFiles[i] );
    			
    			// With filter ".properties" and ENDEDNAME, a directory holding a.properties and
    			// b.txt yields one entry: key "a.properties", value that file's Properties.
    			properties.put(name,tmpLP.getProperty() );
    			
    		}
      	    			
    	}catch( MalformedURLException e ){
    		e.printStackTrace();		
    	}catch( IOException e ){
    		throw e;
    	}catch( Exception e ){
    		throw new IOException( PropDir + " can't be loaded", e );
    	}

  	}
  	
	public Properties getProperty(){
		return properties;
	}
	
	/**
	 * Returns null for a blank name or an unknown key; after a single-file load the values are
	 * Strings, and the cast throws ClassCastException.
	 */
	public Properties getSubProperty( String name ){
		if( name == null || name.trim().equals("") )return null;
		return (Properties)properties.get( name );
	}
	
	public static void main( String [] s ) 	{
		try{
			LoadProperty lp = new LoadProperty("XXX");
			
		}catch( IOException ie ){
			ie.printStackTrace();
		}
	}


}
