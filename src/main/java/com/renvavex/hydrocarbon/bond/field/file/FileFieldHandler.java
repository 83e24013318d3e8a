/*
 * Writes a file attribute into an entity as four values: the file body under the given column,
 * plus name, suffix and size in KB under alias columns that ColumnNames derives from that column.
 * An empty string clears all four to null, as does JSON text whose valid key is "delete". JSON
 * whose valid key holds any other value returns early and leaves the entity untouched.
 */
package com.renvavex.hydrocarbon.bond.field.file;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.entity.LeafEntity;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.column.ColumnNames;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileFieldHandler implements FieldHandler {
    private Logger logger;

    public FileFieldHandler() {
        logger = LoggerFactory.getLogger(FileFieldHandler.class);
    }

    @Override
    public final boolean supports(AttributeValueType fieldType) {
        return AttributeValueType.isFile(fieldType);
    }

    @Override
    public final void putFileValue(LeafEntity entity, String fileColumn, Object curValue) {
        Object originFileBytes = curValue;
        BytesInfoVO fileInfo = null;

        BytesInfoVO _fileInfo;
        // An empty string counts as no file, so all four columns are written as null below.
        if ("".equals(originFileBytes)) { //检查文件有效性
            originFileBytes = null;
        }

        // Only String input beginning with "{" is parsed as a JSON status marker; any other value
        // goes straight to the BytesInfoVO read.
        if (originFileBytes != null && originFileBytes instanceof String && ((String) originFileBytes).startsWith("{")) {
            JSONObject fileJson = JSON.parseObject((String) originFileBytes);
            if (fileJson.containsKey("valid")) {
                String v = fileJson.getString("valid");
                if (!"delete".equals(v)) {
                    return;
                }
                originFileBytes = null; //无效则写为null
            }
        }

        // A value that is still non-null here is read as a BytesInfoVO; null leaves fileInfo null.
        if ((_fileInfo = (BytesInfoVO) originFileBytes) != null) {
            fileInfo = _fileInfo;
        }

        String suffixField = ColumnNames.fileSuffixAlias(fileColumn);
        String sizeField = ColumnNames.fileSizeKbAlias(fileColumn);
        String nameField = ColumnNames.fileNameAlias(fileColumn);

        Object fileBytes;
        Object fileName;
        Object fileSize;
        Object suffix = fileSize = fileName = fileBytes = null;
        if (fileInfo != null) {
            fileBytes = fileInfo.getBody();
            fileName = fileInfo.getName();
            suffix = fileInfo.getSuffix();
            fileSize = fileInfo.getSize_k();
        }

        // All four puts run even when there is no file, so any earlier name, suffix and size are
        // overwritten with null along with the body.
        entity.putValue(fileColumn, fileBytes); //源entity中写入值
        entity.putValue(nameField, fileName);
        entity.putValue(suffixField, suffix);
        entity.putValue(sizeField, fileSize);
    }
}
