/*
 * Handles a code-generation request submitted as a record. It reads a download type and the
 * selected model codes, then uses a SourceFileDownloader to fetch either BNB files (in two
 * variants, one of them with a flag) or POJO files for those models. Before any download, it
 * checks every selected model for files of the kind involved. The first model that already has one
 * refuses the whole request with a message. Any exception thrown along the way is caught and
 * reported as a generation-failure refuse message rather than passed on. The fusion callback and
 * validator hooks do nothing.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.FuseCallBackFuncGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ValidatorFuncGroup;
import com.renvavex.carbon.fg.ValidatorResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.ddl.sourcefile.SourceFileBuilder;
import com.renvavex.hydrogenv2.service.SourceFileDownloader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * @see com.renvavex.carbon.fg.FuseCallBackFuncGroup
 * @see com.renvavex.carbon.fg.SecondRoundImproveFuncGroup
 */
@Repository("hgvbe6574232229551710445570")
public class GenerationCodeHGVBE6574BNB
		implements FunctionGroup, FuseCallBackFuncGroup, SecondRoundImproveFuncGroup, ValidatorFuncGroup {

	private static Logger logger = LoggerFactory.getLogger(GenerationCodeHGVBE6574BNB.class);

	/**
	 * @see com.renvavex.carbon.fg.FuseCallBackFuncGroup#afterFusition(com.renvavex.carbon.fg.FuncGroupContext,
	 *      java.lang.String)
	 */
	@Override
	public boolean afterFusition(FuncGroupContext context, String changedRecordCode) {
		// Returns false in every case and does no work after fusion.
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
		try {
			// A blank or missing value leaves downloadType null. A non-numeric value throws
			// NumberFormatException, which the catch at the end turns into the failure message.
			String downloadTypeString = proRecord.getString("hgvb6584");

			Long downloadType = null;
			if (StringHelper.isNotBlank(downloadTypeString)) {
				downloadType = Long.parseLong(downloadTypeString);
			}

			Collection<String> recordCodeList = null;
			// The selected models are the guest record codes of relation 288876852482449410L. A
			// null or empty selection adds a refuse message.
			if ((recordCodeList = proRecord.getGuestRecordCodes(288876852482449410L)) == null
					|| recordCodeList.isEmpty()) {
				improveResultFactory.addRefuseMessage("hgvbe6632", "必须选择一个模型");
			}

			// Copies the codes into a List for the download calls below.
			List<String> modelCodeList = new ArrayList<>();
			for (String recordCode : recordCodeList) {
				modelCodeList.add(recordCode);
			}

			// A null builder is handled as a missing package-path setting. The request is refused
			// before any file check or download.
			SourceFileDownloader sourceFileDownloader = new SourceFileDownloader();
			SourceFileBuilder builder = sourceFileDownloader.getSourceFileBuilder();
			if (builder == null) {
				logger.warn("请在配置文件中配置包路径： hydrogenv2.development.packagePath");
				improveResultFactory.addRefuseMessage("hgvbe6574",
						"请在配置文件中配置包路径： hydrogenv2.development.packagePath");
				return;
			}

			// The two BNB branches run the same check: per model, DRL and plain BNB files exclude
			// each other, so an existing file of either kind blocks both download variants. When a
			// model has both, the DRL message is the one reported. The branches differ only in
			// calling downloadBnbFilesWithFlag or downloadBnbFiles.
			if (288878158152507392L == downloadType.longValue()) {

				// 检查是否有Blueprint和 bnb文件
				boolean drlBnbExists, plainBnbExists;
				// Returns on the first model that has a file, so no download runs for any of the
				// selected models.
				for (String recordCode : recordCodeList) {
					drlBnbExists = sourceFileDownloader.hasDrlBnbFile(recordCode);
					plainBnbExists = sourceFileDownloader.hasPlainBnbFile(recordCode);

					if (drlBnbExists) {
						improveResultFactory.addRefuseMessage("hgvbe6574",
								"普通BNB和DRL_BNB只能存在一个， 已存在DRL_BNB文件，不要重复下载");
						return;
					}
					if (plainBnbExists) {
						improveResultFactory.addRefuseMessage("hgvbe6574",
								"普通BNB和DRL_BNB只能存在一个， 已存在普通BNB文件，不要重复下载");
						return;
					}
				}

				sourceFileDownloader.downloadBnbFilesWithFlag(modelCodeList);
			} else if (291244375894958080L == downloadType.longValue()) {
				// 检查是否有Blueprint和 bnb文件
				boolean drlBnbExists, plainBnbExists;
				for (String recordCode : recordCodeList) {
					drlBnbExists = sourceFileDownloader.hasDrlBnbFile(recordCode);
					plainBnbExists = sourceFileDownloader.hasPlainBnbFile(recordCode);

					if (drlBnbExists) {
						improveResultFactory.addRefuseMessage("hgvbe6574",
								"普通BNB和DRL_BNB只能存在一个， 已存在DRL_BNB文件，不要重复下载");
						return;
					}
					if (plainBnbExists) {
						improveResultFactory.addRefuseMessage("hgvbe6574",
								"普通BNB和DRL_BNB只能存在一个， 已存在普通BNB文件，不要重复下载");
						return;
					}
				}
				// Variant without the flag, reached only after the same exclusivity check has
				// passed for every model.
				sourceFileDownloader.downloadBnbFiles(modelCodeList);
			} else if (downloadType != null && 291232646339272704L == downloadType.longValue()) {
				// 检查是否有Pojo文件
				boolean pojoExists;
				// Checks POJOs by model code. A single existing POJO refuses the whole batch
				// before downloadPojo is called.
				for (String modelCode : modelCodeList) {
					pojoExists = sourceFileDownloader.hasPojo(modelCode);
					if (pojoExists) {
						improveResultFactory.addRefuseMessage("hgvbe6574", "已存在POJO文件，不要重复下载");
						return;
					}
				}

				// Any other downloadType value matches no branch, so the method ends without
				// downloading anything.
				sourceFileDownloader.downloadPojo(modelCodeList);

			}
		} catch (Exception e) {
			// Parse errors, file-check errors and download errors all end here. The caller
			// receives a refuse message instead of an exception.
			e.printStackTrace();
			improveResultFactory.addRefuseMessage("hgvbe6574", "代码生成失败");
		}
	}

	/**
	 * @see com.renvavex.carbon.fg.ValidatorFuncGroup#beforeValidate(com.renvavex.carbon.fg.FuncGroupContext,
	 *      com.renvavex.carbon.record.ProRecord,
	 *      com.renvavex.carbon.record.FGRecordComplexus,
	 *      com.renvavex.carbon.fg.ValidatorResultFactory)
	 */
	@Override
	public void beforeValidate(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus fgRecordComplexus,
			ValidatorResultFactory validatorResultFactory) {
	}

	/**
	 * @see com.renvavex.carbon.fg.ValidatorFuncGroup#afterValidate(com.renvavex.carbon.fg.FuncGroupContext,
	 *      com.renvavex.carbon.record.ProRecord,
	 *      com.renvavex.carbon.record.FGRecordComplexus,
	 *      com.renvavex.carbon.fg.ValidatorResultFactory)
	 */
	@Override
	public void afterValidate(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus fgRecordComplexus,
			ValidatorResultFactory validatorResultFactory) {
	}
}
