/*
 * Mutable pair of an Entity and a Version, filled by the two-argument constructor or the setters.
 * The no-argument constructor leaves both null, and nothing ties the version to the entity.
 */
package com.renvavex.core.source;

import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.VersionEntity;

/**
 * An entity together with the version it was read at.
 */
public class EntityVersionHolder implements VersionEntity {

	private Entity entity;
	private Version version;

	public EntityVersionHolder() {
	}

	public EntityVersionHolder(Entity entity, Version version) {
		this.entity = entity;
		this.version = version;
	}

	@Override
	public Entity getEntity() {
		return entity;
	}

	@Override
	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	@Override
	public Version getVersion() {
		return version;
	}

	@Override
	public void setVersion(Version version) {
		this.version = version;
	}
}
