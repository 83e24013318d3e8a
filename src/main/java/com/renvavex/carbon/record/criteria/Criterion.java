package com.renvavex.carbon.record.criteria;

import com.renvavex.carbon.common.FGSerializable;

/**
 * One criterion on an item of a model: an operator with its values.
 */
public interface Criterion extends FGSerializable {

    /**
     * @return the key telling this criterion apart from the others of its junction
     */
    String getKey();

    /**
     * @return the item code the criterion applies to
     */
    String getItemCode();

    /**
     * @return the model code of the item
     */
    String getModelCode();

    /**
     * @return the operator
     */
    Operator getOperator();

    /**
     * @return the values compared against
     */
    String[] getValues();
}
