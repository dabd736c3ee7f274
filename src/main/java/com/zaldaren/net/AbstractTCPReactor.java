/*
 * A TCP server reactor: the constructor binds a non-blocking ServerSocketChannel, registers it for
 * accept, and starts a thread that runs the select loop. Each accepted channel is made
 * non-blocking and handed to attach. Readable and writable keys are dispatched to execRead and
 * execWrite with the key's attachment rather than the key itself, so a subclass that registers
 * channels on getSelector must attach the object its exec methods expect. Each select waits at
 * most the waitTime given to the constructor. stop ends the loop by clearing running and closing
 * the selector, and closes the server channel.
 */
package com.zaldaren.net;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

/** Reactor , 非同步IO多工運作的執行單位 

<pre>
Reactor式程式設計，可直接在Thread中Run。
如果Selector已有產生事件，則可以找到對應的SelectionKey。

只有在isAcceptable的事件中，Selector才會進行server.accept
，而這樣的動作會產生一個代表已連線Client端的SocketChannel之
新物件，可作為非同步IO操作的物件。

針對此動作，必須要在isAcceptable事件中取得新的Socket
Channel（此即代表Client端連線），並為這個新取得的
SocketChannel設定非同步模式，再交給attach處理。
</pre> */
public abstract class AbstractTCPReactor  implements Reactor, Runnable {
	/** Selector */
	private Selector selector = null;
	/** ServerSocketChannel */
	private ServerSocketChannel serverChannel = null;
	/** BindingIP */
	private String bindingIP = null;	
	/** ListenPort */
	private int listenPort	= 0;
	/** maxSize 最大連線數 */
	private int maxSize = 0; 
	/** selectWaitTime 等待輪詢的Timeout (ms) */
	private int selectWaitTime = 0;
	/** running 狀態 */
	private volatile boolean running = false;
	/** reactorThread */
	private Thread reactorThread = null;  
	
	/** 初始化Reactor Pattern的伺服端設定 
	@param listenPort 要開放的服務port
	@param maxClients ServerSocket的最大連線數
	@param waitTime   等待輪詢的Timeout
	*/
	public AbstractTCPReactor(int listenPort , int maxClients , int waitTime){
	// With only a port given, the server binds to the loopback address, so only local clients can
	// reach it.
	this("127.0.0.1" , listenPort , maxClients , waitTime);
	}
	
	/** 初始化Reactor Pattern的伺服端設定 
	@param listenIP 要綁定的IP Address
	@param listenPort 要開放的服務port
	@param maxClients ServerSocket的最大連線數
	@param waitTime   等待輪詢的Timeout
	*/
	public AbstractTCPReactor(String listenIP , int listenPort , int maxClients , int waitTime){

		// Ports of 0 or less are rejected before anything is opened.
		if(listenPort <=0 )
			throw new IllegalArgumentException("The Listen Port can't < 0");
		if(listenIP == null)
			listenIP = "127.0.0.1";
		
		InetSocketAddress scAddr = new InetSocketAddress(listenIP, listenPort);
		this.bindingIP = listenIP;
		this.listenPort = listenPort;
		// The address fields are set before initialize, so the getters report them even if binding
		// fails.
		initialize( scAddr , maxClients , waitTime );	
	}	
	
	/** 初始化Reactor
	@param sockAddr Binding SocketAddress
	@param maxClients 最大連線數
	@param waitTime 等待輪詢的Timeout
	*/	
	public void initialize(InetSocketAddress sockAddr , int maxClients , int waitTime ){

		maxSize = maxClients;
		selectWaitTime = waitTime;
		// 開啟Server 端介面
		try {
			serverChannel = ServerSocketChannel.open();
			// Non-blocking mode is required before the channel can be registered with a Selector.
			serverChannel.configureBlocking(false);
			// 同時只能接maxClients 個客戶端連接
			serverChannel.socket().bind(sockAddr,maxClients);
			// get an instance of Selector
			selector = Selector.open();
			// reigster an ServerSocketChannel either acceptable . 
			serverChannel.register(selector, SelectionKey.OP_ACCEPT);     
			// actived reactor
			running = true;
			// start actived mode
			reactorThread = new Thread(this); 
			// The loop starts running here, inside the constructor, as soon as registration
			// succeeds.
			reactorThread.start(); 
		} catch (IOException ie) {
			// On failure, running stays false, what was opened is closed, and the exception
			// reaches the caller of the constructor unchecked.
			try {
				if (selector != null) selector.close();
				if (serverChannel != null) serverChannel.close();
			} catch (IOException ce) {}
			throw new java.io.UncheckedIOException(ie);
		}		
	}

	/** Reactor的事件迴圈，直到stop()被呼叫為止 */
	public void run(){
		while (running) {
			try {
				// 等待事件發生, at most selectWaitTime ms (0 waits with no limit)
				int eventCount = selector.select(selectWaitTime);
				//判斷事件
				if (eventCount > 0) {
					Set eventSet = selector.selectedKeys();
					// 逐一訪問事件
					Iterator iter = eventSet.iterator();
					// 事件集合中有未檢查資料則繼續迴圈
					while (iter.hasNext()) {
						try {
							SelectionKey sk = (SelectionKey) iter.next();
							// The key is removed because the selector never clears its selected
							// set and would report it again.
							iter.remove(); 
							// 準備接受客戶端連結建立
							if (sk.isAcceptable()) {
								SocketChannel sc = ((ServerSocketChannel) sk.channel()).accept();

								// accept() returns null when no connection is pending
								if(sc == null){
								 LogRec.log(new LogStruct( getClass() , "ERROR" , "the Socket Channel is NULL !!"));
								 continue;
								}

					
								// 設定非同步連接
								sc.configureBlocking(false);
								// 將 新的 SocketChannel 放入該事件類別中等待處理								
								attach(sc);
								// An accept key goes no further. Read and write dispatch applies
								// only to client keys.
								continue;
							}
							if (sk.isReadable()) {
	                 			// The attachment is passed exactly as stored, so it is null if the
	                 			// channel was registered without one.
	                 			execRead(sk.attachment());	
							}
							if (sk.isWritable()) {
	                 			execWrite(sk.attachment());		
							}     
						}catch(CancelledKeyException ce){
						}catch(Exception e){
							// A failure on one key is logged and the loop moves on to the
							// remaining keys.
							LogRec.log(new LogStruct( getClass() , "ERROR" , e));
						}                        		
					}                
				}
			} catch (Exception e) {
				// A loop-level error stops the reactor. This includes the ClosedSelectorException
				// that follows stop closing the selector. stop returns at once if running is
				// already false.
				LogRec.log(new LogStruct( getClass() , "ERROR" , e));
				stop();
				break;
			}
		}// end while    
	}// end run
	
	/**  
	@param sc 新的SocketChannel
	*/	
	protected abstract void attach(SocketChannel sc);
	
	/** Read操作的進入點，編寫使用的Reactor的開發者應當實做出對於Read事件的介面  */
	protected abstract void execRead(Object key); 	
	
	/** Write操作的進入點，編寫使用的Reactor的開發者應當實做出對於Write事件的介面  */
	protected abstract void execWrite(Object key);	
	
	/** 返回內部的Selector物件 */
	public Selector getSelector(){
		return selector;
	}

	/** 中止執行reactor的服務 */
	public void stop(){
		// Returning early when not running makes repeated stop calls harmless.
		if(!running) return;
		running = false;
		// Selector 關閉
		try{
			// Closing the selector wakes a thread blocked in select(), and the interrupt targets
			// the reactor thread as well. Closing the server channel frees the listen port.
			selector.close();
			serverChannel.close();
			reactorThread.interrupt(); //interrupt Reactor
		}catch(IOException ie){
			ie.printStackTrace();
		}


	} 
	/** 取得目前設定的服務最大連線數 */
	public int getMaxSize(){
		return maxSize;
	}	
	/** 取得目前設定的WaitTimer */
	public int getSelectWaitTime(){
		return selectWaitTime;
	}	
	/** 取得目前設定的要綁定的IP*/
	public String getBindingIP(){
		return bindingIP;
	}	
	/** 取得目前設定的服務Listen Port */
	public int getListenPort(){
		return listenPort;
	}	

} /* EOC */
