package com.zaldaren.io;

import java.nio.ByteBuffer;

public interface CmdDecodable 
{
	
	/**
	 * 解析缓冲中可以读取到的所有命令
	 * @param bb 当前的缓冲
	 * @param c_ip 客户端IP地址
	 * @return 命令列表
	 */
	public abstract String[] parseMessage(ByteBuffer bb, String c_ip);
	
	/**
	 * 设置命令头标记
	 * @param commandHead 命令头
	 */
	public abstract void setCmdHead(String commandHead);	
	
	/**
	 * 设置命令尾标记
	 * @param commandEnd 命令尾
	 */
	public abstract void setCmdEnd(String commandEnd);
	
	
	/**
	 * 取得命令头标记
	 */
	public abstract String getCmdHead();
	
	/**
	 * 取得命令尾标记
	 */
	public abstract String getCmdEnd();		
}
