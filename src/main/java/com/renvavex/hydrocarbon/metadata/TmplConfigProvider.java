/*
 * Declares the template configuration, menu, auth and program lookups, most keyed by program or
 * group ids and an AuthsVO describing the caller. Some lookups are keyed by a program code or
 * context code string instead. It also covers program-wide queries: listing every program id and
 * code, checking enablement and visibility, and reloading CA metadata for a program. The one
 * default method, hasAdminAuth, decides admin rights by checking the caller's auths for AUTH_KEY.
 */
package com.renvavex.hydrocarbon.metadata;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.dto.ProgramAuth;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSource;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.ContextModuleConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.ContextSourceConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.CurrentUserConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.ExtendConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface TmplConfigProvider {
    /**
     * The auth string whose presence in a caller's auths marks admin rights in hasAdminAuth.
     */
    public static final String AUTH_KEY = "69328017186241726";

    SelectConfig getSelectConfig(Long programId, AuthsVO authsVO);

    TtmplConfig getTtmplConfig(Long programId, AuthsVO authsVO);

    StatViewConfig getStatViewConfig(Long programId, AuthsVO authsVO);

    StatViewConfig getStatViewDetailConfig(Long programId, AuthsVO authsVO);

    SelectConfig getSelectDetailConfig(Long programId, AuthsVO authsVO);

    DtmplConfig getDtmplConfig(Long programId, AuthsVO authsVO);

    DtmplConfig getDtmplDetailConfig(Long programId, AuthsVO authsVO);

    /**
     * Takes a mode source id in addition to the program id.
     */
    DtmplConfig getDtmplConfigForProgram(Long modeSrc, Long programId, AuthsVO authsVO);

    DtmplConfig getDefaultDtmplConfig(AuthsVO authsVO);

    /**
     * Takes no arguments, so the result cannot depend on a caller passed in.
     */
    CurrentUserConfig getCurrentUserConfig();

    RelationCondition getBondInfo(Long srcId, AuthsVO authsVO);

    ActionConfig getActionConfig(Long programId, AuthsVO authsVO);

    JumpConfig getJumpConfig(Long programId, AuthsVO authsVO);

    MStrucFieldVO getStrucField(Long programId);

    FieldGroupConfig getFieldGroupConfig(Long programId);

    MStrucFieldGroupVO getStrucFieldGroup(Long programId);

    BlockMenu getBlockMenu(Long groupId, AuthsVO authsVO);

    ConfigType getTmplEntity(Long metaId);

    TmplSource getTmplSource(Long metaId);

    Collection<ContextModuleConfig> getContextModules(String contextCode);

    List<ContextSourceConfig> getContextSources();

    /**
     * Keyed by program code string, as is getExtendConfig.
     */
    boolean isProgramEnabled(String programCode);

    List<BlockMenu> getBlockMenus(String userName, AuthsVO authsVO);

    Map<String, List<MenuBase>> getMenuMap(String userName, AuthsVO authsVO);

    Level2Menu getLevel2Menu(Long groupId, AuthsVO authsVO);

    ExtendConfig getExtendConfig(String programCode);

    /**
     * True only when the caller's auth collection contains AUTH_KEY. Implementations may override
     * it.
     */
    default boolean hasAdminAuth(AuthsVO user) {
        return user.getAuths().contains(AUTH_KEY);
    }

    boolean isEnabledFor(String userName, AuthsVO userId);

    KaruiServConfig getKaruiServConfig(String key, String type, AuthsVO authsVO);

    /**
     * Replaces the program's CA metadata with the list the caller supplies; the boolean reports
     * the outcome.
     */
    boolean reloadCAMetadata(Long programId, List<CAMetadata> metadata);

    Long getAuthProgramId(AuthsVO userId);

    /**
     * The parameter is a primitive long, so passing a null Long throws NullPointerException on
     * unboxing before the implementation runs.
     */
    ProgramAuth getProgramAuth(long programId);

    Collection<Long> getAllProgramIds();

    Collection<String> getAllProgramCodes();

    boolean isProgramVisible(Long programId);
}
