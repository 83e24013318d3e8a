/*
 * Sorts incoming criteria into two places. Criteria on items whose filter is active or enabled go
 * unchanged to the filters collection. The others become name/value pairs in stdValues, unless
 * that name is already present. Conversion goes through a CriteriaBuilder, and its NamedValue
 * results supply the label and value written back.
 */
package com.renvavex.core.query6;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.core.criteria3.MultiValueCriterion;
import com.renvavex.core.criteria3.SingleValueCriterion;
import com.renvavex.core.criteria7.CriteriaBuilder;
import com.renvavex.core.dao.model.NamedValue;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.meta.TableMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriteriaSplitter {

    private static final Logger log = LoggerFactory.getLogger(CriteriaSplitter.class);

    /**
     * Criteria and stdValues must not be null, or an exception is raised; filters is only touched
     * when some criterion is a filter.
     */
    public static void splitCriteria(final Collection<Criterion> criteria, final Collection<Criterion> filters, final Map<String, Object> stdValues) {
        MetadataFacade meta = MetadataFacade.newFacade();
        CriteriaBuilder stdBuilder = new CriteriaBuilder(2);
        if(criteria != null && stdValues != null) {
            for (Criterion criterion : criteria) {

                String itemCode = criterion.getItemCode();

                if (meta.isFilterActive(itemCode) || meta.isFilterEnabled(itemCode)) {
                    filters.add(criterion);
                } else if (!stdValues.containsKey(itemCode)) {

                    // Only single-value and multi-value criteria can be converted. Any other type
                    // aborts the whole split with an exception, after the earlier filters have
                    // already been added.
                    if (criterion instanceof SingleValueCriterion) {
                        SingleValueCriterion svc = (SingleValueCriterion) criterion;
                        stdBuilder.addFieldValue(criterion.getModelCode(), criterion.getItemCode(), svc.getValue(), svc.getOpType());
                    } else if (criterion instanceof MultiValueCriterion) {
                        MultiValueCriterion mvc = (MultiValueCriterion) criterion;
                        stdBuilder.addInFilter(criterion.getModelCode(), criterion.getItemCode(), mvc.getValueList(), mvc.getOpType());
                    } else {
                        throw new RuntimeException("暂不支持的查询参数类型，" + criterion.getClass() + ",itemcode:" + itemCode);
                    }
                } else {
                    //如果参数已经在stdValues中 则表示参数已经被填充
                }
            }
            if (stdBuilder.getCriteria() != null) {
                for (TableMeta values : stdBuilder.getCriteria()) {
                    // Entries of other types produced by the builder are skipped.
                    if (values instanceof NamedValue) {
                        NamedValue namedValue = (NamedValue) values;
                        stdValues.put(namedValue.getLabel(), namedValue.getValue());
                    }
                }
            }
        }else{

            log.error("Parameter cannot be null");
            throw new RuntimeException("Parameter cannot be null");

        }
    }

}
