/*
 * Packs a file or directory tree into a zip archive and extracts an archive's file entries into a
 * target directory, with helpers that total the entries' reported sizes or count them. Extraction
 * skips directory entries, creates missing parent folders and hands each entry stream to
 * StreamUtil.copy, which also closes both streams. Packing recurses through directories, carrying
 * the relative path as a prefix so each file becomes one entry. With inSameDir set, entry paths
 * are replaced by hashed names so every file lands directly in the target directory.
 */
package com.zaldaren.io.file;

import com.zaldaren.io.stream.StreamUtil;
import com.zaldaren.util.Tool.dateTool;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.TreeSet;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipUtil {

  public static Object[] unzip(ZipFile zipfile , String decompdir){  
    return unzip(zipfile,decompdir,false,4096);
  }

  /**
   * Returns the names written as a sorted array, since the TreeSet orders them and drops
   * duplicates; with inSameDir these are the generated names. An IOException on one entry is
   * printed and the loop goes on, and that name is left out.
   */
  public static Object[] unzip(ZipFile zipfile , String decompdir,boolean inSameDir,int bufsize){
       TreeSet tset = new TreeSet();
       Enumeration<? extends ZipEntry> en = zipfile.getEntries();
       File decompfile;
       File decompparent;
       ZipEntry ze;
       java.io.InputStream input = null;
       java.io.FileOutputStream fout = null;
       String entryname;
       
       while (en.hasMoreElements()){
           ze = en.nextElement();
           
           if (!ze.isDirectory()){
           	try{
                 input = zipfile.getInputStream(ze);
                 entryname = ze.getName();
                 if (inSameDir)
                    entryname = buildUniqueName(entryname);
                 // The check below compares canonical paths, which resolves .. segments, and
                 // appends a separator so a sibling such as out2 does not pass as inside out.
                 decompfile = new File(decompdir,entryname);
                 // refuse entries that would be written outside the target directory
                 if (!decompfile.getCanonicalPath().startsWith(new File(decompdir).getCanonicalPath() + File.separator))
                    throw new IOException("The zip entry is outside the target directory: " + entryname);
                 decompparent = decompfile.getParentFile();
                 
               if (!decompparent.exists())
                 decompparent.mkdirs();
               
                fout = new java.io.FileOutputStream(decompfile);
                // Buffers under 2048 bytes are raised to 2048.
                bufsize = ((bufsize >= 2048)?bufsize:2048);
                // This overload closes both input and fout itself, so the closes in the finally
                // block meet streams that are already closed, and any exception there is
                // swallowed.
                StreamUtil.copy(input,fout,bufsize);
                tset.add(entryname);
           	}catch(java.io.IOException ie){
           	    ie.printStackTrace();
           	}finally{
           	   try{input.close();}catch(Exception e){}
           	   try{fout.close();}catch(Exception e){}
           	}          
           }
       }
       
       return tset.toArray();
  }
  //-----------------------------------------------------------
  public static long getAllEntrySize(ZipFile zf){
    // Sums the size each entry reports, directory entries included, without reading entry data.
    Enumeration<? extends ZipEntry> en = zf.getEntries();
    long size=0L;
    ZipEntry ze;
    while (en.hasMoreElements()){
        ze = en.nextElement();
        size += ze.getSize();    	
    }
   	
    return size;
  }
  //-----------------------------------------------------------
  public static int getEntryCount(ZipFile zf){
    Enumeration<? extends ZipEntry> en = zf.getEntries();
    int count=0;
    while (en.hasMoreElements()){
        en.nextElement();
        count++;    	
    }
    return count;
  }
  //============================================================
  //============================================================
  public static void zip(File srcFile, String zipfname) throws java.io.IOException,java.io.FileNotFoundException {
      zip(srcFile, new WeakRefFile(zipfname).get());
  }
  //-----------------------------------------------------------
  public static void zip(File srcFile, File targetZip) throws java.io.IOException,java.io.FileNotFoundException {
        org.apache.tools.zip.ZipOutputStream zos = null;
        try {
            // The finally closes the archive even when adding a file fails; the empty prefix makes
            // srcFile's own name the first path segment.
            zos = new org.apache.tools.zip.ZipOutputStream(new java.io.FileOutputStream(targetZip));            
           addToZip(srcFile,zos,"");
        } finally {
            if (zos != null)
              zos.close();
        }
   }
  //-----------------------------------------------------------
   static void addToZip(File file, org.apache.tools.zip.ZipOutputStream zos, String dir)  throws java.io.IOException,java.io.FileNotFoundException {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                dir = dir + file.getName() + File.separator;
                String[] fileNames = file.list();
                if (fileNames != null) {
                    for (int i = 0; i < fileNames.length; i++) {
                        addToZip(new File(file, fileNames[i]), zos, dir);
                    }
                }
            } else {   
                byte[] buf = new byte[2048];  
                java.io.FileInputStream fin = null;
                java.io.BufferedInputStream in = null;
                int len;   
               try{
                 // Drops everything up to the first separator, which is srcFile's own folder name:
                 // for srcFile 1 holding sub/b.txt the prefix 1/sub/ becomes sub/ and the entry is
                 // sub/b.txt. When srcFile is a single file the prefix is empty, indexOf gives -1,
                 // and the entry is just the file name.
                 dir = dir.substring(dir.indexOf(File.separator)+1);
                 org.apache.tools.zip.ZipEntry zipEntry = new org.apache.tools.zip.ZipEntry(dir + file.getName());   
                 fin= new java.io.FileInputStream(file);  //读取待压缩的文件并写进压缩包里   
                 in= new java.io.BufferedInputStream(fin);   
                 zos.putNextEntry(zipEntry);  
                 while( (len = in.read(buf)) >= 0 )  
                    zos.write(buf, 0, len);   
                }finally{  
                   zos.closeEntry();
                  if (in!=null) in.close();   
                  if (fin!=null) fin.close();   
                 }
            }   
        }else {  
          throw new IOException("The zip file is NULL or not exist");  
        }              
    } 
  //============================================================
  //============================================================
   private static String buildUniqueName(String originFile){
   	// Joins the hex hash of the name without its extension, the hex hash of the current time
   	// string after its first two characters, and the lowercased extension; for a/b.TXT that is
   	// hex(hash("a/b")) + hex(time hash) + ".txt".
   	String fname = originFile;
   	String extension = null;
   	
   	int dotidx = originFile.lastIndexOf(".");
   	// A name starting with its only dot, such as .cfg, is kept whole with no extension.
   	if (dotidx>0){
   	  fname     = originFile.substring(0,dotidx);
   	  extension = originFile.substring(dotidx);
   	}
   	
   	String seed = Integer.toHexString(fname.hashCode());
   	String seed2= dateTool.getFullTime();
   	int s2 = seed2.substring(2).hashCode();
   	
   	if (extension!=null)
       return seed.concat(Integer.toHexString(s2)).concat(extension.toLowerCase());
    else
       return seed.concat(Integer.toHexString(s2));
   }
  //============================================================
  //============================================================
  //============================================================
   public static void main(String args[]){
   	new ZipUtil();
   	
   	try {
   		// Demo: zips ./test/1, reopens the archive with UTF-8 entry names, extracts it to
   		// ./test/1_unzip and prints each name.
   		ZipUtil.zip(new File("./test/1"),new File("./test/1.zip"));
   		ZipFile zf = new ZipFile("./test/1.zip","UTF-8");
      Object[] rst = ZipUtil.unzip(zf,"./test/1_unzip",false,4096);
   		for (int i = 0; i < rst.length; i++) {
   			System.out.println("+++  "+rst[i].toString());
   		}
   	} catch (Exception e) {
   		e.printStackTrace();
   	}
   }
}
