/*
 * Builds a program's model metadata and DD metadata from the Metadata record a MetadataSource
 * loads, serving both the carboncore MetadataSource and DDMetadataReader interfaces. getMetadata
 * passes the record's CC list to resolveCcMetadata, which picks the built-in parser or a handler
 * from MetadataHandlerRegistry. readMetadata prefers the stored DD list and converts it with
 * MetadataTransfer. Only when that list is null or empty does it ask a registered handler to
 * derive DD metadata from the CC list. A missing record gives null from both methods.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.metadata.parser.ModelMetadataParser;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.ddl.metadata.DDMetadataReader;
import com.renvavex.ddl.util.MetadataTransfer;
import com.renvavex.ddl.vo.DDMetadata;
import com.renvavex.ddl.vo.DDMetadataVO;
import com.renvavex.hydrocarbon.metadata.CCMetadataHandler;
import com.renvavex.hydrocarbon.metadata.MetadataSource;
import com.renvavex.hydrocarbon.metadata.dto.Metadata;

import java.util.List;

import org.slf4j.Logger;

public class CcMetadataResolver implements com.renvavex.carboncore.metadata.MetadataSource, DDMetadataReader{
    private static Logger log= org.slf4j.LoggerFactory.getLogger(CcMetadataResolver.class);

    /**
     * The repository both readers load from. Its type is this package's MetadataSource, not the
     * carboncore interface the class implements.
     */
    private MetadataSource metadataRepository;



    public CcMetadataResolver(MetadataSource metadataRepository){
        this.metadataRepository=metadataRepository;

    }

    /**
     * The first entry's version decides the path for the whole list. "v1", in any letter case,
     * goes to ModelMetadataParser. Any other version goes to the first registered handler that accepts
     * the list. Returns null for a null or empty list or when no handler accepts. A null version
     * on the first entry throws NullPointerException.
     */
    public static Wrapper resolveCcMetadata(Long programCode, List<CCMetadata> ccMetadataList) {
        if(ccMetadataList==null || ccMetadataList.isEmpty()){
            return null;
        }
        if(ccMetadataList.iterator().next().getVersion().equalsIgnoreCase("v1")){
            return ModelMetadataParser.buildModelMetadata(programCode, ccMetadataList);
        }else{
            final CCMetadataHandler handler = MetadataHandlerRegistry.getInstance().findHandler(programCode, ccMetadataList);
            if(handler != null){
                return handler.buildCCMetadata(programCode, ccMetadataList);
            }
        }
        return null;
    }

    @Override
    public final Wrapper getMetadata(Long programCode) {
        Metadata metadata = metadataRepository.loadMetadata(programCode);
        if(metadata == null){
            return null;
        }
        return resolveCcMetadata(programCode, metadata.getCcMetadatas());
    }

    @Override
    public final DDMetadataVO readMetadata(Long programCode) {
        Metadata metadata = metadataRepository.loadMetadata(programCode);
        if(metadata == null){
            return null;
        }
        List<DDMetadata> ddMetadataList = metadata.getDdMetadatas();
        if(ddMetadataList == null || ddMetadataList.isEmpty()){
            // Fallback when no DD list is stored. findHandler returns null for a null or empty CC
            // list, so a record with neither list yields null, as does one whose CC list no
            // handler accepts.
            final CCMetadataHandler handler = MetadataHandlerRegistry.getInstance().findHandler(programCode, metadata.getCcMetadatas());
            if(handler != null){
                return handler.toDDMetadataVO(programCode, metadata.getCcMetadatas());
            }
            return null;
        }
        return MetadataTransfer.transfer2vo(ddMetadataList);
    }
}
