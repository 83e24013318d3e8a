package com.renvavex.core.loader.source;

import com.renvavex.carbon.common.Version;

/**
 * 带版本的Record存储
 */
public interface VersionedRecordSource extends RecordSource {

    /**
     * 获取某条记录的版本信息，若没有版本信息则返回null
     *
     * @param recordCode 记录编号
     * @return 记录的版本信息
     */
    Version getVersion(String recordCode);
}
