/*
 * Record identified by a model code and a record code, with a settable timestamp and an update
 * time. By default it reports itself as never locked, and clearState throws unless an
 * implementation overrides it.
 */
package com.renvavex.core.query.result;

import com.renvavex.core.query3.Stateful;

import java.util.Date;

public interface DatedRecord extends Stateful {

    public String getModelCode();

    public String getRecordCode();

    public Date getTimestamp();

    public void setTimestamp(Date date);

    @Override
    default boolean isLocked() {
        return false;
    }

    default void clearState(){
        throw new UnsupportedOperationException();
    }

    Date getUpdatedAt();
}
