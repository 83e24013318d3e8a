/*
 * Holds a mutable relation criterion between a host and a guest model, and builds one from
 * relation ids or model codes by reading host and guest from the program's relation metadata.
 * splitByModel takes any RelationCriterion and works out the relation types it covers: its allowed
 * list, or every type linking its two models. It drops denied types, groups the rest by the
 * OptionKind the metadata gives each type, and wraps each group in a ModelTarget. A ModelTarget
 * reads everything except its own type group live from the source criterion. Setters keep a
 * reference to the caller's collection; the In/Ex aliases forward to them.
 */
package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carboncore.model.OptionKind;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.metadata.MetadataRegistry;
import com.renvavex.core.metadata.RelationMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * A relation criterion from a host model to a guest model: which relation types are allowed or
 * denied, which host and guest record codes are allowed or denied, and the junction that filters
 * the guest records.
 */
public class BaseRelation implements MutableRelation {
	/**
	 * Model codes of the two sides; isUseful holds only when both are non-null.
	 */
	private String hostModelCode;
	private String guestModelCode;
	/**
	 * Relation type ids allowed and denied; a null or empty allowed list is expanded by
	 * splitByModel to every type between the two models.
	 */
	private Collection<Long> inRelationTypes;
	private Collection<Long> exRelationTypes;
	/**
	 * Host record codes; ModelTarget reaches them only through a BaseRelation or
	 * BothRelationCriterion source.
	 */
	private Collection<String> inHostRecordCodes;
	private Collection<String> exHostRecordCodes;
	private Collection<String> inGuestRecordCodes;
	private Collection<String> exGuestRecordCodes;
	private ProConJunction guestJunction;

	/**
	 * Leaves every field null, so isUseful is false until both model codes are set.
	 */
	public BaseRelation() {
	}

	public BaseRelation(String hostModelCode, String guestModelCode) {
		this.hostModelCode = hostModelCode;
		this.guestModelCode = guestModelCode;
	}

	/**
	 * A criterion over one relation type; the host and guest models are those of that type.
	 */
	public static MutableRelation ofRelationId(Long relationId) {
		RelationMetadata relations = relations();
		// Host is the relation's source model and guest its target, both read from the program's
		// relation metadata.
		BaseRelation relation = new BaseRelation(relations.getSourceCode(relationId), relations.getTargetCode(relationId));
		// single drops a null id, so a null relationId gives an empty allowed list, which
		// splitByModel treats as all types between the models.
		relation.setAllowedRelations(single(relationId));
		return relation;
	}

	/**
	 * A criterion over one relation type towards the given guest model.
	 */
	public static MutableRelation ofRecordAndGuest(Long relationId, String guestModelCode) {
		// Only the host comes from metadata; the guest is taken as given and need not be the
		// relation's target.
		BaseRelation relation = new BaseRelation(relations().getSourceCode(relationId), guestModelCode);
		relation.setAllowedRelations(single(relationId));
		return relation;
	}

	/**
	 * A criterion over any relation type between the two models.
	 */
	public static MutableRelation ofModelCodes(String hostModelCode, String guestModelCode) {
		// No allowed types are set, so splitByModel expands this to every relation linking the two
		// models.
		return new BaseRelation(hostModelCode, guestModelCode);
	}

	/**
	 * Splits a criterion into one target per relation model (OptionKind): the relation types the
	 * criterion allows (all types between its host and guest models when it names none, less the
	 * denied ones) are grouped by the model their relation table uses. Each target keeps the
	 * criterion's record code filters and junction.
	 */
	public static Collection<com.renvavex.core.relation.criteria.RelationTarget> splitByModel(RelationCriterion criterion) {
		Collection<com.renvavex.core.relation.criteria.RelationTarget> targets = new ArrayList<>();
		// A null criterion yields an empty, modifiable list rather than null.
		if (criterion == null) {
			return targets;
		}
		MetadataFacade facade = MetadataFacade.newFacade();
		Collection<Long> types = criterion.getInRelationTypes();
		// No allowed types means all types the metadata links between the host and guest model.
		if (types == null || types.isEmpty()) {
			types = facade.getLinkedIdsByKey(criterion.getHostModelCode(), criterion.getGuestModelCode());
		}
		// Only that lookup can give null here; then there is nothing to split and the result is
		// empty.
		if (types == null) {
			return targets;
		}
		Collection<Long> denied = criterion.getExRelationTypes();
		Map<OptionKind, Collection<Long>> typesByModel = new LinkedHashMap<>();
		for (Long type : types) {
			// Null ids and denied ids are skipped; e.g. allowed [10, 11, 12] with denied [11]
			// keeps 10 and 12.
			if (type == null || (denied != null && denied.contains(type))) {
				continue;
			}
			OptionKind model = facade.getLinkOperator(type);
			// LinkedHashMap and LinkedHashSet keep models and types in first-seen order and count
			// a repeated id once, so [10, 10] adds 10 a single time.
			typesByModel.computeIfAbsent(model, k -> new LinkedHashSet<>()).add(type);
		}
		// One ModelTarget per model; if 10 and 12 share a model, one target with {10, 12} results.
		typesByModel.forEach((model, modelTypes) -> targets.add(new ModelTarget(criterion, model, modelTypes)));
		return targets;
	}

	static RelationMetadata relations() {
		return MetadataRegistry.getMetadata(MetadataFacade.getProgramCode()).getModelRelationConstant();
	}

	static Collection<Long> single(Long id) {
		Collection<Long> ids = new ArrayList<>();
		if (id != null) {
			ids.add(id);
		}
		return ids;
	}

	@Override
	public String getHostModelCode() {
		return hostModelCode;
	}

	public void setHostModelCode(String hostModelCode) {
		this.hostModelCode = hostModelCode;
	}

	@Override
	public String getGuestModelCode() {
		return guestModelCode;
	}

	public void setGuestModelCode(String guestModelCode) {
		this.guestModelCode = guestModelCode;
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
	public Collection<Long> getInRelationTypes() {
		return inRelationTypes;
	}

	@Override
	public Collection<Long> getExRelationTypes() {
		return exRelationTypes;
	}

	public Collection<String> getInHostRecordCodes() {
		return inHostRecordCodes;
	}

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

	/**
	 * Useful once both the host and the guest model are known.
	 */
	@Override
	public boolean isUseful() {
		return hostModelCode != null && guestModelCode != null;
	}

	@Override
	public void setAllowedRelations(Collection<Long> relations) {
		this.inRelationTypes = relations;
	}

	@Override
	public void setDeniedRelations(Collection<Long> relations) {
		this.exRelationTypes = relations;
	}

	/**
	 * setAllowedKeys and setDeniedKeys fill the host record code lists; the Codes setters below
	 * fill the guest ones.
	 */
	@Override
	public void setAllowedKeys(Collection<String> relationKeys) {
		this.inHostRecordCodes = relationKeys;
	}

	@Override
	public void setDeniedKeys(Collection<String> relationKeys) {
		this.exHostRecordCodes = relationKeys;
	}

	@Override
	public void setAllowedCodes(Collection<String> relationCodes) {
		this.inGuestRecordCodes = relationCodes;
	}

	@Override
	public void setDeniedCodes(Collection<String> relationCodes) {
		this.exGuestRecordCodes = relationCodes;
	}

	@Override
	public void setInTypeIds(Collection<Long> typeIds) {
		setAllowedRelations(typeIds);
	}

	@Override
	public void setExTypeIds(Collection<Long> typeIds) {
		setDeniedRelations(typeIds);
	}

	@Override
	public void setInGuestCodes(Collection<String> guestCodes) {
		setAllowedCodes(guestCodes);
	}

	@Override
	public void setExGuestCodes(Collection<String> guestCodes) {
		setDeniedCodes(guestCodes);
	}

	/**
	 * The part of a criterion that uses one relation model.
	 */
	private static final class ModelTarget implements com.renvavex.core.relation.criteria.RelationTarget {
		private final RelationCriterion source;
		private final OptionKind model;
		private final Collection<Long> relationTypes;

		/**
		 * Shares the source criterion by reference; only the relation type group belongs to this
		 * target.
		 */
		private ModelTarget(RelationCriterion source, OptionKind model, Collection<Long> relationTypes) {
			this.source = source;
			this.model = model;
			this.relationTypes = relationTypes;
		}

		/** The relation group (the relation table) that the first relation type of this part is stored in. */
		@Override
		public Long getLinkTypeId() {
			// Groups built by splitByModel always hold at least one type, so from there the null
			// branch is not reached and the first type's group is looked up each call.
			return relationTypes.isEmpty() ? null
					: MetadataFacade.newFacade().getLinkTypeOrThrow(relationTypes.iterator().next()).getId();
		}

		@Override
		public OptionKind getModel() {
			return model;
		}

		@Override
		public String getHostModelCode() {
			return source.getHostModelCode();
		}

		@Override
		public String getGuestModelCode() {
			return source.getGuestModelCode();
		}

		@Override
		public ProConJunction getGuestJunction() {
			return source.getGuestJunction();
		}

		@Override
		public Collection<Long> getInRelationTypes() {
			return relationTypes;
		}

		@Override
		public Collection<Long> getExRelationTypes() {
			// Denied types come from the source unchanged, though splitByModel has already removed
			// them from this group.
			return source.getExRelationTypes();
		}

		@Override
		public Collection<String> getInGuestRecordCodes() {
			return source.getInGuestRecordCodes();
		}

		@Override
		public Collection<String> getExGuestRecordCodes() {
			return source.getExGuestRecordCodes();
		}

		@Override
		public Collection<String> getInHostRecordCodes() {
			// Host codes exist only on BothRelationCriterion or BaseRelation sources; any other
			// criterion gives null.
			if (source instanceof BothRelationCriterion) {
				return ((BothRelationCriterion) source).getInHostRecordCodes();
			}
			return source instanceof BaseRelation ? ((BaseRelation) source).getInHostRecordCodes() : null;
		}

		@Override
		public Collection<String> getExHostRecordCodes() {
			// Unlike the allowed codes, denied host codes are read only from a BaseRelation
			// source.
			return source instanceof BaseRelation ? ((BaseRelation) source).getExHostRecordCodes() : null;
		}

		@Override
		public boolean isUseful() {
			return source.isUseful();
		}
	}
}
