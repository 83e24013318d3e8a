/*
 * Joins the filter, model and structure getters into one interface.
 */
package com.renvavex.carboncore.schema;

public interface ProgramSchema extends FilterSchema, ModelSchema, StructureSchema {

}
