/*
 * Validates a program's CC metadata list, builds a Wrapper from it, and converts it to a
 * DDMetadataVO.
 */
package com.renvavex.hydrocarbon.metadata;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.ddl.vo.DDMetadataVO;

import java.util.List;

public interface CCMetadataHandler {
    boolean checkCCMetadata(Long programId, List<CCMetadata> metadata);
    Wrapper buildCCMetadata(Long programId, List<CCMetadata> metadata);
    DDMetadataVO toDDMetadataVO(Long programId, List<CCMetadata> metadata);
}
