/*
 * Serializable result holder that carries only a row count.
 */
package com.zaldaren.QueryInfo.QyResult;

import java.io.Serializable;

public class QueryResultStruct 
    implements Serializable
{	
  public int ResultSize = 0;	
}
