/*
 * Parses stored layout text into a tree of JsonMetaField entries. parse picks the entry array and
 * hands it to addEntries, which turns each object into a field through toField and appends it in
 * order. toField calls back into addEntries for a group's nested "fields", so groups may nest to
 * any depth. The caller's lookup is asked for a structure field id only when an entry names a
 * detail field but no "mStrucFieldId".
 */
package com.renvavex.hydrocarbon.tmpl.dto.karuiserv;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The JSON layout of an entity as a service reads or writes it: its top-level entries.
 * <p>
 * The stored layout text that {@link #parse} reads is a JSON array of entries (or an object
 * holding them under "fields"). An entry has a "name", may be "disabled", and is
 * <ul>
 * <li>a group when its "type" is "normal" or "array" or it has "fields": bound to the detail field
 * group "dtmplFieldGroupId", its entries nested under "fields";</li>
 * <li>a relation label when its "type" is "relationLabel";</li>
 * <li>otherwise a property bound to the detail field "dtmplFieldId", whose structure field is
 * looked up from that field (or given as "mStrucFieldId").</li>
 * </ul>
 */
public class EntityJsonMeta {

    /**
     * Starts empty, so a parsed layout with no entries still has a usable list.
     */
    private List<JsonMetaField> fields = new ArrayList<>();

    public List<JsonMetaField> getFields() {
        return fields;
    }

    public void setFields(List<JsonMetaField> fields) {
        this.fields = fields;
    }

    /**
     * The layout, with structure fields resolved by the given lookup from detail field ids. Blank
     * text gives null.
     */
    public static EntityJsonMeta parse(String metaText, Function<Long, String> mstrucIdOfField) {
        if (metaText == null || metaText.trim().isEmpty()) {
            return null;
        }
        Object parsed = JSON.parse(metaText);
        // A top-level object without "fields" gives a null array, which addEntries treats as no
        // entries, so the result is an empty layout rather than null; a parsed value that is
        // neither object nor array throws ClassCastException at the cast.
        JSONArray entries = parsed instanceof JSONObject ? ((JSONObject) parsed).getJSONArray("fields") : (JSONArray) parsed;
        EntityJsonMeta meta = new EntityJsonMeta();
        addEntries(entries, meta.getFields(), mstrucIdOfField);
        return meta;
    }

    private static void addEntries(JSONArray entries, List<JsonMetaField> target, Function<Long, String> mstrucIdOfField) {
        // Lets a group without nested "fields" and an object without "fields" both end with an
        // empty list.
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            target.add(toField(entries.getJSONObject(i), mstrucIdOfField));
        }
    }

    private static JsonMetaField toField(JSONObject entry, Function<Long, String> mstrucIdOfField) {
        String type = entry.getString("type");
        JsonMetaField field;
        // The group test comes first, so any entry holding "fields" is a group whatever its type;
        // e.g. {"type":"relationLabel","fields":[]} yields a group whose type is "relationLabel".
        if ("normal".equals(type) || "array".equals(type) || entry.containsKey("fields")) {
            JsonMetaFieldGroup group = new JsonMetaFieldGroup();
            // An untyped group, one recognised only by its "fields", is stored as "normal".
            group.setType(type == null ? "normal" : type);
            group.setDtmplFieldGroupId(entry.getLong("dtmplFieldGroupId"));
            addEntries(entry.getJSONArray("fields"), group.getFields(), mstrucIdOfField);
            field = group;
        } else if ("relationLabel".equals(type)) {
            JsonMetaRelationLabel label = new JsonMetaRelationLabel();
            // Only an explicit "label" key is copied; otherwise the label object's own default
            // stays.
            if (entry.containsKey("label")) {
                label.setLabel(entry.getBoolean("label"));
            }
            field = label;
        } else {
            JsonMetaProperty property = new JsonMetaProperty();
            Long dtmplFieldId = entry.getLong("dtmplFieldId");
            property.setDtmplFieldId(dtmplFieldId);
            String mstrucId = entry.getString("mStrucFieldId");
            // An explicit "mStrucFieldId" wins; the lookup runs only when that is absent and a
            // detail field id is present, and its answer, null included, is stored as is.
            if (mstrucId == null && dtmplFieldId != null) {
                mstrucId = mstrucIdOfField.apply(dtmplFieldId);
            }
            property.setMStrucFieldId(mstrucId);
            field = property;
        }
        // Set after the branch, so groups, labels and properties all get their name and disabled
        // flag the same way.
        field.setName(entry.getString("name"));
        // Only a true value marks the entry disabled; a missing or false "disabled" gives false.
        field.setDisabled(Boolean.TRUE.equals(entry.getBoolean("disabled")));
        return field;
    }
}
