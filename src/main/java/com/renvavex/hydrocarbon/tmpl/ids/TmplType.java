/*
 * Enumerates the kinds of template, each constant carrying a display label, a string key and an
 * int code, and converts between a code and its constant. getCode goes from a constant to its
 * code, fromCode goes from a stored code back to the constant, and getAll hands out a copy of the
 * constants in declaration order. The label and key are set by the constructor but their getters
 * are private, so of the three values only the code is readable from outside the enum.
 */
package com.renvavex.hydrocarbon.tmpl.ids;

/**
 * @Description  模板类型枚举
 */
public enum TmplType {
    /*********************通用模块*********************/
    TmplGroupMain("模板组合", "tmpl_group_main", 1),

    /**
     * Codes are not contiguous: no constant uses 4 or 13, so fromCode returns null for them. Codes
     * of three or four digits are written as a one- or two-digit code followed by a two-digit
     * index; for example, 1002 is 10 then 02 and is declared beside SVLTmplMain (10).
     */
    LTmplMain("列表模板", "ltmpl_main", 2),
    DTmplMain("详情模板", "dtmpl_main", 3),

    ATmplMain("操作模板", "atmpl_main", 5),

    JTmplMain("跳转模板", "jtmpl_main", 6),
    JTmpl_Param("跳转模板参数", "jtmpl_param", 601),

    RATmplMain("关系操作模板", "ratmpl_main", 7),
    TTmplMain("树形模板", "ttmpl_main", 8),


    StatViewMain("统计视图", "stat_view_main", 9),
    SVLTmplMain("统计视图列表", "svltmpl_main", 10),
    SVLTmpl_Column("统计视图列表模板包含列", "svltmpl_column", 1001),
    SVLTmpl_Criteria("统计视图过滤条件", "svltmpl_criteria", 1002),

    /********************轻服务模块********************/
    KSSeviceMain("轻服务", "kssevice_main", 11),


    KSSevice_JsonMeta("轻服务Json元数据", "kssevice_jsonMeta", 1101),
    KSSevice_Criteria("轻服务过滤条件", "kssevice_criteria", 1102),


    /*********************导航模块*********************/
    Menu_Block("板块", "block_menu", 12),
    Menu_Level1("一级菜单", "menu_level1", 1201),
    Menu_Level2("二级菜单", "menu_level2", 1202),

    /*********************授权模块*********************/
    Config_Auth("权限配置", "config_auth", 1301),


    /*******************自定义页面组件******************/
    Custom_Page("自定义页面", "custom_page", 14),
    Custom_Contorl("控件", "custom_contorl", 15),


    /*******************权限模块******************/
    App_Auth("权限", "app_auth", 16),



    CTmplMain("条件模板", "ctmpl_main", 17),
    AcgTmplMain("特别授权条件组模板", "acgtmpl_main", 18),
    DcgTmplMain("默认条件组模板", "dcgtmpl_main", 19),
    DfgTmplMain("默认字段组模板", "dfgtmpl_main", 20),

    SpgTmplMain("统计参数模板", "spgtmpl_main", 21),

    Context_ConfigTmpl("上下文配置","context_configtmpl",22),
    Context_Source_ConfigTmpl("上下文来源配置","context_source_configTmpl",23),

    CurrentUser_ConfigTmpl("当前用户配置","currentUser_configtmpl",24),
    FastMenu("便捷菜单","fastmenu",25),
    WorkflowModel("流程模板","WorkflowModel",26)


    ;

    /**
     * Returns a new array of every constant in declaration order, so a caller that sorts or
     * overwrites its entries leaves the enum unchanged.
     */
    public static TmplType[] getAll() {
        return (TmplType[]) values().clone();
    }

    /**
     * Matches the constant's Java name, such as "LTmplMain", not its label or key. Enum.valueOf
     * throws IllegalArgumentException for an unknown name and NullPointerException for null.
     */
    private static TmplType fromName(String name) {
        return Enum.valueOf(TmplType.class, name);
    }


    private String label;
    private String key;
    private int code;

    private String getLabel() {
        return label;
    }

    private String getKey() {
        return key;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Maps a code to its constant through an explicit switch, so a newly added constant also needs
     * a case here, otherwise fromCode returns null for its code. Any code without a case, such as
     * 0, 4 or 13, yields null, so callers must check the result.
     */
    public static TmplType fromCode(int code) {
        switch (code) {
            case 1:
                return TmplGroupMain;

            case 2:
                return LTmplMain;
            case 3:
                return DTmplMain;

            case 5:
                return ATmplMain;
            case 6:
                return JTmplMain;
            case 601:
                return JTmpl_Param;

            case 7:
                return RATmplMain;
            case 8:
                return TTmplMain;

            case 9:
                return StatViewMain;
            case 10:
                return SVLTmplMain;
            case 1001:
                return SVLTmpl_Column;
            case 1002:
                return SVLTmpl_Criteria;

            case 11:
                return KSSeviceMain;
            case 1101:
                return KSSevice_JsonMeta;
            case 1102:
                return KSSevice_Criteria;

            case 12:
                return Menu_Block;
            case 1201:
                return Menu_Level1;
            case 1202:
                return Menu_Level2;

            case 1301:
                return Config_Auth;


            case 14:
                return Custom_Page;

            case 15:
                return Custom_Contorl;


            case 16:
                return App_Auth;
            case 17:
                return CTmplMain;
            case 18:
                return AcgTmplMain;
            case 19:
                return DcgTmplMain;

            case 20:
                return DfgTmplMain;
            case 21:
                return SpgTmplMain;
            case 22:
                return Context_ConfigTmpl;
            case 23:
                return Context_Source_ConfigTmpl;

            case 24:
                return CurrentUser_ConfigTmpl;
            case 25:
                return FastMenu;
            case 26:
                return WorkflowModel;

            default:
                return null;
        }
    }


    /**
     * Enum constructors are implicitly private. Each constant's label, key and code are assigned
     * here once, when the enum class is initialized.
     */
    TmplType(String label, String key, int code) {
        this.label = label;
        this.key = key;
        this.code = code;
    }

}
