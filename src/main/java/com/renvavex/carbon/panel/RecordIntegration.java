/*
 * Declares writes for one model's records from a plain record, a whole complexus, or beans
 * implementing Updatable. A bean collection answers with a collection of messages instead of one.
 * Removal goes either by RemoveDTO or by a criteria conjunction together with the acting user code
 * and a reason.
 */
package com.renvavex.carbon.panel;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.Collection;

/**
 * Writes and removes the records of one model.
 */
public interface RecordIntegration {

    IntegrationMsg integrate(FGRecord record);

    /**
     * Writes the host record of the complexus with the records related to it.
     */
    IntegrationMsg integrate(FGRecordComplexus recordComplexus);

    <T extends Updatable> IntegrationMsg integrate(T bean);

    <T extends Updatable> Collection<IntegrationMsg> integrate(Collection<T> beans);

    IntegrationMsg remove(RemoveDTO removeDTO);

    /**
     * Removes the records that match the conjunction.
     */
    IntegrationMsg remove(ProConJunction conJunction, String userCode, String reason);
}
