/*
 * Turns a model code and a ComplexRecord into a query condition, either as a DatedRecordHolder or
 * as text.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.source.ComplexRecord;

/**
 * <p>
 * 查询条件转化工具类
 * </p>
 *
 */
public interface CriterionConverter {

	DatedRecordHolder convert(String modelCode, ComplexRecord complexRecord);

	String convertToString(String modelCode, ComplexRecord complexRecord);
}
