/*
 * Serves ByteBufCache objects from eight ByteBufferPool instances, one for each power-of-two size
 * from 512 bytes to 64K. A request is sent to the pool whose size matches exactly, or else to the
 * smallest pool that is large enough. Every pool starts empty (initcount 0) and only its maximum
 * count is set. The pools are created in the constructor and never replaced, so removeAll and
 * getPoolSize always act on the same eight pools.
 */
package com.zaldaren.io.buffer;

/**
 * 提供Byte Buffer Factory的建置類別<br>
 * 用在需要一次次存取以byte為資料來源的物件場合 <br>
 * ByteBufCache為一個封裝ByteBuffer container的物件在需要大量建置此物件時可視為緩衝物件池進行使用 <br>
 * 全面建置64K Byte buffer的池可以說是一種耗資源的行為，因此可以局部性調整 buffer size和池大小。<br>
 * buffer size 並不限定只能使用預訂的 buffer size，傳入的值如遇非配置的值，會直接以最接近的值進位取得一個  buffer size <br>
 * 目前不允許動態調整配置的 buffer size，所有成員均在Factory 建構子配置後不可再允許更動 <br>
 */

public class ByteBufferFactory {

	/**
	 * Each size is the one before it shifted left by one bit, so the values run 512, 1024, 2048
	 * and so on up to 65536.
	 */
	public static final int SIZE_05K = 512;
	public static final int SIZE_1K = SIZE_05K << 1;
	public static final int SIZE_2K = SIZE_1K << 1;
	public static final int SIZE_4K = SIZE_2K << 1;
	public static final int SIZE_8K = SIZE_4K << 1;
	public static final int SIZE_16K = SIZE_8K << 1;
	public static final int SIZE_32K = SIZE_16K << 1;
	public static final int SIZE_64K = SIZE_32K << 1;
	private ByteBufferPool pool05k;
	private ByteBufferPool pool1k;
	private ByteBufferPool pool2k;
	private ByteBufferPool pool4k;
	private ByteBufferPool pool8k;
	private ByteBufferPool pool16k;
	private ByteBufferPool pool32k;
	private ByteBufferPool pool64k;

	
	/**
	 * Gives all eight pools the same maximum count.
	 */
	public ByteBufferFactory(int maxsize) {
		pool05k = new ByteBufferPool(0, maxsize, SIZE_05K);
		pool1k = new ByteBufferPool(0, maxsize, SIZE_1K);
		pool2k = new ByteBufferPool(0, maxsize, SIZE_2K);
		pool4k = new ByteBufferPool(0, maxsize, SIZE_4K);
		pool8k = new ByteBufferPool(0, maxsize, SIZE_8K);
		pool16k = new ByteBufferPool(0, maxsize, SIZE_16K);
		pool32k = new ByteBufferPool(0, maxsize, SIZE_32K);
		pool64k = new ByteBufferPool(0, maxsize, SIZE_64K);
	}

	/**
	 * Sets the maximum count of each pool on its own, in ascending order of buffer size.
	 */
	public ByteBufferFactory(int size05k, int size1k, int size2k, int size4k, int size8k, int size16k, int size32k, int size64k) {
		pool05k = new ByteBufferPool(0, size05k, SIZE_05K);
		pool1k = new ByteBufferPool(0, size1k, SIZE_1K);
		pool2k = new ByteBufferPool(0, size2k, SIZE_2K);
		pool4k = new ByteBufferPool(0, size4k, SIZE_4K);
		pool8k = new ByteBufferPool(0, size8k, SIZE_8K);
		pool16k = new ByteBufferPool(0, size16k, SIZE_16K);
		pool32k = new ByteBufferPool(0, size32k, SIZE_32K);
		pool64k = new ByteBufferPool(0, size64k, SIZE_64K);
	}

	/**
	 * 取得指定ByteBuffer大小的緩衝物件
	 */	

	public ByteBufCache getBuffer(int bufsize) {
		// An exact size takes the matching pool directly, without going through the range checks
		// below.
		switch (bufsize) {
			case SIZE_05K : return pool05k.getBuffer();
			case SIZE_1K : return pool1k.getBuffer();
			case SIZE_2K : return pool2k.getBuffer();
			case SIZE_4K : return pool4k.getBuffer();
			case SIZE_8K : return pool8k.getBuffer();
			case SIZE_16K : return pool16k.getBuffer();
			case SIZE_32K : return pool32k.getBuffer();
			case SIZE_64K : return pool64k.getBuffer();
		}

		// Other sizes round up to the next pool; e.g. 3000 fails 512, 1024 and 2048 but passes
		// 4096, so it gets a 4K buffer. A zero or negative size gets a 512-byte buffer.
		if (bufsize <= SIZE_05K ) {
			return pool05k.getBuffer();
		} else
		if (bufsize <= SIZE_1K) {
			return pool1k.getBuffer();
		} else
		if (bufsize <= SIZE_2K) {
			return pool2k.getBuffer();
		} else
		if (bufsize <= SIZE_4K) {
			return pool4k.getBuffer();
		} else
		if (bufsize <= SIZE_8K) {
			return pool8k.getBuffer();
		} else
		if (bufsize <= SIZE_16K) {
			return pool16k.getBuffer();
		} else
		if (bufsize <= SIZE_32K) {
			return pool32k.getBuffer();
		} 
		if (bufsize <= SIZE_64K) {
			return pool64k.getBuffer();
		} 

		// Sizes above 64K match no pool, so the caller gets null and has to check for it.
		return null;
	}

	/**
	 * Only the eight exact constants are recognised here; any other value, such as 3000, gives -1
	 * with no rounding up.
	 */
	public int getPoolSize(int arg) {
		switch (arg) {
			case SIZE_05K : return pool05k.getPoolSize();
			case SIZE_1K : return pool1k.getPoolSize();
			case SIZE_2K : return pool2k.getPoolSize();
			case SIZE_4K : return pool4k.getPoolSize();
			case SIZE_8K : return pool8k.getPoolSize();
			case SIZE_16K : return pool16k.getPoolSize();
			case SIZE_32K : return pool32k.getPoolSize();
			case SIZE_64K : return pool64k.getPoolSize();
		}

		return -1;
	}

	public void removeAll() {
		if (pool05k != null) pool05k.removeAll();
		if (pool1k != null) pool1k.removeAll();
		if (pool2k != null) pool2k.removeAll();
		if (pool4k != null) pool4k.removeAll();
		if (pool8k != null) pool8k.removeAll();
		if (pool16k != null) pool16k.removeAll();
		if (pool32k != null) pool32k.removeAll();
		if (pool64k != null) pool64k.removeAll();
	}

	/**
	 * Takes a 1K buffer, prints its capacity and the pool size, and prints the pool size again
	 * after returnToPool.
	 */
	public static void main(String args[]) {
		ByteBufferFactory bfactory = new ByteBufferFactory(10);
		ByteBufCache bfcache = bfactory.getBuffer(1024);
		System.out.println(" 容量 " + bfcache.ByteBuf.capacity());
		System.out.println(" factory size " + bfactory.getPoolSize(1024));	
		bfcache.returnToPool();
		bfcache = null;
		System.out.println(" factory size " + bfactory.getPoolSize(1024));
	}

}
