/*
 * Runs Aviator expressions against one record's attributes. evaluate treats a scope's tenant code
 * as a template and sends each ${...} placeholder, or the whole text if there is none, to
 * evaluateExpression. evaluateExpression binds each permitted code to a value and executes the
 * expression. The static block registers custom functions and utility methods once with the shared
 * AviatorEvaluator.
 */
package com.renvavex.aviator;

import com.valnoza.aftersale.rule.PermissionScope;
import com.googlecode.aviator.AviatorEvaluator;
import com.renvavex.carbon.aviator.DateUtils;
import com.renvavex.carbon.aviator.NumberUtils;
import com.renvavex.carbon.aviator.TextUtils;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExpressionEvaluator {

    private String modelCode;

    private String recordCode;

    private FGRecord record;

    private ProConJunction junction;

    private String regexKey;

    static{
        AviatorEvaluator.addFunction(new YearFunction());
        AviatorEvaluator.addFunction(new ValueFunction());
        AviatorEvaluator.addFunction(new CountFunction());
        AviatorEvaluator.addFunction(new MaxFunction());
        AviatorEvaluator.addFunction(new MinFunction());
        // Failures importing the utility classes are only printed, so class initialization still
        // completes and the five functions above stay registered.
        try {
            AviatorEvaluator.importFunctions(DateUtils.class);
            AviatorEvaluator.importFunctions(NumberUtils.class);
            AviatorEvaluator.importFunctions(TextUtils.class);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * record must be non-null; its model and record codes are read here.
     */
    public ExpressionEvaluator(FGRecord record,ProConJunction junction){
        this.record = record;
        this.modelCode = record.getModelCode();
        this.recordCode = record.getRecordCode();
        this.junction = junction;
    }

    private ExpressionEvaluator(FGRecord record){
        this.record = record;
        this.modelCode = record.getModelCode();
        this.recordCode = record.getRecordCode();
    }
    private MetadataFacade service = MetadataFacade.newFacade();
    public final Object evaluate(PermissionScope scope){

        if(scope == null){
            return null;
        }
        // The set is raw, but evaluateExpression iterates it as strings, so a non-String element
        // throws ClassCastException there.
        Set permits = scope.getPermittedCodes();
        // Group 1 captures the text between ${ and the first }; for example, "A-${x+1}" with x
        // bound to 2 yields "A-" followed by the string form of 3.
        String pattern = "\\$\\{([^\\}]+)\\}";
        Pattern r =Pattern.compile(pattern);
        Matcher m = r.matcher(scope.getTenantCode());
        boolean find = false;
        StringBuffer sb = new StringBuffer();
        while(m.find()){

            find = true;
            String expression = m.group(1);
            // 表达式变成已有数据
            Object fuse = evaluateExpression(permits,expression);
            // 转化齐全的字符串
            String str = (String) TypeConverter.convert(fuse, AttributeValueType.STRING);
            // A null conversion drops the placeholder: appendReplacement still copies the text
            // before it but inserts nothing.
            if(str == null) {

                m.appendReplacement(sb, "");
                continue;
            }
            // appendReplacement reads $ and \ as a group reference and an escape, so str is quoted
            // to pass through literally.
            m.appendReplacement(sb, Matcher.quoteReplacement(str));
        }
        // Without any placeholder, the whole tenant code is evaluated and its result is returned
        // as is, not converted to a string.
        if(!find) {
            return evaluateExpression(permits, scope.getTenantCode());
        } else {
            m.appendTail(sb);
            return sb.toString();
        }
    }

    /**
     * Items with an item set are bound to their own code string; all others, including codes
     * unknown to metadata, get the record's attribute value.
     */
    private Object evaluateExpression(Set<String> permits,String expr){
        Map<String, Object > map = new HashMap<>();

        for(String param : permits){

            ModelType type = service.getItemType(param);

            if(type==null){
                putAttribute(map,param);
            } else if(service.hasItemSet(param)){
                map.put(param,param);
            } else {
                putAttribute(map,param);
            }

        }

        return AviatorEvaluator.execute(expr,map);
    }


    private void putAttribute(Map<String, Object > map,String param){
        FGAttribute attr  = record.getAttribute(param);
        // A missing attribute still gets a key, with a null value.
        if(attr == null){
            map.put(
                    param,
                    null
            );
        } else {
            map.put(
                    param,
                    attr.getInherentTypeValue()
            );
        }
    }
}
