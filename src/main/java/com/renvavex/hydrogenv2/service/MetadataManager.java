/*
 * Keeps per-tenant and per-program state in static maps and drives the metadata lifecycle for the
 * program in use. initProgram maps a user code to a program, and loadMetadata collects fresh
 * metadata and hands it to publish. publish packs metadata into an encoded HCMetadata, then either
 * uploads it to a remote runtime or saves it to a file and registers the program. The current
 * program is resolved through MetadataFacade's tenant, so putToken and initProgram must have run
 * for that tenant before currentFacade, currentMeta or getFieldRecords is used; otherwise these
 * fail on a null program. ensureLoaded rebuilds the cached model when no key is loaded for the
 * program or the recorded version stamp differs from the loaded key, and the rebuild drops the
 * derived field-record cache.
 */
package com.renvavex.hydrogenv2.service;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.QueryRelationFactory;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.util.MD5Util;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.carboncore.service.ModelServiceImpl;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.carbonmodel.adapter.NamedRemark;
import com.renvavex.carbonmodel.adapter.PropertiesBuilder;
import com.renvavex.core.cache.MetadataCache;
import com.renvavex.ddl.vo.DDMetadata;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.hydops.devops.DevopsClientFactory;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.metadata.dto.Metadata;
import com.renvavex.hydrocarbon.metadata.impl.CacheMaintenanceImpl;
import com.renvavex.hydrocarbon.metadata.impl.HcMetadataSqlBuilder;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClient;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClientFactory;
import com.renvavex.hydrocarbon.rmi.ServerConfig;
import com.renvavex.hydrocarbon.rmi.dto.PostResponse;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;
import com.renvavex.hydrocarbon.tmpl.dto.RuntimeEnv;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.config.datasource.MysqlDevDbSetup;
import com.renvavex.hydrogenv2.program.ProgramLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

public class MetadataManager {
    private static final Logger logger = LoggerFactory.getLogger(MetadataManager.class);
    private static FGRecord fgRecord;
    private static DBConnectionInfo connectionInfo;
    /**
     * Maps a user code, used as tenant, to the program that user works on; filled by initProgram.
     */
    private static Map<String, NamedRemark> programs=new HashMap<>();
    /**
     * Maps a user code to the token received at login.
     */
    private static Map<String, String> tokens = new HashMap<>();
    private static Map<Long, String> pendingKeys=new HashMap<>();

    /**
     * Program code to the metadata key stored by ensureLoaded at its last rebuild.
     */
    private static final Map<Long, String> loadedKeys = new HashMap<>();
    /**
     * Program code to the version string of the last successful collection in loadMetadata;
     * compared with loadedKeys to decide on a rebuild.
     */
    private static Map<Long, String> versionStamps = new HashMap<>();
    /**
     * Per-program cache of relation field-group records built by getFieldRecords, keyed by record
     * code; removed when ensureLoaded rebuilds.
     */
    private static Map<Long, Map<String, FGRecord>> fieldRecords = new HashMap<>();
    /**
     * publish compares the token with this code's decimal text; a token equal to it takes the
     * local save path, the same as a null token.
     */
    private static Long localProgramCode=287542296621916161L;

    private static void putProgram(String key, NamedRemark program) {
        programs.put(key, program);
    }

    public static void putToken(String key, String token) {
        tokens.put(key, token);
    }


    private static String getToken(String key) {
        return tokens.get(key);
    }

    public static String currentToken() {
        // Null when putToken was not called for the current tenant.
        return tokens.get(MetadataFacade.getTenant());
    }

    /**
     * Registers the program with pendingKey as its metadata key. By default it uses file mode 2;
     * when the dev database type is mysql it uses file mode 1 with a connection prepared by
     * MysqlDevDbSetup. The result is whatever ProgramRegistry.register reports.
     */
    private static boolean registerProgram(NamedRemark program, String pendingKey) {
        final PropertiesBuilder builder = new PropertiesBuilder(program.getId());
        builder.setMetadataKey(pendingKey);
        builder.setAnonymousAccess(true);
        builder.setFileMode(2);
        builder.setDevopsUsername("devops");
        builder.setDevopsPassword("<devops-password>");
        if (program.getName() != null) {
            builder.setProgramName(program.getName());
        }
        Hydrogenv2Properties prop = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        // equalsIgnoreCase, so "MySQL" or "MYSQL" also select the database setup.
        if (prop.getDevDBType().equalsIgnoreCase("mysql")) {
            builder.setFileMode(1);
            final MysqlDevDbSetup setup = new MysqlDevDbSetup(program.getId(),"test");
            // init() runs before the connection info is read, so the values copied below come from
            // the prepared setup.
            setup.init();
            final DBConnectionInfo con = setup.getConnectionInfo();
            builder.setDatasourceUrl(con.getJdbcUrl());
            builder.setDriverClassName(con.getDriverClass());
            builder.setDatasourceUsername(con.getUsername());
            builder.setDatasourcePassword(con.getPassword());
        }
        return ProgramRegistry.INSTANCE.register(program.getId(), builder.getProperties(), null);
    }

    public static boolean refreshMetadata(String token) {
    // Reloads the current program, as refreshCurrent does, but with a caller-supplied token
    // instead of the stored one.
    return loadMetadata(null, token);
    }

    public static boolean refreshCurrent() {
        return loadMetadata(null, currentToken());
    }

    private static boolean loadMetadata(NamedRemark program, String token) {
        NamedRemark localProgram = program == null ? currentProgram() : program;
        Long programCode= localProgram.getId();
        // The version is the program code followed by a twelve-digit yyMMddHHmmss time, e.g.
        // program 42 gives "42" plus twelve digits; two loads within the same second produce the
        // same stamp.
        final String version = programCode + new SimpleDateFormat("yyMMddHHmmss")
                .format(SystemDateTimeManager.currentDateTime());

        boolean result = false;
        // A null result means nothing was collected: the result stays false and the stored stamp
        // is unchanged.
        final Metadata metadata = MetadataService.collectMetadata(token,version);
        // The stamp is recorded only when collection succeeds, so ensureLoaded rebuilds only after
        // new metadata arrives; it is recorded before publishing, whose registration reloads the
        // program through ensureLoaded. publish gets a null token here and takes the local
        // save-and-register path; the result is false when it gives an error message.
        if (metadata != null) {
            versionStamps.put(programCode,version);
            String message = publish(localProgram, null, metadata.getCcMetadatas(), metadata.getDdMetadatas());
            result = message == null;
            if (!result) {
                logger.warn(message);
            }
        }

        return result;
    }

    /**
     * Removes host records whose relation points at a guest that the program's current metadata no
     * longer contains. Returns early when MetaCache holds no accessor for the program. The two
     * sets handled by removeStaleRelations are queried first; the third set is handled inline.
     */
    private static void pruneRelations(Long programCode) {
        final MetaAccessor access = MetaCache.getInstance(programCode);
        if (access == null)
            return;
        removeStaleRelations(access, "hgvbe5254", 233158533809217538L);
        removeStaleRelations(access, "hgvbe5267", 233159218856501250L);
        final Long relationType = 241261167854264322L;
        final QueryRelationFactory relationFactory = CarbonPanel.getQueryRelationFactory(relationType);
        final List<Relation> relations = relationFactory.queryRelation();
        if (relations != null) {
            final Set<String> removeCodes = new HashSet<>();
            relations.forEach(relation -> {
                // Guests of this relation set are checked as field groups; the two sets above are
                // checked as fields.
                if (access.getFieldGroup(relation.getGuestRecordCode()) == null) {
                    removeCodes.add(relation.getHostRecordCode());
                }
            });

            // The HashSet merges host codes shared by several relations, and the removal call is
            // made only when at least one host was found; it is made under the current tenant.
            if (removeCodes.size() > 0) {
                final RemoveDTO removeDTO = new RemoveDTO(MetadataFacade.getTenant(), removeCodes,
                        "MstrucField被删除");
                CarbonPanel.getRecordIntegration("hgvbe5290").remove(removeDTO);
            }
        }
    }

    /**
     * Queries the relations of relationType and collects the host record code of each relation
     * whose guest code is not a field in the accessor. Those hosts are removed from the
     * hostModelCode integration; a null relation list removes nothing.
     */
    private static void removeStaleRelations(MetaAccessor access, String hostModelCode,
                                             Long relationType) {
        final QueryRelationFactory relationFactory = CarbonPanel.getQueryRelationFactory(relationType);
        final List<Relation> relations = relationFactory.queryRelation();
        if (relations == null)
            return;
        final Set<String> removeCodes = new HashSet<>();
        relations.forEach(relation -> {
            if (access.getField(relation.getGuestRecordCode()) == null) {
                removeCodes.add(relation.getHostRecordCode());
            }
        });

        if (removeCodes.size() > 0) {
            final RemoveDTO removeDTO = new RemoveDTO(MetadataFacade.getTenant(), removeCodes, "MstrucField被删除");
            CarbonPanel.getRecordIntegration(hostModelCode).remove(removeDTO);
        }

    }

    /**
     * Returns null, with an error log, when no development program code is configured, and throws
     * RuntimeException for text that is not a long, e.g. "12a".
     */
    public static Long devProgramId() {
        final Hydrogenv2Properties prop = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        String propResult = prop.getDevProgramCode();
        if (propResult == null) {
            logger.error("Parameter [hydrocarbon.develop.programCode]  cannot be empty");
            return null;
        } else {
            try {
                return Long.parseLong(propResult);
            } catch (NumberFormatException e) {
                throw new RuntimeException("错误的项目编码：" + propResult);
            }
        }


    }

    /**
     * Null when the facade has no tenant or no program is mapped to it.
     */
    public static NamedRemark currentProgram() {
        NamedRemark program = null;
        final String tenant = MetadataFacade.getTenant();
        if (tenant != null) {
            program = programs.get(tenant);
        }
        return program;
    }

    public static MetadataFacade currentFacade() {
        // The model is brought up to date before the facade is built; with no current program the
        // next line throws a NullPointerException.
        MetadataManager.ensureLoaded();
        return MetadataFacade.of(currentProgram().getId());
    }

    /**
     * Worked case: the first call for program 42 finds no loaded key and rebuilds. After
     * loadMetadata stores a new stamp, lKey and vStamp differ, so the next call rebuilds again;
     * with no stamp and a loaded key, nothing happens.
     */
    private static synchronized void ensureLoaded() {
        Long programCode = currentProgram().getId();
        String lKey = loadedKeys.get(programCode);
        String vStamp = versionStamps.get(programCode);

        if (lKey == null || (vStamp != null && !vStamp.equals(lKey)))   {
            // The stored value is getCcMetadataKey(), not vStamp, so the rebuild repeats on every
            // call until the two are equal.
            loadedKeys.put(programCode,MetadataService.getCcMetadataKey());
            // The new model wrapper is stored in MetadataCache before the MetaCache accessor is
            // dropped, and pruneRelations then reads MetaCache for this program.
            final Wrapper w = MetadataService.buildModel();
            MetadataCache.getInstance().putComponent(programCode, w);
            new ModelServiceImpl().isEnabled(programCode);
            MetaCache.removeInstance(programCode);
            pruneRelations(programCode);
            // Dropping the cached field records makes the next getFieldRecords call rebuild them
            // from the new model.
            fieldRecords.remove(programCode);
        }
    }

    /**
     * Returns null with no current program; otherwise it returns a cached map, building it on
     * first use after each rebuild. First pass: for each non-blank relation name of each
     * "relation" field group whose relation exists, it builds a record keyed by MD5 of module name
     * plus relation name. Second pass: it links each record to the record built from the other
     * side of the same relation.
     */
    public static Map<String, FGRecord> getFieldRecords() {
        final NamedRemark curProgram = currentProgram();
        if (curProgram == null)
            return null;
        Long programCode = curProgram.getId();

        Map<String, FGRecord> results = fieldRecords.get(programCode);
        if (results == null) {
            final Map<String, FGRecord> records = new HashMap<>();
            final Map<String, FGRecordBuilder> builders = new HashMap<>();
            // currentFacade and currentMeta both run ensureLoaded, which may clear fieldRecords
            // for this program; the map built here is stored afterwards, so that clearing does not
            // lose it.
            final MetadataFacade facade = currentFacade();
            final MetaAccessor access = currentMeta();
            facade.getFieldGroups().forEach(fieldGroup -> {
                if (fieldGroup.getRelationTypeNames() != null && "relation".equals(fieldGroup.getType())) {
                    fieldGroup.getRelationTypeNames().forEach(relationKey -> {
                        if (StringHelper.isNotBlank(relationKey)) {
                            final ItemView relation = facade.getRelation(access.getModule(fieldGroup.getModuleName()).getModelCode(), relationKey);
                            // This return leaves only the current relation name's lambda; the
                            // remaining names are still processed.
                            if (relation == null)
                                return;
                            final FGRecordBuilder builder = CarbonPanel
                                    .getFGRecordBuilder("hgvbe6821", MD5Util.encrypt(fieldGroup.getModuleName() + relationKey));

                            builder.putAttribute("hgvb6825", relationKey);
                            builder.putAttribute("hgvb6845", fieldGroup.getId());
                            builder.putAttribute("hgvb6823", fieldGroup.getModuleName());
                            // A field group without a point module aborts the whole build, and
                            // nothing is cached for the program.
                            if (fieldGroup.getPointModuleName() == null)
                                throw new RuntimeException("PointModuleName of " + fieldGroup.getTitle()
                                        + " in " + fieldGroup.getModuleName() + " is null");
                            builder.putAttribute("hgvb6824", fieldGroup.getPointModuleName());
                            builder.putAttribute("hgvb6826", relation.isUsable());
                            builder.putAttribute("hgvb6854", relation.getCardinality() == Cardinality.ONE);

                            // getReverseTypeId() is used as the id of the linked relation. If none is
                            // found, the next line throws.
                            final ItemView linkRelation = facade.getRelationById(relation.getReverseTypeId());
                            builder.putAttribute("hgvb6827", linkRelation.isUsable());
                            builder.putAttribute("hgvb6846", linkRelation.getName());

                            final FGRecord fgRecord = builder.getRecord();
                            records.put(fgRecord.getRecordCode(), fgRecord);
                            builders.put(fgRecord.getRecordCode(),builder);
                        }
                    });
                }
            });

            // Example: module A's relation "r" points to module B, and its linked relation is
            // named "s". The counterpart key is MD5 of "B" plus "s", which exists only if a field
            // group in B produced a record for "s". When found, that record's field-group id is
            // copied into A's record.
            builders.forEach((key, builder)-> {
                FGRecord record = records.get(key);
                FGRecord cRecord = records.get(MD5Util.encrypt(record.getString("hgvb6824")
                        + record.getString("hgvb6846")));
                if (cRecord != null) {
                    builder.putAttribute("hgvb6847", cRecord.getString("hgvb6845"));
                }
                // The record is taken again after the extra attribute, replacing the first-pass
                // version in the map.
                records.put(key, builder.getRecord());
            });

            fieldRecords.put(programCode, records);
        }

        return fieldRecords.get(programCode);
    }

    public static MetaAccessor currentMeta() {
        return metaAccessor(currentProgram().getId());
    }

    private static MetaAccessor metaAccessor(Long programCode) {
        // ensureLoaded runs before the lookup, so the accessor reflects any pending rebuild.
        ensureLoaded();
        return MetaCache.getInstance(programCode);
    }

    public static DBConnectionInfo sqliteConnection(String jdbcUrl) {
        // E.g. "/tmp/a.db" becomes "jdbc:sqlite:/tmp/a.db"; no user or password is set.
        final String url = "jdbc:sqlite:" + jdbcUrl;
        final String driverClass = "org.sqlite.JDBC";
        return new DBConnectionInfo(url, driverClass, null, null);
    }


    public static String publishCurrent(String token) {
        // Publishes the locally loaded cc and dd metadata for the current program; the token picks
        // remote upload or local save.
        return publish(null, token, MetadataService.loadCcMetadata(), MetadataService.loadDdMetadata());
    }

    /**
     * Returns null on success and an error message otherwise; every exception inside is caught and
     * turned into that message. When program is null the current program is used for the code, but
     * the Metadata object is then created with a null id.
     */
    private static String publish(NamedRemark program, String token, List<CCMetadata> ccMetadatas, List<DDMetadata> ddMetadatas) {

        NamedRemark localProgram = program != null ? program : currentProgram();
        Long programCode = localProgram.getId();
        Metadata metadata;
        String message = null;
        try {
            List<HCMetadata> hcMetadatas = new ArrayList<>();
            metadata = new Metadata(program == null ? null : program.getId());
            if (ccMetadatas != null && !ccMetadatas.isEmpty()) {
                metadata.setCcMetadatas(ccMetadatas);
            } else {
                // Empty or missing cc metadata stops the publish; the text of this exception
                // becomes the returned message.
                throw new RuntimeException("没有找到模型数据，请重新下载后再试!");
            }
            metadata.setDdMetadatas(ddMetadatas);
            long start = new Date().getTime();
            metadata.setCaMetadatas(new HcMetadataCreator().create(null));
            long end = new Date().getTime();
            if (logger.isDebugEnabled())
                logger.debug("Build Ca metadata used {}ms", end - start);

            final HCMetadata hcMetadata = new HCMetadata();
            // The whole Metadata object is serialized to JSON bytes and encoded by PayloadCodec
            // before it is stored or sent.
            byte[] content = JSONObject.toJSONBytes(metadata);
            hcMetadata.setContent(PayloadCodec.encodeBytes(content));
            hcMetadata.setProgramCode(programCode);
            final HcMetadataSqlBuilder builder = new HcMetadataSqlBuilder(programCode);

            PostResponse response = null;
            // Remote path: the token is used as a record code to look up the RuntimeEnv whose URL
            // and credentials receive the upload. Local path: the file is saved and the program
            // registered.
            if (token != null && !localProgramCode.toString().equals(token)  ) {
                final RuntimeEnv runtimeEnv = CarbonPanel.getRecordDiscover("hgvbe6524")
                        .getRecordBean(token, RuntimeEnv.class);
                final ServerConfig config = new ServerConfig(runtimeEnv.getUrl(), runtimeEnv.getUsername(),
                        runtimeEnv.getPassword());
                response = DevopsClientFactory.createClient(config).uploadMetadata(hcMetadata);
                // The hot reload is requested only after a successful upload; a failed upload's
                // message is returned below.
                if (response.isSuccess()) {
                    // 通知热加载
                    final HydMStrucHttpClient hydHttpClient = HydMStrucHttpClientFactory.instance.getHydHttpClient(config);
                    hydHttpClient.reloadMetadata(hcMetadata.getKey());
                }
            } else {
                hcMetadatas.add(hcMetadata);
                builder.withMetadatas(hcMetadatas);
                String metadataPath = resolveMetadataDir(programCode);
                // The source-tree resources directory is used when it exists; otherwise the
                // configured base path is used.
                boolean success = builder.saveToFile(metadataPath == null ? defaultMetadataPath(programCode) : metadataPath);

                response = new PostResponse();
                if (success) {
                    String pendingKey = hcMetadata.getKey();
                    // The program is registered with the key of the metadata just saved, so the
                    // registry points at the new file.
                    if (registerProgram(localProgram, pendingKey)) {
                        response.setStatus("success");
                    } else {
                        response.setStatus("error");
                        response.setMessage("项目发布后，重启启动失败");
                    }
                } else {
                    response.setStatus("error");
                    response.setMessage("元数据文件保存失败");
                }
                // The metadata is also stored by MetadataService whether or not the save and
                // registration succeeded.
                MetadataService.saveHcMetadata(hcMetadatas);
            }

            if (response != null && !response.isSuccess())
                message = response.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception without a message yields its toString(), which is then just the class
            // name.
            message = e.getMessage() != null ? e.getMessage() : e.toString();
        }

        return message;
    }



    /**
     * Goes two levels up from the classpath root (e.g. target/classes to the project directory).
     * Returns null when src/main/resources is absent there; otherwise creates
     * renvavex/<code>/metadata under it.
     */
    private static String resolveMetadataDir(Long programCode) {
        // For program 42 this is "/renvavex/42/metadata", joined under src/main/resources below.
        final String dir = File.separator + "renvavex" + File.separator + programCode + File.separator + "metadata";
        try {
            // §§ 创建本地文件
            File file = new File(ResourceUtils.getURL("classpath:").getPath());
            file = file.getParentFile().getParentFile();
            File rootFile = new File(file.getPath(), "src/main/resources/");

            if (!rootFile.exists())
                return null;

            rootFile = new File(rootFile.getPath(), dir);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }

            return rootFile.getPath();
        } catch (FileNotFoundException e) {
            // On this failure null is returned, and publish falls back to defaultMetadataPath.
            e.printStackTrace();
        }

        return null;
    }

    private static String defaultMetadataPath(Long programCode) {
        // For program 42 this is the configured base path, then the separator, then "42/metadata".
        return CarbonConfig.getMetadataBasePath() + File.separator + programCode + "/metadata";
    }

    /**
     * Does nothing for a null projectCode. The metadata data source id gets a locally built
     * program; any other code is fetched with the token, and a code that cannot be fetched throws.
     * After mapping the user to the program, it selects the data source, reloads the template
     * cache, and loads metadata unless the dev mode is "zmzc". It registers the program only if no
     * environment exists for it yet.
     */
    public static void initProgram(final  Long projectCode, String token, final String usercode) {
        if (projectCode != null ) {
            NamedRemark program;
            if (projectCode.equals(HydrogenDataSourceRouter.metaDataSourceId)) {
                program = new NamedRemark(projectCode, "HydrogenV3");
                program.setRemark("com.renvavex.hydrogenv3");
            } else {
                program = ProgramLoader.fetchProgram(token, projectCode);
            }

            if (program == null) {
                logger.error("Incorrect projectCode {} configured.", projectCode);
                throw new RuntimeException("用户或项目编码配置有误");
            }
            // The mapping is stored before the data source is chosen, so currentProgram() resolves
            // to this program when the tenant equals usercode, as it does at login.
            programs.put(usercode,program);
            // 根据当前项目,设置数据库连接
            HydrogenDataSourceRouter.instance.determineTargetDataSource();
            // the development program's own templates, read from the database it used so far, are read again
            new CacheMaintenanceImpl().reload(HydrogenDataSourceRouter.metaDataSourceId);
            Hydrogenv2Properties props=SpringContextUtil.getBean(Hydrogenv2Properties.class);
            String devMode=props.getDevMode();
            if(!"zmzc".equals(devMode)){
                // loadMetadata gets the program explicitly and publishes with a null token, so a
                // successful load saves the file and registers the program under the new key.
                loadMetadata(program, token);
            }

            // This covers cases where no environment was created above, such as the "zmzc" mode or
            // a failed load; a registration failure is only logged and does not stop initProgram.
            if (ProgramEnvironment.INSTANCE.getEnvironment(projectCode)== null) {
                try {
                    registerProgram(program,"lastest");
                } catch (Exception e) {
                    logger.error("Start program {} failed.", projectCode);;
                }
            }

        }

    }



}
