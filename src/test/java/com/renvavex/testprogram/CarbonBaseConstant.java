package com.renvavex.testprogram;
public class CarbonBaseConstant {
    public static final String COLUMN_ABP0001 = "abp0001";
    public static final String 用户_yh= "abcbe002";
    public static final String 角色_js= "abcbe003";
    public static final String 客户_kh= "tstbe101";
    public static final String 联系人_lxr= "tstbe201";
    public static final String 产品_cp= "tstbe401";
    public static final String 部门_bm= "tstbe301";
    public static final String 项目_xm= "tstbe302";
    public static final String 员工_yg= "tstbe303";
    public static final String 部门统计_bmtj= "tstbe304";
    public static final String 区域_qy= "tstbe305";
}