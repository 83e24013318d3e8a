/*
 * Exposes record removal as a repository entry point that passes the settings and the
 * removed-record descriptions to inherited logic.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.service.AbstractFusion;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository("RemoveFusion")
public class RemoveFusion  extends AbstractFusion {

    private static Logger logger = LoggerFactory.getLogger(RemoveFusion.class);


    @Transactional(propagation = Propagation.SUPPORTS)
    public boolean remove(RecordSettings context, Collection<RemoveRecordInfo> removedRecordInfos) {
        // Only a null collection is rejected. An empty one is still passed to god.bless, with null
        // for the two middle arguments.
        if(removedRecordInfos == null){
            return false;
        }
        god.bless(context,null, null, removedRecordInfos);
        return true;
    }


}
