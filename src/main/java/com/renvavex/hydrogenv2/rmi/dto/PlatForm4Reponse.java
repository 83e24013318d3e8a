/*
 * A standalone answer class, not an MBaseResponse: its flag is named success and its text message,
 * so its JSON keys differ from those of the carbonmodel answers.
 */
package com.renvavex.hydrogenv2.rmi.dto;

/**
 * Answer of the platform's program verification: whether the program is valid, the server's
 * message, and the program's name and package path.
 */
public class PlatForm4Reponse {

    /**
     * A missing key leaves this false, which looks the same as a refusal.
     */
    private boolean success;
    private String message;
    private String programName;
    private String packagePath;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

}
