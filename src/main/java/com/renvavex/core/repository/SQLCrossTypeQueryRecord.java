/*
 * Turns record queries into SQL through a CriteriaFactory chosen by a runner's database type, then
 * runs that SQL through one of two runners. Listing and counting use the read runner, while exist
 * and queryUnique use the read-write runner. Query methods return null rather than an empty result
 * when the builder yields no SQL, and most also return null for null input. Callers must therefore
 * tell null apart from an empty list or zero.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.SqlRunner;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.persist.CriteriaRepository;
import com.renvavex.core.query.builder.CriteriaFactory;
import com.renvavex.core.query.builder.CriteriaQueryBuilder;
import com.renvavex.core.query.builder.PagedCriterionQuery;
import com.renvavex.core.query.criteria2.PageableNode;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.query.criteria2.RecordQueryImpl;
import com.renvavex.core.query.relation.SqlFragment;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository("SQLCrossTypeQueryRecord")
public class SQLCrossTypeQueryRecord implements CriteriaRepository {

    /**
     * Runs exist and queryUnique, and its database type picks the builder in queryUnique.
     */
    @Resource(name="ReadWriteSQLRecordDS")
    protected SqlRunner readWriteSQLRecordDS;

    /**
     * Runs listing and count SQL, and its database type picks the builder dialect for those paths.
     */
    @Resource(name="ReadSQLRecordDS")
    protected SqlRunner readSQLRecordDS;



    @Override
    public List<String> query(RecordQuery queryRecordParameter) {
        if(queryRecordParameter==null){
            return null;
        }
        // getQueryWithSorts yields the sorted row query, as opposed to the wrapped form the count
        // methods pass to the count runner.
        PagedCriterionQuery pcq = CriteriaFactory.create(readSQLRecordDS.getDBType()).buildQuery(queryRecordParameter);
        SqlFragment sql = pcq.getQueryWithSorts();
        if(sql==null){
            return null;
        }
        return readSQLRecordDS.runningQueryRecordSql(sql);
    }

    @Override
    public Integer queryCount(RecordQuery queryRecordParameter) {
        if(queryRecordParameter==null){
            return null;
        }
        // Built with the flag set to false and then wrapped; this wrapped form, not the sorted row
        // query, goes to runningCountRecordSql.
        PagedCriterionQuery pcq = CriteriaFactory.create(readSQLRecordDS.getDBType()).buildQueryFlagged(queryRecordParameter,false);
        SqlFragment sql = pcq.buildWrappedQuery();
        if(sql==null){
            return null;
        }


        return readSQLRecordDS.runningCountRecordSql(sql);
    }

    @Override
    public Integer queryLeafCount(PageableNode queryLeafParameter) {
        if(queryLeafParameter ==null){
            return null;
        }
        // Leaf counts and leaf lists both use buildEntity; only the final form differs, wrapped
        // for the count and sorted for the list.
        PagedCriterionQuery pcq = CriteriaFactory.create(readSQLRecordDS.getDBType()).buildEntity(queryLeafParameter);
        SqlFragment sql = pcq.buildWrappedQuery();
        if(sql==null){
            return null;
        }

        return readSQLRecordDS.runningCountRecordSql(sql);
    }

    @Override
    public List<String> queryLeaf(PageableNode queryLeafParameter) {
        if(queryLeafParameter ==null){
            return null;
        }
        PagedCriterionQuery pcq = CriteriaFactory.create(readSQLRecordDS.getDBType()).buildEntity(queryLeafParameter);
        SqlFragment sql = pcq.getQueryWithSorts();
        if(sql==null){
            return null;
        }

        return readSQLRecordDS.runningQueryRecordSql(sql);
    }

    @Override
    public List<String> query(String modelCode, ProConJunction junction) {
        // Delegates with no paging and no sorting.
        return query(modelCode,junction,null,null);
    }

    @Override
    public List<String> query(String modelCode, ProConJunction junction, PageParam pagedQueryParam, List<SortableItem> sortedColumnList) {
// 创建Criteria类查询器
        CriteriaFactory qryFactory = CriteriaFactory.create(readSQLRecordDS.getDBType());
        // The flag passed to the builder comes from the query object itself, unlike the count
        // paths, which always pass false.
        RecordQueryImpl recordQueryParams = new RecordQueryImpl(modelCode,junction,sortedColumnList,pagedQueryParam);
        CriteriaQueryBuilder pcq = qryFactory.buildQueryFlagged(recordQueryParams,recordQueryParams.isFlag());
        SqlFragment sql = pcq.getQueryWithSorts();
        if(sql==null){
            return null;
        }
        return readSQLRecordDS.runningQueryRecordSql(sql);
    }

    @Override
    public boolean exist(String modelCode, String code) {
        // Only a null model code is checked here; the code or codes go to the read-write runner
        // unchanged.
        if(modelCode == null){
            return false;
        }
        return readWriteSQLRecordDS.exist(modelCode,code);
    }

    @Override
    public Collection<String> exist(String modelCode, Collection<String> codes) {
        if(modelCode == null) return null;
        return readWriteSQLRecordDS.exist(modelCode,codes);
    }


    @Override
    public List<String> query(ProConJunction junction) {
        if(junction==null) return null;
        String modelCode = null;
        // A junction that is not useful gives no model code, so the result is null and no SQL
        // runs.
        if(junction.isUseful()){
            modelCode = junction.getModelCode();
        }
        if(modelCode ==null){
            return null;
        }
        return query(modelCode,junction);
    }

    @Override
    public String queryUnique(ProConJunction junction) {

        // Sets the flag to true before building and runs on the read-write runner, which returns a
        // single code instead of a list.
        RecordQueryImpl r = new RecordQueryImpl(junction);
        r.setFlag(true);
        PagedCriterionQuery pcq = CriteriaFactory.create(readWriteSQLRecordDS.getDBType()).buildQuery(r);
        SqlFragment sql = pcq.getQueryWithSorts();
        if(sql==null){
            return null;
        }

        return readWriteSQLRecordDS.runningUniqueQueryRecordSql(sql);
    }

    @Override
    public Integer queryCount(String modelCode, ProConJunction junction) {
        if(junction==null || modelCode ==null){
            return null;
        }
        // Follows the same count path as queryCount(RecordQuery), with a query object built from
        // the model code and junction and a null third argument.
        PagedCriterionQuery pcq = CriteriaFactory.create(readSQLRecordDS.getDBType()).buildQueryFlagged(new RecordQueryImpl(modelCode,junction,null),false);
        SqlFragment sql = pcq.buildWrappedQuery();
        if(sql==null){
            return null;
        }
        return readSQLRecordDS.runningCountRecordSql(sql);
    }


}
