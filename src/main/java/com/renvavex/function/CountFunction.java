/*
 * Counts the elements of a collection when its kind is COUNT and returns the size as an Integer
 * through evaluate.
 */
package com.renvavex.function;

import java.util.Collection;

import com.renvavex.carboncore.model.Kind;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *         计数
 */
public class CountFunction implements Evaluable {
    private Kind type;
    private Collection<Object> values;
    private static Logger logger = LoggerFactory.getLogger(CountFunction.class);

    private CountFunction(Kind type, Collection<Object> values){
        this.type = type;
        this.values = values;
    }

    private Integer count(){
        // A null collection yields null rather than 0, while an empty one yields 0; any kind other
        // than COUNT throws a RuntimeException.
        if (values == null){
            return null;
        }
        if (Kind.COUNT.equals(type)){
            return values.size();
        }
        throw new RuntimeException("count 不支持" + type);
    }

    @Override
    public final Object evaluate() {
        return this.count();
    }
}
