/*
 * Deletes old visit-log records once a day at 02:00 through Spring scheduling. The retention span
 * in days comes from the default environment's log-visit setting. Records whose date field is
 * earlier than now minus that span are removed under the program code that visit logs are written
 * with. The program code is cleared afterwards.
 */
package com.renvavex.hydrocarbon.web.common;

import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordIntegration;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class HttpServletRequestLogCleanTask {
    private static Logger log = LoggerFactory.getLogger(HttpServletRequestLogCleanTask.class);

    @Scheduled(cron="0 0 2 * * ? ")    //每天凌晨2点清理
    private static void cleanExpiredLogs() {
        log.info("[BEGIN] Clean log");
        Calendar calendar;
        Long day = ProgramEnvironment.INSTANCE.getDefaultEnvironment().getLogVisit();
        // A negative retention value skips cleaning entirely. Zero keeps the cutoff at the current
        // moment, so every record dated before now is removed.
        if (day.compareTo(0L) >= 0) {
            calendar = Calendar.getInstance();
            // For example, a setting of 30 moves the cutoff to this moment thirty days ago. The
            // Long is narrowed to int for Calendar.add.
            calendar.add(Calendar.DATE, -day.intValue());
            // 访问日志属于运维项目，在其项目编码下清理（同 VisitLogTask）
            MetadataFacade.setProgramCode(HCMetadataSource.SOURCE_ID);
            RecordIntegration recordIntegration = CarbonPanel.getRecordIntegration("abcbe2022");
            RecordQueryFactory recordQueryFactory = CarbonPanel.getRecordQueryFactory("abcbe2022");
            // 删除早于保留天数的访问日志
            recordQueryFactory.getProConJunctionFactory().getConJunctionFactory().addLessThan("abcb2028",calendar.getTime());
            // The removal runs as the system operator with a fixed reason text.
            recordIntegration.remove(recordQueryFactory.getRecordQueryParam().getConJunction(),"system","删除过期日志");
            // Undoes the setProgramCode call above once the removal has finished.
            MetadataFacade.clearProgramCode();
        }
        log.info("[END] Clean log");
    }
}
