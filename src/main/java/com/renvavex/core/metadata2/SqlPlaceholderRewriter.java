/*
 * Rewrites the placeholder markers in SQL text for one program code. rewriteSql makes two regex
 * passes in order. The first pass turns each @program_code, optionally with an alias, into an
 * equality on program_code. The second pass turns each @and into and. With a null code, both
 * markers become a single space, which is why callers put them after "where 1=1".
 */
package com.renvavex.core.metadata2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SqlPlaceholderRewriter {
    private String programCodePattern = "(@)(([A-Za-z]+\\.?)?)(program_code)";
    private String andPattern = "(@and)";
    private Long programCode;

    public SqlPlaceholderRewriter(Long programCode) {
        this.programCode = programCode;
    }

    /**
     * 返回业务系统代码
     */
    public final Long getProgramCode() {
        return programCode;
    }

    /**
     * 将 @program_code 替换为 program_code=业务系统代码，@and 替换为 and；
     * 业务系统代码为空时，两者均替换为空格
     */
    public final String rewriteSql(String sql) {
        boolean isProgramCode = this.programCode != null;
        Pattern patternPP = Pattern.compile(this.programCodePattern);
        Matcher matcherPP = patternPP.matcher(sql);
        StringBuffer buffer = new StringBuffer();
        while (matcherPP.find()) {
            if(isProgramCode){
                String $2 = matcherPP.group(2);
                // The alias is kept and the condition is appended, so with code 7
                // "@a.program_code" becomes "a.program_code=7".
                matcherPP.appendReplacement(buffer,  $2);
                buffer.append("program_code=" + this.programCode);
            } else {
                matcherPP.appendReplacement(buffer, " ");
            }
        }
        matcherPP.appendTail(buffer);
        StringBuffer andBuffer = new StringBuffer();
        Pattern aPatternPP = Pattern.compile(this.andPattern);
        Matcher aMatcherPP = aPatternPP.matcher(buffer.toString());
        while (aMatcherPP.find()) {
            if(isProgramCode){
                // With code 12, "where 1=1 @and @program_code" becomes "where 1=1 and
                // program_code=12".
                aMatcherPP.appendReplacement(andBuffer,  "and");
            } else {
                aMatcherPP.appendReplacement(andBuffer, " ");
            }
        }
        aMatcherPP.appendTail(andBuffer);
        return andBuffer.toString();
    }


}
