/*
 * Enumerates the kinds of template and configuration entry, each with a display label, a string
 * key and an integer code fixed by the constructor. Codes link the constants to stored data:
 * fromCode turns a stored integer back into a constant through a hand-written switch, and getAll
 * gives callers a copy of the full constant list. Most sub-entries use their group's code times
 * 100 plus a small index, so 1101 / 100 = 11 points at KSSeviceMain. The 13xx configuration
 * entries have no constant coded 13.
 */
package com.renvavex.hydrocarbon.tmpl.v1;

public enum TmplType {
    /**
     * Declaration order is what values(), getAll and ordinal() report. fromCode matches on codes,
     * not ordinals, so reordering the constants does not change what it returns for a stored code.
     */
    TmplGroupMain("模板组合", "tmpl_group_main", 1),
    TmplGroup_Action("模板组合关联操作", "tmpl-group-action", 102),
    TmplGroup_Jump("模板组合关联跳转", "tmpl-group-jump", 104),
    TmplGroup_Premise("模板组合预设默认值", "tmpl-group-premise", 105),
    TmplGroup_RAction("模板组合关联关系操作", "tmpl-group-raction", 106),
    TmplGroup_CQuery("模板组合关联查询", "tmpl-group-cquery", 107),

    LTmplMain("列表模板", "ltmpl_main", 2),
    LTmpl_Column("列表模板包含列", "ltmpl_column", 201),
    LTmpl_Criteria("列表模板包含过滤条件", "ltmpl_criteria", 202),

    DTmplMain("详情模板", "dtmpl_main", 3),
    DTmpl_FieldGroup("详情模板字段组", "dtmpl_fieldGroup", 301),
    DTmpl_Field("详情模板字段", "dtmpl_field", 302),
    DTmpl_FieldGroup_TreeNode("详情模板字段组关联树节点", "dtmpl_fieldgroup_treenode", 303),
    DTmpl_ArrayItem_Filter("详情模板列表组过滤器", "dtmpl_arrayitem_filter", 304),
    DTmpl_ArrayItem_Filter_Criteria("详情模板列表组过滤条件", "dtmpl_arrayitem_filter_criteria", 305),

    STmplMain("选择模板", "stmpl_main", 4),
    STmpl_Column("选择模板包含列", "stmpl_column", 401),
    STmpl_Criteria("选择模板包含过滤条件", "stmpl_criteria", 402),

    ATmplMain("操作模板", "atmpl_main", 5),
    ATmpl_FieldGroup("操作模板字段组", "dtmpl_fieldGroup", 501),
    ATmpl_Field("操作模板字段", "atmpl_field", 502),
    ATmpl_2D("详情模板2D", "atmpl_2d", 503),
    ATmpl_2D_Field("操作模板2D字段", "atmpl_2d_field", 504),

    JTmplMain("跳转模板", "jtmpl_main", 6),
    JTmpl_Param("跳转模板参数", "jtmpl_param", 601),

    RATmplMain("关系操作模板", "ratmpl_main", 7),

    TTmplMain("树形模板", "ttmpl_main", 8),
    TTmpl_Node("树形模板节点", "ttmpl_node", 801),
    TTmpl_Node_Criteria("树形模板过滤条件", "ttmpl_node_criteria", 802),
    TTmpl_Relation("树形模板关系", "ttmpl_relation", 803),
    TTmpl_relation_Criteria("树形模板关系过滤条件", "ttmpl_relation_criteria", 804),

    StatViewMain("统计视图", "stat_view_main", 9),

    SVLTmplMain("统计视图列表", "svltmpl_main", 10),
    SVLTmpl_Column("统计视图列表模板包含列", "svltmpl_column", 1001),
    SVLTmpl_Criteria("统计视图过滤条件", "svltmpl_criteria", 1002),

    KSSeviceMain("轻服务", "kssevice_main", 11),
    KSSevice_JsonMeta("轻服务Json元数据", "kssevice_jsonMeta", 1101),
    KSSevice_Criteria("轻服务过滤条件", "kssevice_criteria", 1102),

    Menu_Block("板块", "block_menu", 12),
    Menu_Level1("一级菜单", "menu_level1", 1201),
    Menu_Level2("二级菜单", "menu_level2", 1202),

    Config_Auth("权限配置", "config_auth", 1301),
    Config_System("系统配置", "config_system", 1302),

    Custom_Page("自定义页面", "custom_page", 14),

    Context_ConfigTmpl("上下文配置", "context_configtmpl", 15),

    Context_Source_ConfigTmpl("上下文来源配置", "context_source_configTmpl", 16),

    /**
     * The semicolon ends the constant list. A new constant also needs a matching case in fromCode,
     * or fromCode returns null for its code.
     */
    WorkflowModel("流程模板", "WorkflowModel", 26);

    /**
     * The array is cloned, so a caller that writes into the result cannot change what later calls
     * return.
     */
    public static TmplType[] getAll() {
        return TmplType.class.getEnumConstants().clone();
    }

    /**
     * Looks up by the Java constant name, such as "LTmplMain", not by key or label. Enum.valueOf
     * throws IllegalArgumentException for an unknown name and NullPointerException for null.
     */
    private static TmplType fromName(String name) {
        return TmplType.valueOf(TmplType.class, name);
    }

    /**
     * These are set once in the constructor and never reassigned in this enum. label holds the
     * display text, key the string identifier, and code the number that fromCode matches.
     */
    private String label;
    private String key;
    private int code;

    TmplType(String label, String key, int code) {
        this.label = label;
        this.key = key;
        this.code = code;
    }

    private String getLabel() {
        return label;
    }

    private String getKey() {
        return key;
    }

    private int getCode() {
        return code;
    }

    /**
     * Maps a stored code to its constant and returns null for any code without a case, such as 0,
     * 13 or 103, so callers must check for null. Each case mirrors one constructor code:
     * fromCode(504) returns ATmpl_2D_Field and fromCode(5) returns ATmplMain. No two constants
     * share a code, so each case has exactly one answer.
     */
    public static TmplType fromCode(int code) {
        switch (code) {
            case 1:
                return TmplGroupMain;
            case 102:
                return TmplGroup_Action;
            case 104:
                return TmplGroup_Jump;
            case 105:
                return TmplGroup_Premise;
            case 106:
                return TmplGroup_RAction;
            case 107:
                return TmplGroup_CQuery;
            case 2:
                return LTmplMain;
            case 201:
                return LTmpl_Column;
            case 202:
                return LTmpl_Criteria;
            case 3:
                return DTmplMain;
            case 301:
                return DTmpl_FieldGroup;
            case 302:
                return DTmpl_Field;
            case 303:
                return DTmpl_FieldGroup_TreeNode;
            case 304:
                return DTmpl_ArrayItem_Filter;
            case 305:
                return DTmpl_ArrayItem_Filter_Criteria;
            case 4:
                return STmplMain;
            case 401:
                return STmpl_Column;
            case 402:
                return STmpl_Criteria;
            case 5:
                return ATmplMain;
            case 501:
                return ATmpl_FieldGroup;
            case 502:
                return ATmpl_Field;
            case 503:
                return ATmpl_2D;
            case 504:
                return ATmpl_2D_Field;
            case 6:
                return JTmplMain;
            case 601:
                return JTmpl_Param;
            case 7:
                return RATmplMain;
            case 8:
                return TTmplMain;
            case 801:
                return TTmpl_Node;
            case 802:
                return TTmpl_Node_Criteria;
            case 803:
                return TTmpl_Relation;
            case 804:
                return TTmpl_relation_Criteria;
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
            case 1302:
                return Config_System;
            case 14:
                return Custom_Page;
            case 15:
                return Context_ConfigTmpl;
            case 16:
                return Context_Source_ConfigTmpl;
            case 26:
                return WorkflowModel;
            // An unknown code ends up here and returns null rather than throwing.
            default:
                return null;
        }
    }

}
