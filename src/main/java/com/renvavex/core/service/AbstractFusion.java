/*
 * Base class for fusion services, injected with the "MainGod" RecordBlessor that does the saving.
 * Subclasses call bless to save a single relation descriptor without any record data or removals.
 */
package com.renvavex.core.service;

import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.persist.change.RecordBlessor;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public abstract class AbstractFusion {

	private static Logger logger = LoggerFactory.getLogger(AbstractFusion.class);

	public AbstractFusion() {
	}

	@SuppressWarnings("unchecked")
	protected final <T extends RelationDescriptor & RelationCorrelation> void bless(RecordSettings settings, RelationDescriptor relationDescriptor) {
		// A null descriptor is a no-op, so callers can pass a lookup result without checking it.
		if (relationDescriptor == null) {
			return;
		}
		List relations = new ArrayList<>();
		relations.add(relationDescriptor);
		// Null records and null removal info tell the blessor that only relations are being saved.
		this.god.bless(settings, null, relations, null);
	}

	@Resource(name = "MainGod")
	protected RecordBlessor god;

}
