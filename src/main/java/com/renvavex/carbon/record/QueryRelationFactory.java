package com.renvavex.carbon.record;

import java.util.List;

/**
 * A query on relations: the parameter is built first, then {@link #queryRelation()} runs it.
 */
public interface QueryRelationFactory extends QueryRelationParamFactory {

    /**
     * @return the relations meeting the criterion
     */
    List<Relation> queryRelation();
}
