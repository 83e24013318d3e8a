/*
 * Holds query settings in three independent groups: a calculation kind with name, priority and
 * order; a record binding made of code, recordCode and record or relation ops; and table details
 * covering table, key, label and sort columns, paging, a join callback and include/exclude field
 * sets. Only the (code, recordCode) constructor and the no-argument one are public. recordCode is
 * assigned only by its constructor, and the ops setters compare against it, so it must be in place
 * before recordOps or relationOps can be stored. setPageInfo and setJoinHandler return this for
 * chaining.
 */
package com.valnoza.query;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carboncore.metadata.CalculationType;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Query settings. Each of the three constructors with arguments fills its own group of fields, so an
 * instance usually carries only one group plus whatever the setters add.
 */
public class QueryConfig {
    /**
     * Nineteen private static string keys; key1 holds the same literal as LookupCodes.code1.
     */
    private static                     String key1 = "abp0001";
    private static                   String key2 = "enhee16505";
    private static                   String key3 = "enhee16306";
    private static                   String key4 = "enhee16457";
    private static                   String key5 = "enhee16447";
    private static                   String key6 = "enhee16279";
    private static                   String key7 = "enhee16334";
    private static                   String key8 = "enhee16389";
    private static                   String key9 = "enhee16445";
    private static                   String key10 = "enhee16519";
    private static                   String key11 = "abcbe2080";
    private static                   String key12 = "enhee16292";
    private static                   String key13 = "abcbe002";
    private static                   String key14 = "abcbe003";
    private static                   String key15 = "enhee16277";
    private static                   String key16 = "enhee16310";
    private static                   String key17 = "enhee16473";
    private static                   String key18 = "enhee16320";
    private static                   String key19 = "ehhee16262";
    /**
     * A nullable Integer, unlike priority and order, so an unset level reads as null rather than
     * 0.
     */
    private Integer level;
    private String name;
    private int priority;
    private CalculationType kind;
    private int order;
    private String code;
    private String recordCode;
    private FGRecordOps recordOps;
    private RelationOps relationOps;
    private String tableName;
    private String keyColumn;
    private String labelText;
    private String sortColumn;
    private PageInfo pageInfo;
    private Consumer<EntityConJunctionFactory> joinHandler;
    private Set<String> includeFields = new HashSet<>();
    private Set<String> excludeFields = new HashSet<>();

    public QueryConfig() {
    }

    /**
     * Converts the int kind through CalculationType.valueOf and lower-cases the name via setName,
     * so a null name throws NullPointerException.
     */
    private QueryConfig(int kind, String name, int priority, int order) {
        this.kind = CalculationType.valueOf(kind);
        this.setName(name);
        this.priority = priority;
        this.order = order;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Lower-cases with the default locale; a null name throws NullPointerException.
        this.name = name.toLowerCase();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public CalculationType getKind() {
        return kind;
    }

    public void setKind(CalculationType kind) {
        this.kind = kind;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int compareOrder(QueryConfig res) {
        // A null argument counts as smaller, so the method returns 1. Otherwise the result takes
        // the sign of this.order minus res.order: orders 3 and 5 give -1, and orders 5 and 5 give
        // 0.
        if (res == null || this.order > res.order) {
            return 1;
        } else {
            return this.order == res.order ? 0 : -1;
        }
    }

    public QueryConfig(String code, String recordCode) {
        this.recordCode = recordCode;
        this.code = code;
    }

    public FGRecordOps getRecordOps() {
        return this.recordOps;
    }

    public void setRecordOps(FGRecordOps recordOps) {
        // A non-null ops is kept only when its getRecordCode() equals this config's recordCode; on
        // a mismatch the call does nothing and the previous ops stays. If recordCode is null, as
        // after the no-argument constructor, only null can pass, because x.equals(null) is false
        // under the equals contract.
        if (recordOps == null || recordOps.getRecordCode().equals(this.recordCode)) {
            this.recordOps = recordOps;
        }
    }

    public RelationOps getRelationOps() {
        return this.relationOps;
    }

    public void setRelationOps(RelationOps relationOps) {
        // Applies the same gate as setRecordOps. With recordCode 'r1', an ops reporting 'r2' is
        // ignored, while null clears the field.
        if (relationOps == null || relationOps.getRecordCode().equals(this.recordCode)) {
            this.relationOps = relationOps;
        }
    }

    public String getRecordCode() {
        return recordCode;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Every instance starts with empty field sets, so addIncludeFields and addExcludeFields
     * work however the instance was built.
     */
    private QueryConfig(String tableName, String labelText, String keyColumn, String sortColumn) {
        this.includeFields = new HashSet<>();
        this.excludeFields = new HashSet<>();
        this.tableName = tableName;
        this.labelText = labelText;
        this.keyColumn = keyColumn;
        this.sortColumn = sortColumn;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public QueryConfig setPageInfo(PageInfo pageInfo) {
        // Returns this so that calls can chain, as in new
        // QueryConfig().setPageInfo(p).setJoinHandler(h).
        this.pageInfo = pageInfo;
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public String getKeyColumn() {
        return keyColumn;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public Consumer<EntityConJunctionFactory> getJoinHandler() {
        return joinHandler;
    }

    public QueryConfig setJoinHandler(Consumer<EntityConJunctionFactory> joinHandler) {
        this.joinHandler = joinHandler;
        return this;
    }

    public void addIncludeFields(String names) {
        // Adds to the set and never replaces it: pieces from earlier calls remain, and a name
        // repeated across calls is kept once.
        includeFields.addAll(ValueUtils.split(names, ","));
    }

    public void addExcludeFields(String names) {
        // Exclusions accumulate the same way. A name may sit in both sets, since neither method
        // checks the other set.
        excludeFields.addAll(ValueUtils.split(names, ","));
    }

    public Set<String> getIncludeFields() {
        // Returns the live set, not a copy, so any changes a caller makes alter this config.
        return includeFields;
    }

    public Set<String> getExcludeFields() {
        return excludeFields;
    }

}
