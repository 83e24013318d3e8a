/*
 * One callback that gets the context and a record code and returns a boolean.
 */
package com.renvavex.carbon.fg;

/**
 * Called after a record of the model has been fused and saved.
 */
public interface FuseCallBackFuncGroup extends FunctionGroup {

    boolean afterFusition(FuncGroupContext context, String recordCode);
}
