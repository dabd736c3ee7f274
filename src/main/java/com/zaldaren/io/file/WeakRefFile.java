/*
 * Holds a File only through a weak reference, so get() returns it while something else refers to
 * it strongly and null once the collector has cleared it. The constructors build the File from a
 * path, or a parent plus name, or take one ready made.
 */
package com.zaldaren.io.file;

import java.io.File;
import java.lang.ref.WeakReference;

public class WeakRefFile extends WeakReference<File> {
	public WeakRefFile(String filepath){
		super(new File(filepath));
	}

	public WeakRefFile(File parent,String filename){
		super(new File(parent,filename));
	}

	public WeakRefFile(String parent,String filename){
		super(new File(parent,filename));
	}

	public WeakRefFile(File file){
		super(file);
	}

	public File get(){
		return super.get();
	}

	/**
	 * For Test/debug
	 * @return
	 */
	public static File test(){
		// Creates 100 references and keeps only the last; main prints it every ten seconds while
		// requesting collection.
		WeakRefFile wf = null;
		for( int i=0;i<100;i++){
			wf = new WeakRefFile("./jahasrv.sh"+i);
		}
		return wf.get();
	}

	/*
	 * For test/debug
	 */
	public static void main(String[] args){
		try{
			File tmpfile = WeakRefFile.test();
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
