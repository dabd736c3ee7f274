/*
 * Bidirectional one-to-one map: keyMap holds key to value and valMap holds value to key, and every
 * write keeps both in step so each key and each value sits in exactly one pair. put evicts
 * whichever old pairs collide on either side, and the remove methods delete the partner entry from
 * the other map. Each side is backed by a HashMap or a TreeMap chosen at construction. Nothing is
 * synchronized, so concurrent callers must lock around it themselves.
 */
package com.zaldaren.collections;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * <p> 雙向對應Map
 * <p> 在這個TwinsMap裡面Key與Value每一個值都是唯一的，而Key與Value值可以互換 </p>
 * 
 */
public class TwinsMap 
{
    public static final int HASH = 0;
    public static final int TREE = 1;
    private AbstractMap keyMap;  // Key to Value
    private AbstractMap valMap;  // Value to Key

    /**
     * 雙向對應Map的建構元
     * @param keyDS Key的資料結構
     * @param valDS Value的資料結構
     */
    public TwinsMap(int keyDS,int valDS)
    {
        // Any value other than HASH, not just TREE, selects a TreeMap, whose entries must then be
        // mutually comparable.
        if (keyDS == HASH)
            keyMap = new HashMap();
        else
            keyMap = new TreeMap();

        if (valDS == HASH)
            valMap = new HashMap();
        else
            valMap = new TreeMap();
            
    }

    /**
     * 將Key & Value做雙向對應
     * @param key The Key
     * @param value The Value which is Map to Key
     */
    public void put(Object key,Object value)
    {
        if (key == null || value == null) return;
        // Re-putting an existing pair keeps it: for 1↔A, valMap.put(A,1) returns 1 and removes key
        // 1, then keyMap.put(1,A) re-adds it with no old value, leaving 1↔A. If both sides
        // collide, e.g. A→X and Y→B exist before put(A,B), the two blocks below evict Y from
        // keyMap and X from valMap.
        Object ReplicateKey=null; 
        Object ReplicateVal=null; 
            
        //valMap裡面是否已經有存在相同的Value
        if ((ReplicateKey = valMap.put(value,key)) != null)
        {   
            //若已經有相同的Value記錄(例如已經有A->B然後要加C->B)必須把原來的對應清掉
            //否則keyMap將會殘留下A:B的資料
            keyMap.remove(ReplicateKey); 
        }   
         //keyMap裡面是否已經有存在相同的Key
        if ((ReplicateVal = keyMap.put(key,value)) != null)
        {  
            //若已經有相同的Key記錄(例如已經有A->C然後要加A->B)必須把原來的對應清掉
            //否則valMap將會殘留下C:A的資料
            valMap.remove(ReplicateVal);
        }
    }

    /**
     * 使用Value 取得相對應的Key值
     * @param value The value
     */
    public Object getKey(Object value)
    {
        if (value == null) return null;

        return valMap.get(value);
    }

    /**
     * 使用Key 取得相對應的Value 值
     * @param key The key
     */
    public Object getValue(Object key)
    {
        if (key == null) return null;

        return keyMap.get(key);
    }


    /**
     * 刪除Key值
     * @param key 這個Key值與它對應的Value值都會被刪除
     * @return 被刪除的Value值
     */
    public Object removeKey(Object key)
    {
        // There is no null check here: a TreeMap-backed keyMap throws NullPointerException on a
        // null key, while a HashMap-backed one just returns null.
        Object oldval = keyMap.remove(key);
       
        //將valMap裡面對應的值清掉
        if (oldval != null)
            valMap.remove(oldval);

        //回傳舊值
        return oldval;
    }

    /**
     * 刪除Value值
     * @param val 這個Value值與它對應的Key值都會被刪除
     * @return 被刪除的Key值
     */
    public Object removeVal(Object val)
    {
        Object oldkey = valMap.remove(val);

        //將keyMap裡面對應的值清掉
        if (oldkey != null)
            keyMap.remove(oldkey);
        
        //回傳舊值
        return oldkey;
    }

    /**
     * 取得所有Key的物件
     */
    public  Object[] keys()
    {
        return keyMap.keySet().toArray();
    }

    /**
     * 取得所有Value的物件
     */
    public  Object[] values()
    {
        // Values are read from keyMap; the one-to-one invariant makes them the same set as
        // valMap's keys.
        return keyMap.values().toArray();
    }

    /**
     * 將TwinsMap清空
     */
    public void clear()
    {
        keyMap.clear();
        valMap.clear();
    }

    public static void main(String[] s)
    {
        // Expected final pairs are 2→D, 3→E, 4→A and 5→B: put(4,A) evicts 1, put(5,B) evicts 2's
        // old pair, and put(3,E) drops C from valMap.
        TwinsMap tmap = new TwinsMap(TwinsMap.HASH,TwinsMap.HASH);

        tmap.put("1","A");
        tmap.put("2","B");     
        tmap.put("3","C");
        tmap.put("4","A");
        tmap.put("5","B");
        tmap.put("2","D");
        tmap.put("3","E");
        
        Object[] obj = tmap.values();
        for (int i=0;i<obj.length;i++)
        {
            System.out.println(obj[i]);
        }
        
        System.out.println("-----------------------------");
      Object[] key = tmap.keys();
      for (int i=0;i<key.length;i++)
      {
          System.out.println(key[i]);
      }
      
      System.out.println("ValMap-----------------------");
      Object[] valkey = tmap.valMap.keySet().toArray();
      for (int i=0;i<valkey.length;i++)
      {
          System.out.println(valkey[i]);
      }
      
      System.out.println("-----------------------------");
      Object[] valval = tmap.valMap.values().toArray();
      for (int i=0;i<valval.length;i++)
      {
          System.out.println(valval[i]);
      }

    }
}
