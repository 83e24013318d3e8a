/*
 * Spring service that provides the input-type configuration and matches fields and groups across
 * modules, taking its metadata lookups from StrucFieldService. The selectable-type map is parsed
 * from an embedded JSON string on first use and then cached in a field. matchField and
 * matchFieldGroup fetch candidates from the target module and compare item codes, names, titles
 * and array flags. getIndexedName marks where an array index belongs in a field path.
 */
package com.renvavex.hydrocarbon.bond.field.service1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class StrucFieldServiceImpl implements StrucFieldService {
    private Logger logger;
    /**
     * Lazily built cache for getSelectableTypes; it stays null until the first successful parse.
     */
    private Map<String, Set<String>> selectableTypes;
    /**
     * selectableType maps each input type to its allowed alternatives, and inputTypeTitleMap gives
     * display titles. Only selectableType is parsed here; getFieldConfigJson hands out the whole
     * string.
     */
    private String fieldInputConfig = "{\"selectableType\":{\"text\":[\"text\",\"range\",\"texttags\",\"none\"],\"textarea\":[\"text\",\"range\",\"texttags\",\"none\"],\"select\":[\"text\",\"select\",\"multiselect\",\"none\"],\"date\":[\"date\",\"daterange\",\"none\"],\"label\":[\"label\"],\"datetime\":[\"text\",\"datetime\",\"date\",\"daterange\",\"datetimerange\"],\"time\":[\"text\",\"time\",\"timerange\"],\"yearmonth\":[\"text\",\"yearmonth\",\"ymrange\",\"none\"],\"int\":[\"text\",\"int\",\"intrange\",\"none\"],\"decimal\":[\"text\",\"decimal\",\"decimalrange\",\"none\"],\"preselect\":[\"text\",\"preselect\",\"select\",\"none\"],\"caselect\":[\"text\",\"caselect\",\"none\"],\"multiselect\":[\"text\",\"multiselect\",\"none\"],\"refselect\":[\"text\",\"refselect\",\"none\"],\"relselect\":[\"text\",\"relselect\",\"none\"]},\"inputTypeTitleMap\":{\"text\":\"文本框\",\"textarea\":\"文本框\",\"select\":\"单选下拉框\",\"multiselect\":\"多选框\",\"date\":\"日期选择\",\"yearmonth\":\"年月选择\",\"texttags\":\"文本标签\",\"label\":\"标签选择\",\"daterange\":\"日期范围\",\"datetimerange\":\"日期时间范围\",\"timerange\":\"时间范围\",\"datetime\":\"日期时间\",\"ymrange\":\"年月范围\",\"decimal\":\"小数输入\",\"decimalrange\":\"小数范围\",\"intrange\":\"整数范围\",\"int\":\"整数输入\",\"preselect\":\"单选可编辑下拉框\",\"caselect\":\"级联下拉框\",\"time\":\"时间\",\"range\":\"范围\",\"refselect\":\"引用点选关联\",\"relselect\":\"关系点选关联\",\"none\":\"无\"}}";

    public StrucFieldServiceImpl() {
        logger = LoggerFactory.getLogger(StrucFieldServiceImpl.class);
    }

    @Override
    public final Map<String, Set<String>> getSelectableTypes() {
        // The field is assigned only after the whole map is built, so a parse failure leaves it
        // null and the next call tries again.
        if (selectableTypes == null) {
            try {
                JSONObject typesJson = (JSONObject) JSON.parse(fieldInputConfig);
                Map<String, Set<String>> selectableTypesCache = new HashMap<>();
                JSONObject selectableTypeJsonObj = typesJson.getJSONObject("selectableType");

                selectableTypeJsonObj.forEach((k, jsonTypes) -> {
                    JSONArray types = (JSONArray) jsonTypes;
                    // Inside the lambda, this local hides the field of the same name.
                    Set<String> selectableTypes;
                    selectableTypes = new LinkedHashSet<>();
                    selectableTypesCache.put(k, selectableTypes);
                    // text is added first, so each set starts with it, and a repeated text from
                    // the list is dropped by the set. Example: date gives text, date, daterange,
                    // none, and label gives text, label.
                    selectableTypes.add("text");
                    types.forEach(item -> selectableTypes.add((String) item));
                });
                selectableTypes = selectableTypesCache;
            } catch (Exception ex) {
                throw new RuntimeException("初始化field-input-typemap.json时发生错误", ex);
            }
        }
        return selectableTypes;
    }

    @Override
    public final String getFieldConfigJson() {
        return this.fieldInputConfig;
    }

    @Override
    public final MStrucFieldVO matchField(String moduleCode, MStrucFieldVO field) {
        MStrucFieldVO matchedField;
        Collection<MStrucFieldVO> candidates;
        // Candidates are fields of the target module whose non-null item code equals the given
        // field's. A null field, a null item code or no candidates gives null.
        if ((candidates = this.getFieldList(moduleCode)) != null) {
            Set<MStrucFieldVO> candidateFieldSet = null;
            if (field != null) {
                String itemCode = field.getItemCode();
                candidateFieldSet = candidates.stream().filter(f -> {
                    if (f.getItemCode() != null && f.getItemCode().equals(itemCode)) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toSet());
            }

            if (candidateFieldSet != null && !candidateFieldSet.isEmpty()) {
                Iterator iterator = candidateFieldSet.iterator();

                while (iterator.hasNext()) {
                    MStrucFieldVO _field = (MStrucFieldVO) iterator.next();
                    // An exact name match is preferred over every other candidate.
                    if ((matchedField = _field).getName().equals(field.getName())) {
                        return matchedField;
                    }
                }

                // Otherwise the first candidate with the same number of dot-separated segments is
                // taken, so a.b.c matches x.y.z. The set from Collectors.toSet has no defined
                // order, so when several candidates qualify the choice among them is not fixed.
                int nodesCount = field.getName().split("\\.").length;
                matchedField = candidateFieldSet.stream().filter(f -> {
                    return f.getName().split("\\.").length == nodesCount;
                }).findFirst().orElse(null);
                return matchedField;
            }
        }

        matchedField = null;
        return matchedField;
    }

    @Override
    public final MStrucFieldGroupVO matchFieldGroup(String moduleCode, MStrucFieldGroupVO group) {
        Collection<MStrucFieldGroupVO> fieldGroups = this.listFieldGroups(moduleCode);
        MStrucFieldGroupVO matchedGroup;
        // A group must have an equal title and then pass the array test below; the first match
        // wins, otherwise the result is null.
        matchedGroup = fieldGroups.stream().filter(g -> {
            return g.getTitle().equals(group.getTitle());
        }).filter(g -> {
            // By operator precedence this reads (same addType and both arrays) or (neither an
            // array). Array groups must also agree on addType, while non-array groups need only
            // the title.
            if (g.getAddType() != null && g.getAddType().equals(group.getAddType()) && group.isArray()
                    && group.isArray() == g.isArray() || !group.isArray() && !g.isArray()) {
                return true;
            } else {
                return false;
            }
        }).findFirst().orElse((MStrucFieldGroupVO) null);
        return matchedGroup;
    }

    @Override
    public final String getIndexedName(MStrucFieldVO field) {
        String indexedName;
        MStrucFieldGroupVO rootGroup = this.getFieldGroup(field.getMStrucGroupId());
        // Only fields whose group is an array get the index placeholder; all others keep their
        // plain name.
        if (rootGroup.isArray()) {
            // Example: title items with name items.price gives items[%INDEX%].price.
            if (field.getName().startsWith(rootGroup.getTitle() + ".")) {
                indexedName = rootGroup.getTitle() + "[%INDEX%" + "]" + field.getName().substring(rootGroup.getTitle().length());
            } else {
                // Otherwise the placeholder goes before the last dot, so order.items.price becomes
                // order.items[%INDEX%].price. The name must contain a dot, because lastIndexOf
                // would return -1 and insert would throw StringIndexOutOfBoundsException.
                StringBuffer nameSb = new StringBuffer(field.getName());
                nameSb.insert(nameSb.lastIndexOf("."), "[%INDEX%]");
                indexedName = nameSb.toString();
            }
        } else {
            indexedName = field.getName();
        }
        return indexedName;
    }
}
