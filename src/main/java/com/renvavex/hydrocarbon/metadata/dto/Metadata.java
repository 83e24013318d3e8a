/*
 * Carries one program's code together with its CC, DD and CA metadata lists, which MetadataWriter
 * saves and the providers in this package read back. Setters store the list reference as given and
 * getters return it unchanged. Each list stays null until it is set, and readers treat null as
 * that kind of metadata being absent.
 */
package com.renvavex.hydrocarbon.metadata.dto;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.ddl.vo.DDMetadata;

import java.util.List;

public class Metadata {
    private Long programCode;
    private List<CCMetadata> ccMetadatas = null;
    private List<DDMetadata> ddMetadatas = null;
    private List<CAMetadata> caMetadatas = null;

    public Metadata(){
    }
    public Metadata(Long programCode){
        this.programCode=programCode;
    }

    public List<CCMetadata> getCcMetadatas() {
        return ccMetadatas;
    }

    public void setCcMetadatas(List<CCMetadata> ccMetadatas) { this.ccMetadatas = ccMetadatas; }

    public List<DDMetadata> getDdMetadatas() {
        return ddMetadatas;
    }

    public void setDdMetadatas(List<DDMetadata> ddMetadatas) {
        this.ddMetadatas = ddMetadatas;
    }

    public List<CAMetadata> getCaMetadatas() {
        return caMetadatas;
    }

    public void setCaMetadatas(List<CAMetadata> caMetadatas) {
        this.caMetadatas = caMetadatas;
    }



    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }

}
