/*
 * Record-mapped configuration for one template entry with a title, a confirmation setting, a
 * button look and three related lists: follows, preposes and writes. The setters of those three
 * lists sort them in place by each element's order, so they read back sorted whenever they were
 * set through these setters. order, icon and multible carry no record annotation, unlike every
 * other stored field. getOrder never returns null.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;
import com.renvavex.hydrocarbon.tmpl.ids.BeforeExeConfirmFormatter;

import java.util.Comparator;
import java.util.List;

@CarbonRecord("hgvbe5355")
public class TmplAtmplConfig {
	@RecordCode
	@JSONField(serializeUsing = ToStringSerializer.class)
	private Long id;

	@Attribute("hgvb5357")
	private String title;

	/**
	 * Carries no mapping annotation, and getOrder reads a null value here as 0.
	 */
	private Integer order;

	@Attribute("hgvb5359")
	private Long beforeExeConfirm;

	@Attribute("hgvb6768")
	private String tip;

	@Attribute("hgvb6769")
	private Long buttonType;

	@Attribute("hgvb6770")
	private Long buttonShape;

	@Attribute("hgvb6771")
	private boolean danger;
	private String icon;
	/**
	 * Package-private, and false unless setMultible is called.
	 */
	boolean multible = false;

	@Relation(235979008767729667L)
	private String moduleName;

	@Relation(239241644166914050L)
	private List<TmplFieldConfig> follows;

	@Relation(239240944087244802L)
	private List<TmplCriteriaConfig> preposes;

	@Relation(239241547530149890L)
	private List<TmplFieldConfig> writes;

	@Relation(335581299669245954L)
	private List<Long> embAtmpls;

	public boolean isMultible() {
		return multible;
	}

	public void setMultible(boolean multible) {
		this.multible = multible;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public Long getBeforeExeConfirm() {
		return beforeExeConfirm;
	}

	public void setBeforeExeConfirm(Long beforeExeConfirm) {
		this.beforeExeConfirm = beforeExeConfirm;
	}

	/**
	 * Derived on every call from the current beforeExeConfirm, even when that value is null; no
	 * stored field backs it.
	 */
	public String getBeforeExeConfirmStr() {
		return BeforeExeConfirmFormatter.format(getBeforeExeConfirm());
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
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

	public Integer getOrder() {
		// A missing order counts as 0, so an unset entry reads the same as one set to 0.
		return order == null ? 0 : order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public List<TmplFieldConfig> getFollows() {
		return follows;
	}

	public void setFollows(List<TmplFieldConfig> follows) {
		this.follows = follows;
		if (this.follows != null) {
			// Sorts the caller's list in place, so the list must be modifiable and the caller sees
			// the new order too. List.sort is stable, so entries with equal orders keep their
			// incoming relative order.
			this.follows.sort(Comparator.comparing(TmplFieldConfig::getOrder));
		}
	}

	public List<TmplCriteriaConfig> getPreposes() {
		return preposes;
	}

	public void setPreposes(List<TmplCriteriaConfig> preposes) {
		this.preposes = preposes;
		if (this.preposes != null) {
			// Same in-place stable sort as setFollows, keyed on each criteria entry's order.
			this.preposes.sort(Comparator.comparing(TmplCriteriaConfig::getOrder));
		}
	}

	public List<TmplFieldConfig> getWrites() {
		return writes;
	}

	public void setWrites(List<TmplFieldConfig> writes) {
		this.writes = writes;
		if (this.writes != null) {
			// Same in-place stable sort as setFollows.
			this.writes.sort(Comparator.comparing(TmplFieldConfig::getOrder));
		}
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public Long getButtonType() {
		return buttonType;
	}

	public void setButtonType(Long buttonType) {
		this.buttonType = buttonType;
	}

	public Long getButtonShape() {
		return buttonShape;
	}

	public void setButtonShape(Long buttonShape) {
		this.buttonShape = buttonShape;
	}

	public boolean isDanger() {
		return danger;
	}

	public void setDanger(boolean danger) {
		this.danger = danger;
	}

	public List<Long> getEmbAtmpls() {
		return embAtmpls;
	}

	public void setEmbAtmpls(List<Long> embAtmpls) {
		// Stored as given; unlike the three config lists, these ids are not sorted.
		this.embAtmpls = embAtmpls;
	}
}
