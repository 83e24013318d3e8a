/*
 * Runs record queries and counts, choosing the backend from the model type that MetadataFacade
 * reports for a model code. Query models have their parameter prepared and wrapped in the
 * criteria2 RecordQueryImpl, then go to StatDataSource; any other type goes to RecordFactory's
 * param-based query or count. Each record from a query, and any record given to dispatchRecord,
 * then passes through the inherited processRecord.
 */
package com.renvavex.core;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.repository.StatDataSource;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.criteria2.RecordQueryImpl;
import com.renvavex.core.query.result.AttributeRecord;

import java.util.List;
import java.util.Map;

public final class RecordQueryDispatcher extends RecordFactory {

    private static List<FGRecord> queryRecordsWithMap(RecordQueryParam recordQueryParameter, Map<String, Object> extMap) {
        if (recordQueryParameter == null) {
            return null;
        }
        String hostModelCode = recordQueryParameter.getHostModelCode();
        RecordContext context = new RecordContext(hostModelCode);
        return doQueryRecords(recordQueryParameter, extMap);
    }

    /**
     * The model type comes from the parameter's host model code, and a null parameter yields null.
     */
    public static List<FGRecord> queryRecords(RecordContext context, RecordQueryParam recordQueryParameter) {
        return doQueryRecords(recordQueryParameter, null);
    }

    private static List<FGRecord> queryRecordsWithoutMap(RecordQueryParam recordQueryParameter) {
        if (recordQueryParameter == null) {
            return null;
        }
        String hostModelCode = recordQueryParameter.getHostModelCode();
        RecordContext context = new RecordContext(hostModelCode);
        return doQueryRecords(recordQueryParameter, null);
    }

    private static List<FGRecord> doQueryRecords(RecordQueryParam recordQueryParameter, Map<String, Object> extMap) {
        if (recordQueryParameter == null) {
            return null;
        }
        String hostModelCode = recordQueryParameter.getHostModelCode();
        // getItemType must not return null here, since switching on a null enum value throws
        // NullPointerException.
        ModelType model = MetadataFacade.newFacade().getItemType(hostModelCode);
        List<FGRecord> resultList = null;
        switch (model) {
            case QUERY_MODEL:
                prepareQueryParam(recordQueryParameter);
                // RecordQueryImpl here is the imported criteria2 class, not the one in this
                // package, because a single-type import shadows a same-package class of that name.
                resultList = StatDataSource.getInstance().queryQueryModelData(hostModelCode, new RecordQueryImpl(recordQueryParameter), extMap, null);
                break;
            default:
                resultList = RecordFactory.queryByParam(recordQueryParameter);
                break;
        }
        // A null result is returned as is; otherwise every element must be an AttributeRecord or
        // the cast throws ClassCastException, and each one is processed in place before the list
        // is returned.
        if (resultList != null) {
            for (FGRecord record : resultList) {
                AttributeRecord res = (AttributeRecord) record;
                processRecord(res);
            }
        }
        return resultList;
    }

    /**
     * Same routing as queryCount; for query models the count is requested with both trailing
     * arguments null.
     */
    private static Integer countRecordsWithMap(RecordContext context, RecordQueryParam recordQueryParameter, Map<String, Object> extMap) {
        String hostModelCode = context.getModelCode();
        ModelType model = MetadataFacade.newFacade().getItemType(hostModelCode);
        Integer resultCount = 0;
        switch (model) {
            case QUERY_MODEL:
                prepareQueryParam(recordQueryParameter);
                resultCount = StatDataSource.getInstance().queryQueryModelCount(hostModelCode, new RecordQueryImpl(recordQueryParameter), null, null);
                break;
            default:
                resultCount = RecordFactory.countByParam(recordQueryParameter);
                break;
        }
        return resultCount;
    }

    /**
     * Here the model type comes from the context's model code, not from the parameter, and for
     * query models the count is asked with no extra map.
     */
    public static Integer queryCount(RecordContext context, RecordQueryParam recordQueryParameter) {
        String hostModelCode = context.getModelCode();
        ModelType model = MetadataFacade.newFacade().getItemType(hostModelCode);
        Integer resultCount = 0;
        switch (model) {
            case QUERY_MODEL:
                prepareQueryParam(recordQueryParameter);
                resultCount = StatDataSource.getInstance().queryQueryModelCount(hostModelCode, new RecordQueryImpl(recordQueryParameter), null, null);
                break;
            default:
                resultCount = RecordFactory.countByParam(recordQueryParameter);
                break;
        }
        return resultCount;
    }

    /**
     * Gives a record read by a query the same processing as the query results here.
     */
    public static void dispatchRecord(AttributeRecord record) {
        processRecord(record);
    }

}
