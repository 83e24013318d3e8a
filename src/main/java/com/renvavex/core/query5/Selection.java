/*
 * Holder for a list of names and a count, reachable only through private accessors inside this
 * class.
 */
package com.renvavex.core.query5;

import java.util.List;

public final class Selection {
    private List<String> names;
    private Integer count;

    private List<String> getNames() {
        return this.names;
    }

    private void setNames(List<String> names) {
        this.names = names;
    }

    private Integer getCount() {
        return this.count;
    }

    private void setCount(Integer count) {
        this.count = count;
    }
}
