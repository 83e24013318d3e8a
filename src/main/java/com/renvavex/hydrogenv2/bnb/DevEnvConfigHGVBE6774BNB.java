/*
 * Exposes the current development environment settings as one read-only record, and writes out any
 * of those settings that a submitted record changes. buildRecord assembles that record from the
 * program working directory and, when a current program with an id exists, from the connection
 * info routed for that id. Every query method returns this same single record, whatever codes or
 * criteria are asked for. secondImprove builds a fresh record as a baseline and puts only the
 * submitted values that differ from it into a map. If the map is not empty,
 * FileUtils.writeProperties persists it and a warning message is added.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.util.FileUtils;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Repository;

/**
 * @see com.renvavex.carbon.fg.SecondRoundImproveFuncGroup
 */
@Repository("hgvbe6774232229551710445570")
public class DevEnvConfigHGVBE6774BNB implements SecondRoundImproveFuncGroup, ServiceModelDataSource {

	private static Logger logger = LoggerFactory.getLogger(DevEnvConfigHGVBE6774BNB.class);

	@Autowired
	private Environment environment;

	/**
	 * Builds a new record on every call, so it reflects the state at the moment of the call.
	 * Attribute hgvb6776 is always set to the working directory. Attributes hgvb6777 to hgvb6780
	 * get the JDBC URL, driver class, username and password only when a current program with a
	 * non-null id exists; otherwise they are left unset.
	 */
	private static FGRecord buildRecord() {
		FGRecordBuilder builder = CarbonPanel.getFGRecordBuilder("hgvbe6774", "116");
		builder.putAttribute("hgvb6776", ProgramEnvironment.INSTANCE.getWorkingDirectory());

		// Both the program and its id must be non-null, because the id is the key
		// HydrogenDataSourceRouter uses to look up the connection info.
		if (MetadataManager.currentProgram() != null && MetadataManager.currentProgram().getId() != null) {
			DBConnectionInfo conn = HydrogenDataSourceRouter.instance
					.getConnectionInfo(MetadataManager.currentProgram().getId());

			builder.putAttribute("hgvb6777", conn.getJdbcUrl());
			builder.putAttribute("hgvb6778", conn.getDriverClass());
			builder.putAttribute("hgvb6779", conn.getUsername());
			builder.putAttribute("hgvb6780", conn.getPassword());
		}
		return builder.getRecord();
	}

	/**
	 * @see com.renvavex.carbon.fg.datasource.ServiceModelDataSource#query(java.lang.String)
	 */
	@Override
	public FGRecord query(String recordCode) {
		// The requested code is not consulted: every single-record lookup yields the environment
		// record.
		return buildRecord();
	}

	/**
	 * @see com.renvavex.carbon.fg.datasource.ServiceModelDataSource#query(java.util.Collection)
	 */
	@Override
	public List<FGRecord> query(Collection<String> recordCodeList) {
		List<FGRecord> list = new ArrayList<FGRecord>();
		// Always returns a one-element list, even for a null or empty collection. "116" is the
		// same code given to the record builder.
		list.add(query("116"));
		return list;
	}

	/**
	 * @see com.renvavex.carbon.fg.datasource.ServiceModelDataSource#query(com.renvavex.carbon.record.RecordQueryParam)
	 */
	@Override
	public List<FGRecord> query(RecordQueryParam param) {
		if (param != null) {
			param.getConJunction();
		}

		// The cast picks the Collection overload, because a bare null would be ambiguous among the
		// three query overloads. The result is therefore the same one-element list.
		return query((Collection<String>) null);
	}

	/**
	 * @see com.renvavex.carbon.fg.datasource.ServiceModelDataSource#queryCount(com.renvavex.carbon.record.criteria.ProConJunction)
	 */
	@Override
	public Integer queryCount(ProConJunction conJunction) {
		// Agrees with the single record that every query returns.
		return 1;
	}

	/**
	 * @see com.renvavex.carbon.fg.datasource.ServiceModelDataSource#delete(java.util.Collection)
	 */
	@Override
	public boolean delete(Collection<RecordRemoveDTO> removeDTOCollection) {
		// Reports that nothing was deleted. Together with updatable() returning false, this makes
		// the record read-only through this data source.
		return false;
	}

	/**
	 * @see com.renvavex.carbon.fg.datasource.ServiceModelDataSource#update(java.util.Collection)
	 */
	@Override
	public void update(Collection<FGRecord> recordCollection) {
	}

	/**
	 * @see com.renvavex.carbon.fg.datasource.ServiceModelDataSource#updatable()
	 */
	@Override
	public boolean updatable() {
		// The update method above is empty, so false here matches what it does.
		return false;
	}

	/**
	 * @see com.renvavex.carbon.fg.SecondRoundImproveFuncGroup#secondImprove(com.renvavex.carbon.fg.FuncGroupContext,
	 *      com.renvavex.carbon.record.ProRecord,
	 *      com.renvavex.carbon.record.FGRecordComplexus,
	 *      com.renvavex.carbon.fg.ImproveResultFactory)
	 */
	@Override
	public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus fgRecordComplexus,
			ImproveResultFactory improveResultFactory) {

		// Without a submitted record there is nothing to compare against the baseline.
		if (proRecord == null) {
			return;
		}

		// Snapshot of the current values. Only submitted fields that differ from it end up in
		// config.
		FGRecord oldFGRecord = buildRecord();
		Map<String, String> config = new HashMap<String, String>();

		// 项目工作目录
		String projectWorkingDirectory;
		// The directory is queued only when it is non-blank and differs from the current one.
		// Resubmitting the same directory adds no entry.
		if (StringHelper.isNotBlank(projectWorkingDirectory = proRecord.getString("hgvb6776"))
				&& !projectWorkingDirectory.equals(oldFGRecord.getString("hgvb6776"))) {
			// Each backslash is doubled, e.g. C:\work becomes C:\\work. The comparison above used
			// the value before doubling.
			projectWorkingDirectory = projectWorkingDirectory.replace("\\", "\\\\");
			config.put("hydrocarbon.working-directory", projectWorkingDirectory);
		}

		// The current program's id names the datasource. Without an id the per-datasource property
		// keys cannot be built, so connection edits are not written.
		Long datasourceId = MetadataManager.currentProgram() != null ? MetadataManager.currentProgram().getId()
				: null;
		String jdbcUrl = proRecord.getString("hgvb6777");
		String jdbcDriverClass = proRecord.getString("hgvb6778");
		// The URL and driver must be non-blank. The block runs when any of the four fields differs
		// from the baseline, so changing only the password still writes all four keys. Username
		// and password use Objects.equals, so a null on either side compares without throwing.
		if (datasourceId != null && StringHelper.isNotBlank(jdbcUrl) && StringHelper.isNotBlank(jdbcDriverClass)
				&& !(jdbcUrl.equals(oldFGRecord.getString("hgvb6777"))
						&& jdbcDriverClass.equals(oldFGRecord.getString("hgvb6778"))
						&& Objects.equals(proRecord.getString("hgvb6779"), oldFGRecord.getString("hgvb6779"))
						&& Objects.equals(proRecord.getString("hgvb6780"), oldFGRecord.getString("hgvb6780")))) {

			// Only the URL has its backslashes doubled. The driver, username and password are
			// stored as submitted.
			jdbcUrl = jdbcUrl.replace("\\", "\\\\");
			// Hydrogenv2Properties derives every key from datasourceId, so each program gets its
			// own set of dev datasource properties.
			config.put(Hydrogenv2Properties.getDevDatasourceUrlProp(datasourceId), jdbcUrl);
			config.put(Hydrogenv2Properties.getDevDatasourceDriverClassNameProp(datasourceId), jdbcDriverClass);
			config.put(Hydrogenv2Properties.getDevDatasourceUsernameProp(datasourceId), proRecord.getString("hgvb6779"));
			config.put(Hydrogenv2Properties.getDevDatasourcePasswordProp(datasourceId), proRecord.getString("hgvb6780"));
		}

		// Writes only when at least one value changed. The warning tells the user the
		// configuration takes effect after a restart, since nothing in the running process is
		// changed here.
		if (!config.isEmpty()) {
			FileUtils.writeProperties(config);
			improveResultFactory.addWarnMessage("hgvbe6774", "配置已更新。重启后生效");
		}
	}

}
