/*
 * Given a context and the code of the origin record, returns the parameters of the copy.
 */
package com.renvavex.carbon.fg;

/**
 * Tells how a record of the model is copied.
 */
public interface CopyFuncGroup extends FunctionGroup {

    CopyParam getCopyParam(FuncGroupContext context, String originRecordCode);
}
