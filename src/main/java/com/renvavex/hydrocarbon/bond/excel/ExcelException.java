/*
 * Unchecked exception for Excel handling that carries a fatal flag, which ColumnAccessor reads to
 * stop processing further columns.
 */
package com.renvavex.hydrocarbon.bond.excel;

/**
 * Excel操作相关的异常类型
 */
public final class ExcelException extends java.lang.RuntimeException {

    private static final long serialVersionUID = 6251780074632678008L;

    /**
     * Both public constructors leave this false; only the private (boolean, String) constructor
     * sets it.
     */
    private boolean fatal = false;

    public ExcelException(String message) {
        super(message);
    }

    public ExcelException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 
     * 构造方法
     * 
     * @param fatal 是否为致命错误
     * @param message 异常信息
     */
    private ExcelException(boolean fatal, String message) {
        super(message);
        this.fatal = fatal;
    }

    
    public final boolean isFatal() {
        return fatal;
    }
}
