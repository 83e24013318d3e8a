/*
 * Record-mapped relation entry with a String id and nine String attributes. It holds a moduleName
 * and a pointModuleName, a title, a group id and a useful value, rev-prefixed counterparts of
 * those last three, and a toOne value. Every field is reached only through a plain getter and
 * setter pair.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

@CarbonRecord("hgvbe6821")
public class ModuleRelationConfig {
  /**
   * Unlike the Long record codes elsewhere in this package, this id is a String and has no JSON
   * serializer override.
   */
  @RecordCode
  private String id;

  @Attribute("hgvb6825")
  private String title;

  @Attribute("hgvb6845")
  private String mstrucGroupId;

  @Attribute("hgvb6823")
  private String moduleName;

  @Attribute("hgvb6824")
  private String pointModuleName;

  /**
   * useful, toOne and revUseful are all Strings, so this class does no parsing or checking of
   * their values.
   */
  @Attribute("hgvb6826")
  private String useful;

  @Attribute("hgvb6854")
  private String toOne;

  /**
   * Each rev-prefixed field pairs with the unprefixed field of the same name: revUseful with
   * useful, revTitle with title, and revMstrucGroupId with mstrucGroupId.
   */
  @Attribute("hgvb6827")
  private String revUseful;

  @Attribute("hgvb6846")
  private String revTitle;

  @Attribute("hgvb6847")
  private String revMstrucGroupId;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getMstrucGroupId() {
    return mstrucGroupId;
  }

  public void setMstrucGroupId(String mstrucGroupId) {
    this.mstrucGroupId = mstrucGroupId;
  }

  public String getModuleName() {
    return moduleName;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  public String getPointModuleName() {
    return pointModuleName;
  }

  public void setPointModuleName(String pointModuleName) {
    this.pointModuleName = pointModuleName;
  }

  public String getUseful() {
    return useful;
  }

  public void setUseful(String useful) {
    this.useful = useful;
  }

  public String getToOne() {
    return toOne;
  }

  public void setToOne(String toOne) {
    this.toOne = toOne;
  }

  public String getRevUseful() {
    return revUseful;
  }

  public void setRevUseful(String revUseful) {
    this.revUseful = revUseful;
  }

  public String getRevTitle() {
    return revTitle;
  }

  public void setRevTitle(String revTitle) {
    this.revTitle = revTitle;
  }

  public String getRevMstrucGroupId() {
    return revMstrucGroupId;
  }

  public void setRevMstrucGroupId(String revMstrucGroupId) {
    this.revMstrucGroupId = revMstrucGroupId;
  }
}
