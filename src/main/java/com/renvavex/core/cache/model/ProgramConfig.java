/*
 * Holds one service entry parsed from string values: code, alias, kind, run sequence, record
 * limit, enabled flag and mode.
 */
package com.renvavex.core.cache.model;

import com.renvavex.core.program.type.ServiceKind;
import com.renvavex.core.program.type.ServiceMode;

/**
 * 服务配置定义
 * 
 */
public final class ProgramConfig {
    public String code;
    public String alias; // 再查询时，用户指定
    public ServiceKind kind; // 主服务还是子服务
    public Integer sequence; // 子服务执行顺序
    public Integer limit; // 子服务返回记录数
    public boolean enabled; // 子服务是否启用
    public ServiceMode mode;

    /**
     * All arguments except enabled must be non-null, and kind, sequence and mode must be numeric
     * text, or Integer.parseInt throws NumberFormatException. For example,
     * ("Main","1","A","3","NULL","0","2") gives code "main", alias "a", sequence 3, limit null and
     * enabled false.
     */
    private ProgramConfig(String code, String kind, String alias, String sequence, String limit, String enabled,
            String mode) {
        this.enabled = false;
        this.code = code.toLowerCase();
        this.kind = ServiceKind.fromCode(Integer.parseInt(kind));
        this.alias = alias.toLowerCase();
        this.sequence = Integer.parseInt(sequence);
        // The literal text "NULL" leaves limit null, and any other value must parse as an integer.
        if (!"NULL".equals(limit)) {
            this.limit = Integer.parseInt(limit);
        }
        // Only "1" turns the entry on; "NULL", "0", null and every other value keep the false set
        // above.
        if (!"NULL".equals(enabled) && "1".equals(enabled)) {
            this.enabled = true;
        }
        this.mode = ServiceMode.fromCode(Integer.parseInt(mode));
    }

    public final String getCode() {
        return this.code;
    }

    /**
     * Unlike the constructor, this stores the code without lowercasing it.
     */
    public final void setCode(String code) {
        this.code = code;
    }

    public final ServiceKind getKind() {
        return this.kind;
    }

    public final void setKind(ServiceKind kind) {
        this.kind = kind;
    }

    public final Integer getSequence() {
        return this.sequence;
    }

    public final void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public final Integer getLimit() {
        return this.limit;
    }

    public final void setLimit(Integer limit) {
        this.limit = limit;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final ServiceMode getMode() {
        return this.mode;
    }

    public final void setMode(ServiceMode mode) {
        this.mode = mode;
    }

    public final String getAlias() {
        return this.alias;
    }
}
