/*
 * Stores and fetches program templates in the record store under context hydopse124, running each
 * call with the global program code switched to HCMetadataSource.SOURCE_ID. Both methods read the
 * current program code, set SOURCE_ID, do their record work and restore the earlier code in
 * finally. Callers therefore see the program code unchanged afterwards, except when the earlier
 * code was null: then SOURCE_ID stays set.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordIntegration;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.hydops.dto.ProgramTmpl;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.service.impl.EntityMessageHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CarbonProgramTemplateStore implements ProgramTemplateStore{

    private static final Logger log = LoggerFactory.getLogger(CarbonProgramTemplateStore.class);

    public CarbonProgramTemplateStore(){

    }

    @Override
    public final boolean saveTemplate(ProgramTmpl tmpl) {
        // Stays null if getProgramCode throws, so finally then restores nothing.
        Long currentCode = null;
        try{
            currentCode = MetadataFacade.getProgramCode();
            MetadataFacade.setProgramCode(HCMetadataSource.SOURCE_ID);
            RecordContext recordContext = new RecordContext("hydopse124");
            RecordIntegration recordIntegration = CarbonPanel.getRecordIntegration(recordContext);
            // The record store accepts or refuses the template; a refusal is logged with its
            // message and reported as false, while exceptions pass through unchanged after finally
            // restores the program code.
            IntegrationMsg msg = recordIntegration.integrate(tmpl);
            if(!msg.success()){
                log.warn(EntityMessageHelper.getRefuseMessage(msg));
                return false;
            }
            return true;
        }catch(Exception e){
            throw e;
        }finally{
            if(currentCode != null){
                MetadataFacade.setProgramCode(currentCode);
            }
        }
    }

    @Override
    public final ProgramTmpl loadTemplate(String ppkgcode, String tmplCode) {
        ProgramTmpl tmpl = null;
        if(UidManager.isGood(ppkgcode)){
            Long currentCode = null;
            try{
                currentCode = MetadataFacade.getProgramCode();
                MetadataFacade.setProgramCode(HCMetadataSource.SOURCE_ID);
                // With no usable template code, picks the package's template whose hydops127 value
                // is highest: records with hydops131 equal to ppkgcode, sorted descending, limited
                // to a one-row page.
                if(UidManager.isBad(tmplCode)){
                    RecordQueryFactory recordQueryFactory = CarbonPanel.getRecordQueryFactory(new RecordContext("hydopse124"));
                    recordQueryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("hydops131", ppkgcode);
                    recordQueryFactory.addSortItem("hydops127", SortDirection.DESC);
                    recordQueryFactory.setPageParam(0, 1);
                    tmplCode = recordQueryFactory.queryUniqueCode();
                }

                // Still unusable when the package has no template, so null is returned; an invalid
                // ppkgcode skips all of this and also returns null.
                if(UidManager.isGood(tmplCode)){
                    tmpl = CarbonPanel.getRecordDiscover(new RecordContext("hydopse124")).getRecordBean(tmplCode, ProgramTmpl.class);
                }
            }catch(Exception e){
                throw e;
            }finally{
                if(currentCode != null){
                    MetadataFacade.setProgramCode(currentCode);
                }
            }
        }
        return tmpl;
    }
}
