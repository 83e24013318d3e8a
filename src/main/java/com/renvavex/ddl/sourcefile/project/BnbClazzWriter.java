/*
 * Contract for producing a model's bnb class: render it as text in a DRL-backed or plain variant,
 * test which kind already exists on disk, and write it.
 */
package com.renvavex.ddl.sourcefile.project;

import java.io.IOException;

/**
 * <p>
 * interface: 用于生成类文件
 */
public interface BnbClazzWriter {

    /**
     * 根据类模型编码渲染出类的字符串
     *
     * @param modelCode 模型编码
     * @throws IOException
     */
    String renderDrlClazz(String modelCode) throws IOException;

    String renderPlainClazz(String modelCode) throws IOException;

    boolean hasPlainFile(String modelCode) throws Exception;

    boolean hasDrlFile(String modelCode) throws Exception;

    void writeBnbFile(String modelCode, boolean genDrl) throws Exception;

}
