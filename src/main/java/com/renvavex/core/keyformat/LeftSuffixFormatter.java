/*
 * Formats a name by appending a fixed suffix, the same one RightSuffixFormatter appends.
 */
package com.renvavex.core.keyformat;

public final class LeftSuffixFormatter implements KeyFormatter {

    private String suffix;

    public LeftSuffixFormatter(){
        suffix = ".abp0001";
    }

    @Override
    public final String format(String s) {
        return s + suffix;
    }

}
