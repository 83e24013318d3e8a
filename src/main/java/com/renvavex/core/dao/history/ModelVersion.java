/*
 * Describes one historical version of a model: update type, source code, encoded content and a
 * version time and code kept in the Version parent. Content is held in PayloadCodec's encoded
 * form, and the text accessors decode and encode around it. Reading the version time requires that
 * it was set, through the Date constructor or setVersionTime. Reading the version code generates
 * one on first use. The model name resolves to the header table and subclasses can redirect it.
 */
package com.renvavex.core.dao.history;

import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.core.q.relation.RelationBuilderImpl;

import java.util.Date;

/**
 * ModelVersion
 */
public class ModelVersion extends Version {
	
	private static Integer DEFAULT_MARKER;

	/**
	 * Codes for the source field: 1 for local, 2 for remote.
	 */
	public static Integer SOURCE_LOCAL = 1;
	public static Integer SOURCE_REMOTE = 2;
	
	private Integer updateType;

	private Integer source;
	
	private byte[] content;

	public ModelVersion() {
		super();
	}

	public ModelVersion(Date versionTime) {
		super();
		this.setVersionTime(versionTime);
	}
	
	/**
	 * @param versionCode the versionCode to set
	 */
	private void setVersionCodeValue(Long versionCode) {
		this.setVersionCode(versionCode);
	}


	/**
	 * @return the updateType
	 */
	public final Integer getUpdateType() {
		return updateType;
	}

	/**
	 * @param updateType the updateType to set
	 */
	public final void setUpdateType(Integer updateType) {
		this.updateType = updateType;
	}

	/**
	 * @return the source
	 */
	public final Integer getSource() {
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public final void setSource(Integer source) {
		this.source = source;
	}

	/**
	 * @return the content
	 */
	public final byte[] getContent() {
		return content;
	}

	/**
	 * @param content the content to set
	 */
	public final void setContent(byte[] content) {
		this.content = content;
	}

	
	/**
	 * 获取内容
	 * 
	 * @return
	 */
	public final String getContentText() {
		// Decodes the stored bytes on each call, while getContent returns them still encoded.
		return PayloadCodec.decodeToString(content);
	}

	/**
	 * @param text the text to set
	 */
	public final void setContentText(String text) {
		this.content = PayloadCodec.encodeString(text);
	}

	@Override
	public Date getVersionTime() {
		// The no-argument constructor leaves the time null, so this throws until setVersionTime
		// runs; toString reads the time through here and fails the same way.
		if (super.getVersionTime()==null) {
			throw new RuntimeException("历史信息的创建时间不能为NULL");
		}
		return super.getVersionTime();
	}
	
	@Override
	public void setVersionTime(Date versionTime) {
		super.setVersionTime(versionTime);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("更新类型：").append(this.updateType);
		sb.append("来源：").append(this.source).append("更新时间：");
		sb.append(BaseTypeTransformUtil.converToDateTimeString(getVersionTime()));
		
		return sb.toString();
	}

	public String getModelName() {
		// DatedVersion overrides this to use the detail table instead.
		return RelationBuilderImpl.headerTableName(getModelCode());
	}
	
	/**
	 * 版本ID默认采用UID生成
	 * @return the versionCode
	 */
	@Override
	public Long getVersionCode() {
		// The code is generated lazily on first read and then kept, so later reads return the same
		// value; a code set before the first read is returned unchanged.
		if (super.getVersionCode() == null) {
			super.setVersionCode(UidManager.getLongUID());
		}
		return super.getVersionCode();
	}
}
