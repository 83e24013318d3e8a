/*
 * Pairs an export's file name with its content bytes, built either empty and filled by setters or
 * whole through the two-argument constructor.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config.bean;

/**
 * An exported file: its name and its bytes.
 */
public class ExportFileResource {

    private String exportFileName;
    private byte[] body;

    public ExportFileResource() {
    }

    public ExportFileResource(String exportFileName, byte[] body) {
        this.exportFileName = exportFileName;
        this.body = body;
    }

    public String getExportFileName() {
        return exportFileName;
    }

    public void setExportFileName(String exportFileName) {
        this.exportFileName = exportFileName;
    }

    /**
     * Hands back the held array itself, so changes made through it show in this object.
     */
    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

}
