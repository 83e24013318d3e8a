/*
 * Holds a table of 302 long values in private static fields, assigned in declaration order when
 * the class is initialized. The class declares no methods, so code outside it has no direct way to
 * read the values. The values rise strictly from the first field to the last. After the first six
 * fields, they come in adjacent pairs whose second value is the first plus one, for example
 * 168170065098481666 and 168170065098481667.
 */
package com.renvavex.constants;

/**
 * Being final, the class cannot be subclassed. Since it declares no constructor, Java supplies a
 * public no-argument one, so instances can still be created, but every field is static and no
 * instance carries state of its own. None of the fields is final, so none is a compile-time
 * constant: each gets its value when the class is initialized, and code in this class could assign
 * it again.
 */
public final class LongConstants {
    /**
     * keyA through keyF form the only unpaired run. Their values end 719, 721, 727, 728, 729 and
     * 730, so they step by 2, then 6, then 1 three times. Every literal here needs the L suffix,
     * because 69328017186241719 is far above the int maximum 2147483647, and the compiler rejects
     * an int literal that large.
     */
    private static long keyA = 69328017186241719L;
    private static long keyB = 69328017186241721L;
    private static long keyC = 69328017186241727L;
    private static long keyD = 69328017186241728L;
    private static long keyE = 69328017186241729L;
    private static long keyF = 69328017186241730L;
    /**
     * From keyG on, fields come in pairs whose second value equals the first plus one, so keyH is
     * keyG + 1. Changing one member alone breaks that relation for its pair. The step from keyF up
     * to keyG is 168170065098481666 - 69328017186241730 = 98842047912239936, the widest step
     * between neighbouring fields anywhere in the table.
     */
    private static long keyG = 168170065098481666L;
    private static long keyH = 168170065098481667L;
    /**
     * keyH to keyI is the second large step: 232983342093213698 - 168170065098481667 =
     * 64813276994732031. From here on, neighbouring pairs sit far closer. For example, keyJ to
     * keyK is only 232983421550108674 - 232983342093213699 = 79456894975.
     */
    private static long keyI = 232983342093213698L;
    private static long keyJ = 232983342093213699L;
    private static long keyK = 232983421550108674L;
    private static long keyL = 232983421550108675L;
    private static long keyM = 232983550399127554L;
    private static long keyN = 232983550399127555L;
    private static long keyO = 232983655625826306L;
    private static long keyP = 232983655625826307L;
    private static long keyQ = 232983737230204930L;
    private static long keyR = 232983737230204931L;
    private static long keyS = 232983928356249602L;
    private static long keyT = 232983928356249603L;
    private static long keyU = 232984229003960322L;
    private static long keyV = 232984229003960323L;
    private static long keyW = 232984291280986114L;
    private static long keyX = 232984291280986115L;
    private static long keyY = 232985100882321410L;
    private static long keyZ = 232985100882321411L;
    private static long keyUpperA = 232985191076634626L;
    private static long keyUpperB = 232985191076634627L;
    private static long keyUpperC = 232985343547973634L;
    private static long keyUpperD = 232985343547973635L;
    /**
     * The step from keyUpperD to keyUpperE is 233156906016612354 - 232985343547973635 =
     * 171562468638719, much wider than the steps between the pairs just above it. The strict rise
     * still holds, so any inserted value must fall between its neighbours to keep the table
     * ordered.
     */
    private static long keyUpperE = 233156906016612354L;
    private static long keyUpperF = 233156906016612355L;
    private static long keyUpperG = 233157464362360834L;
    private static long keyUpperH = 233157464362360835L;
    private static long keyUpperI = 233158222424088578L;
    private static long keyUpperJ = 233158222424088579L;
    private static long keyUpperK = 233158533809217538L;
    private static long keyUpperL = 233158533809217539L;
    private static long keyUpperM = 233159038467874818L;
    private static long keyUpperN = 233159038467874819L;
    private static long keyUpperO = 233159218856501250L;
    private static long keyUpperP = 233159218856501251L;
    private static long keyUpperQ = 233161132264431618L;
    private static long keyUpperR = 233161132264431619L;
    private static long keyUpperS = 233168195338149890L;
    private static long keyUpperT = 233168195338149891L;
    private static long keyUpperU = 233171244764930050L;
    private static long keyUpperV = 233171244764930051L;
    private static long keyUpperW = 233182935665909762L;
    private static long keyUpperX = 233182935665909763L;
    private static long keyUpperY = 235153067229356034L;
    private static long keyUpperZ = 235153067229356035L;
    /**
     * keyAa opens another run of pairs. Its first value, 235162769560477698, is even and its
     * partner is odd, matching every pair so far. The ascending order continues from keyUpperZ,
     * 235153067229356035, just below it.
     */
    private static long keyAa = 235162769560477698L;
    private static long keyAb = 235162769560477699L;
    private static long keyAc = 235162833984987138L;
    private static long keyAd = 235162833984987139L;
    private static long keyAe = 235164990058569730L;
    private static long keyAf = 235164990058569731L;
    private static long keyAg = 235978884213678082L;
    private static long keyAh = 235978884213678083L;
    private static long keyAi = 235978946490703874L;
    private static long keyAj = 235978946490703875L;
    private static long keyAk = 235979008767729666L;
    private static long keyAl = 235979008767729667L;
    private static long keyAm = 235979416789622786L;
    private static long keyAn = 235979416789622787L;
    private static long keyAo = 236739368302977026L;
    private static long keyAp = 236739368302977027L;
    private static long keyAq = 236739690425524226L;
    private static long keyAr = 236739690425524227L;
    private static long keyAs = 237985709830217730L;
    private static long keyAt = 237985709830217731L;
    private static long keyAu = 237986392730017794L;
    private static long keyAv = 237986392730017795L;
    private static long keyAw = 237987818659160066L;
    private static long keyAx = 237987818659160067L;
    private static long keyAy = 237988166551511042L;
    private static long keyAz = 237988166551511043L;
    private static long keyAUpperA = 237988252450856962L;
    private static long keyAUpperB = 237988252450856963L;
    private static long keyAUpperC = 238911925970051074L;
    private static long keyAUpperD = 238911925970051075L;
    private static long keyAUpperE = 239240944087244802L;
    private static long keyAUpperF = 239240944087244803L;
    private static long keyAUpperG = 239241547530149890L;
    private static long keyAUpperH = 239241547530149891L;
    private static long keyAUpperI = 239241644166914050L;
    private static long keyAUpperJ = 239241644166914051L;
    private static long keyAUpperK = 239479645484654594L;
    private static long keyAUpperL = 239479645484654595L;
    /**
     * keyAUpperM and keyAUpperN break the parity seen in every earlier pair. Here the lower value
     * 239479795808509953 is odd and its partner 239479795808509954 is even, whereas the preceding
     * pair starts on the even 239479645484654594. The plus-one rule still holds.
     */
    private static long keyAUpperM = 239479795808509953L;
    private static long keyAUpperN = 239479795808509954L;
    private static long keyAUpperO = 239479879560372226L;
    private static long keyAUpperP = 239479879560372227L;
    private static long keyAUpperQ = 240606065082540034L;
    private static long keyAUpperR = 240606065082540035L;
    private static long keyAUpperS = 240606142391951362L;
    private static long keyAUpperT = 240606142391951363L;
    private static long keyAUpperU = 240609294897946626L;
    private static long keyAUpperV = 240609294897946627L;
    private static long keyAUpperW = 241257006030954498L;
    private static long keyAUpperX = 241257006030954499L;
    private static long keyAUpperY = 241261167854264322L;
    private static long keyAUpperZ = 241261167854264323L;
    /**
     * The pairs keep climbing without a break. keyAUpperZ is 241261167854264323 and keyBa is
     * 241261550106353666, a step of 382252089343, so the order across the change of name prefix
     * stays strictly increasing.
     */
    private static long keyBa = 241261550106353666L;
    private static long keyBb = 241261550106353667L;
    private static long keyBc = 241261829279227906L;
    private static long keyBd = 241261829279227907L;
    private static long keyBe = 241262179319062530L;
    private static long keyBf = 241262179319062531L;
    private static long keyBg = 248026686238269442L;
    private static long keyBh = 248026686238269443L;
    private static long keyBi = 248201510734569474L;
    private static long keyBj = 248201510734569475L;
    private static long keyBk = 249873305279700994L;
    private static long keyBl = 249873305279700995L;
    private static long keyBm = 249873528618000386L;
    private static long keyBn = 249873528618000387L;
    private static long keyBo = 249873762693718018L;
    private static long keyBp = 249873762693718019L;
    private static long keyBq = 249976710912319490L;
    private static long keyBr = 249976710912319491L;
    private static long keyBs = 249977200538591234L;
    private static long keyBt = 249977200538591235L;
    private static long keyBu = 249977322945159170L;
    private static long keyBv = 249977322945159171L;
    private static long keyBw = 249979328694886402L;
    private static long keyBx = 249979328694886403L;
    private static long keyBy = 249980033069522946L;
    private static long keyBz = 249980033069522947L;
    private static long keyBUpperA = 251166283709325314L;
    private static long keyBUpperB = 251166283709325315L;
    private static long keyBUpperC = 252626802370715650L;
    private static long keyBUpperD = 252626802370715651L;
    private static long keyBUpperE = 252627036446433282L;
    private static long keyBUpperF = 252627036446433283L;
    private static long keyBUpperG = 252627143820615682L;
    private static long keyBUpperH = 252627143820615683L;
    private static long keyBUpperI = 252796268895313922L;
    private static long keyBUpperJ = 252796268895313923L;
    /**
     * keyBUpperJ to keyBUpperK is a wide step: 263367216350404610 - 252796268895313923 =
     * 10570947455090687. After it, the values cluster tightly again.
     */
    private static long keyBUpperK = 263367216350404610L;
    private static long keyBUpperL = 263367216350404611L;
    private static long keyBUpperM = 263368622952194050L;
    private static long keyBUpperN = 263368622952194051L;
    /**
     * keyBUpperO through keyBUpperZ span only 264141568889102339 - 264138586034315266 =
     * 2982854787073. This makes them one of the tightest clusters in the table, which keeps the
     * strict order easy to break with a small edit.
     */
    private static long keyBUpperO = 264138586034315266L;
    private static long keyBUpperP = 264138586034315267L;
    private static long keyBUpperQ = 264138682671079426L;
    private static long keyBUpperR = 264138682671079427L;
    private static long keyBUpperS = 264138867354673154L;
    private static long keyBUpperT = 264138867354673155L;
    private static long keyBUpperU = 264138963991437314L;
    private static long keyBUpperV = 264138963991437315L;
    private static long keyBUpperW = 264141498022141954L;
    private static long keyBUpperX = 264141498022141955L;
    private static long keyBUpperY = 264141568889102338L;
    private static long keyBUpperZ = 264141568889102339L;
    private static long keyCa = 264141629018644482L;
    private static long keyCb = 264141629018644483L;
    private static long keyCc = 264146203158814722L;
    private static long keyCd = 264146203158814723L;
    private static long keyCe = 264146516691427330L;
    private static long keyCf = 264146516691427331L;
    private static long keyCg = 264147223213547522L;
    private static long keyCh = 264147223213547523L;
    private static long keyCi = 264147631235440642L;
    private static long keyCj = 264147631235440643L;
    private static long keyCk = 264148110124294146L;
    private static long keyCl = 264148110124294147L;
    private static long keyCm = 264148359232397314L;
    private static long keyCn = 264148359232397315L;
    private static long keyCo = 264296819071950850L;
    private static long keyCp = 264296819071950851L;
    private static long keyCq = 264481874180349954L;
    private static long keyCr = 264481874180349955L;
    private static long keyCs = 264481945047310338L;
    private static long keyCt = 264481945047310339L;
    private static long keyCu = 266048512893689858L;
    private static long keyCv = 266048512893689859L;
    private static long keyCw = 269314824784879618L;
    private static long keyCx = 269314824784879619L;
    private static long keyCy = 270425118928052226L;
    private static long keyCz = 270425118928052227L;
    /**
     * keyCUpperA continues the same layout. Its first value, 273197638429220866, is even and its
     * partner is that plus one, and it sits above keyCz, 270425118928052227.
     */
    private static long keyCUpperA = 273197638429220866L;
    private static long keyCUpperB = 273197638429220867L;
    private static long keyCUpperC = 273248396352724994L;
    private static long keyCUpperD = 273248396352724995L;
    private static long keyCUpperE = 273248445744848898L;
    private static long keyCUpperF = 273248445744848899L;
    private static long keyCUpperG = 273426710509953026L;
    private static long keyCUpperH = 273426710509953027L;
    private static long keyCUpperI = 273561396389388290L;
    private static long keyCUpperJ = 273561396389388291L;
    private static long keyCUpperK = 273577214753939458L;
    private static long keyCUpperL = 273577214753939459L;
    private static long keyCUpperM = 273577328570572802L;
    private static long keyCUpperN = 273577328570572803L;
    private static long keyCUpperO = 273584288565075970L;
    private static long keyCUpperP = 273584288565075971L;
    private static long keyCUpperQ = 273746378483343362L;
    private static long keyCUpperR = 273746378483343363L;
    private static long keyCUpperS = 273746445055336450L;
    private static long keyCUpperT = 273746445055336451L;
    private static long keyCUpperU = 273746511627329538L;
    private static long keyCUpperV = 273746511627329539L;
    private static long keyCUpperW = 277428924245123074L;
    private static long keyCUpperX = 277428924245123075L;
    private static long keyCUpperY = 286007290342711298L;
    private static long keyCUpperZ = 286007290342711299L;
    private static long keyDa = 286007417044246530L;
    private static long keyDb = 286007417044246531L;
    private static long keyDc = 287895637138907138L;
    private static long keyDd = 287895637138907139L;
    private static long keyDe = 287895708005867522L;
    private static long keyDf = 287895708005867523L;
    private static long keyDg = 287895796052697090L;
    private static long keyDh = 287895796052697091L;
    private static long keyDi = 287896040865832962L;
    private static long keyDj = 287896040865832963L;
    private static long keyDk = 288847122718826498L;
    private static long keyDl = 288847122718826499L;
    private static long keyDm = 288876852482449410L;
    private static long keyDn = 288876852482449411L;
    private static long keyDo = 289005203285123074L;
    private static long keyDp = 289005203285123075L;
    private static long keyDq = 289031393995694082L;
    private static long keyDr = 289031393995694083L;
    private static long keyDs = 289031563646902274L;
    private static long keyDt = 289031563646902275L;
    /**
     * keyDt to keyDu jumps by 303454033762099202 - 289031563646902275 = 14422470115196927. Every
     * pair after it still follows the plus-one rule and the strict rise.
     */
    private static long keyDu = 303454033762099202L;
    private static long keyDv = 303454033762099203L;
    private static long keyDw = 303482417053474818L;
    private static long keyDx = 303482417053474819L;
    private static long keyDy = 306283122277523458L;
    private static long keyDz = 306283122277523459L;
    private static long keyDUpperA = 309280167636541442L;
    private static long keyDUpperB = 309280167636541443L;
    private static long keyDUpperC = 309280341582716930L;
    private static long keyDUpperD = 309280341582716931L;
    private static long keyDUpperE = 311399132701696002L;
    private static long keyDUpperF = 311399132701696003L;
    private static long keyDUpperG = 311405010364440578L;
    private static long keyDUpperH = 311405010364440579L;
    /**
     * keyDUpperH to keyDUpperI steps from 311405010364440579 to 319188030123188226, a gap of
     * 7783019758747647. The pairs around it start on even values as before.
     */
    private static long keyDUpperI = 319188030123188226L;
    private static long keyDUpperJ = 319188030123188227L;
    private static long keyDUpperK = 319603050665517058L;
    private static long keyDUpperL = 319603050665517059L;
    private static long keyDUpperM = 319603364198129666L;
    private static long keyDUpperN = 319603364198129667L;
    private static long keyDUpperO = 319802910526185474L;
    private static long keyDUpperP = 319802910526185475L;
    private static long keyDUpperQ = 320595372794486786L;
    private static long keyDUpperR = 320595372794486787L;
    private static long keyDUpperS = 320689739668430850L;
    private static long keyDUpperT = 320689739668430851L;
    private static long keyDUpperU = 320689870664933378L;
    private static long keyDUpperV = 320689870664933379L;
    private static long keyDUpperW = 321430595757187074L;
    private static long keyDUpperX = 321430595757187075L;
    private static long keyDUpperY = 321431098268360706L;
    private static long keyDUpperZ = 321431098268360707L;
    private static long keyEa = 321431212084994050L;
    private static long keyEb = 321431212084994051L;
    private static long keyEc = 321431596484567042L;
    private static long keyEd = 321431596484567043L;
    private static long keyEe = 323693622615384066L;
    private static long keyEf = 323693622615384067L;
    private static long keyEg = 323808049134084098L;
    private static long keyEh = 323808049134084099L;
    private static long keyEi = 323808220932775938L;
    private static long keyEj = 323808220932775939L;
    private static long keyEk = 326088393300418562L;
    private static long keyEl = 326088393300418563L;
    private static long keyEm = 326455658101383170L;
    private static long keyEn = 326455658101383171L;
    private static long keyEo = 326455791245369346L;
    private static long keyEp = 326455791245369347L;
    private static long keyEq = 327079965957595138L;
    private static long keyEr = 327079965957595139L;
    private static long keyEs = 327080099101581314L;
    private static long keyEt = 327080099101581315L;
    /**
     * keyEu and keyEv are the only other pair that starts on an odd value. keyEu is
     * 327080455583866881 and keyEv is that plus one, 327080455583866882. Every other pair from
     * keyG on starts on an even value.
     */
    private static long keyEu = 327080455583866881L;
    private static long keyEv = 327080455583866882L;
    private static long keyEw = 327080728314290178L;
    private static long keyEx = 327080728314290179L;
    private static long keyEy = 327561541313142786L;
    private static long keyEz = 327561541313142787L;
    private static long keyEUpperA = 327563186285617154L;
    private static long keyEUpperB = 327563186285617155L;
    private static long keyEUpperC = 327565183445409794L;
    private static long keyEUpperD = 327565183445409795L;
    private static long keyEUpperE = 327565398193774594L;
    private static long keyEUpperF = 327565398193774595L;
    private static long keyEUpperG = 327570526384726018L;
    private static long keyEUpperH = 327570526384726019L;
    /**
     * keyEUpperH to keyEUpperI steps from 327570526384726019 to 335581299669245954, a gap of
     * 8010773284519935. The final four pairs then rise to the end of the table.
     */
    private static long keyEUpperI = 335581299669245954L;
    private static long keyEUpperJ = 335581299669245955L;
    private static long keyEUpperK = 336849865504759810L;
    private static long keyEUpperL = 336849865504759811L;
    private static long keyEUpperM = 340961240128724994L;
    private static long keyEUpperN = 340961240128724995L;
    /**
     * keyEUpperP, 340961323880587267, is the largest value. It is about 27 times smaller than
     * Long.MAX_VALUE, 9223372036854775807, so every field fits in a signed 64-bit long.
     */
    private static long keyEUpperO = 340961323880587266L;
    private static long keyEUpperP = 340961323880587267L;
}
