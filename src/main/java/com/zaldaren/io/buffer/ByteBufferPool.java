/*
 * Keeps cached byte buffers of one fixed size in an ObjectPool and creates new ones when the pool
 * has none to give.
 */
package com.zaldaren.io.buffer;

import com.zaldaren.collections.ObjectPool;

/**
 *
 *  ByteBufferFactory的基礎元件，用以管理指定Buffer size的池。  <br>
 *  這個類別僅建構在Byte Buffer Factory中來實體化物件池 <br>
 */

public class ByteBufferPool extends ObjectPool<ByteBufCache> {

	/**
	 * The default of 1024 holds only when the one-argument constructor is used.
	 */
	private int bufferSize = 1024;

	public ByteBufferPool(int maxcount) { super(maxcount); }

	public ByteBufferPool(int initcount, int maxcount, int bufsize) { 
		super(maxcount); 
		// A size of zero is accepted; only negative sizes are rejected.
		if (bufsize < 0) throw new IllegalArgumentException("The argument have to be NonNULL");
		bufferSize = bufsize;
		for (int i=0; i<initcount; i++) {
			super.add(new ByteBufCache(this, bufsize));
		}
	}
	
	// 取得byte buffer，池中無可用物件時建立新的

	public ByteBufCache getBuffer() {
		// A reused buffer is cleared before it is handed out, and a new one is bound to this pool
		// so it can be returned here.
		ByteBufCache cobj = super.get();
		if (null != cobj) {
			cobj.clear();
			return cobj;
		}
		return new ByteBufCache(this, bufferSize);
	}

}
