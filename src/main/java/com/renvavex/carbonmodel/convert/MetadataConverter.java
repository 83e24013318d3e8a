/*
 * Turns a batch of CCMetadata entries into either a Wrapper or a DDMetadataVO by first gathering
 * them into one ModelBundle. Each entry's type id selects a bundle collection. Its content is
 * decoded to a string and parsed as a JSON array of that element class, and the result is appended
 * to whatever that collection already held. checkCCMetadata decides from the first entry's version
 * whether the batch is in the format this handler reads.
 */
package com.renvavex.carbonmodel.convert;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.carbonmodel.constant.ModelElementType;
import com.renvavex.carbonmodel.constant.dto.CasenumItem;
import com.renvavex.carbonmodel.constant.dto.ConfigModule;
import com.renvavex.carbonmodel.constant.dto.MiModel;
import com.renvavex.carbonmodel.constant.dto.ModelAttrGroup;
import com.renvavex.carbonmodel.constant.dto.ModelAttribute;
import com.renvavex.carbonmodel.constant.dto.ModelBundle;
import com.renvavex.carbonmodel.constant.dto.ModelRelation;
import com.renvavex.carbonmodel.constant.dto.Struc;
import com.renvavex.carbonmodel.constant.dto.StrucField;
import com.renvavex.carbonmodel.constant.dto.StrucFieldGroup;
import com.renvavex.carbonmodel.constant.dto.StrucRelation;
import com.renvavex.ddl.vo.DDMetadataVO;
import com.renvavex.hydrocarbon.metadata.CCMetadataHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据转换服务
 */
public final class MetadataConverter implements CCMetadataHandler {

    @Override
    public boolean checkCCMetadata(Long parentEventId, List<CCMetadata> metadatas) {
        // A null event id or list is rejected before the list is touched.
        if (parentEventId == null || metadatas == null) {
            return false;
        }
        // Only the first entry's version is compared, ignoring case, and later entries are not
        // checked. The list must hold at least one entry here.
        if (metadatas.iterator().next().getVersion().equalsIgnoreCase("v2")) {
            return true;
        }
        return false;
    }

    /**
     * Builds one bundle from all entries. Entries of the same type are appended to one list.
     */
    private static ModelBundle buildDto(Long parentEventId, List<CCMetadata> metadatas) {
        ModelBundle dto = new ModelBundle();
        // All collections start unset, and merge treats an unset collection as empty.
        dto.setId(parentEventId);
        for (CCMetadata ccMetadata : metadatas) {
            // Types with no case below reach default and contribute nothing to the bundle.
            ModelElementType type = ModelElementType.fromId(ccMetadata.getType());
            // Content is decoded before the switch, so decoding also happens for types that are
            // then skipped.
            String content = PayloadCodec.decodeToString(ccMetadata.getContent());
            switch (type) {
                case Struc:
                    // Each case reads the current collection and writes back merge's result,
                    // because merge may return a new list instead of changing the old one.
                    dto.setStrucs(merge(dto.getStrucs(), content, Struc.class));
                    break;
                case MiModel:
                    dto.setMiModels(merge(dto.getMiModels(), content, MiModel.class));
                    break;
                case Module:
                    dto.setConfigModules(merge(dto.getConfigModules(), content, ConfigModule.class));
                    break;
                case ModelAttribute:
                    dto.setModelAttributes(merge(dto.getModelAttributes(), content, ModelAttribute.class));
                    break;
                case CasenumItem:
                    dto.setCasenumItems(merge(dto.getCasenumItems(), content, CasenumItem.class));
                    break;
                case ModelRelation:
                    dto.setModelRelations(merge(dto.getModelRelations(), content, ModelRelation.class));
                    break;
                case StrucField:
                    dto.setStrucFields(merge(dto.getStrucFields(), content, StrucField.class));
                    break;
                case StrucFieldGroup:
                    dto.setStrucFieldGroups(merge(dto.getStrucFieldGroups(), content, StrucFieldGroup.class));
                    break;
                case StrucRelation:
                    dto.setStrucRelations(merge(dto.getStrucRelations(), content, StrucRelation.class));
                    break;
                case ModelAttrGroup:
                    dto.setModelAttrGroups(merge(dto.getModelAttrGroups(), content, ModelAttrGroup.class));
                    break;
                default:
                    break;
            }
        }

        return dto;
    }

    private static <T> Collection<T> merge(Collection<T> existing, String content, Class<T> clazz) {
        // fastjson parses content as a JSON array of clazz elements.
        List<T> parsed = JSONObject.parseArray(content, clazz);
        // If either side is null the other is returned as it is: null plus [a,b] gives [a,b], [a]
        // plus null gives [a], and null plus null gives null.
        if (existing == null || parsed == null) {
            return existing == null ? parsed : existing;
        }
        // A new list is built so the existing collection is left unchanged: [a] and [b,c] give
        // [a,b,c], in entry order.
        List<T> merged = new ArrayList<>(existing);
        merged.addAll(parsed);
        return merged;
    }

    private static <T> void parseInto(Collection<T> colletion, String content, Class<T> clazz) {
        colletion.addAll(JSONObject.parseArray(content, clazz));
    }

    @Override
    public Wrapper buildCCMetadata(Long parentEventId, List<CCMetadata> metadatas) {
        // buildDto runs fresh on each call, so converting one batch with both build methods
        // decodes and parses it twice.
        ModelBundle dto = buildDto(parentEventId, metadatas);
        return ModelConverter.toWrapper(dto);
    }

    @Override
    public DDMetadataVO toDDMetadataVO(Long parentEventId, List<CCMetadata> metadatas) {
        ModelBundle dto = buildDto(parentEventId, metadatas);
        return MetadataVoBuilder.toMetadataVo(dto);
    }
}
