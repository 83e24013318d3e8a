/*
 * Filters a correlation's guest codes by per-relation conjunctions, and provides static helpers
 * that turn names into class and field names. Unlike EntityLoader, getGuestCodes keeps no cache,
 * so every call with a registered conjunction runs its query again.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.query3.RecordQueryRouter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Resolves the current guests of a record's relation correlation, narrowed per relation type by
 * the conjunction registered for it; also builds the class and field names the code generators
 * write for relation and model items.
 */
public class RelationResolver {

	private final FGRelationCorrelation correlation;
	private final Map<Long, ProConJunction> conJunctions;

	public RelationResolver(FGRelationCorrelation correlation, Map<Long, ProConJunction> conJunctions) {
		this.correlation = correlation;
		this.conJunctions = conJunctions;
	}

	/**
	 * The guest codes of the relation type; when a conjunction is registered for the type, only the
	 * guests that it matches are kept. Null when the correlation has no guests of that type.
	 */
	public Collection<String> getGuestCodes(Long relationId) {
		if (correlation == null) {
			return null;
		}
		Collection<String> guests = correlation.getGuestRecordCodes(relationId);
		if (guests == null) {
			return null;
		}
		// A missing map, or a relation id without an entry, returns the correlation's own
		// collection rather than a new list.
		ProConJunction junction = conJunctions == null ? null : conJunctions.get(relationId);
		if (junction == null) {
			return guests;
		}
		List<String> matching = RecordQueryRouter.queryByJunction(junction);
		// A null query result filters out every guest. For guests [a, b, c] and matches [c, a],
		// the result is [a, c], keeping the guests' order.
		Set<String> allowed = matching == null ? new HashSet<String>() : new HashSet<String>(matching);
		List<String> result = new ArrayList<String>();
		for (String guest : guests) {
			if (allowed.contains(guest)) {
				result.add(guest);
			}
		}
		return result;
	}

	/** Upper-cases the first ASCII letter; blank input gives "". */
	public static String capitalize(String name) {
		if (name == null || name.trim().isEmpty()) {
			return "";
		}
		char[] cs = name.toCharArray();
		// Only 'a' to 'z' change, by subtracting 32 to reach the upper-case letter. 'order' gives
		// 'Order', and '_id' stays as it is. The blank check trims but the result does not, so '
		// order' is returned unchanged.
		if (cs[0] >= 'a' && cs[0] <= 'z') {
			cs[0] -= 32;
		}
		return String.valueOf(cs);
	}

	/** prefix + capitalized name + suffix, with null name or prefix taken as empty. */
	public static String wrapName(String name, String prefix, String suffix) {
		return (prefix == null ? "" : prefix) + capitalize(name) + (suffix == null ? "" : suffix);
	}

	/** ("order", "ab") gives "OrderABItem". */
	public static String itemClassName(String ename, String code) {
		// A null code adds nothing, so ('order', null) gives 'OrderItem'.
		return wrapName(ename, "", code == null ? "" : code.toUpperCase()) + "Item";
	}

	/** ("order", "ab") gives "OrderABBNB". */
	public static String bnbClassName(String ename, String modelCode) {
		// A null name leaves only the code and suffix, so (null, 'ab') gives 'ABBNB'.
		return wrapName(ename, "", modelCode == null ? "" : modelCode.toUpperCase()) + "BNB";
	}

	/** Turns a display name into a field name: punctuation and blanks become underscores. */
	public static String sanitizeName(String name) {
		if (name == null) {
			return "";
		}
		// Trimming runs before the replacement, so outer blanks vanish and inner ones become
		// underscores. 'unit price(kg)' gives 'unit_price_kg_'. Each matched character is replaced
		// on its own, so runs are not merged.
		return name.trim().replaceAll("[@.,。？；;%#$*()（），、！!\\s\\-/\\\\\"'+&|<>=:：?\\[\\]{}]", "_");
	}
}
