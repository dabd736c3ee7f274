/*
 * Wraps one pooled ByteBuffer so it can be reused; expandBuf copies a cached buffer's data into a
 * larger target and then hands the cache back through returnToPool.
 */
package com.zaldaren.io.buffer;

import com.zaldaren.collections.CachedObject;
import com.zaldaren.collections.Pool;

import java.nio.ByteBuffer;

/**
 * 儲存ByteBuffer物件的可回收快取物件 <br>
 * 提供buffer block copy功能  <br>
 */

public class ByteBufCache extends CachedObject {
	public ByteBuffer ByteBuf = null;

    /**
     * 建構子
     * @param pool 對應的ObjectPool物件
     * @param bufsize 指定ByteBuffer的大小
     */	

	public ByteBufCache(Pool pool, int bufsize) {
		super(pool);
		ByteBuf = ByteBuffer.allocate(bufsize);
	}

	/**
	 * 將來源的ByteBuffer物件copy到指定的ByteBuffer內。<br>
	 * 這個動作會自動將來源緩衝歸還到物件池內，並且在進行比對後，<br>
	 * 只會copy到實際有資料的部分。所以需注意不會有資料遺漏的問題。 <br>
	 *
	 * @param dst 目標ByteBuffer
	 * @param src 來源ByteBufCache
	 * @return int 實際copy到目標的內容大小 ,-1代表copy失敗
	 */	
	public static int expandBuf(ByteBuffer dst, ByteBufCache src) {
		// A null argument gives 0, and a target with smaller capacity than the source gives -1,
		// with nothing copied.
		if (src== null || dst==null) return 0;
		ByteBuffer sbuf = src.ByteBuf;
		if (dst.capacity() < sbuf.capacity() ) {
			return -1;
		}
		// A position of 0 is taken as already flipped, so all bytes up to the current limit are
		// copied; otherwise flip first, e.g. 100 bytes written gives position 0 and limit 100.
		if (sbuf.position() != 0)
			sbuf.flip();
		// put throws BufferOverflowException if dst has less room remaining than sbuf holds; src
		// is then not returned.
		dst.put(sbuf);
		// After put the position equals the limit, so the limit is the byte count copied.
		int copysize = sbuf.limit();
		src.returnToPool();
		return copysize;
	}

    /**
     *  清除ByteBuffer的內容
     */	

	public void clear() {
		if (ByteBuf != null) ByteBuf.clear();
	}

}
