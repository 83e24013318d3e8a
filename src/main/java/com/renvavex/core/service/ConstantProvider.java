/*
 * Returns a collection of model paths for the given code.
 */
package com.renvavex.core.service;

import com.renvavex.carbonmodel.constant.ModelPath;

import java.util.Collection;

public interface ConstantProvider {

	Collection<ModelPath> listConstants(String code);

}
