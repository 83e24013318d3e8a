package com.renvavex.carbon.record.criteria;

import java.util.Collection;

/**
 * The plain criteria of one model, all of which must hold.
 */
public interface ConJunction {

    /**
     * @return the model code
     */
    String getModelCode();

    /**
     * @return the criteria
     */
    Collection<Criterion> getCriterions();
}
