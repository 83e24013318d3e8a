/*
 * Builds a list of POJOs of type T from Carbon records. The base record type is queried with an
 * optional RecordQueryParam, and its records and relation correlations are loaded into an
 * FGRecordComplexusBuilder. Records of each extra model code are added the same way, either
 * queried in full or taken from a RecordCache. The resulting FGRecordComplexus then turns each
 * base record code into a bean. Configure through a constructor plus setQueryParam and
 * setRecordSource, then call queryBeans; doQueryBeans repeats the same steps privately.
 */
package com.renvavex.hydrogenv2.service;

import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordDiscover;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRecordComplexusBuilder;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.RecordQueryParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 查询FGRecord集中的数据，并结合业务模型转换成POJO模型对象
 */
@Service
public class CarbonPojoBuilder<T> {
    private static final Logger logger = LoggerFactory.getLogger(CarbonPojoBuilder.class);
    private String baseRecordType;
    /**
     * Target class handed to getRecordBean for every base record.
     */
    private Class<T> resultClazz;
    /**
     * Extra record types whose records are loaded into the complexus alongside the base records;
     * null means only base records are loaded.
     */
    private Set<String> modelCodes;
    /**
     * Result list shared by all calls: queryBeans appends to it and returns this same instance. A
     * second call therefore returns the earlier beans plus new ones, and a caller that modifies
     * the returned list changes the builder's state.
     */
    private List<T> beans = new ArrayList<>();

    /**
     * Merged into the base query; stays null unless setQueryParam is called.
     */
    private RecordQueryParam queryParam = null;
    /**
     * When set, model-code data comes from this cache instead of fresh queries; base records are
     * always queried.
     */
    private RecordCache recordSource = null;

    private CarbonPojoBuilder(){}

    /**
     * 构造方法传入base记录类型和POJO模型对象，表示只获取单一类型的数据并转换POJO对象
     */
    public CarbonPojoBuilder(String baseRecordType, Class<T> resultClazz){
        this.baseRecordType = baseRecordType;
        this.resultClazz = resultClazz;
    }

    /**
     * 构造方法传入base记录类型、POJO模型对象和相关模型集合
     * 表示获取记录集中各个种类型的相关数据并转换POJO对象
     * @param modelCodes 相关业务模型集合
     */
    public CarbonPojoBuilder(String baseRecordType, Class<T> resultClazz, Set<String> modelCodes) {
        this.baseRecordType = baseRecordType;
        this.resultClazz = resultClazz;
        this.setModelCodes(modelCodes);
    }

    /**
     * 设置查询条件参数
     */
    public final CarbonPojoBuilder setQueryParam(RecordQueryParam queryParam){
        // Returns the raw CarbonPojoBuilder type, so a chained call loses the type argument T.
        this.queryParam = queryParam;
        return this;
    }

    /**
     * 设置相关业务模型集合
     */
    private CarbonPojoBuilder setModelCodes(Set<String> modelCodes) {
        this.modelCodes = modelCodes;
        return this;
    }

    private RecordCache getRecordSource() {
        return recordSource;
    }


    /**
     * 设置记录数据源。默认方式为从数据库获取记录集。
     */
    public final CarbonPojoBuilder<T> setRecordSource(RecordCache recordSource) {
        this.recordSource = recordSource;
        return this;
    }

    /**
     * 查询Pojo对象
     */
    public final List<T> queryBeans(){
        long start = System.currentTimeMillis();
        RecordDiscover rs = CarbonPanel.getRecordDiscover(baseRecordType);
        RecordQueryFactory rqf = CarbonPanel.getRecordQueryFactory(baseRecordType);
        // merge folds queryParam into this factory before queryCodes runs; the codes returned
        // drive every later step.
        rqf.merge(queryParam);

        Collection<String> baseRecordCodes = rqf.queryCodes();
        // A null or empty code list returns the shared beans list at once, before any complexus is
        // built.
        if(baseRecordCodes == null || baseRecordCodes.isEmpty()){
            return beans;
        }
        FGRecordComplexusBuilder complexusBuilder = CarbonPanel.getFGRecordComplexusBuilder();
        // Relation correlations of the base records are added before the records themselves, and
        // only the map's values are passed on.
        Map fgRelationCorrelationMap = rs.getRelationCorrelation(baseRecordCodes);
        if(fgRelationCorrelationMap != null){
            complexusBuilder.putRelationCorrelation(fgRelationCorrelationMap.values());
        }
        complexusBuilder.putRecord(rs.getRecords(baseRecordCodes));

        long baseDataTime = System.currentTimeMillis();
        if(logger.isDebugEnabled())
            logger.debug("query base data use time {}ms",baseDataTime-start);
        String rcd = null;
        // Without a RecordCache, each model type is queried with no criteria, so every record of
        // that type is loaded, and an empty type is skipped. With a cache, a null map or a null
        // record collection is skipped on its own.
        if (this.modelCodes != null) {
            Iterator modelCodeIterator = this.modelCodes.iterator();
            while(modelCodeIterator.hasNext()) {
                rcd = (String)modelCodeIterator.next();
                if(this.recordSource == null){
                    Collection records = CarbonPanel.getRecordQueryFactory(rcd).queryCodes();
                    if(records == null || records.isEmpty())
                        continue;
                    RecordDiscover r = CarbonPanel.getRecordDiscover(rcd);
                    Map rc = r.getRelationCorrelation(records);
                    if(rc != null){
                        complexusBuilder.putRelationCorrelation(rc.values());
                    }
                    complexusBuilder.putRecord(r.getRecords(records));
                }else{
                    Map rfs = this.recordSource.getRelationCorrelations(rcd);
                    if(rfs!=null){
                        complexusBuilder.putRelationCorrelation(rfs.values());
                    }
                    Collection rs1 = this.recordSource.getRecords(rcd);
                    if(rs1!= null){
                        complexusBuilder.putRecord(rs1);
                    }
                }
            }
        }
        // Both timings are measured from start: the first covers the base query, this one covers
        // base plus model-code loading.
        long dataTime = System.currentTimeMillis();
        if(logger.isDebugEnabled())
            logger.debug("query data use time {}ms",dataTime-start);
        FGRecordComplexus recordComplexus = complexusBuilder.getFGRecordComplexus();
        // Bean order follows baseRecordCodes. Null codes and the literal string "null" in any
        // letter case are skipped, and codes for which getRecordBean yields null add nothing.
        for(String recordCode : baseRecordCodes){
            if(recordCode == null || recordCode.equalsIgnoreCase("null"))
                continue;
            T bean = recordComplexus.getRecordBean(recordCode,resultClazz, 6);
            if(bean != null){
                beans.add(bean);
            }
        }
        long end = System.currentTimeMillis();
        if(logger.isDebugEnabled())
            logger.warn("Builder bean user time {}ms for {}",end-dataTime,baseRecordCodes.size());
        return beans;
    }

    /**
     * Same steps and same shared beans list as queryBeans, including the early return and the
     * skipping of "null" codes.
     */
    private List<T> doQueryBeans(){
        long start = System.currentTimeMillis();
        /**
         * 根据记录类型获取记录发现器
         */
        RecordDiscover rs = CarbonPanel.getRecordDiscover(baseRecordType);
        /**
         * 查询过滤条件
         */
        RecordQueryFactory rqf = CarbonPanel.getRecordQueryFactory(baseRecordType);
        rqf.merge(queryParam);

        /**
         * 根据搜索条件、搜索策略和分页信息得到的记录编码。
         */
        Collection<String> baseRecordCodes = rqf.queryCodes();
        if(baseRecordCodes == null || baseRecordCodes.isEmpty()){
            return beans;
        }
        /**
         * 使用FGRecordComplexusBuilder构造记录集种子，
         * 用于记录集实例化和查询底层数据等操作，可提前对查询结果聚合
         */
        FGRecordComplexusBuilder complexusBuilder = CarbonPanel.getFGRecordComplexusBuilder();
        /**
         * 查询基础业务产品下相关联记录集，向builder添加查询记录，用于底层数据获取，减少后续查询交互
         */
        Map fgRelationCorrelationMap = rs.getRelationCorrelation(baseRecordCodes);
        if(fgRelationCorrelationMap != null){
            complexusBuilder.putRelationCorrelation(fgRelationCorrelationMap.values());
        }
        complexusBuilder.putRecord(rs.getRecords(baseRecordCodes));

        long baseDataTime = System.currentTimeMillis();
        if(logger.isDebugEnabled())
            logger.debug("query base data use time {}ms",baseDataTime-start);
        /**
         * 是否指定业务产品集合，指定的话就查询相关产品下的记录集，缓存结果集到builder中
         */
        String rcd = null;
        if (this.modelCodes != null) {
            Iterator modelCodeIterator = this.modelCodes.iterator();
            while(modelCodeIterator.hasNext()) {
                rcd = (String)modelCodeIterator.next();
                if(this.recordSource == null){
                    Collection records = CarbonPanel.getRecordQueryFactory(rcd).queryCodes();
                    if(records == null || records.isEmpty())
                        continue;
                    RecordDiscover r = CarbonPanel.getRecordDiscover(rcd);
                    Map rc = r.getRelationCorrelation(records);
                    if(rc != null){
                        complexusBuilder.putRelationCorrelation(rc.values());
                    }
                    complexusBuilder.putRecord(r.getRecords(records));
                }else{
                    Map rfs = this.recordSource.getRelationCorrelations(rcd);
                    if(rfs!=null){
                        complexusBuilder.putRelationCorrelation(rfs.values());
                    }
                    Collection rs1 = this.recordSource.getRecords(rcd);
                    if(rs1!= null){
                        complexusBuilder.putRecord(rs1);
                    }
                }
            }
        }
        long dataTime = System.currentTimeMillis();
        if(logger.isDebugEnabled())
            logger.debug("query data use time {}ms",dataTime-start);

        /**
         * 获取得到所有相关联的记录集
         */
        FGRecordComplexus recordComplexus = complexusBuilder.getFGRecordComplexus();
        for(String recordCode : baseRecordCodes){
            if(recordCode == null || recordCode.equalsIgnoreCase("null"))
                continue;
            T bean = recordComplexus.getRecordBean(recordCode,resultClazz, 6);
            if(bean != null){
                beans.add(bean);
            }
        }
        long end = System.currentTimeMillis();
        if(logger.isDebugEnabled())
            logger.warn("Builder bean user time {}ms for {}",end-dataTime,baseRecordCodes.size());
        return beans;
    }


}
