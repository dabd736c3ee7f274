/*
 * A TCP client whose subclasses supply execInput and execOutput while this class owns the socket,
 * the worker thread and the outgoing CmdQueue. connect opens the channel, connects in blocking
 * mode, switches to the requested mode, and starts a runnable on its own daemon thread or on a
 * CachedThread. In non-blocking mode, a Selector drives the runnable, and write interest is on
 * only while commands are queued: setCmd turns it on and the runner turns it off once the queue is
 * empty. The connected and active flags steer the runner, which waits on the CmdQueue monitor
 * while paused and calls close when its loop ends. Call connect before setCmd or wakeup, because
 * connect creates the queue.
 */
package com.zaldaren.net;

import com.zaldaren.collections.StdQueue;
import com.zaldaren.io.buffer.ByteBufCache;
import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;
import com.zaldaren.util.ThreadPool.CachedThread;
import com.zaldaren.util.ThreadPool.ThreadPoolException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

/** AbstractClient Socket consist of a Selector , a Queue and a Thread .<BR>
 The Queue use for put the SubClass's Command Content , when there are some thing in the Queue , it will bind a SelectionKey.OP_WRITE interest event to the internal Selector .<BR>
 When the Queue never has content , it will unbind the SelectionKey.OP_WRITE interest event which the execOutput method will never wake up.<BR>
 */

public abstract class AbstractClientSocket{
	/*protected*/ protected InetSocketAddress InetAddr = null;/* EndPoint define */
	/*protected*/ protected SocketChannel sc = null;/* clientSocket */
	/*Selector */	protected Selector selector = null;/* Selector */
	/*protected*/ protected long SelectWaitTime = 100L; 
	/*sockKey */ SelectionKey selkey; /* SelectionKey */
	/*protected*/ protected ByteBufCache ReadBufCache = null;/* InputStream 's Buffer */
	/*protected*/ protected ByteBufCache WriteBufCache = null;/* OutputStream 's Buffer */	
	/*protected*/ protected StdQueue<byte[]> CmdQueue = null;/* CommandQueue */
	/*runThread	*/	protected Thread MsgIOThread = null;/* I/O Thread */
	/*locks-monitor*/	private volatile boolean connected = false;/* Locks Monitor */
	/*locks-monitor*/	private volatile boolean active = true;
	/* reset purpose*/	private boolean closed = false;
	
	
	/** Constructor ,create a SubClass Instance but never open a Socket Resource until the call of connect() method
	@param host the TCPIP host 's endPoint
	@param port the TCPIP port
	*/ 
	public AbstractClientSocket(String host , int port){
		
		// InetSocketAddress tries to resolve the host here, but no socket exists until connect.
		InetAddr = new InetSocketAddress(host ,port);
		connected = false;
	}
	 
	
	/** Constructor ,create a SubClass Instance (fire it was and InetSocketAddress) but never open a Socket Resource until the call of connect() method
	@param inetaddr the InetSocketAddress
	*/ 	
    public  AbstractClientSocket(InetSocketAddress inetaddr){
		/* IllegalArgument check */
    	if(inetaddr == null){
    		// A null address is rejected at construction instead of failing later inside connect.
    		throw new IllegalArgumentException("The InetSocketAddress can't be NULL");
    	}else{
    		this.InetAddr = inetaddr;    	
    		connected = false;
    	}    	
    	
	} 	

    /** Connect to the target server .
    Use default SelectionKey.OP_READ | SelectionKey.OP_WRITE event , connect as non-blocked mode and use inner Thread to operate the Write and Read !
    */    
    public boolean connect() throws IOException{
    /* non-block mode , OP_READ | OP_WRITE , and Use s inner Thread to operate the Write and Read */
    	return connect(null,SelectionKey.OP_READ | SelectionKey.OP_WRITE,false);
    }
    
    /** Connect to the target server .
    Use default SelectionKey.OP_READ | SelectionKey.OP_WRITE event , and Use s inner Thread to operate the Write and Read !
    @param blocked   block or non-block mode
    @exception IOException	If socket connection error occured
    
    */    
    public boolean connect( boolean blocked ) throws IOException{
    /* OP_READ | OP_WRITE , and Use s inner Thread to operate the Write and Read */
    	
    	return connect(null,SelectionKey.OP_READ | SelectionKey.OP_WRITE, blocked);
    }    

    /** Connect to the target server .
	If the CachedThread argument is not null , will scheduling the InputStream & OutputStream operation to Thread Pool .
	:: If the CachedThread argument is null , Use default SelectionKey.OP_READ | SelectionKey.OP_WRITE event , will be only use inner Thread to operate the Write and Read !
    @param isblocked   block or non-block mode
    @exception IOException	If socket connection error occured
    */    
    public boolean  connect(CachedThread cthread , boolean isblocked) throws IOException{
    // Delegates with read and write interest as the default interest set.
    return connect(cthread,SelectionKey.OP_READ | SelectionKey.OP_WRITE,isblocked);	
    }
		
    /** Connect to the target server .<BR>
	If the CachedThread argument is not null , will scheduling the InputStream & OutputStream operation to Thread Pool .<BR>
	:: If the CachedThread argument is null , will be only use inner Thread to operate the Write and Read.<BR>
    @param OP_Mode   the interest set registered to the Selector in non-block mode
    @param isblocked   block or non-block mode
    @exception IOException	If socket connection error occured  
    */ 
    public boolean  connect(CachedThread cthread , int OP_Mode ,boolean isblocked ) throws IOException  {
    /* IllegalMonitor Check */	
    if(connected) 
    	return true;

    /* cmdQueue Initialize */
	if(CmdQueue == null) CmdQueue = new StdQueue<byte[]>();
    /* open SocketChannel */
     sc = SocketChannel.open();
	 // A second connect while connected returns true without opening another channel.
	 // configureBlocking synchronizes on blockingLock, so holding that lock keeps other threads
	 // from changing the mode between the blocking connect and the mode switch.
	 Object tmpLock = sc.blockingLock();	
	 /* use blocking lock ! */
	 	synchronized (tmpLock) {	 		
		 	sc.configureBlocking(true);	
			// The channel is blocking at this point, so connect returns only once the connection
			// is established or throws IOException, and no finishConnect step is needed.
			sc.connect(InetAddr);	
	     	// Registration below requires non-blocking mode, so the interest set is registered
	     	// only when isblocked is false.
	     	sc.configureBlocking(isblocked);
	 	}		     
    /* blocking mode can't access to selection !!!! */ 
    /* Initialize */
    connected 	= true;
    // Both flags must be set before the runner starts, because each runner loops only while
    // connected and calls close as soon as the loop ends. closed is reset so that the close of
    // this connection releases it.
    active		= true;
    closed		= false;
		/* connect as non-blocking mode !*/
     if( !isblocked ){
	     /* Selector */    	
	     selector = Selector.open();    	
    	/* SelectionKey    */
        selkey =  sc.register(selector , OP_Mode );    	        	
     }	
	/* check the CachedThread argument */	
	if(cthread == null){
		
		/* no cached Thread */
		/* isblocked  Runner */   
		if(isblocked){ 		
			// Blocking mode has no Selector, so it gets the polling runner.
			MsgIOThread = new Thread(new BlockMsgIORunner() );    	
		}else{/* non-blocking mode */
			MsgIOThread = new Thread(new NonBlockMsgIORunner() );    	
		}

		/* daemon */
		MsgIOThread.setDaemon(true);
		/* start it !! */
		MsgIOThread.start();	
		
	}else{	
		
		/* isblocked  Runner */   
		try{
		// If the CachedThread rejects the runner with ThreadPoolException, the catch below starts
		// an own daemon thread exactly as in the null case, so one runner always ends up
		// executing.
		if(isblocked){ 		
			cthread.setRunner(new BlockMsgIORunner() , true);   
		}else
			cthread.setRunner(new NonBlockMsgIORunner() , true);
		}catch(ThreadPoolException te){
		
				/* fall back to an own inner Thread */
				if(isblocked){ 
					MsgIOThread = new Thread(new BlockMsgIORunner() );    	
				}else{/* non-blocking mode */
					MsgIOThread = new Thread(new NonBlockMsgIORunner() );    	
				}
				
				/* daemon */
				MsgIOThread.setDaemon(true);	
				/* start */
				MsgIOThread.start();		
	
		}//end catch		
		
	}//end cthread judgement	
    // Every path that gets here returns true; connection failures leave connect by way of
    // IOException instead.
    return true;

    }    

	/**  
	setReadBuffer
	@param readbuf  the ReadBufer
	*/    
	public void setReadBuffer( ByteBufCache readbuf ){
        // IllegalArg check
		if(readbuf == null)
			throw new IllegalArgumentException("The ByteBufCache argument can't be NULL");
		// return existed ReadBufCache first 
		if(ReadBufCache != null )
			ReadBufCache.returnToPool();
			
		// The previous buffer has already been returned to its pool, so this socket keeps at most
		// one read buffer at a time.
		ReadBufCache = readbuf;
		// Clearing sets the position to 0 and the limit to the capacity, so old pool content is
		// overwritten rather than read as input.
		ReadBufCache.ByteBuf.clear();
	}
	/**  
	setWriteBuffer
	@param writebuf  the WriteBufer
	@see ByteBufCache	 
	*/    	
	public void setWriteBuffer( ByteBufCache writebuf ){
        // IllegalArg check
		if(writebuf == null)
			throw new IllegalArgumentException("The ByteBufCache argument can't be NULL");
		// return existed WriteBufCache first 
		if(WriteBufCache != null )
			WriteBufCache.returnToPool();
			
		// As with the read buffer, any earlier write buffer goes back to its pool before this one
		// is taken, and the new one is cleared.
		WriteBufCache = writebuf;	 
	    /* clear */
		WriteBufCache.ByteBuf.clear(); 
	}
    
        /** 將所有連線資源釋放，並仰賴VM的Garbage Collection來清理
         */
        public synchronized void close(){
            // The closed flag makes close idempotent. That matters because both the runner's exit
            // path and the owner may call it; being synchronized, one finishes before the other
            // looks at the flag.
            if(closed) return;
        /* close Buffer[return to ByteBufPool*/
        if(ReadBufCache !=null){
           ReadBufCache.returnToPool();
           // Nulling the field after returnToPool keeps a later close or setReadBuffer from
           // returning the same buffer twice.
           ReadBufCache = null;         
        }
        if(WriteBufCache !=null){
           WriteBufCache.returnToPool();
           WriteBufCache = null;         
        }
        /* close Selector */
        if( selector != null ){
            try{
            	// Closing the selector wakes a runner blocked in select(). Later select calls
            	// throw ClosedSelectorException, which the non-blocking runner ignores before
            	// checking connected again.
            	selector.close();
            	selector = null;
            }catch(IOException ie){}
        }
        /* close Socket */
         if( sc != null ){
            try{
            	sc.close();
            	sc=null;
            }catch(IOException ie){}
        }
        /* Clear the Command Queue */ 
        if( CmdQueue  !=  null ){
        // notifyAll releases a runner paused in CmdQueue.wait() so it can reach its connected
        // check and exit.
        synchronized(CmdQueue){
            CmdQueue.clear();
            CmdQueue.notifyAll();
        }//end synchronized
        }
        CmdQueue = null;
        connected = false; 
        // Every later close call returns at once, until a successful connect clears closed.
        closed = true;

        }//end close
	
	/** pause *<P>   
	the Run-Method of the inner Thread will be holded by wait() and release the CPU Resource <br>
	*/
	public void pause(){
		
		// Only a flag: the runner notices it after its current pass and then waits on CmdQueue. In
		// non-blocking mode, that pass ends only when select() returns.
		active = false;
	}
	/** wakeup *<P>   
	the Run-Method of the inner Thread will be notified and get re-start by wakeup<br>
	*/	
	public void wakeup(){
		active = true;
		// Synchronizes on CmdQueue, so wakeup needs connect to have created the queue and close
		// not to have nulled it. A runner that was not waiting sees active as true on its next
		// check.
		synchronized(CmdQueue){
			CmdQueue.notifyAll();
		}
	}
		
	
	/** isActive *<P>  
	the Run-Method of the inner Thread will be holded by wait() and release the CPU Resource <br>
	*/
	public boolean isActive(){
		
		return  active ;
	}	

	 /**  
	* use the connection flag to prevent Socket Repeatly be interrupted
	*/

    public boolean isConnected(){        
        return connected; 
    }    	
     /**  
     * Active Method to Disconnect the SubClass
     */

	public void disconnect(){
		// Clears the flag and wakes a non-blocking runner waiting in select(). The runner leaves
		// its loop at the next check and then calls close, which releases the buffers, the
		// selector and the socket.
		connected = false;
		Selector sel = selector;
		if( sel != null )
			sel.wakeup();
	}
	 /** setCmd
	 * put the OutputStream byte[] into the Internal CommandQueue <br>
	 * @param cmd an byte Array will be send out to the target
	 */	
	public void setCmd(byte[] cmd){
		/* connect part */
		if(connected){
			// Enqueues under the CmdQueue monitor, the same one used by pause, wakeup and close.
			// Still holding it, the code restores write interest and wakes the selector, so a runner
			// blocked in select() with read interest alone returns and gets to execOutput, and a
			// runner that found the queue empty can't drop that interest in between.
			synchronized(CmdQueue){					
				CmdQueue.enqueue(cmd);

			/* use SelectionKey to put the empty queue status  */
			if(selkey != null){
			/* In "SelectionKey" interestOps Field */
			selkey.interestOps( SelectionKey.OP_READ | SelectionKey.OP_WRITE );
			/* wakeup sleep selector */
			selkey.selector().wakeup();
			}
			}
		}else{/* disconnect warn */
			// While disconnected, the command is dropped and only a warning is logged.
			LogRec.log( new LogStruct(this.getClass(),"WARN"," The ClientSocket is disocnnected")); /* log */
		}
			
	} 

	/** 
	 clear the buffers and the CmdQueue while connected
	*/
	public void reset(){
		
		// Acts only while connected. It empties both buffers and discards every queued command.
		if(connected){
			/* cleanup ByteBuf */
			if(ReadBufCache != null)
				ReadBufCache.ByteBuf.clear();
			
			if(WriteBufCache != null)
				WriteBufCache.ByteBuf.clear();
			/* clear the CmdQueue */
			CmdQueue.clear();
		}
		
	}

	




/******************
* Abstract Method *
******************/	
	/**
	execInput<P>
	the cycle recall method to how-it-deal the InputStream.<BR>
	*/	
	protected  abstract void  execInput() throws IOException;

	/**
	execOutput<P>
	the method how-it-deal the Command . Always be cycle recall , <BR>
	therefore it can deal with the Subclass's HeartBeat . <BR>
	*/	
	protected abstract void  execOutput() throws IOException;

	
	/*
	  Inner Class ( non-Block I/O Strategy )
	*/
	class NonBlockMsgIORunner implements Runnable  {

		public void  run (){

			try{

				while( connected ){///* CheckPoint */
						try{
                                                // select() blocks without a timeout, so
                                                // SelectWaitTime plays no part in this mode.
                                                if(selector.select() > 0){

							/* interestEvent */
							Iterator iter = selector.selectedKeys().iterator();
							/* interestSet */
							while( iter.hasNext() ){	
								
								// Only the key registered in connect is on this selector, so this
								// reassigns the same key that setCmd uses.
								selkey = (SelectionKey)iter.next();
								// The key must be removed from the selected set, because the
								// selector never clears that set itself and the key would
								// otherwise be handled again on the next pass.
								iter.remove();
								/* check Read First */
								if(selkey.isReadable()  ){ 
									/* consume input */
									execInput();
								}
                                                                    /* check write*/
								if(selkey.isWritable()  ){	
									/* produce output */
									execOutput();
									/* Switch selector behavior */
												// Checked under the CmdQueue monitor that setCmd holds
												// while it enqueues and restores write interest.
												synchronized(CmdQueue){
												if(CmdQueue.size() == 0 ){
													/* ops clear */
													selkey.interestOps( selkey.interestOps() &  ~SelectionKey.OP_WRITE );
													// With the queue empty, write interest is dropped. A
													// connected socket is almost always writable, so
													// keeping OP_WRITE would make select() return at
													// once in a busy loop. setCmd adds the interest
													// back.
													selkey.selector().wakeup();
												}	
												}
                                                                        
								}
							}//end cycle
                                                }	
						}catch (CancelledKeyException ce){
							/* event occur , but cancelled */
						}catch (ClosedSelectorException ce){
						/* selector closed by others or self */
						}catch (Exception e){
                                                    
							// Any other exception is logged and ends the runner. The finally block
							// still calls close.
							LogRec.log( new LogStruct(this.getClass(),"ERROR",e));
                                                        return;
						}
                                                
						if( !active ){	
							 try{
								synchronized(CmdQueue){						
									// A paused runner blocks here until wakeup or close calls
									// notifyAll. An interrupt also ends the wait, and the loop
									// then goes on.
									CmdQueue.wait();						
								}
							}catch ( InterruptedException ie ) {
							/* notified interruption */							
							}		
						}
			}//end while		
			}finally{	
                                
			// The finally block releases the connection however the loop ends: through disconnect,
			// an error, or close from another thread.
			close();
				
			}//end finally
		}
		
	} /* EOC - NonBlockMsgIORunner*/
	
class BlockMsgIORunner implements Runnable  {
		
		public void  run (){
			/* Until the connected was set to false by close */
			while( connected ){
				try{
					// Each pass sleeps 1500 ms, runs output and then input, and then sleeps
					// SelectWaitTime (100 ms by default), so a pass takes at least 1.6 s plus the
					// I/O time.
					Thread.sleep(1500L);
					execOutput();
					execInput();
					/* .sleep stand-by */
					Thread.sleep(SelectWaitTime);
				}catch (InterruptedException ie){
					/* Ignore interruption */
				}catch (IOException ie){
					/* print Error */
					ie.printStackTrace();
					// An IOException from either exec method ends the loop, and close runs after
					// it.
					break;// if ioexception is occurs , the thread will quit !
				}
				
				if( !active ){	
					try{
						synchronized(CmdQueue){						
							CmdQueue.wait();						
						}
					}catch ( InterruptedException ie ) {
						// An interrupted wait is printed, and the loop checks connected again.
						ie.printStackTrace();
					}			
				}
				
			}//end while connected	
			close();
		}
		
	}/* EOC - BlockMsgIORunner*/



	
	
	
}/* EOC */
