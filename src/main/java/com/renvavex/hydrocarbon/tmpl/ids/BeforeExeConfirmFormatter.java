/*
 * Formats option ids as decimal text with null passed through; nameOf and LOG only delegate to
 * format, so all three agree, e.g. 42L gives "42".
 */
package com.renvavex.hydrocarbon.tmpl.ids;

/**
 * Turns the option ids that templates store (confirm modes, button types and shapes, jump
 * targets, client types, chart types, module types) into the text marks that configs carry: the
 * option id in decimal. A null id gives null.
 */
public final class BeforeExeConfirmFormatter {

    /**
     * Private, since the class offers only static methods.
     */
    private BeforeExeConfirmFormatter() {
    }

    public static String format(Long optionId) {
        return optionId == null ? null : optionId.toString();
    }

    public static String nameOf(Long optionId) {
        return format(optionId);
    }

    /**
     * The mark of a client type option.
     */
    public static String LOG(Long optionId) {
        return format(optionId);
    }
}
