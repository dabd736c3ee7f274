/*
 * Single-owner lock built on this object's monitor: owner names the holding thread, acquire and
 * attempt wait until it is null and then claim it, and release clears it and wakes one waiter.
 * Ownership isn't counted, so a thread that acquires twice is freed by a single release. owner is
 * volatile so peekInUse can read it without entering the monitor.
 */
package com.zaldaren.concurrent;

/**
 * Mutex建構為只讓一個Thread取得隔離性
 * <p> 當acquire()被呼叫時，若Mutex沒有Threa使用則該Thread會取得控制權<p>
 * <p> 若此時有其它Thread要求取得控制權則會被轉到Wait state，並且會一直等到occupy它的
 * Thread釋放出來才能取得控制權(occupy) </p>
 * 
 */
public class Mutex implements Sync
{
     private volatile Thread owner = null;

     /**
      * 取得所有權，若此時被其它Thread占有的話會一直wait直到釋放後，
      * owner才會變成願呼叫acquire()的Thread
      * @throws InterruptedException
      */
     public void acquire() throws InterruptedException 
     {
          // A pending interrupt fails the call before any blocking, and Thread.interrupted() also
          // clears the flag.
          if (Thread.interrupted()) throw new InterruptedException();
          synchronized (this) 
          {
               // owner is checked again after every wakeup because another thread may have claimed
               // it before this one regained the monitor, or the wakeup may be spurious.
               for (;;) 
               {
                    if (owner == null) 
                    {
                         owner = Thread.currentThread();
                         return;
                    } 
                    else if (owner == Thread.currentThread()) 
                    {
                         return;
                    }
                    else 
                    {
                         wait();
                    }
               }
          }
     }

     /**
      * 釋放所有權，所等待acquire()的Thread會繼續使用
      */
     public synchronized void release() 
     {
          owner = null;
          // notify wakes just one waiter, which then claims ownership inside its own loop.
          notify();
     }

     /**
      * 試著取得所有權，若此時owner被占有，則wait直到waittime時間到後會回傳False結束
      * <p> 若在timeout之前owner被釋放出來則會回傳True </p>
      * @param waittime timeout時間
      * @return True:取得owner所有權 False:已經超過timeout
      * @throws InterruptedException
      */
     public boolean attempt(long waittime) 
                                 throws InterruptedException 
     {
          if (Thread.interrupted()) throw new InterruptedException();
          // The start time is taken before entering the monitor, so time spent blocked on
          // synchronized counts against waittime.
          long entertime = System.currentTimeMillis();
          synchronized (this) 
          {
               if (owner == null) 
               {
                    owner = Thread.currentThread();
                    return true;
               } 
               else if (owner == Thread.currentThread()) 
               {
                    return true;
               } 
               else if (waittime <= 0) 
               {
                    return false;
               } 
               else 
               {
                    long remaintime = waittime;
                    try 
                    {
                         for (;;) 
                         {
                              wait(remaintime);
                              if (owner == null) 
                              {
                                   owner = Thread.currentThread();
                                   return true;
                              } 
                              // The remaining time is recomputed from entertime: with waittime 500
                              // and a wakeup 200 ms in while owner is still held, remaintime
                              // becomes 300. The check below keeps it above zero when passed to
                              // wait, since wait(0) would wait with no limit.
                              remaintime = waittime - 
                                   (System.currentTimeMillis() - entertime);
                              if (remaintime <= 0) return false;
                         }
                    } 
                    catch (InterruptedException ex) 
                    {
                         // Passes on a notification this thread may have absorbed, so another
                         // waiter isn't left sleeping, then rethrows.
                         notify();
                         throw ex;
                    }
               }
          }
     }

     public boolean peekInUse() 
     {
          // A snapshot only; ownership can change right after it returns.
          return !(owner == null);
     }

     /**
      * Demo: three threads loop forever, each holding the mutex for 10 s at a time, so the program
      * never exits.
      */
     public static void main(String[] s)
     {
          final Mutex m1 = new Mutex();
          Runnable runnable = new Runnable()
          {
               public void run()
               {
                    try
                    {
                         for(;;)
                         {
                              m1.acquire();
                              System.out.println(Thread.currentThread()
                                   .getName() +" 已取得Mutex");
                              Thread.sleep(10000);
                              m1.release();
                         }                              
                    }
                    catch(Exception ex) { ex.printStackTrace(); }
               }
          };
          
          Thread t1 = new Thread(runnable,"Thread_1");
          Thread t2 = new Thread(runnable,"Thread_2");
          Thread t3 = new Thread(runnable,"Thread_3");

          t1.start();
          t2.start();
          t3.start();
     }
}
/* End : Mutex.java */
