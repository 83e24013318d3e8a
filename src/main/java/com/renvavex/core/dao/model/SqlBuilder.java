/*
 * Static helpers that assemble SQL text in a StringBuilder. Most helpers append a keyword padded
 * with a space on each side. The wrapping helpers instead insert text at index 0, turning
 * everything built so far into a parenthesized subquery, a select, an IN or an EXISTS clause.
 * Condition helpers append each named TableMeta joined by and, and collect its column parameters
 * into a values list in the same order. createValue and createValues turn string inputs into typed
 * AttributeValue parameters using the item's metadata data type. Clauses must be appended in SQL
 * order, because only the wrapping helpers reach back to the start.
 */
package com.renvavex.core.dao.model;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.TableMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SqlBuilder {
	
	/**
	 * orderPart reads the sort code only for MODE_CODE; any other mode, this one included, reads
	 * the sort key.
	 */
	private static int MODE_ASSET = 1;
	private static int MODE_CODE = 2;
	
	/*Default Values*/
	private static String SELECT_DISTINCT = " select distinct ";
	private static String DISTINCT = "distinct";
	private static String SELECT = " select ";
	private static String SELECT_SPACED = " select  ";
	private static String UNION_ALL = "union all";
	private static String FROM = "from";
	private static String INNER_JOIN = "inner join";
	private static String ORDER_BY = " order by ";
	private static String LIMIT = "limit";
	private static String GROUP_BY = "group by";
	private static String COUNT_STAR = " count(*) ";
	private static String COUNT_STAR_PADDED = " count(*) ";
	
	/*common values*/
	private static String ON = "on";
	private static String IN = "in";
	private static String NOT_IN = "not in";
	private static String EXISTS = "exists";
	private static String WHERE = " where ";
	private static String AND = "and";
	private static String OR = "or";
	private static String EQUALS = "=";
	private static String OPEN_PAREN = "(";
	private static String CLOSE_PAREN = ")";

	private static String COMMA = ",";
	private static String DOT = ".";
	private static String STAR = " * ";
	private static String FIND_IN_SET = " FIND_IN_SET(";
	
	private static void addConditionValues(Collection<ColumnMeta> values, TableMeta table) {
		if(table.getColumns() != null)
			values.addAll(table.getColumns());
	}
	
	/**
	 * Fixed clause grouping by abp0001; appendGroupHaving writes the required count right after
	 * it.
	 */
	private static String groupHavingCountClause() {
		return " group by abp0001 having count(*)= ";
	}

	/**
	 * Padding on both sides keeps tokens from fusing with neighbours; the extra spaces this adds
	 * are harmless in SQL.
	 */
	public static void appendToken(StringBuilder builder, String token) {
		builder.append(" ");
		builder.append(token);// pad words with spaces
		builder.append(" ");
	}
	
	public static void appendNumber(StringBuilder builder, int num) {
		builder.append(" ");
		builder.append(num);// pad words with spaces
		builder.append(" ");
	}
    
    public static void appendWhere(StringBuilder builder) {
        appendToken(builder, WHERE);
    }

    private static void appendEquals(StringBuilder builder) {
        appendToken(builder, EQUALS);
    }
    
    public static void appendAnd(StringBuilder builder) {
		appendToken(builder, AND);
	}
	
	public static void appendCloseParen(StringBuilder builder) {
		appendToken(builder, CLOSE_PAREN);
	}

    /**
     * Wraps everything built so far, giving "( " + content + " ) ".
     */
    private static void wrapParens(StringBuilder builder) {
        builder.insert(0, OPEN_PAREN+" ");
        appendCloseParen(builder);
    }
    public static void appendOpenParen(StringBuilder builder) {
		appendToken(builder, OPEN_PAREN);
	}

	public static void appendUnionAll(StringBuilder builder) {
		appendToken(builder, UNION_ALL);
	}

	public static void appendInnerJoin(StringBuilder builder) {
		appendToken(builder, INNER_JOIN);
	}

    private static void appendOn(StringBuilder builder) {
        appendToken(builder, ON);
    }

	
	/**
	 * appendAnd writes " and ", five characters; deleting four leaves the leading space, so "x and
	 * " becomes "x ". A builder shorter than four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static void removeTrailingAnd(StringBuilder builder) {
		builder.delete(builder.length() - 4, builder.length());
	}
	
	private static void removeTrailingSeven(StringBuilder builder) {
		builder.delete(builder.length() - 7, builder.length());
	}

    /**
     * Example: after appendUnionAll adds the eleven characters " union all ", removing ten leaves
     * only its leading space.
     */
    public static void removeTrailingTen(StringBuilder builder) {
        builder.delete(builder.length() - 10, builder.length());
    }
	
	private static void appendGroupHaving(StringBuilder builder, String add) {
        appendToken(builder, groupHavingCountClause());
        appendToken(builder, add);
	}

    private static void appendRaw(StringBuilder builder, String val) {
        appendToken(builder, val);
    }
	
    /**
     * Example: "select x" with alias "t" becomes "(select x )  t " — the paren inserted at index
     * 0, then the padded close paren and alias appended.
     */
    public static void wrapSubquery(StringBuilder builder, String alias) {
        builder.insert(0, OPEN_PAREN);
        appendCloseParen(builder);
        appendToken(builder, alias);
    }

    private static StringBuilder newSubquery(String subquery, String alias) {
        StringBuilder builder = new StringBuilder(subquery);
        wrapSubquery(builder, alias);
        return builder;
    }

	private static void appendMarker(StringBuilder builder) {
		appendToken(builder, "ABC0914");
	}

	private static void appendIn(StringBuilder builder) {
		appendToken(builder, IN);
	}
	
	public static void appendGroupBy(StringBuilder builder) {
		appendToken(builder, GROUP_BY);
	}

    private static void appendOrderByClause(StringBuilder builder) {
        appendToken(builder, ORDER_BY);
    }

	public static void appendFrom(StringBuilder builder) {
		appendToken(builder, FROM);
	}

	/**
	 * A null alias writes the bare column name instead of alias.name.
	 */
	public static void appendQualified(StringBuilder builder, String name, String alias) {
        builder.append(" ");
        if(alias != null)
            builder.append(alias).append(DOT);
        builder.append(name);
        builder.append(" ");
	}

	public static void appendJoinOnAbp(String alias, String rightAlias, StringBuilder builder) {
		appendJoinOn(alias, "abp0001", 
				rightAlias, "abp0001", builder);
	}
	
	/**
	 * Writes " on a.col=b.col "; only the left alias is optional.
	 */
	public static void appendJoinOn(String alias, String column,
            String rightAlias, String rightColumn, StringBuilder builder) {
        appendOn(builder);
        if(alias != null)
            builder.append(alias).append(DOT);
        builder.append(column).append(EQUALS).append(rightAlias).append(DOT).append(rightColumn);
        builder.append(" ");
    }

	/**
	 * With a null right alias the comparison is against the unqualified abp0001.
	 */
	private static void appendAndJoinAbp(String alias, String rightAlias, StringBuilder builder) {
        appendAnd(builder);
        builder.append(alias).append(DOT).append("abp0001")
        .append(EQUALS);

		if(rightAlias == null)
			builder.append("abp0001");
		else
			builder.append(rightAlias).append(DOT)
	        .append("abp0001");

        builder.append(" ");
    }
	
	/**
	 * Writes where plus the named conditions, or nothing at all.
	 */
	public static void appendWhereConditions(StringBuilder builder,
            Collection<ColumnMeta> values, Collection<TableMeta> conditions) {

		if (conditions == null || conditions.isEmpty())
			return;

		// The length before where is remembered so it can be cut back if no condition gets
		// written.
		int start = builder.length();
        appendWhere(builder);
		int afterWhere = builder.length();

		appendConditions(builder, values, conditions);
		// If every condition had a null name, truncating to start removes the lone where rather
		// than leaving it dangling.
		if (builder.length() == afterWhere)
			builder.setLength(start);
	}

	private static void appendConditions(StringBuilder builder,
            Collection<ColumnMeta> values, Collection<TableMeta> conditions) {

		if (conditions == null || conditions.isEmpty())
			return;

		// Conditions with a null name are skipped along with their parameters, so values stays
		// aligned with the aliases in the SQL.
		boolean appended = false;
		for (TableMeta condition : conditions) {
			String name;
			if ((name = condition.getName()) != null) {
				builder.append(name);
                appendAnd(builder);
                addConditionValues(values, condition);
                appended = true;
			} else
				continue;// add no sql without name to condition values!!!!!
		}

		// The trailing and is stripped only when something was written; otherwise there is no and
		// to remove.
		if (appended)
			removeTrailingAnd(builder);
	}

    /**
     * The first sort item is written without a comma and each later one is prefixed by one, giving
     * " order by  x <dir> , y <dir>" for two items.
     */
    public static void appendOrderByList(StringBuilder builder,
            List<SortableItem> sorts, int mode) {
        if (sorts == null || sorts.isEmpty()) { 
            return ;
        }
        appendOrderByClause(builder);
        SortableItem first = sorts.get(0);
        appendToken(builder, orderPart(first, mode));
        appendToken(builder, first.getSortDirection().getName());
        for (int idx=1; idx<sorts.size(); ++idx) {
            appendToken(builder, COMMA);
            appendToken(builder, orderPart(sorts.get(idx), mode));
            appendToken(builder, sorts.get(idx).getSortDirection().getName());
        }
    }

    private static String orderPart(SortableItem sort, int mode) {
        String val = null;
        if(mode == MODE_CODE){
            val = sort.getCode();
        }else{
            val = sort.getKey();
        }
        return val;
    }
    
    /**
     * Wraps the current query as subquery a, so "Q" becomes " select  count(distinct abp0001 )
     * from(Q )  a ".
     */
    public static void appendCountDistinct(StringBuilder builder) {
        selectFrom(builder, " count(distinct abp0001 ) ", "a");
    }

    public static void appendCount(StringBuilder builder) {
        selectFrom(builder, COUNT_STAR_PADDED, "a");
    }

    //-------------------------------------Groups
    public static void selectFrom(StringBuilder builder, String fields,
                                  String alias) {
        // The subquery is wrapped before the select prefix is inserted; in the reverse order the
        // prefix would end up inside the parentheses.
        wrapSubquery(builder, alias);
        builder.insert(0, SELECT+fields+FROM);
    }
    
    /**
     * Wraps the query with an empty alias and prefixes the field, giving " f in(Q )" followed by
     * padding.
     */
    private static void appendInClause(StringBuilder builder, String sub, String field_value) {
        wrapSubquery(builder, "");
        builder.insert(0, " " + field_value + " in");
    }

    private static void appendExists(StringBuilder builder) {
        wrapSubquery(builder, "");
        builder.insert(0, EXISTS);
    }

    private static void appendInClausePrefixed(StringBuilder builder, String field) {
        wrapSubquery(builder, "");
        builder.insert(0, " " + field + " in");
    }
    
    /**
     * Joins with FIND_IN_SET instead of equality: " on  FIND_IN_SET(a.col,b.col ) ".
     */
    private static void appendFindInSetJoin(String alias, String column,
            String rightAlias, String rightColumn, StringBuilder builder) {

        appendOn(builder);
        builder.append(FIND_IN_SET);
        builder.append(alias).append(DOT).append(column).append(COMMA)
        .append(rightAlias).append(DOT).append(rightColumn);
        appendCloseParen(builder);
        builder.append(" ");
    }
    private static void appendFindInSetJoinAbp(String alias, String rightAlias, StringBuilder builder) {
        appendOn(builder);
        builder.append(FIND_IN_SET);
        builder.append(alias).append(DOT).append("abp0001").append(COMMA)
        .append(rightAlias).append(DOT).append("abp0001");
        appendCloseParen(builder);
        builder.append(" ");
    }

    /**
     * Same typing rule as appendWhereEqual: for a LONG item, a non-numeric string throws
     * NumberFormatException.
     */
    public static ColumnMeta createValue(String itemCode, String value) {
		ColumnMeta valueObject ;
		boolean isLong = MetadataFacade.newFacade().getDataType(itemCode) ==  DataType.LONG;
		if(isLong){
			valueObject = new AttributeValue(Long.parseLong(value), AttributeValueType.LONG);
		}else{
			valueObject = new AttributeValue(value, AttributeValueType.STRING);
		}
		return valueObject;
	}
	
	/**
	 * Always returns a LIST value. A null or empty input gives a null list.
	 */
	public static ColumnMeta createValues(String itemCode, Collection<String> value) {
		ColumnMeta valueObject;
		if(value != null && !value.isEmpty()){
			boolean isLong = MetadataFacade.newFacade().getDataType(itemCode) ==  DataType.LONG;
			if(isLong){
				Collection<Long> longs = new ArrayList<>();
				// For LONG items, strings that fail StringHelper.longable are dropped silently:
				// ["1","x","3"] gives [1,3], and ["x"] gives a null list.
				value.forEach(e -> {
					if(StringHelper.longable(e)) {
						longs.add(Long.parseLong(e));
					}
				});
				if(longs.size() >0) {
					valueObject = new AttributeValue(longs, AttributeValueType.LIST);
				}else {
					valueObject = new AttributeValue(null, AttributeValueType.LIST);
				}
			}else{
				// Non-LONG values pass the caller's collection through unchanged.
				valueObject = new AttributeValue(value, AttributeValueType.LIST);
			}
		}else {
			valueObject = new AttributeValue(null, AttributeValueType.LIST);
		}
		return valueObject;
	}
	
	/**
	 * A single builder is appended bare. Otherwise each part is wrapped as " (part)" with " UNION
	 * " between parts, so A, B, C gives " (A) UNION  (B) UNION  (C)". An empty collection appends
	 * nothing.
	 */
	public static void appendUnion(StringBuilder builder, Collection<StringBuilder> builders) {
		if (builders.size() == 1) {
            builder.append(builders.iterator().next());
            return;
        }
		
		int index = 1;
        for (StringBuilder sub : builders) {
            builder.append(" (");
            builder.append(sub);
            builder.append(")");
            index++;
            // After the k-th part index is k+1, so the separator is written only while k is less
            // than the size, which skips it after the last part.
            if (index - 1 < builders.size()) {
                builder.append(" UNION ");
            }
        }
	}
}
