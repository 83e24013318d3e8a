/*
 * Enumerates ten metadata element kinds, each with a display label, a table name and an id from 1
 * to 10. Only the id has a public getter. fromId maps an id back to its constant through an
 * explicit switch, so adding a constant needs a matching case there.
 */
package com.renvavex.carbonmodel.constant;

public enum ModelElementType {

    MiModel("模型信息","model_info",1),
    ModelAttrGroup("模型属性组","model_attr_group",2),
    ModelAttribute("模型属性","model_attribute",3),
    ModelRelation("模型关系","model_relation",4),
    CasenumItem("枚举","casenum_item",5),
    Struc("结构体","struc",6),
    StrucRelation("关系结构","struc_relation",7),
    StrucFieldGroup("结构体字段组","struc_gield_group",8),
    StrucField("结构体字段","struc_field",9),
    Module("结构体字段","module",10)
    ;
    
    /** 
     * 文本名称
     */
    private String displayName;
   
    /** 
     * 表名称
     */
    private String tableName;
   
    /** 
     * Id
     */
    private int id;

    public static ModelElementType[] copyValues()
    {
        // Returns a clone of values(), a new array per call, so callers can reorder it freely.
        return values().clone();
    }

    private static ModelElementType parseName(String name)
    {
        // Behaves as Enum.valueOf, so an unknown or null name throws instead of returning null.
        return valueOf(ModelElementType.class, name);
    }

    ModelElementType(String displayName, String tableName, int id) {
        this.displayName = displayName;
        this.tableName    = tableName;
        this.id = id;
    }
    
    private String getDisplayName() {
        return displayName;
    }
    
    private String getTableName() {
        return tableName;
    }
    
    public final int getId() {
        return this.id;
    }
    
    /**
     * Any id outside 1 to 10, including 0 and negatives, returns null rather than throwing, so
     * callers must check. For example, fromId(4) is ModelRelation.
     */
    public static ModelElementType fromId(int id) {
        switch(id) {
        case 1:return MiModel;
        case 2:return ModelAttrGroup;
        case 3:return ModelAttribute;
        case 4:return ModelRelation;
        case 5:return CasenumItem;
        case 6:return Struc;
        case 7:return StrucRelation;
        case 8:return StrucFieldGroup;
        case 9:return StrucField;
        case 10:return Module;
        default: return null;
        }
    }
}
