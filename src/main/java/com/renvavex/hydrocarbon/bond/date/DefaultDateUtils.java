package com.renvavex.hydrocarbon.bond.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class DefaultDateUtils extends DateUtilsBase {

    private DefaultDateUtils() {
        super(dateFormat, timeFormat2, dateTimeFormat2);
    }

    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final  DateFormat dateTimeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final DateFormat timeFormat2 = new SimpleDateFormat("HH:mm:ss");

    /**
     * This must stay below the three format fields. Static initializers run in order, so moving it
     * up would pass null formats to the constructor.
     */
    private static DefaultDateUtils instance = new DefaultDateUtils();

    public static DefaultDateUtils getInstance(){
        return instance;
    }
}
