/*
 * Writes one visit record on a pool thread under the program code that visit logs belong to. It is
 * built by VisitLogRecorder with the caller's program code.
 */
package com.renvavex.hydrocarbon.web.common;

import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordIntegration;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.web.pojo.VisitLogger;

public final class VisitLogTask implements Runnable {
    private Long programCode;
    private VisitLogger visitLogger;
    public VisitLogTask(Long programCode, VisitLogger visitLogger) {
        this.programCode = programCode;
        this.visitLogger = visitLogger;
    }

    @Override
    public final void run() {
        // 切换到访问日志所属的项目编码写入，完成后恢复原项目编码
        MetadataFacade.setProgramCode(HCMetadataSource.SOURCE_ID);
        try {
            RecordIntegration recordIntegration = CarbonPanel.getRecordIntegration(new RecordContext("abcbe2022"));
            recordIntegration.integrate(visitLogger);
        } finally {
            // Runs even if integrate throws. It resets the pool thread to the program code
            // captured at submission rather than clearing it, and a null captured code is passed
            // through unchanged.
            MetadataFacade.setProgramCode(programCode);
        }
    }
}
