/*
 * A lock that can be acquired, tried for a limited time and released.
 */
package com.zaldaren.concurrent;

public interface Sync
{
     public void acquire() throws InterruptedException;

     public boolean attempt(long msecs) throws InterruptedException;

     public void release();
}
