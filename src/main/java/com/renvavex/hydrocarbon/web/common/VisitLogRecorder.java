/*
 * Hands one visit record to the shared thread pool so the request thread does not wait for the
 * write.
 */
package com.renvavex.hydrocarbon.web.common;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.web.pojo.VisitLogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisitLogRecorder {
    private static Logger log = LoggerFactory.getLogger(VisitLogRecorder.class);

    public static void recordVisit(VisitLogger visitLogger) {
        // The caller's program code is captured now, because the pool thread runs later and
        // VisitLogTask restores this value after writing.
        Long programCode = MetadataFacade.getProgramCode();
        VisitLogTask task = new VisitLogTask(programCode, visitLogger);
        AsyncExecutor.execute(task);
    }
}
