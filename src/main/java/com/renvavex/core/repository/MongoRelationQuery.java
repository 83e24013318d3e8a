/*
 * Reads record relations from MongoDB, using one collection per model code in lower case and one
 * document per record keyed by its record code in _id. Metadata supplies the link type ids that
 * are projected as field names. buildCorrelation turns each projected field back into relations in
 * a DefaultRelationStore and splits multi-valued links. The single, batch and per-type lookups all
 * go through that builder, and getPersistOne and getVersion reuse the single lookup. The remaining
 * RelationRepository methods return null.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.correlation.RelationStore;
import com.renvavex.core.correlation.store.PersistentRelationStore;
import com.renvavex.core.correlation.store.DefaultRelationStore;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.persist.RelationRepository;
import com.renvavex.core.persist.mongo.MongoConnector;
import com.renvavex.core.query.meta.RelationCriteriaSource;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Projections;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.springframework.stereotype.Repository;

@Repository("MongoRelationQuery")
public class MongoRelationQuery implements RelationRepository {

    @Override
    public FGRelationCorrelation query(String modelCode, String recordCode) {
        // The collection name is the model code in lower case, so a null modelCode throws
        // NullPointerException here instead of returning null as the batch overload does.
        MongoCollection<Document> col = MongoConnector.getCollection(modelCode.toLowerCase());
        Bson projection;
        // Without link ids for the model there is nothing to project, so the lookup returns null
        // without querying.
        if ((projection = buildProjection(modelCode)) == null) {
            return null;
        }
        FindIterable<Document> resultDoc;
        if ((resultDoc = col.find(Filters.eq("_id", recordCode)).projection(projection)) == null) {
            return null;
        }
        // first() yields null when no document has this _id, and buildCorrelation passes that null
        // through.
        return buildCorrelation(modelCode, recordCode, resultDoc.first());
    }

    /**
     * Builds a store for one record from a projected document. Every key other than _id must be a
     * numeric link type id, or Long.parseLong throws NumberFormatException. A document holding
     * only _id yields an empty store, not null.
     */
    private static FGRelationCorrelation buildCorrelation(String modelCode, String recordCode, Document doc) {
        if (doc == null) {
            return null;
        }
        MetadataFacade ms = MetadataFacade.newFacade();
        RelationStore rc = new DefaultRelationStore(modelCode, recordCode);
        for (String docKey : doc.keySet()) {
            if ("_id".equals(docKey)) {
                continue;
            }
            Long linkType = Long.parseLong(docKey);
            Object linkCode = doc.get(docKey);
            // Single-valued links keep only String values, and values of any other type are
            // skipped.
            switch (ms.getLinkInfo(linkType)) {
                case ONE: {
                    if (linkCode instanceof String) {
                        rc.addRelation(linkType, (String) linkCode);
                    }
                    break;
                }
                default: {
                    // multi-valued links are stored either as a comma-separated string or as a list
                    if (linkCode instanceof String) {
                        String json = (String) linkCode;
                        // For example, the value "r1,r2" under link type 7 adds two relations, (7,
                        // r1) and (7, r2). Values that are neither a String nor a Collection add
                        // nothing.
                        for (String targetRecordCode : json.split(",")) {
                            rc.addRelation(linkType, targetRecordCode);
                        }
                    } else if (linkCode instanceof Collection) {
                        for (Object obj : (Collection<?>) linkCode) {
                            // Each element is added through toString(), so non-string ids are
                            // stored as their text, and a null element throws
                            // NullPointerException.
                            rc.addRelation(linkType, obj.toString());
                        }
                    }
                    break;
                }
            }
        }
        return rc;
    }

    private static Bson buildProjection(String modelCode) {
        MetadataFacade ms = MetadataFacade.newFacade();
        List<String> linkIds;
        if ((linkIds = ms.getLinkIds(modelCode)) == null) {
            return null;
        }
        // _id is included next to the link id fields so that the batch lookup can read each record
        // code back from its result document.
        return Projections.fields(Projections.include(linkIds), Projections.include("_id"));
    }

    @Override
    public Map<String, FGRelationCorrelation> query(String modelCode, Collection<String> recordCodes) {
        if (recordCodes == null || modelCode == null) {
            return null;
        }
        // Only the collection name is lowercased, while buildProjection and buildCorrelation
        // receive modelCode as given.
        String _modelCode = modelCode.toLowerCase();
        MongoCollection<Document> col = MongoConnector.getCollection(_modelCode);
        Bson projection;
        if ((projection = buildProjection(modelCode)) == null) {
            return null;
        }
        FindIterable<Document> resultDoc;
        if ((resultDoc = col.find(Filters.in("_id", recordCodes)).projection(projection)) == null) {
            return null;
        }
        Map<String, FGRelationCorrelation> relationTable = new HashMap<>();
        // Record codes with no matching document get no map entry, so the map can have fewer keys
        // than recordCodes has elements.
        for (Document doc : resultDoc) {
            // getString casts the value, so a non-string _id throws ClassCastException.
            String recordCode = doc.getString("_id");
            FGRelationCorrelation rc = buildCorrelation(modelCode, recordCode, doc);
            relationTable.put(recordCode, rc);
        }

        return relationTable;
    }

    @Override
    public Collection<Relation> getRecordRelations(String modelCode, String recordCode, Long relationType) {
        if (modelCode == null || recordCode == null || relationType == null) {
            return null;
        }
        MongoCollection<Document> col = MongoConnector.getCollection(modelCode.toLowerCase());
        FindIterable<Document> resultDoc;
        // Only the field named by this relation type id is projected, so the built store holds
        // relations of that one type at most.
        if ((resultDoc = col.find(Filters.eq("_id", recordCode)).projection(Projections.include(relationType.toString()))) == null) {
            return null;
        }
        FGRelationCorrelation rc = buildCorrelation(modelCode, recordCode, resultDoc.first());
        if (rc == null) {
            return null;
        }
        return rc.getRelations();
    }

    @Override
    public List<Relation> query(RelationQuery queryRelationParameter) {
        return null;
    }

    @Override
    public Integer queryCount(RelationQuery queryRelationParameter) {
        return null;
    }

    @Override
    public PersistentRelationStore getPersistOne(String modelCode, String recordCode) {
        String modelCodeU = modelCode.toLowerCase();
        FGRelationCorrelation rc;
        // query lowercases the code again, which leaves it unchanged. When no document exists, an
        // empty persistent store for the lowercased model is returned instead of null.
        if ((rc = this.query(modelCodeU, recordCode)) == null) {
            return new PersistentRelationStore(modelCodeU, recordCode);
        } else {
            // The cast throws ClassCastException if the correlation built by query is not a
            // RelationCorrelation.
            return new PersistentRelationStore((RelationCorrelation) rc);
        }
    }

    @Override
    public FGRelationCorrelation queryCache(String modelCode, String recordCode) {
        return null;
    }

    @Override
    public Map<String, FGRelationCorrelation> queryCache(String modelCode, Collection<String> recordCodes) {
        return null;
    }

    @Override
    public FGRelationCorrelation getVersion(String modelCode, String recordCode, Date date) {
        // The date is ignored, so the current stored relations are returned for any date.
        return query(modelCode, recordCode);
    }

    @Override
    public FGRelationCorrelation queryRelation(RelationCriteriaSource relationCondition) {
        return null;
    }
}
