/*
 * A single shared instance that stores application enum options and carbon core parameters in a
 * project's metadata, clears the enum options, and reads a project's option map. Each method first
 * resolves the project code through resolveProjectCode. If that still yields null, it logs a
 * warning and returns false or null. Both sync methods serialize each item to a string, drop null
 * results, and pass the list to a CCMetadataCleaner through a MetadataSupplier before calling
 * saveDefault.
 */
package com.renvavex.core.option.sync;

import com.valnoza.aftersale.rule.NamedProperty;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.model2.NodeInfo;
import com.renvavex.core.storage.AttributeCodec;
import com.renvavex.core.cache.CCMetadataCleaner;
import com.renvavex.core.cache.MetadataSupplier;
import com.renvavex.core.metadata.MetadataContext;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.metadata.MetadataRegistry;
import com.renvavex.core.metadata.types.AppType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OptionSyncService {
    /**
     * Created eagerly. The private constructor keeps this the only instance.
     */
    public final static OptionSyncService INSTANCE = new OptionSyncService();
    private final static Logger logger = LoggerFactory.getLogger(DbConnections.class);

    private OptionSyncService() {
    }


    /**
     * Returns false without saving when no project code resolves or when nodeInfos is null or
     * empty.
     */
    private boolean syncAppEnumOptions(Long projectCode, Collection<NodeInfo> nodeInfos) {
        projectCode = resolveProjectCode(projectCode);
        if (projectCode == null) {
            logger.warn("No projectCode is currently specified");
            return false;
        }
        if (null == nodeInfos || nodeInfos.isEmpty()) {
            logger.warn("appEnumOptions is Empty");
            return false;
        }
        List<String> optionitems = new ArrayList<String>();
        for (NodeInfo nodeInfo : nodeInfos) {
            String jsonStr = AttributeCodec.serialize(nodeInfo);
            // Items that serialize to null are skipped. The list can therefore end up empty even
            // though the input was not, and it is still saved.
            if (jsonStr != null)
                optionitems.add(jsonStr);
        }
        CCMetadataCleaner cc = new CCMetadataCleaner(projectCode);
        // The creator has to be set before saveDefault(), whose result is returned as is.
        cc.withCreator(new MetadataSupplier(AppType.APPENUM, optionitems));
        return cc.saveDefault();
    }

    // falls back to the current program code, then to the default one
    private static Long resolveProjectCode(Long projectCode) {
        // A null argument takes the current program code when one exists, otherwise the default
        // program code, which may itself be null. A non-null argument is returned unchanged.
        if (null == projectCode) {
            return MetadataFacade.getProgramCode() != null ? MetadataFacade.getProgramCode() : MetadataFacade.getDefaultProgramCode();
        }
        return projectCode;
    }

    private boolean clearAppEnumOptions(Long projectCode) {
        projectCode = resolveProjectCode(projectCode);
        if (projectCode == null) {
            logger.warn("No projectCode is currently specified");
            return false;
        }
        CCMetadataCleaner cc = new CCMetadataCleaner(projectCode);
        // Removes the project's APPENUM metadata and returns whatever cleanJsonMetadata reports.
        return cc.cleanJsonMetadata(AppType.APPENUM, null);
    }


    private boolean syncCarbonCoreParams(Long projectCode, Collection<NamedProperty> namedProperties) {
        projectCode = resolveProjectCode(projectCode);
        if (projectCode == null) {
            logger.warn("No projectCode is currently specified");
            return false;
        }
        if (null == namedProperties || namedProperties.isEmpty()) {
            logger.warn("appEnumOptions is Empty");
            return false;
        }
        List<String> optionitems = new ArrayList<String>();
        for (NamedProperty nodeInfo : namedProperties) {
            // Uses serializeKey rather than serialize. As above, null results are skipped.
            String jsonStr = AttributeCodec.serializeKey(nodeInfo);
            if (jsonStr != null)
                optionitems.add(jsonStr);
        }
        CCMetadataCleaner cc = new CCMetadataCleaner(projectCode);
        // Follows the same flow as the enum sync, but stores the list under CARBONCOREPARAMS.
        cc.withCreator(new MetadataSupplier(AppType.CARBONCOREPARAMS, optionitems));
        return cc.saveDefault();
    }

    /**
     * Returns null when no project code resolves, when the registry has no context for the code,
     * or when that context has no enum mapper. Otherwise it returns the mapper's option map.
     */
    public final Map<NodeInfo, Collection<NodeInfo>> getOptionMap(Long projectCode) {
        projectCode = resolveProjectCode(projectCode);
        if (projectCode == null) {
            logger.warn("No projectCode is currently specified");
            return null;
        }
        MetadataContext metadadaContext = MetadataRegistry.getMetadata(projectCode);
        return (metadadaContext == null || metadadaContext.getEnEnumMapper() == null) ? null : metadadaContext.getEnEnumMapper().getOptionMap();
    }
}
