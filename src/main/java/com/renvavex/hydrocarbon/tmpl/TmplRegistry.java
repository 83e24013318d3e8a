/*
 * Per-instance store of template configs held in separate HashMaps, one per kind and lookup key,
 * plus the current dtmpl, the current user config and the block menus. Every put overwrites any
 * earlier value for the same key and every get returns null for a missing key, so a key stored
 * with null reads the same as one never stored. PresenceTrackingRegistry overrides the non-final
 * put methods to record that difference. Nothing links the maps to each other: storing a dtmpl by
 * id does not make it findable by name or alternate id.
 */
package com.renvavex.hydrocarbon.tmpl;

import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.CurrentUserConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.LtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds tmpl configs keyed by id or name, together with the current dtmpl,
 * the current user config and the menus.
 */
public class TmplRegistry 
{
  
  /**
   * dtmpls, dtmplsByName and dtmplsByAltId are three independent indexes, and the same config must
   * be put into each one it should be found through.
   */
  private Map<Long, DtmplConfig> dtmpls = new HashMap<Long, DtmplConfig>();
  private Map<String, DtmplConfig> dtmplsByName = new HashMap<String, DtmplConfig>();
  private Map<Long, DtmplConfig> dtmplsByAltId = new HashMap<Long, DtmplConfig>();
  private Map<Long, LtmplConfig> ltmpls = new HashMap<Long, LtmplConfig>();
  private Map<Long, TtmplConfig> ttmpls = new HashMap<Long, TtmplConfig>();
  private Map<Long, SelectConfig> selects = new HashMap<Long, SelectConfig>();
  private Map<Long, StatViewConfig> statViews = new HashMap<Long, StatViewConfig>();
  /**
   * Keyed by stat view column id rather than stat view id, so several columns may point at the
   * same StatViewConfig; getStatViewByColumn reads it.
   */
  private Map<Long, StatViewConfig> statViewIndex = new HashMap<Long, StatViewConfig>();
  private Map<Long, RelationCondition> bonds = new HashMap<Long, RelationCondition>();
  private Map<Long, ActionConfig> actions = new HashMap<Long, ActionConfig>();
  private Map<Long, JumpConfig> jumps = new HashMap<Long, JumpConfig>();
  private Map<Long, FieldGroupConfig> fieldGroups = new HashMap<Long, FieldGroupConfig>();
  /**
   * Keyed by a string, and PresenceTrackingRegistry tracks these keys in its key sets rather than
   * its id sets.
   */
  private Map<String, KaruiServConfig> karuiServs = new HashMap<String, KaruiServConfig>();
  /**
   * Single current dtmpl, replaced wholesale by setCurrentDtmpl and null until first set.
   */
  private DtmplConfig currentDtmpl = null;
  private CurrentUserConfig currentUserConfig = null;
  /**
   * blockMenus indexes menus by id, while blockMenuList keeps the list as given, in its order.
   */
  private Map<Long, BlockMenu> blockMenus = new HashMap<Long, BlockMenu>();
  private List<BlockMenu> blockMenuList = new ArrayList<BlockMenu>();
  /**
   * Null until setMenusByName is called, so getMenusByName returns null before then.
   */
  private Map<String, List<MenuBase>> menusByName = null;
  
  public final DtmplConfig getDtmpl(final Long id) {
    return this.dtmpls.get(id);
  }
  
  /**
   * Non-final so a subclass can act on each store; the same holds for the other non-final put
   * methods.
   */
  public void putDtmpl(final Long id, final DtmplConfig dtmplConfig) {
    this.dtmpls.put(id, dtmplConfig);
  }
  
  public final DtmplConfig getDtmplByName(final String name) {
    return this.dtmplsByName.get(name);
  }
  
  public final void putDtmplByName(final String name, final DtmplConfig dtmplConfig) {
    this.dtmplsByName.put(name, dtmplConfig);
  }
  
  public final DtmplConfig getDtmplByAltId(final Long altId) {
    return this.dtmplsByAltId.get(altId);
  }
  
  public void putDtmplByAltId(final Long altId, final DtmplConfig dtmplConfig) {
    this.dtmplsByAltId.put(altId, dtmplConfig);
  }
    
  public final LtmplConfig getLtmpl(final Long id) {
    return this.ltmpls.get(id);
  }
  
  public void putLtmpl(final Long id, final LtmplConfig ltmplConfig) {
    this.ltmpls.put(id, ltmplConfig);
  }
  
  public void putTtmpl(final Long id, final TtmplConfig ttmplConfig) {
    this.ttmpls.put(id, ttmplConfig);
  }
  
  public final SelectConfig getSelect(final Long id) {
    return this.selects.get(id);
  }
  
  public void putSelect(final Long id, final SelectConfig selectConfig) {
    this.selects.put(id, selectConfig);
  }
  
  public final StatViewConfig getStatView(final Long id) {
    return this.statViews.get(id);
  }
  
  public void putStatView(final Long id, final StatViewConfig statViewConfig) {
    this.statViews.put(id, statViewConfig);
  }
  
  public final StatViewConfig getStatViewByColumn(final Long statViewColumnId) {
    return this.statViewIndex.get(statViewColumnId);
  }
  
  private boolean hasStatViewIndex(final Long statViewColumnId) {
    return this.statViewIndex.containsKey(statViewColumnId);
  }
  
  /**
   * Maps one column id to its stat view; calling it once per column with the same config lets each
   * column find that view.
   */
  public void putStatViewIndex(final Long statViewColumnId, final StatViewConfig statViewConfig) {
    this.statViewIndex.put(statViewColumnId, statViewConfig);
  }
  
  public final RelationCondition getBond(final Long id) {
    return this.bonds.get(id);
  }
  
  public void putBond(final Long id, final RelationCondition bondConfig) {
    this.bonds.put(id, bondConfig);
  }
  
  public final ActionConfig getAction(final Long id) {
    return this.actions.get(id);
  }
  
  public void putAction(final Long id, final ActionConfig actionConfig) {
    this.actions.put(id, actionConfig);
  }
  
  public final JumpConfig getJump(final Long id) {
    return this.jumps.get(id);
  }
  
  public void putJump(final Long id, final JumpConfig jumpConfig) {
    this.jumps.put(id, jumpConfig);
  }
  
  private FieldGroupConfig getFieldGroup(final Long id) {
    return this.fieldGroups.get(id);
  }
  
  public void putFieldGroup(final Long id, final FieldGroupConfig fieldGroupConfig) {
    this.fieldGroups.put(id, fieldGroupConfig);
  }
  
  public final KaruiServConfig getKaruiServ(final String key) {
    return this.karuiServs.get(key);
  }
  
  public void putKaruiServ(final String key, final KaruiServConfig karuiServ) {
    this.karuiServs.put(key, karuiServ);
  }
  
  public final DtmplConfig getCurrentDtmpl() {
    return currentDtmpl;
  }
  
  public final void setCurrentDtmpl(final DtmplConfig dtmplConfig) {
    this.currentDtmpl = dtmplConfig;
  }
  
  public final CurrentUserConfig getCurrentUserConfig() {
    return currentUserConfig;
  }
  
  public final void setCurrentUserConfig(final CurrentUserConfig currentUserConfig) {
    this.currentUserConfig = currentUserConfig;
  }
  
  public final void setBlockMenus(final List<BlockMenu> blockMenus) {
    // The id map is rebuilt from scratch on every call, so menus from an earlier call are dropped
    // even when the new list is null.
    this.blockMenus = new HashMap<Long, BlockMenu>();
    if (blockMenus == null) {
      // With null, the map stays empty but blockMenuList keeps whatever list it held before.
      return;
    }
    for (BlockMenu menu : blockMenus) {
      // On duplicate ids the later menu wins in the map, while the list still holds both.
      this.blockMenus.put(menu.getId(), menu);
    }
    // Stores the caller's list itself, not a copy, so later changes to it show through
    // getBlockMenuList.
    this.blockMenuList = blockMenus;
  }
  
  public final List<BlockMenu> getBlockMenuList() {
    return blockMenuList;
  }

  public final BlockMenu getBlockMenu(final Long id) {
    return this.blockMenus.get(id);
  }
  
  public final void setMenusByName(final Map<String, List<MenuBase>> menusByName) {
    this.menusByName = menusByName;
  }
  
  public final Map<String, List<MenuBase>> getMenusByName() {
    return menusByName;
  }
  
  private boolean hasMenusByName(final String name) {
    return menusByName.containsKey(name);
  }
  
  public final TtmplConfig getTtmpl(final Long id) {
    return this.ttmpls.get(id);
  }

}
