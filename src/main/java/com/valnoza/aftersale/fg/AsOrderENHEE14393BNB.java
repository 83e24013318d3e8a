/*
 * Reacts to changes of an order record across improvement rounds. preImprove compares the stored
 * state code in enhe14456 with the one in the unsaved changes. On chosen state transitions it
 * stamps Date attributes, adds a relation to the current user, or derives two durations from Dates
 * stamped on earlier transitions. secondImprove adds the user relation once, and for one value of
 * enhe14871 creates a linked AsKnowledge record. improve and postImprove do nothing.
 */
package com.valnoza.aftersale.fg;

import com.valnoza.aftersale.pojo.AsKnowledge;
import com.renvavex.carbon.fg.FirstRoundImproveFuncGroup;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

import java.util.Date;

import org.springframework.stereotype.Repository;

/**
 * 一次及二次改善功能组
 */
@Repository("enhee14393353376341314019334")
public class AsOrderENHEE14393BNB implements FirstRoundImproveFuncGroup, SecondRoundImproveFuncGroup {
    @Override
    public void preImprove(FuncGroupContext context, ProRecord proRecord, ProRecordOps unsaved, FGRecordComplexus recordComplexus, FGOpsComplexus opsComplexus, ImproveResultFactory improveResultFactory) {
        long oldStateCode = proRecord.getLongValue("enhe14456");

        long newStateCode;
        // A new state code of zero or below means no state is submitted, so the method writes no
        // stamps or relations.
        if ((newStateCode = unsaved.getLongValue("enhe14456")) <= 0) {
            return;
        }

        // The enhe14417 Date is stamped on entry into this state, whether from the given earlier
        // state or from no state; it later serves as the start time for enhe14421.
        if ((353786046834319360L == oldStateCode && newStateCode == 353786119848763392L
                || oldStateCode <= 0 && newStateCode == 353786119848763392L)) {
            improveResultFactory.getCurrentProRecordOpsBuilder().putAttribute("enhe14417", new Date());
        }
        if (353786119848763392L == oldStateCode && newStateCode == 353786139176116224L) {
            improveResultFactory.getCurrentProRecordOpsBuilder().putAttribute("enhe14843", new Date());
        }
        if (353786139176116224L == oldStateCode && newStateCode == 355387004483837952L) {
            improveResultFactory.getCurrentProRecordOpsBuilder().putAttribute("enhe14466", new Date());
        }

        if (355387004483837952L == oldStateCode) {
            ProRecordOpsBuilder proRecordOpsBuilder;
            if (newStateCode == 353786199305658368L) {
                proRecordOpsBuilder = improveResultFactory.getCurrentProRecordOpsBuilder();
                proRecordOpsBuilder.addRelation(355289551675891714L, context.getUserCode());
                proRecordOpsBuilder.putAttribute("enhe14422",
                        elapsedSeconds(proRecord.getLongValue("enhe14843"),
                                proRecord.getLongValue("enhe14466")));
                proRecordOpsBuilder.putAttribute("enhe14421",
                        elapsedSeconds(proRecord.getLongValue("enhe14417"),
                                proRecord.getLongValue("enhe14466")));
                return;
            }
            if (newStateCode == 353786139176116224L) {
                improveResultFactory.getCurrentProRecordOpsBuilder().addRelation(355289551675891714L, context.getUserCode());
            }
        }
    }

    /**
     * Treats both values as milliseconds and truncates the result to whole seconds. For example,
     * 1000 and 4500 give 3. It returns null when either value is missing (zero or below) or when
     * the end is not after the start, so the attribute is then put as null.
     */
    private static Long elapsedSeconds(long beginUnixMS, long endUnixMS) {
        if (beginUnixMS > 0 && endUnixMS > 0 && beginUnixMS < endUnixMS) {
            return (endUnixMS - beginUnixMS) / 1000;
        }
        return null;
    }

    @Override
    public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
        // The contains check adds the relation only once, however many rounds run.
        if (!proRecord.contains(355289388467134466L)) {
            improveResultFactory.getCurrentProRecordOpsBuilder().addRelation(355289388467134466L, context.getUserCode());
        }
        // The existing relation 353900958684323843L guards creation, so a later round does not
        // create a second knowledge record. The new record copies enhe14413 and enhe14419,
        // enhe14872 is set to true, and the record is linked through that relation.
        if (355425938362376192L == proRecord.getLongValue("enhe14871") && !proRecord.contains(353900958684323843L)) {
            AsKnowledge asKnowledge = new AsKnowledge();
            asKnowledge.setWtms问题描述(proRecord.getString("enhe14413"));
            asKnowledge.setJjfa解决方案(proRecord.getString("enhe14419"));
            improveResultFactory.putRecordBean(asKnowledge);
            improveResultFactory.getCurrentProRecordOpsBuilder().putAttribute("enhe14872", true);
            improveResultFactory.getCurrentProRecordOpsBuilder().addRelation(353900958684323843L, asKnowledge.getRecordCode());
        }
    }

    @Override
    public void improve(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
    }

    @Override
    public void postImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
    }
}
