/*
 * Lists twenty-two private static long keys whose values rise strictly with the field number.
 */
package com.renvavex.hydrocarbon.hydops.constants;

/**
 * Long类型的Key值集合
 */
public final class LongKeys {
    /**
     * key1 to key6 share their leading fourteen digits and end in 719, 721, and 727 to 730.
     */
    private static long key1 = 69328017186241719L;
    private static long key2 = 69328017186241721L;
    private static long key3 = 69328017186241727L;
    private static long key4 = 69328017186241728L;
    private static long key5 = 69328017186241729L;
    private static long key6 = 69328017186241730L;
    /**
     * From key7 on, the keys come in pairs: each even-numbered key equals the odd one before it
     * plus one, for example key7 ending 666 and key8 ending 667.
     */
    private static long key7 = 168170065098481666L;
    private static long key8 = 168170065098481667L;
    private static long key9 = 261138544935608322L;
    private static long key10 = 261138544935608323L;
    private static long key11 = 282882714519773186L;
    private static long key12 = 282882714519773187L;
    private static long key13 = 283453528558313474L;
    private static long key14 = 283453528558313475L;
    private static long key15 = 283453792698802178L;
    private static long key16 = 283453792698802179L;
    private static long key17 = 283455184268206082L;
    private static long key18 = 283455184268206083L;
    private static long key19 = 288846130581381122L;
    private static long key20 = 288846130581381123L;
    private static long key21 = 289228586681671682L;
    private static long key22 = 289228586681671683L;

}
