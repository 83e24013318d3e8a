/*
 * Writes two export files into an existing directory. exportRawData encodes the map from
 * BackupCollector with BackupUtils into ca-rawdata.cabak. exportTmplMetadata reads the CC and DD
 * metadata records of hgvbe6805, by the same form codes MetadataService uses, as TmplMetadata
 * beans with id cleared and state set, wraps them in JsonRecordBeans with the class name and
 * encodes the JSON with PayloadCodec into ccdd-tmplmetadata.cabean. Both writes go through
 * writeBytesToDir.
 */
package com.renvavex.hydrogenv2.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.hydrocarbon.util.BackupUtils;
import com.renvavex.hydrocarbon.dto.JsonRecordBeans;
import com.renvavex.hydrogenv2.dto.TmplMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TmplMetadataExporter {

    /**
     * 编码默认的基础配置数据
     */
    private static byte[] encodeDefaultConfig() {
        BackupCollector backupCollector = new BackupCollector();
        Map dump = backupCollector.buildBackupMap();
        return BackupUtils.encodeBackups(dump);
    }

    /**
     * 输出默认的基础配置信息文件
     *
     * @param dir 指定导出到的路径目录(不能为空)
     * @return 是否成功
     */
    public boolean exportRawData(String dir) {
        byte[] destFileData = encodeDefaultConfig();
        return writeBytesToDir(dir, "ca-rawdata.cabak", destFileData);
    }

    /**
     * 构建模板元数据文件数据
     *
     * @return 数据字节
     */
    public byte[] buildTmplMetadataBytes() {
        byte[] result = null;
        List<String> ids = new ArrayList<>();
        // String forms of the CC and DD form codes; addInclude matches records whose hgvb6807 is
        // either.
        ids.add("318483704878768128");
        ids.add("318483752123408384");

        List<FGRecord> metadataRecords = CarbonPanel.getRecordQueryFactory("hgvbe6805").getProConJunctionFactory()
                .addInclude("hgvb6807", ids).goBack().queryRecords();
        // A null query result leaves result null; an empty one still encodes an empty array.
        if (metadataRecords != null) {
            List<TmplMetadata> beans = new ArrayList<>();
            for (FGRecord record : metadataRecords) {
                TmplMetadata bean = record.getBean(TmplMetadata.class);
                // A null bean is still added and ends up as a null element in the array.
                if (bean != null) {
                    // Every exported bean loses its id and gets state 318494171714068480.
                    bean.setId(null);
                    bean.setState(318494171714068480L);
                }
                beans.add(bean);
            }

            result = serializeBeans(beans, TmplMetadata.class);
        }
        return result;
    }

    /**
     * 模板元数据的导出处理
     *
     * @param dir 指定导出到的路径目录(不能为空)
     * @return 是否导出成功
     */
    public boolean exportTmplMetadata(String dir) {
        byte[] destFileData = buildTmplMetadataBytes();
        return writeBytesToDir(dir, "ccdd-tmplmetadata.cabean", destFileData);
    }

    private static <T> byte[] serializeBeans(List<T> beans, Class<T> beanType) {
        // JSON.toJSON turns a List into a JSONArray, so the cast holds for any list.
        JSONArray jsonArray = (JSONArray) JSON.toJSON(beans);
        JsonRecordBeans result = new JsonRecordBeans();
        result.setClassName(beanType.getName());
        result.setData(jsonArray);
        String jsonString = JSON.toJSONString(result);
        return PayloadCodec.encodeString(jsonString);
    }

    /**
     * 将数据字节写入到指定的路径目录
     *
     * @param dir      路径目录 (不能为空)
     * @param fileName 写入的文件名(不能为空)
     * @param bytes    写入的字节(不能为空)
     * @return 是否写入到目录
     */
    public static boolean writeBytesToDir(String dir, String fileName, byte[] bytes) {
        // A null dir throws NullPointerException; a missing or non-directory path throws
        // RuntimeException, which the IOException catch does not stop.
        if (dir == null) {
            throw new NullPointerException();
        }
        FileOutputStream fos = null;
        try {
            File dirFile = new File(dir);
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                throw new RuntimeException("Not founde directory path " + dir);
            }
            File configFile = new File(dir, fileName);
            // FileOutputStream replaces an existing file of that name.
            fos = new FileOutputStream(configFile);
            fos.write(bytes);
            return true;
        } catch (IOException e) {
            // An IOException from opening or writing is printed and gives false; the stream is
            // closed in finally either way.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
