/*
 * Maps action and form data between field-id keys and metadata names. copyMappedValues and
 * putDefaultValues fill a target map from FieldConfig lists, and buildExtActionValues combines
 * them once per extension module, with written values first and defaults second. translateFormData
 * separately rewrites id-based form keys into title-based keys, looking up groups and fields
 * through ApiTmplConfigProvider and skipping routing keys and program-accessible ids.
 */
package com.renvavex.hydrocarbon;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.BaseActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionDataMapper{
    private static Logger logger = LoggerFactory.getLogger(ActionDataMapper.class);

    /**
     * Request keys that translateFormData drops before any parsing.
     */
    private static List<String> ignoredKeys = Arrays.asList(
            ApiConstants.sourceIdKey
            , ApiConstants.fuseModeKey
            , ApiConstants.actionIdKey
            , ApiConstants.mainCodeKey
    );

    /**
     * Field parts that translateFormData keeps as literal names instead of parsing them as numeric
     * field ids.
     */
    private static List<String> specialKeys = Arrays.asList(
            "$$flag$$"
            , "\u552f\u4e00\u7f16\u7801"
            , "$$relation$$"

    );

    /**
     * Copies only ids present in value, so an absent id leaves map untouched while a present null
     * is copied; a later FieldConfig with the same mstrucName overwrites an earlier one.
     */
    public static void copyMappedValues(Map<String,Object> map, List<FieldConfig>fields, Map<String,Object> value){
        if(value==null||fields==null) return;
        fields.forEach(fc->{
            String key = fc.getIdStr();
            if(value.containsKey(key))
                map.put(fc.getMstrucName(), value.get(key));
        });
    }

    /**
     * actionConfig must be non-null; only its follows list is applied.
     */
    public static void applyDefaults(Map<String,Object> map, ActionConfig actionConfig){
        putDefaultValues(map, actionConfig.getFollows());
    }

    private static void putDefaultValues(Map<String,Object> map, List<FieldConfig>fields){
        if(fields!=null)
            fields.forEach(fc->{
                // Overwrites any existing entry, even with a null default.
                map.put(fc.getMstrucName(), fc.getDefaultValue());
            });
    }

    /**
     * 构造扩张模块模板提交数据
     */
    public static Map<String,Map<String,Object>> buildExtActionValues(Map<String,Object> value, ActionConfig actionConfig){
        if(actionConfig==null)
            return null;

        List<BaseActionConfig> extActionConfigs = actionConfig.getExtActionConfigs();
        if(extActionConfigs==null||extActionConfigs.isEmpty()) return null;

        // Keyed by module name; when two extension configs share a name, the last one wins.
        Map<String,Map<String,Object>> res = new HashMap<>();
        for(BaseActionConfig ec: extActionConfigs){
            res.put(ec.getModuleName(), buildActionValues(value, ec));
        }
        return res;
    }

    private static Map<String,Object> buildActionValues(Map<String,Object> value, BaseActionConfig actionConfig){
        if(actionConfig==null) return null;

        Map<String,Object> res = new HashMap<String, Object>();
        copyMappedValues(res, actionConfig.getWrites(), value);
        // Defaults go in after written values, so a follows entry replaces a write to the same
        // name.
        putDefaultValues(res, actionConfig.getFollows());
        return res;
    }

    public static Map<String,Object> translateFormData(Map<String,Object> data, ApiTmplConfigProvider metadata){
        Map<String,Object> result = new HashMap<>();
        // data must be non-null. Each kept key becomes "groupTitle[index].fieldTitle", leaving out
        // missing parts and the dot; entries whose field title can't be resolved or whose ids
        // don't parse are dropped.
        for(String key: data.keySet()){
            if(ignoredKeys.contains(key)){
                continue;
            }
            // The escaped key literal is copied unchanged and never parsed as an id.
            if("\u552f\u4e00\u7f16\u7801".equals(key)){
                result.put(key, data.get(key));
                continue;
            }
            String[] names = new String[3];
            String[] keyParts = key.split("\\.");
            // A plain key is a field id, and the entry is dropped if metadata reports it as
            // program-accessible. A non-numeric plain key such as "$$flag$$" fails to parse here,
            // prints a stack trace and still goes on to the lookup below.
            if(keyParts.length==1){
                names[2]=key;
                // 程式代码需过滤
                try{
                    boolean isProgram = metadata.isProgramAccessible(Long.parseLong(key));
                    if(isProgram){
                        continue;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else{
                // For "12[3].45": names[2]="45", names[0]="12", names[1]="[3]". Parts after a
                // second dot are ignored.
                names[2] = keyParts[1];
                String[] groupParts = keyParts[0].split("\\[");
                names[0] = groupParts[0];
                if(groupParts.length>1)
                    names[1] = "["+groupParts[1];
            }
            try{
                String groupName = null;
                String fieldName = null;
                StringBuilder sb = new StringBuilder();
                if(names[0]!=null){
                    MStrucFieldGroupVO vo = metadata.getStrucFieldGroup(Long.parseLong(names[0]));
                    // An unknown group drops only its title; the index part is still written,
                    // giving "[3].title".
                    if(vo!=null)
                        groupName = vo.getTitle();
                    else
                        logger.debug("No found MStrucFieldGroupVO of groupId {}.",names[0]);
                }
                if(specialKeys.contains(names[2])){
                    fieldName = names[2];
                }else{
                    MStrucFieldVO vo = metadata.getStrucField(Long.parseLong(names[2]));
                    if(vo!=null)
                        fieldName = vo.getTitle();
                    else
                        logger.debug("No found MStrucFieldVO of fieldId {}.",names[2]);
                }
                if(fieldName!=null){
                    if(groupName!=null)
                        sb.append(groupName);
                    if(names[1]!=null)
                        sb.append(names[1]);
                    if(sb.length()>0)
                        sb.append(".");
                    sb.append(fieldName);
                    result.put(sb.toString(), data.get(key));
                }
            } catch(Exception e){
                logger.info("Form parsing exception：{},{}", key, data.get(key));
                e.printStackTrace();
            }
        }
        return result;
    }
}
