/*
 * Holds forty-five private static long identifiers that interleave eighteen-digit values with
 * small three- or four-digit values; no two fields share a value.
 */
package com.renvavex.hydrocarbon.hydops.constants;

public final class LongIds {
    /**
     * Values this large exceed the int range, so each literal needs the L suffix to compile.
     */
    private static long id1 = 176907108762820608L;
    private static long id2 = 169279882500284416L;
    private static long id3 = 168169620569366528L;
    private static long id4 = 288831068131074048L;
    private static long id5 = 175643063380385792L;
    private static long id6 = 190987173347762176L;
    /**
     * The small values do not follow field order: id13 and id14 hold 301 and 302, below id7's 303,
     * and id15 holds 125.
     */
    private static long id7 = 303L;
    private static long id8 = 304L;
    private static long id9 = 305L;
    private static long id10 = 655L;
    private static long id11 = 658L;
    private static long id12 = 661L;
    private static long id13 = 301L;
    private static long id14 = 302L;
    private static long id15 = 125L;
    private static long id16 = 176907156007460864L;
    private static long id17 = 176907181777264640L;
    private static long id18 = 169279981284532224L;
    private static long id19 = 175848515288473600L;
    private static long id20 = 288831091753394176L;
    private static long id21 = 190987209854984192L;
    private static long id22 = 175643144984764416L;
    private static long id23 = 168169794515542016L;
    private static long id24 = 306L;
    private static long id25 = 307L;
    private static long id26 = 308L;
    private static long id27 = 309L;
    private static long id28 = 310L;
    private static long id29 = 656L;
    private static long id30 = 657L;
    private static long id31 = 659L;
    private static long id32 = 662L;
    private static long id33 = 663L;
    /**
     * From here on, the small values include four-digit ones from 2202 to 2207, spread across
     * id34, id35, id40, id41, id43 and id45.
     */
    private static long id34 = 2202L;
    private static long id35 = 2206L;
    private static long id36 = 168172667848663040L;
    private static long id37 = 169280022086721536L;
    private static long id38 = 288831106785779712L;
    private static long id39 = 660L;
    private static long id40 = 2203L;
    private static long id41 = 2207L;
    private static long id42 = 288831128260616192L;
    private static long id43 = 2204L;
    private static long id44 = 290518676745789440L;
    private static long id45 = 2205L;

}
