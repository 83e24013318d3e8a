package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.metadata.CalculationType;
import com.renvavex.carboncore.model.Kind;

/**
 * Links a name to an CalculationType target of a given Kind. Count is a nullable Long with no range
 * check.
 */
public final class Relation2 {

    private String name;

    private CalculationType target;

    private Kind kind;

    private String description;

    private Long count;

    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final CalculationType getTarget() {
	return target;
    }

    public final void setTarget(CalculationType target) {
	this.target = target;
    }

    public final Kind getKind() {
	return kind;
    }

    public final void setKind(Kind kind) {
	this.kind = kind;
    }

    public final String getDescription() {
	return description;
    }

    public final void setDescription(String description) {
	this.description = description;
    }

    public final Long getCount() {
	return count;
    }

    public final void setCount(Long count) {
	this.count = count;
    }
}
