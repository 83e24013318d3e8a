/*
 * Exposes the table schemas a parser built from its DDL input.
 */
package com.renvavex.ddl.parser.impl;

import com.renvavex.ddl.parser.dto.TableSchema;

import java.util.List;

public interface TableSchemaParser {

    public List<TableSchema> getTableSchemas();
}
