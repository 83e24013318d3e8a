/*
 * Callbacks a processor receives: a stop query and hooks before and after processing.
 */
package com.renvavex.hydrocarbon.bond.excel;

public interface ProcessListener {
	
	boolean shouldStop();
	
	/**
	 * 处理开始前执行
	 */
	void onStart();
	
	/**
	 * 处理结束之后执行
	 */
	void onFinish();

}
