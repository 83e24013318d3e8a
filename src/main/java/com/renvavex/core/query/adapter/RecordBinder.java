/*
 * Binds one stored record onto a Java bean through reflection, driven by the annotations on the
 * bean's fields. getAdapter checks the class's CarbonRecord code against modelCode.
 * instantiateBean then creates the object and fills its Attribute and RecordCode fields, and a
 * second pass fills its Relation and RelationAttribute fields. Record data comes only through the
 * abstract query and createBinder methods that subclasses implement. Values are converted by the
 * AttributeValueType that resolveValueType picks from the Java type and item metadata. Bean-typed
 * relations recurse through createBinder with depth reduced by one, so depth limits how far nested
 * beans are loaded.
 */
package com.renvavex.core.query.adapter;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.field.meta.ExtendedCondition;
import com.renvavex.core.metadata.MetadataFacade;
import com.valnoza.query2.ModelDescriptor;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.lang.NonNull;

/**
 * 用来把记录内容直接绑定成Java Bean
 */
public abstract class RecordBinder implements RecordView {
    private final Logger logger = LoggerFactory.getLogger(RecordBinder.class);


    /**
     * May be null after construction; the first getAdapter call then adopts the bean class's
     * CarbonRecord code, and later calls with a class of another code return null.
     */
    protected String modelCode;
    /**
     * Checked with UidManager.isBad before any binding, and parsed as a long for RecordCode fields
     * of Long or long type.
     */
    protected String recordId;
    /**
     * Levels of related beans to load, 1 by default. With depth 3, child binders get 2 and
     * grandchildren get 1, and at 1 bean-typed relations are no longer loaded.
     */
    private Integer depth = 1;
    /**
     * Metadata lookups for this binder, used to validate attribute, link and model codes before
     * any field is written.
     */
    private MetadataFacade programService;

    public RecordBinder(String modelCode, String recordId, Integer depth) {
        this.modelCode = modelCode;
        this.recordId = recordId;
        this.programService = MetadataFacade.newFacade();
        setDepth(depth);
    }

    /**
     * Null, zero or negative input keeps the current depth, so a depth of 0 or -2 leaves it at 1.
     */
    private void setDepth(Integer depth) {
        if (depth != null && depth > 0) {
            this.depth = depth;
        }
    }

    /**
     * 为关联记录创建RecordView对象，用于递归读取关联对象
     *
     * @param linkName 关联名
     * @param recordId 关联记录id
     * @param depth    剩余的读取深度
     */
    public abstract RecordView createBinder(String linkName, String recordId, Integer depth);

    /**
     * 根据字段编码新建一个RecordView对象
     *
     * @param itemCode 字段编码
     */
    public abstract RecordView createBinderByCode(String itemCode);

    /**
     * 获取关联的数据id
     */
    public abstract Collection<String> queryValues(String relationId);

    /**
     * Returns null when the annotation code differs from modelCode, when recordId is bad, or when
     * the bean cannot be built; otherwise returns the bean, even if the relation pass fails
     * partway.
     */
    @Override
    public <T> T getAdapter(Class<T> clazz) {
        String className = getModelCode(clazz);
        if (StringHelper.isBlank(className) || (modelCode != null && !className.equals(modelCode))) {
            logger.warn("The CarbonRecord annotation of {} is missing or incorrect.", clazz.getName());
            return null;
        }
        if (modelCode == null)
            modelCode = className;
        if (UidManager.isBad(recordId))
            return null;
        T t = null;
        List<Field> allFields = RecordMapper.getAllFields(clazz);
        if ((t = instantiateBean(clazz, allFields)) == null)
            return null;

        // Second pass over the same fields; it runs only after every plain attribute and the
        // record id are already set.
        try {
            for (int i = 0; i < allFields.size(); i++) {
                Field field = allFields.get(i);
                Relation relation = AnnotationUtils.getAnnotation(field, Relation.class);
                if (relation != null) {
                    // Relation fields whose optType lacks the character 读 are left as the
                    // constructor set them.
                    if (!relation.optType().contains("读"))
                        continue;
                    Long linkType = relation.value();
                    ItemView itemView = programService.getLinkRecord(linkType);
                    // A relation is applied only when its link record exists and isUsable()
                    // returns true. Otherwise it is logged and skipped.
                    if (itemView == null || !itemView.isUsable()) {
                        logger.warn("Invalid model relation {} of program {}", linkType, MetadataFacade.getProgramCode());
                        continue;
                    }
                    setRelationValue(linkType, t, field);
                } else {
                    // Checked only when the field has no Relation annotation, so Relation wins
                    // when both are present.
                    RelationAttribute relationAttr = AnnotationUtils.getAnnotation(field, RelationAttribute.class);
                    if (relationAttr != null) {
                        long linkType = relationAttr.type();
                        String attrCode = relationAttr.itemCode();
                        ItemView itemView = programService.getLinkRecord(linkType);
                        ModelDescriptor itemModel = programService.getItemModel(attrCode);
                        if (itemView != null && itemView.isUsable()) {
                            if (itemModel == null) {
                                logger.warn("Invalid Attr code {} of program {}", attrCode, MetadataFacade.getProgramCode());
                            } else
                                setRelationAttrValue(linkType, attrCode, t, field);
                        } else {
                            logger.warn("Invalid model relation {} of program {}", linkType, MetadataFacade.getProgramCode());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in this pass is printed and the partly filled bean is still returned.
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Builds the bean and fills its Attribute and RecordCode fields. Any exception from
     * construction or a setter is printed and null is returned, which makes getAdapter return
     * null.
     */
    private <T> T instantiateBean(Class<T> clazz, List<Field> allFields) {
        String className = getModelCode(clazz);
        if (!modelCode.equalsIgnoreCase(className))
            throw new RuntimeException(clazz + "的CarbonRecord注解value不匹配，希望是" + modelCode + ";实际是：" + className);
        ExtendedCondition model = programService.getRelation(className);
        // A model missing from metadata is only logged; binding continues.
        if (model == null)
            logger.warn("Invalid model code {} of program {}", modelCode, MetadataFacade.getProgramCode());
        // 实例化对象
        try {
            // Needs an accessible no-argument constructor.
            T t = clazz.newInstance();

            for (int i = 0; i < allFields.size(); i++) {
                Field field = allFields.get(i);
                Attribute attr;
                // Attribute is tested before RecordCode, so a field with both gets the attribute
                // value, not the record id.
                if ((attr = AnnotationUtils.getAnnotation(field, Attribute.class)) != null
                        && attr.optType().contains("读")) {
                    String itemCode = attr.value();
                    ModelDescriptor attrReply = programService.getItemModel(itemCode);
                    if (attrReply != null) {
                        setAttrValue(itemCode, t, field);
                    } else {
                        logger.warn("Invalid Attr code {} of program {}", itemCode, MetadataFacade.getProgramCode());
                    }
                } else if (AnnotationUtils.getAnnotation(field, RecordCode.class) != null) {
                    setRecordId(t, field);
                }
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将当前记录id写入字段
     */
    private <T> void setRecordId(T t, Field field) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A Long or long field gets the parsed id, so "1024" becomes 1024L; any other field type
        // gets the id string. A non-numeric id throws NumberFormatException, which instantiateBean
        // catches.
        Method writer = findWriter(t, field);
        if (writer == null) {
            return;
        }
        if (Long.class.isAssignableFrom(field.getType()) || long.class.equals(field.getType()))
            writer.invoke(t, Long.parseLong(this.recordId));
        else
            writer.invoke(t, this.recordId);
    }

    private <T> Method findWriter(T t, Field field) {
        return findPropertyWriter(t.getClass(), field);
    }

    /**
     * Returns null when the class has no bean property of the field's name, or when that property
     * has no setter.
     */
    private static <T> Method findPropertyWriter(Class<T> clazz, Field field) {
        PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(clazz, field.getName());
        if (pd == null) {
            return null;
        }
        return pd.getWriteMethod();
    }

    /**
     * 获取配置项值
     */
    public abstract Object queryAttrValue(String code, AttributeValueType valueType);

    /**
     * 按关联名和记录id获取配置项值，并转换为指定类型
     */
    public abstract Object convertAttrValue(String linkName, String code, String attrCode, AttributeValueType valueType);


    /**
     * 获取BLOB值对象信息
     */
    public abstract BytesInfoVO queryBytesInfo(String itemCode);

    /**
     * Reads the value once as a string for the collection, boolean and error-log paths. Other
     * types are queried again with their resolved type. When no setter exists the field is
     * skipped.
     */
    private <T, CT> void setAttrValue(String attrCode, T t, Field field) throws IllegalAccessException, InvocationTargetException {
        Method writer = findWriter(t, field);
        if (writer == null)
            return;
        // Throws RuntimeException when the setter does not take exactly one parameter.
        Class<?> paramClazz = getSingleParamType(t, writer);
        String attrValue = (String) queryAttrValue(attrCode, AttributeValueType.STRING);

        AttributeValueType valueType = null;
        try {
            // Collection fields: the string is split on commas and each part is converted to the
            // element type. For "1,2,3" on a List<Integer>, INT is resolved and [1, 2, 3] is
            // written. Elements of an unsupported type are dropped. A null value leaves the setter
            // uncalled. A raw collection resolves to STRING.
            if (Collection.class.isAssignableFrom(paramClazz)) {
                Class<CT> objCls = getGenericArgType(field);
                @SuppressWarnings("unchecked")
                Collection<Object> coll = newCollection(paramClazz);
                if (attrValue != null) {
                    String[] enums = attrValue.split(",");
                    for (String enumVal : enums) {
                        valueType = resolveValueType(objCls, attrCode);
                        if (valueType != null)
                            coll.add(TypeConverter.convert(enumVal, valueType));
                    }
                    writer.invoke(t, coll);
                }

            } else {
                valueType = resolveValueType(paramClazz, attrCode);
                if (logger.isDebugEnabled()) {
                    logger.debug("Write method assignment type pare :{}-{}", paramClazz.toString(),
                            valueType != null ? valueType.getName() : null);
                }
                // Unsupported Java types leave the field unchanged.
                if (valueType == null)
                    return;
                Object tmp = null;
                // Blank, "0", "660" and "否" all give false; any other value, such as "1", gives
                // true.
                if (valueType == AttributeValueType.BOOLEAN) {
                    if (StringHelper.isBlank(attrValue) || "0".equals(attrValue) || "660".equals(attrValue) || "否".equals(attrValue))
                        writer.invoke(t, false);
                    else
                        writer.invoke(t, true);
                } else if (valueType == AttributeValueType.BOLBS) {
                    // Blob values hold only a descriptor here. The bytes are fetched from the
                    // ConfigStore bean "RecordBytesDSImpl" by modelCode and the descriptor's code.
                    BytesInfoVO byteFile = queryBytesInfo(attrCode);
                    BinaryData binaryData = null;
                    String id = null;
                    if (byteFile != null) {
                        id = byteFile.getCode();
                        if (id != null) {
                            ConfigStore store = (ConfigStore) SpringContextUtil
                                    .getBean("RecordBytesDSImpl");
                            binaryData = store.query(modelCode, byteFile.getCode());
                        }
                    }
                    // A BytesInfoVO field gets a new descriptor carrying name, suffix, size and
                    // data, while a byte[] field gets the raw data. Either is set to null when
                    // there is no code or no stored data.
                    if (paramClazz.equals(BytesInfoVO.class)) {
                        if (StringHelper.isNotBlank(id)) {
                            if (binaryData == null)
                                writer.invoke(t, (Object) null);
                            else
                                writer.invoke(t, new BytesInfoVO(null, id, byteFile.getName(), byteFile.getSuffix(), byteFile.getSize_k(), binaryData.getData()));
                        } else
                            writer.invoke(t, (Object) null);
                    } else {
                        if (StringHelper.isNotBlank(id)) {
                            if (binaryData == null)
                                writer.invoke(t, (Object) null);
                            else
                                writer.invoke(t, binaryData.getData());
                        } else
                            writer.invoke(t, (Object) null);
                    }
                } else if (valueType == AttributeValueType.DATE) {
                    // The value comes back as a Date and is converted to LocalDateTime, LocalTime
                    // or LocalDate to match the setter. A null date leaves the field unchanged.
                    Object date = queryAttrValue(attrCode, valueType);
                    if (date != null) {
                        if (!paramClazz.equals(Date.class)) {
                            if (paramClazz.equals(LocalDateTime.class)) {
                                date = toLocalDateTime((Date) date);
                            } else if (paramClazz.equals(LocalTime.class)) {
                                date = toLocalTime((Date) date);
                            } else if (paramClazz.equals(LocalDate.class)) {
                                date = toLocalDate((Date) date);
                            }
                        }
                        writer.invoke(t, date);
                    }
                } else {
                    tmp = queryAttrValue(attrCode, valueType);
                    // A null for a primitive parameter becomes Integer 0, because invoking a
                    // primitive setter with null would fail.
                    if (tmp == null && paramClazz.isPrimitive())
                        tmp = 0;
                    writer.invoke(t, tmp);
                }
            }
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is logged here, with the setter name and raw string
            // value; other exceptions reach instantiateBean.
            logger.error("{}.the method is {},value is {}", e.getMessage(), writer.getName(), attrValue);
        }
    }

    private static LocalDateTime toLocalDateTime(Date date) {
        // Uses the JVM's default time zone, so the same Date can yield different local values on
        // machines in different zones.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    private LocalDate toLocalDate(Date date) {
        LocalDateTime localDateTime = toLocalDateTime(date);
        return localDateTime != null ? localDateTime.toLocalDate() : null;
    }

    private LocalTime toLocalTime(Date date) {
        LocalDateTime localDateTime = toLocalDateTime(date);
        return localDateTime != null ? localDateTime.toLocalTime() : null;
    }

    /**
     * 获取唯一参数的类型
     */
    private static <T> Class<?> getSingleParamType(T t, Method writer) {
        Class<?>[] paramTypes = writer.getParameterTypes();
        if (paramTypes.length != 1)
            throw new RuntimeException(t.getClass() + "的方法" + writer.getName() + "参数数量不是一个");
        return paramTypes[0];
    }

    /**
     * 根据接口类型返回该值的内部定义类型
     */
    private AttributeValueType resolveValueType(Class<?> javaType, String itemCode) {
        if (javaType == null)
            return AttributeValueType.STRING;
        if (javaType.equals(LocalDateTime.class) || javaType.equals(LocalTime.class) || javaType.equals(LocalDate.class))
            return AttributeValueType.DATE;
        if (javaType.equals(BytesInfoVO.class)) {
            return AttributeValueType.BOLBS;
        }
        AttributeValueType itemValueType = programService.getAttributeValueType(itemCode);
        if (itemValueType == null) {
            logger.error("The item {} has not found AttributeValueType", itemCode);
        }
        if (javaType.equals(String.class)) {
            // When metadata is missing, String fields fall back to STRING; other Java types do not
            // depend on it.
            if (itemValueType == null)
                return AttributeValueType.STRING;
            switch (itemValueType) {
                case DATE:
                    return AttributeValueType.DATE_STR;
                case DATETIME:
                    return AttributeValueType.DATETIME_STR;
                case TIMESTAMP:
                    return AttributeValueType.TIMESTAMP_STR;
                default:
                    return AttributeValueType.STRING;
            }
        } else if (javaType.equals(java.util.Date.class)) {
            return AttributeValueType.DATE;
        } else if (javaType.equals(Integer.class) || javaType.equals(int.class)) {
            return AttributeValueType.INT;
        } else if (javaType.equals(Long.class) || javaType.equals(long.class)) {
            return AttributeValueType.LONG;
        } else if (javaType.equals(Float.class) || javaType.equals(float.class)) {
            return AttributeValueType.FLOAT;
        } else if (javaType.equals(Double.class) || javaType.equals(double.class)) {
            return AttributeValueType.DOUBLE;
        } else if (javaType.equals(BigDecimal.class)) {
            return AttributeValueType.BIGDECIMAL;
        } else if (javaType.equals(Boolean.class) || javaType.equals(boolean.class)) {
            return AttributeValueType.BOOLEAN;
        } else if (javaType.equals(byte[].class)) {
            return AttributeValueType.BOLBS;
        } else {
            logger.warn("Unsupported  assignment type:{}", javaType);
            return null;
        }
    }

    /**
     * Returns the getter for the field's property, or null with a warning when no property
     * descriptor exists.
     */
    private <T> Method findReader(T t, Field field) {

        PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(t.getClass(), field.getName());
        if (pd == null) {
            logger.warn("Field {} has no get and/or set methed, or the method is not public", field.getName());
            return null;
        }
        return pd.getReadMethod();
    }

    protected abstract Collection<String> queryIdValues(Long linkType);

    /**
     * Fills a Relation field from the ids linked through linkId. When there are no ids the setter
     * is not called. Collection fields get all ids, and single fields take only the first.
     */
    private <T, RT> void setRelationValue(Long linkId, T t, Field field) {
        Method writer = findWriter(t, field);
        if (writer == null) {
            if (logger.isWarnEnabled())
                logger.warn("Not found write methed of field [{}]", field.getName());
            return;
        }
        Object tmp = null;
        String linkName = programService.getLinkName(linkId);
        Collection<String> recordIds;
        if ((recordIds = queryIdValues(linkId)) == null || recordIds.isEmpty())
            return;
        if (Collection.class.isAssignableFrom(field.getType())) {
            Class<RT> objCls = getGenericArgType(field);
            // A raw collection type leaves tmp null, so the setter receives null.
            if (objCls == null) {
                if (logger.isDebugEnabled())
                    logger.debug("Not found leafBean for {}", field.getName());
            } else if (Long.class.isAssignableFrom(objCls)) {
                // Ids that fail UidManager.isBad are skipped. A Set parameter removes duplicates,
                // so ids "7","7" become {7}.
                Collection<Long> coll = newCollection(getSingleParamType(t, writer));
                for (String idValue : recordIds) {
                    if (UidManager.isBad(idValue))
                        continue;
                    coll.add(Long.parseLong(idValue));
                }
                tmp = coll;
            } else if (String.class.isAssignableFrom(objCls)) {
                Collection<String> coll = newCollection(getSingleParamType(t, writer));
                for (String idValue : recordIds) {
                    if (UidManager.isBad(idValue))
                        continue;
                    coll.add(idValue);
                }
                tmp = coll;
            } else {
                // Any other element type is treated as a bean and loaded through nested binders.
                Collection<String> ids = recordIds;
                Class<?> paramType = getSingleParamType(t, writer);
                tmp = convertCollection(linkName, ids, objCls, paramType);
            }
        } else {
            // Uses the first id in the collection's iteration order; later ids are ignored.
            String idValue = recordIds.iterator().next();
            Class type = field.getType();
            if (Long.class.isAssignableFrom(type)) {
                // A bad id leaves tmp null, and the setter then receives null.
                if (!UidManager.isBad(idValue))
                    tmp = Long.parseLong(idValue);
            } else if (String.class.isAssignableFrom(type)) {
                if (!UidManager.isBad(idValue))
                    tmp = idValue;
            } else {
                // A bean-typed single field is loaded only while depth > 1; otherwise null is
                // written.
                if (depth > 1) {
                    tmp = loadRelatedBean(linkName, idValue, field.getType());
                }
            }
        }

        try {
            // Once ids exist, the setter is always invoked, even with null.
            writer.invoke(t, tmp);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a RelationAttribute field with attribute attrCode read from each linked record through
     * convertAttrValue, passing the record id as the second argument.
     */
    private <T, RT> void setRelationAttrValue(Long linkType, String attrCode, T t, Field field) {
        Method writer = findWriter(t, field);
        if (writer == null) {
            return;
        }
        Object tmp = null;
        String linkName = MetadataFacade.newFacade().getLinkName(linkType);
        Collection<String> ids;
        if ((ids = queryIdValues(linkType)) == null || ids.isEmpty())
            return;

        if (Collection.class.isAssignableFrom(field.getType())) {
            // 先取集合泛型定义
            Class<RT> objCls = getGenericArgType(field);
            if (objCls == null) {
                if (logger.isDebugEnabled())
                    logger.debug("Not found leafBean for {}.", field.getName());
            } else {
                // Ids whose element type is unsupported or whose converted value is null are
                // skipped, so the result can be an empty collection.
                Collection<Object> coll = newCollection(getSingleParamType(t, writer));
                for (String id : ids) {
                    AttributeValueType valueType;
                    if ((valueType = resolveValueType(objCls, attrCode)) == null)
                        continue;
                    Object convertValue = convertAttrValue(linkName, id, attrCode, valueType);
                    if (convertValue == null)
                        continue;
                    coll.add(convertValue);
                }
                tmp = coll;
            }

        } else {
            String idValue = ids.iterator().next();
            // Only the first linked record is read, and the resolved type is passed on even when
            // it is null.
            tmp = convertAttrValue(linkName, idValue, attrCode, resolveValueType(field.getType(), attrCode));
        }
        try {
            writer.invoke(t, tmp);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * At depth 1 or less it returns null rather than an empty collection, so the setter receives
     * null. Ids whose binder or bean comes back null are left out.
     */
    private <RT> Collection<RT> convertCollection(String linkName, Collection<String> ids, Class<RT> objCls, Class<?> paramType) {
        Collection<RT> coll = newCollection(paramType);
        if (depth <= 1)
            return null;
        ids.forEach((id) -> {
            RecordView relationView = createBinder(linkName, id, depth - 1);
            if (relationView == null)
                return;
            // 此处递归
            RT tmp;
            if ((tmp = loadRelatedBean(linkName, id, objCls)) == null)
                return;
            coll.add(tmp);
        });
        return coll;
    }

    /**
     * The child binder gets depth - 1. With depth 2 the child has depth 1, so it fills its own
     * attributes and id fields but not its bean relations.
     */
    private <RT> RT loadRelatedBean(String linkName, String id, Class<RT> objCls) {
        RecordView relationView = createBinder(linkName, id, depth - 1);
        if (relationView != null) {
            return relationView.getAdapter(objCls);
        }
        return null;
    }

    /**
     * Throws RuntimeException when the annotation is missing. It also throws when the code is
     * neither accepted by isItemNullable nor a MULTI_LINE_GROUP item. Otherwise it returns the
     * code unchanged.
     */
    @NonNull
    public static <T> String getModelCode(Class<?> clazz) {
        CarbonRecord carbonRecord = AnnotationUtils.findAnnotation(clazz, CarbonRecord.class);
        if (carbonRecord == null)
            throw new RuntimeException(clazz + " No CarbonRecord annotation");
        String code = carbonRecord.value();
        if (code == null)
            throw new RuntimeException("The CarbonRecord annotation of " + clazz
                    + " does not specify a value");
        if (!MetadataFacade.newFacade().isItemNullable(code) && ModelType.MULTI_LINE_GROUP != MetadataFacade.newFacade().getItemType(code))
            throw new RuntimeException(code + ":model code not found.");
        return code;
    }

    @SuppressWarnings("unchecked")
    private static <T> Collection<T> newCollection(Class<?> paramType) {
        Collection<T> coll;
        if (paramType.equals(Set.class)) {// set
            coll = new HashSet<>();
        } else {
            coll = new ArrayList<>();
        }
        return coll;
    }

    @SuppressWarnings("unchecked")
    private static <LT> Class<LT> getGenericArgType(Field field) {
        Type type = field.getGenericType();
        if (type == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            return (Class<LT>) (pt.getActualTypeArguments()[0]);
        } else
            return null;
    }

}
