/*
 * Converts model backups to and from an encoded byte payload. Encoding serializes the map to JSON
 * with fastjson and passes the bytes through PayloadCodec. Decoding reverses both steps and hands
 * the map to BackupService to integrate or remove. encodeModels first asks BackupService for the
 * backups of the given model codes.
 */
package com.renvavex.hydrocarbon.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carboncore.facade.BackupService;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.vo.ModelFGRCBackup;

import java.util.List;
import java.util.Map;

public final class BackupUtils {

    private static byte[] encodeModels(List<String> modelCodes) {
        byte[] result = null;
        // Null or empty model codes give null without calling BackupService.
        if (modelCodes == null || modelCodes.isEmpty()) return result;
        Map<String, ModelFGRCBackup> models = BackupService.backupModels(modelCodes);
        result = encodeBackups(models);
        return result;
    }

    public static byte[] encodeBackups(Map<String, ModelFGRCBackup> map){
        byte[] result = null;
        // A null or empty map gives null rather than an empty payload.
        if (map == null || map.isEmpty()) return result;
        else {
            byte[] resp = JSON.toJSONBytes(map);
            result = PayloadCodec.encodeBytes(resp);
        }
        return result;
    }

    public static IntegrationMsg integrateBytes(byte[] bytes)  {
        IntegrationMsg result = null;
        // Null bytes give null. Otherwise the decoded text must be a JSON object of string keys to
        // ModelFGRCBackup, which is the form encodeBackups writes.
        if (bytes == null) return result;
        String backupdataStr = PayloadCodec.decodeToString(bytes);
        Map<String, ModelFGRCBackup> backup = JSONObject.parseObject(backupdataStr,
                new TypeReference<Map<String, ModelFGRCBackup>>(){}.getType());
        return BackupService.integrateBackups(backup);
    }

    private static IntegrationMsg removeBytes(byte[] bytes)  {
        IntegrationMsg result = null;
        if (bytes == null) return result;
        String backupdataStr = PayloadCodec.decodeToString(bytes);
        Map<String, ModelFGRCBackup> backup = JSONObject.parseObject(backupdataStr,
                new TypeReference<Map<String, ModelFGRCBackup>>(){}.getType());
        return BackupService.removeBackups(backup);
    }
}
