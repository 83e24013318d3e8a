/*
 * Carries one model's settings: its code, primary key column name and owning source, plus numeric
 * fields that the field comments describe as type codes and whether-options. Every field is a
 * boxed value with a plain getter and setter and no validation, so any of them may be null.
 */
package com.renvavex.ddl.vo;

import com.renvavex.ddl.util.ApiMarker;

import java.io.Serializable;

/**
 * 元实体
 */
@ApiMarker
public class DDMiModel implements Serializable {

  /**
   * Fixed version id for Java serialization; changing it makes previously serialized instances
   * fail to deserialize into this class.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 模型代码
   */
  private String code;

  /**
   * 作业类型
   */
  private Integer dataType;

  /**
   * 主键字段
   */
  private String primaryColName;

  /**
   * 数据源
   */
  private String belongModel;
  /**
   * 模型类型
   */
  private Integer modelType;
  /**
   * 是否需要记录作业档期数据
   */
  private Integer needHistory;
  /**
   * 记录是否需要缓存
   */
  private Integer recordNeedCache;
  /**
   * 关系是否需要缓存
   */
  private Integer relationNeedCache;
  /**
   * 是否需要生成物理表
   */
  private Integer needCreateFile;

  /**
   * 是否需要运行日志
   */
  private Integer needRunningLogger;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getPrimaryColName() {
    return primaryColName;
  }

  public void setPrimaryColName(String primaryColName) {
    this.primaryColName = primaryColName;
  }

  public Integer getDataType() {
    return dataType;
  }

  public void setDataType(Integer dataType) {
    this.dataType = dataType;
  }

  public String getBelongModel() {
    return belongModel;
  }

  public void setBelongModel(String belongModel) {
    this.belongModel = belongModel;
  }

  /**
   * Returns an Integer that may be null; comparing it with an int unboxes it and throws
   * NullPointerException when it is unset, and this applies to each Integer getter here.
   */
  public Integer getNeedHistory() {
    return needHistory;
  }

  public void setNeedHistory(Integer needHistory) {
    this.needHistory = needHistory;
  }

  public Integer getRecordNeedCache() {
    return recordNeedCache;
  }

  public void setRecordNeedCache(Integer recordNeedCache) {
    this.recordNeedCache = recordNeedCache;
  }

  public Integer getRelationNeedCache() {
    return relationNeedCache;
  }

  public void setRelationNeedCache(Integer relationNeedCache) {
    this.relationNeedCache = relationNeedCache;
  }

  public Integer getNeedRunningLogger() {
    return needRunningLogger;
  }

  public void setNeedRunningLogger(Integer needRunningLogger) {
    this.needRunningLogger = needRunningLogger;
  }

  public Integer getNeedCreateFile() {
    return needCreateFile;
  }

  public void setNeedCreateFile(Integer needCreateFile) {
    this.needCreateFile = needCreateFile;
  }

  public Integer getModelType() {
    return modelType;
  }

  public void setModelType(Integer modelType) {
    this.modelType = modelType;
  }
}
