/*
 * Wraps one file and a memory-mapped region of it. mmap maps size bytes starting at filePos, and
 * write copies bytes into that buffer at offsets relative to filePos. Before a write that would
 * reach past the current capacity, the region is remapped larger. buffer, filePos and mapMode are
 * shared state: constructors store filePos and mapMode, a successful mmap replaces all three, and
 * later writes and appends reuse them. append writes at the buffer's current position, which put
 * advances, so consecutive appends land back to back. A mapping exists only after a positive size
 * was requested, so methods that touch buffer directly need one first.
 */
package com.zaldaren.io.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * MMapFile memory mapped file,short as MMapFile,
 * it is  base on NIO
 */

public class MMapFile{
    private File                    file        = null;
    private MappedByteBuffer        buffer      = null;
    private long                    filePos     = 0;
    /**
     * Upper bound on one mapping's size; mmap does nothing for larger requests.
     */
    private int                     mappedLimit = Integer.MAX_VALUE ;
    private FileChannel.MapMode     mapMode     = FileChannel.MapMode.READ_ONLY;
    /**
     * The Constructor Method.
     */
    public MMapFile(String FileName, FileChannel.MapMode mapmode,long filepos, long mapsize){
        if( (FileName == null)||(mapsize<0) ){
            throw new IllegalArgumentException("The FileName is NULL or MapRate<0");
        }else{
            file = new File(FileName);
            this.mappedLimit=Integer.MAX_VALUE ;
            this.filePos=filepos;
            this.mapMode=mapmode;
            // mapsize 0 only records position and mode; the file is then mapped by the first
            // write.
            if( mapsize > 0 ){
                mmap(filepos, mapsize, mapmode);
            }
        }
    }

    /**
     * The Constructor Method.
     */
    public MMapFile(File file, FileChannel.MapMode mapmode,long filepos, long mapsize){
        if( (file == null) ){
            throw new IllegalArgumentException("The FileName is NULL");
        }else{
            this.file=file;
            this.mappedLimit=Integer.MAX_VALUE ;
            this.filePos=filepos;
            this.mapMode=mapmode;
            // Unlike the String form, a negative mapsize is not rejected here; it just skips
            // mapping.
            if( mapsize > 0 ){
                mmap(filepos, mapsize, mapmode);
            }
        }
    }


    public void mmap(long filepos, long size, FileChannel.MapMode mapmode){
        if( (size<=0)||(size>mappedLimit) ){
            return ;
        }
        try{
            // The file is always opened read-write, whatever mapmode asks for. The mapping stays
            // valid after its channel is closed.
            RandomAccessFile rfile = new RandomAccessFile(file,"rw");
            FileChannel fch       = rfile.getChannel();
            try{
                buffer = fch.map(mapmode ,filepos, size);
            }finally{
                fch.close();
            }
            mapMode     = mapmode;
            // Fields change only after map succeeds; on an exception the previous buffer,
            // position and mode remain, and the failure is thrown unchecked, so a write that
            // needed the mapping stops with its cause.
            filePos     = filepos;
        }catch(IOException ie){
            throw new UncheckedIOException(ie);
        }
    }

    /**
     * Set the mappedLimit mappedLimit default is Integer.MAX_VALUE
     */
    public void setMappedLimit(int max){
        int bufsize = buffer.capacity();
        // The limit never drops below the current capacity; e.g. capacity 8192 with max 4096 keeps
        // 8192. This needs an existing mapping.
        mappedLimit = bufsize > max ? bufsize : max;
    }

    /**
     * To writeToFile   , bufpos means the for the writeToFile of the mappedByeBuffer
     */
    public void write(int mbufpos,byte[] data){
        this.write(mbufpos,data,0,data.length);
    }

    /**
     * To writeToFile   , bufpos means the for the writeToFile of the mappedByeBuffer
     */
    public void write(int mbufpos,byte[] data,int offset,int length){
        if( (mbufpos<0)||(data==null) ){
            return ;
        }
        int datalen = data.length;
        if(datalen==0){
            return ;
        }
        // The mapping size is taken from data.length, not offset+length; e.g. mbufpos 100 with a
        // 50-byte array needs 150 bytes mapped.
        long endpos = mbufpos+datalen;
        if(buffer==null){
            mmap(filePos,endpos,mapMode);
        }else{
            int bufcapacity = buffer.capacity();
            // A write ending exactly at capacity also remaps, from filePos with endpos bytes.
            if(endpos>=bufcapacity){
                mmap(filePos,endpos,mapMode);
            }
        }
        // Positions are relative to filePos, not to the file start. After put, the position sits
        // just past the written bytes, which is where append continues.
        buffer.position(mbufpos);     //notify the object of the position
        buffer.put(data,offset,length);
    }

    /**
     * To append the data to the bottom of the File.  
     * @param data
     */
    public void append(byte[] data){
        // Appends at the buffer's current position, so it needs an existing mapping and follows
        // the last write rather than the file's actual end.
        write(buffer.position(),data,0,data.length);
    }

    /**
     * To append the data to the bottom of the File.  
     * @param data
     * @param offset
     * @param len
     */
    public void append(byte[] data,int offset,int len){
        write(buffer.position(),data,offset,len);
    }

    public MappedByteBuffer getBuffer(){
        return buffer;
    }
    
    /**
     * Get a duplicate Buffer 
     */
    public ByteBuffer getBufferCopy(){
    	// The duplicate shares content with the mapping but has its own position and limit.
    	return buffer.duplicate();
    }


    public void force(){
        // Pushes changes of a writable mapping to the storage device.
        buffer.force();
    }

    /**
     * Get the size of the mmapfile
     * @return
     */
    public long getMMapFileSize(){
        if(file!=null) return file.length();
        return 0;
    }

    /**
     * To clear the file,the file contains nothing
     */
    public void clrFileContent(){
        if( file == null ){
            return ;
        }
        long size = file.length();
        // Files larger than Integer.MAX_VALUE bytes are deleted and recreated empty.
        if( size > Integer.MAX_VALUE ){
            try{
                file.delete();
                file.createNewFile();
            }catch(IOException ie){
                ie.printStackTrace();
            }
            return ;
        }
        // Smaller files are overwritten in place with spaces and keep their length; e.g. a 5-byte
        // file becomes five ' ' bytes. The whole file is mapped from its start first, so the
        // position becomes 0 whatever the constructor gave.
        byte[] barr = new byte[(int)size];
        Arrays.fill(barr,(byte)' ');
        mmap(0,size,mapMode);
        this.write(0,barr);
    }
}
