/*
 * Gathers refusal messages for one record code and turns them into a validation result.
 * addRefuseMessage builds each message through RelationChain.newRefuseMessage with the fixed code
 * Refuse002 and the key ValidatorRefuseMessage, and it skips calls with a null model code.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.fg.ValidatorResult;
import com.renvavex.carbon.fg.ValidatorResultFactory;
import com.renvavex.core.q.relation.RelationChain;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 拒绝时校验结果创建工厂
 * </p>
 *
 */
public final class RefuseValidatorResultFactory implements ValidatorResultFactory {
    private String recordCode = null;
    private List<Message> refuseMessages = new ArrayList<Message>();

    public RefuseValidatorResultFactory(String recordCode) {
        this.recordCode = recordCode;
    }

    public final String getRecordCode() {
        return this.recordCode;
    }

    /**
     * 增加拒绝信息描述
     *
     * @param modelCode 模型编码
     * @param content   拒绝信息
     */
    public final void addRefuseMessage(String modelCode, String content) {
        if (modelCode == null) {
            return;
        }
        this.refuseMessages.add(RelationChain.newRefuseMessage("Refuse002", "ValidatorRefuseMessage", modelCode, content));
    }


    @Override
    public final ValidatorResult getValidatorResult() {
        // No messages means no result: null is returned rather than a passing ValidatorResultImpl.
        // Otherwise, each call hands the accumulated list to a new ValidatorResultImpl.
        if (this.refuseMessages == null || this.refuseMessages.isEmpty()) {
            return null;
        } else {
            ValidatorResultImpl validatorResult = new ValidatorResultImpl(this.recordCode);
            validatorResult.setMessages(this.refuseMessages);
            return validatorResult;
        }
    }
}
