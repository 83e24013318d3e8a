/*
 * Supplies one DateUtilsBase per thread with date, time and date-time formats. Each thread's
 * instance gets its own clones of the static prototypes, because DateFormat objects are not
 * synchronized.
 */
package com.renvavex.hydrocarbon.bond.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class DefaultDateUtils extends DateUtilsBase {

    private DefaultDateUtils() {
        // Cloning means the static formats are used only as templates, never for formatting or
        // parsing.
        super((DateFormat) dateFormat.clone(), (DateFormat) timeFormat2.clone(),
                (DateFormat) dateTimeFormat2.clone());
    }

    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final  DateFormat dateTimeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final DateFormat timeFormat2 = new SimpleDateFormat("HH:mm:ss");

    private static final ThreadLocal<DefaultDateUtils> threadInstance = new ThreadLocal<DefaultDateUtils>() {
        @Override
        protected DefaultDateUtils initialValue() {
            return new DefaultDateUtils();
        }
    };

    public static DefaultDateUtils getInstance(){
        return threadInstance.get();
    }
}
