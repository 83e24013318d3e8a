/*
 * Loads entities and their versioned snapshots for one model, taking the model code from the
 * structure of a RecordSettingsImpl built on the given context. Current entities come from an
 * EntityLoader, and dated snapshots come from a DatedEntityLoader. History lists and single
 * versions come from the VersionStore bean SQLRecordHistoryDS. Each public method logs begin and
 * end markers and calls MessageContext.reset before returning. The exception is the early return
 * for a bad record code in the two-argument discover, which skips that reset; the one-argument
 * form still performs it afterwards.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.common.VersionQueryParam;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.VersionEntity;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.dao.VersionStore;
import com.renvavex.core.param.RecordVersionQueryParam;
import com.renvavex.core.entity.fill.DatedEntityLoader;
import com.renvavex.core.entity.fill.EntityLoader;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.query.criteria2.BasicQuery;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.source.EntityVersionHolder;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultEntityDiscover extends AbstractEntityDiscover {
  private String modelCode;
  private RecordSettingsImpl entityHelper;
  private MetaModel relationHelper;
  private VersionStore versionDataSource;
  private static final Logger LOGGER = LoggerFactory.getLogger(DefaultEntityDiscover.class);

  public DefaultEntityDiscover(EntityContext context) {
    versionDataSource = (VersionStore) SpringContextUtil.getBean("SQLRecordHistoryDS");
    entityHelper = new RecordSettingsImpl(context);
    relationHelper = this.entityHelper.getStruc();
    modelCode = relationHelper.getName();
  }

  @Override
  public Entity discover(String recordCode) {
    // The null map is cast to select the two-argument overload. The reset here also covers that
    // overload's early return.
    Entity entity = this.discover(recordCode, (Map<Long, QueryParam>) null);
    MessageContext.reset();

    return entity;
  }

  @Override
  public Entity discover(String recordCode, Map<Long, QueryParam> subQueryParamMap) {
    if (UidManager.isBad(recordCode)) {
      return null;
    }

    Entity entity;
    EntityLoader loader;

    LOGGER.info("[BEGIN] discover entity code and query para.Code:{}", recordCode);
    // The Long-keyed sub-query parameters are converted by BasicQuery.toQueries and handed to the
    // loader, whose getEntity yields the result.
    loader = new EntityLoader(entityHelper, recordCode, BasicQuery.toQueries(subQueryParamMap));
    entity = loader.getEntity();
    MessageContext.reset();
    LOGGER.info("[END] discover entity code and query para completed.Code:{}", recordCode);

    return entity;
  }

  @Override
  public List<Version> trackVersion(VersionQueryParam versionQueryParameter) {
    LOGGER.info("[BEGIN] track version list.");
    List<Version> versionList =
        this.versionDataSource.queryVersion(
            new RecordVersionQueryParam(this.modelCode, versionQueryParameter));
    MessageContext.reset();
    LOGGER.info("[END] track version list completed.");

    return versionList;
  }

  @Override
  public VersionEntity track(Long versionCode) {
    LOGGER.info("[BEGIN] track version entity with versionCode {}.", versionCode);
    // An unknown version code gives null. Otherwise the version's record code and time are
    // resolved through track(String, Date), which resets the message context as well.
    Version version = this.versionDataSource.queryVersion(this.modelCode, versionCode);
    VersionEntity versionEntity;

    if (version == null) {
      versionEntity = null;
    } else {
      versionEntity = track(version.getRecordCode(), version.getVersionTime());
    }

    MessageContext.reset();
    LOGGER.info("[END] track version entity with versionCode {} completed.", versionCode);

    return versionEntity;
  }

  @Override
  public VersionEntity track(String recordCode, Date versionTime) {
    LOGGER.info("[BEGIN] track Version Entity with code {}", recordCode);
    VersionEntity versionEntity = new EntityVersionHolder();
    // Entity and version are both taken from one DatedEntityLoader built for this record code and
    // time; no null check is made on either argument.
    DatedEntityLoader datedLoader =
        new DatedEntityLoader(this.entityHelper, recordCode, versionTime);
    versionEntity.setEntity(datedLoader.getEntity());
    versionEntity.setVersion(datedLoader.loadVersion(recordCode));

    MessageContext.reset();
    LOGGER.info("[END] track Version Entity with code {} completed", recordCode);

    return versionEntity;
  }
}
