/*
 * Reports heap bytes in use after forcing garbage collection repeatedly; KB through TB are byte
 * counts in powers of 1024.
 */
package com.zaldaren.util.Tool;

public class MemoryTool {
	public final static long KB = 1024;
	public final static long MB = KB * KB;
	public final static long GB = MB * KB;
	public final static long TB = GB * KB;
	private static final Runtime runtime = Runtime.getRuntime();

	public static long getMemoryUsage(){
		runGC();
		return runtime.totalMemory() - runtime.freeMemory();		
	}
	
	
	public static void runGC(){
		for (int r = 0; r <4; ++r){
			collectGarbage();
		}
	}

	private static void collectGarbage(){
		// usedMem2 starts at Long.MAX_VALUE so the loop runs at least once; it repeats while used
		// memory keeps shrinking, for at most 500 rounds.
		long usedMem1 = usedMemory(), usedMem2 = Long.MAX_VALUE;
		int i = 0;
		for (; ((usedMem1 < usedMem2) && (i < 500)); ++i){
			runtime.runFinalization();
			runtime.gc();
			Thread.yield();
			usedMem2 = usedMem1;
			usedMem1 = usedMemory();
		}
	}
	
	private static long usedMemory(){
		return runtime.totalMemory() - runtime.freeMemory();
	}
}
