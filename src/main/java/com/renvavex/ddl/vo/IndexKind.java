/*
 * Maps the numeric index kind codes 1 and 2 to named constants that each carry a label.
 */
package com.renvavex.ddl.vo;

/**
 * 模型物理索引类型
 */
public enum IndexKind {

    BUSINESSKEY ("业务键"       , 1),
    UNIQUE      ("唯一索引"   ,2),
    ;

    private String label;
    private int code;

    IndexKind(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Any code other than 1 or 2 returns null, for example fromCode(3), so callers must check the
     * result before using it.
     */
    public static IndexKind fromCode(int code) {
        switch (code) {
            case 1: return BUSINESSKEY;
            case 2: return UNIQUE;
            default:return null;
        }
    }

    private String getLabel() {
        return label;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private int getCode() {
        return code;
    }

    private void setCode(int code) {
        this.code = code;
    }
}
