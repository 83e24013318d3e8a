/*
 * Record-mapped configuration that holds an id, an operation type and a collection of
 * ModuleRelationConfig entries, read and written through plain getters and setters.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;

import java.util.Collection;

@CarbonRecord("hgvbe6560")
public class ContextRactionConfig {

  /**
   * Marked as the record code, and written to JSON as a string instead of a number by
   * ToStringSerializer.
   */
  @RecordCode
  @JSONField(serializeUsing = ToStringSerializer.class)
  private Long id;

  @Attribute("hgvb6572")
  private Long opType;

  /**
   * Declared as a Collection, so this class assumes no element order or uniqueness.
   */
  @Relation(320595372794486786L)
  private Collection<ModuleRelationConfig> moduleRelationConfigs;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getOpType() {
    return opType;
  }

  public void setOpType(Long opType) {
    this.opType = opType;
  }


  /**
   * Returns the stored collection itself, so a caller's changes to it alter this object's state.
   */
  public Collection<ModuleRelationConfig> getModuleRelationConfigs() {
    return moduleRelationConfigs;
  }

  public void setModuleRelationConfigs(Collection<ModuleRelationConfig> moduleRelationConfigs) {
    this.moduleRelationConfigs = moduleRelationConfigs;
  }
}
