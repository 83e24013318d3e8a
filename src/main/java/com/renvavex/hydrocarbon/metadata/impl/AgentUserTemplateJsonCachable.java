/*
 * Serves every ApiTmplConfigProvider query by forwarding it to the provider returned by
 * CachedTmplConfigService.getInstance(), and keeps no state of its own. Seven lookups first ask
 * the delegate for getApiTmpl with the same id and user, and return null when that yields null:
 * select, select detail, stat view, stat view detail, dtmpl, dtmpl detail and dtmpl for program.
 * Those configs are therefore fetched only for a template the delegate resolves for that user. The
 * remaining lookups pass their arguments through and return the delegate's answer unchanged. All
 * overrides are final.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSource;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.ContextSourceConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.CurrentUserConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AgentUserTemplateJsonCachable implements ApiTmplConfigProvider{

    /**
     * Looked up on every call instead of being kept in a field, so each call uses whatever
     * instance getInstance() returns at that moment. A gated method makes two such lookups: one
     * for the getApiTmpl check and one for the config itself.
     */
    private static ApiTmplConfigProvider getDelegate(){
        return CachedTmplConfigService.getInstance();
    }


    /**
     * Not gated: the action config is returned even when getApiTmpl would give null for this id
     * and user. The same holds for the action detail, ttmpl and jump lookups.
     */
    @Override
    public final ActionConfig getApiActionConfig(final Long tmplId, final ApiUser user) {
        return getDelegate().getApiActionConfig(tmplId, user);
    }

    @Override
    public final SelectConfig getApiSelectConfig(final Long tmplId, final ApiUser user) {
        // The null check on getApiTmpl is the gate. A null result means the delegate resolves no
        // template for this id and user, so null is returned without asking for the select config.
        if(getDelegate().getApiTmpl(tmplId, user) != null){
            return getDelegate().getApiSelectConfig(tmplId, user);
        }
        return null;
    }

    @Override
    public final TtmplConfig getApiTtmplConfig(final Long tmplId, final ApiUser user) {
        return getDelegate().getApiTtmplConfig(tmplId, user);
    }

    @Override
    public final StatViewConfig getApiStatViewConfig(final Long tmplId, final ApiUser user) {
        if(getDelegate().getApiTmpl(tmplId, user) != null){
            return getDelegate().getApiStatViewConfig(tmplId, user);
        }
        return null;
    }

    @Override
    public final StatViewConfig getApiStatViewDetailConfig(final Long tmplId, final ApiUser user) {
        if(getDelegate().getApiTmpl(tmplId, user) != null){
            return getDelegate().getApiStatViewDetailConfig(tmplId, user);
        }
        return null;
    }

    @Override
    public final SelectConfig getApiSelectDetailConfig(final Long tmplId, final ApiUser user) {
        if(getDelegate().getApiTmpl(tmplId, user) != null){
            return getDelegate().getApiSelectDetailConfig(tmplId, user);
        }
        return null;
    }

    @Override
    public final DtmplConfig getApiDtmplConfig(final Long tmplId, final ApiUser user) {
        if(getDelegate().getApiTmpl(tmplId, user) != null){
            return getDelegate().getApiDtmplConfig(tmplId, user);
        }
        return null;
    }

    @Override
    public final DtmplConfig getApiDtmplDetailConfig(final Long tmplId, final ApiUser user) {
        if(getDelegate().getApiTmpl(tmplId, user) != null){
            return getDelegate().getApiDtmplDetailConfig(tmplId, user);
        }
        return null;
    }

    @Override
    public final DtmplConfig getApiDtmplConfigForProgram(final Long programCode, final Long programCode2, final ApiUser user) {
        // Only the first argument is checked, passed to getApiTmpl in place of a template id.
        // programCode2 goes to the delegate unchecked, and null is returned when the first code
        // resolves to no template.
        if(getDelegate().getApiTmpl(programCode, user) != null){
            return getDelegate().getApiDtmplConfigForProgram(programCode, programCode2, user);
        }
        return null;
    }

    /**
     * There is no id to gate on, so the default config comes straight from the delegate for this
     * user.
     */
    @Override
    public final DtmplConfig getApiDefaultDtmplConfig(final ApiUser user) {
        return getDelegate().getApiDefaultDtmplConfig(user);
    }

    /**
     * Takes no user, so accessibility is whatever the delegate decides for the code alone.
     */
    @Override
    public final boolean isProgramAccessible(final Long programCode) {
        return getDelegate().isProgramAccessible(programCode);
    }

    @Override
    public final CurrentUserConfig getApiCurrentUserConfig(final ApiUser user) {
        return getDelegate().getApiCurrentUserConfig(user);
    }

    @Override
    public final RelationCondition getApiBondInfo(final Long programCode, final ApiUser user) {
        return getDelegate().getApiBondInfo(programCode, user);
    }

    @Override
    public final ActionConfig getApiActionDetailConfig(final Long tmplId, final ApiUser user) {
        return getDelegate().getApiActionDetailConfig(tmplId, user);
    }

    @Override
    public final JumpConfig getApiJumpConfig(final Long id, final ApiUser user) {
        return getDelegate().getApiJumpConfig(id, user);
    }

    @Override
    public final MStrucFieldVO getStrucField(Long structFieldId) {
        return getDelegate().getStrucField(structFieldId);
    }

    @Override
    public final FieldGroupConfig getFieldGroupConfig(Long tmplId) {
        return getDelegate().getFieldGroupConfig(tmplId);
    }

    @Override
    public final MStrucFieldGroupVO getStrucFieldGroup(final Long fieldGroupId) {
        return getDelegate().getStrucFieldGroup(fieldGroupId);
    }

    @Override
    public final BlockMenu getApiBlockMenu(Long programCode, ApiUser user) {
        return getDelegate().getApiBlockMenu(programCode, user);
    }

    /**
     * This is the same call the gated methods use as their check. A null result here is what makes
     * each gated method return null without asking for its config.
     */
    @Override
    public final ConfigType getApiTmpl(final Long tmplId, final ApiUser user) {
        return getDelegate().getApiTmpl(tmplId, user);
    }

    @Override
    public final TmplSource getTmplSource(Long programCode) {
        return getDelegate().getTmplSource(programCode);
    }

    @Override
    public final List<BlockMenu> getApiBlockMenus(ApiUser user) {
        return getDelegate().getApiBlockMenus(user);
    }

    @Override
    public final Map<String, List<MenuBase>> getApiMenuMap(ApiUser user) {
        return getDelegate().getApiMenuMap(user);
    }

    @Override
    public final Level2Menu getApiLevel2Menu(Long level1MenuCode, ApiUser user) {
        return getDelegate().getApiLevel2Menu(level1MenuCode, user);
    }

    @Override
    public final List<ContextSourceConfig> getApiContextSources() {
        return getDelegate().getApiContextSources();
    }

    @Override
    public final boolean isApiUserAllowed(ApiUser user) {
        return getDelegate().isApiUserAllowed(user);
    }

    @Override
    public final boolean isApiEnabledFor(String role, ApiUser user) {
        return getDelegate().isApiEnabledFor(role, user);
    }

    /**
     * Key, group code and user are passed through in that order, and no template gate applies.
     */
    @Override
    public final KaruiServConfig getApiKaruiServConfig(String configKey, String groupCode,
            ApiUser user) {
        return getDelegate().getApiKaruiServConfig(configKey, groupCode, user);
    }
}
