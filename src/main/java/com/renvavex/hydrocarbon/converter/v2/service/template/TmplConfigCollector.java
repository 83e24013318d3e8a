/*
 * Walks the template configs reachable from one template group and collects their ids in a shared
 * visited set. It registers sources in the TmplCache for groups, actions, ratmpls and jumps, and
 * for fields, field groups and criteria that reference another group. collect starts the walk at
 * the constructor's group, and each id-based method returns early on a null or already visited id,
 * so a config reached twice, or a cycle through reference groups, is handled once. Along the way,
 * fields and criteria whose mstruc ids resolve through the cache's bondService are marked
 * available, and the ones that carry a reference are stored in the cache by their own ids.
 */
package com.renvavex.hydrocarbon.converter.v2.service.template;

import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.dto.ICriteriaTmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplAtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDfgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplGroup;
import com.renvavex.hydrocarbon.tmpl.dto.TmplJtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplLtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplRatmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupAction;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupAdd;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupJump;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupRAction;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TmplConfigCollector {

    /**
     * Holds ids of every kind in one set: group, list, detail, criteria, action, jump and field
     * ids alike. Equal numeric ids of different kinds therefore count as one visit, and the set is
     * also the result of the walk.
     */
    private Set<Long> visitedIds;
    private TmplGroup group;
    private TmplCache provider;


    /**
     * Returns the set itself rather than a copy, so it is empty before collect and shows
     * everything the walk added afterwards.
     */
    public final Set<Long> getVisitedIds() {
        return visitedIds;
    }

    /**
     * The visited set starts empty here, and calling collect again on the same instance finds the
     * root already visited and adds nothing.
     */
    TmplConfigCollector(TmplGroup group, TmplCache provider) {
        this.visitedIds = new HashSet<>();
        this.group = group;
        this.provider = provider;
    }

    private TmplConfigCollector(Long tmplId, TmplCache provider) {
        this(provider.getGroup(tmplId), provider);
    }

    public final void collect() {
        collectGroup(group);
    }

    /**
     * Checking visitedIds before the cache lookup means groups already walked are not fetched
     * again; if getGroup returns null, collectGroup simply returns.
     */
    private void collectGroupById(Long id) {
        if (id == null) {
            return;
        }
        if (visitedIds.contains(id)) {
            return;
        }
        collectGroup(provider.getGroup(id));
    }


    private void collectGroup(TmplGroup group) {
        if (group == null) {
            return;
        }
        if (visitedIds.contains(group.getId())) {
            return;
        }
        Long id = group.getId();
        // Marking the id before any recursion is what stops cycles: a group reached again through
        // its tree parent or a reference returns at the check above.
        visitedIds.add(id);
        provider.createSource(id, group.getTitle(), ConfigType.tmplGroup, group.getModuleName());
        collectListTmpl(group.getListTemplateId());
        collectDtmpl(group.getViewDetailTemplateId());
        collectDtmpl(group.getAddDetailTemplateId());
        collectDtmpl(group.getEditDetailTemplateId());
        if (group.getClassifiedAdds() != null) {
            for (TmplGroupAdd classifiedAdd : group.getClassifiedAdds()) {
                collectDtmpl(classifiedAdd.getDtmplId());
            }
        }
        collectDfgTmpl(group.getDfgtmplId());
        // The criteria config is fetched before collectCriteria runs its null and visited checks,
        // so the cache lookup happens even when the id is null or already visited.
        collectCriteria(group.getCtmplId(), provider.getCtmplConfig(group.getCtmplId()));
        collectCriteria(group.getDcgTmplId(), provider.getDcgtmplConfig(group.getDcgTmplId()));
        if (group.getAcgTmplIds() != null) {
            for (long acgTmplId : group.getAcgTmplIds()) {
                collectCriteria(acgTmplId, provider.getAcgtmplConfig(acgTmplId));
            }
        }
        if (group.getActions() != null) {
            for (TmplGroupAction action : group.getActions()) {
                provider.createSource(action.getId(), action.getTitle(), ConfigType.action, group.getModuleName());
                this.visitedIds.add(action.getId());
                collectAtmpl(action.getAtmplId());
            }
        }
        if (group.getRactions() != null) {
            for (TmplGroupRAction ratmpl : group.getRactions()) {
                provider.createSource(ratmpl.getId(), ratmpl.getTitle(), ConfigType.ratmpl, group.getModuleName());
                this.visitedIds.add(ratmpl.getId());
                collectRatmpl(ratmpl.getRatmplId());
            }
        }
        if (group.getJumps() != null) {
            for (TmplGroupJump jump : group.getJumps()) {
                provider.createSource(jump.getId(), jump.getTitle(), ConfigType.jump, group.getModuleName());
                this.visitedIds.add(jump.getId());
                collectJtmpl(jump.getJtmplId());
            }
        }
        // These three edges can reach further groups: the tree parent directly, and the branch and
        // leaf ratmpls through their revGroupId.
        collectGroupById(group.getTreeParentGtmplId());
        collectRatmpl(group.getBranchRatmplId());
        collectRatmpl(group.getLeafRatmplId());
    }

    private void collectDfgTmpl(Long id) {
        if (id == null) {
            return;
        }
        if (visitedIds.contains(id)) {
            return;
        }
        // The id is marked before the lookup, so a dfgtmpl missing from the cache is looked up at
        // most once per walk; the list, detail, ratmpl and jump methods mark ids the same way.
        visitedIds.add(id);
        TmplDfgtmplConfig config = provider.getDfgtmplConfig(id);
        if (config == null) {
            return;
        }
        collectFields(config.getFields(), config.getModuleName());

    }


    private void collectCriteria(Long id, ICriteriaTmplConfig criteriaConfig) {
        if (id == null) {
            return;
        }
        if (visitedIds.contains(id)) {
            return;
        }
        visitedIds.add(id);
        if (criteriaConfig == null) {
            return;
        }
        collectCriterias(criteriaConfig.getCriterias(), criteriaConfig.getModuleName());
    }

    private void collectListTmpl(Long id) {
        if (id == null) {
            return;
        }
        if (visitedIds.contains(id)) {
            return;
        }
        visitedIds.add(id);
        TmplLtmplConfig config = provider.getLtmplConfig(id);
        if (config == null) {
            return;
        }
        collectFields(config.getColumns(), config.getModuleName());

    }

    /**
     * A criterion becomes available when its mstruc field or its field group resolves through
     * bondService, and nothing here sets the flag back to false. Criteria with a refGroupId are
     * also cached, registered as rcriteria sources and followed: a criterion with refGroupId 7
     * leads to collectGroupById(7), which walks group 7 unless it was already visited.
     */
    private void collectCriterias(List<TmplCriteriaConfig> criterias, String moduleName) {
        if (criterias == null){
            return;
        }
        if(criterias.isEmpty()){
            return;
        }
        for (TmplCriteriaConfig criteria : criterias) {
            if (criteria.getMstrucId() != null) {
                if (this.provider.bondService.getField(criteria.getMstrucId()) != null) {
                    criteria.setAvailable(true);
                }
            }
            if (criteria.getMstrucGroupId() != null) {
                if (this.provider.bondService.getFieldGroup(criteria.getMstrucGroupId()) != null) {
                    criteria.setAvailable(true);
                }
            }
            if (criteria.getRefGroupId() != null) {
                this.visitedIds.add(criteria.getId());
                this.provider.putCriteriaConfig(criteria.getId(), criteria);
                this.provider.createSource(criteria.getId(), criteria.getTitle(), ConfigType.rcriteria, moduleName);
                collectGroupById(criteria.getRefGroupId());
            }


        }
    }


    private void collectDtmpl(Long id) {
        if (id == null) {
            return;
        }
        if (visitedIds.contains(id)) {
            return;
        }
        visitedIds.add(id);
        TmplDtmplConfig config = provider.getDtmplConfig(id);
        if (config == null) {
            return;
        }
        if (config.getGroups() != null) {
            for (TmplFieldGroupConfig group : config.getGroups()) {
                // Only field groups that name an rabc template group are cached, registered as
                // fieldGroup sources and followed, but the fields of every group are scanned.
                if (group.getRabcTmplGroupId() != null) {
                    this.visitedIds.add(group.getId());
                    this.provider.putFieldGroupConfig(group.getId(), group);
                    this.provider.createSource(group.getId(), group.getTitle(), ConfigType.fieldGroup, config.getModuleName());
                    collectGroupById(group.getRabcTmplGroupId());
                }
                collectFields(group.getFields(),config.getModuleName());
            }
        }
    }


    /**
     * Works like collectCriterias but for fields: only the mstruc field id sets availability, and
     * reference fields register as dtmplField sources under the module name passed in. List
     * columns, atmpl writes and dfg fields all come through here.
     */
    private void collectFields(List<TmplFieldConfig> fields,String moduleName) {
        if (fields==null){
            return;
        }
        for (TmplFieldConfig field : fields) {
            if (field.getMstrucId() != null) {
                if (this.provider.bondService.getField(field.getMstrucId()) != null) {
                    field.setAvailable(true);
                }
            }
            if (field.getRefGroupId() != null) {
                this.visitedIds.add(field.getId());
                this.provider.putFieldConfig(field.getId(), field);
                this.provider.createSource(field.getId(), field.getTitle(), ConfigType.dtmplField, moduleName);
                collectGroupById(field.getRefGroupId());
            }
        }
    }

    private void collectAtmpl(Long id) {
        if (id == null) {
            return;
        }
        if (visitedIds.contains(id)) {
            return;
        }
        // Unlike the other config methods, this one marks the id only after a config is found, so
        // a missing atmpl is looked up again each time an action points to it.
        TmplAtmplConfig config = provider.getAtmplConfig(id);
        if (config == null) {
            return;
        }
        provider.createSource(id, config.getTitle(), ConfigType.action, config.getModuleName());
        visitedIds.add(id);
        collectFields(config.getWrites(), config.getModuleName());
    }

    private void collectRatmpl(Long id) {
        if (id == null) {
            return;
        }
        if (visitedIds.contains(id)) {
            return;
        }
        visitedIds.add(id);
        TmplRatmplConfig config = provider.getRatmplConfig(id);
        if (config == null) {
            return;
        }
        // The source is registered under the id the config reports, and the walk then continues
        // into the group named by revGroupId.
        provider.createSource(config.getId(), config.getTitle(), ConfigType.ratmpl, config.getModuleName());
        collectGroupById(config.getRevGroupId());

    }

    private void collectJtmpl(Long id) {
        if (id == null) {
            return;
        }
        if (visitedIds.contains(id)) {
            return;
        }
        visitedIds.add(id);
        TmplJtmplConfig jump = provider.getJtmplConfig(id);
        if (jump == null) {
            return;
        }
        // Jump configs end their branch: only a source is registered, and no further id is
        // followed.
        provider.createSource(id, jump.getTitle(), ConfigType.jump, jump.getModuleName());

    }

    public TmplConfigCollector() {
    }

}
