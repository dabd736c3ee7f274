/*
 * Implements SQLAssembler by appending each clause to one StringBuffer in call order, so clauses
 * must be supplied in the order they appear in the statement.
 */
package com.zaldaren.sql;

public class SQLAssemblerImpl implements SQLAssembler
{
    private StringBuffer sqlBuffer = null;

    public SQLAssemblerImpl(){
        sqlBuffer = new StringBuffer();
    }

    /**
     * 设置sql语句子句,任意一个第一个例子WHERE ID < '123'
     * 在各个子句间或字段的连接符切换分别用 EQUALTO,AND,OR等等
     * 借助SQLAssembler.EQUALTO等常量以方便扩展和复用
     * @param clause String
     */
    public void setSQLClause(String clause){
        // Null clauses are skipped silently and leave the buffer unchanged.
        if(clause==null) return;
        sqlBuffer.append(clause);
    }

    public void clearSQLClause(){
        if(sqlBuffer!=null) {
            int sbflen = sqlBuffer.length();
            // Empties the buffer so the same instance can assemble a new statement.
            sqlBuffer.delete(0,sbflen);
        }
    }

    public String getSQLStmt(){
        return sqlBuffer.toString();
    }

    /** 指定postgreql 的查询上下限子句
     * @param offset long
     * @param limit int
     */
    public void setPgsqlQyBounds(long offset,int limit) {
     // A negative offset or a limit below 1 appends nothing; offset 20 with limit 10 appends "
     // OFFSET 20 LIMIT 10".
     if (offset < 0 || limit < 1) return;
     sqlBuffer.append(" OFFSET ").append(Long.toString(offset));
     sqlBuffer.append(" LIMIT ").append(Integer.toString(limit));
    }
}
