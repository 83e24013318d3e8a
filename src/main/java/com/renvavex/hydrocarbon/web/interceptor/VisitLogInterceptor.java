/*
 * Runs before every handled request to reset per-thread metadata context, bind the request's
 * program token and optionally record a visit. Recording depends on the log-visit setting of the
 * default environment, and the interceptor always lets the request proceed.
 */
package com.renvavex.hydrocarbon.web.interceptor;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.web.common.UserContext;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.web.common.RequestUtils;
import com.renvavex.hydrocarbon.web.common.VisitLogRecorder;
import com.renvavex.hydrocarbon.web.pojo.VisitLogger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerInterceptor;

public class VisitLogInterceptor implements HandlerInterceptor {

    private Logger logger = LoggerFactory.getLogger(VisitLogInterceptor.class);

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        Long programCode = RequestUtils.getProgramToken(request);
        // the user and token an earlier request bound on this pooled thread are not this request's
        UserContext.bindToken(null, null);
        // Clearing must come before setting the program code, or the new code would be wiped along
        // with the stale context.
        MetadataFacade.clearContext();
        MetadataFacade.setProgramCode(programCode);
        Long currentProgramId = ProgramEnvironment.INSTANCE.getDefaultEnvironment().getLogVisit();
        // A missing setting becomes -1 and falls into the no-logging branch: null gives -1 and no
        // record, while 0 or any positive value records the visit.
        if (currentProgramId == null) {
            currentProgramId = -1L;
        }

        if (currentProgramId.compareTo(0L) >= 0) {
            VisitLogger log = new VisitLogger(request);
            log.setProgramCode(programCode);
            VisitLogRecorder.recordVisit(log);
        }
        return true;
    }
}
