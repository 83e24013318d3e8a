/*
 * Decides whether a caller's auths reach a template id by building, once per auth key, the set of
 * ids opened by every authority filter those auths match, then testing membership. isAuthorized
 * wraps isAllAuthorized and turns a refusal of a non-null id into MissingPermissionException. The
 * sets are kept for this object's whole life.
 */
package com.renvavex.hydrocarbon.tmpl.service.impl;

import com.renvavex.hydrocarbon.security.MissingPermissionException;
import com.renvavex.hydrocarbon.security.PermissionChecker;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.TmplFilter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Grants access to the template ids that the authority map of a TemplateCache opens for the
 * caller's auths: the union of the id sets of every filter the auths match. The union is kept per
 * auth key.
 */
public class AccessChecker implements PermissionChecker {

    private final TemplateCache tmplData;

    /**
     * Never cleared, so a change to the authority map is not seen for auth keys already computed.
     */
    private final Map<String, Set<Long>> visibleIds = new HashMap<>();

    public AccessChecker(TemplateCache tmplData) {
        this.tmplData = tmplData;
    }

    /**
     * Synchronized so concurrent callers neither build the same set twice nor race on the HashMap.
     */
    private synchronized Set<Long> visibleIdsOf(AuthsVO auths) {
        Set<Long> ids = visibleIds.get(auths.getAuthKey());
        if (ids == null) {
            ids = new HashSet<>();
            for (Map.Entry<TmplFilter, Set<Long>> e : tmplData.getAuthorityMap().entrySet()) {
                if (e.getKey().matches(auths.getAuths())) {
                    ids.addAll(e.getValue());
                }
            }
            visibleIds.put(auths.getAuthKey(), ids);
        }
        return ids;
    }

    /**
     * A null id is refused; a denied id throws MissingPermissionException.
     */
    @Override
    public final boolean isAuthorized(Long id, AuthsVO auths) {
        // A null id returns false without throwing, unlike a refused non-null id.
        if (id == null) {
            return false;
        }
        if (!isAllAuthorized(id, auths)) {
            throw new MissingPermissionException("No access auths,tmplId:" + id);
        }
        return true;
    }

    @Override
    public final boolean isAllAuthorized(Long id, AuthsVO auths) {
        // Null auths are refused here, before visibleIdsOf reads the auth key; through
        // isAuthorized that becomes the exception.
        if (id == null || auths == null) {
            return false;
        }
        return visibleIdsOf(auths).contains(id);
    }
}
