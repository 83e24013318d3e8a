/*
 * Splits a collection of relations by scope kind and cardinality, computing the split lazily on
 * the first request for any of the three lists. partition fills all three lists in one pass, so
 * the getters share state and test only the others list to decide whether that pass has run. The
 * two static typeOf helpers look up a link operator kind through a fresh MetadataFacade, either
 * from a relation's type or from an ItemView.
 */
package com.renvavex.core.correlation;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.model.OptionKind;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.core.relation.store.RelationRecord;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationPartitioner {
    private static final Logger log = LoggerFactory.getLogger(RelationPartitioner.class);
    /**
     * Source relations; a null source yields three empty lists.
     */
    private Collection<Relation> relations;
    /**
     * Stays null until partition runs and serves as the marker for whether the split has been
     * computed.
     */
    private Collection<Relation> others = null;
    private Collection<Relation> manyRelations = null;
    private Collection<Relation> plainRelations = null;

    private RelationPartitioner(Collection<Relation> relations) {
        this.relations = relations;
    }

    // Relations without a relation code go to the plain list (MANY ones also to the many list); all others are kept apart.
    private void partition() {
        // All three lists are created before the null check, so a null source still gives empty,
        // non-null results.
        this.others = new ArrayList();
        this.manyRelations = new ArrayList();
        this.plainRelations = new ArrayList();
        if (this.relations != null) {
            Iterator iterator = this.relations.iterator();

            while(iterator.hasNext()) {
                Relation it = (Relation)iterator.next();
                OptionKind operator = RelationRecord.typeDefinitionOf(it).getScope();
                switch(operator) {
                    case WithoutRelationCode:
                        Cardinality relationType = RelationRecord.typeCategoryOf(it);
                        switch(relationType) {
                            case MANY:
                                this.manyRelations.add(it);
                                break;
                            default:
                                break;
                        }
                        // MANY relations land here as well, so the many list is always a subset of
                        // the plain list.
                        this.plainRelations.add(it);
                        break;
                    default:
                        this.others.add(it);
                }
            }
        }

    }

    private Collection<Relation> getPlainRelations() {
        // Testing others rather than the requested list works because partition assigns all three
        // lists together.
        if (this.others == null) {
            this.partition();
        }

        return this.plainRelations;
    }

    private Collection<Relation> getOtherRelations() {
        if (this.others == null) {
            this.partition();
        }

        return this.others;
    }

    private Collection<Relation> getManyRelations() {
        if (this.others == null) {
            this.partition();
        }

        return this.manyRelations;
    }

    public static OptionKind typeOf(Relation relation) {
        OptionKind operator = MetadataFacade.newFacade().getLinkOperator(relation.getType());
        // A missing mapping is only logged; null is still returned, so callers must handle it.
        if (operator == null) {
            log.warn("The relationship type corresponding to {} is not found.", relation.toString());
        }

        return operator;
    }

    public static OptionKind typeOf(ItemView view) {
        return MetadataFacade.newFacade().getLinkOperatorOf(view);
    }
}
