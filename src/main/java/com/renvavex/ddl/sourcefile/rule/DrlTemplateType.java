/*
 * Enumerates ten kinds of Drools rule template. Each carries a sequence number from 1 to 10, a
 * hyphenated suffix, a dotted package suffix and a lower-case resource name. Only the three string
 * getters and copyValues are public; the setters, getCode and valueOfName are private, so code
 * outside the enum cannot change a constant's values.
 */
package com.renvavex.ddl.sourcefile.rule;

/**
 * 模板类型
 */
public enum DrlTemplateType{
	/**
	 * Declaration order is the order copyValues returns, and KbaseXmlBuilder follows it when
	 * writing kbase entries.
	 */
	IdentityQuery(1, "-identity-query", ".identity.query", "identityquery"),
	ImpFetch(2, "-imp-fetch", ".impfetch", "impfetch"), 
	F1Pre(3, "-f1-pre", ".impfirst.f1pre", "f1pre"), 
	F2Imp(4, "-f2-imp", ".impfirst.f2imp", "f2imp"), 
	F3Post(5, "-f3-post", ".impfirst.f3post", "f3post"), 
	ImpSecond(6, "-imp-second", ".impsecond", "impsecond"), 
	ImpThird(7, "-imp-third", ".impthird", "impthird"), 
	QueryConjunction(8, "-query-conjunction", ".query.conjunction", "queryconjunction"), 
	BeforeValidator(9, "-validator-before", ".validator.before", "validatorbefore"), 
	AfterValidator(10, "-validator-after", ".validator.after", "validatorafter");

	private DrlTemplateType(Integer code, String suffix, String packageSuffix, String resourceName) {
        this.code = code;
        this.suffix = suffix;
        this.packageSuffix = packageSuffix;
        this.resourceName = resourceName;
    }

    /**
     * 序号
     */
    private Integer code;

    /**
     * 后缀：对应串后缀
     */
    private String suffix;
    /**
     * 包名后缀
     */
    private String packageSuffix;
    /**
     * 小写名称
     */
    private String resourceName;
    
    
    private Integer getCode() {
        return code;
    }

    private void setCode(Integer code) {
        this.code = code;
    }

    public final String getSuffix() {
        return suffix;
    }

    private void setSuffix(String suffix) {
        this.suffix = suffix;
    }

	public final String getPackageSuffix() {
		return packageSuffix;
	}

	private void setPackageSuffix(String packageSuffix) {
		this.packageSuffix = packageSuffix;
	}

	public final String getResourceName() {
		return resourceName;
	}

	private void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	
	/**
	 * Returns a fresh array, so a caller that edits it does not affect other callers.
	 */
	public static DrlTemplateType[] copyValues() {
		return values().clone();
	}

	/**
	 * Enum.valueOf throws IllegalArgumentException for a name that matches no constant, and
	 * NullPointerException for null.
	 */
	private static DrlTemplateType valueOfName(String name) {
		DrlTemplateType value = null;
		value = valueOf(DrlTemplateType.class, name);
		return value;
	}

}
