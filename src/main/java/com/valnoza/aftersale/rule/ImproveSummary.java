/*
 * Gathers the outcome of one improvement run under a code. It holds the improve results, an
 * optional validator result, record and relation ops, ticket info, used keys, and created/updated
 * stamps taken from SystemDateTimeManager when the stamp methods are called. isSuccessful combines
 * the results and the validator, and collectMessages merges their messages into one
 * DefaultMessageResult. Only the String constructor creates the used-key set.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ValidatorResult;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.FGRelationOps;
import com.renvavex.carbon.util.SystemDateTimeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImproveSummary {
    private static String CODE_16206 = "enhe16206";
    private static String CODE_16207 = "enhe16207";
    private static String CODE_16208 = "enhe16208";
    private static String CODE_16208_SCNT = "enhe16208_scnt";
    private static String CODE_16209 = "enhe16209";
    private static String CODE_16210 = "enhe16210";
    private static String CODE_16211 = "enhe16211";
    private static String CODE_16213 = "enhe16213";
    private static String CODE_16217 = "enhe16217";
    private static String CODE_16220 = "enhe16220";
    private String code;
    private List<ImproveResult> improveResults;
    private Date createdDate;
    private Date updatedDate;
    private ServiceTicketInfo ticketInfo;
    private FGRecordOps recordOps;
    private FGRelationOps relationOps;
    private ValidatorResult validatorResult;
    private Set<String> usedKeys;

    public ImproveSummary() {
    }

    /**
     * Requires the String constructor, since the no-argument one leaves usedKeys null. Duplicate
     * keys are kept once by the Set.
     */
    public void addUsedKey(String key) {
        usedKeys.add(key);
    }

    public Set<String> getUsedKeys() {
        return usedKeys;
    }

    public ImproveSummary(String code) {
        improveResults = new ArrayList<>();
        usedKeys = new HashSet<>();
        this.code = code;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Dates are set only when these stamp methods are called, never on construction.
     */
    public void stampCreatedDate() {
        this.createdDate = SystemDateTimeManager.currentDateTime();
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void stampUpdatedDate() {
        this.updatedDate = SystemDateTimeManager.currentDateTime();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Null results are dropped. The list is created on demand, so this works after either
     * constructor.
     */
    public void addImproveResult(ImproveResult result) {
        if (result != null) {
            if (improveResults == null) {
                improveResults = new ArrayList<>();
            }
            improveResults.add(result);
        }
    }

    public ServiceTicketInfo getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(ServiceTicketInfo ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public FGRecordOps getRecordOps() {
        return recordOps;
    }

    public void setRecordOps(FGRecordOps recordOps) {
        this.recordOps = recordOps;
    }

    public FGRelationOps getRelationOps() {
        return relationOps;
    }

    public void setRelationOps(FGRelationOps relationOps) {
        this.relationOps = relationOps;
    }

    public ValidatorResult getValidatorResult() {
        return validatorResult;
    }

    public void setValidatorResult(ValidatorResult validatorResult) {
        this.validatorResult = validatorResult;
    }


    /**
     * Any failed improve result returns false at once, without reading the validator. If all pass,
     * a present validator decides. For example, [ok, failed] gives false, while [ok] with a
     * validator that did not pass gives false. With no results and no validator the answer is
     * true.
     */
    public boolean isSuccessful() {
        boolean successful = true;

        if (improveResults != null) {
            for (ImproveResult each : improveResults) {
                if (!(successful = each.isSuccess())) {
                    return successful;
                }
            }
        }

        if (validatorResult != null) {
            successful = validatorResult.isPassed();
        }

        return successful;
    }

    /**
     * Improve-result messages come first, in insertion order, followed by the validator's. A null
     * target or null message list contributes nothing.
     */
    public com.renvavex.core.result.MessageResult collectMessages() {
        List<Message> messages = new ArrayList<>();

        if (improveResults != null) {
            for (ImproveResult improveResult : improveResults) {
                collectImproveMessages(improveResult, messages);
            }
        }
        collectValidatorMessages(validatorResult, messages);

        return new com.renvavex.core.result.DefaultMessageResult(messages);
    }

    private static void collectImproveMessages(ImproveResult target, List<Message> messages) {
        if (target != null) {
            List<Message> fetched;
            if ((fetched = target.getMessages()) != null) {
                messages.addAll(fetched);
            }
        }
    }

    private static void collectValidatorMessages(ValidatorResult target, List<Message> messages) {
        if (target != null) {
            List<Message> fetched;
            if ((fetched = target.getMessages()) != null) {
                messages.addAll(fetched);
            }
        }
    }

    public List<ImproveResult> getImproveResults() {
        return improveResults;
    }
}
