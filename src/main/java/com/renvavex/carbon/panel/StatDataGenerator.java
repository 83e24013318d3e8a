/*
 * Declares a fluent parameter holder for one stat model: put parameters, read them back as a map,
 * then run write or merge, each answering with a StatGeneratorMsg.
 */
package com.renvavex.carbon.panel;

import com.renvavex.carbon.common.StatGeneratorMsg;
import com.renvavex.carbon.record.RecordQueryParamFactory;

import java.util.Map;

/**
 * Generates the statistics of one stat model from the parameters put in.
 */
public interface StatDataGenerator {

    RecordQueryParamFactory getParameterFactory();

    StatDataGenerator putParameter(String paraCode, Object paraValue);

    Map<String, Object> getParameterMap();

    StatGeneratorMsg write();

    StatGeneratorMsg merge();
}
