/*
 * Serializable bean, marked @MetadataRow, describing a model as one metadata row. It holds a code
 * and a primary column name, a data type and a model type, the owning program and indicator model,
 * and five Integer switches for history, record caching, relation caching, runtime logging and
 * file creation. It has only plain getters and setters, so nothing is validated or defaulted and
 * every field starts as null.
 */
package com.renvavex.ddl.vo;

import com.renvavex.ddl.util.MetadataRow;

import java.io.Serializable;
import java.math.BigInteger;

@MetadataRow
public class MiModel implements Serializable{
    /**
     * This value is fixed so that serialized instances stay readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;
    /**编号*/
    private java.lang.String code;
    /**
     * Name of the primary column, stored as given.
     */
    private java.lang.String primaryColName;
    /**数据类型*/
    private java.lang.Integer dataType;
    /**该记录所属节目的code.对应 MiSourceProgram*/
    private BigInteger programCode;
    /**指标模型（对应MiIndex 的 belongModel）,指标模型即上次传进来的节目*/
    private java.lang.String belongModel;
    /**模型类型*/
    private java.lang.Integer modelType;
    /**是否需要缓存历史记录*/
    private java.lang.Integer needHistory;
    /**是否需要缓存原始table*/
    private java.lang.Integer recordNeedCache;
    /**是否需要缓存关系*/
    private java.lang.Integer relationNeedCache;
    /**是否需要运行时日志*/
    private java.lang.Integer needRunningLogger;
    /**是否需要生成物理文件*/
    private java.lang.Integer needCreateFile;

    public java.lang.String getCode() {
        return code;
    }

    public void setCode(java.lang.String code) {
        this.code = code;
    }

    public java.lang.String getPrimaryColName() {
        return primaryColName;
    }

    public void setPrimaryColName(java.lang.String primaryColName) {
        this.primaryColName = primaryColName;
    }

    public java.lang.Integer getDataType() {
        return dataType;
    }

    public void setDataType(java.lang.Integer dataType) {
        this.dataType = dataType;
    }

    /**
     * programCode is a BigInteger here, in ModelRelation and in ModelRelationGroup, but a Long in
     * MiRdbIndex and MiRdbIndexItem, so moving the value between these types needs a conversion.
     */
    public BigInteger getProgramCode() {
        return programCode;
    }

    public void setProgramCode(BigInteger programCode) {
        this.programCode = programCode;
    }

    public java.lang.String getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(java.lang.String belongModel) {
        this.belongModel = belongModel;
    }

    /**
     * The switches are boxed Integer values, so a switch that was never set reads as null; callers
     * that unbox them must check for null first.
     */
    public java.lang.Integer getNeedHistory() {
        return needHistory;
    }

    public void setNeedHistory(java.lang.Integer needHistory) {
        this.needHistory = needHistory;
    }

    public java.lang.Integer getRecordNeedCache() {
        return recordNeedCache;
    }

    public void setRecordNeedCache(java.lang.Integer recordNeedCache) {
        this.recordNeedCache = recordNeedCache;
    }

    public java.lang.Integer getRelationNeedCache() {
        return relationNeedCache;
    }

    public void setRelationNeedCache(java.lang.Integer relationNeedCache) {
        this.relationNeedCache = relationNeedCache;
    }

    public java.lang.Integer getNeedRunningLogger() {
        return needRunningLogger;
    }

    public void setNeedRunningLogger(java.lang.Integer needRunningLogger) {
        this.needRunningLogger = needRunningLogger;
    }

    public java.lang.Integer getNeedCreateFile() {
        return needCreateFile;
    }

    public void setNeedCreateFile(java.lang.Integer needCreateFile) {
        this.needCreateFile = needCreateFile;
    }

    public Integer getModelType() {
        return modelType;
    }

    public void setModelType(Integer modelType) {
        this.modelType = modelType;
    }
}
