/*
 * Holds fifty-eight private static long values, ID_01 to ID_58, in a final class; none is final,
 * so code inside the class could reassign any of them.
 */
package com.renvavex.carbonmodel;

/**
 * ID常量类.
 */
public final class IdConstants {
    
    /**
     * Every literal here carries the L suffix because each value exceeds the int range; an
     * unsuffixed literal of this size would not compile as an int.
     */
    private static long ID_01 = 339647388158042112L;
    /**
     * The values rise strictly from ID_01 to ID_58, so code that relies on that order must keep it
     * when a value is added or changed.
     */
    private static long ID_02 = 339666352586137600L;
    private static long ID_03 = 339666365471039488L;
    private static long ID_04 = 339666380503425024L;
    private static long ID_05 = 339666391240843264L;
    private static long ID_06 = 339666404125745152L;
    private static long ID_07 = 340728931790135296L;
    private static long ID_08 = 340729049901735936L;
    private static long ID_09 = 340729077819023360L;
    private static long ID_10 = 340729148685983744L;
    private static long ID_11 = 340729187340689408L;
    private static long ID_12 = 340732249652371456L;
    private static long ID_13 = 340732294749528064L;
    private static long ID_14 = 340732945437073408L;
    private static long ID_15 = 340733014156550144L;
    private static long ID_16 = 340733061401190400L;
    private static long ID_17 = 340733155890470912L;
    private static long ID_18 = 340733183807758336L;
    private static long ID_19 = 340733228904914944L;
    private static long ID_20 = 340733258969686016L;
    private static long ID_21 = 340733280444522496L;
    private static long ID_22 = 340733329836646400L;
    private static long ID_23 = 340733357753933824L;
    private static long ID_24 = 340733379228770304L;
    private static long ID_25 = 340733422178443264L;
    private static long ID_26 = 340733441505796096L;
    private static long ID_27 = 340733467275599872L;
    private static long ID_28 = 340733484455469056L;
    private static long ID_29 = 340733510225272832L;
    private static long ID_30 = 340733533847592960L;
    private static long ID_31 = 340733551027462144L;
    private static long ID_32 = 340733570354814976L;
    private static long ID_33 = 340734796567977984L;
    private static long ID_34 = 340734951186800640L;
    private static long ID_35 = 340735000578924544L;
    private static long ID_36 = 340735049971048448L;
    private static long ID_37 = 340735092920721408L;
    private static long ID_38 = 340735127280459776L;
    private static long ID_39 = 340735159492714496L;
    private static long ID_40 = 342211367669637120L;
    private static long ID_41 = 342211423504211968L;
    private static long ID_42 = 342211449274015744L;
    private static long ID_43 = 343176229925199872L;
    private static long ID_44 = 343176244957585408L;
    private static long ID_45 = 343176264284938240L;
    private static long ID_46 = 343337679893340160L;
    private static long ID_47 = 343337699220692992L;
    private static long ID_48 = 343357421710516224L;
    private static long ID_49 = 343357441037869056L;
    private static long ID_50 = 343357481840058368L;
    private static long ID_51 = 343357902746853376L;
    private static long ID_52 = 345961385220153344L;
    private static long ID_53 = 345961477561950208L;
    private static long ID_54 = 345961565608779776L;
    private static long ID_55 = 345961599968518144L;
    /**
     * The last three values sit above the others and do not end in the same zero digits, so do not
     * assume a shared pattern when adding more.
     */
    private static long ID_56 = 352048945163968515L;
    private static long ID_57 = 352048958048870403L;
    private static long ID_58 = 352048979523706883L;
    
}
