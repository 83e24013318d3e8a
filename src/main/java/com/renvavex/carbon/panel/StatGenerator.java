package com.renvavex.carbon.panel;

import com.renvavex.carbon.common.BaseContext;
import com.renvavex.carbon.common.StatGeneratorMsg;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.Map;

/**
 * Generates statistics records. write replaces the stat rows in scope, merge keeps the old ones.
 */
public interface StatGenerator {

    <Context extends BaseContext> StatGeneratorMsg write(Context context, Map<String, Object> paraMap);

    <Context extends BaseContext> StatGeneratorMsg merge(Context context, Map<String, Object> paraMap);

    <Context extends BaseContext> StatGeneratorMsg write(Context context, ProConJunction paraJunction);

    <Context extends BaseContext> StatGeneratorMsg merge(Context context, ProConJunction paraJunction);
}
