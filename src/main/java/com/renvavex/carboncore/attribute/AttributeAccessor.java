/*
 * Converts attribute values between numeric dictionary ids and their text codes, using an
 * EnumLookup chosen at construction. The read side (getAttributeValue and translate) turns a
 * stored id into its code when the metadata marks the attribute as an enum item. resolveValue goes
 * the other way, turning a code, or a separated list of codes for a multi-enum attribute, into an
 * id or a set of ids. resolveString flattens that result to text, and resolveMultiValue turns a
 * record's related ids into codes as joined text or a list. Each call builds a fresh
 * MetadataFacade to look up the attribute's enum status and item id, and when nothing resolves the
 * methods fall back to the raw value.
 */
package com.renvavex.carboncore.attribute;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.storage.EnumLookup;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.metadata.dictionary.DictionaryMapperRegistry;
import com.renvavex.core.query.result.IdSetRecord;
import com.renvavex.core.query.result.RecordUtils;
import com.renvavex.core.source.Attribute2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Maps attribute values between dictionary item ids and their codes through an EnumLookup;
 * the paths below call the translator without a null check.
 */
public class AttributeAccessor {

    /**
     * Leaves the translator null.
     */
    public AttributeAccessor() {
    }

    /**
     * Takes the lookup registered in DictionaryMapperRegistry for the given dictionary type.
     */
    public AttributeAccessor(String type) {
        this.translator = DictionaryMapperRegistry.getMapper(type);
    }

    /**
     * Stores the given reference, so this accessor and the caller share one lookup.
     */
    public AttributeAccessor(EnumLookup translator) {
        this.translator = translator;
    }

    /**
     * Returns the code for an enum-item attribute, otherwise the value read with dataType; a null
     * attribute gives null. The raw value goes through TypeConverter to a Long before the lookup,
     * and an id with no name yields the typed value unchanged.
     */
    public final Object getAttributeValue(
            final FGAttribute attr,
            final AttributeValueType dataType
    ) {
        if (attr == null) {
            return null;
        }

        Attribute2 valueAttr = RecordUtils.toValueRecord(attr);
        Object rawValue = valueAttr.getTypedValue(dataType);

        MetadataFacade schema;
        String result;

        // The assignments inside the condition rely on short-circuit evaluation: schema is set
        // before its second use, resolveName runs only for enum items, and a null name falls
        // through to the raw value.
        if (
                (schema = MetadataFacade.newFacade()).isEnumItem(valueAttr.getName()) &&
                        (result = this.translator.resolveName(
                                schema.getItemId(valueAttr.getName()),
                                (Long) TypeConverter.convert(rawValue, AttributeValueType.LONG)
                        )) != null
        ) {
            return result;
        }

        return rawValue;
    }

    /**
     * Same id-to-code step as getAttributeValue, for a record already unpacked: a non-enum
     * attribute or an id without a name yields rawValue.
     */
    private Object translate(Attribute2 valueAttr, Object rawValue) {
        MetadataFacade schema = MetadataFacade.newFacade();

        if (schema.isEnumItem(valueAttr.getName())) {
            String result = this.translator.resolveName(
                    schema.getItemId(valueAttr.getName()),
                    (Long) TypeConverter.convert(rawValue, AttributeValueType.LONG)
            );
            if (result == null) {
                return rawValue;
            } else {
                return result;
            }
        } else {
            return rawValue;
        }
    }

    /**
     * Turns a code into an id for an enum item, or a separated code list into a set of ids for a
     * multi-enum item; null input gives null and anything unresolved returns rawValue. An Integer
     * is taken as an id already and not looked up, while other non-string values are looked up by
     * their String.valueOf text, so a Long 7 is resolved as the code "7".
     */
    public final Object resolveValue(String attrCode, Object rawValue) {
        if (rawValue == null) {
            return null;
        }

        MetadataFacade schema = MetadataFacade.newFacade();

        if (schema.isEnumItem(attrCode)) {
            Object value;

            if (rawValue instanceof Integer) {
                value = rawValue;
            } else if (rawValue instanceof String) {
                value = this.translator.resolveId(
                        schema.getItemId(attrCode),
                        (String) rawValue
                );
            } else {
                value = this.translator.resolveId(
                        schema.getItemId(attrCode),
                        String.valueOf(rawValue)
                );
            }

            return value != null ? value : rawValue;
        } else if (schema.isMultiEnumItemCode(attrCode) && rawValue instanceof String) {
            // every code must resolve, otherwise the raw string is returned unchanged
            String[] codes = BaseTypeTransformUtil.transStrToArrayByvconnector((String) rawValue);
            // A HashSet drops ids repeated across codes and does not keep the input order.
            Collection<Long> ids = new HashSet<>();

            Long itemId = schema.getItemId(attrCode);

            for (String code : codes) {
                Long id = this.translator.resolveId(itemId, code);
                if (id == null) {
                    ids.clear();
                    break;
                }

                ids.add(id);
            }

            // An input that splits into no codes also leaves the set empty and so returns the raw
            // string.
            if (ids.isEmpty()) {
                return rawValue;
            } else {
                return ids;
            }
        } else {
            return rawValue;
        }
    }

    /**
     * Gives resolveValue's result as text: a set of ids becomes a comma-joined list, anything else
     * its String.valueOf form, and null stays null.
     */
    public final String resolveString(String attrCode, String rawValue) {
        Object resolvedValue = this.resolveValue(attrCode, rawValue);
        if (resolvedValue == null) {
            return null;
        }

        if (resolvedValue instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            ((Collection<Long>) resolvedValue).forEach(id -> sb.append(",").append(id));
            // Drops the leading comma, so ids 3 and 7 build ",3,7" and return "3,7" in the set's
            // order. The set is never empty here because resolveValue returns rawValue instead of
            // an empty set.
            sb.replace(0, 1, "");
            return sb.toString();
        }

        return String.valueOf(resolvedValue);
    }

    /**
     * Maps each related id to its code within the given item id, skipping ids with no code; itemId
     * comes from the caller, not from metadata. Null related ids give null, and value types other
     * than STRING and LIST give null too.
     */
    public final Object resolveMultiValue(IdSetRecord attr, AttributeValueType type, Long itemId) {
        if (attr.getRelatedIds() == null) {
            return null;
        }

        switch (type) {
            case STRING: {
                final StringBuilder sb = new StringBuilder();

                attr.getRelatedIds().forEach(id -> {
                            String code = this.translator.resolveName(itemId, id);
                            if (code != null) {
                                sb.append(code);
                                sb.append(",");
                            }
                        }
                );

                if (sb.length() > 0) {
                    // Removes the trailing comma: codes A and B build "A,B," and return "A,B".
                    sb.deleteCharAt(sb.length() - 1);
                }

                // When no id had a code the result is null, not an empty string.
                if (sb.length() > 0) {
                    return sb.toString();
                } else {
                    return null;
                }
            }
            case LIST: {
                List<String> codes = new ArrayList<>();
                attr.getRelatedIds().forEach(id -> {
                    String code = this.translator.resolveName(itemId, id);
                    if (code != null) {
                        codes.add(code);
                    }
                });
                // Unlike STRING, an empty list is returned when nothing resolves.
                return codes;
            }
        }

        return null;
    }

    private EnumLookup getTranslator() {
        return translator;
    }

    private static long attrCode01 = 339647388158042112L;
    private static long attrCode02 = 339666352586137600L;
    private static long attrCode03 = 339666365471039488L;
    private static long attrCode04 = 339666380503425024L;
    private static long attrCode05 = 339666391240843264L;
    private static long attrCode06 = 339666404125745152L;
    private static long attrCode07 = 340728931790135296L;
    private static long attrCode08 = 340729049901735936L;
    private static long attrCode09 = 340729077819023360L;
    private static long attrCode10 = 340729148685983744L;
    private static long attrCode11 = 340729187340689408L;
    private static long attrCode12 = 340732249652371456L;
    private static long attrCode13 = 340732294749528064L;
    private static long attrCode14 = 340732945437073408L;
    private static long attrCode15 = 340733014156550144L;
    private static long attrCode16 = 340733061401190400L;
    private static long attrCode17 = 340733155890470912L;
    private static long attrCode18 = 340733183807758336L;
    private static long attrCode19 = 340733228904914944L;
    private static long attrCode20 = 340733258969686016L;
    private static long attrCode21 = 340733280444522496L;
    private static long attrCode22 = 340733329836646400L;
    private static long attrCode23 = 340733357753933824L;
    private static long attrCode24 = 340733379228770304L;
    private static long attrCode25 = 340733422178443264L;
    private static long attrCode26 = 340733441505796096L;
    private static long attrCode27 = 340733467275599872L;
    private static long attrCode28 = 340733484455469056L;
    private static long attrCode29 = 340733510225272832L;
    private static long attrCode30 = 340733533847592960L;
    private static long attrCode31 = 340733551027462144L;
    private static long attrCode32 = 340733570354814976L;
    private static long attrCode33 = 340734796567977984L;
    private static long attrCode34 = 340734951186800640L;
    private static long attrCode35 = 340735000578924544L;
    private static long attrCode36 = 340735049971048448L;
    private static long attrCode37 = 340735092920721408L;
    private static long attrCode38 = 340735127280459776L;
    private static long attrCode39 = 340735159492714496L;
    private static long attrCode40 = 342211367669637120L;
    private static long attrCode41 = 342211423504211968L;
    private static long attrCode42 = 342211449274015744L;
    private static long attrCode43 = 343176229925199872L;
    private static long attrCode44 = 343176244957585408L;
    private static long attrCode45 = 343176264284938240L;
    private static long attrCode46 = 343337679893340160L;
    private static long attrCode47 = 343337699220692992L;
    private static long attrCode48 = 343357421710516224L;
    private static long attrCode49 = 343357441037869056L;
    private static long attrCode50 = 343357481840058368L;
    private static long attrCode51 = 343357902746853376L;
    private static long attrCode52 = 345961385220153344L;
    private static long attrCode53 = 345961477561950208L;
    private static long attrCode54 = 345961565608779776L;
    private static long attrCode55 = 345961599968518144L;
    private static long attrCode56 = 352048945163968515L;
    private static long attrCode57 = 352048958048870403L;
    private static long attrCode58 = 352048979523706883L;

    /**
     * Set only by the constructors and used by every lookup in this class.
     */
    private EnumLookup translator;
}
