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

import java.util.Collection;
import java.util.List;

/**
 * 数据转换服务
 */
public final class MetadataConverter implements CCMetadataHandler {

    /**
     * Only the first entry's version is checked, case-insensitively. An empty list throws
     * NoSuchElementException instead of returning false.
     */
    @Override
    public boolean checkCCMetadata(Long parentEventId, List<CCMetadata> metadatas) {
        if (parentEventId == null || metadatas == null) {
            return false;
        }
        if (metadatas.iterator().next().getVersion().equalsIgnoreCase("v2")) {
            return true;
        }
        return false;
    }

    /**
     * Builds one bundle from all entries. Each type calls a setter, so a second entry of the same
     * type replaces the first list instead of adding to it.
     */
    private static ModelBundle buildDto(Long parentEventId, List<CCMetadata> metadatas) {
        ModelBundle dto = new ModelBundle();
        dto.setId(parentEventId);
        for (CCMetadata ccMetadata : metadatas) {
            ModelElementType type = ModelElementType.fromId(ccMetadata.getType());
            // The payload is decoded for every entry, including types the switch ignores.
            String content = PayloadCodec.decodeToString(ccMetadata.getContent());
            switch (type) {
                case Struc:
                    dto.setStrucs(JSONObject.parseArray(content, Struc.class));
                    break;
                case MiModel:
                    dto.setMiModels(JSONObject.parseArray(content, MiModel.class));
                    break;
                case Module:
                    dto.setConfigModules(JSONObject.parseArray(content, ConfigModule.class));
                    break;
                case ModelAttribute:
                    dto.setModelAttributes(JSONObject.parseArray(content, ModelAttribute.class));
                    break;
                case CasenumItem:
                    dto.setCasenumItems(JSONObject.parseArray(content, CasenumItem.class));
                    break;
                case ModelRelation:
                    dto.setModelRelations(JSONObject.parseArray(content, ModelRelation.class));
                    break;
                case StrucField:
                    dto.setStrucFields(JSONObject.parseArray(content, StrucField.class));
                    break;
                case StrucFieldGroup:
                    dto.setStrucFieldGroups(JSONObject.parseArray(content, StrucFieldGroup.class));
                    break;
                case StrucRelation:
                    dto.setStrucRelations(JSONObject.parseArray(content, StrucRelation.class));
                    break;
                case ModelAttrGroup:
                    dto.setModelAttrGroups(JSONObject.parseArray(content, ModelAttrGroup.class));
                    break;
                // Types without a case are dropped without any error.
                default:
                    break;
            }
        }

        return dto;
    }

    private static <T> void parseInto(Collection<T> colletion, String content, Class<T> clazz) {
        colletion.addAll(JSONObject.parseArray(content, clazz));
    }

    /**
     * Every call decodes and parses all payloads again; nothing is cached between calls.
     */
    @Override
    public Wrapper buildCCMetadata(Long parentEventId, List<CCMetadata> metadatas) {
        ModelBundle dto = buildDto(parentEventId, metadatas);
        return ModelConverter.toWrapper(dto);
    }

    /**
     * Uses the same bundle building as buildCCMetadata, so both results reflect the same parsing
     * rules.
     */
    @Override
    public DDMetadataVO toDDMetadataVO(Long parentEventId, List<CCMetadata> metadatas) {
        ModelBundle dto = buildDto(parentEventId, metadatas);
        return MetadataVoBuilder.toMetadataVo(dto);
    }
}
