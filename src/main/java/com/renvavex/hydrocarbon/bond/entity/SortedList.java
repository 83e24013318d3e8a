/*
 * Sorts a held list of field sources in place by a chain of sort fields, comparing the values each
 * source returns from getValue. The first non-zero field comparison decides the order.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.hydrocarbon.bond.relation2.BaseSort;

import java.util.Comparator;
import java.util.List;

/**
 * 一种灵巧的排序类
 */
public class SortedList<T extends FieldSource> {

    List<? extends BaseSort> sortFields;

    private List<T> items = null;

    public SortedList(List<T> items, List<? extends BaseSort> sortFields) {
        this.items = items;
        this.sortFields = sortFields;
    }

    public final List<T> getSortedItems() {
        if (items != null) {
            // Sorting mutates the list given to the constructor and is redone on every call.
            items.sort(createComparator());
        }
        return items;
    }

    private Comparator<T> createComparator() {

        Comparator<T> comparator =  new Comparator<T>() {

            private int compareSortField(FieldSource item1, FieldSource item2, BaseSort sortField) {
                if (sortField == null) {
                    return 0;
                }
                Object value1 = item1.getValue(sortField.getFieldName());
                Object value2 = item2.getValue(sortField.getFieldName());
                // Only the first value must be Comparable; a null or non-comparable first value
                // counts as equal. Example: values 5 and 3 give 1, which is returned as is for ASC
                // and as -1 otherwise, so descending puts 5 first.
                if (value1 instanceof Comparable<?>) {
                    int orderValue = ((Comparable<Object>) value1).compareTo(value2);
                    if (SortDirection.ASC == sortField.getDirection()) {
                        return orderValue;
                    }
                    else {
                        return -1 * orderValue;
                    }
                }
                else {
                    return 0;
                }
            }

            private int compareSortFields(FieldSource item1, FieldSource item2) {

                int result = 0;

                // Any exception, such as compareTo on a mismatched or null second value, is
                // printed and the pair counts as equal.
                try {
                    for (int index = 0; index < sortFields.size(); index++) {
                        BaseSort sortField = sortFields.get(index);
                        result = compareSortField(item1, item2, sortField);
                        if (result != 0) {
                            return result;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public int compare(T o1, T o2) {
                return compareSortFields(o1, o2);
            }
        };
        return comparator;
    }

    public SortedList() {}

}
