/*
 * Builds attribute values for records. Plain values become a SimpleValue, while file attributes
 * become a BinaryValue that carries name, key, suffix and size sub-values plus the raw bytes.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.util.MD5Util;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.attribute.BinaryValue;
import com.renvavex.core.attribute.SimpleValue;

public class FGAttributeFactory {

    /**
     * 除附件外实例化一个简单属性<br/>
     * 文件属性请使用buildFileAttribute 来构造
     *
     * @param itemCode 属性编码
     * @param value 属性值
     */
    public static FGAttribute buildFGAttribute(String itemCode, Object value){
        return new SimpleValue(itemCode, value);
    }

    /**
     * 建一个属性对应的文件, 非空内容以其MD5作为文件键
     * @param itemCode 属性编码
     * @param fileName 文件名称
     * @param body 字节数组
     * @param fileSuffix 文件后缀
     * @param fileSize 文件大小
     */
    public static FGAttribute buildFileAttribute(String itemCode, String fileName, byte[] body, String fileSuffix, Double fileSize){
        // A null or zero-length body counts as no content: both the key and the bytes are passed
        // as null, so an empty array is not kept.
        if(body == null || body.length == 0){
            return createFileAttribute(itemCode, fileName, null, fileSuffix, fileSize, null);
        }
        // Only non-empty content gets a key, computed by MD5Util.encrypt over the bytes.
        String key = MD5Util.encrypt(body);
        return createFileAttribute(itemCode, fileName, key, fileSuffix, fileSize, body);
    }



    /**
     * Each sub-value's column name comes from the attribute code through ColumnNames, so the item
     * code passed in as fileTitle fixes all four names. fileSize is stored under the size-in-KB
     * column without conversion.
     */
    private static BinaryValue createFileAttribute(String fileTitle,String fileName,String key,String fileSuffix, Double fileSizeKb, byte[] content) {
        return new BinaryValue(fileTitle
                ,new SimpleValue(ColumnNames.fileNameName(fileTitle), fileName)
                ,new SimpleValue(ColumnNames.fileKeyName(fileTitle), key)
                ,new SimpleValue(ColumnNames.fileSuffixName(fileTitle), fileSuffix)
                ,new SimpleValue(ColumnNames.fileSizeKbName(fileTitle), fileSizeKb), content);
    }

}
