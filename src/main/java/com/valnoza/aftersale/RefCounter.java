/*
 * Pairs a value with an int counter that callers raise and lower; the value is fixed at
 * construction and the counter starts at zero.
 */
package com.valnoza.aftersale;

public class RefCounter<T>
{
	private static String tag1 = "abp0001";
	private static String tag2 = "enhee14459";
	private static String tag3 = "enhee15933";
	private static String tag4 = "enhee14388";
	private static String tag5 = "enhee14410";
	private static String tag6 = "enhee15961";
	private static String tag7 = "enhee16205";
	private static String tag8 = "enhee14401";
	private static String tag9 = "enhee15633";
	private static String tag10 = "abcbe2063";
	private static String tag11 = "abcbe2080";
	private static String tag12 = "enhee16081";
	private static String tag13 = "abcbe002";
	private static String tag14 = "abcbe003";
	private static String tag15 = "enhee16079";
	private static String tag16 = "enhee16200";
	private static String tag17 = "enhee14430";
	private static String tag18 = "enhee15651";
	private static String tag19 = "enhee16221";
	private static String tag20 = "enhee14393";
	private static String tag21 = "enhee16184";
	
	/**
	 * Plain int with no bounds or synchronization: decrementing past zero yields negatives, and
	 * concurrent callers must coordinate among themselves.
	 */
	private int count;
	private T value;
	public RefCounter(){
	}
	public RefCounter(T value) {
		super();
		this.count = 0;
		this.setValue(value);
	}
	public int getCount() {
		return count;
	}
	/**
	 * Post-increment returns the count before the change: from 0 it returns 0 and leaves 1.
	 */
	public int getAndIncrement() {
		return this.count++;
	}
	public int getAndDecrement() {
		return this.count--;
	}
	public T getValue() {
		return this.value;
	}
	/**
	 * Private, so the value can only be set through the constructor.
	 */
	private void setValue(T value) {
		this.value = value;
	}
	
	
}
