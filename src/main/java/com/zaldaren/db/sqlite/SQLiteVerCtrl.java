package com.zaldaren.db.sqlite;

/**
 * 資料庫版本控制介面類別，要使用資料庫版本控制請繼承或實作此類別或介面
 * 為了確保資料庫理論之正確性，在設計表格時無法像MySql一樣需要<br/>
 * 時就可以透過ALTER TABLE action或ADD COLUMN action來修改欄位規格，<br/>
 * 因此若只是透過以上兩個動作，在版本更新時怕會不夠有彈性，所以在設<br/>
 * 計一些功能類別時會透過一個地端維護版號來判斷是否需要進行SQL脚本更新<br/>
 * 而此類別主要提供SQL更新脚本重疊之介面<p>
 * <p> 此版本控制類別假設在版本更新時與DataBase連線狀態不會被干擾並<br/>
 * 且欄位狀態不會因為有外部應用程式修改編輯而使得版號不一致 </p>
 * 
 */
public interface SQLiteVerCtrl 
{
	/**
	 * 同步資料庫版本, 建議將此函式與目的資料庫之初始化
	 * 使用在同一個Thread中, 以確保該資料庫是否已經更<br/>
	 * 新到最新版本.
	 * 執行SQLiteUnit版本號碼更新SQL，透過開放介面實作之SQL脚本，<br/>
	 * 若版本號碼有NUllPointerException，則直接返回 true (成功)<p>
	 * <p> <b> 此函式執行時與Database連線可能不會被干擾，同時外部<br/>
	 * 欄位狀態亦有可能因為其它應用程式而使得版號不一致 </b> </p>
	 * @return True if success
	 */
	public boolean syncVersion();
	
	/**
	 * 取得更新版本號，此值為目前程式版本，而不是該版本的SQLiteXXX<br/>
	 * 所紀錄的版本號碼，透過此值會與更新SQL脚本設定開始的版號作比較<br/>
	 * 後，決定哪一個SQL必須進行包裹更新(重複執行)<p>
	 * <p> <b>一定要與更新SQLite脚本中的第一行版本號一致</b> </p>
	 * <p> <b>此值在原始設計上無法主動取得，因此必須透過常數表式法</b> <p>
	 * <p> 例如: <i>SQLiteUnit(Class) Version = 2 ，其更新SQL脚本如下 </i>
	 * <pre>
	 * <b>Ver2:</b>
	 * execCmd(int current_ver,String funcName,SQLiteObjABC sql) 
	 * { 
	 *     // 若表示此SQL已經執行過更新了，則回傳2 
	 *     if( current_ver > 2 ) return 2; 
	 *     // 若表示此SQL已經執行過更新了，則直接執行更新SQL ...
	 *     ... 
	 *     
	 *     // 本SQLiteUnit的最終版本為2
	 *     return 2; 
	 * }
	 * </pre>
	 * </p>
	 * @return 本SQLiteUnint的版本號
	 */
	public int getCurrentVersion();
	
	/**
	 * 取得SQLiteObjABC各版本所需更新之SQL
	 * 此函式將呼叫自 syncVersion()
	 * 最終轉到內部之 execCmd()
	 * 由需要進行版本版控之類別進行實作
	 * @param version 對應到取得版本號下一個版本所需更新之SQL
	 * @see SQLiteVerCtrl#getCurrentVersion()
	 * @return String 需要更新之SQL
	 */
	public String getSQLVersion(int version);
}
/* End : SQLiteVerCtrl.java */
