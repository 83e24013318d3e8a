package com.renvavex.ddl.sourcefile.bean;

import com.renvavex.ddl.util.ApiMarker;

/**
 * Builds, checks and writes the bean source for one model, always addressed by its model code.
 */
@ApiMarker
public interface BeanSourceFileService {
	/**
	 *  Create a bean class source code text
	 *
	 * @param modelCode
	 * @throws Exception
	 */
	public String create(String modelCode) throws Exception;
	/**
	 *  Whether the bean source for the model exists.
	 *
	 * @throws Exception
	 */
	public boolean exists(String modelCode) throws Exception;
	/**
	 *  Output bean class source file
	 *
	 * @param modelCode
	 * @throws Exception
	 */
	public void savaToFile(String modelCode) throws Exception;
}
