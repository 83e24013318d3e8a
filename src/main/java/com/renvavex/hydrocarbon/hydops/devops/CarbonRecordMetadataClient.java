/*
 * Uploads and looks up HCMetadata through the record store in-process, as HydMetadata records
 * under source hydopse101. Each call swaps the global program code to HCMetadataSource.SOURCE_ID
 * around its record work and puts the earlier code back in finally. Content is encoded with
 * PayloadCodec on upload and decoded with the same key argument on lookup, so the two methods
 * round-trip the bytes.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordIntegration;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.hydops.dto.HydMetadata;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.rmi.dto.PostResponse;
import com.renvavex.hydrocarbon.service.impl.EntityMessageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Connect to Carbon-Record directly, not start external host.
 */
@Deprecated
public final class CarbonRecordMetadataClient implements MetadataLookup, MetadataUploader{
    public CarbonRecordMetadataClient(){
    }

    @Override
    public final PostResponse uploadMetadata(HCMetadata metadata) {
        // Read outside the try and restored unconditionally, even when null, whereas
        // lookupMetadata restores only a non-null code.
        Long currentCode = MetadataFacade.getProgramCode();
        IntegrationMsg msg;
        try {
            MetadataFacade.setProgramCode(HCMetadataSource.SOURCE_ID);
            HydMetadata hydMetadata = new HydMetadata();
            hydMetadata.setCode(metadata.getKey());
            // Encoded with the key argument that lookupMetadata decodes with; changing it on one
            // side makes stored content unreadable to the other.
            hydMetadata.setDataFile(PayloadCodec.encodeBytes(metadata.getContent(), "123"));
            hydMetadata.setDescription(metadata.getDescription());
            hydMetadata.setProgramCode(metadata.getProgramCode());
            // If integrate throws, finally restores the program code and the exception propagates,
            // so msg is always assigned when the response is built.
            RecordIntegration recordIntegration = CarbonPanel.getRecordIntegration((RecordContext)null);
            msg = recordIntegration.integrate(hydMetadata);
        } finally {
            MetadataFacade.setProgramCode(currentCode);
        }
        PostResponse response = new PostResponse();
        // A success carries the new record code as entity code; a refusal carries status error and
        // the store's refusal message.
        if (msg.success()) {
            response.setEntityCode(msg.getRecordCode());
            response.setStatus("success");
        } else {
            response.setStatus("error");
            response.setMessage(EntityMessageHelper.getRefuseMessage(msg));
        }
        return response;
    }

    /**
     * Lookup hcmetadata from carbon record.
     *
     * @param programCode   Long
     * @param metaCode      String
     * @return HCMetadata
     */
    @Override
    public final HCMetadata lookupMetadata(Long programCode, String metaCode) {
        Long currentCode = null;
        try{
            currentCode = MetadataFacade.getProgramCode();
            MetadataFacade.setProgramCode(HCMetadataSource.SOURCE_ID);
            String uidCode;
            // The literal lastest, in any letter case, selects the project's newest release
            // instead of a release by its hydops103 value.
            if("lastest".equalsIgnoreCase(metaCode)){
                RecordQueryFactory recordQueryFactory = CarbonPanel.getRecordQueryFactory("hydopse101");
                //programcode
                List<Long> relationTypes = new ArrayList<>();
                relationTypes.add(283455184268206083L);
                List<String> guestCodes = new ArrayList<>();
                // programCode must be non-null here; its decimal text is the guest code matched
                // through relation hydopse087.
                guestCodes.add(programCode.toString());
                recordQueryFactory.getProConJunctionFactory().getRelationCriterionFactory("hydopse087").setInRelationTypes(relationTypes).setInGuestCodes(guestCodes);
                // the project's latest release, the highest of its record codes, which grow with time (a unique query refuses a
                // project released twice, and a page of one code without an order holds any of them)
                List<String> codes = recordQueryFactory.queryCodes();
                // Codes compare as numbers, not text: for codes 9 and 10 the text maximum is 9,
                // the numeric one 10. A code that is not a decimal long throws
                // NumberFormatException.
                uidCode = codes == null || codes.isEmpty() ? null : Collections.max(codes, Comparator.comparing(Long::valueOf));
            }else{
                RecordQueryFactory recordQueryFactory = CarbonPanel.getRecordQueryFactory("hydopse101");
                recordQueryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("hydops103", metaCode);
                uidCode = recordQueryFactory.queryUniqueCode();
            }
            HCMetadata hcMetadata = null;
            // Only a code passing the UidManager check is loaded, and a missing record also gives
            // null.
            if(UidManager.isGood(uidCode)){
                HydMetadata hydMetadata = CarbonPanel.getRecordDiscover("hydopse101").getRecordBean(uidCode, HydMetadata.class);
                if(hydMetadata != null){
                    hcMetadata = new HCMetadata();
                    // The key is the requested metaCode, so a lastest lookup returns key lastest
                    // rather than the stored release's own code.
                    hcMetadata.setKey(metaCode);
                    hcMetadata.setDescription(hydMetadata.getDescription());
                    // Decodes with the same key argument that uploadMetadata and
                    // HttpMetadataClient.buildPostObject use to encode.
                    hcMetadata.setContent(PayloadCodec.decodeBytes(hydMetadata.getDataFile(), "123"));
                    hcMetadata.setProgramCode(hydMetadata.getProgramCode());
                }
            }
            return hcMetadata;
        }catch(Exception e){
            throw e;
        }finally{
            if(currentCode != null){
                MetadataFacade.setProgramCode(currentCode);
            }
        }
    }
}
