/*
 * Serves metadata models as read-only records. Each record is built from the model list of the
 * current metadata facade, and three attributes are set to one of two fixed ids depending on
 * source-file checks for the model's code. Single-code, multi-code and criteria queries all end in
 * queryByCode; criteria queries first narrow the codes by a name substring and an excluded-code
 * list. A second-round improve step reads a flag from the submitted record and drives a
 * SourceFileDownloader to generate files for that record's code. It refuses with a message when a
 * conflicting file already exists or no source file builder is available.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.vo.meta.ModelVO;
import com.renvavex.ddl.sourcefile.SourceFileBuilder;
import com.renvavex.hydrogenv2.service.MetadataManager;
import com.renvavex.hydrogenv2.service.SourceFileDownloader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.stereotype.Repository;

@Repository("hgvbe6581232229551710445570")
public class LoadModelDataHGVBE6581BNB
		implements FunctionGroup, com.renvavex.carbon.fg.SecondRoundImproveFuncGroup, ServiceModelDataSource {
	private static Logger logger = LoggerFactory.getLogger(LoadModelDataHGVBE6581BNB.class);
	public LoadModelDataHGVBE6581BNB() {
	}


	@Override
	public FGRecord query(String recordCode) {
		// A new downloader is created for each call; queryByCodes passes one downloader to every
		// code in a batch.
		SourceFileDownloader sourceFileDownloader = new SourceFileDownloader();
		return queryByCode(recordCode,sourceFileDownloader);
	}

	/**
	 * Scans every model on each call, so a batch of n codes costs n full scans. Returns null when
	 * no code matches, including a null recordCode, since equals(null) is false. Also returns null
	 * when the facade throws BeansException, which is printed and not rethrown.
	 */
	private FGRecord queryByCode(String recordCode,SourceFileDownloader sourceFileDownloader) {
		try {
			MetadataFacade mf =  MetadataManager.currentFacade();
			Collection<ModelVO> modelVOs = mf.getModels();
			for (Iterator<ModelVO> it = modelVOs.iterator(); it.hasNext(); ) {
				ModelVO modelVO = it.next();
				if (modelVO.getCode().equals(recordCode)){
					return buildRecord(modelVO,sourceFileDownloader);
				}
			}
		}catch(BeansException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The name is always set. Each of the three check attributes gets the first fixed id when its
	 * check is true and the second when it is false. If a check throws, the trace is printed and
	 * the record is still returned, holding only the attributes set before the failure.
	 */
	private static FGRecord buildRecord(ModelVO modelVO,SourceFileDownloader sourceFileDownloader) {
		FGRecordBuilder builder = CarbonPanel.getFGRecordBuilder("hgvbe6581", modelVO.getCode());
		builder.putAttribute("hgvb6583", modelVO.getName());
		try{
			String code = modelVO.getCode();
			if (sourceFileDownloader.hasPojo(code)) {
				builder.putAttribute("hgvb6730", 307906866876030976L);
			} else {
				builder.putAttribute("hgvb6730", 307906884055900160L);
			}
			if (sourceFileDownloader.hasDrlBnbFile(code)) {
				builder.putAttribute("hgvb6732", 307906866876030976L);
			} else {
				builder.putAttribute("hgvb6732", 307906884055900160L);
			}
            if (sourceFileDownloader.hasPlainBnbFile(code)) {
                builder.putAttribute("hgvb6731", 307906866876030976L);
            } else {
                builder.putAttribute("hgvb6731", 307906884055900160L);
            }
		}catch(Exception e){
			e.printStackTrace();
		}

		return builder.getRecord();
	}

	@Override
	public List<FGRecord> query(Collection<String> collection) {
		SourceFileDownloader sourceFileDownloader = new SourceFileDownloader();
		return queryByCodes(collection,sourceFileDownloader);
	}

	/**
	 * A null input gives null. Unknown codes are dropped, so the result can be shorter than the
	 * input, and a duplicate code yields a duplicate record. Output order follows the input's
	 * iteration order.
	 */
	private List<FGRecord> queryByCodes(Collection<String> modelIds,SourceFileDownloader sourceFileDownloader) {
		if (modelIds == null){
			return null;
		}
		List<FGRecord> records = new ArrayList<>();
		for (Iterator<String> modelIdIterator = modelIds.iterator(); modelIdIterator.hasNext();) {
			String next = modelIdIterator.next();
			FGRecord record = queryByCode(next,sourceFileDownloader);
			if (record != null){
				records.add(record);
			}
		}
		return records;
	}

	@Override
	public List<FGRecord> query(RecordQueryParam param) {
		if (param == null){
			return null;
		}
		SourceFileDownloader sourceFileDownloader = new SourceFileDownloader();
		// A null conjunction makes filterCodes return null, which queryByCodes passes on as a null
		// result.
		List<String> modelIds = filterCodes(param.getConJunction());
		return queryByCodes(modelIds,sourceFileDownloader);
	}

	/**
	 * Only the first value of a name criterion is used, and a later criterion for the same item
	 * replaces an earlier one. Exclusions count only with the Excludes operator; other operators
	 * on abp0001 are ignored. Example: name "Ord" and excluded ["m1"] over m1 "Order", m2
	 * "OrderLine" and m3 "User" gives ["m2"].
	 */
	private static List<String> filterCodes(ProConJunction junction) {
		if (junction == null){
			return null;
		}
		Collection<Criterion> criterions = junction.getCriterions();
		String name = null;
		List<String> excludedCodes = new ArrayList<>();
		for (Criterion criterion : criterions) {
			String itemCode = criterion.getItemCode();
			if ("hgvb6583".equals(itemCode)){
				name = criterion.getValues()[0];
			}
			if ("abp0001".equals(itemCode) && criterion.getOperator() == Operator.Excludes){
				excludedCodes = Arrays.asList(criterion.getValues());
			}
		}

		List<String> filteredModelIds = new ArrayList<>();
		MetadataFacade mf =  MetadataManager.currentFacade();
		Collection<ModelVO> modelVOs = mf.getModels();
		if (name != null){
			for (ModelVO model : modelVOs) {
				String modelName;
				// The match is a case-sensitive substring test. Models with a null name are
				// skipped when a name filter is given, but they are kept when there is no name
				// filter.
				if ((modelName = model.getName()) == null || !modelName.contains(name)){
					continue;
				}
				String code = model.getCode();
				boolean contains = excludedCodes.contains(code);
				if (!contains){
					filteredModelIds.add(code);
				}
			}
		}else{
			for (ModelVO model : modelVOs) {
				String code = model.getCode();
				boolean contains = excludedCodes.contains(code);
				if (!contains){
					filteredModelIds.add(code);
				}
			}
		}
		return filteredModelIds;
	}

	@Override
	public Integer queryCount(ProConJunction conJunction) {
		List<String> modelIds;
		if ((modelIds = filterCodes(conJunction)) == null){
			return null;
		}
		return modelIds.size();
	}

	//----------有的FuncGroup不需要以下的部分
	@Override
	public boolean delete(Collection<RecordRemoveDTO> collection) {
		return false;
	}

	@Override
	public void update(Collection<FGRecord> collection) {
	}

	@Override
	public boolean updatable() {
		return false;
	}




	/**
	 * The refusals and the failure below all use item code hgvbe6574. Downloads run only after the
	 * checks for the chosen branch pass.
	 */
	@Override
	public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus,
			ImproveResultFactory improveResultFactory) {
		try{
			// A blank flag leaves flag null and falls through to the final branch. Non-numeric
			// text throws NumberFormatException, which the outer catch turns into a refusal.
			String flagStr = proRecord.getString("hgvb6758");
			Long flag = null;
			if (StringHelper.isNotBlank(flagStr)){
				flag = Long.parseLong(flagStr);
			}
			List<String> modelCodes = new ArrayList<>();
			// The list holds only this record's code, so each check loop below runs once.
			modelCodes.add(proRecord.getRecordCode());//实体编号记录下来
			SourceFileDownloader sourceFileDownloader = new SourceFileDownloader();
			SourceFileBuilder sfb = sourceFileDownloader.getSourceFileBuilder();
			// Without a builder nothing is downloaded; the step refuses and returns early.
			if (sfb == null){
				logger.warn("请在配置文件中配置包路径： hydrogenv2.development.packagePath");
                improveResultFactory.addRefuseMessage("hgvbe6574","请在项目的编辑页面配置 包路径！");
				return;
			}
			// This branch and the next one refuse if either kind of bean file already exists,
			// because the messages require that only one kind exist per code. They differ only in
			// calling downloadBnbFilesWithFlag or downloadBnbFiles before downloadAll.
			if (null != flag && 288878158152507392L == flag.longValue()){//下载实体文件 + DRL_Bnb
				for (Iterator<String> modelCodeIterator = modelCodes.iterator(); modelCodeIterator.hasNext(); ) {
					String modelCode = modelCodeIterator.next();
					boolean hasDrlBnb = sourceFileDownloader.hasDrlBnbFile(modelCode);
					boolean hasPlainBnb = sourceFileDownloader.hasPlainBnbFile(modelCode);
					if (hasDrlBnb){
						improveResultFactory.addRefuseMessage("hgvbe6574","业务Bean和kieBean只能存在一个， 已存在DRL_BNB文件，不要重复下载");
						return;
					}else if (hasPlainBnb) {
						improveResultFactory.addRefuseMessage("hgvbe6574","业务Bean和kieBean只能存在一个， 已存在普通BNB文件，不要重复下载");
						return;
					}
				}
				sourceFileDownloader.downloadBnbFilesWithFlag(modelCodes);
				sourceFileDownloader.downloadAll();
			}else if (null != flag && 291244375894958080L == flag.longValue()){//下载实体文件 + 普通Bnb
				for (Iterator<String> modelCodeIterator = modelCodes.iterator(); modelCodeIterator.hasNext(); ) {
					String modelCode = modelCodeIterator.next();
					boolean hasDrlBnb = sourceFileDownloader.hasDrlBnbFile(modelCode);
					boolean hasPlainBnb = sourceFileDownloader.hasPlainBnbFile(modelCode);
					if (hasDrlBnb){
						improveResultFactory.addRefuseMessage("hgvbe6574","业务Bean和kieBean只能存在一个， 已存在DRL_BNB文件，不要重复下载");
						return;
					}else if (hasPlainBnb) {
						improveResultFactory.addRefuseMessage("hgvbe6574","业务Bean和kieBean只能存在一个， 已存在普通BNB文件，不要重复下载");
						return;
					}
				}
				sourceFileDownloader.downloadBnbFiles(modelCodes);
				sourceFileDownloader.downloadAll();
			}else if(null != flag && 291232646339272704L == flag.longValue()){//下载POJO文件多个 + 全量文件
				for (Iterator<String> modelCodeIterator = modelCodes.iterator(); modelCodeIterator.hasNext(); ) {
					String modelCode = modelCodeIterator.next();
					if (sourceFileDownloader.hasPojo(modelCode)) {
						improveResultFactory.addRefuseMessage("hgvbe6574","已存在POJO文件，不要重复下载");
						return;
					}

				}
				sourceFileDownloader.downloadPojo(modelCodes);
				sourceFileDownloader.downloadAll();
			}else{
				// A missing or unrecognised flag runs only downloadAll.
				sourceFileDownloader.downloadAll();//全部重新下载。
			}


		}catch(Exception e){
			e.printStackTrace();
			improveResultFactory.addRefuseMessage("hgvbe6574","代码生成失败");
		}
	}


}
