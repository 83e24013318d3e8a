/*
 * Declares a collector of refusals, each tagged with a model code, that yields the validation
 * result.
 */
package com.renvavex.carbon.fg;

/**
 * Handed to a validator group to collect refusals.
 */
public interface ValidatorResultFactory {

    void addRefuseMessage(String modelCode, String content);

    ValidatorResult getValidatorResult();
}
