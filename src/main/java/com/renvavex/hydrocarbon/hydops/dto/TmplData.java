/*
 * Holds two byte arrays, ccData and caData, the shape that ProgramTmpl.getTmplData parses a
 * template's data file into.
 */
package com.renvavex.hydrocarbon.hydops.dto;

public class TmplData {
    private byte[] ccData;
    private byte[] caData;

    public TmplData(byte[] ccData, byte[] caData) {
        this.caData = caData;
        this.ccData = ccData;
    }

    public byte[] getCcData() {
        return ccData;
    }

    public void setCcData(byte[] ccData) {
        this.ccData = ccData;
    }

    public byte[] getCaData() {
        return caData;
    }

    public void setCaData(byte[] caData) {
        this.caData = caData;
    }
}
