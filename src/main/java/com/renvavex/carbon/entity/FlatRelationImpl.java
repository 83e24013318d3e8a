/*
 * Immutable value for one flat relation: the upper name, the full name made of path and upper
 * name, the relation type name and the target code. It serializes to a one-pair JSON object
 * mapping type to code.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.entity2.FlatRelation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlatRelationImpl implements FlatRelation {

    private String name;

    private String fullName;

    private String typeName;

    private String code;

    private static Logger logger = LoggerFactory.getLogger(FlatRelationImpl.class);

    public FlatRelationImpl(String upperPath, String upperName, String relationName, String code) {
        // Path and upper name are required; the relation name and code may be null.
        if (upperPath == null || upperName == null) {
            throw new RuntimeException("构造函数之参数NULL指针异常");
        }
        this.typeName = relationName;
        // E.g. path "A" and upper name "owner" give full name "A.owner".
        this.fullName = upperPath + "." + upperName;
        this.name = upperName;
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getTypeName() {
        return this.typeName;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        // E.g. type "maker" and code "T1" give {"maker":"T1"}.
        builder.putValue(this.getTypeName(), this.getCode());
        return builder.toJsonString();
    }
}
