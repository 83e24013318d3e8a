/*
 * Provides a stateless TmplConfigProvider whose every lookup returns null and every check returns
 * false, with no fields and no side effects. MetadataManager creates a new one whenever the
 * current program has no registered provider. Through the manager, an unknown program therefore
 * has no menus, templates, auths or enabled programs. Callers have to handle null for single
 * objects and for collections alike, since no empty collection is ever returned.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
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

/**
 * 空的实现，所有方法返回null或false。
 * 
 */
public final class EmptyMetadataService implements TmplConfigProvider {

	/**
	 * Null means no select template. Nothing tells the caller whether the menu is unknown or the
	 * program has no provider at all.
	 */
	@Override
	public final SelectConfig getSelectConfig(Long menuOrParentMenuId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final TtmplConfig getTtmplConfig(Long menuOrParentMenuId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final StatViewConfig getStatViewConfig(Long viewId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final StatViewConfig getStatViewDetailConfig(Long viewId, AuthsVO authsVO) {
		return null;
	}
	
	@Override
	public final SelectConfig getSelectDetailConfig(Long menuOrParentMenuId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final DtmplConfig getDtmplConfig(Long menuId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final DtmplConfig getDtmplDetailConfig(Long menuId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final DtmplConfig getDtmplConfigForProgram(Long newMenuId,Long newParentMenuId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final DtmplConfig getDefaultDtmplConfig( AuthsVO authsVO) {
		return null;
	}

	/**
	 * Null even though no arguments are taken, so a caller cannot tell this service apart from a
	 * provider that lacks a current-user config.
	 */
	@Override
	public final CurrentUserConfig getCurrentUserConfig() {
		return null;
	}

	@Override
	public final RelationCondition getBondInfo(Long dtmplId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final ActionConfig getActionConfig(Long currentEntry, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final JumpConfig getJumpConfig(Long routeId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final MStrucFieldVO getStrucField(Long tmplId) {
		return null;
	}

	@Override
	public final FieldGroupConfig getFieldGroupConfig(Long dtmplId) {
		return null;
	}

	@Override
	public final MStrucFieldGroupVO getStrucFieldGroup(Long groupId) {		
		return null;
	}

	@Override
	public final BlockMenu getBlockMenu(Long blockId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final ConfigType getTmplEntity(Long tmplId) {
		return null;
	}

	@Override
	public final TmplSource getTmplSource(Long eventId) {
		return null;
	}

	/**
	 * Collections and lists come back as null, not empty, so a caller that iterates the result
	 * must check for null first.
	 */
	@Override
	public final Collection<ContextModuleConfig> getContextModules(String module) {
		return null;
	}

	@Override
	public final List<ContextSourceConfig> getContextSources() {
		return null;
	}

	/**
	 * False for every code, so through this class every program reads as disabled.
	 */
	@Override
	public final boolean isProgramEnabled(String code) {
		return false;
	}

	@Override
	public final List<BlockMenu> getBlockMenus(String menuTypeCode, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final Map<String, List<MenuBase>> getMenuMap(String menuTypeCode, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final Level2Menu getLevel2Menu(Long menuId, AuthsVO authsVO) {
		return null;
	}

	@Override
	public final ExtendConfig getExtendConfig(String menuTypeCode) {
		return null;
	}

	/**
	 * No authsVO is ever treated as having admin rights, whatever it holds.
	 */
	@Override
	public final boolean hasAdminAuth( AuthsVO authsVO) {
		return false;
	}

	@Override
	public final boolean isEnabledFor(String userId, AuthsVO authsVO) {
		return false;
	}

	@Override
	public final KaruiServConfig getKaruiServConfig(String serviceId,
			String operation, AuthsVO authsVO) {
		return null;
	}

	/**
	 * Discards the metadata and reports false. Nothing is kept, so later lookups on this object
	 * still return null.
	 */
	@Override
	public final boolean reloadCAMetadata(Long currentProgramId, List<CAMetadata> chunk) {
		return false;
	}

	@Override
	public final Long getAuthProgramId(AuthsVO authsVO) {
		// No auth program id is resolved for any authsVO.
		return null;
	}

	@Override
	public final ProgramAuth getProgramAuth(long authProgramId) {
		return null;
	}

	/**
	 * A null id collection makes MetadataManager.collectAuths add nothing for this provider. A
	 * program that falls back to this class therefore contributes no auths when merged with its
	 * tenants.
	 */
	@Override
	public final Collection<Long> getAllProgramIds() {
		return null;
	}

	@Override
	public final Collection<String> getAllProgramCodes() {
		return null;
	}

	@Override
	public final boolean isProgramVisible(Long newId) {
		// Every id reads as not visible.
		return false;
	}

}
