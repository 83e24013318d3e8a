/*
 * Holds twenty-five form identifiers as private static long fields of a final class, split by
 * blank lines into groups by size.
 */
package com.renvavex.hydrocarbon.workflow.application;

public final class FormIds {
    /***
     * 单据编码
     */
    private static long formId1 = 301;
    /**
     * formId1 to formId4 are three-digit values, and formId5 to formId8 run consecutively from
     * 2202 to 2205.
     */
    private static long formId2 = 304;
    private static long formId3 = 308;
    private static long formId4 = 309;

    private static long formId5 = 2202;
    private static long formId6 = 2203;
    private static long formId7 = 2204;
    private static long formId8 = 2205;

    /**
     * From formId9 on, the values are long literals with an L suffix, because an int literal
     * cannot hold numbers this large.
     */
    private static long formId9 = 327749942201065472L;
    private static long formId10 = 327749963675901952L;
    private static long formId11 = 327749985150738432L;
    private static long formId12 = 327750646575702016L;
    private static long formId13 = 327750788309622784L;
    private static long formId14 = 327750811931942912L;
    private static long formId15 = 327751007352954880L;
    private static long formId16 = 327751033122758656L;
    private static long formId17 = 327751050302627840L;

    private static long formId18 = 327751067482497024L;
    private static long formId19 = 327751093252300800L;


    private static long formId20 = 327967935413657600L;
    private static long formId21 = 327968109359833088L;

    private static long formId22 = 336702870249054208L;
    private static long formId23 = 336702891723890688L;
    private static long formId24 = 336702906756276224L;
    private static long formId25 = 336705013437734912L;

}
