/*
 * Rewrites placeholders in a query string in two passes. The first replaces every @program_code,
 * optionally with an alias prefix such as @t.program_code. The second replaces every @and.
 */
package com.valnoza.query2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgramCodeRewriter {
	
	private Long programCode;
	
	private String programCodePattern;
	
	private String andPattern;
	
	

	/**
	 *构造函数
	 */
	public ProgramCodeRewriter() {
	
	}
/**
 * @param  	programCode
 * @return		
 */
public ProgramCodeRewriter(Long programCode) {
		
	andPattern="(@and)";
	programCodePattern="(@)(([A-Za-z]+\\.?)?)(program_code)";
	this.programCode=programCode;
	}
	
	

	/**
	 *
	 * @param 
	 * @return		Long
	 */
	public Long getProgramCode() {
		return programCode;
	}

	/**
	 * 替换查询语句中的@program_code与@and占位符
	 * @param fgql
	 * @return		String
	 */
	public String rewriteQuery(String fgql){
		boolean hasProgramCode=false;
		if(this.programCode!=null){
			hasProgramCode=true;
		}
		Matcher mtr=null;
		
		// The patterns are set only by the Long constructor, so an instance made with the
		// no-argument constructor has null patterns here.
		mtr=Pattern.compile(programCodePattern).matcher(fgql);
		StringBuffer sb=new StringBuffer();
		// With code 7, "where @t.program_code @and x=1" becomes "where t.program_code=7 and x=1".
		// Without a code, each placeholder becomes one space.
		while(mtr.find()){
			if(hasProgramCode){
				mtr.appendReplacement(sb, mtr.group(2));
				sb.append("program_code=");
				sb.append(this.programCode);
			}else{
				mtr.appendReplacement(sb, " ");
				
			}
			
		}
		mtr.appendTail(sb);
		
		mtr=Pattern.compile(andPattern).matcher(sb.toString());
		StringBuffer sb_=new StringBuffer();
		while(mtr.find()){
			if(hasProgramCode){
				mtr.appendReplacement(sb_, "and");
			}else{
				
				mtr.appendReplacement(sb_, " ");
				
			}
			
		}
		mtr.appendTail(sb_);
		return sb_.toString();
	}	

}
