/*
 * Declares 213 private static long values, id1 through id213, in strictly ascending order with no
 * value repeated. Seventeen are small numbers from 306 to 2207, and the other 196 are
 * eighteen-digit numbers from 168169794515542016 up to 327607903337619456. Each is set from a
 * literal when the class is initialized, in declaration order. None is final or exposed, so only
 * code inside this class can read or reassign them. The class is final and declares no
 * constructor, so Java supplies a public no-argument one, and its instances hold no state.
 */
package com.renvavex.constants;

/**
 * id常量
 */
public final class IdConstants {

	/**
	 * This value fits in an int, so the literal needs no L suffix and is widened to long. The run
	 * id1 to id5 covers 306 to 310 with no gaps.
	 */
	private static long id1 = 306;

    private static long id2 = 307;

    private static long id3 = 308;

    private static long id4 = 309;

    private static long id5 = 310;

    /**
     * The sequence jumps here from 310 to 656, so a field's index says nothing about its value:
     * id6 is 656, not 311.
     */
    private static long id6 = 656;

    private static long id7 = 657;

    /**
     * 658 is skipped between id7 (657) and id8 (659), so the small values do not form one
     * contiguous range.
     */
    private static long id8 = 659;

    private static long id9 = 660;

    /**
     * 661 is likewise skipped between id9 (660) and id10 (662).
     */
    private static long id10 = 662;

    private static long id11 = 663;

    /**
     * id12 to id17 form a gapless run from 2202 through 2207, the last values within int range.
     */
    private static long id12 = 2202;

    private static long id13 = 2203;

    private static long id14 = 2204;

    private static long id15 = 2205;

    private static long id16 = 2206;

    private static long id17 = 2207;

    /**
     * This is the first value that needs the L suffix: 168169794515542016 is far above
     * Integer.MAX_VALUE, 2147483647, so without L the literal would not compile. It is also above
     * 2^53, 9007199254740992, and not every long past that point has an exact double. From here
     * on, converting a value to double, or passing it through any JSON reader that parses numbers
     * as doubles, can round its last digits.
     */
    private static long id18 = 168169794515542016L;

    private static long id19 = 168172667848663040L;

    private static long id20 = 169279981284532224L;

    private static long id21 = 169280022086721536L;

    private static long id22 = 175643144984764416L;

    private static long id23 = 175848515288473600L;

    private static long id24 = 176907156007460864L;

    private static long id25 = 176907181777264640L;

    private static long id26 = 232371304958566400L;

    private static long id27 = 232371341465788416L;

    private static long id28 = 232371442397519872L;

    private static long id29 = 232378000812580864L;

    private static long id30 = 232378028729868288L;

    /**
     * id31 to id33 are evenly spaced, each 27917287424 above the one before. The spacing changes
     * at id34, which is 23622320128 above id33.
     */
    private static long id31 = 232380040922046464L;

    private static long id32 = 232380068839333888L;

    private static long id33 = 232380096756621312L;

    private static long id34 = 232380120378941440L;

    private static long id35 = 232380146148745216L;

    private static long id36 = 232608198174744576L;

    private static long id37 = 232608217502097408L;

    private static long id38 = 232609076495556608L;

    private static long id39 = 232609119445229568L;

    private static long id40 = 232609138772582400L;

    private static long id41 = 232609645578723328L;

    private static long id42 = 232609664906076160L;

    private static long id43 = 232609682085945344L;

    private static long id44 = 232615020730294272L;

    private static long id45 = 232615052942548992L;

    private static long id46 = 232615911936008192L;

    private static long id47 = 232615924820910080L;

    private static long id48 = 232618117401714688L;

    private static long id49 = 232618128139132928L;

    private static long id50 = 232618141024034816L;

    private static long id51 = 232619466021445632L;

    private static long id52 = 232619498233700352L;

    private static long id53 = 232619515413569536L;

    private static long id54 = 232619584133046272L;

    private static long id55 = 232622182588260352L;

    private static long id56 = 232622302847344640L;

    private static long id57 = 232622313584762880L;

    private static long id58 = 232627839060189184L;

    private static long id59 = 232627854092574720L;

    private static long id60 = 232627909927149568L;

    /**
     * Ordering holds across the whole list, so for any n below m, idn is smaller than idm. Code
     * that compares two of these fields by their index gets the same answer as comparing their
     * values.
     */
    private static long id61 = 232976251102208000L;

    private static long id62 = 232976266134593536L;

    private static long id63 = 232976281166979072L;

    private static long id64 = 232976298346848256L;

    private static long id65 = 232976315526717440L;

    private static long id66 = 233166964830019584L;

    private static long id67 = 233183113907052544L;

    private static long id68 = 233183126791954432L;

    private static long id69 = 233183139676856320L;

    private static long id70 = 233183199806398464L;

    private static long id71 = 233183341540319232L;

    private static long id72 = 233183367310123008L;

    private static long id73 = 233183393079926784L;

    private static long id74 = 233183682990219264L;

    private static long id75 = 233183695875121152L;

    private static long id76 = 233183753857179648L;

    private static long id77 = 233183773184532480L;

    private static long id78 = 233183788216918016L;

    /**
     * id79 to id81 are evenly spaced: each is 19327352832 above the previous, for example
     * 240605813826953216 minus 240605794499600384.
     */
    private static long id79 = 240605794499600384L;

    private static long id80 = 240605813826953216L;

    private static long id81 = 240605833154306048L;

    private static long id82 = 241833055634628608L;

    private static long id83 = 241833092141850624L;

    private static long id84 = 252627302734405632L;

    private static long id85 = 252627326356725760L;

    private static long id86 = 261503419587272704L;

    private static long id87 = 261503520519004160L;

    private static long id88 = 261503544141324288L;

    private static long id89 = 261585225829359616L;

    private static long id90 = 261585275221483520L;

    private static long id91 = 261585305286254592L;

    private static long id92 = 261585331056058368L;

    private static long id93 = 261585380448182272L;

    private static long id94 = 264138227404546048L;

    private static long id95 = 264138278944153600L;

    private static long id96 = 264138339073695744L;

    private static long id97 = 264138366990983168L;

    private static long id98 = 269482066516418560L;

    private static long id99 = 272373144294825984L;

    private static long id100 = 272376608185950208L;

    private static long id101 = 272376623218335744L;

    private static long id102 = 272376715560132608L;

    private static long id103 = 273066341278982144L;

    private static long id104 = 273066358458851328L;

    private static long id105 = 273066384228655104L;

    private static long id106 = 273066420735877120L;

    private static long id107 = 273069276889128960L;

    private static long id108 = 273069296216481792L;

    private static long id109 = 273069483047559168L;

    private static long id110 = 273069856709713920L;

    private static long id111 = 273069871742099456L;

    private static long id112 = 273069891069452288L;

    private static long id113 = 273069918986739712L;

    private static long id114 = 273069940461576192L;

    private static long id115 = 273069964083896320L;

    private static long id116 = 273069983411249152L;

    private static long id117 = 273070002738601984L;

    private static long id118 = 273070028508405760L;

    private static long id119 = 273070054278209536L;

    private static long id120 = 273070099375366144L;

    /**
     * Every value here lies outside -128 to 127, the only range Long.valueOf is documented to
     * cache. Two boxed Long copies of the same id are therefore not guaranteed to be one object,
     * so compare them with equals rather than ==.
     */
    private static long id121 = 274287525035286528L;

    private static long id122 = 274287550805090304L;

    private static long id123 = 274287578722377728L;

    private static long id124 = 274287606639665152L;

    private static long id125 = 286001142097027072L;

    private static long id126 = 286001165719347200L;

    private static long id127 = 286001178604249088L;

    private static long id128 = 286006536575950848L;

    private static long id129 = 286946765046587392L;

    private static long id130 = 287004968295899136L;

    private static long id131 = 287534372407255040L;

    private static long id132 = 287895392325771264L;

    private static long id133 = 287895405210673152L;

    private static long id134 = 287895439570411520L;

    private static long id135 = 288002461565493248L;

    private static long id136 = 288105684662001664L;

    private static long id137 = 288105779151282176L;

    private static long id138 = 288105807068569600L;

    private static long id139 = 288105832838373376L;

    private static long id140 = 288680847354929152L;

    private static long id141 = 288878158152507392L;

    private static long id142 = 288878177479860224L;

    private static long id143 = 288996918293209088L;

    private static long id144 = 288996978422751232L;

    private static long id145 = 288997029962358784L;

    private static long id146 = 291206060491710464L;

    private static long id147 = 291206077671579648L;

    private static long id148 = 291232646339272704L;

    private static long id149 = 291244354420121600L;

    private static long id150 = 291244375894958080L;

    /**
     * From id18 onward every value has exactly eighteen digits, so their decimal strings sort in
     * the same order as the numbers. That breaks once the small values are mixed in: as strings,
     * "2202" sorts before "306".
     */
    private static long id151 = 303303121496219648L;

    private static long id152 = 303303136528605184L;

    private static long id153 = 306991948647669760L;

    private static long id154 = 306992010924695552L;

    private static long id155 = 307154008501166080L;

    private static long id156 = 307906866876030976L;

    private static long id157 = 307906884055900160L;

    private static long id158 = 310861220260126720L;

    private static long id159 = 310861477958164480L;

    private static long id160 = 310861550972608512L;

    private static long id161 = 310861606807183360L;

    private static long id162 = 310861639019438080L;

    private static long id163 = 310861679821627392L;

    private static long id164 = 310862147973062656L;

    private static long id165 = 310862186627768320L;

    private static long id166 = 310862218840023040L;

    private static long id167 = 310864520942493696L;

    private static long id168 = 310864576777068544L;

    private static long id169 = 310864608989323264L;

    private static long id170 = 310864643349061632L;

    private static long id171 = 318483704878768128L;

    private static long id172 = 318483752123408384L;

    private static long id173 = 318483786483146752L;

    private static long id174 = 318484046328668160L;

    private static long id175 = 318494094404657152L;

    private static long id176 = 318494171714068480L;

    private static long id177 = 318494206073806848L;

    private static long id178 = 318703757528178688L;

    private static long id179 = 318738168806154240L;

    private static long id180 = 318738216050794496L;

    private static long id181 = 318738316982525952L;

    private static long id182 = 318738329867427840L;

    private static long id183 = 318738359932198912L;

    private static long id184 = 318739687077093376L;

    private static long id185 = 319632731037016064L;

    /**
     * None of these fields is final, so none is a constant variable. They cannot appear where Java
     * demands a compile-time constant, such as an annotation element, and the compiler does not
     * inline their values.
     */
    private static long id186 = 320019748392574976L;

    private static long id187 = 322176745393135616L;

    private static long id188 = 323108388224147456L;

    private static long id189 = 323108403256532992L;

    private static long id190 = 323108431173820416L;

    private static long id191 = 323108532105551872L;

    private static long id192 = 323146074414686208L;

    private static long id193 = 323146087299588096L;

    private static long id194 = 323146100184489984L;

    private static long id195 = 326455406845796352L;

    private static long id196 = 327557330097709056L;

    private static long id197 = 327557345130094592L;

    private static long id198 = 327557360162480128L;

    private static long id199 = 327557377342349312L;

    /**
     * All fields are initialized from literals during class initialization, which the JVM
     * completes before any code can read them. Their declaration order therefore has no effect on
     * the values they start with.
     */
    private static long id200 = 327558743141949440L;

    private static long id201 = 327558844073680896L;

    private static long id202 = 327558899908255744L;

    private static long id203 = 327558927825543168L;

    private static long id204 = 327558957890314240L;

    private static long id205 = 327558983660118016L;

    private static long id206 = 327559241358155776L;

    private static long id207 = 327560652254912512L;

    private static long id208 = 327560798283800576L;

    private static long id209 = 327564019509272576L;

    private static long id210 = 327564043131592704L;

    private static long id211 = 327564071048880128L;

    private static long id212 = 327607858240462848L;

    /**
     * This is the largest value, 327607903337619456, about 28 times below Long.MAX_VALUE
     * (9223372036854775807). Even the sum of the two largest ids stays within long range without
     * overflow.
     */
    private static long id213 = 327607903337619456L;




}
