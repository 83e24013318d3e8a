package com.renvavex.testprogram.item;
public class TSTBE401Item {
    public static final String 产品_品名= "tstb402";
    public static final String 产品_类别= "tstb403";
    public static final String 产品_产地= "tstb404";
}