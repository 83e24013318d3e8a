/*
 * Pairs an entity with a version; each one is read and replaced through its own getter and setter.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.common.Version;

/**
 * An entity as it was at one version.
 */
public interface VersionEntity {

    Entity getEntity();

    void setEntity(Entity entity);

    Version getVersion();

    void setVersion(Version version);
}
