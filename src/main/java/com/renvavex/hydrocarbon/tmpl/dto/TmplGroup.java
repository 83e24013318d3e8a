/*
 * Holds one template group record: a string switch for each list operation, page paths, ids of
 * linked templates, lists of actions, jumps, complex queries, row actions and classified adds,
 * plus tree settings. The carbon record annotations bind each field to an attribute, relation or
 * relation-attribute code, and getRecordCode turns the id into the record key that Updatable
 * requires. The setters for actions, jumps, cquerys and ractions sort the list they are given in
 * place by each item's order, so their getters hand back ordered lists with no further sorting.
 * getSaveJumpToMark and getClassifiedAdd compute their results on each call from the stored fields
 * and cache nothing.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupAction;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupAdd;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupCQuery;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupJump;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupRAction;
import com.renvavex.hydrocarbon.tmpl.ids.BeforeExeConfirmFormatter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

@CarbonRecord("hgvbe5304")
public class TmplGroup implements Updatable {

	/**
	 * The key is written to JSON as text through ToStringSerializer, so an id of 123 appears as
	 * "123" rather than as a number.
	 */
	@RecordCode
	@JSONField(serializeUsing = ToStringSerializer.class)
	private Long id;

	@Attribute("hgvb5306")
	private String title; // 名称

	/**
	 * The operation switches from here through historyable, plus detailExportable, fusionable and
	 * restatable, are stored as strings, not booleans; this class holds whatever value the record
	 * carries and interprets none of them.
	 */
	@Attribute("hgvb5311")
	private String creatable; // 创建

	@Attribute("hgvb5309")
	private String detailable; // 详情

	@Attribute("hgvb5312")
	private String editable; // 修改

	@Attribute("hgvb5315")
	private String importable; // 导入

	@Attribute("hgvb5316")
	private String exportable; // 导出

    @Attribute("hgvb5314")
    private String copyable; // 复制

	@Attribute("hgvb5317")
	private String queryable; // 查询

	@Attribute("hgvb5313") //批量删除
	private String batchDeletable;

	@Attribute("hgvb6134") //是否有单条删除
	private String rowDeletable;

	@Attribute("hgvb5318") // 暂存
	private String savable;

	/**
	 * An Integer rather than a primitive, so it stays null when the record has no value, whereas
	 * the primitive boolean fields further down fall back to false.
	 */
	@Attribute("hgvb5319") // 是否启动自动保存
	private Integer autosaveFunc;

	/**
	 * A set, so each id appears at most once; getSaveJumpToMark derives its strings from these
	 * ids.
	 */
	@Attribute("hgvb5320") // 保存要触发哪个事件
	private Set<Long> saveJumpTo;

	@Attribute("hgvb5310") // 历史变更
	private String historyable;

	@Attribute("hgvb5321")
	private String detailExportable; // 详情导出

	@Attribute("hgvb5322")
	private String fusionable; // 融合

	@Attribute("hgvb5630")
	private String restatable; // 重算

	@Attribute("hgvb5607")
	private String editPagePath; // 编辑页面Path

	@Attribute("hgvb5609")
	private String addPagePath; // 添加页面Path

	@Attribute("hgvb5608")
	private String viewPagePath; // 浏览页Path

	@Attribute("hgvb5610")
	private Long refL2ChartType; // 引用图表类型

	/**
	 * showOrderCol and showOptCol are primitives, so an unset value reads as false, never null.
	 */
	@Attribute("hgvb5724")
	private boolean showOrderCol; // 是否显示序号列

	@Attribute("hgvb5725")
	private boolean showOptCol; // 是否显示操作列

	/**
	 * isDefault and defaul are bound to the same attribute code. This one carries optType "读" and
	 * defaul carries none. Neither setter copies its value into the other field, so each must be
	 * set on its own.
	 */
	@Attribute(value = "hgvb6271", optType = "读")
	private boolean isDefault; // 是否为默认模版

	@Attribute("hgvb6271")
	private long defaul; // 是否为默认模版

    /**
     * The explicit false is the same as the primitive default; a new instance starts with this
     * switch off.
     */
    @Attribute("hgvb6309")
    private boolean ignoreQueryContext = false;

	@Attribute("hgvb6748")
	private String listHeader; // 列表模版表头

	@Attribute("hgvb6749")
	private String listFooter; // 列表模版表尾

	// ============================= relation ============================
	
	@Relation(232984291280986114L)
	private Long listTemplateId;

	/**
	 * The relation fields hold ids of linked records, except moduleName, which is a String. The
	 * lists actions, classifiedAdds, cquerys, jumps and ractions hold sub-record objects rather
	 * than ids.
	 */
	@Relation(263368622952194051L)
	private Long dcgTmplId; // 关联字段分组

	@Relation(264138867354673155L)
	private Long ctmplId; // 融合-文档主模板

	/**
	 * A list, unlike the single-id relations around it, so one group can link several of these
	 * templates. The acgTmpl list further down is a separate field and is not filled from these
	 * ids in this class.
	 */
	@Relation(273197638429220866L)
	private List<Long>  acgTmplIds;

	@Relation(273561396389388290L)
	private Long ucgTmplId;

    @Relation(273577214753939459L)
    private Long spgTmplId; // 系统预置组

    @Relation(240606065082540034L)
    private Long viewDetailTemplateId;//单据浏览模版

    @Relation(240606142391951362L)
    private Long addDetailTemplateId;//单据添加模版

    @Relation(232984229003960322L)
    private Long editDetailTemplateId;//单据修改模版
    
    @Relation(264141568889102339L)
    private Long dfgtmplId; //缺省融合

	/**
	 * Bound through a relation like the id fields, but typed as String.
	 */
	@Relation(232983737230204930L)
	private String moduleName; // 所属模块

	/**
	 * Kept in ascending order only when assigned through setActions, which sorts it.
	 */
	@Relation(232983342093213698L)
	private List<TmplGroupAction> actions;//单据操作

	@Relation(340961240128724995L)
    private List<TmplGroupAdd> classifiedAdds;//分类添加

    @Relation(232983421550108674L)
	private List<TmplGroupCQuery> cquerys;//复杂查询

    @Relation(232983655625826306L)
    private List<TmplGroupJump> jumps;//跳转设置

    @Relation(235164990058569731L)
	private List<Long> l2MenuIds;//二级菜单

	@Relation(241262179319062530L)
	private Long refL2StatView; //引用统计-1级菜单

	//树配置
	// 自己树
	private Long branchRatmplId; //分支子表模版
	/**
	 * Unlike the fields around them, branchRatmplId and this field carry no record annotation
	 * binding them to a code.
	 */
	private Long leafRatmplId; //叶子子表模版

	@Relation(232983550399127554L)
    private List<TmplGroupRAction> ractions;//单据操作-（环形关联）所包含的行操作

	// 树父级
	@RelationAttribute(type = 319603364198129666L, itemCode = "hgvb6825")
	private String treeRelationName;
	/**
	 * Each RelationAttribute names a relation type and the item code to read through it.
	 * treeRelationName and treeMstrucGroupId share one type. treeRevModuleName,
	 * treeParentRevRelationName and treeParentRevMstrucGroupId share another.
	 */
	@RelationAttribute(type = 319802910526185474L, itemCode = "hgvb6824")
	private String treeRevModuleName;
	@RelationAttribute(type = 319603364198129666L, itemCode = "hgvb6845")
	private String treeMstrucGroupId;
	/**
	 * treeParentGtmplTitle below reads item hgvb5306, the code this class binds to title, through
	 * this same relation type, so it pairs with this parent id.
	 */
	@Relation(319188030123188226L)
	private Long treeParentGtmplId;
	@RelationAttribute(type = 319188030123188226L, itemCode = "hgvb5306")
	private String treeParentGtmplTitle;
	@RelationAttribute(type = 319802910526185474L, itemCode = "hgvb6846")
	private String treeParentRevRelationName;
	@RelationAttribute(type = 319802910526185474L, itemCode = "hgvb6847")
	private String treeParentRevMstrucGroupId;

	// 树 页面是否显示虚线
	@Attribute("hgvb6898")
	private boolean showLine;

	//VO
	List<TmplAcgtmplConfig> acgTmpl;

	public Long getListTemplateId() {
		return listTemplateId;
	}
	public void setListTemplateId(Long listTemplateId) {
		this.listTemplateId = listTemplateId;
	}

    public Long getViewDetailTemplateId() {
        return viewDetailTemplateId;
    }
    public void setViewDetailTemplateId(Long viewDetailTemplateId) {
        this.viewDetailTemplateId = viewDetailTemplateId;
    }

    public Long getAddDetailTemplateId() {
        return addDetailTemplateId;
    }
    public void setAddDetailTemplateId(Long addDetailTemplateId) {
        this.addDetailTemplateId = addDetailTemplateId;
    }

    public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Integer getAutosaveFunc() {
		return autosaveFunc;
	}
	public void setAutosaveFunc(Integer autosaveFunc) {
		this.autosaveFunc = autosaveFunc;
	}

	/**
	 * Returns the stored set itself, not a copy, so changes made through it change this group.
	 */
	public Set<Long> getSaveJumpTo() {
		return saveJumpTo;
	}
	/**
	 * Passes each id in saveJumpTo through BeforeExeConfirmFormatter.format into a new list, in
	 * the set's iteration order. A null set gives null and an empty set gives an empty list. A set
	 * of two ids gives two strings, one per id, and the set is left unchanged.
	 */
	public List<String> getSaveJumpToMark() {
		if(saveJumpTo == null) return null;
		List<String> list = new ArrayList<>();
		for (Long l : saveJumpTo) {
			list.add(BeforeExeConfirmFormatter.format(l));
		}
		return list;
	}
	public void setSaveJumpTo(Set<Long> saveJumpTo) {
		this.saveJumpTo = saveJumpTo;
	}
	public String getEditPagePath() {
		return editPagePath;
	}
	public void setEditPagePath(String editPagePath) {
		this.editPagePath = editPagePath;
	}
	public String getViewPagePath() {
		return viewPagePath;
	}
	public void setViewPagePath(String viewPagePath) {
		this.viewPagePath = viewPagePath;
	}
	public Long getRefL2ChartType() {
		return refL2ChartType;
	}
	public void setRefL2ChartType(Long refL2ChartType) {
		this.refL2ChartType = refL2ChartType;
	}

	public Long getDfgtmplId() {
		return dfgtmplId;
	}

	public void setDfgtmplId(Long dfgtmplId) {
		this.dfgtmplId = dfgtmplId;
	}

	public List<TmplGroupAction> getActions() {
		return actions;
	}
	/**
	 * Stores the given list itself and sorts it in place by getOrder, so the caller's list is
	 * reordered too. A list that does not support sort throws here. Null is stored without
	 * sorting.
	 */
	public void setActions(List<TmplGroupAction> actions) {
		this.actions = actions;
		if (this.actions != null) this.actions.sort(Comparator.comparing(TmplGroupAction::getOrder));
	}

	public List<TmplGroupJump> getJumps() {
		return jumps;
	}

	/**
	 * Orders jumps in place by getOrder, as setActions does, so getJumps returns them in ascending
	 * order.
	 */
	public void setJumps(List<TmplGroupJump> jumps) {
		this.jumps = jumps;
		if (this.jumps != null) {
			this.jumps.sort(Comparator.comparing(TmplGroupJump::getOrder));
		}
	}

	public List<TmplGroupRAction> getRactions() {
		return ractions;
	}

	/**
	 * Same in-place ordering by getOrder as setActions; the caller's list is the one that gets
	 * reordered.
	 */
	public void setRactions(List<TmplGroupRAction> ractions) {
		this.ractions = ractions;
		if (this.ractions != null) {
			this.ractions.sort(Comparator.comparing(TmplGroupRAction::getOrder));
		}
	}

	public String getAddPagePath() {
		return addPagePath;
	}


	public void setAddPagePath(String addPagePath) {
		this.addPagePath = addPagePath;
	}

	public List<Long> getL2MenuIds() {
		return l2MenuIds;
	}
	public void setL2MenuIds(List<Long> l2MenuIds) {
		this.l2MenuIds = l2MenuIds;
	}

	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public List<TmplGroupCQuery> getCquerys() {
		return cquerys;
	}
	/**
	 * Sorts the complex queries in place by getOrder; null is stored as is.
	 */
	public void setCquerys(List<TmplGroupCQuery> cquerys) {
		this.cquerys = cquerys;
		if (this.cquerys != null) this.cquerys.sort(Comparator.comparing(TmplGroupCQuery::getOrder));
	}
	public Long getRefL2StatView() {
		return refL2StatView;
	}
	public void setRefL2StatView(Long refL2StatView) {
		this.refL2StatView = refL2StatView;
	}
	public Long getDcgTmplId() {
		return dcgTmplId;
	}
	public void setDcgTmplId(Long dcgTmplId) {
		this.dcgTmplId = dcgTmplId;
	}
	public List<Long> getAcgTmplIds() {
		return acgTmplIds;
	}

	public void setAcgTmplIds(List<Long> acgTmplIds) {
		this.acgTmplIds = acgTmplIds;
	}

	/**
	 * acgTmpl holds config objects apart from acgTmplIds; nothing in this class keeps the two in
	 * step.
	 */
	public List<TmplAcgtmplConfig> getAcgTmpl() {
		return acgTmpl;
	}
	public void setAcgTmpl(List<TmplAcgtmplConfig> acgTmpl) {
		this.acgTmpl = acgTmpl;
	}

    /**
     * The switch getters return the stored strings unchanged, or null when unset.
     */
    public String getCreatable() {
        return creatable;
    }
    public void setCreatable(String creatable) {
        this.creatable = creatable;
    }
    public String getDetailable() {
        return detailable;
    }
    public void setDetailable(String detailable) {
        this.detailable = detailable;
    }
    public String getEditable() {
        return editable;
    }
    public void setEditable(String editable) {
        this.editable = editable;
    }
    public String getImportable() {
        return importable;
    }
    public void setImportable(String importable) {
        this.importable = importable;
    }
    public String getExportable() {
        return exportable;
    }
    public void setExportable(String exportable) {
        this.exportable = exportable;
    }
    public String getCopyable() {
        return copyable;
    }
    public void setCopyable(String copyable) {
        this.copyable = copyable;
    }
    public String getQueryable() {
        return queryable;
    }
    public void setQueryable(String queryable) {
        this.queryable = queryable;
    }
	public String getBatchDeletable() {
		return batchDeletable;
	}
	public void setBatchDeletable(String batchDeletable) {
		this.batchDeletable = batchDeletable;
	}
	public String getRowDeletable() {
		return rowDeletable;
	}
	public void setRowDeletable(String rowDeletable) {
		this.rowDeletable = rowDeletable;
	}
	public String getSavable() {
		return savable;
	}
	public void setSavable(String savable) {
		this.savable = savable;
	}
	public String getHistoryable() {
		return historyable;
	}
	public void setHistoryable(String historyable) {
		this.historyable = historyable;
	}
	public String getDetailExportable() {
		return detailExportable;
	}
	public void setDetailExportable(String detailExportable) {
		this.detailExportable = detailExportable;
	}
    public String getFusionable() {
        return fusionable;
    }
    public void setFusionable(String fusionable) {
        this.fusionable = fusionable;
    }

	public String getRestatable() {
		return restatable;
	}
	public void setRestatable(String restatable) {
		this.restatable = restatable;
	}

	public boolean isShowOrderCol() {
		return showOrderCol;
	}
	public void setShowOrderCol(boolean showOrderCol) {
		this.showOrderCol = showOrderCol;
	}

	public boolean isShowOptCol() {
		return showOptCol;
	}
	public void setShowOptCol(boolean showOptCol) {
		this.showOptCol = showOptCol;
	}

	public Long getEditDetailTemplateId() {
		return editDetailTemplateId;
	}
	public void setEditDetailTemplateId(Long editDetailTemplateId) {
		this.editDetailTemplateId = editDetailTemplateId;
	}

	public Long getCtmplId() {
		return ctmplId;
	}
	public void setCtmplId(Long ctmplId) {
		this.ctmplId = ctmplId;
	}

	public Long getUcgTmplId() {
		return ucgTmplId;
	}
	public void setUcgTmplId(Long ucgTmplId) {
		this.ucgTmplId = ucgTmplId;
	}

    public Long getSpgTmplId() {
        return spgTmplId;
    }
    /**
     * Despite the plural name, it takes one id and writes the same spgTmplId field as setSpgTmplId
     * further down.
     */
    public void setSpgTmplIds(Long spgTmplId) {
        this.spgTmplId = spgTmplId;
    }

	@Override
	public String getRecordCode() {
		if(id == null) return null;
		return String.valueOf(id);
	}

	/**
	 * Reads only the boolean field and never looks at defaul.
	 */
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	/**
	 * Holds the same attribute as a long; setDefault does not change it.
	 */
	public long getDefaul() {
		return defaul;
	}
	public void setDefaul(long defaul) {
		this.defaul = defaul;
	}

    public boolean isIgnoreQueryContext() {
        return ignoreQueryContext;
    }
    public void setIgnoreQueryContext(boolean ignoreQueryContext) {
        this.ignoreQueryContext = ignoreQueryContext;
    }

	public String getListHeader() {
		return listHeader;
	}
	public void setListHeader(String listHeader) {
		this.listHeader = listHeader;
	}

	public String getListFooter() {
		return listFooter;
	}
	public void setListFooter(String listFooter) {
		this.listFooter = listFooter;
	}

	public String getTreeRelationName() {
		return treeRelationName;
	}
	public void setTreeRelationName(String treeRelationName) {
		this.treeRelationName = treeRelationName;
	}
	public String getTreeMstrucGroupId() {
		return treeMstrucGroupId;
	}
	public void setTreeMstrucGroupId(String treeMstrucGroupId) {
		this.treeMstrucGroupId = treeMstrucGroupId;
	}
	public Long getTreeParentGtmplId() {
		return treeParentGtmplId;
	}
	public void setTreeParentGtmplId(Long treeParentGtmplId) {
		this.treeParentGtmplId = treeParentGtmplId;
	}
	public String getTreeParentRevRelationName() {
		return treeParentRevRelationName;
	}
	public void setTreeParentRevRelationName(String treeParentRevRelationName) {
		this.treeParentRevRelationName = treeParentRevRelationName;
	}
	public String getTreeParentRevMstrucGroupId() {
		return treeParentRevMstrucGroupId;
	}
	public void setTreeParentRevMstrucGroupId(String treeParentRevMstrucGroupId) {
		this.treeParentRevMstrucGroupId = treeParentRevMstrucGroupId;
	}
	public Long getBranchRatmplId() {
		return branchRatmplId;
	}
	public void setBranchRatmplId(Long branchRatmplId) {
		this.branchRatmplId = branchRatmplId;
	}
	public Long getLeafRatmplId() {
		return leafRatmplId;
	}
	public void setLeafRatmplId(Long leafRatmplId) {
		this.leafRatmplId = leafRatmplId;
	}

	public String getTreeRevModuleName() {
		return treeRevModuleName;
	}

	public void setTreeRevModuleName(String treeRevModuleName) {
		this.treeRevModuleName = treeRevModuleName;
	}

	public String getTreeParentGtmplTitle() {
		return treeParentGtmplTitle;
	}

	public void setTreeParentGtmplTitle(String treeParentGtmplTitle) {
		this.treeParentGtmplTitle = treeParentGtmplTitle;
	}

    /**
     * Writes the same field as setSpgTmplIds.
     */
    public void setSpgTmplId(Long spgTmplId) {
        this.spgTmplId = spgTmplId;
    }

	public boolean isShowLine() {
		return showLine;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}

	/**
	 * Searches classifiedAdds from the start for the first entry whose getId equals addTmplId. The
	 * check uses equals, not ==, so two distinct Long objects holding the same number match.
	 * Returns null when the id is null, when the list is null, or when nothing matches; if several
	 * entries share the id, the earliest one wins.
	 */
	public TmplGroupAdd getClassifiedAdd(Long addTmplId){
	    if(addTmplId == null){
            return null;
        }
        if(classifiedAdds == null) {
            return null;
        }
        for(TmplGroupAdd add:classifiedAdds){
	        if(add.getId().equals(addTmplId)){
	            return add;
            }
        }
	    return null;
    }

	public List<TmplGroupAdd> getClassifiedAdds() {
		return classifiedAdds;
	}

	/**
	 * Unlike the other list setters, this one does not sort, so getClassifiedAdds and
	 * getClassifiedAdd see the entries in the order given.
	 */
	public void setClassifiedAdds(List<TmplGroupAdd> classifiedAdds) {
		this.classifiedAdds = classifiedAdds;
	}
}
