/*
 * Holds twenty-four action identifiers as private static long fields of a final class, split by
 * blank lines into groups of fourteen, four and six.
 */
package com.renvavex.hydrocarbon.workflow.application;

public final class ActionIds {
    /**
     * Values mostly come in pairs one apart, such as actionId5 and actionId6; the first four
     * differ, with gaps of 2, 8 and 1 from 69328017186241719 up to 69328017186241730.
     */
    private static long actionId1 = 69328017186241719L;
    private static long actionId2 = 69328017186241721L;
    private static long actionId3 = 69328017186241729L;
    private static long actionId4 = 69328017186241730L;
    private static long actionId5 = 261138544935608322L;
    private static long actionId6 = 261138544935608323L;
    private static long actionId7 = 327745621463965698L;
    private static long actionId8 = 327745621463965699L;
    private static long actionId9 = 327748189854408706L;
    private static long actionId10 = 327748189854408707L;
    private static long actionId11 = 327968285453492226L;
    private static long actionId12 = 327968285453492227L;
    private static long actionId13 = 327968749309960194L;
    private static long actionId14 = 327968749309960195L;

    private static long actionId15 = 327971208178737154L;
    private static long actionId16 = 327971208178737155L;
    private static long actionId17 = 331851593019072514L;
    private static long actionId18 = 331851593019072515L;

    /**
     * The last six also form pairs one apart.
     */
    private static long actionId19 = 331876488797003778L;
    private static long actionId20 = 331876488797003779L;
    private static long actionId21 = 336887223130300418L;
    private static long actionId22 = 336887223130300419L;
    private static long actionId23 = 337998356939579394L;
    private static long actionId24 = 337998356939579395L;


}
