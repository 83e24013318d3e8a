package com.renvavex.core.d.recorddatasource;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.core.query.result.DatedRecordHolder;

import java.util.Collection;
import java.util.List;

/**
 * 基于服务模型数据源的单据门面
 */
public final class ServiceRecords {

    /**
     * 查询服务模型记录
     *
     * @param serviceModel 服务模型
     * @param recCodes     记录代码集合
     * @return 服务模型查询到的记录
     */
    public static List<FGRecord> queryRecords(final String serviceModel, final Collection<String> recCodes) {
        // Null or empty codes return null, not an empty list, and skip the data source lookup
        // entirely.
        if (recCodes == null || recCodes.isEmpty())
            return null;
        return DataSourceLocator.getDataSource(serviceModel).query(recCodes);
    }

    /**
     * 统计记录数
     *
     * @param serviceModel 服务模型
     * @param param        查询参数
     * @return 统计总数
     */
    public static Integer countRecords(final String serviceModel, final RecordQueryParam param) {
        // param must not be null; only its conjunction reaches the data source. With no registered
        // bean the count comes back null, not zero.
        return DataSourceLocator.getDataSource(serviceModel).queryCount(param.getConJunction());
    }

    /**
     * 查询服务模型记录分页结果
     *
     * @param serviceModel 服务模型
     * @param param        查询参数
     * @return 分页查询结果
     */
    public static List<FGRecord> queryRecordsPage(final String serviceModel, final RecordQueryParam param) {
        return DataSourceLocator.getDataSource(serviceModel).query(param);
    }

    /**
     * List服务模型记录代码
     *
     * @param serviceModel 服务模型
     * @return 记录代码集合
     */
    public static List<String> listRecordCodes(final String serviceModel) {
        // Only the model is set on the query; the other two constructor arguments are passed as
        // null.
        final RecordQueryParam param = new RecordQueryParam(serviceModel, null, null);
        return queryRecordCodes(serviceModel, param);
    }

    /**
     * 查询可编辑单据
     *
     * @param serviceModel 服务模型
     * @param recCode      记录代码
     * @return 记录
     */
    public static DatedRecordHolder getPersistRecord(final String serviceModel, final String recCode) {
        final ServiceModelDataSource dataSource = DataSourceLocator.getDataSource(serviceModel);
        // A read-only source yields null without querying, so a found record is never wrapped
        // unless the source accepts updates.
        if (!dataSource.updatable())
            return null;
        final FGRecord cloudRecord = ServiceRecords.queryRecord(serviceModel, recCode);
        return cloudRecord == null ? null : new PersistRecord(cloudRecord);
    }

    /**
     * List服务模型记录代码
     *
     * @return 记录代码集合
     */
    public static Collection<String> listAllRecordCodes() {
        // Always throws; there is no listing across all service models.
        throw new UnsupportedOperationException("The service model does not support existRecord ");
    }

    /**
     * 查询服务模型查询服务模型记录
     *
     * @param serviceModel 服务模型
     * @param recCode      记录代码
     * @return 服务模型查询到的记录
     */
    public static FGRecord queryRecord(final String serviceModel, final String recCode) {

        return DataSourceLocator.getDataSource(serviceModel).query(recCode);
    }

    /**
     * @param serviceModel 服务模型
     * @param recCode      记录代码
     * @return 记录是否存在
     */
    public static boolean existsRecord(final String serviceModel, final String recCode) {

        DataSourceLocator.getDataSource(serviceModel);
        // Existence means a non-null single-record query. With no registered bean this is always
        // false.
        return DataSourceLocator.getDataSource(serviceModel).query(recCode) != null;
    }

    /**
     * 查询记录代码分页
     *
     * @param serviceModel 服务模型
     * @param queryParam   查询参数
     * @return 记录代码分页
     */
    public static List<String> queryRecordCodes(String serviceModel, RecordQueryParam queryParam) {

        return DataSourceLocator.getDataSource(serviceModel).queryCodes(queryParam);
    }
}
