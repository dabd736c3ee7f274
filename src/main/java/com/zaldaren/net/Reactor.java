package com.zaldaren.net;

import java.nio.channels.Selector;

/** Reactor 介面 */
public interface Reactor {
	/** Default Setting,自行對Reactor Pattern進行初始化 */
	public void initialize();
	/** 返回內部的Selector物件 */
	public Selector getSelector();
	/** 中止執行reactor的服務 */
	public void stop();
	/** 取得目前設定的服務最大連線數 */
	public int getMaxSize();
	/** 取得目前設定的WaitTimer */
	public int getSelectWaitTime();
	/** 取得目前設定的要綁定的IP*/
	public String getBindingIP();
	/** 取得目前設定的服務Listen Port */
	public int getListenPort();

}
