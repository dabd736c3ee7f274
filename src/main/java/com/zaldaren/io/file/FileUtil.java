/*
 * Local file-system helpers that copy, move, delete, measure, list, create, write, append and read
 * files, mostly as static methods. A FileUtil instance only keeps one current file, which
 * moveTo(File) relocates. Moving runs moveFiles, which renames files and rebuilds directories
 * recursively, and then removes whatever is left at the source through DeleteFile. Both createNew*
 * families create missing parent directories and return an existing file untouched unless told to
 * delete it first. Most write helpers report failure by printing the stack trace and returning -1
 * instead of throwing.
 */
package com.zaldaren.io.file;

import com.zaldaren.io.stream.StreamUtil;
import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;
import com.zaldaren.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.LinkedList;

/** 
 * <p>The utils for files,contains copyFiles,delFiles etc.
 * This utils run at Local filesystem</p>
 */

public  class FileUtil{
    /**
     * Current file used by the instance moveTo; stays null after the no-argument constructor until
     * setSourceFile is called.
     */
    private File file=null;

    /**
     * The default Constructor Method.
     */
    public FileUtil(){
    }

    /**
     * The Constructor Method.
     */
    public FileUtil(String SourceFile){
        file = new File(SourceFile);
    }

    /**
     * The Constructor Method.
     */
    public FileUtil(File SourceFile){
        file = SourceFile;
    }

    /**
     * Set the source file
     */
    public void setSourceFile(File SourceFile){
        file = SourceFile;
    }

    /**
     * Set the source file
     */
    public void setSourceFile(String SourceFile){
        file = new File(SourceFile);
    }

    /**
     * <p>To copy Files between srcfilename and destfilename</p>
     * @param source (String type)
     * @param target (String type)
     * @return
     */
    public static boolean copyTo(String source,String target)
    throws IOException{
        // The two Files are held only through WeakReference objects, and whatever get() returns
        // goes to the File overload, which answers false for a null.
        WeakReference<File> src = new WeakReference(new File(source));
        WeakReference<File> dest = new WeakReference(new File(target));
        return FileUtil.copyTo(src.get(),dest.get());
    }


    /**
     * <p>To copy Files from srcfile to destfile</p>
     * @param source (File type)
     * @param target (File type)
     * @return
     */
    public static boolean copyTo(File source,File target)
    throws IOException{
        if( (source==null)||(target==null)
                ||(source.isDirectory()) ){
            return false;
        }
        // A missing target is created first, with its parent directories, through
        // createNewWeakRefFiles. An existing target is overwritten from the start, because
        // FileOutputStream opens it without append.
        if(!target.exists()){
            createNewWeakRefFiles(target);
        }
        FileInputStream  fin  = new FileInputStream(source);
        FileOutputStream fout = new FileOutputStream(target);
        int readLength = -1;
        // Copies in 4096-byte chunks until read returns -1, writing only readLength bytes of each
        // chunk; e.g. a 4196-byte file is written as 4096 then 100 bytes.
        byte[] tempBuffer = new byte[4096];
        while( (readLength=fin.read(tempBuffer))!=-1 ){
            fout.write(tempBuffer,0,readLength);
        }
        fout.flush();
        fin.close();
        fout.close();
        return true;
    }

    /**
     * Moves the current file to dest without overwriting. The instance points at dest only when
     * the move reports success; otherwise it keeps the old file.
     */
    public boolean moveTo(File dest)
    throws IOException{
        boolean rst = FileUtil.moveTo(file,dest,false);
        if(rst){
            file = dest;
            return true;
        }else{
            return false;
        }
    }
    /**
     * <p>To move Files from srcfile to destfile</p>
     * @param src (File type)
     * @param dest (File type)
     * @return
     */
    public static boolean moveTo(File src,File dest,boolean coverflag)
    throws IOException{
        // Returns false without touching anything when src is missing or either argument is null.
        // After moveFiles reports success, the source path goes through DeleteFile, which
        // recursively removes whatever still exists under it.
        if( (src==null)||(!src.exists())||(dest==null) ){
            return false;
        }
        boolean result = moveFiles(src,dest,coverflag);
        if(result){
            DeleteFile(src);
        }
        return result;
    }

    /*
    * <p>To move Files from srcfile to destfile</p>
    * @param src (File type)
    * @param dest (File type)
    * @return
    */
    private static boolean moveFiles(File src,File dest,boolean coverflag)
    throws IOException{
        // Single file: an existing dest ends the move with false unless coverflag is set. With
        // coverflag, dest is deleted first, recursively if it is a directory. Then missing parents
        // are created and the file is renamed into place.
        if(src.isFile()){
            if(dest.exists()){
                if( !coverflag ){
                    return false;
                }else{
                    DeleteFile(dest);
                }
            }
            File parent = dest.getParentFile();
            // IOException is thrown only when the parent is missing and mkdirs cannot create it; a
            // bare name such as "x.txt" has no parent to make.
            if( (parent!=null)&&(!parent.exists())&&(!parent.mkdirs()) ){
                throw new IOException(parent.getCanonicalPath() + " can't mkdirs , ERROR!!");
            }
            // A failed rename, e.g. onto another filesystem, fails the move, so moveTo keeps the
            // source.
            return src.renameTo(dest);
        }else{
            // Directory: dest becomes a directory, and each child moves to the same name under it;
            // e.g. moving dir x holding y.txt to z yields z/y.txt.
            File[] srcfiles = src.listFiles();
            int len = srcfiles.length;
            // mkdirs runs when dest is missing or is a plain file; for an existing plain file
            // mkdirs returns false, so the IOException below is thrown.
            if( (dest.isFile())||(!dest.exists()) ){
                if( !dest.mkdirs() ){
                    throw new IOException(dest.getCanonicalPath() + " can't mkdirs , ERROR!!");
                }
            }
            boolean allmoved = true;
            for(int i=0;i<len;i++){
                File tmpfile = new File(dest , srcfiles[i].getName());
                // Every child is tried, and one that fails to move fails the whole directory, so
                // moveTo keeps the source.
                if( !moveFiles(srcfiles[i],tmpfile,coverflag) ){
                    allmoved = false;
                }
            }
            return allmoved;
        }
    }

    /**
     * <p>To delete a File or Dir.</p>
     * @param objFileName (String type)
     * @return
    */
    public static boolean DeleteFile(String objFileName){
        // The File is reached through WeakRefFile.get(); DeleteFile(File) treats a null from it
        // like a missing path.
        File objFile = (new WeakRefFile(objFileName)).get();
        return DeleteFile(objFile);
    }

    /**
     * <p>To delete a File or Dir.</p>
     * @param objFile (File type)
     * @return
    */
    public static boolean DeleteFile(File objFile){
        // A null or missing path counts as already deleted and returns true.
        if( (objFile==null)||(!objFile.exists()) ){
            return true;
        }
        // Children are deleted depth first so each directory is empty when its own delete runs.
        // Child results are ignored, and only the final delete of objFile decides the return
        // value.
        if(objFile.isDirectory()){
            File[] deletefile = objFile.listFiles();
            int FileLstNum = deletefile.length;
            for(int i=0;i<FileLstNum;i++){
                // delete the file at first ,then delete dirs
                DeleteFile(deletefile[i]);
            }
        }
        return objFile.delete();
    }

    /*
     * <p>Get Dir Size</p>
     */
    public static long getDirSize(File dir){
        // Null or missing input gives 0; otherwise the result is the summed length of every
        // regular file below dir, and directories add nothing themselves.
        if( (dir==null)||(!dir.exists()) ){
            return 0;
        }
        return sumDirSize(dir,0);
    }
    /**
     * getDirSize always passes 0, so each call returns just its own subtree total; e.g. a dir with
     * files of 10 and 20 bytes gives 0+10+20 = 30.
     */
    private static long sumDirSize(File dir,int currentSize){
        if(dir.isFile()){
            return currentSize + dir.length();
        }else{
            File[] fu = dir.listFiles();
            int    len= fu.length;
            long tempSize = currentSize;
            for(int i=0;i<len;i++){
                tempSize += sumDirSize(fu[i],currentSize);
            }
            return tempSize;
        }
    }

    /*
     * <p>To list All Files under a ParentDir</p>
     * @param Dir
     * @return
    */
    public static LinkedList<String> listDirFiles(File dir  , LinkedList<String> flist ,int maxsize)
    throws IOException{
        // The cap is checked only on entry, before a file is added, so up to maxsize+1 paths are
        // collected; e.g. maxsize 2 yields at most 3 entries.
        if(flist.size()>maxsize){
            return flist;
        }
        if(dir.isFile()){
            // Paths are stored in canonical form, depth first, in listFiles order.
            flist.add(dir.getCanonicalPath());
        }
        else{
            File[] fu = dir.listFiles();
            int FileLstNum = fu.length;
            for(int i=0;i<FileLstNum;i++){
                /* Get the fileslist under dir*/
                listDirFiles(fu[i] , flist ,  maxsize);
            }
        }
        return flist;
    }

    /*
     * <p>To create a new File which is belong to  the specified program</p>
     * @param filename src filename
     * @return the File which weakref the filename
    */
    public static File createNewWeakRefFiles(String filename)
    throws IOException{
        return createNewWeakRefFiles(new File(filename),false);
    }

    /*
     * <p>To create a new File which is belong to  the specified program</p>
     * @param filename the destination target name
     * @param delOldFile need to delete the old file 
     * @return the File which weakref the filename
    */
    public static File createNewWeakRefFiles(String filename,boolean delOldFile)
    throws IOException{
        return createNewWeakRefFiles(new File(filename),delOldFile);
    }

    /*
     * <p>To create a new File which is belong to  the specified program</p>
     * @param parent
     * @param filename
     * @return the File which weakref the filename
    */
    public static File createNewWeakRefFiles(File parent,String filename,boolean delOldFile)
    throws IOException{
        return createNewWeakRefFiles(new File(parent,filename),delOldFile);
    }

    /*
     * <p>To create a new File which is belong to  the specified program</p>
     * @param tmpfile the target File 
     * @return the File which weakref the filename
    */
    public static File createNewWeakRefFiles(File tmpfile)
    throws IOException{
        return createNewWeakRefFiles(tmpfile,false);
    }

    /*
     * <p>To create a new File which is belong to  the specified program</p>
     * @param targetfile the destination target file
     * @return the File which weakref the filename
    */
    public static File createNewWeakRefFiles(File targetfile,boolean delOldFile)
    throws IOException{
        // Returns the given File through WeakRefFile. An existing file is returned as is unless
        // delOldFile asks for it to be deleted and recreated empty. Missing parents are made, and
        // only createNewFile can raise IOException here.
        File rstfile = (new WeakRefFile(targetfile)).get();
        if( rstfile.exists() &&(!delOldFile) ){
            return rstfile;
        }
        if(delOldFile){
            rstfile.delete();
        }
        File parent = targetfile.getParentFile();
        if( (parent!=null)&&(!parent.exists()) ){
            parent.mkdirs();
        }
        rstfile.createNewFile();
        return rstfile;
    }

    /**
     * These overloads build the File, under parent when parent is not null, and delegate to
     * createNewFiles(File,boolean,boolean). Without DeleteOldFile an existing file is kept.
     */
    public static File createNewFiles(String filename)
    throws FileUtilException{
        File tempFile = new File(filename);
        return FileUtil.createNewFiles(tempFile,false,false);
    }

    public static File createNewFiles(String filename,boolean DeleteOldFile)
    throws FileUtilException{
        File tempFile = new File(filename);
        return FileUtil.createNewFiles(tempFile,DeleteOldFile,false);
    }

    public static File createNewFiles(File parent,String filename,boolean DeleteOldFile)
    throws FileUtilException{
        File tempFile;
        if( parent != null ){
            tempFile = new File(parent,filename);
        }else{
            tempFile = new File(filename);
        }
        return FileUtil.createNewFiles(tempFile,DeleteOldFile,false);
    }

    public static File createNewFiles(File parent,String filename,boolean DeleteOldFile,boolean isTempFile)
    throws FileUtilException{
        File tempFile;
        if( parent != null ){
            tempFile = new File(parent,filename);
        }else{
            tempFile = new File(filename);
        }
        return FileUtil.createNewFiles(tempFile,DeleteOldFile,isTempFile);
    }

    /*
     * <p>To create a new File</p>
     * @param tempFile the destination target file
     * @return the created File
    */
    public static File createNewFiles(File tempFile,boolean deloldfile,boolean isTempFile)
    throws FileUtilException{
        // Null input gives null. An existing file is returned untouched unless deloldfile is set,
        // and then it must be deletable or FileUtilException is thrown. Every exception inside,
        // including IOException from createNewFile, is wrapped in FileUtilException.
        if(tempFile == null){
            return null;
        }
        try{
            boolean srcexist = tempFile.exists();
            if( srcexist && (!deloldfile) ){
                return tempFile;
            }
            File parent = tempFile.getParentFile();
            if( (parent!=null)&&(!parent.exists()) ){
                parent.mkdirs();
            }
            if( deloldfile&&(srcexist) ){
                if( !tempFile.delete() ){
                    throw new FileUtilException(" The original file can't be deleted " + tempFile.getCanonicalPath());
                }
            }
            // With isTempFile the result is a new temporary file made by File.createTempFile in
            // tempFile's folder, or in the default temporary folder for a bare name, instead of
            // tempFile; its exceptions are wrapped like the rest.
            if(isTempFile){
                return File.createTempFile("tmp",null,parent);
            }
            tempFile.createNewFile();
            return tempFile;
        }catch(Exception e){
            throw new FileUtilException(e);
        }
    }


    public static File clearFileContent(File target) 
    throws FileUtilException{
        // Null, a directory or a missing path returns null, because isFile is false for all three.
        if( (target==null) || (!target.isFile()) ) {
            return null;
        }
        if(!target.exists()){
            return target;
        }
        File parent  = target.getParentFile();
        String filename = target.getName();
        // Empties the file by deleting it and creating a new empty file of the same name through
        // createNewFiles with deletion on.
        return FileUtil.createNewFiles(parent,filename,true);
    }

    /**
     * To writeToFile
    */
    public static long writeToFile(InputStream input,String FilePath) {
        try{
            // The file and its parents are created if needed; existing content is then replaced,
            // because the stream below opens without append. Any failure prints and returns -1.
            File tempFile = FileUtil.createNewFiles(FilePath);
            return writeToFile(input,tempFile);
        }catch(Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * To writeToFile
    */
    public static long writeToFile(InputStream input,File targetFile){
        return writeToFile(input, targetFile, false);
    }

    /**
     * To writeToFile
    */
    public static long writeToFile(InputStream input,File targetFile,boolean append){
        // Returns the byte count from StreamUtil.copy, or -1 after printing any exception. The
        // output stream is closed in finally in every case; input is not closed here.
        FileOutputStream fout = null;
        try{
            fout = new FileOutputStream(targetFile, append);
            return StreamUtil.copy(input, fout);
        }catch(IOException ie){
            ie.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if( fout!=null ){
                try{
                    fout.close();
                }catch(IOException ex){
                    ex.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * To writeToFile
    */
    public static long writeToFile(byte[] input,File targetFile){
        return writeToFile(input,targetFile,false);
    }

    /**
     * To writeToFile
    */
    public static long writeToFile(byte[] input,File targetFile,boolean append){
        FileOutputStream fout = null;
        // input.length is read before the try, so a null array throws NullPointerException rather
        // than returning -1.
        int len = input.length;
        try{
            // With append the bytes go after the existing content; otherwise the file is truncated
            // first. On success the full array length is returned.
            fout = new FileOutputStream(targetFile, append);
            fout.write(input);
            fout.flush();
            return len;
        }catch(IOException ie){
            ie.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if( fout!=null ){
                try{
                    fout.close();
                }catch(IOException ex){
                    ex.printStackTrace();
                }
            }
        }
        return -1;
    }

    /*
    * Copy one URL to another
    */
    public static void URLCopy(URL destURL, URL srcURL)
    throws IOException{
        // Only a file: destination is accepted. The destination is created with its parents, and a
        // creation failure is only logged as WARN, leaving file null for the streams below.
        if( !destURL.getProtocol().equals("file") ){
            throw new IllegalArgumentException("only file: protocol is allowed as destination!");
        }
        File file=null;
        /* deal with the destination File */
        try{
            file = FileUtil.createNewFiles(destURL.getFile());
        }catch(Exception e){
            LogRec.log(new LogStruct(FileUtil.class,"WARN",e));
        }
        if( srcURL.getProtocol().equals("file") ){
            /*
            * Source Protocol is file ... copy file locally
            */
            File srcFile = new File(srcURL.getFile());
            // A local directory source is not copied byte for byte; JarUtil.compress packs its
            // entries into the destination file.
            if( srcFile.isDirectory() ) {
                /*
                * Directory, zip-format copy
                */
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                JarUtil.compress(out,srcFile.listFiles());
                out.close();
                return;
            }
        }
        // Any other source, including a local regular file, is streamed from openStream into the
        // destination.
        InputStream in = new BufferedInputStream(srcURL.openStream());
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        StreamUtil.copy(in,out);
    }

    /**
     * To append text to the end of the file
    */
    public static void append(File file ,String text,String charset){
        // Empty text, as judged by StringUtil.isEmptyString, writes nothing.
        if( StringUtil.isEmptyString(text) ){
            return;
        }
        RandomAccessFile f = null;
        try{
            if( !file.exists() ){
                // A missing file is created here, and its parent must already exist. If
                // createNewFile returns false, the error is logged and nothing is written.
                boolean result = file.createNewFile();
                if( !result ){
                    LogRec.log(new LogStruct(FileUtil.class,"ERROR","The File isn't exist"));
                    return ;
                }
            }
            f = new RandomAccessFile(file,"rw");
            long fsize = f.length();
            // Seeking to the current length puts the bytes after existing content; e.g. a 10-byte
            // file plus 4 encoded bytes ends at 14 bytes.
            f.seek(fsize);
            // The charset decides how many bytes the text takes. An unsupported charset throws an
            // IOException subclass, which is caught and printed.
            byte[] barr = text.getBytes(charset);
            int textlen = barr.length;
            f.write(barr,0,textlen);
        }catch(FileNotFoundException fe){
            fe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally{
            if( f!=null ){
                try {
                    f.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }
    /* Check if the file  exists */
    public static boolean exists(String filepath) {
        // Builds the File through WeakRefFile and checks existence on what get() returns.
        WeakRefFile dbf = new WeakRefFile(filepath);
        return dbf.get().exists();
    }

    /* Check if the file  exists */
    public static boolean exists(File parent, String filename) {
        WeakRefFile dbf = new WeakRefFile(parent,filename);
        return dbf.get().exists();
    }

    /**
     * To create  multilayer directories
     */
    public static boolean mkdirs( String path ) {
        WeakRefFile dbf = new WeakRefFile(path);
        return dbf.get().mkdirs();
    }

    public static byte[] dumpToByteArr(File file,long maxlimit)
    throws IOException{
        if((file==null)||(!file.exists())){
            return null;
        }
        int len = (int)file.length();
        // Rejects files over the limit with IOException; e.g. a 5000-byte file with maxlimit 4096
        // throws, while a 4096-byte file passes.
        if(len>maxlimit){
            throw new java.io.IOException("File Size is greater than limit size \u003b  file size= " + len + " limit size = " + maxlimit);
        }
        FileInputStream fin=null;
        try{
            fin = new FileInputStream(file);
            byte[] buf = new byte[len];
            // A single read call fills buf. On an I/O error the stack trace is printed and null is
            // returned.
            fin.read(buf);
            return buf;
        }catch(IOException ie){
            ie.printStackTrace();
        }finally{
            if( fin!=null ){
                try{
                    fin.close();
                }catch(IOException ex){
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void main(String[] s){
        try{
            File f = new File("C:\\tmp\\eclipse_test\\bin");
            // Moves the contents of a fixed directory up into its parent, overwriting, and then
            // deletes the emptied directory; exceptions are printed.
            FileUtil.moveTo(f,f.getParentFile(),true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
