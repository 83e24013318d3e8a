package com.renvavex.testprogram;
public class CarbonEnumKeyValue {
    public static final long 等级_A_A=910401L;
    public static final long 等级_B_B=910402L;
    public static final long 类别_甲_j=940101L;
    public static final long 类别_乙_y=940102L;
    public static final long 类别_丙_b=940103L;
}