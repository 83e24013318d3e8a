/*
 * Value holder for a named filter: a flag and collections of ids, labels and excludes, all set in
 * the constructor and exposed through read-only views.
 */
package com.renvavex.core.query5;

import java.util.Collection;
import java.util.Collections;

public final class FilterSpec {
    private String name;
    private boolean flag = false;
    private Collection<Long> ids;
    private Collection<String> labels;
    private Collection<String> excludes;

    /**
     * The collections are stored as given, not copied, so later changes made by the caller show
     * through the getters.
     */
    public FilterSpec(String name, Collection<Long> ids, boolean flag, Collection<String> labels, Collection<String> excludes) {
        this.name = name;
        this.ids = ids;
        this.flag = flag;
        this.labels = labels;
        this.excludes = excludes;
    }

    public final Collection<String> getLabels() {
        // A null collection stays null; otherwise the view cannot be modified through but follows
        // changes to the stored collection.
        return this.labels == null ? null : Collections.unmodifiableCollection(this.labels);
    }

    public final Collection<String> getExcludes() {
        return this.excludes == null ? null : Collections.unmodifiableCollection(this.excludes);
    }

    private void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final Collection<Long> getIds() {
        return this.ids == null ? null : Collections.unmodifiableCollection(this.ids);
    }

    private void removeId(String name) {
        if (name == null) {
            return;
        } else {
            this.ids.remove(name);
        }
    }

    public final boolean hasIds() {
        // Needs ids to be non-null, because size is called on it directly.
        if (this.ids.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isFlag() {
        return this.flag;
    }
}
