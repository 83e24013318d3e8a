/*
 * Indexes one program's stat model metadata by model code. The constructor copies the source's
 * filter ids and SQL statements into two insertion-ordered maps keyed by lower-cased model code,
 * and item lookups go to the ModelMetadata2 it is given. The filter-id and statement getters
 * lower-case the requested code, while the item getters pass it to ModelMetadata2 unchanged.
 * composeKey and buildKey turn dimension item codes into the SQL select expression of a record
 * key.
 */
package com.renvavex.core.metadata;

import com.valnoza.aftersale.rule.AfterSaleOrder;
import com.valnoza.aftersale.rule.PermissionScope;
import com.valnoza.query.NamedRef;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.metadata.CalculationType;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.model2.ExternalLink;
import com.renvavex.carboncore.model2.OptionValue;
import com.renvavex.core.dao.model.CodedItem;
import com.renvavex.core.field.meta.TemplateCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Stat model metadata of a program: per stat model its dimension items, its measure items (the
 * calculated items of the model grouped as dimension or fact), its SQL statements (its 1/16 rows:
 * the model, the statement's code and its SQL text) and the filter condition that relates its records.
 */
public class StatModelMetadata {
	/**
	 * Shared with the caller: reads go straight to its commonCalcItems and factCalcItems maps, so
	 * later changes there show up here.
	 */
	private final ModelMetadata2 items;
	/**
	 * Keyed by lower-cased belongModel. A statement without one is kept under a null key, which
	 * getRelations never reaches because it returns null for a null code.
	 */
	private final Map<String, List<NamedRef>> statementsByModel = new LinkedHashMap<>();
	/**
	 * Keyed by lower-cased model code; the value may be null when the item has no filter id.
	 */
	private final Map<String, Long> filterIdsByModel = new LinkedHashMap<>();

	public StatModelMetadata(AfterSaleOrder source, ModelMetadata2 items) {
		this.items = items;
		if (source.getStatModelItems() != null) {
			List<OptionValue> statModelItems = new ArrayList<>(source.getStatModelItems());
			// With nulls last, the item put later wins when two codes match after lower-casing,
			// e.g. "S" with id 5 and "s" with id 2 keep 5. A null id beats any non-null one.
			statModelItems.sort(Comparator.comparing(OptionValue::getFilterId, Comparator.nullsLast(Comparator.naturalOrder())));
			for (OptionValue statModelItem : statModelItems) {
				if (statModelItem.getCode() != null) {
					filterIdsByModel.put(statModelItem.getCode().toLowerCase(), statModelItem.getFilterId());
				}
			}
		}
		if (source.getSqlStats() != null) {
			for (ExternalLink statement : source.getSqlStats()) {
				String belongModel = statement.getBelongModel() == null ? null : statement.getBelongModel().toLowerCase();
				statementsByModel.computeIfAbsent(belongModel, k -> new ArrayList<>())
						.add(new NamedRef(statement.getCode(), statement.getSqlText()));
			}
		}
	}

	private static Collection<TemplateCondition> orEmpty(Collection<TemplateCondition> conditions) {
		return conditions == null ? Collections.emptyList() : conditions;
	}

	/** The dimension items of the stat model. */
	public Collection<TemplateCondition> getFacts(String modelCode) {
		// A model without an entry, or a code whose case differs from the map key, gives an empty
		// collection rather than null.
		return orEmpty(items.commonCalcItems.get(modelCode));
	}

	/** The measure items of the stat model. */
	public Collection<TemplateCondition> getAttributes(String modelCode) {
		return orEmpty(items.factCalcItems.get(modelCode));
	}

	/** The measure items of the stat model grouped by the filter condition they are computed under. */
	public Map<String, Collection<TemplateCondition>> getFactsByKey(String modelCode) {
		Map<String, Collection<TemplateCondition>> byKey = new LinkedHashMap<>();
		for (TemplateCondition measure : getAttributes(modelCode)) {
			// Keys are String.valueOf of the rule id, e.g. 7 becomes "7". Groups appear in the
			// order their first measure is met.
			byKey.computeIfAbsent(String.valueOf(measure.getRuleId()), k -> new ArrayList<>()).add(measure);
		}
		return byKey;
	}

	/** The SQL statements of the stat model, or null when it has none. */
	public Collection<NamedRef> getRelations(String modelCode) {
		// The code is lower-cased to match the keys built in the constructor, e.g. "Sales" finds
		// statements stored under "sales".
		return modelCode == null ? null : statementsByModel.get(modelCode.toLowerCase());
	}

	/** The id of the filter condition that relates the stat model's records, or null. */
	public Long getFilterId(String modelCode) {
		return modelCode == null ? null : filterIdsByModel.get(modelCode.toLowerCase());
	}

	/**
	 * Null for an unknown item, so both isDimension and isFact are false for it.
	 */
	private CalculationType groupOf(String itemCode) {
		TemplateCondition condition = items.getFieldDef(itemCode);
		return condition == null ? null : condition.getModel();
	}

	public boolean isDimension(String itemCode) {
		return groupOf(itemCode) == CalculationType.DIMENSION;
	}

	public boolean isFact(String itemCode) {
		return groupOf(itemCode) == CalculationType.FACT;
	}

	/** The rendered expression of the calculated item, or null. */
	public String getNameForAlias(String itemCode) {
		TemplateCondition condition = items.getFieldDef(itemCode);
		PermissionScope rendered = condition == null ? null : condition.getRendered();
		return rendered == null ? null : rendered.getRoleName();
	}

	private static List<String> codesOf(Collection<TemplateCondition> conditions) {
		List<String> codes = new ArrayList<>();
		for (TemplateCondition condition : conditions) {
			codes.add(condition.getSource().getCode());
		}
		return codes;
	}

	/** The item codes of the stat model's measures. */
	public List<String> getAttributeNames(String modelCode) {
		return codesOf(getAttributes(modelCode));
	}

	/** The item codes of the stat model's dimensions. */
	public Collection<String> getDimensionKeys(String modelCode) {
		return codesOf(getFacts(modelCode));
	}

	/**
	 * Both model checks ask ModelMetadata2 for the item type and compare it with one ModelType
	 * constant; a code of any other type answers false.
	 */
	public boolean isQueryModel(String modelCode) {
		return items.getItemType(modelCode) == ModelType.QUERY_MODEL;
	}

	public boolean containsModel(String modelCode) {
		return items.getItemType(modelCode) == ModelType.STAT_MODEL;
	}

	/** The stat models that have dimension or measure items. */
	public Collection<CodedItem> getSummaries() {
		// The LinkedHashSet merges both key sets, so a model with dimensions and measures appears
		// once, with dimension models first.
		Collection<String> codes = new LinkedHashSet<>(items.commonCalcItems.keySet());
		codes.addAll(items.factCalcItems.keySet());
		Collection<CodedItem> summaries = new ArrayList<>();
		for (String code : codes) {
			if (code != null) {
				summaries.add(new CodedItem(code));
			}
		}
		return summaries;
	}

	/** Whether the item is a cascade (multi-level) item. */
	public boolean isStructured(String itemCode) {
		return items.isCascadeType(itemCode);
	}

	public AttributeValueType getValueType(String itemCode) {
		return items.getAttributeValueType(itemCode);
	}

	/**
	 * The select expression of a stat record's key: its dimension values joined with "_", named as
	 * the model's dimension key column, by which a stat record is found again.
	 */
	public String composeKey(String modelCode, Collection<String> dimensionItems) {
		StringBuilder key = new StringBuilder();
		// With no dimensions the key is the empty SQL string literal, so every record of the model
		// shares one key.
		if (dimensionItems == null || dimensionItems.isEmpty()) {
			key.append("''");
		} else {
			// For items a and b this gives concat_ws('_',a,b) followed by " as " and the model's
			// key column. Item codes are appended unquoted, as column expressions.
			key.append("concat_ws('_'");
			for (String item : dimensionItems) {
				key.append(",").append(item);
			}
			key.append(")");
		}
		key.append(" as ").append(ColumnNames.smodelDimensionName(modelCode));
		return key.toString();
	}

	/** The key expression over all dimensions of the stat model. */
	public String buildKey(String modelCode) {
		return composeKey(modelCode, getDimensionKeys(modelCode));
	}
}
