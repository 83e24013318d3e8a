/*
 * Formats a key name by filling a fixed ${...} pattern with GeneralSqlMatcher.match and returning
 * its result. Each call builds a new parameter map that binds the given name under "key" and three
 * fixed codes under the pattern's other placeholder names, so calls share nothing but the pattern.
 */
package com.renvavex.core.keyformat;

import com.renvavex.carbon.util.GeneralSqlMatcher;

import java.util.HashMap;
import java.util.Map;

public final class RelationKeyFormatter implements KeyFormatter {

    private String pattern;

    public RelationKeyFormatter(){
        pattern = " ${key}.${leftPrimary}, ${key}.${relationType},${key}.${rightPrimary} ";
    }

    @Override
    public final String format(String keyName) {
        Map<String, String> param = new HashMap<>();
        param.put("key", keyName);
        param.put("leftPrimary", "abp0001");
        param.put("rightPrimary", "abc0913");
        param.put("relationType", "abc0914");
        return GeneralSqlMatcher.match(pattern,param);
    }
}
