/*
 * Holds JSON records as a fastjson JSONArray with the fully qualified name of their target class,
 * a creation time and two version strings; getBeans turns the array into typed objects on demand.
 */
package com.renvavex.hydrocarbon.dto;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.util.StringHelper;

import java.util.Date;
import java.util.List;

public class JsonRecordBeans {

    private String className;

    private JSONArray data;

    /**
     * Set to epoch milliseconds when the object is constructed. setCreateTime, or a deserializer
     * that calls it, replaces this value.
     */
    private Long createTime = new Date().getTime();

    private String version;

    private String hydrogenVersion;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHydrogenVersion() {
        return hydrogenVersion;
    }

    public void setHydrogenVersion(String hydrogenVersion) {
        this.hydrogenVersion = hydrogenVersion;
    }

    /**
     * Kept out of serialization so the derived list is not written as a beans property. Returns
     * null when StringHelper.isBlank flags either input, or after printing the stack trace when
     * Class.forName cannot resolve the name, so callers must check for null.
     */
    @JSONField(serialize = false)
    public List<?> getBeans() {
        if(!StringHelper.isBlank(getData()) && !StringHelper.isBlank(getClassName())) {
            try {
                return getData().toJavaList(Class.forName(getClassName()));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
