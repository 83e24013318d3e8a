/*
 * Contract for sending one HCMetadata and reporting the outcome as a PostResponse.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.rmi.dto.PostResponse;

public interface MetadataUploader {

    PostResponse uploadMetadata(HCMetadata metadata) throws Exception;
}
