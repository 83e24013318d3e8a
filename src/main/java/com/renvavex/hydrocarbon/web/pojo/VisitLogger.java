/*
 * Takes the details of one HTTP request when the logger is built and maps each field to an
 * attribute of the visit log record through the annotations. The program code is the only value
 * changed afterwards, through its setter. The record code has no setter here.
 */
package com.renvavex.hydrocarbon.web.pojo;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * One visit of the web service, written as a record of the visit log model abcbe2022 (see
 * VisitLogTask); HttpServletRequestLogCleanTask removes the records whose visit time (abcb2028)
 * is older than the days the program keeps them.
 */
@CarbonRecord("abcbe2022")
public class VisitLogger implements Updatable {

    /**
     * Nothing in this class sets it, so it stays null for a new visit.
     */
    @RecordCode
    private String code;

    @Attribute("abcb2023")
    private String url;

    @Attribute("abcb2026")
    private String clientIp;

    @Attribute("abcb2028")
    private Date visitTime;

    @Attribute("abcb2029")
    private String method;

    @Attribute("abcb2030")
    private String queryString;

    @Attribute("abcb2031")
    private String userAgent;

    @Attribute("abcb2033")
    private Long programCode;

    /**
     * A new visit of the request, timed now. The client address is the first address of the
     * X-Forwarded-For header when a proxy set one, the remote address otherwise.
     */
    public VisitLogger(HttpServletRequest request) {
        this.url = request.getRequestURI();
        this.method = request.getMethod();
        this.queryString = request.getQueryString();
        this.userAgent = request.getHeader("User-Agent");
        // X-Forwarded-For lists the client first and then each proxy it passed, so a header of "c,
        // p1, p2" gives c.
        String forwarded = request.getHeader("X-Forwarded-For");
        // A header that holds only spaces counts as absent, and the remote address is used
        // instead.
        if (forwarded != null && !forwarded.trim().isEmpty()) {
            this.clientIp = forwarded.split(",")[0].trim();
        } else {
            this.clientIp = request.getRemoteAddr();
        }
        // Taken when the logger is built, so it marks when the object was made rather than when
        // the request arrived.
        this.visitTime = new Date();
    }

    @Override
    public String getRecordCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getClientIp() {
        return clientIp;
    }

    public Date getVisitTime() {
        return visitTime;
    }

    public String getMethod() {
        return method;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Long getProgramCode() {
        return programCode;
    }

    /**
     * The only field that can change after construction; it stays null unless it is set here.
     */
    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }
}
