/*
 * Extends TmplRegistry so that each overridden put stores through the superclass and then records
 * whether the stored value was null. This lets callers tell an id or key stored without a value
 * from one never stored, which a plain lookup returning null cannot do. Ids of every config kind
 * share one pair of sets, while karuiServ keys use a separate pair. The creation time is captured
 * once for isAfterStart, and statusFlag is an independent tri-state value that callers may set.
 */
package com.renvavex.hydrocarbon.tmpl;

import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.LtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Registry that also records which ids and keys were stored with or without a value.
 */
public final class PresenceTrackingRegistry extends TmplRegistry {
  
  private Long startTime;
  /**
   * Shared by the dtmpl, alt-id, ltmpl, ttmpl, select, stat view, stat view column, bond, action,
   * jump and field group puts, so a status says nothing about which kind the id belongs to.
   */
  private Set<Long> presentIds = new HashSet<Long>();
  private Set<Long> absentIds = new HashSet<Long>();
  private Set<String> presentKeys = new HashSet<String>();
  private Set<String> absentKeys = new HashSet<String>();
  /**
   * Null until setStatusFlag is called, which gives three states: unset, true and false.
   */
  private Boolean statusFlag = null;

  public PresenceTrackingRegistry() {
    startTime = SystemDateTimeManager.currentDateTime().getTime();
  }

  /** True if the given time is later than this registry's creation time. */
  public final boolean isAfterStart(final Long time) {
    // Only a strictly later time counts, so a time equal to startTime returns false.
    if (startTime.compareTo(time) < 0) {
      return true;
    } 
    return false;
  }
  
  /** -1 if the id was stored without a value, 1 if with one, 0 if never stored. */
  public final int getIdStatus(final Long id) {
    // Checked first, so an id stored once with null and once with a value reports -1.
    if (absentIds.contains(id)) {
      return -1;
    } else if (presentIds.contains(id)) {
      return 1;
    }
    return 0;
  }
  
  /** -1 if the key was stored without a value, 1 if with one, 0 if never stored. */
  public final int getKeyStatus(final String key) {
    if (absentKeys.contains(key)) {
      return -1;
    } else if (presentKeys.contains(key)) {
      return 1;
    }
    return 0;
  }

  /**
   * Only the overridable puts are tracked; putDtmplByName is final in TmplRegistry, so names
   * stored through it leave no record here.
   */
  @Override
  public final void putDtmpl(final Long id, final DtmplConfig dtmplConfig) {
    // The superclass stores first, so if its put throws, nothing is tracked.
    super.putDtmpl(id, dtmplConfig);
    trackId(id, dtmplConfig);
  }
  
  /**
   * Records karuiServ keys in their own pair of sets, separate from the id sets.
   */
  private void trackKey(final String name, final Object object) {
    if (object == null) {
      absentKeys.add(name);
    } else {
      presentKeys.add(name);
    }
  }
  
  /**
   * A null value marks the id absent and leaves presentIds untouched, so an id can sit in both
   * sets.
   */
  private void trackId(final Long id, final Object object) {
    if (object == null) {
      absentIds.add(id);
    } else {
      presentIds.add(id);
    }
  }

  private void trackDtmpl(final Long id, final DtmplConfig dtmplConfig) {
    trackDtmpl(id, dtmplConfig);
    trackId(id, dtmplConfig);
  }
  
  @Override
  public final void putDtmplByAltId(final Long altId, final DtmplConfig dtmplConfig) {
    super.putDtmplByAltId(altId, dtmplConfig);
    trackId(altId, dtmplConfig);
  }
  
  @Override
  public final void putLtmpl(final Long id, final LtmplConfig ltmplConfig) {
    super.putLtmpl(id, ltmplConfig);
    trackId(id, ltmplConfig);
  }
  
  @Override
  public final void putTtmpl(final Long id, final TtmplConfig ttmplConfig) {
    super.putTtmpl(id, ttmplConfig);
    trackId(id, ttmplConfig);
  }
  
  @Override
  public final void putSelect(final Long id, final SelectConfig selectConfig) {
    super.putSelect(id, selectConfig);
    trackId(id, selectConfig);
  }
  
  @Override
  public final void putStatView(final Long id, final StatViewConfig statViewConfig) {
    super.putStatView(id, statViewConfig);
    trackId(id, statViewConfig);
  }
  
  @Override
  public final void putStatViewIndex(final Long statViewColumnId, 
      final StatViewConfig statViewConfig) {
    super.putStatViewIndex(statViewColumnId, statViewConfig);
    trackId(statViewColumnId, statViewConfig);
  }
  
  @Override
  public final void putBond(final Long id, final RelationCondition bondConfig) {
    super.putBond(id, bondConfig);
    trackId(id, bondConfig);
  }
  
  @Override
  public final void putAction(final Long id, final ActionConfig actionConfig) {
    super.putAction(id, actionConfig);
    trackId(id, actionConfig);
  }
  
  @Override
  public final void putJump(final Long id, final JumpConfig jumpConfig) {
    super.putJump(id, jumpConfig);
    trackId(id, jumpConfig);
  }
  
  @Override
  public final void putFieldGroup(final Long id, final FieldGroupConfig fieldGroupConfig) {
    super.putFieldGroup(id, fieldGroupConfig);
    trackId(id, fieldGroupConfig);
  }
  
  @Override
  public final void putKaruiServ(final String key, final KaruiServConfig karuiServ) {
    super.putKaruiServ(key, karuiServ);
    trackKey(key, karuiServ);
  }

  public final Boolean getStatusFlag() {
    return statusFlag;
  }
  
  public final void setStatusFlag(final Boolean statusFlag) {
    this.statusFlag = statusFlag;
  }
  
}
