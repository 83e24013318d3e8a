/*
 * Hooks removal, copying and the second improve round for template group records of model
 * hgvbe5304. Removal cascades through CarbonPanel.removeRelated with two relation ids excluded. A
 * copy leaves out fourteen relations and starts with hgvb6271 set to false. In the second round,
 * any record whose hgvb5306 name ends in "-复制" gets hgvb6271 set to "否".
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.fg.CopyFuncGroup;
import com.renvavex.carbon.fg.CopyParam;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.RemoveFuncGroup;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 模板组合
 *
 */
@Repository("hgvbe5304" + "232229551710445570")
public class TmplGroupHGVBE5304BNB implements CopyFuncGroup, FunctionGroup, RemoveFuncGroup,SecondRoundImproveFuncGroup {
	
	@Override
	public boolean beforeRemove(FuncGroupContext context, RemoveRecordInfo removeReocrdInfo) {
		// Both ids also appear in the copy exclusion list below; the boolean from removeRelated is
		// returned unchanged.
		List<Long> excludedRelations = new ArrayList<Long>();
		excludedRelations.add(235164990058569731L);
		excludedRelations.add(273426710509953027L);
		return CarbonPanel.removeRelated(context, removeReocrdInfo, excludedRelations, "与模板组合一起删除");
	}
	
	@Override
	public boolean afterRemove(FuncGroupContext context, RemoveRecordInfo removeReocrdInfo) {
		return true;
	}

	@Override
	public void secondImprove(FuncGroupContext context, ProRecord proRecord,
			FGRecordComplexus fgRecordComplexus,
			ImproveResultFactory resultFactory) {
		String newName = proRecord.getString("hgvb5306");
		// Only a name ending exactly with "-复制" triggers this, e.g. "Main-复制" but not "Main-复制2";
		// the value written is the string "否", not a boolean.
		if(newName!=null && newName.endsWith("-复制")) {
			resultFactory.getCurrentProRecordOpsBuilder().putAttribute("hgvb6271", "否");
		}
	}

	@Override
	public CopyParam getCopyParam(FuncGroupContext context, String copyFromRecordCode) {
		CopyParam param = new CopyParam(copyFromRecordCode, new HashMap<String, Object>(), true, true);
		// The copy starts with hgvb6271 set to false; secondImprove writes this field again as "否"
		// when the name ends in "-复制".
		param.getNewValueMap().put("hgvb6271", false);
		//复制时不带过去的关联关系
		param.addExcludedRelation(235164990058569731L);
		param.addExcludedRelation(287895708005867523L);
		param.addExcludedRelation(327565398193774595L);
		param.addExcludedRelation(319188030123188226L);
		param.addExcludedRelation(233161132264431619L);
		param.addExcludedRelation(232985343547973635L);
		param.addExcludedRelation(241262179319062531L);
		param.addExcludedRelation(327565183445409795L);
		param.addExcludedRelation(273426710509953027L);
		param.addExcludedRelation(273746445055336451L);
		param.addExcludedRelation(273746511627329539L);
		
		param.addExcludedRelation(273746378483343363L);
		param.addExcludedRelation(319188030123188227L);
		param.addExcludedRelation(306283122277523459L);
		return param;
	}
}
