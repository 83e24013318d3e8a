/*
 * Declares 80 private static strings, key1 to key80, set from literals at class initialization and
 * readable only inside this final class. Sixty-nine start with hgvbe followed by four digits, ten
 * start with abcbe, and key1 is the only abp value. No two fields share a value. The fields are
 * not final, so code in this class could reassign them.
 */
package com.renvavex.constants;

/**
 * key常量
 */
public final class KeyConstants {

	/**
	 * This is the same literal as the code field in CodeHolder. Java interns equal string
	 * literals, so both fields start out referring to one String object, but comparisons should
	 * still use equals.
	 */
	private static String key1 = "abp0001";

    /**
     * The hgvbe values are not sorted: key2 ends in 6828 while key5 ends in 5267. Their numbers
     * run from 5254 (key41) to 6972 (key47).
     */
    private static String key2 = "hgvbe6828";

    private static String key3 = "abcbe2056";

    private static String key4 = "hgvbe6555";

    private static String key5 = "hgvbe5267";

    private static String key6 = "hgvbe6632";

    private static String key7 = "hgvbe5544";

    private static String key8 = "hgvbe5467";

    private static String key9 = "hgvbe6039";

    private static String key10 = "hgvbe5589";

    private static String key11 = "hgvbe5304";

    /**
     * Lengths vary: key12 has eight characters while key3 has nine, and key1 has seven. Code must
     * not assume a fixed width or cut at a fixed position.
     */
    private static String key12 = "abcbe002";

    private static String key13 = "hgvbe5503";

    private static String key14 = "hgvbe6910";

    private static String key15 = "hgvbe5349";

    private static String key16 = "abcbe003";

    private static String key17 = "abcbe004";

    private static String key18 = "hgvbe6194";

    private static String key19 = "hgvbe6791";

    private static String key20 = "hgvbe6592";

    private static String key21 = "hgvbe5386";

    private static String key22 = "hgvbe5342";

    private static String key23 = "hgvbe6750";

    private static String key24 = "hgvbe5290";

    private static String key25 = "abcbe2022";

    private static String key26 = "hgvbe5728";

    private static String key27 = "hgvbe5805";

    private static String key28 = "abcbe2063";

    private static String key29 = "hgvbe6621";

    private static String key30 = "hgvbe6942";

    private static String key31 = "hgvbe6821";

    private static String key32 = "hgvbe6228";

    private static String key33 = "hgvbe6108";

    private static String key34 = "hgvbe5735";

    private static String key35 = "hgvbe6062";

    private static String key36 = "hgvbe5370";

    private static String key37 = "hgvbe5493";

    private static String key38 = "hgvbe6581";

    private static String key39 = "hgvbe6188";

    private static String key40 = "hgvbe5330";

    private static String key41 = "hgvbe5254";

    private static String key42 = "hgvbe6585";

    private static String key43 = "hgvbe5497";

    private static String key44 = "hgvbe6805";

    private static String key45 = "abcbe2075";

    private static String key46 = "abcbe2034";

    private static String key47 = "hgvbe6972";

    private static String key48 = "hgvbe6774";

    private static String key49 = "hgvbe6137";

    private static String key50 = "hgvbe5323";

    private static String key51 = "hgvbe5489";

    private static String key52 = "hgvbe6733";

    private static String key53 = "hgvbe6930";

    private static String key54 = "hgvbe6899";

    private static String key55 = "hgvbe5801";

    private static String key56 = "hgvbe5648";

    private static String key57 = "hgvbe5281";

    private static String key58 = "hgvbe6250";

    private static String key59 = "hgvbe5360";

    private static String key60 = "hgvbe6098";

    private static String key61 = "hgvbe5285";

    private static String key62 = "hgvbe5484";

    private static String key63 = "hgvbe5640";

    private static String key64 = "hgvbe6574";

    private static String key65 = "hgvbe5825";

    private static String key66 = "abcbe2043";

    private static String key67 = "hgvbe5827";

    private static String key68 = "hgvbe5829";

    private static String key69 = "hgvbe5355";

    private static String key70 = "hgvbe5476";

    private static String key71 = "hgvbe6524";

    private static String key72 = "hgvbe5434";

    private static String key73 = "hgvbe5556";

    private static String key74 = "hgvbe6208";

    private static String key75 = "hgvbe6604";

    private static String key76 = "hgvbe6084";

    private static String key77 = "hgvbe6560";

    private static String key78 = "hgvbe6122";

    private static String key79 = "hgvbe5474";

    /**
     * This last field's digit part is "095". Parsing it as a number gives 95, so turning that
     * number back into text loses the leading zero and no longer matches the stored value.
     */
    private static String key80 = "abcbe095";




}
