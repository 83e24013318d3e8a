package com.renvavex.testprogram;
public class CarbonRelationType {
    public static final long RR_用户_用户角色_角色=69328017186241721L;
    public static final long RR_客户_联系人_联系人=9105L;
    public static final long RR_角色_上级角色_角色=69328017186241729L;
    public static final long RR_角色_角色权限_角色=69328017186241727L;
    public static final long RR_角色_角色授权_角色=261138544935608322L;
    public static final long RR_部门_员工_员工=9305L;
    public static final long RR_联系人_客户_客户=9106L;
    public static final long RR_员工_部门_部门=9306L;
    public static final long RR_区域_下级区域_区域=9307L;
    public static final long RR_区域_上级区域_区域=9308L;
}