package com.renvavex.core.model;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.model.Kind;
import com.renvavex.core.query.reference.ModelReference;

import java.util.Collection;

/**
 * 字段定义接口
 */
public interface FieldDefinition {

	/**
	 * 获取字段所属模型对象
	 */
	public ModelReference getModel();

	/**
	 * 获取当前字段编码名称
	 */
	public String getName();

	/**
	 * 获取字段编码名称集合
	 */
	public Collection<String> getFieldNames();

	/**
	 * 获取字段显示名称
	 */
	public String getDisplayName();

	/**
	 * @return 字段值类型
	 */
	public AttributeValueType getValueType();

	/**
	 * @return 字段的可选项设定
	 */
	public String[] getOptions();

	/**
	 * @return 字段必填性
	 */
	public boolean isRequired();

	/**
	 * @return 父字段
	 */
	public FieldDefinition getParent();

	/**
	 * @return 子字段
	 */
	public FieldDefinition getChild();

	/**
	 * @return 本组上挂的同级字段
	 */
	public FieldDefinition getNext();

	/**
	 * @return 字段所在的数据分组信息
	 */
	public Kind getGroup();

	/**
	 * @return 字段所在的最高一级数据分组信息
	 */
	public Kind getRootGroup();

	/**
	 * @return 字段的路径信息
	 */
	public String getPath();
 
}
