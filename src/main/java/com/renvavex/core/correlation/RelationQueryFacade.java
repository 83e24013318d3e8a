/*
 * Static entry points for fetching relation correlations, relation lists and counts, each routed
 * to a RelationRepository chosen by resolveDao from a code's model type. Single-record, batch,
 * cache, version, persisted and criteria-based lookups resolve the repository afresh on every
 * call, then delegate one query to it. The SQL repository is fetched once from the Spring context
 * when the class loads and shared across calls. Several lookups answer null or empty input with a
 * null result rather than an empty one.
 */
package com.renvavex.core.correlation;

import com.valnoza.query2.BothRelationQuery;
import com.renvavex.carbon.common.RelationQueryParam;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.relation.builder.FGRelationBuilder;
import com.renvavex.core.correlation.store.PersistentRelationStore;
import com.renvavex.core.relation.store.SerializableRelationStore;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.persist.NullRelationRepository;
import com.renvavex.core.persist.RelationRepository;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.query.meta.RelationCriteriaSource;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationQueryFacade {
    private static final Logger log = LoggerFactory.getLogger(RelationQueryFacade.class);
    /**
     * Looked up by bean name during class initialisation, so the Spring context must be ready
     * before this class is first touched.
     */
    private static RelationRepository sqlRelationQuery = (RelationRepository) SpringContextUtil.getBean("SQLRelationQuery");

    public static FGRelationCorrelation queryOne(String tenantId, String recordCode) {
        // resolveDao looks up the model type for the tenantId string itself.
        RelationRepository dao = resolveDao(tenantId);
        return dao.query(tenantId, recordCode);
    }

    public static FGRelationCorrelation queryOneWrapped(String tenantId, String recordCode) {
        FGRelationCorrelation correlation = queryOne(tenantId, recordCode);
        // A found correlation is wrapped in a SerializableRelationStore; a missing one stays null.
        return correlation == null ? null : new SerializableRelationStore(correlation);
    }

    public static Map<String, FGRelationCorrelation> queryCacheMap(String cacheCode, Collection<String> recordCodes) {
        // Unlike queryMany, an empty collection still reaches the repository here; only null is
        // rejected.
        if (recordCodes == null) {
            return null;
        } else {
            RelationRepository dao = resolveDao(cacheCode);
            return dao.queryCache(cacheCode, recordCodes);
        }
    }

    public static Map<String, FGRelationCorrelation> queryMany(String tenantId, Collection<String> recordCodes) {
        if (recordCodes != null && !recordCodes.isEmpty()) {
            RelationRepository dao = resolveDao(tenantId);
            return dao.query(tenantId, recordCodes);
        } else {
            return null;
        }
    }

    public static Collection<Relation> findRecordRelations(String tenantId, String modelCode, Long dataId) {
        if (tenantId != null && modelCode != null && dataId != null) {
            RelationRepository dao = resolveDao(tenantId);
            // modelCode is passed as both the first and the second argument.
            return dao.getRecordRelations(modelCode, modelCode, dataId);
        } else {
            return null;
        }
    }

    public static TrackingRelationStore findPersistOne(String tenantId, String recordCode) {
        RelationRepository dao = resolveDao(tenantId);
        return dao.getPersistOne(tenantId, recordCode);
    }

    private static FGRelationCorrelation createCorrelation(String tenantId, String recordCode) {
        // Lower-cases the tenant id before building; a null tenantId throws NullPointerException
        // here.
        tenantId = tenantId.toLowerCase();
        FGRelationBuilder builder = new FGRelationBuilder(tenantId, recordCode);
        return builder.getFgCorrelation();
    }

    public static PersistentRelationStore createPersistOne(String tenantId, String recordCode) {
        // Same lower-casing as createCorrelation, so the store is always built with the lower-case
        // tenant id.
        tenantId = tenantId.toLowerCase();
        return new PersistentRelationStore(tenantId, recordCode);
    }

    public static FGRelationCorrelation queryVersion(String tenantId, String recordCode, Date date) {
        RelationRepository dao = resolveDao(tenantId);
        return dao.getVersion(tenantId, recordCode, date);
    }

    public static FGRelationCorrelation queryRelation(RelationCriteriaSource coreQuery) {
        // A query without a criterion yields null; otherwise the criterion's host model code picks
        // the repository.
        if (coreQuery.criterion() == null) {
            return null;
        } else {
            RelationRepository dao = resolveDao(coreQuery.criterion().getHostModelCode());
            return dao.queryRelation(coreQuery);
        }
    }

    public static List<Relation> queryRelations(RelationQueryParam param) {
        if (param == null) {
            return null;
        } else {
            // The param is wrapped in a BothRelationQuery, whose host model code selects the
            // repository.
            BothRelationQuery query = new BothRelationQuery(param);
            RelationRepository dao = resolveDao(query.getHostModelCode());
            return dao.query(query);
        }
    }

    public static Integer countRelations(RelationQueryParam param) {
        if (param == null) {
            return null;
        } else {
            BothRelationQuery query = new BothRelationQuery(param);
            RelationRepository dao = resolveDao(query.getHostModelCode());
            return dao.queryCount(query);
        }
    }

    // Plain, statistic and SQL models are served by the SQL relation query; every other type gets a fresh default one.
    private static RelationRepository resolveDao(String tenantId) {
        ModelType modelType = MetadataFacade.newFacade().getItemType(tenantId);
        // An unknown model type is logged as an error and answered by a NullRelationRepository
        // instead of throwing.
        if (modelType == null) {
            log.error("Model {} configuration error.", tenantId);
            return new NullRelationRepository();
        }

        switch(modelType) {
            case MODEL:
            case STAT_MODEL:
            case SQL_MODEL:
                return sqlRelationQuery;
            default:
                return new NullRelationRepository();
        }
    }
}
