/*
 * Carries a token code together with the user code, name, client type and program code. The values
 * are copied from a UserInfo when the object is built. Token reads its code from here when it is
 * created from a shared token.
 */
package com.renvavex.hydrocarbon.security.user;

import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

public class SharedToken {
    private String code;
    private String userCode;
    private String userName;
    private String clientType;
    private Long programCode;

    /**
     * Leaves every field null so the object can be filled through its setters.
     */
    public SharedToken() {
    }

    public SharedToken(String tokenCode, UserInfo userInfo, String clientType) {
    	// A null code is replaced by a generated one from ValueUtils.randomString(32, 62), so the
    	// object always ends up with a code.
    	if(tokenCode ==null) {
    		tokenCode = ValueUtils.randomString(32, 62);
    	}
        this.code = tokenCode;
        // userInfo must not be null. The copied values are taken once, so later changes to the
        // UserInfo are not reflected here.
        this.userCode = userInfo.getCode();
        this.userName = userInfo.getUserName();
        this.clientType = clientType;
        this.programCode = userInfo.getProgramCode();
    }

    public String getCode() {
        return code;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }

}
