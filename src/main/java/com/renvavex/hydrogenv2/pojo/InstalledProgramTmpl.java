/*
 * Plain record object for the installed-template model. The annotations bind each field to an
 * attribute, and getRecordCode exposes the code field, which identifies the record this object
 * stands for.
 */
package com.renvavex.hydrogenv2.pojo;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

import java.util.Date;

/**
 * A program template installed in this project (a record of hgvbe6585): the template id it was
 * installed from (ptmplCode, also its record code), the remote template record (tmplCode), the
 * installed version and when it was installed.
 */
@CarbonRecord("hgvbe6585")
public class InstalledProgramTmpl implements Updatable {

    /**
     * The class comment ties this to ptmplCode, but they are separate fields and nothing here
     * keeps them equal, so a caller sets both.
     */
    @RecordCode
    private String code;
    @Attribute("hgvb6586")
    private String name;
    @Attribute("hgvb6587")
    private String ptmplCode;
    @Attribute("hgvb6588")
    private String version;
    @Attribute("hgvb6589")
    private String tmplCode;
    /**
     * Set by the caller; nothing here fills it in when the object is built.
     */
    @Attribute("hgvb6590")
    private Date installDate;

    @Override
    public String getRecordCode() {
        return code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Also changes the record code, since getRecordCode returns this field.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPtmplCode() {
        return ptmplCode;
    }

    public void setPtmplCode(String ptmplCode) {
        this.ptmplCode = ptmplCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTmplCode() {
        return tmplCode;
    }

    public void setTmplCode(String tmplCode) {
        this.tmplCode = tmplCode;
    }

    public Date getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }

}
