/*
 * Carries a label with a boolean flag and an optional extra string; the setters return the same
 * object so calls can be chained, except setExtra, which returns nothing.
 */
package com.renvavex.carbonmodel.constant.generator;

public class FlaggedLabel {

    private boolean flag = false;
    private String label;
    private String extra;

    public FlaggedLabel() {
    }

    // the flag argument is ignored: this constructor always marks the label as set
    public FlaggedLabel(boolean flag, String label) {
        this.flag = true;
        this.label = label;
    }

    public boolean isFlag() {
        return flag;
    }

    public FlaggedLabel setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public FlaggedLabel setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Replaces the flag and the extra together, while the label keeps its current value.
     */
    public FlaggedLabel setFlagAndExtra(boolean flag, String extra) {
        this.flag = flag;
        this.extra = extra;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
