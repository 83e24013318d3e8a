/*
 * Describes one relation type followed repeatedly, with an optional depth, a guest junction and
 * host and guest record code filters. Host and guest models are read from relation metadata once,
 * at construction. The type's group id is looked up on each call. setAllowedCodes and
 * setDeniedCodes forward to the guest code setters.
 */
package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.cache.model.ComponentDefinition;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.metadata.RelationMetadata;

import java.util.Collection;

/**
 * A relation type followed repeatedly from the host records, up to a depth.
 */
public class RecursionRelation implements RecursionRelationView {
	/**
	 * The relation type; no setter exists, so it is fixed after construction.
	 */
	private Long relationType;
	private String hostModelCode;
	private String guestModelCode;
	/**
	 * Null means no depth was set.
	 */
	private Integer depth;
	private ProConJunction guestJunction;
	/**
	 * Record code filters on each side; null until set.
	 */
	private Collection<String> inHostRecordCodes;
	private Collection<String> exHostRecordCodes;
	private Collection<String> inGuestRecordCodes;
	private Collection<String> exGuestRecordCodes;

	public RecursionRelation(Long relationType) {
		this.relationType = relationType;
		// Host and guest are the source and target of the relation type, copied now, so later
		// metadata changes do not reach this object.
		RelationMetadata relations = BaseRelation.relations();
		this.hostModelCode = relations.getSourceCode(relationType);
		this.guestModelCode = relations.getTargetCode(relationType);
	}

	/**
	 * The relation of the given model with the given relation name.
	 */
	public static RecursionRelation createByCodes(String modelCode, String relationName) {
		// findRecordId resolves the name within the model, and its result is passed straight to
		// the constructor.
		return new RecursionRelation(MetadataFacade.newFacade().findRecordId(modelCode, relationName));
	}

	@Override
	public Long getRelationType() {
		return relationType;
	}

	/** The id of the relation table definition the relation type belongs to. */
	@Override
	public Long getGorupId() {
		// getLinkTypeOrThrow is called on every invocation; the definition is not cached.
		ComponentDefinition definition = MetadataFacade.newFacade().getLinkTypeOrThrow(relationType);
		return definition.getId();
	}

	@Override
	public String getHostModelCode() {
		return hostModelCode;
	}

	@Override
	public String getGuestModelCode() {
		return guestModelCode;
	}

	@Override
	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	@Override
	public Integer getDepth() {
		return depth;
	}

	@Override
	public ProConJunction getGuestJunction() {
		return guestJunction;
	}

	@Override
	public void setGuestJunction(ProConJunction guestJunction) {
		this.guestJunction = guestJunction;
	}

	@Override
	public void setInHostCodes(Collection<String> codes) {
		this.inHostRecordCodes = codes;
	}

	@Override
	public void setExHostCodes(Collection<String> codes) {
		this.exHostRecordCodes = codes;
	}

	@Override
	public void setInGuestCodes(Collection<String> codes) {
		this.inGuestRecordCodes = codes;
	}

	@Override
	public void setExGuestCodes(Collection<String> codes) {
		this.exGuestRecordCodes = codes;
	}

	@Override
	public void setAllowedCodes(Collection<String> codes) {
		// Allowed and denied codes here are the guest-side codes.
		setInGuestCodes(codes);
	}

	@Override
	public void setDeniedCodes(Collection<String> codes) {
		setExGuestCodes(codes);
	}

	@Override
	public Collection<String> getInHostRecordCodes() {
		return inHostRecordCodes;
	}

	@Override
	public Collection<String> getExHostRecordCodes() {
		return exHostRecordCodes;
	}

	@Override
	public Collection<String> getInGuestRecordCodes() {
		return inGuestRecordCodes;
	}

	@Override
	public Collection<String> getExGuestRecordCodes() {
		return exGuestRecordCodes;
	}
}
