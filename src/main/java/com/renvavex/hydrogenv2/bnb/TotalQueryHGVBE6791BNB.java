/*
 * Puts a model count and a module count for the current program on the fetch result; the model
 * count is taken under the system data source when that environment exists, otherwise from
 * CarbonModelService.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FetchFuncGroup;
import com.renvavex.carbon.fg.FetchResultFactory;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.service.CarbonModelService;
import com.renvavex.hydrogenv2.service.MetadataManager;

import org.springframework.stereotype.Repository;

@Repository("hgvbe6791232229551710445570")
public class TotalQueryHGVBE6791BNB implements FetchFuncGroup {
    @Override
    public void fetchImprove(FuncGroupContext context, FGRecord fgRecord, FetchResultFactory resultFactory) {
        MetadataFacade facade = MetadataFacade.of(MetadataManager.currentProgram().getId());
        CarbonModelService service = new CarbonModelService(MetadataManager.currentToken());
        int modelCount;
        ProRecordOpsBuilder builder = resultFactory.getRecordOpsBuilder();
        // The program code is shared through static calls, so it is switched before the record
        // query factory is obtained and put back right after the count; the count runs against the
        // system data source and later code against the previous code.
        if (ProgramEnvironment.INSTANCE.hasEnvironment(HydrogenDataSourceRouter.sysDataSourceId))
        {
            // 切换到系统数据源统计记录数，完成后切回原数据源
            Long previousProgramCode = MetadataFacade.getProgramCode();
            MetadataFacade.setProgramCode(HydrogenDataSourceRouter.sysDataSourceId);
            RecordQueryFactory rf = CarbonPanel.getRecordQueryFactory("hkuae14067");
            modelCount = rf.queryCount();
            MetadataFacade.setProgramCode(previousProgramCode);
        }else {
            modelCount = service.getModelCount();
        }
        builder.putAttribute("hgvb6803", modelCount);
        // The facade was built from the program id before any switch, and a null module list is
        // reported as 0.
        resultFactory.getRecordOpsBuilder().putAttribute("hgvb6794", facade.getModules() == null ? 0 : facade.getModules().size());
    }
}
