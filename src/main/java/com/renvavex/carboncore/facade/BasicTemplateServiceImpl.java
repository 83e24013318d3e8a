/*
 * Template service that reports it needs no relation. Everything else is inherited from
 * TemplateServiceImpl.
 */
package com.renvavex.carboncore.facade;

import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.hydrocarbon.tmpl.service.impl.TemplateServiceImpl;

/**
 * 不需要关系的模板服务
 */
public final class BasicTemplateServiceImpl extends TemplateServiceImpl {

	private BasicTemplateServiceImpl(EntityContext context, String modelCode) {
		super(context, modelCode);
	}
	
	@Override
	public final boolean needsRelation() {
		return false;
	}
}
