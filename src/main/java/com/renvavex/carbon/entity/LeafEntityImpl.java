/*
 * Base entity holding field values in a map keyed by title, together with a title, a lowercased
 * model code and a parent struct path that forms the title path. Typed getters all go through
 * getTypeValue. It unwraps references, lists and cascade references and converts values with
 * TypeConverter, writing references as code + "@R@" + value and lists as comma-joined strings.
 * toJson renders values through toJsonValue, which replaces byte arrays and flattens references.
 * getFileInfoVO assembles main-file, icon and thumbnail descriptors from companion fields whose
 * names come from ColumnNames.
 */
package com.renvavex.carbon.entity;

import static com.renvavex.carbon.enun.AttributeValueType.DATE;
import static com.renvavex.carbon.enun.AttributeValueType.DATETIME;
import static com.renvavex.carbon.enun.AttributeValueType.DATETIME_STR;
import static com.renvavex.carbon.enun.AttributeValueType.DATE_STR;
import static com.renvavex.carbon.enun.AttributeValueType.DOUBLE;
import static com.renvavex.carbon.enun.AttributeValueType.FLOAT;
import static com.renvavex.carbon.enun.AttributeValueType.INT;
import static com.renvavex.carbon.enun.AttributeValueType.LONG;
import static com.renvavex.carbon.enun.AttributeValueType.STRING;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.history.util.HistoryPrefix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeafEntityImpl implements LeafEntity {

    /**
     * Assigned per instance, so an object made by the copy constructor gets a new id instead of
     * the source's.
     */
    private String uid = UidManager.getLongableUID();

    private String title;

    private String modelCode;

    private String structPath;

    public static String MULTI_VALUE_SEPARATOR = ";;";

    private static final Logger logger = LoggerFactory.getLogger(LeafEntityImpl.class);

    public String getId() {
        return this.uid;
    }

    private Map<String, Object> fieldValues = new HashMap<>();

    /**
     * A null source leaves every field at its default, with an empty value map. Otherwise the
     * source must be a LeafEntityImpl, and its value map is shared rather than copied.
     */
    public LeafEntityImpl(LeafEntity leafEntity) {
        if (leafEntity == null) {
            return;
        }
        this.setTitle(leafEntity.getTitle());
        this.setModelCode(leafEntity.getModelCode());
        this.structPath = ((LeafEntityImpl) leafEntity).structPath;
        this.fieldValues = ((LeafEntityImpl) leafEntity).fieldValues;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * E.g. struct path "A" and title "B" give "A.B"; with no struct path the result is just "B".
     */
    public String getTitlePath(){
        if(this.structPath == null) {
            return this.getTitle();
        }
        return this.structPath + "."+ this.getTitle();
    }

    protected final void setStructPath(String structPath) {
        this.structPath = structPath;
    }

    public LeafEntityImpl(String title, String modelCode) {
        this.setTitle(title);
        this.setModelCode(modelCode);
    }

    public LeafEntityImpl(String title) {
        this.setTitle(title);
    }

    @Override
    public String getModelCode() {
        // A missing model code is logged on every call, but null is still returned.
        if(modelCode == null){
            logger.warn("No struc named {} was found or there is no corresponding model for the struc",structPath);
        }
        return modelCode;
    }

    protected final void setModelCode(String modelCode) {
        // Null is ignored so an existing code is kept; other codes are stored lowercased, e.g.
        // "Product" becomes "product".
        if(modelCode == null) return;
        this.modelCode = modelCode.toLowerCase();
    }

    @Override
    public void putValue(String key, Object obj) {
        this.fieldValues.put(key, obj);
    }

    public boolean containsField(String field) {
        return fieldValues.containsKey(field);
    }

    public Set<String> getFieldTitles() {
        // Read-only view that still reflects later putValue calls.
        return Collections.unmodifiableSet(fieldValues.keySet());
    }

    public String toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        this.fieldValues.forEach((k, v) -> {
            builder.putValue(k, this.toJsonValue(v));
        });
        return builder.toJsonString();
    }

    /**
     * 转换映射值l格式为可写到json字符串的格式
     */
    private Object toJsonValue(Object value) {
        // File content never reaches the JSON; a fixed placeholder text replaces it.
        if (value instanceof byte[]) {
            return "this is a file";
        } else if (value instanceof ReferenceInfo) {
            return ((ReferenceInfo) value).getStringValue();
        } else if (value instanceof CascadeReferenceInfo) {
            return ((CascadeReferenceInfo) value).getValue();
        }
        else if (value instanceof Iterable) { // 格式为[.....]
            List<Object> objectList = new ArrayList<>();
            Iterable iterable = (Iterable) value;
            for (final Object o : iterable) {
                objectList.add(toJsonValue(o));
            }
            if (objectList.size() > 0) {
                return objectList.toString();
            } else {
                return null;
            }
        }
        return value;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getStringValue(String title) {
        return (String) this.getTypeValue(title, STRING);
    }

    public String getDateStringValue(String title) {
        return (String) this.getTypeValue(title, DATE_STR);
    }

    public String getDateTimeStringValue(String title) {
        return (String) this.getTypeValue(title, DATETIME_STR);
    }

    /**
     * Each typed getter from here on catches any exception, such as the ClassCastException raised
     * when the conversion returns another type, prints the stack trace and returns null.
     */
    public Date getDateValue(String title) {
        try {
            return (Date) this.getTypeValue(title, DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Date getDateTimeValue(String title) {
        try {
            return (Date) this.getTypeValue(title, DATETIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Integer getIntegerValue(String title) {
        try {
            return (Integer) this.getTypeValue(title, INT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Long getLongValue(String title) {
        try {
            return (Long) this.getTypeValue(title, LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Double getDoubleValue(String title) {
        try {
            return (Double) this.getTypeValue(title, DOUBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Float getFloatValue(String title) {
        // No try/catch here; any result that is not a Float gives null.
        Object value = this.getTypeValue(title, FLOAT);
        if (value instanceof Float) {
            return (Float) value;
        }
        return null;
    }

    private static final String STRING_REFERENCE_CLASSIFIER = "@R@";

    /**
     * 对于 <b>引用类型</b>，使用 T12345@R@T12346000001,T12345@R@T12346000002 格式表示。<br/>
     * 其中：T12345为引用实体之记录编码，@R@之后为引用之值。
     */
    @Override
    public Object getTypeValue(String title, AttributeValueType type) {
        // A missing key and a stored null both give null for every type.
        Object fieldValue = this.fieldValues.get(title);
        if (fieldValue == null) {
            return null;
        }
        if (fieldValue instanceof ReferenceInfo) {
            return formatReference((ReferenceInfo) fieldValue, type);
        } else if (fieldValue instanceof List) {
            StringBuilder sb = new StringBuilder();
            final Iterable iterable = (Iterable) fieldValue;
            for (final Object k : iterable) {
                // A comma is put before every element and the leading one is stripped afterwards;
                // an empty list gives "".
                sb.append(",");
                Object item;
                if (k instanceof ReferenceInfo) {
                    // Reference elements use the code@R@value form; other elements are converted
                    // to the requested type and appended via their string form.
                    item = formatReference((ReferenceInfo) k, type);
                    sb.append(item);
                } else {
                    item = TypeConverter.convert(k, type);
                    sb.append(item);
                }

            }
            String joined = sb.toString();
            if (joined.startsWith(",")) joined = joined.substring(1);
            return joined;
        } else if (fieldValue instanceof CascadeReferenceInfo) {
            return TypeConverter.convert(((CascadeReferenceInfo) fieldValue).getValue(), type);
        }
        return TypeConverter.convert(fieldValue, type);
    }

    private static String formatReference(ReferenceInfo k, AttributeValueType type) {
        // The value is converted to the requested type and then to a string; the record code is
        // put in front of "@R@", as in T12345@R@T12346000001.
        Object item = TypeConverter.convert(k.getValue(), type);
        item = STRING_REFERENCE_CLASSIFIER +
                TypeConverter.convertValue(item, type, STRING);
        item = k.getCode() + item;
        return (String) item;
    }

    private Object getRawValue(String title) {
        return this.fieldValues.get(title);
    }


    /**
     * 获取带文件信息之值对象
     *
     * @param title 字段名称
     */
    @Override
    public FileInfo getFileInfoVO(String title) {
        // The code starts from the companion unique-code field. A byte[] value keeps that code and
        // supplies the bytes. A reference wrapping BytesInfoVO returns at once with only the main
        // descriptor. A String value replaces the code with itself after
        // HistoryPrefix.stripPrefix.
        Object fileValue = this.getRawValue(title);
        byte[] bytes = null;
        // 优先使用自定义字段值，后使用默认记录编码
        String code = this.getStringValue(ColumnNames.uniqueCodeName(title));
        if (fileValue != null && fileValue instanceof byte[]) {
            bytes = (byte[]) fileValue;
        } else if (fileValue != null && fileValue instanceof ReferenceInfo && ((ReferenceInfo) fileValue).getValue() instanceof BytesInfoVO) {
            return new FileInfo((BytesInfoVO) ((ReferenceInfo) fileValue).getValue(), null, null);
        } else if (fileValue != null && fileValue instanceof String) {
            code = HistoryPrefix.stripPrefix((String)fileValue);
        }
        // Without a code from either source, no file info is built.
        if (code == null) {
            return null;
        }

        // Reads the modelCode field directly rather than the getter, so a missing model code is
        // passed on without the warning.
        BytesInfoVO fileVO = new BytesInfoVO(this.modelCode, code,
                this.getStringValue(ColumnNames.fileNameAlias(title)),
                this.getStringValue(ColumnNames.fileSuffixAlias(title)),
                this.getDoubleValue(ColumnNames.fileSizeKbAlias(title)),
                bytes);
        // Icon and thumbnail descriptors are built from their own alias fields and carry no bytes.
        BytesInfoVO iconFileVO = new BytesInfoVO(this.modelCode,
                this.getStringValue(ColumnNames.fileIconKeyAlias(title)),
                this.getStringValue(ColumnNames.fileIconNameAlias(title)),
                this.getStringValue(ColumnNames.fileIconSuffixAlias(title)),
                this.getDoubleValue(ColumnNames.fileIconSizeKbAlias(title)));
        BytesInfoVO thnFileVO = new BytesInfoVO(this.modelCode,
                this.getStringValue(ColumnNames.fileThnKeyAlias(title)),
                this.getStringValue(ColumnNames.fileThnNameAlias(title)),
                this.getStringValue(ColumnNames.fileThnSuffixAlias(title)),
                this.getDoubleValue(ColumnNames.fileThnSizeKbAlias(title)));
        return new FileInfo(fileVO, iconFileVO, thnFileVO);
    }

    /**
     * 获取带引用信息之值对象
     *
     * @param title 字段名称
     */
    public ReferenceInfo getReferenceInfoVO(String title) {
        // Only a value stored as a ReferenceInfo is returned; any other stored type gives null.
        Object obj = this.getRawValue(title);
        if (obj instanceof ReferenceInfo) {
            return (ReferenceInfo) obj;
        }
        return null;
    }
    /**
     * 获取带级联引用信息之值对象
     */
    public CascadeReferenceInfo getCasRefInfoVO(String  title) {
        final Object obj = this.getRawValue(title);
        if (obj instanceof CascadeReferenceInfo) {
            return (CascadeReferenceInfo) obj;
        }
        return null;
    }
}
