/*
 * Supplies a list of FuseAttribute values; RecordAttributeCollector implements it by converting
 * one record's attributes.
 */
package com.renvavex.core.provide;

import com.renvavex.carbon.fg.FuseAttribute;

import java.util.List;

public interface FuseAttributeProvider {

	List<FuseAttribute> getAttributes();

}
