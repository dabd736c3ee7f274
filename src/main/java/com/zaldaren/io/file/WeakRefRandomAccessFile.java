/*
 * Opens a RandomAccessFile in the given mode and holds it only through a weak reference, so get()
 * returns null once the collector has cleared it. Opening happens in the constructor, so a file
 * that cannot be opened throws FileNotFoundException before any reference exists. The test methods
 * open 100 numbered files read-write in the working directory, then print the last one
 * periodically while requesting collection.
 */
package com.zaldaren.io.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;

public class WeakRefRandomAccessFile extends WeakReference<RandomAccessFile> {
	public WeakRefRandomAccessFile(String filepath,String rwmode)
	throws FileNotFoundException {
		super(new RandomAccessFile(filepath,rwmode));
	}

	public WeakRefRandomAccessFile(File parent,String rwmode)
	throws FileNotFoundException {
		super(new RandomAccessFile(parent,rwmode));
	}

	public RandomAccessFile get(){
		return super.get();
	}

	/**
	 * For Test/debug
	 * @return
	 */
	public static RandomAccessFile test(){
		WeakRefRandomAccessFile wf = null;
		try{
			for( int i=0;i<100;i++){
			wf = new WeakRefRandomAccessFile("./jahasrv.sh"+i,"rw");
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return wf.get();
	}

	/*
	 * For test/debug
	 */
	public static void main(String[] args){
		try{
			RandomAccessFile tmpfile = WeakRefRandomAccessFile.test();
			while(true){
				try{
					System.out.println(tmpfile.toString());
					Thread.sleep(10*1000);
					System.gc();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
