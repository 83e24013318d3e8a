/*
 * Second-level menu entry with a block id, a custom path, a page type, default criteria values and
 * display flags. Its disabled state is not stored. Each call to isDisabled computes it from an
 * optional cron string, checked against the current time from SystemDateTimeManager. The hidden
 * flag and the cron string are kept out of JSON.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.hydrocarbon.util.CronSchedule;

import java.text.ParseException;
import java.util.Map;

public class Level2Menu extends MenuBase {
    private Long blockId;
    private boolean displayTotal;
    private String customPath;
    private String pageType;

    @JSONField(serialize = false)
    private boolean hidden = false;

    private boolean disabled = false;

    private Map<String, String> defaultCriteriaValue;

    /**
     * Defaults to true. It is only stored here, and this class never combines it with isDisabled.
     */
    private boolean hiddenOnDisabled = true;

    @JSONField(serialize = false)
    private String cronString = null;

    public boolean isDisplayTotal() {
        return displayTotal;
    }

    public void setDisplayTotal(boolean displayTotal) {
        this.displayTotal = displayTotal;
    }

    public String getCustomPath() {
        return customPath;
    }

    public void setCustomPath(String customPath) {
        this.customPath = customPath;
    }

    public Map<String, String> getDefaultCriteriaValue() {
        return defaultCriteriaValue;
    }

    public void setDefaultCriteriaValue(Map<String, String> defaultCriteriaValue) {
        this.defaultCriteriaValue = defaultCriteriaValue;
    }

    public Long getBlockId() {
        return blockId;
    }

    public void setBlockId(Long blockId) {
        this.blockId = blockId;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * A null or blank cron string means the entry is never disabled. The string is parsed again on
     * every call, so a bad expression fails each time. The stored disabled field is reset to false
     * and plays no part in the result.
     */
    public boolean isDisabled() {
        this.disabled = false;
        if (StringHelper.isBlank(this.cronString)) {
            return false;
        }
        try {
            // disabled whenever the current time is outside the cron schedule
            CronSchedule cron = new CronSchedule(this.cronString);
            if (!cron.matches(SystemDateTimeManager.currentDateTime())) {
                return true;
            }
        } catch (ParseException e) {
            // A cron string that fails to parse prints its stack trace and counts as disabled, not
            // enabled.
            e.printStackTrace();
            return true;
        }
        return false;
    }

    public boolean isHiddenOnDisabled() {
        return hiddenOnDisabled;
    }

    public void setHiddenOnDisabled(boolean hiddenOnDisabled) {
        this.hiddenOnDisabled = hiddenOnDisabled;
    }

    public String getCronString() {
        return cronString;
    }

    public void setCronString(String cronString) {
        this.cronString = cronString;
    }
}
