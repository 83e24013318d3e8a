/*
 * Builds every Message as a DefaultMessage, either from explicit code, name, model code and
 * content or from an ErrorCode template, with variants that stamp a fixed level. create and
 * createFromTemplateForModel use the model-code constructor and so throw on a null model code.
 * createFromTemplate uses the no-argument constructor and leaves the model code unset.
 */
package com.renvavex.core.message;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.enun.MessageLevel;

public final class MessageFactory {
    /**
     * The level stays null here; the level-specific variants set it afterwards.
     */
    public static Message create(String code, String name, String modelCode, String content) {
        Message message = new DefaultMessage(modelCode);
        message.setCode(code);
        message.setName(name);
        message.setModelCode(modelCode);
        message.setContent(content);
        return message;
    }

    private static Message createInfo(String code, String name, String modelCode, String content) {
        Message message = create(code, name, modelCode, content);
        message.setMessLevel(MessageLevel.INFO);
        return message;
    }

    public static Message createWarn(String code, String name, String modelCode, String content) {
        Message message = create(code, name, modelCode, content);
        message.setMessLevel(MessageLevel.WARN);
        return message;
    }

    public static Message createRefuse(String code, String name, String modelCode, String content) {
        Message message = create(code, name, modelCode, content);
        message.setMessLevel(MessageLevel.REFUSE);
        return message;
    }

    @SuppressWarnings("unused")
    private static Message createError(String code, String name, String modelCode, String content) {
        Message message = create(code, name, modelCode, content);
        message.setMessLevel(MessageLevel.ERROR);
        return message;
    }

    @SuppressWarnings("unused")
    private static Message createWithLevel(ErrorCode errCode, MessageLevel level, String modelCode, String content) {
        Message message = createFromTemplateForModel(errCode, modelCode, content);
        message.setMessLevel(level);
        return message;
    }

    /**
     * Copies code, name and content from the template but not its level, and leaves the model code
     * null.
     */
    public static Message createFromTemplate(ErrorCode errCode) {
        Message message = new DefaultMessage();
        message.setCode(errCode.getCode());
        message.setName(errCode.getName());
        message.setContent(errCode.getContent());
        return message;
    }

    /**
     * Unlike createFromTemplate, the level comes from the template while the content comes from
     * the argument instead of the template.
     */
    public static Message createFromTemplateForModel(ErrorCode errCode, String modelCode, String content) {
        Message message = new DefaultMessage(modelCode);
        message.setCode(errCode.getCode());
        message.setName(errCode.getName());
        message.setMessLevel(errCode.getMessLevel());
        message.setModelCode(modelCode);
        message.setContent(content);
        return message;
    }
}
