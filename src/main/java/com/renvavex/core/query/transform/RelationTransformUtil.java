/*
 * Applies a RelationOps change set to a relation store or to a correlation through the
 * CorrelationStore interface. applyRelationChanges first passes every removed relation to
 * putRelation, then adds each new relation. For link types of cardinality ONE it also collects the
 * existing link of that type when that link points to a different guest, and passes the collected
 * links to putRelation only after all additions. buildRelation runs this against a
 * RelationCacheImpl over the given store and returns the cache's record for the change set's
 * record code.
 */
package com.renvavex.core.query.transform;

import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.relation.store.RelationRecord;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.relation.manager.CorrelationStore;
import com.renvavex.core.relation.manager.RecordCache;
import com.renvavex.core.relation.manager.impl.CorrelationCacheImpl;
import com.renvavex.core.relation.manager.impl.RelationCacheImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationTransformUtil
{
  private static Logger logger;
  
  static
  {
    LoggerFactory.getLogger(RelationTransformUtil.class);
  }
  
  public static RelationDescriptor buildRelation(RelationOps relationOps, TrackingRelationStore store)
  {
    // relationOps must not be null here: applyRelationChanges tolerates null, but its record code
    // is read afterwards.
    RecordCache cache = new RelationCacheImpl(store);
    applyRelationChanges(relationOps, cache);
    return cache.getRecord(relationOps.getRecordCode());
  }
  
  public static void applyRelationChanges(RelationOps relationOps, CorrelationStore cache)
  {
    if (relationOps == null) {
      return;
    }
    Collection<Relation> removeRelations = relationOps.getRemoveRelations();
    // Removals are applied before any addition, so for a relation both removed and added in one
    // change set the addRelation call comes last.
    for (Relation relation : removeRelations) {
      cache.putRelation((RelationRecord)relation);
    }
    MetadataFacade registry = MetadataFacade.newFacade();
    Collection<Relation> updateRelations = new ArrayList();
    Collection<Relation> addRelations = relationOps.getAddRelations();
    for (Relation relation : addRelations)
    {
      // For a link type whose cardinality is ONE, both the link record and the correlation found for the
      // relation must be non-null here.
      ItemView linkRecord = registry.getLinkRecord(relation.getType());
      // a single-valued link replaces an existing relation to a different guest
      if (Cardinality.ONE == linkRecord.getCardinality())
      {

        FGRelationCorrelation correlation = cache.getCorrelationByRelation(relation);
        Relation link = correlation.getRelation(relation.getType());
        // Example: if the correlation already links type T to guest g1 and the new relation links
        // T to g2, the g1 link is collected; a new relation to g1 itself collects nothing.
        if ((link != null) && (!link.getGuestRecordCode().equals(relation.getGuestRecordCode()))) {
          updateRelations.add(link);
        }
      }
      cache.addRelation((RelationRecord)relation);
    }
    // Replaced links are put only after every addition, so no correlation lookup inside the loop
    // runs after any of them has been put.
    for (Relation relation : updateRelations) {
      cache.putRelation((RelationRecord)relation);
    }
  }
  
  private static FGRelationCorrelation applyCorrelationChanges(RelationOps relationOps, FGRelationCorrelation correlationLineRecord)
  {
    if (relationOps == null) {
      return correlationLineRecord;
    }
    CorrelationStore cache = new CorrelationCacheImpl(correlationLineRecord);
    applyRelationChanges(relationOps, cache);
    return cache.getCorrelationByCode(relationOps.getRecordCode());
  }
}
