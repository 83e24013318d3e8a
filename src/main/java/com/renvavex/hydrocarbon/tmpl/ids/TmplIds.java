/*
 * Holds 276 numeric identifiers as private static long fields, named id001 to id276 in the order
 * they appear, in a final class with no methods. The values come in two kinds: small numbers in
 * the hundreds or low thousands, and 18-digit numbers that need the long type. Every field is
 * private, so only code inside this class can read or change it. None is final, so each is an
 * ordinary static variable, set once when the class is initialized, not a compile-time constant.
 */
package com.renvavex.hydrocarbon.tmpl.ids;

/**
 * @Description 通用模板Ids
 */
public final class TmplIds {

    /**
     * These three values, 303 to 305, sit in the middle of a run. id047 and id048 (301, 302) and
     * id049 to id053 (306 to 310) complete it, so the ten fields together cover 301 through 310
     * with each number used once. A new entry given a number in this range would duplicate one of
     * them.
     */
    private static long id001 = 303;//透传tmplId + GetTmplKey()
    private static long id002 = 304;//透传tmplId + GetTmplKey()
    private static long id003 = 305;//透传tmplId + GetTmplKey()

    /**
     * 655, 658 and 661 are declared here. With id054 (656), id055 (657), id056 (659), id128 (660),
     * id057 (662) and id058 (663), they fill 655 to 663 with no gaps and no repeats.
     */
    private static long id004 = 655;//仅123多细节项管理模板模板搞
    private static long id005 = 658;//Oracle-生产订单与WIS来源单据sql，需要根据自己需求进行修改
    private static long id006 = 661;//U9生产订单与WIS来源单据sql，需要根据自己需求进行修改

    /**
     * From here on most values exceed Integer.MAX_VALUE (2147483647). For example,
     * 168169620569366528 is roughly eight orders of magnitude larger, so each such value needs the
     * L suffix to compile as a long literal. Within this run, id007 to id045, the values are
     * listed in ascending numeric order, from 168169620569366528 up to 303303078546546688.
     */
    private static long id007 = 168169620569366528L;//船舶总表
    private static long id008 = 169279882500284416L;//制缆通知单主表
    private static long id009 = 175643063380385792L;//建造类型
    private static long id010 = 176907108762820608L;//材料合格证SPG
    private static long id011 = 232371146044776448L;//权限类型配置
    private static long id012 = 232377970747809792L;//权限组配置
    private static long id013 = 232380002267340800L;//权限列表
    private static long id014 = 232608174552424448L;//字段扩展
    private static long id015 = 232608941204086784L;//配置核级类型
    private static long id016 = 232609619808919552L;//配置船型
    private static long id017 = 232614997107974144L;//规则类型
    private static long id018 = 232615866838851584L;//规则配置
    private static long id019 = 232618095926878208L;//班组
    private static long id020 = 232619416629321728L;//人员类型配置
    private static long id021 = 232622156818456576L;//人员配置
    private static long id022 = 232627819732836352L;//班组配置
    private static long id023 = 232976233922338816L;//切割单
    private static long id024 = 233166911142928384L;//零件托管
    private static long id025 = 233183038745124864L;//基础以信息-其他-签字工序
    private static long id026 = 233183663662866432L;//交验机构配置
    private static long id027 = 240605768729796608L;//资源管控
    private static long id028 = 241833023422373888L;//资源占用
    private static long id029 = 249872207915556864L;//13物流接收同步记录
    private static long id030 = 250769716493983744L;//13现场物流配送记录表
    private static long id031 = 252627253342281728L;//14船段建造设备条件及绩效评价表
    private static long id032 = 261503374490116096L;//前处理车间改善事项卡片
    private static long id033 = 261585176437235712L;//前处理设备
    private static long id034 = 264138190897324032L;//14-前处理前维修保养记录
    private static long id035 = 269482038599131136L;//日本Reach.法规管理
    /**
     * 125L carries the L suffix although 125 fits in an int. For values this small the suffix
     * changes nothing: an int literal such as 303 assigned to a long field is widened without
     * loss.
     */
    private static long id036 = 272376586711113728L;//启动的定时器列表
    /**
     * id047 to id053 hold 301, 302 and 306 to 310, the parts of the 301 to 310 run not taken by
     * id001 to id003.
     */
    private static long id037 = 273066319804145664L;//车间批次列表
    private static long id038 = 273069764367917056L;//批次管理
    private static long id039 = 274287497117999104L;//工序批次列表
    private static long id040 = 286001028280393728L;//刨边图，TMS相关的需求实现；
    private static long id041 = 287895366555967488L;//零件托管处物品预留与领料
    private static long id042 = 288105570845368320L;//X.焊工持证信息.焊工持证信息
    private static long id043 = 288680752865648640L;//Y.接收基础信息.相关参数配置(滞后天数)
    private static long id044 = 291206043311841280L;//材料分类
    private static long id045 = 303303078546546688L;//08.阀门基础信息.阀门台账
    private static long id046 = 125L;//1_PLANSYS_通用设备基础数据
    private static long id047 = 301;//透传tmplId + GetTmplKey()
    private static long id048 = 302;//透传tmplId + GetTmplKey()
    private static long id049 = 306;//透传tmplId + GetTmplKey()
    private static long id050 = 307;//透传tmplId + GetTmplKey()
    private static long id051 = 308;//透传tmplId + GetTmplKey()
    private static long id052 = 309;//透传tmplId + GetTmplKey()
    private static long id053 = 310;//透传tmplId + GetTmplKey()


    /**
     * 656, 657 and 659 fill three of the gaps in the 655 to 663 run. Members of each small-number
     * run are spread across separate parts of the class, so checking whether a number is free
     * means searching the whole file.
     */
    private static long id054 = 656;//2_PLANSYS_钢板计划维护
    private static long id055 = 657;//3_PLANSYS_部件计划维护
    private static long id056 = 659;//5_PLANSYS_机加车间维护表
    private static long id057 = 662;//升级-泛用零-生产订单品番单据一级刀库表的编辑模板
    private static long id058 = 663;//升级-生产订单品番单据的编辑模板
    /**
     * id059 (2202) and id060 (2206) belong to a run from 2202 to 2207. id129 (2203), id180 (2204),
     * id219 (2205) and id130 (2207) complete it, again with one field per number.
     */
    private static long id059 = 2202;//基础信息设置WIS相关的DICTID
    private static long id060 = 2206;//基础信息设置WIS相关的DICTID

    /**
     * This run, id061 to id127, is again in ascending order, from 168169794515542016 to
     * 327607858240462848. Nothing in the class depends on that ordering, so a value inserted out
     * of order would still compile and hold its value.
     */
    private static long id061 = 168169794515542016L;//建造工况
    private static long id062 = 169279981284532224L;//制缆通知单来源明细
    private static long id063 = 175643144984764416L;//建造月度计划
    private static long id064 = 175848515288473600L;//月度计划审批
    private static long id065 = 176907156007460864L;//切割余料维护审批的流程
    private static long id066 = 176907181777264640L;//切割材料维护审批的流程



    private static long id067 = 232371304958566400L;//权
    private static long id068 = 232378000812580864L;//权限组明细配置
    private static long id069 = 232380040922046464L;//权限列表引用的权限类型
    private static long id070 = 232608198174744576L;//字段
    private static long id071 = 232609076495556608L;//字段扩展
    private static long id072 = 232609645578723328L;//核级配置
    private static long id073 = 232615020730294272L;//规则配置
    private static long id074 = 232615911936008192L;//标准工艺编制
    private static long id075 = 232618117401714688L;//班组下的人员
    private static long id076 = 232622182588260352L;///人员配置明细
    private static long id077 = 232627839060189184L;//班组配置明细
    private static long id078 = 232976251102208000L;//切割单明细
    private static long id079 = 233166964830019584L;//零件托管工艺明细
    private static long id080 = 233183113907052544L;//基础以信息-其他-签字工序
    private static long id081 = 233183682990219264L;//1321配置
    private static long id082 = 240605794499600384L;//资源管控
    private static long id083 = 241833055634628608L;//备用资源占用
    private static long id084 = 252627302734405632L;//绩效日历-工单情况
    private static long id085 = 261503419587272704L;//前处理生产看板工单信息
    private static long id086 = 261585225829359616L;//前处理设备运行记录
    private static long id087 = 264138227404546048L;//14-前处理维修保养计划
    private static long id088 = 269482066516418560L;//Approval Application.法规
    private static long id089 = 272376608185950208L;//定时器基础信息
    private static long id090 = 273066341278982144L;//车间批次列表-生产工序情况
    private static long id091 = 273069856709713920L;//零件详情列表
    private static long id092 = 274287525035286528L;//批次工序排产情况表
    private static long id093 = 286001142097027072L;//刨边图信息
    private static long id094 = 287895392325771264L;//零件托管处借用物品
    private static long id095 = 288105684662001664L;//X.焊工持证信息.持证记录
    private static long id096 = 291206060491710464L;//材料编码
    private static long id097 = 303303121496219648L;//08.阀门基础信息.阀门进出记录
    /**
     * id098 to id127 carry no trailing description, so their values alone are all the class
     * records for them.
     */
    private static long id098 = 306991912140447744L;
    private static long id099 = 306991948647669760L;
    private static long id100 = 307906834663776256L;
    private static long id101 = 307906866876030976L;
    private static long id102 = 310861031281565696L;
    private static long id103 = 310861220260126720L;
    private static long id104 = 310862083548553216L;
    private static long id105 = 310862147973062656L;
    private static long id106 = 310864450075533312L;
    private static long id107 = 310864520942493696L;
    private static long id108 = 318483649044193280L;
    private static long id109 = 318483704878768128L;
    private static long id110 = 318494036422598656L;
    private static long id111 = 318494094404657152L;
    private static long id112 = 318738295507689472L;
    private static long id113 = 318738316982525952L;
    private static long id114 = 319632709562179584L;
    private static long id115 = 319632731037016064L;
    private static long id116 = 323108285144932352L;
    private static long id117 = 323108388224147456L;
    private static long id118 = 323146055087333376L;
    private static long id119 = 323146074414686208L;
    private static long id120 = 327557330097709056L;
    private static long id121 = 327558274990514176L;
    private static long id122 = 327558743141949440L;
    private static long id123 = 327560594272854016L;
    private static long id124 = 327560652254912512L;
    private static long id125 = 327563985149534208L;
    private static long id126 = 327607789520986112L;
    private static long id127 = 327607858240462848L;


    /**
     * id128 (660), id129 (2203) and id130 (2207) slot into the 655 to 663 and 2202 to 2207 runs
     * described above. The ascending large values resume at id131.
     */
    private static long id128 = 660;//启动安装-搬入计划调整模板
    private static long id129 = 2203;//启动安装-WIS相关的DICTID
    private static long id130 = 2207;//启动安装-WIS相关的DICTID
    /**
     * id131 to id179 ascend again, from 168172667848663040 to 327564019509272576.
     */
    private static long id131 = 168172667848663040L;//工序维护
    private static long id132 = 169280022086721536L;//搬入调整明细

    private static long id133 = 232371341465788416L;//描述
    private static long id134 = 232378028729868288L;//权限组字段明细
    private static long id135 = 232380068839333888L;//权限列表引用的字段
    private static long id136 = 232608217502097408L;//字段过滤
    private static long id137 = 232609119445229568L;//字段扩展明细
    private static long id138 = 232609664906076160L;//核级配置明细
    private static long id139 = 232615052942548992L;//核级引用的船型
    private static long id140 = 232615924820910080L;//规则类型
    private static long id141 = 232618128139132928L;//规则原始表
    private static long id142 = 232619466021445632L;//人员配置明细
    private static long id143 = 232622302847344640L;//班组配置人员
    private static long id144 = 232627854092574720L;//班组配置过滤
    private static long id145 = 232976266134593536L;//.余料单在21-车间批次号维护
    private static long id146 = 233183126791954432L;//基础以信息-其他-签字工序
    private static long id147 = 233183695875121152L;//1321配置明细
    private static long id148 = 240605813826953216L;//工序历史
    private static long id149 = 241833092141850624L;//资源占用明细
    private static long id150 = 252627326356725760L;//绩效日历-人员情况
    private static long id151 = 261503520519004160L;//前处理生产看板离线零件
    private static long id152 = 261585275221483520L;//前处理设备保养记录
    private static long id153 = 264138278944153600L;//14-自检表
    private static long id154 = 272373144294825984L;//Full Text Search Engine中的全文搜索根目录
    private static long id155 = 272376623218335744L;//启动的定时器列表明细
    private static long id156 = 273066358458851328L;//批次生产工序记录
    private static long id157 = 273069871742099456L;//批次生产工序记录
    private static long id158 = 274287550805090304L;//关联零件
    private static long id159 = 286001165719347200L;//钢材材料基础信息，厚度在这里配置
    private static long id160 = 287895405210673152L;//零件托管处物品预留与领料明细
    private static long id161 = 288105779151282176L;//X.焊工持证信息.焊接区域维护
    private static long id162 = 288680847354929152L;//Y.接收基础信息.每日工作时长配置(各个类型)
    private static long id163 = 288878158152507392L;//Z.按钮事件
    private static long id164 = 291206077671579648L;//请购单绑定的模板Id(材料)
    private static long id165 = 303303136528605184L;//08.阀门基础信息.阀门进出记录(临时)
    private static long id166 = 306992010924695552L;
    private static long id167 = 307154008501166080L;
    private static long id168 = 307906884055900160L;
    private static long id169 = 310861477958164480L;
    private static long id170 = 310862186627768320L;
    private static long id171 = 310864608989323264L;
    private static long id172 = 318483752123408384L;
    private static long id173 = 318738329867427840L;
    private static long id174 = 322176745393135616L;
    private static long id175 = 323108403256532992L;
    private static long id176 = 323146087299588096L;
    private static long id177 = 327557345130094592L;
    private static long id178 = 327558844073680896L;
    private static long id179 = 327564019509272576L;

    /**
     * 2204 is the only small value between two runs of large ones. It is the fourth member of the
     * 2202 to 2207 run.
     */
    private static long id180 = 2204;//启动安装-Oracle相关的DICTID

    /**
     * id181 to id218 ascend from 232371442397519872 to 327607903337619456, the largest value in
     * the class. That is still far below Long.MAX_VALUE (9223372036854775807), so no value here
     * comes near overflow.
     */
    private static long id181 = 232371442397519872L;//字段明细权限
    private static long id182 = 232380096756621312L;//明细字段
    private static long id183 = 232609138772582400L;//明细字段扩展
    private static long id184 = 232609682085945344L;//核技术配置明细
    private static long id185 = 232618141024034816L;//规则原始表明细
    private static long id186 = 232619498233700352L;//现有人员的人员配置类型
    private static long id187 = 232622313584762880L;//人员配置的权限组
    private static long id188 = 232627909927149568L;//人员配置的条件组
    private static long id189 = 232976281166979072L;//.余料单在21-车间批次号维护明细
    private static long id190 = 233183139676856320L;//基础以信息-其他-签字工序明细
    private static long id191 = 233183753857179648L;//13-21明细
    private static long id192 = 240605833154306048L;//备用资源
    private static long id193 = 261503544141324288L;//切割材料与该零件的关联
    private static long id194 = 261585305286254592L;//前处理故障记录
    private static long id195 = 264138339073695744L;//14-检查项目参考（接收）
    private static long id196 = 272376715560132608L;//Full Text Search Engine中的表字段设置
    private static long id197 = 273066384228655104L;//批次车间进度
    private static long id198 = 273069891069452288L;//零件详情
    private static long id199 = 274287578722377728L;//前工序零件
    private static long id200 = 286001178604249088L;//刨边图加工工序数据
    private static long id201 = 287534372407255040L;//钢板托管处零件信息
    private static long id202 = 287895439570411520L;//零件托管处物品预留与领料明细(半成品)
    private static long id203 = 288002461565493248L;//X.焊工持证信息.岗位经历
    private static long id204 = 288105807068569600L;//X.焊工持证信息.给地方发送
    private static long id205 = 288878177479860224L;//Z.按钮事件子表
    private static long id206 = 310861550972608512L;
    private static long id207 = 310862218840023040L;
    private static long id208 = 310864643349061632L;
    private static long id209 = 318483786483146752L;
    private static long id210 = 318494206073806848L;
    private static long id211 = 318738359932198912L;
    private static long id212 = 323108431173820416L;
    private static long id213 = 323146100184489984L;
    private static long id214 = 326455406845796352L;
    private static long id215 = 327557360162480128L;
    private static long id216 = 327558899908255744L;
    private static long id217 = 327564043131592704L;
    private static long id218 = 327607903337619456L;

    /**
     * 2205 is the last small value and completes the 2202 to 2207 run. Every field after it holds
     * an 18-digit value.
     */
    private static long id219 = 2205;//启动安装-Oracle表主Key


    /**
     * id220 to id241 ascend as well, from 232380120378941440 to 327564071048880128.
     */
    private static long id220 = 232380120378941440L;//用户组
    private static long id221 = 232619515413569536L;//班组配置工位样式
    private static long id222 = 232976298346848256L;//切割单明细料单/切割余料
    private static long id223 = 233183199806398464L;//1321配置明细订单
    private static long id224 = 233183773184532480L;//配置音频
    private static long id225 = 261585331056058368L;//切割搬运记录
    private static long id226 = 264138366990983168L;//14-记录配置
    private static long id227 = 273066420735877120L;//批次车间进度搬运记录
    private static long id228 = 273069918986739712L;//批次包装信息
    private static long id229 = 274287606639665152L;//批次包装明
    private static long id230 = 286006536575950848L;//刨边图信息细节
    private static long id231 = 288105832838373376L;//X.焊工持证信息.焊工持证记录
    private static long id232 = 288996918293209088L;//Z.按钮事件明细
    private static long id233 = 310861606807183360L;
    private static long id234 = 310864576777068544L;
    private static long id235 = 318484046328668160L;
    private static long id236 = 318494171714068480L;
    private static long id237 = 318739687077093376L;
    private static long id238 = 323108532105551872L;
    private static long id239 = 327557377342349312L;
    private static long id240 = 327558927825543168L;
    private static long id241 = 327564071048880128L;

    /**
     * The shorter runs from here to the end, id242 to id256, id257 to id265, id266 to id273 and
     * id274 to id276, each ascend internally. Each one starts lower than the value on which the
     * previous run ended; for example, id242 (232380146148745216) follows id241
     * (327564071048880128). The missing spaces around the equals sign have no effect on the
     * values.
     */
    private static long id242=232380146148745216L;//权限列表
    private static long id243=232619584133046272L;//班组配置基本信息
    private static long id244=232976315526717440L;//切割单明细带出料单
    private static long id245=233183341540319232L;//1321人员配置
    private static long id246=233183788216918016L;//1321班组配置
    private static long id247=261585380448182272L;//前处理交接班记录
    private static long id248=273069276889128960L;//批次维修信息
    private static long id249=273069940461576192L;//批次来源工序
    private static long id250=287004968295899136L;//各类型配置文件
    private static long id251=288996978422751232L;//按钮事件明细权限
    private static long id252=310861639019438080L;
    private static long id253=318703757528178688L;
    private static long id254=318738168806154240L;
    private static long id255=327558957890314240L;
    private static long id256=327560798283800576L;

    private static long id257=233183367310123008L;//1321人员配置
    private static long id258=273069296216481792L;//批次维修信息
    private static long id259=273069964083896320L;//组成零件
    private static long id260=286946765046587392L;//刨边图信息料单关联子表
    private static long id261=288997029962358784L;//按钮事件明细赋值
    private static long id262=310861679821627392L;
    private static long id263=318738216050794496L;
    private static long id264=320019748392574976L;
    private static long id265=327558983660118016L;

    private static long id266=233183393079926784L;//1321班组人员及排版样式配置
    private static long id267=273069483047559168L;//批次维修信息子表
    private static long id268=273069983411249152L;//配置项
    private static long id269=273070002738601984L;//组装零件
    private static long id270=273070099375366144L;//生产信息
    private static long id271=291232646339272704L;//采购
    private static long id272=291244354420121600L;//请购单相关操作
    private static long id273=327559241358155776L;

    /**
     * The last three fields close the class, so the next identifier in the sequential naming would
     * be id277.
     */
    private static long id274=273070028508405760L;//配置不完整项
    private static long id275=273070054278209536L;//加工信息
    private static long id276=291244375894958080L;//请购单
}
