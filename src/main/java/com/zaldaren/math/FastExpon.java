/*
 * Raises base to the power n by recursively squaring the result for n/2, with one extra factor of
 * base when n is odd.
 */
package com.zaldaren.math;

/**  <pre>
 計算A to N次方
 
  將E次方的運算降低為2log_e , 複雜度由O(e)至O(2log_e)
<b>計算公式</b>:
1. A^2N   = A^N * A^N ;
2. A^2N+1 = A^N * A^N * A ;

</pre>*/	
public class FastExpon {

	/** 計算 base 的 n次方
	@param base 底數
	@param n    次方
	@return     次方結果
	*/
	public static long getExpon(int base , int n){	
		long tmp;
		if(n==0) return 1;	
		if(n%2 > 0){
			tmp = getExpon(base , (n/2));
			// For base 3 and n 5, tmp is getExpon(3,2) = 9, giving 3*9*9 = 243.
			return (base*tmp*tmp);			
		}else{
			tmp = getExpon(base , (n/2));
			return (tmp*tmp);
		}			
	}	
	
} /* EOC */
