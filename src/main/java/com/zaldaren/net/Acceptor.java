package com.zaldaren.net;

/** Acceptor介面，配合Reactor application designer可以專注在應用面上，而非侷限在架構面。
*/
public interface Acceptor {
	/** 執行讀取資料的進入點
	*/
	void executeRead();
	/** 執行寫入資料的進入點
	*/
	void executeWrite();
	/** 關閉Acceptor的設計 
	*/	
	void stopAcceptor();

}
