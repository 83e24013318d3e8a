/*
 * startExportTask records the query and range in a new job's state, registers the job under the
 * state's session id and starts it in the background; getStatus, cancelExport and getExportFile
 * read that shared map by the same id. The job works out the page range, writes page by page,
 * checks the cancel flag before each page and sets its file only on success. exportEntity stands
 * apart from the jobs and builds one detail sheet synchronously.
 */
package com.renvavex.hydrocarbon.service.impl;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.hydrocarbon.bond.dto.ArrayItemEntityDetail;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.dto.ExportDataPageInfo;
import com.renvavex.hydrocarbon.bond.entity.TitledEntity;
import com.renvavex.hydrocarbon.query.ColumnEntityQuery;
import com.renvavex.hydrocarbon.security.SecurityContext;
import com.renvavex.hydrocarbon.service.ExportService;
import com.renvavex.hydrocarbon.tmpl.dto.config.ColumnConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.bean.ExportFileResource;
import com.renvavex.hydrocarbon.web.task.BackgroundTask;
import com.renvavex.hydrocarbon.web.task.MessageFactory;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Writes the pages of a list query to an xlsx sheet, one row per entity under a header of column
 * titles. Without detail the visible columns of the list are written with their formatted values;
 * with detail every field of the entity details, hidden ones included, keyed by field name.
 * Exports are kept for {@link #KEEP_MILLIS} after they start.
 */
@Service
public class ExcelExportService implements ExportService {

	private static final Logger logger = LoggerFactory.getLogger(ExcelExportService.class);

	/**
	 * Thirty minutes, 1,800,000 ms, counted from the job's start whether or not it has finished.
	 */
	static final long KEEP_MILLIS = 30L * 60 * 1000;

	/**
	 * Shared between request threads and the jobs they start; entries leave only through
	 * dropExpired.
	 */
	private final Map<String, ExportJob> jobs = new ConcurrentHashMap<>();

	@Override
	public String startExportTask(ColumnEntityQuery query, ExportDataPageInfo pageInfo, Boolean withDetail) {
		// Expiry runs only here, so old jobs stay in the map until the next export is started.
		dropExpired();
		// A null withDetail counts as false.
		ExportJob job = new ExportJob(query, pageInfo, Boolean.TRUE.equals(withDetail));
		SecurityContext state = job.getState();
		// Recorded on the state so a status reader can see what was asked; a missing range end is
		// stored as null.
		state.getParams().put("queryKey", query.getUid());
		if (pageInfo != null) {
			state.getParams().put("exportPageInfo-startPageNo", toText(pageInfo.getStartPageNo()));
			state.getParams().put("exportPageInfo-endPageNo", toText(pageInfo.getEndPageNo()));
		}
		state.getParams().put("withDetail", String.valueOf(Boolean.TRUE.equals(withDetail)));
		// Registered before starting, so the returned id is found at once, even by a status check
		// that races the job.
		jobs.put(state.getSessionId(), job);
		job.start();
		return state.getSessionId();
	}

	@Override
	public SecurityContext getStatus(String exportId) {
		// The null test is needed because ConcurrentHashMap rejects null keys.
		ExportJob job = exportId == null ? null : jobs.get(exportId);
		return job == null ? null : job.getState();
	}

	@Override
	public void cancelExport(String exportId) {
		SecurityContext state = getStatus(exportId);
		// A completed export is left as it is; otherwise the flag stops the job before its next
		// page, so the page being written still finishes.
		if (state != null && !state.isAuthenticated()) {
			state.setAuthorized(true);
			state.getMessages().add(MessageFactory.warn("导出已中断"));
		}
	}

	@Override
	public ExportFileResource getExportFile(String exportId) {
		ExportJob job = exportId == null ? null : jobs.get(exportId);
		// The file is set only at the end of a successful run, so this is null while the job runs,
		// after a cancel and after a failure.
		return job == null ? null : job.file;
	}

	/**
	 * One sheet: a row of field name and value per field of the detail, then per array group a
	 * row with the group name, a header of the item field names and a row per item.
	 */
	@Override
	public ExportFileResource exportEntity(Entity entity, DtmplConfig config) throws Exception {
		if (entity == null || config == null) {
			return null;
		}
		// Fields come keyed by their original names, without refer ids.
		EntityDetail detail = DefaultEntityService.getInstance().buildEntityDetail(entity, config, true, false);
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet(config.getModuleName() == null ? "detail" : config.getModuleName());
			int rowIndex = 0;
			for (Map.Entry<String, Object> field : detail.getFieldMap().entrySet()) {
				Row row = sheet.createRow(rowIndex++);
				row.createCell(0).setCellValue(field.getKey());
				row.createCell(1).setCellValue(field.getValue() == null ? null : field.getValue().toString());
			}
			for (Map.Entry<String, List<ArrayItemEntityDetail>> group : detail.getArrayMap().entrySet()) {
				// Leaves an empty row before each group.
				rowIndex++;
				sheet.createRow(rowIndex++).createCell(0).setCellValue(group.getKey());
				// The header is the union of item field names in first-seen order, e.g. items with
				// a,b and b,c give a,b,c; an item without a field gets null, which POI writes as a
				// blank cell.
				List<String> keys = new ArrayList<>();
				for (ArrayItemEntityDetail item : group.getValue()) {
					for (String key : item.getFieldMap().keySet()) {
						if (!keys.contains(key)) {
							keys.add(key);
						}
					}
				}
				Row header = sheet.createRow(rowIndex++);
				for (int i = 0; i < keys.size(); i++) {
					header.createCell(i).setCellValue(keys.get(i));
				}
				for (ArrayItemEntityDetail item : group.getValue()) {
					Row row = sheet.createRow(rowIndex++);
					for (int i = 0; i < keys.size(); i++) {
						Object value = item.getFieldMap().get(keys.get(i));
						row.createCell(i).setCellValue(value == null ? null : value.toString());
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workbook.write(out);
			// The file is named by the entity's title, or by its code when it has no title.
			String name = (detail.getTitle() == null ? detail.getCode() : detail.getTitle()) + ".xlsx";
			return new ExportFileResource(name, out.toByteArray());
		}
	}

	private void dropExpired() {
		long now = System.currentTimeMillis();
		// E.g. a job started 31 minutes ago, 1,860,000 ms, is over 1,800,000 and is removed.
		jobs.values().removeIf(job -> now - job.getState().getStartTime() > KEEP_MILLIS);
	}

	private static String toText(Integer value) {
		return value == null ? null : value.toString();
	}

	private static final class ExportJob extends BackgroundTask {

		private final ColumnEntityQuery query;
		private final ExportDataPageInfo pageInfo;
		private final boolean withDetail;
		/**
		 * Read when the job is built on the caller's thread, so the background run can use the
		 * same program.
		 */
		private final Long programCode = MetadataFacade.getProgramCode();
		private volatile ExportFileResource file;

		ExportJob(ColumnEntityQuery query, ExportDataPageInfo pageInfo, boolean withDetail) {
			this.query = query;
			this.pageInfo = pageInfo;
			this.withDetail = withDetail;
		}

		@Override
		protected void execute(SecurityContext state) throws Exception {
			// Sets the captured program before any query, so the queries run against the program
			// that asked for the export.
			MetadataFacade.setProgramCodeOverride(programCode);
			Integer pageCount = query.getPageCount();
			int start = 1;
			Integer end = pageCount;
			if (pageInfo != null) {
				// A start page of 1 or below, or none at all, keeps start at 1.
				if (pageInfo.getStartPageNo() != null && pageInfo.getStartPageNo() > 1) {
					start = pageInfo.getStartPageNo();
				}
				// The end is the smaller of the asked end and the page count, e.g. 10 pages with a
				// range of 3 to 20 give 3 to 10.
				if (pageInfo.getEndPageNo() != null && (end == null || pageInfo.getEndPageNo() < end)) {
					end = pageInfo.getEndPageNo();
				}
			}
			// With no page count and no asked end, only the start page is exported.
			if (end == null) {
				end = start;
			}
			// The number of pages to write, e.g. 3 to 10 gives 8; an end before the start gives 0,
			// and the loop then writes nothing.
			state.setRetryCount(Math.max(end - start + 1, 0));
			state.getMessages().add(MessageFactory.info("开始导出"));
			// Keeps at most 100 rows in memory and spills the rest to temporary files, which
			// dispose removes after writing.
			try (SXSSFWorkbook workbook = new SXSSFWorkbook(100)) {
				Sheet sheet = workbook.createSheet(query.getModuleName() == null ? "data" : query.getModuleName());
				// Row 0 is kept free for the header, which in detail mode is written only after
				// all pages are read.
				int rowIndex = 1;
				List<ColumnConfig> columns = visibleColumns();
				Set<String> detailKeys = new LinkedHashSet<>();
				List<EntityDetail> details = new ArrayList<>();
				if (!withDetail) {
					Row header = sheet.createRow(0);
					for (int i = 0; i < columns.size(); i++) {
						header.createCell(i).setCellValue(columns.get(i).getTitle());
					}
				}
				for (int pageNo = start; pageNo <= end; pageNo++) {
					// A cancel returns without a file and without marking the export completed.
					if (state.isAuthorized()) {
						return;
					}
					if (withDetail) {
						List<EntityDetail> page = query.getPagedEntityDetails(pageNo, true, false);
						if (page == null || page.isEmpty()) {
							// An empty page ends the export early but still as completed, leaving
							// errorCount below retryCount.
							break;
						}
						for (EntityDetail detail : page) {
							detailKeys.addAll(detail.getFieldMap().keySet());
						}
						// Details are held until the end because the column set is known only
						// after every page is read.
						details.addAll(page);
					} else {
						List<TitledEntity> records = query.getRecords(pageNo);
						if (records == null || records.isEmpty()) {
							break;
						}
						for (TitledEntity record : records) {
							Row row = sheet.createRow(rowIndex++);
							for (int i = 0; i < columns.size(); i++) {
								// The cells are the formatted values of the visible columns, in
								// column order.
								row.createCell(i).setCellValue(record.getFormattedValue(columns.get(i).getMstrucId(), false));
							}
						}
					}
					// Counts the pages written so far, e.g. after page 5 of a run starting at 3 it
					// is 3.
					state.setErrorCount(pageNo - start + 1);
				}
				if (withDetail) {
					Row header = sheet.createRow(0);
					List<String> keys = new ArrayList<>(detailKeys);
					for (int i = 0; i < keys.size(); i++) {
						header.createCell(i).setCellValue(keys.get(i));
					}
					for (EntityDetail detail : details) {
						Row row = sheet.createRow(rowIndex++);
						for (int i = 0; i < keys.size(); i++) {
							Object value = detail.getFieldMap().get(keys.get(i));
							row.createCell(i).setCellValue(value == null ? null : value.toString());
						}
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				workbook.write(out);
				workbook.dispose();
				String name = (query.getModuleName() == null ? "export" : query.getModuleName()) + "-"
						+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".xlsx";
				this.file = new ExportFileResource(name, out.toByteArray());
			}
			// Reached only when the loop ran through the range or stopped on an empty page.
			state.setAuthenticated(true);
			state.getMessages().add(MessageFactory.success("导出完成"));
		}

		@Override
		protected void onError(SecurityContext ctx, Exception ex) {
			logger.error("导出失败", ex);
			// Passes the error on to BackgroundTask's own handling after logging it.
			super.onError(ctx, ex);
		}

		/**
		 * Without column configs the list is empty, giving a header and rows with no cells.
		 */
		private List<ColumnConfig> visibleColumns() {
			List<ColumnConfig> columns = new ArrayList<>();
			if (query.getColumnConfigs() != null) {
				for (ColumnConfig column : query.getColumnConfigs()) {
					if (!column.isHidden()) {
						columns.add(column);
					}
				}
			}
			return columns;
		}
	}
}
