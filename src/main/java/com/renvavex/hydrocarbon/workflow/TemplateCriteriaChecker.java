/*
 * Decides whether a workflow graph element's template conditions hold for the instance's business
 * record.
 */
package com.renvavex.hydrocarbon.workflow;

import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDcgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;
import com.renvavex.hydrocarbon.workflow.graph.GraphElement;

import java.util.List;

/**
 * 模板条件检查
 */
public final class TemplateCriteriaChecker {

    /**
     * 条件是否满足
     *
     * @param node 节点
     * @return 条件是否满足
     */
    public static boolean meetsCriteria(GraphElement node, WorkflowInstance workflowInstance, FGRecordComplexus complexus) {
        List<TmplDcgtmplConfig> dcgTmplIds;
        // An element with no template configs, null or empty, always passes.
        if ((dcgTmplIds = node.getProperty().getDcgTmplIds()) != null && !dcgTmplIds.isEmpty()) {
            String businessCode = workflowInstance.getYwbm业务编码();
            ProRecord proRecord = complexus.getProRecord(workflowInstance.getYwmx业务模型(), businessCode);
            boolean eligible = false;
            MetaAccessor metaAccessor = MetaCache.getDefaultInstance();
            // Configs are alternatives, and the criteria inside one config must all hold; once a
            // config passes, the rest are skipped by continue. A config whose criteria list is
            // null or empty counts as passed. With configs [[x greater 5, y equal A], [z
            // includeOne 1,2]] and record x=3, z=2, the first fails at x and the second passes, so
            // the result is true.
            for (TmplDcgtmplConfig config : dcgTmplIds) {
                boolean critMeet = false;
                if (eligible) continue;
                List<TmplCriteriaConfig> configs = config.getCriterias();
                critMeet = true;
                if (configs != null) {
                    for (TmplCriteriaConfig criteria : configs) {
                        String field = metaAccessor.getField(criteria.getMstrucId()).getItemCode();
                        CriteriaMatcher matcher = new CriteriaMatcher(proRecord.getString(field), criteria.getDefaultValue(), criteria.getComparator());
                        // The && short-circuit skips matches() after a failure, but each
                        // criterion's field is still resolved and its matcher still built.
                        critMeet = critMeet && matcher.matches();
                    }
                }
                if (critMeet) eligible = true;
            }
            return eligible;
        } else {
            return true;
        }
    }
}
