/*
 * Small static helpers that controllers use to shape page metadata in responses and to turn
 * request arrays into sets.
 */
package com.renvavex.hydrocarbon.controller.entity;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ControllerUtils
{
    /**
     * Writes pageSize and pageNo from pageInfo, plus the caller's virtualEndPageNo, under one
     * "pageInfo" object. pageInfo must not be null.
     */
    public static void putPageInfo(JSONObjectResponse jRes, PageInfo pageInfo, Integer virtualEndPageNo)
    {
        JSONObject jPageInfo = new JSONObject();
        jPageInfo.put("pageSize", pageInfo.getPageSize());
        jPageInfo.put("pageNo", pageInfo.getPageNo());
        jPageInfo.put("virtualEndPageNo", virtualEndPageNo);
        jRes.putObj("pageInfo", jPageInfo);
    }

    /**
     * A null array gives an empty, modifiable set instead of null. Duplicate elements collapse,
     * for example {"a","a","b"} becomes a set of two.
     */
    public static <T> Set<T> toSet(T[] ss)
    {
        if (ss != null)
        {
            return new HashSet<T>(Arrays.asList(ss));
        }
        return new HashSet<T>();
    }
}
