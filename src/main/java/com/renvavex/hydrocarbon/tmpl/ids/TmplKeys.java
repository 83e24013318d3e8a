package com.renvavex.hydrocarbon.tmpl.ids;

/**
 * Holds the string keys that the key=1/2/3 records described above refer to, as private static
 * fields in numbered blocks. A key is matched by its string value. The Chinese label after each
 * field only describes it.
 */
public final class TmplKeys {
    /**
     * key 生成规则：规范通用模板部分既定key，规则如下：
     * key=1模板辅助信息key，key=2模板过滤条件，key=3其他约定
     * 完整数据示例
     * {key:1,val1:"fdfdsfsdfdf",val2:"考核类型",text:"fields"}    //字段
     * {key:1,val1:b30735e1c17346a7b74f94406e850033,text:"arg"}    //模板参数
     * {key:2,type:"row",val1:'srbs="'+srbs+'"',val2:'rwbj="0"'}   //过滤条件
     **/


    /***************************************************************/
    private static String key01="abp0001";//模板参数Key

    private static String key02="abcbe002";//SPG-左侧执行公式
    private static String key03="abcbe003";//SPG-右侧输出区域字段配置
    private static String key04="abcbe004";//SPG-隐藏参数相关
    private static String key05="abcbe095";//SPG-隐藏参数字典配置
    private static String key06="abcbe2022";//U9-U9系统U9BOM来源明细单据头Key
    private static String key07="abcbe2034";//U9-U9部件来源二级子表srbs
    private static String key08="abcbe2043";//用量换算系数来源U9
    private static String key09="abcbe2056";//用量换算系数来源WIS
    private static String key10="abcbe2063";//用量换算系数来源Oracle
    private static String key11="abcbe2075";//登录U9
    /**
     * From key12 on, the numeric tail of each hgvbe value rises with the field number, even across
     * blocks. For example, key61 is 6560, key62 is 6574 and key63 is 6581.
     */
    private static String key12="hgvbe5254";//生产结构明细，过滤条件
    private static String key13="hgvbe5267";//默认精度位数2位
    private static String key14="hgvbe5281";//默认两位小数，22个
    private static String key15="hgvbe5285";//默认3位小数，14个
    private static String key16="hgvbe5290";//默认是4位小数，17个
    private static String key17="hgvbe5304";//默认是5位小数，28个
    private static String key18="hgvbe5323";//默认是8位小数，2个
    private static String key19="hgvbe5330";//默认是16位小数，1个
    /**
     * key18 and key20 have the same label but different values, so they are two separate keys.
     * Matching by label would confuse them.
     */
    private static String key20="hgvbe5342";//默认是8位小数，2个
    private static String key21="hgvbe5349";//repeat功能相关key
    private static String key22="hgvbe5355";//载入锻压零件数据公式
    private static String key23="hgvbe5360";//来源模板srti
    /**
     * key24 has the same label as key23, but its value differs, so it is its own key.
     */
    private static String key24="hgvbe5370";//来源模板srti


    /***************************************************************/
    private static String key25="hgvbe5386";//02-WIS-WIS系统U9前顾客订单来源明细单据头Key
    private static String key26="hgvbe5434";//02-WIS-用量换算系数参数



    /***************************************************************/
    private static String key27="hgvbe5467";//03-锁存
    private static String key28="hgvbe5474";//03-内部往来二级子表srbs

    /***************************************************************/
    private static String key29="hgvbe5476";//04-标记列载入回调函数
    private static String key30="hgvbe5484";//04-标记列单击回调函数
    private static String key31="hgvbe5489";//04-数据初始化回调函数
    private static String key32="hgvbe5493";//04-数据二次更新回调函数
    private static String key33="hgvbe5497";//04-数据保存前回调函数
    /**
     * key34 repeats key31's label with a different value.
     */
    private static String key34="hgvbe5503";//04-数据初始化回调函数
    private static String key35="hgvbe5544";//04-明细带出的二次回调函数
    private static String key36="hgvbe5556";//技改模板的零件类型过滤条件
    private static String key37="hgvbe5589";//检修模板的零件类型过滤条件
    private static String key38="hgvbe5640";//open page时传入的自定义参数
    private static String key39="hgvbe5648";//借用模板的零件类型过滤条件

    /***************************************************************/
    private static String key40="hgvbe5728";//06-能源位ORACLE-来源明细单据头Key
    private static String key41="hgvbe5735";//06-能源位ORACLE-来源明细子表srbs

    /***************************************************************/
    private static String key42="hgvbe5801";//07-派工单 条码打印
    private static String key43="hgvbe5805";//07-派工单 自动完工
    private static String key44="hgvbe5825";//07-派工单 作业明细选择过滤条件
    private static String key45="hgvbe5827";//07-派工单 图号记录
    private static String key46="hgvbe5829";//07-派工单 注解信息
    private static String key47="hgvbe6039";//07-派工单 特殊工序
    /**
     * key62 repeats key47's label with a distinct value. It sits in block 07 even though its
     * number comes after key61, so field numbers do not follow block order. key69 to key71 also
     * come before key63.
     */
    private static String key62="hgvbe6574";//07-派工单 特殊工序

    /***************************************************************/
    private static String key48="hgvbe6062";//08-出入库 WIS相关Key
    private static String key49="hgvbe6084";//08-出入库 U9相关Key
    private static String key50="hgvbe6098";//08-出入库 Oracle相关Key
    private static String key51="hgvbe6108";//08-定制化 WIS相关Key
    private static String key52="hgvbe6122";//08-定制化 U9相关Key
    private static String key53="hgvbe6137";//08-定制化 Oracle相关Key

    /***************************************************************/
    private static String key54="hgvbe6188";//09-派工维度历史 重投Key
    private static String key55="hgvbe6194";//09-派工维度历史 作业明细莱源子表srbs

    /***************************************************************/
    private static String key56="hgvbe6208";//10-BMU模板 U9cs
    private static String key57="hgvbe6228";//10-BMU模板 Oraclecs
    private static String key58="hgvbe6250";//生产结构同步

    /***************************************************************/
    private static String key59="hgvbe6524";//07-破冰调度看板

    /***************************************************************/
    private static String key60="hgvbe6555";//11-材料切割数据公式
    private static String key61="hgvbe6560";//11-材料切割来源公式
    private static String key69="hgvbe6733";//11-在航船舶加载钢材
    private static String key70="hgvbe6750";//11-在航船舶含载车间等于
    private static String key71="hgvbe6774";//11-在航船舶含载车间不等于

    /******************** 校准时间 ********************/
    private static String key63="hgvbe6581";//04-校准_基本信息的模板子表
    private static String key64="hgvbe6585";//04-校准_批量登记
    private static String key65="hgvbe6592";//04-校准_新建记录
    private static String key66="hgvbe6604";//04-校准_生产订单
    private static String key67="hgvbe6621";//04-校准_WIS工单
    private static String key68="hgvbe6632";//04-校准_计划生产件

    /******************** 班组录入 ********************/
    private static String key72="hgvbe6791";//07-班组维度录入 班组签到

    /******************* 下料调度看板 *********************/
    private static String key73="hgvbe6805";

    /******************* 在航钢材模板 *********************/
    private static String key74="hgvbe6821";
    private static String key75="hgvbe6828";//07-在航钢材-同步净重

    /******************* 在航钢材模板 *********************/
    private static String key76="hgvbe6899";
    /**
     * The two 在航钢材模板 headers each begin with an unlabelled key, key74 and key76. These are
     * distinct values.
     */
    private static String key77="hgvbe6910";//11-在航船舶计算log不匹配净重

    /******************* 包装&签字&盖印可变 *********************/
    private static String key78="hgvbe6930";//12-任务单搜索包装车间的字段变成下拉框
    private static String key79="hgvbe6942";//12-任务包装流程 包装车间赋值公式
    private static String key80="hgvbe6972";//12-任务包装流程 产品检查赋值公式

}
