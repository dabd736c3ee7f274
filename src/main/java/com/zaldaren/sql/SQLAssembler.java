/*
 * Defines a contract for building a SQL string piece by piece, plus keyword and operator constants
 * to paste between the pieces.
 */
package com.zaldaren.sql;

/**
 * <p>Description: used to assemble sql statments</p>
 */

public interface SQLAssembler {

    /** sql clause  */

  public static final String WHERE = " WHERE ";   //非空字符串，接在WHERE后
  /**
   * Every constant carries a space on each side, so pieces can be joined directly: "ID" + EQUALTO
   * + "'123'" gives "ID = '123'" with no extra separators.
   */
  public static final String STAR = " * ";
  public static final String GRATHERTHAN = " > ";
  public static final String SMALLTHAN = " < ";
  public static final String EQUALTO = " = ";
  public static final String NOTEQUALTO = " != ";
  public static final String GRATHER_OR_EQUAL = " >= ";
  public static final String SMALLER_OR_EQUAL = " <= ";
  /**
   * AND and OR join conditions, so WHERE + "A = 1" + AND + "B = 2" reads " WHERE A = 1 AND B = 2".
   */
  public static final String AND = " AND ";
  public static final String OR = " OR ";
  public static final String IN = " IN ";
  public static final String NOTIN = " NOT IN ";
  public static final String LIKE = " LIKE ";
  public static final String BETWEEN = " BETWEEN ";
  public static final String NOTBETWEEN = " NOT BETWEEN ";
  public static final String ISNULL = " IS NULL ";
  public static final String ISNOTNULL = " IS NOT NULL ";
  public static final String ORDERBY = " ORDER BY ";
  public static final String GROUPBY = " GROUP BY ";
  public static final String HAVING = " HAVING ";
  public static final String DISTINCT = " DISTINCT ";
  public static final String COUNT_FIELDS = " COUNT(*) ";

      /** 设置sql语句子句,任意一个第一个例子WHERE ID < '123'
       * 在各个子句间或字段的连接符切换分别用 EQUALTO,AND,OR等等
       * 借助SQLAssembler.EQUALTO等常量以方便扩展和复用
       */
  public void setSQLClause(String clause);

  /** 返回SQL Statment
   */
  public String getSQLStmt();


}
