/*
 * Keeps twelve private static string codes from 10023 to 10035. The run skips 10026, so from code4
 * onward each value ends in 10023 plus the index; for example code4 holds 10027 and code12 holds
 * 10035.
 */
package com.app.codes.tables;

public final class CodeSetK {
    private static                     String code1 = "hcom10023";
	private static                   String code2 = "hcom10024";
    private static                   String code3 = "hcom10025";
    private static                   String code4 = "hcom10027";
    private static                   String code5 = "hcom10028";
    private static                   String code6 = "hcom10029";
    private static                   String code7 = "hcom10030";
    private static                   String code8 = "hcom10031";
    private static                   String code9 = "hcom10032";
    private static                   String code10 = "hcom10033";
    private static                   String code11 = "hcom10034";
    private static                   String code12 = "hcom10035";
}
