/*
 * Tests primality by trial division, and builds on that test to find the nearest prime at or below
 * a number, the nearest at or above it, the primes up to a bound, and which of those divide a
 * number. Listing goes through an instance LongBuffer that is refilled largest prime first, then
 * flipped and copied into an array. The static factor method creates its own instance so that it
 * has such a buffer.
 */
package com.zaldaren.math;

import java.nio.LongBuffer;

/** 判斷是否為質數的Utility Class */
public class PrimeUtil{

	/**
	 * listAllPrime replaces this on every call with a buffer sized to the bound. collectPrimes
	 * fills it and drains it, so it holds data only during one listing.
	 */
	private LongBuffer primeBuffer = LongBuffer.allocate(1);	
	
	public void PrmeUtil(){
	
	}
		
	/** 測試某個質數是否為質數的公用方法  
	@param mod  此數是否為質數
	@return	是否為質數
	*/	
	public static  boolean isPrime(long mod){
		// Trial division runs from mod-1 down to 2, which takes up to mod-2 divisions. For 9 it
		// tries 8, 7, 6, 5, 4 and 3, and stops at 3. 2 has no divisor to try, so it is prime.
		if(mod < 2) return false;
		/* 由mod-1往下逐一測試是否可整除 */
		for(long i=mod-1;i>1;i--)
			if(mod % i == 0) return false;
		return true;
	}
	
	/** 測試某個質數是否為質數的遞廻方法
	@param mod  此數是否為質數
	@param test 上一個可能是mod的因數。會由mod-1不停遞廻至2
	@return 模數mode是否為質數
	*/	
	private static  boolean isPrimeRec(long mod, long test){
		
		// A recursive form of the same test that uses one stack frame per candidate divisor, so
		// large mod values recurse deeply.
		if(mod <=1){
			return false;
		}
		/*如果是到兩以下,則是質數,開始釋放堆疊*/
		if(test < 2) return true;
		/*可被整除,即非質數*/
		if(mod % test == 0) return false;
		else return isPrimeRec(mod, test-1);
	}
	
	/** 公用方法供給找尋比num小的最大質數	
	@param num  比num小的質數
	@return	   num小的最大質數
	*/		
	public static long getMaxPrimeLessThan(long num){
		// Steps down one at a time and returns num itself when it is prime. For 100 it checks 100,
		// 99 and 98, then returns 97.
		if(num<2) return -1;
		/*是質數則直接返回*/
		else if(isPrime(num)) return num;
		/*遞廻減一開始判斷是否此值為質數*/
		else return getMaxPrimeLessThan(num-1);
	}
	/** 公用方法供給找尋比num大的最小質數	
	@param num  比num大的質數
	@return	  num大的最小質數
	*/	
	public static  long getMinPrimeGreaterThan(long num){
		// Steps up one at a time through recursive calls. For 100 it checks 100, then returns 101.
		if(num<2) return -1;
		/*是質數則直接返回*/
		else if(isPrime(num)) return num;
		/*遞廻加一開始判斷是否此值為質數*/
		else return getMinPrimeGreaterThan(num+1);
	}	

	/** 列舉出所有不大於num的質數	
	@param num  上限值
	@return	  一長整數向量數行，陣列中已排序由大至小的排序來列舉出所有不大於num的質數
	*/	
	public  long[] listAllPrime(long num){
		/* ignore all Prime */
		if(num < 2 )return null;
		/* CleanUp		*/
		primeBuffer.clear();
		/* Always Allocate Integer.MAX_VALUE if num is not less than Integer.MAX_VALUE */
		if( num < Integer.MAX_VALUE ) primeBuffer = LongBuffer.allocate( (int)num);
		else primeBuffer = LongBuffer.allocate( Integer.MAX_VALUE );
		/* collect all prime which not greater than num */
		return collectPrimes(num);
	}
	/** 列舉出所有不大於num的質數	
	@param num  上限值
	@return	  一長整數向量數行，陣列中已排序由大至小的排序來列舉出所有不大於num的質數
	*/	
	private  long[] collectPrimes(long num){ 	
		if(num < 2 ) return null;
	
		// Primes are put from num downward, so the array comes out in descending order. flip sets
		// the limit to the count put, so only the filled slots are copied.
		for(long i=num;i>=2;i--)
			if(isPrime(i))
				primeBuffer.put(i);

		primeBuffer.flip();		
		/* flip for ReturnArr */		
		long[] ReturnArr = new long[primeBuffer.limit()];
		primeBuffer.get(ReturnArr);

		return ReturnArr;		
	}	
	
	/** 找出某個數的所有因數，所有小於測試數的質數	
	@param num  被切割成質因數的元素
	@return	  一長整數向量數行，陣列中已排序由大至小的排序來列舉出所有比被切割成質因數的元素的質因數
	*/	
	public static long[] parsePrimeElement( long num ){
		/* create Instance */
		PrimeUtil pu = new PrimeUtil();
		/* get Prime */
		long[] primeArr = pu.listAllPrime( num );
		/* error handle	*/
		if( primeArr == null ) return null;
		
		int primeLen = primeArr.length;
		
		LongBuffer tmpLngBuffer = LongBuffer.allocate(primeLen);
		/* parse */
		for(int i=0 ; i < primeLen; i++){
			/* must mod zero , else skip */
			if( ( num % primeArr[i] ) != 0	 ) continue;					
			// Each listed prime that divides num is kept once, whatever its power. For 45 (3*3*5)
			// the result is {5, 3}.
			tmpLngBuffer.put(primeArr[i]);				
		}
		tmpLngBuffer.flip();		
		/* return arr */
		long[] returnArr = new long[tmpLngBuffer.limit()];
		tmpLngBuffer.get(returnArr);		
		
		return returnArr;	
	}
	
	public static void main(String[] s){
		
		new PrimeUtil();		
		
		long maxprime = getMaxPrimeLessThan(100);
		long minprime = getMinPrimeGreaterThan(100);
		
		System.out.println("小於100的最大質數 "+maxprime);
		System.out.println("大於100的最小質數 "+minprime);
		
	}	
	
} /* EOC */
