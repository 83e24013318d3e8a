/*
 * Exports the model definitions of program 339482691194626054 as CCMetadata entries. Each model's
 * records are queried as beans, serialized to JSON, encoded with ContentCodec and stored under one
 * ModelElementType. MetadataFacade's program code is switched to that program for the queries and
 * restored afterwards. Callers get one list with one entry per element type, or null when the
 * guard fails.
 */
package com.renvavex.carbonmodel.convert;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbonmodel.constant.ModelElementType;
import com.renvavex.carbonmodel.constant.dto.CasenumItem;
import com.renvavex.carbonmodel.constant.dto.ConfigModule;
import com.renvavex.carbonmodel.constant.dto.MiModel;
import com.renvavex.carbonmodel.constant.dto.ModelAttrGroup;
import com.renvavex.carbonmodel.constant.dto.ModelAttribute;
import com.renvavex.carbonmodel.constant.dto.ModelRelation;
import com.renvavex.carbonmodel.constant.dto.Struc;
import com.renvavex.carbonmodel.constant.dto.StrucField;
import com.renvavex.carbonmodel.constant.dto.StrucFieldGroup;
import com.renvavex.carbonmodel.constant.dto.StrucRelation;
import com.renvavex.hydrogenv2.service.CarbonPojoBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelMetadataExporter {
    private static Logger logger = LoggerFactory.getLogger(ModelMetadataExporter.class);

    /**
     * Builds one CCMetadata per ModelElementType from the records of program 339482691194626054.
     * Returns null unless that program is registered and programCode equals the current program's
     * code.
     */
    public final List<CCMetadata> buildMetadata(Long programCode) {
        // currentProgram is checked against the caller's programCode. tmpProgram keeps the
        // facade's current program code so it can be put back later.
        Long currentProgram = com.renvavex.hydrogenv2.service.MetadataManager.currentProgram().getId();
        Long preprogram = 339482691194626054L;
        Long tmpProgram = com.renvavex.carboncore.facade.MetadataFacade.getProgramCode();
        if (com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment.INSTANCE.getEnvironment(preprogram) != null && currentProgram.equals(programCode)) {
            StringBuilder notes = new StringBuilder();

            // Queries below run under the switched program code. The finally block restores
            // tmpProgram even when a query throws, so the switch never outlives this method.
            com.renvavex.carboncore.facade.MetadataFacade.setProgramCode(preprogram); // 将当前的program标识设置到这里；

            // The map is keyed by element type. The ten calls below use ten distinct types, so a
            // run that completes returns ten entries.
            Map<ModelElementType, CCMetadata> metadata = new HashMap<>();
            try {
            putMetadata(metadata, preprogram, queryRecords("hkuae14067", MiModel.class, null), ModelElementType.MiModel);
            // Each set hands CarbonPojoBuilder other model names along with the queried model. A
            // double-brace HashSet is an anonymous subclass created on each call.
            putMetadata(metadata, preprogram, queryRecords("hkuae14234", ModelAttrGroup.class, new HashSet<String>(){{add("hkuae14067");}}), ModelElementType.ModelAttrGroup);
            putMetadata(metadata, preprogram, queryRecords("hkuae14200", ModelAttribute.class, new HashSet<String>(){{add("hkuae14234");}}), ModelElementType.ModelAttribute);
            // belongModel is shared by the ModelRelation and CasenumItem queries, and
            // strucCondition by the StrucRelation and StrucFieldGroup queries.
            HashSet<String> belongModel = new HashSet<String>(){{add("hkuae14067");}};
            putMetadata(metadata, preprogram, queryRecords("hkuae14326", ModelRelation.class, belongModel), ModelElementType.ModelRelation);
            putMetadata(metadata, preprogram, queryRecords("hkuae13756",CasenumItem.class, belongModel), ModelElementType.CasenumItem);

            putMetadata(metadata, preprogram, queryRecords("hkuae14247",Struc.class, new HashSet<String>(){{add("hkuae14067");}}), ModelElementType.Struc);
            HashSet<String> strucCondition = new HashSet<String>(){{add("hkuae14067"); add("hkuae14326");}};
            putMetadata(metadata, preprogram, queryRecords("hkuae14256",StrucRelation.class, strucCondition), ModelElementType.StrucRelation);
            putMetadata(metadata, preprogram, queryRecords("hkuae14251",StrucFieldGroup.class, strucCondition), ModelElementType.StrucFieldGroup);
            putMetadata(metadata, preprogram, queryRecords("hkuae13795",StrucField.class, new HashSet<String>(){{add("hkuae14200");}}), ModelElementType.StrucField);

            putMetadata(metadata, preprogram, queryRecords("hkuae14171",ConfigModule.class, new HashSet<String>(){{add("hkuae13795");}}), ModelElementType.Module);

            } finally {
                com.renvavex.carboncore.facade.MetadataFacade.setProgramCode(tmpProgram);
            }

            if (notes.length() != 0) {
                throw new RuntimeException(notes.toString());
            } else {
                // List order follows HashMap iteration, not the order of the queries above.
                return new ArrayList<>(metadata.values());
            }
        }
        return null;
    }


    /**
     * Builds a CarbonPojoBuilder from the model name, bean class and set of other model names, and
     * returns the beans it queries.
     */
    private static <T>List<T> queryRecords(String model, Class<T> clazz, Set<String> pvs, RecordQueryParam query) {
        return new CarbonPojoBuilder<T>(model, clazz, pvs).setQueryParam(null).queryBeans();
    }

    /**
     * Instance entry point used by buildMetadata; it delegates to the static overload.
     */
    private<T> List<T> queryRecords(String model, Class<T> clazz, Set<String> pvs) {
        return queryRecords(model, clazz, pvs, null);
    }

    private static void putMetadata(Map<ModelElementType, CCMetadata> metadata, Long programCode, Object obj, ModelElementType type) {
        // The whole bean list becomes one fastjson byte array, which is then encoded, so content
        // holds encoded bytes rather than raw JSON.
        byte[] bytes = JSONObject.toJSONBytes(obj);
        bytes = com.renvavex.carboncore.codec.ContentCodec.encode(bytes);
        CCMetadata target;
        // A second call with the same type would replace the earlier entry. Every entry gets the
        // caller's program code and the same version literal.
        metadata.put(type, target = new CCMetadata());
        target.setProgramCode(programCode);
        target.setType(type.getId());
        target.setContent(bytes);
        target.setVersion("v2");
    }

}
