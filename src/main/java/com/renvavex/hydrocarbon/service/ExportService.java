package com.renvavex.hydrocarbon.service;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.hydrocarbon.bond.dto.ExportDataPageInfo;
import com.renvavex.hydrocarbon.query.ColumnEntityQuery;
import com.renvavex.hydrocarbon.security.SecurityContext;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.bean.ExportFileResource;

/**
 * Exports the pages of a list query to an Excel file in the background. The state of an export is
 * a {@link SecurityContext}: errorCount holds the pages written, retryCount the pages to write,
 * authenticated means completed, authorized without authenticated means broken off.
 */
public interface ExportService {

	/**
	 * Starts exporting the pages of the range (all pages without one) and returns the export id.
	 */
	String startExportTask(ColumnEntityQuery query, ExportDataPageInfo pageInfo, Boolean withDetail);

	/**
	 * The state of the export, or null for an unknown or expired id.
	 */
	SecurityContext getStatus(String exportId);

	/**
	 * Breaks the export off after the page being written.
	 */
	void cancelExport(String exportId);

	/**
	 * The exported file, or null while the export runs, when it failed or for an unknown id.
	 */
	ExportFileResource getExportFile(String exportId);

	/**
	 * The entity as the detail template shows it, as an xlsx file; null without an entity.
	 */
	ExportFileResource exportEntity(Entity entity, DtmplConfig config) throws Exception;
}
