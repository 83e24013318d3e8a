/*
 * Read access to a range criterion's operator and its two bound strings.
 */
package com.renvavex.core.criteria3;

import com.renvavex.core.criteria2.RangeOperator;

public interface RangeCriterion
{
    public RangeOperator getOpType();
    public String getLowValue();
    public String getHighValue();
}
