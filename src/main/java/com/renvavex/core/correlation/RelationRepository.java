/*
 * Generic persistence contract for relations: binding, deleting, resolving and listing codes per
 * record id, plus saving and deleting relations singly, in bulk or by record id.
 */
package com.renvavex.core.correlation;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;

import java.util.Collection;

public interface RelationRepository<T extends Relation> extends RelationCorrelation<T> {
    void bindCode(Long recordId, String code);

    boolean deleteCode(Long recordId, String code);

    String resolveCode(String code);

    Collection<String> listCodes(Long recordId);

    void save(T relation);

    void saveAll(Collection<T> relations);

    boolean delete(T relation);

    void deleteByRecord(Long recordId);

    void deleteAll(Collection<T> relations);
}
