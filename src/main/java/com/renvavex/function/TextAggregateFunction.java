/*
 * Applies MAX or MIN to a string collection using the shared Aggregates helpers and returns the
 * result through evaluate. COUNT only logs an error pointing to the count function and then, like
 * any other kind, returns null.
 */
package com.renvavex.function;

import java.util.Collection;

import com.renvavex.carboncore.model.Kind;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *         字符串计算
 */
public class TextAggregateFunction extends Aggregates {

    private static final Logger logger = LoggerFactory.getLogger(TextAggregateFunction.class);
    private Kind type;
    private String[] values;
    private Collection<String> valueCollection;

    private TextAggregateFunction(Kind type, String ... values){
        this.type = type;
        this.values = values;
    }

    private TextAggregateFunction(Kind type, Collection<String> valueCollection){
        this.type = type;
        this.valueCollection = valueCollection;
    }

    private String aggregate(){
        switch (type){
            case COUNT:
                logger.error("Please use count AggregateFunction");
                break;
            case MAX:
                // Strings compare lexicographically by character, so for ["b", "ab", "c"] MAX
                // gives "c" and MIN gives "ab"; a null collection gives null.
                return Aggregates.max(valueCollection);
            case MIN:
                return Aggregates.min(valueCollection);
            default:
        }
        return null;
    }

    @Override
    public final Object evaluate(){
        return this.aggregate();
    }

}
