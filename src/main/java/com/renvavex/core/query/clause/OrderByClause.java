/*
 * Renders an order-by fragment for one label and sort direction, building it on first use and
 * caching it in the inherited label field.
 */
package com.renvavex.core.query.clause;

import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.core.query.criteria2.BaseNode;

/**
 * 排序
 */
public final class OrderByClause extends BaseNode {

    private static String DESC_KEYWORD = "DESC";
    private static String ASC_KEYWORD = "ASC";

    private static int DESC_CODE = 0b1;     //1
    private static int ASC_CODE = 0b10;     //2

    private SortDirection direction;

    private OrderByClause(String label, String name, String alias, SortDirection direction) {
        super(label,name,alias);
        this.direction = direction;
    }



    
    @Override
    public final String getName() {
        // Built only while label is null; when getLabel() is non-null the text is " 1=1 order by "
        // + label + " desc " or " asc ", otherwise an empty string is cached; any other direction
        // adds no keyword.
        if (this.label == null) {

            StringBuilder builder = new StringBuilder();

            if (this.getLabel() != null) {
                builder.append(" 1=1 order by ");
                builder.append(this.getLabel());

                switch (direction){
                    case DESC:
                        builder.append(" desc ");
                        break;
                    case ASC:
                        builder.append(" asc ");
                        break;
                    default:
                        break;
                }

            } 

            this.label = builder.toString();
        }

        return this.label;
    }

    
}
