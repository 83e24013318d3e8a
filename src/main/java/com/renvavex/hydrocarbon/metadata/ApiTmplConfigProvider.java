/*
 * Declares the template and menu configuration lookups offered to API callers. Most lookups take
 * an id (template, menu or relation) together with the ApiUser making the request, so an
 * implementation can shape or restrict the answer for that user. A few (structure fields, field
 * groups, template sources, context sources, program access) take no user, so their answer depends
 * only on the id given. It parallels TmplConfigProvider, which works from program ids and an
 * AuthsVO instead.
 */
package com.renvavex.hydrocarbon.metadata;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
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

public interface ApiTmplConfigProvider {
    ActionConfig getApiActionConfig(Long tmplId, ApiUser user);

    SelectConfig getApiSelectConfig(Long tmplId, ApiUser user);

    TtmplConfig getApiTtmplConfig(Long tmplId, ApiUser user);

    StatViewConfig getApiStatViewConfig(Long tmplId, ApiUser user);

    StatViewConfig getApiStatViewDetailConfig(Long tmplId, ApiUser user);

    SelectConfig getApiSelectDetailConfig(Long tmplId, ApiUser user);

    DtmplConfig getApiDtmplConfig(Long tmplId, ApiUser user);

    DtmplConfig getApiDtmplDetailConfig(Long tmplId, ApiUser user);

    /**
     * Unlike the other detail lookups, this one needs two ids: the source the template is taken
     * from and the program it is resolved for.
     */
    DtmplConfig getApiDtmplConfigForProgram(Long sourceId, Long programId, ApiUser user);

    DtmplConfig getApiDefaultDtmplConfig(ApiUser user);

    /**
     * Takes no user, so the answer can only depend on the program id.
     */
    boolean isProgramAccessible(Long programId);

    CurrentUserConfig getApiCurrentUserConfig(ApiUser user);

    RelationCondition getApiBondInfo(Long relationId, ApiUser user);

    ActionConfig getApiActionDetailConfig(Long tmplId, ApiUser user);

    JumpConfig getApiJumpConfig(Long tmplId, ApiUser user);

    /**
     * This and the two field-group lookups below take no ApiUser, so they cannot vary by caller.
     */
    MStrucFieldVO getStrucField(Long structFieldId);

    FieldGroupConfig getFieldGroupConfig(Long tmplId);

    MStrucFieldGroupVO getStrucFieldGroup(Long fieldGroupId);

    BlockMenu getApiBlockMenu(Long menuId, ApiUser user);

    /**
     * Returns the same ConfigType as TmplConfigProvider.getTmplEntity, but here it is keyed by
     * template id and takes the ApiUser.
     */
    ConfigType getApiTmpl(Long tmplId, ApiUser user);

    TmplSource getTmplSource(Long programId);

    List<BlockMenu> getApiBlockMenus(ApiUser user);

    Map<String, List<MenuBase>> getApiMenuMap(ApiUser user);

    Level2Menu getApiLevel2Menu(Long menuId, ApiUser user);

    List<ContextSourceConfig> getApiContextSources();

    boolean isApiUserAllowed(ApiUser user);

    /**
     * Keyed by a context code string rather than an id; getApiKaruiServConfig also takes an
     * application version string.
     */
    boolean isApiEnabledFor(String contextCode, ApiUser user);

    KaruiServConfig getApiKaruiServConfig(String contextCode, String appVersion, ApiUser user);

}
