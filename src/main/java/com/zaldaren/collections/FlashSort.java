/*
 * In-place flashsort for int arrays, plus a variant for FlashSortNode arrays keyed on key. Values
 * are classified into about 0.4·n buckets by linear scaling from the minimum, and bucket counts
 * become end positions. A cycle-following permutation then drops each value into its bucket, and a
 * closing insertion pass orders values inside buckets. Arrays shorter than 12 go to insertion
 * sort.
 */
package com.zaldaren.collections;

public class FlashSort {
	public static void sort(int[] arr){
	  int min,max,groupcnt,scaling_cnstnt,max_idx;
	  // Reading arr[0] before any length check means an empty array throws.
	  min = max = arr[0];
	  max_idx = 0;
	  int arrlen = arr.length;
	  if(arrlen<12){ insertsort(arr); return; }
	  groupcnt = (int)(0.4*arrlen);
	  int[] groups = new int[groupcnt];

	  for(int j,i=arrlen-1;i>0;--i){
	    if((j=arr[i])<min)min = j;
	    if(j>max){max_idx = i;max = arr[max_idx];}
	  }
	  if(min==max)return;
	  // For n = 20 there are 8 buckets. With min 3 and max 73, (73-3)/7 = 10, plus one gives 11,
	  // so 73 lands in bucket 6 and 3 in bucket 0. The long cast keeps max - min from overflowing.
	  scaling_cnstnt=(int)((( long)max - min)/(long)(groupcnt-1));
	  scaling_cnstnt++;
	  int scaled_min = min/scaling_cnstnt;
	  
	  for(int i=arrlen-1;i>=0;i--)groups[arr[i]/scaling_cnstnt-scaled_min]++;
	  // After this decrement and the prefix sums, groups[k] is the last index of bucket k: counts
	  // 3 and 2 become 2 and 4.
	  groups[0]--;
	  for(int i=1;i<groups.length;i++)groups[i]+=groups[i-1];
	  // The maximum is swapped to slot 0, so the first cycle starts with a value bound for the top
	  // bucket, which matches groupidx = groupcnt - 1.
	  int old_value = arr[max_idx];
	  arr[max_idx] = arr[0];
	  arr[0] = old_value;
	  
	  int number_of_moves_left = arrlen - 1;
	  int cmpval = 0;
	  int groupidx = groupcnt - 1;
	  int current_val = 0;
	  while(number_of_moves_left > 0){
		// Skips slots already behind their bucket's end pointer; values there are already placed.
		while(groups[groupidx] < cmpval){
		  ++cmpval;
		  groupidx = (arr[cmpval]/scaling_cnstnt)- scaled_min;
		}
		current_val = arr[cmpval];
		// Follows one cycle. Each carried value is dropped at its bucket's current end, that end
		// moves down one, and the displaced value is carried on until the cycle returns to slot
		// cmpval.
		while(cmpval != groups[groupidx]+1){
		  groupidx = (current_val/scaling_cnstnt)-scaled_min;
		  old_value = arr[groups[groupidx]];
		  arr[groups[groupidx]] = current_val;
		  current_val = old_value;
		  --groups[groupidx];
		  --number_of_moves_left;
		}
	  }
	  for(int i=arrlen-3;i>=0;i--){
		if(arr[i+1]<arr[i]){
		  old_value = arr[i];
		  cmpval = i;
		  do{
			arr[cmpval]=arr[cmpval+1];
		  }while(arr[++cmpval+1]<old_value);
		  arr[cmpval]=old_value;
		}
	  }
	}
    public static void sort(FlashSortNode[] arr){
  	  int min,max,groupcnt,scaling_cnstnt,max_idx;
  	  min = max = arr[0].key;
  	  max_idx = 0;
  	  int arrlen = arr.length;
  	  if(arrlen<12){ insertSortNodes(arr); return; }
  	  groupcnt = (int)(0.4*arrlen);
  	  int[] groups = new int[groupcnt];

  	  for(int j,i=arrlen-1;i>0;--i){
  	    if((j=arr[i].key)<min)min = j;
  	    if(j>max){max_idx = i;max = arr[max_idx].key;}
  	  }
  	  if(min==max)return;
  	  scaling_cnstnt=(int)((( long)max - min)/(long)(groupcnt-1));
  	  scaling_cnstnt++;
  	  int scaled_min = min/scaling_cnstnt;
  	  
  	  for(int i=arrlen-1;i>=0;i--)groups[arr[i].key/scaling_cnstnt-scaled_min]++;
  	  groups[0]--;
  	  for(int i=1;i<groups.length;i++)groups[i]+=groups[i-1];
  	  FlashSortNode old_value = arr[max_idx];
  	  arr[max_idx] = arr[0];
  	  arr[0] = old_value;
  	  
  	  int number_of_moves_left = arrlen - 1;
  	  int cmpval = 0;
  	  int groupidx = groupcnt - 1;
  	  FlashSortNode current_val = null;
  	  while(number_of_moves_left > 0){
  		while(groups[groupidx] < cmpval){
  		  ++cmpval;
  		  groupidx = (arr[cmpval].key/scaling_cnstnt)- scaled_min;
  		}
  		current_val = arr[cmpval];
  		while(cmpval != groups[groupidx]+1){
  		  groupidx = (current_val.key/scaling_cnstnt)-scaled_min;
  		  old_value = arr[groups[groupidx]];
  		  arr[groups[groupidx]] = current_val;
  		  current_val = old_value;
  		  --groups[groupidx];
  		  --number_of_moves_left;
  		}
  	  }
  	  for(int i=arrlen-3;i>=0;i--){
  		if(arr[i+1].key<arr[i].key){
  		  old_value = arr[i];
  		  cmpval = i;
  		  do{
  			arr[cmpval]= arr[cmpval+1];
  		  }while(arr[++cmpval+1].key<old_value.key);
  		  arr[cmpval] = old_value;
  		}
  	  }
  	}
	  /**
	   * Right-to-left insertion sort. For [3,1,2], i = 1 is left alone, then 3 is carried right
	   * past 1 and 2, giving [1,2,3].
	   */
	  public static void insertsort(int[] iarr){
	    int oldval;
	    int lastidx= iarr.length-1;
	    for(int idx,i=lastidx-1;i>=0;i--){
		  if(iarr[i] >iarr[i+1]){
			oldval = iarr[i];
			idx = i;
			do{
			  iarr[idx] = iarr[idx+1];
			}while(++idx < lastidx&&iarr[idx+1]<oldval);
			iarr[idx]=oldval;
		  }
	    }
	  }  
	  private static void insertSortNodes(FlashSortNode[] iarr){
		  	    FlashSortNode oldval;
		  	    int lastidx= iarr.length-1;
		  	    for(int idx,i=lastidx-1;i>=0;i--){
		  		  if(iarr[i].key >iarr[i+1].key){
		  			oldval = iarr[i];
		  			idx = i;
		  			do{
		  			  iarr[idx] = iarr[idx+1];
		  			}while(++idx < lastidx&&iarr[idx+1].key<oldval.key);
		  			iarr[idx]=oldval;
		  		  }
		  	    }
		  	} 
	  }
