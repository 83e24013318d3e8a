package com.renvavex.core.source;

/**
 * 表达只具有一重关联规则的记录
 * 
 *
 *
 */
public interface RecordSet<T extends BaseAttribute> extends RecordTree<T> {

}
