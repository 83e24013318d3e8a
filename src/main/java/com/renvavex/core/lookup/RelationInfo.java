/*
 * Mutable holder for one relation: a host code, a relation type, a guest code, an EventType and a
 * Long, each read and replaced through plain accessors with no null checks.
 */
package com.renvavex.core.lookup;

public final class RelationInfo {
    private String type;
    private String hostCode;
    private String guestCode;
    private EventType mode;
    private Long count;

    /**
     * Parameters run host code, type, guest code, unlike the field order; swapping two of these
     * adjacent Strings still compiles, so callers must follow the parameter order.
     */
    public RelationInfo(String hostCode, String type, String guestCode, EventType mode, Long count) {
        this.hostCode = hostCode;
        this.type = type;
        this.guestCode = guestCode;
        this.mode = mode;
        this.count = count;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getGuestCode() {
        return this.guestCode;
    }

    public final void setGuestCode(String guestCode) {
        this.guestCode = guestCode;
    }

    public final EventType getMode() {
        return this.mode;
    }

    public final void setMode(EventType mode) {
        this.mode = mode;
    }

    public final Long getCount() {
        return this.count;
    }

    public final void setCount(Long count) {
        this.count = count;
    }

    public final String getHostCode() {
        return this.hostCode;
    }

    public final void setHostCode(String hostCode) {
        this.hostCode = hostCode;
    }
}
