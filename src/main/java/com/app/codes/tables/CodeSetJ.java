package com.app.codes.tables;

/**
 * Keeps eleven private static string codes numbered consecutively from 10416 to 10426, so codeN
 * ends in 10415 plus N; for example code11 ends in 10426. The fields are not final.
 */
public final class CodeSetJ {
    private static                     String code1 = "hkua10416";
	private static                   String code2 = "hkua10417";
    private static                   String code3 = "hkua10418";
    private static                   String code4 = "hkua10419";
    private static                   String code5 = "hkua10420";
    private static                   String code6 = "hkua10421";
    private static                   String code7 = "hkua10422";
    private static                   String code8 = "hkua10423";
    private static                   String code9 = "hkua10424";
    private static                   String code10 = "hkua10425";
    private static                   String code11 = "hkua10426";
}
