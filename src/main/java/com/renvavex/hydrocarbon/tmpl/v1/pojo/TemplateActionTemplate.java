/*
 * JPA entity for an action template's button settings (confirm text, icon, button type and shape,
 * danger flag), stored in t_ca_tmpl_action_template. It extends the generic detail template, typed
 * to action field groups and fields.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "t_ca_tmpl_action_template")
public class TemplateActionTemplate extends BasicDetailTemplate<TemplateActionFieldGroup, TemplateActionField> {
	/**
	 * These overrides bind the superclass's group accessors to this class's own transient list,
	 * which starts empty rather than null.
	 */
	@Override
	public List<TemplateActionFieldGroup> getGroups() {
		return groups;
	}

	@Override
	public void setGroups(List<TemplateActionFieldGroup> groups) {
		this.groups = groups;
	}

	@Transient
	private List<TemplateActionFieldGroup> groups = new ArrayList<TemplateActionFieldGroup>();
	
	@Column(name = "c_before_exe_confirm")
	private String befExeConfirm;

	@Column(name = "c_icon")
	private String icon;

	@Column(name = "c_button_type")
	private String buttonType;

	@Column(name = "c_button_shape")
	private String buttonShape;

	/**
	 * Defaults to 0, so a new template reads as not dangerous until a value is set.
	 */
	@Column(name = "c_danger")
	private Integer danger = 0;

	public String getBefExeConfirm() {
		return befExeConfirm;
	}

	public void setBefExeConfirm(String befExeConfirm) {
		this.befExeConfirm = befExeConfirm;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getButtonType() {
		return buttonType;
	}

	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}

	public String getButtonShape() {
		return buttonShape;
	}

	public void setButtonShape(String buttonShape) {
		this.buttonShape = buttonShape;
	}

	/**
	 * Turns the stored Integer into a boolean: null or 0 give false, and any other value, e.g. 1
	 * or -1, gives true. The setter still takes the raw Integer.
	 */
	public boolean getDanger() {
		if (danger == null || danger == 0)
			return false;
		return true;
	}

	public void setDanger(Integer danger) {
		this.danger = danger;
	}

}
