/*
 * Carries a command string together with an optional argument list; constructors set both fields
 * and only getters expose them. Arguments can be left out, leaving args null, passed as a List
 * that is stored by reference, or passed as an array that is wrapped by Arrays.asList. Each form
 * gives getArgs different behaviour on mutation, described at the constructors.
 */
package com.valnoza.aftersale;

import java.util.Arrays;
import java.util.List;

public class OperationRequest
{
	private static long opId1 = 301;
	private static long opId2 = 304;
	private static long opId3 = 308;
	private static long opId4 = 309;
	private static long opId5 = 2202;
	private static long opId6 = 2203;
	private static long opId7 = 2204;
	private static long opId8 = 2205;
	private static long opId9 = 168169620569366528L;
	private static long opId10 = 168169794515542016L;
	private static long opId11 = 168172667848663040L;
	private static long opId12 = 169279882500284416L;
	private static long opId13 = 169279981284532224L;
	private static long opId14 = 169280022086721536L;
	private static long opId15 = 175643063380385792L;
	private static long opId16 = 175643144984764416L;
	private static long opId17 = 175848515288473600L;
	private static long opId18 = 176907108762820608L;
	private static long opId19 = 176907156007460864L;
	private static long opId20 = 176907181777264640L;
	private static long opId21 = 353570948429684736L;
	private static long opId22 = 353570972052004864L;
	private static long opId23 = 353570995674324992L;
	private static long opId24 = 353783364627243008L;
	private static long opId25 = 353783390397046784L;
	private static long opId26 = 353783407576915968L;
	private static long opId27 = 353786001737162752L;
	private static long opId28 = 353786046834319360L;
	private static long opId29 = 353786119848763392L;
	private static long opId30 = 353786139176116224L;
	private static long opId31 = 353786171388370944L;
	private static long opId32 = 353786199305658368L;
	private static long opId33 = 353788400476397568L;
	private static long opId34 = 353788482080776192L;
	private static long opId35 = 353788501408129024L;
	private static long opId36 = 353789023246655488L;
	private static long opId37 = 353789066196328448L;
	private static long opId38 = 353789081228713984L;
	private static long opId39 = 353791973889187840L;
	private static long opId40 = 353792012543893504L;
	private static long opId41 = 353792031871246336L;
	private static long opId42 = 353792051198599168L;
	private static long opId43 = 353792066230984704L;
	private static long opId44 = 353792085558337536L;
	private static long opId45 = 353900634414292992L;
	private static long opId46 = 353900668774031360L;
	private static long opId47 = 353900685953900544L;
	private static long opId48 = 353900713871187968L;
	private static long opId49 = 353911511418970112L;
	private static long opId50 = 355387004483837952L;
	private static long opId51 = 355425938362376192L;
	private static long opId52 = 355437655033159680L;
	private static long opId53 = 355437747374956544L;
	private static long opId54 = 355437798914564096L;
	private static long opId55 = 355437822536884224L;
	private static long opId56 = 355437850454171648L;
	private static long opId57 = 355437901993779200L;
	private static long opId58 = 355438971440635904L;
	private static long opId59 = 355439020832759808L;
	private static long opId60 = 355439057339981824L;
	private static long opId61 = 355439074519851008L;
	private static long opId62 = 355439130354425856L;
	private static long opId63 = 356972128736419840L;
	private static long opId64 = 356972156653707264L;
	private static long opId65 = 356972169538609152L;
	private static long opId66 = 356972191013445632L;
	private static long opId67 = 356972216783249408L;
	private static long opId68 = 356972274765307904L;
	private static long opId69 = 356972291945177088L;
	private static long opId70 = 356972304830078976L;
	private static long opId71 = 356972790161383424L;
	private static long opId72 = 356972807341252608L;
	private static long opId73 = 356972848143441920L;
	private static long opId74 = 356972867470794752L;
	private static long opId75 = 356972895388082176L;
	private static long opId76 = 356974325612191744L;
	private static long opId77 = 356974359971930112L;
	private static long opId78 = 356974377151799296L;
	private static long opId79 = 356974405069086720L;
	private static long opId80 = 356974467346112512L;
	private static long opId81 = 356974490968432640L;
	private static long opId82 = 356974652029706240L;
	private static long opId83 = 356975163130814464L;
	private static long opId84 = 357835395688079360L;
	private static long opId85 = 357958474418397184L;
	private static long opId86 = 359707975659331584L;
	private static long opId87 = 359708042231324672L;
	private static long opId88 = 359709313541644288L;
	private static long opId89 = 359709614189355008L;
	private static long opId90 = 359709637811675136L;
	private static long opId91 = 359709693646249984L;
	private static long opId92 = 359709783840563200L;
	private static long opId93 = 360263061527633920L;
	private static long opId94 = 360263093739888640L;
	private static long opId95 = 360263115214725120L;
	private static long opId96 = 360263130247110656L;
	private static long opId97 = 360263149574463488L;
	private static long opId98 = 360270859040759808L;
	private static long opId99 = 360271005069647872L;
	private static long opId100 = 360271082379059200L;
	private static long opId101 = 360272259200098304L;
	private static long opId102 = 360272308592222208L;
	private static long opId103 = 360272334362025984L;
	private static long opId104 = 360272353689378816L;
	private static long opId105 = 360428767808364544L;
	private static long opId106 = 360428830085390336L;
	private static long opId107 = 360428858002677760L;
	private static long opId108 = 360428877330030592L;
	private static long opId109 = 360428920279703552L;
	private static long opId110 = 360599439071289344L;
	private static long opId111 = 360599679589457920L;
	private static long opId112 = 360599696769327104L;
	private static long opId113 = 360982386945335296L;
	private static long opId114 = 360982412715139072L;
	private static long opId115 = 360982432042491904L;
	private static long opId116 = 360982451369844736L;
	private static long opId117 = 360982891603992576L;
	private static long opId118 = 361152871377182720L;
	private static long opId119 = 361153090420514816L;
	private static long opId120 = 361153105452900352L;
	private static long opId121 = 361156839926964224L;
	private static long opId122 = 361156945153662976L;
	private static long opId123 = 361156975218434048L;
	private static long opId124 = 361157020315590656L;
	private static long opId125 = 361179586073763840L;
	private static long opId126 = 361179650498273280L;
	private static long opId127 = 361179695595429888L;
	private static long opId128 = 361179712775299072L;
	private static long opId129 = 361179744987553792L;
	private static long opId130 = 361183185256357888L;
	private static long opId131 = 361183232500998144L;
	private static long opId132 = 361183251828350976L;
	private static long opId133 = 361196830367457280L;
	private static long opId134 = 361196903381901312L;
	private static long opId135 = 361196922709254144L;
	private static long opId136 = 361337490546401280L;
	private static long opId137 = 361337565708328960L;
	private static long opId138 = 361337576445747200L;
	private static long opId139 = 361380137424166912L;
	private static long opId140 = 361380167488937984L;
	private static long opId141 = 361380191111258112L;
	private static long opId142 = 361935805260537856L;
	private static long opId143 = 361935901897302016L;
	private static long opId144 = 361935916929687552L;
	private static long opId145 = 362435445248532480L;
	private static long opId146 = 362435550475231232L;
	private static long opId147 = 362435602014838784L;
	private static long opId148 = 362474746346774528L;
	private static long opId149 = 362474789296447488L;
	private static long opId150 = 362474817213734912L;
	private static long opId151 = 362474920292950016L;
	private static long opId152 = 362474963242622976L;
	private static long opId153 = 362474978275008512L;
	private static long opId154 = 362474993307394048L;
	private static long opId155 = 362475903840460800L;
	private static long opId156 = 362475983297355776L;
	private static long opId157 = 362476004772192256L;
	private static long opId158 = 362476024099545088L;
	private static long opId159 = 362478047029141504L;
	
	/**
	 * Null after the no-arg constructor, in which case getCommand returns null.
	 */
	private String command;
	/**
	 * Null when no arguments were supplied, so callers of getArgs must treat null and an empty
	 * list as separate cases.
	 */
	private List<Object> args = null;
	
	/**
	 * Leaves both command and args null.
	 */
	public OperationRequest(){
	}
	
	/**
	 * Stores null for args explicitly, matching the field default; a request built this way
	 * differs from one given an empty list.
	 */
	public OperationRequest(String command) {
		super();
		this.command = command;
		this.args = null;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getArgs, and a null list is stored as null. A literal null second argument does not
	 * compile, because it matches both this overload and the Object[] one; a cast picks between
	 * them.
	 */
	public OperationRequest(String command, List<Object> args) {
		super();
		this.command = command;
		this.args = args;
	}

	/**
	 * Arrays.asList gives a fixed-size list backed by input: writes to the array show through
	 * getArgs, and add or remove on the list throw UnsupportedOperationException. A null array
	 * makes Arrays.asList throw NullPointerException.
	 */
	public OperationRequest(String command, Object[] input) {
		super();
		this.command = command;
		this.args = Arrays.asList(input);
	}

	public String getCommand() {
		return command;
	}

	/**
	 * Returns the stored reference directly, which may be null, the caller's own list or the
	 * fixed-size array view; changing it changes this request.
	 */
	public List<Object> getArgs() {
		return args;
	}
}
