/*
 * Maps a project record to a plain object. @CarbonRecord names the record type, @Attribute binds
 * each field to an attribute code, the @RecordCode id gives the record code, and @JSONField sets
 * each field's fastjson key. Besides strings, it holds three java.util.Date fields and a Float
 * amount.
 */
package com.valnoza.aftersale.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

import java.util.Date;

@CarbonRecord("enhee14410")
public class ProjectManager implements Updatable {
    /**
     * Boxed, so it may be null, which getRecordCode passes on as a null code.
     */
    @JSONField(name = "唯一编码")
    @RecordCode
    private Long id;
    @JSONField(name = "项目名称")
    @Attribute("enhe14412")
    private String xmmc项目名称;
    @JSONField(name = "项目编码")
    @Attribute("enhe15716")
    private String xmbm项目编码;
    /**
     * java.util.Date stores an instant; any calendar day read from it depends on the time zone
     * used to interpret it.
     */
    @JSONField(name = "上线日期")
    @Attribute("enhe15861")
    private Date onlineDate ;
    @JSONField(name = "验收日期")
    @Attribute("enhe15863")
    private Date acceptanceDate ;
    @JSONField(name = "服务介质日期")
    @Attribute("enhe15865")
    private Date serviceMediaDate ;
    /**
     * Float keeps about seven significant digits: 12345678.9 is stored as 12345679.0, so large
     * amounts lose their fractional part; null means no value.
     */
    @JSONField(name = "欠款金额")
    @Attribute("enhe15866")
    private Float debtAmount ;
    @JSONField(name = "项目说明")
    @Attribute("enhe15867")
    private String projectDetail;
    @JSONField(name = "项目状态")
    @Attribute("enhe15869")
    private String projectState;

    public Date getOnlineDate() {
        return onlineDate;
    }

    public void setOnlineDate(Date onlineDate) {
        this.onlineDate = onlineDate;
    }

    public Date getAcceptanceDate() {
        return acceptanceDate;
    }

    public void setAcceptanceDate(Date acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }

    public String getXmmc项目名称() {
        return xmmc项目名称;
    }

    public void setXmmc项目名称(String xmmc项目名称) {
        this.xmmc项目名称 = xmmc项目名称;
    }

    public Date getServiceMediaDate() {
        return serviceMediaDate;
    }

    public void setServiceMediaDate(Date serviceMediaDate) {
        this.serviceMediaDate = serviceMediaDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getXmbm项目编码() {
        return xmbm项目编码;
    }

    public void setXmbm项目编码(String xmbm项目编码) {
        this.xmbm项目编码 = xmbm项目编码;
    }

    public String getProjectDetail() {
        return projectDetail;
    }

    public void setProjectDetail(String projectDetail) {
        this.projectDetail = projectDetail;
    }

    public Float getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(Float debtAmount) {
        this.debtAmount = debtAmount;
    }

    public String getProjectState() {
        return projectState;
    }

    public void setProjectState(String projectState) {
        this.projectState = projectState;
    }

    /**
     * Returns the id as a decimal string, for example 7 gives "7", or null when id is null.
     */
    @Override
    public String getRecordCode() {
        return id == null ? null : id.toString();
    }
}
