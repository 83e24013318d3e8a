/*
 * Answers template lookups from a TemplateCache, checking each group or stat view against a
 * PermissionChecker before returning it. Group lookups first map any source id to a group id
 * through groupIdOf, then check that group id; stat view lookups map a level-2 menu id to the view
 * it opens through menuOf and otherwise take the id as a view id. queryStatViewDetail chains both
 * paths, while queryTmplName and queryUserGroup read the cache unchecked. A refusal, a missing
 * link or a null id gives null.
 */
package com.renvavex.hydrocarbon.tmpl.service.impl;

import com.renvavex.hydrocarbon.security.PermissionChecker;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSource;
import com.renvavex.hydrocarbon.tmpl.service.TemplateQueryApi;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailFieldGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupAction;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupCQuery;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupJump;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateListColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateListCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateRActionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatView;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuLevel2Menu;

/**
 * Template lookups on a TemplateCache, checked with a PermissionChecker. An id of any template
 * source stands for the template group it leads to (a level-2 menu also for the stat view it
 * opens); the access check is made on the group or view found.
 */
public class TemplateQuery implements TemplateQueryApi {

    private final TemplateCache tmplData;

    /**
     * Only isAllAuthorized is called on it, never isAuthorized, so with AccessChecker a refusal
     * comes back as false rather than an exception.
     */
    private final PermissionChecker accessChecker;

    public TemplateQuery(TemplateCache tmplData, PermissionChecker accessChecker) {
        this.tmplData = tmplData;
        this.accessChecker = accessChecker;
    }

    private SideMenuLevel2Menu menuOf(Long id) {
        // Any id whose source type is not menu gives null, and queryStatView then treats it as a
        // stat view id.
        return tmplData.getSourceType(id) == ConfigType.menu ? tmplData.getMenuLevel2(id) : null;
    }

    /**
     * The id of the template group that an id of the given source type belongs to or opens: the
     * group of an action or jump, the correlated group of a correlation query, the reverse group
     * of a rule action, the referenced group of a field or column, the filter group of a
     * criterion, the rabc group of a field group, the group a menu opens. An id without a source
     * type is taken as a group id.
     */
    private Long groupIdOf(Long id) {
        ConfigType type = tmplData.getSourceType(id);
        // An id unknown to the source index is taken as a group id itself, so a raw group id works
        // too.
        if (type == null) {
            return id;
        }
        switch (type) {
            case tmplGroup:
                return id;
            case menu:
                SideMenuLevel2Menu menu = tmplData.getMenuLevel2(id);
                // A menu missing from the cache, or one without a group, gives null.
                return menu == null ? null : menu.getTemplateGroupId();
            case action:
                TemplateGroupAction action = tmplData.getGroupAction(id);
                return action == null ? null : action.getGroupId();
            case jump:
                TemplateGroupJump jump = tmplData.getGroupJump(id);
                return jump == null ? null : jump.getGroupId();
            case cQuery:
                TemplateGroupCQuery cQuery = tmplData.getGroupCQuery(id);
                return cQuery == null ? null : cQuery.getCorrelationGroupId();
            case ratmpl:
                TemplateRActionTemplate ratmpl = tmplData.getRActionTemplate(id);
                return ratmpl == null ? null : ratmpl.getRevGroupId();
            case dtmplField:
                TemplateDetailField field = tmplData.getDetailField(id);
                return field == null ? null : field.getRefGroupId();
            case ltmplColumn:
                TemplateListColumn column = tmplData.getListColumn(id);
                return column == null ? null : column.getRefGroupId();
            case statViewColumn:
                TemplateStatColumn statColumn = tmplData.getStatColumn(id);
                return statColumn == null ? null : statColumn.getRefGroupId();
            case rcriteria:
                TemplateListCriteria criteria = tmplData.getListCriteria(id);
                if (criteria == null) {
                    return null;
                }
                // The second filter group wins when set, e.g. first 7 and second null give 7,
                // first 7 and second 9 give 9.
                return criteria.getRelationFilterGroupId2() != null ? criteria.getRelationFilterGroupId2()
                        : criteria.getRelationFilterGroupId1();
            case fieldGroup:
                TemplateDetailFieldGroup fieldGroup = tmplData.getDetailFieldGroup(id);
                return fieldGroup == null ? null : fieldGroup.getRabcTemplateGroupId();
            case currentUser:
                // currentUser ignores the id's own record and uses the cached user group's id.
                TemplateGroup userGroup = tmplData.getUserTmplGroup();
                return userGroup == null ? null : userGroup.getId();
            // Any other source type leads to no group, so the lookups return null.
            default:
                return null;
        }
    }

    /**
     * The group the id leads to, when the caller may reach that group.
     */
    @Override
    public final TemplateGroup queryGroup(Long id, AuthsVO user) {
        // Null ids are refused before touching the cache.
        if (id == null) {
            return null;
        }
        Long groupId = groupIdOf(id);
        // The check is on the mapped group id, not the id passed in; e.g. an action id is allowed
        // exactly when its group is.
        if (groupId == null || !accessChecker.isAllAuthorized(groupId, user)) {
            return null;
        }
        return tmplData.getGroup(groupId);
    }

    @Override
    public final TemplateStatView queryStatView(Long id, AuthsVO user) {
        if (id == null) {
            return null;
        }
        SideMenuLevel2Menu menu = menuOf(id);
        // A menu without a stat view gives a null view id and so null; a non-menu id is checked as
        // a view id itself.
        Long viewId = menu != null ? menu.getStatViewId() : id;
        if (viewId == null || !accessChecker.isAllAuthorized(viewId, user)) {
            return null;
        }
        return tmplData.getStatView(viewId);
    }

    @Override
    public final TemplateStatView queryStatViewDetail(Long id, AuthsVO user) {
        // Tries the id as a stat view or menu first; only when that gives null, through a missing
        // view or refused access, does it fall back to the group path.
        TemplateStatView view = queryStatView(id, user);
        if (view == null) {
            TemplateGroup group = queryGroup(id, user);
            // Access is checked only on the first view or group found; the referenced detail view
            // is returned as the cache gives it.
            return group == null ? null : tmplData.getStatView(group.getRefL2StatView());
        }
        return tmplData.getStatView(view.getRefL2StatView());
    }

    @Override
    public final TemplateRActionTemplate queryRActionTemplate(Long id, AuthsVO user) {
        if (id == null) {
            return null;
        }
        Long groupId = groupIdOf(id);
        // For a ratmpl id this checks the template's reverse group, as groupIdOf maps it to
        // getRevGroupId.
        if (groupId == null || !accessChecker.isAllAuthorized(groupId, user)) {
            return null;
        }
        // Fetched by the id passed in, not the group id, so an id of another source type whose
        // group passes still looks up a rule action template under that same id.
        return tmplData.getRActionTemplate(id);
    }

    @Override
    public final String queryTmplName(Long id) {
        // No access check: any caller gets the title of any source the cache knows.
        TmplSource source = tmplData.getTmplSource(id);
        return source == null ? null : source.getTitle();
    }

    @Override
    public final TemplateGroup queryUserGroup() {
        // Returned without any check, matching the public contract of queryUserGroup.
        return tmplData.getUserTmplGroup();
    }
}
