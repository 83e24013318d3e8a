/*
 * Writes generated Java sources and project resources to the paths held in SourceFileParam, using
 * MetadataRepository for model data. The public entry points cover the shared constant classes,
 * per-model bnb classes with optional DRL rule files and kmodule.xml, item classes and POJOs. Each
 * creates its generator or writer, gets the text and writes it with commons-io. Files are
 * overwritten except in three cases: existing DRL files are kept, kmodule.xml is extended in
 * place, and item and bnb writes first look for a suffixed file. writeProjectFiles chains the full
 * set: project scaffolding, then bnb, kmodule, DRL, item and constant files.
 */
package com.renvavex.ddl.sourcefile;

import com.renvavex.carbonmodel.constant.ApplicationSourceGenerator;
import com.renvavex.carbonmodel.constant.ConstantClassGenerator;
import com.renvavex.carbonmodel.constant.generator.BootPomGenerator;
import com.renvavex.carbonmodel.constant.generator.CasenumConstantGenerator;
import com.renvavex.carbonmodel.constant.generator.DotProjectGenerator;
import com.renvavex.carbonmodel.constant.generator.KbaseBlockWriter;
import com.renvavex.carbonmodel.constant.generator.KmoduleXmlWriter;
import com.renvavex.carbonmodel.constant.generator.ModelItemConstantGenerator;
import com.renvavex.carbonmodel.constant.generator.PomPropertiesGenerator;
import com.renvavex.carbonmodel.constant.generator.RelationConstantGenerator;
import com.renvavex.carbonmodel.constant.generator.UserTestGenerator;
import com.renvavex.core.entity.fill.RelationResolver;
import com.renvavex.ddl.sourcefile.bean.BeanSourceFileService;
import com.renvavex.ddl.sourcefile.bean.PojoSourceFileWriter;
import com.renvavex.ddl.sourcefile.rule.DrlTemplateLoader;
import com.renvavex.ddl.sourcefile.rule.DrlTemplateType;
import com.renvavex.ddl.sourcefile.project.ApplicationPropertiesReader;
import com.renvavex.ddl.sourcefile.project.ApplicationYmlReader;
import com.renvavex.ddl.sourcefile.project.BnbClazzWriter;
import com.renvavex.ddl.sourcefile.project.LogbackConfigLoader;
import com.renvavex.ddl.sourcefile.project.TemplateResource;
import com.renvavex.ddl.util.ApiMarker;
import com.renvavex.ddl.util.FileUtil;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.util.ServiceComponent;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances keep only the two constructor references; every call builds fresh generator objects,
 * so nothing is carried over between calls.
 */
@ServiceComponent
public class SourceFileBuilder {

    private Logger logger = LoggerFactory.getLogger(SourceFileBuilder.class);
    /**
     * 用于提供类定义信息解析
     */
    private MetadataRepository metaDataResolver;
    /**
     * 文件输出目标
     */
    private SourceFileParam sourceFileParam;

    public SourceFileBuilder(MetadataRepository metaDataResolver, SourceFileParam sourceFileParam) {
        this.metaDataResolver = metaDataResolver;
        this.sourceFileParam = sourceFileParam;
    }

    /**
     * 写入 BaseConstant 文件
     * <p>
     * 写入 RelationConstant 文件
     */
    @ApiMarker
    public void downloadCommonFile() throws Exception {
        // Three classes go into the same constant directory, each named by SourceFileParam and
        // overwritten in turn, starting with the enum key-value class; if a later generator
        // throws, files already written stay on disk.
        String constantFilePathStr = sourceFileParam.getConstantFilePath();
        CasenumConstantGenerator casenumConstantWriter = new CasenumConstantGenerator(metaDataResolver, sourceFileParam);
        String casenumConstantClassString = casenumConstantWriter.generate();
        String enumKeyValueClazzName = sourceFileParam.getEnumKeyValueClazzName();
        FileUtils.writeStringToFile(new File(constantFilePathStr, enumKeyValueClazzName + ".java"),
                casenumConstantClassString);
        // 写入 BaseConstant 文件
        ConstantClassGenerator baseCastantWriter = new ConstantClassGenerator(metaDataResolver, sourceFileParam);
        String baseConstantClassString = baseCastantWriter.generate();
        String baseConstantClazzName = sourceFileParam.getBaseConstantClazzName();
        FileUtils.writeStringToFile(new File(constantFilePathStr, baseConstantClazzName + ".java"),
                baseConstantClassString);
        // 写入 RelationConstant 文件
        RelationConstantGenerator relationCastantWriter = new RelationConstantGenerator(metaDataResolver, sourceFileParam);
        String relationConstantClassString = relationCastantWriter.generate();
        String relationConstantClazzName = sourceFileParam.getRelationTypeClazzName();
        FileUtils.writeStringToFile(new File(constantFilePathStr, relationConstantClazzName + ".java"),
                relationConstantClassString);
    }

    /**
     * 下载bnb 文件
     */
    @ApiMarker
    public void downloadBNBFile(List<String> modelCodeList, boolean containDrl) throws Exception {
        // A null or empty list does nothing at all, including no kmodule.xml handling.
        if (modelCodeList == null || modelCodeList.isEmpty()) return;

        // One writer serves every model code in the loop.
        BnbClazzWriter bnbClazzFileService = new TemplateResource(sourceFileParam, metaDataResolver);
        for (String modelCode : modelCodeList) {
            // containDrl selects the DRL-backed or plain template; an existing plain bnb file is
            // left as it is in either case.
            bnbClazzFileService.writeBnbFile(modelCode, containDrl);

            if (containDrl) {
                // Checked after writing, so it reflects the file now on disk: if a plain file was
                // already present, writeBnbFile kept it, this returns false, and no DRL files are
                // made for that model.
                boolean hasDrl = bnbClazzFileService.hasDrlFile(modelCode);
                if (hasDrl && containDrl) {
                    writeDrlFiles(modelCode);
                }
            }
        }
        // kmodule.xml is handled once for the whole list, after all bnb and DRL files.
        if (containDrl) {
            writeKmodule(modelCodeList);
        }
    }

    /**
     * 获取 bnb 创建服务
     */
    @ApiMarker
    public BnbClazzWriter getBnbClazzFileService() {
        // Returns a new writer on each call, bound to this builder's parameter and metadata
        // objects.
        return new TemplateResource(sourceFileParam, metaDataResolver);
    }
    
    /**
     * 按照默认模板下载Item类文件，如果已有文件夹下存在同名文件，会直接覆盖
     *
     * @param modelCode 模型编码
     */
    @ApiMarker
    public void downloadItemFile(String modelCode) throws IOException {

        // The model code must resolve to an item, since item.getEname() is called on the result
        // directly.
        DDModelItem item = metaDataResolver.getModelItem(modelCode);
        ModelItemConstantGenerator itemWriter = new ModelItemConstantGenerator(metaDataResolver, sourceFileParam);
        String itemSource = itemWriter.generateClass(modelCode);
        String itemFileName = RelationResolver.itemClassName(item.getEname(), modelCode);
        String itemFilePath = sourceFileParam.getItemFilePath();
        File newItemFile = new File(itemFilePath, itemFileName + ".java");
        // Example: if the target item file exists it is overwritten below; if not, whatever file
        // getSuffixFile finds in the item directory for the name built with an empty ename
        // receives the source, and the target name is never created.
        if (!newItemFile.exists()) {
            // 如果不存在原始文件，那么就检查是否有带后缀的，如果有。 直接覆盖这个
            String rawWriteStr = RelationResolver.itemClassName("", modelCode);
            File file = FileUtil.getSuffixFile(new File(itemFilePath), rawWriteStr + ".java");
            if (file != null) {
                FileUtils.writeStringToFile(file, itemSource);
                return;
            }
        }
        // Reached when the target exists or no suffixed file was found; parent directories are
        // created as needed.
        FileUtils.writeStringToFile(newItemFile, itemSource);
    }

    /**
     * 已有 kmodule.xml 时追加缺少的会话块，否则生成新文件
     */
    private void writeKmodule(List<String> belongModelList) throws IOException {
        // Example: the file holds sessions for A and the list is [A, B]; A is skipped because its
        // session name is found, and B's block is inserted before a fresh closing tag.
        String kmoduleFilePathStr = sourceFileParam.getKmoduleFilePath();
        File kmoduleFile = new File(kmoduleFilePathStr, "kmodule.xml");
        if (kmoduleFile.exists()) {
            for (String modelCode : belongModelList) {
                KbaseBlockWriter kbaseBlockWriter = new KbaseBlockWriter(sourceFileParam);
                // Presence is judged only by the ImpSecond session name, tested as a plain
                // substring of the whole file.
                String sessionName = sourceFileParam.getKmoduleSessionName(modelCode, DrlTemplateType.ImpSecond);
                // The file is reread on each pass so a block appended for an earlier code in the
                // list is seen.
                String rawKmodule = FileUtils.readFileToString(kmoduleFile);
                boolean noRead = rawKmodule.contains(sessionName);
                if (noRead) {
                    continue;
                }
                DDModelItem modelItem = metaDataResolver.getModelItem(modelCode);
                String kbaseStr = kbaseBlockWriter.buildBlock(modelItem);
                List<String> rawLines = FileUtils.readLines(kmoduleFile);
                int lastIndex = rawLines.size() - 1;
                // Lines are searched from the last one up for a line that is "</kmodule>" once
                // surrounding spaces are trimmed. Each line checked before a match logs an error,
                // even when the tag turns up further on.
                for (int i = lastIndex; i >= 0; i--) {
                    String tmp = rawLines.get(i);
                    if ("</kmodule>".equals(tmp.trim())) {
                        rawLines.remove(i);
                        FileUtils.writeLines(kmoduleFile, rawLines);
                        break;
                    } else {
                        logger.error("没有在kmodule.xml 文件中找到 </kmodule> 标签， 请确保它在最后一行！！！");
                    }
                }
                // The block goes after the point where the old closing tag was removed, then CRLF
                // and a new </kmodule> close the file. If no tag was found, nothing is removed but
                // both are still appended.
                FileUtils.writeStringToFile(kmoduleFile, kbaseStr, true);
                FileUtils.writeStringToFile(kmoduleFile, "\r\n" + "</kmodule>", true);
            }
            return;
        }
        // With no existing file, the writer builds one document covering the whole list, replacing
        // nothing.
        KmoduleXmlWriter kmoduleWriter = new KmoduleXmlWriter(metaDataResolver, sourceFileParam);
        FileUtils.writeStringToFile(kmoduleFile, kmoduleWriter.buildXml(belongModelList));
    }

    private void writeDrlFiles(String modelCode) throws IOException {
        // Each template type from DrlTemplateType.copyValues gets one file, whose directory
        // depends on the item's ename, the code and the type.
        DDModelItem item = metaDataResolver.getModelItem(modelCode);
        DrlTemplateLoader loader = new DrlTemplateLoader(metaDataResolver, sourceFileParam);
        DrlTemplateType[] types = DrlTemplateType.copyValues();
        for (DrlTemplateType type : types) {
            // Rendering happens before the existence check, so it runs even for files that are
            // then skipped.
            String drlStr = loader.renderDrl(modelCode, type);
            String drlFilePath = sourceFileParam.getDrlFilePath(item.getEname(), modelCode, type);
            File drlFile = new File(drlFilePath, type.getResourceName() + ".drl");
            // Existing DRL files are never overwritten, only reported with a warning.
            if (drlFile.exists()) {
                logger.warn("已存在该文件，不执行覆盖 {} {}", drlFilePath, type.getResourceName() + ".drl");
                continue;
            }
            FileUtils.writeStringToFile(drlFile, drlStr);
        }
    }

    /**
     * 写入项目文件与类文件，如果已有文件夹下存在同名文件，会直接覆盖
     *
     * @param belongModelList 模型编码
     */
    private void writeProjectFiles(List<String> belongModelList, Long projectCode, boolean genCode) throws Exception {
        // 创建.project 文件
        DotProjectGenerator dpWriter = new DotProjectGenerator(sourceFileParam);
        // Scaffolding is written first, all overwritten: .project, pom.xml, pom.properties (to the
        // static SourceFileParam.pomPropertiesFilePath rather than an instance getter),
        // UserTest.java, three resource files and the startup class.
        String dpStr = dpWriter.generate();
        String dpFilePath = sourceFileParam.getDotProjectFilePath();
        FileUtils.writeStringToFile(new File(dpFilePath, ".project"), dpStr);
        // 创建pom.xml
        BootPomGenerator pomWriter = new BootPomGenerator(sourceFileParam);
        String pomStr = pomWriter.generate();
        String pomFilePath = sourceFileParam.getPomFilePath();
        FileUtils.writeStringToFile(new File(pomFilePath, "pom.xml"), pomStr);
        // 创建pom.properties
        PomPropertiesGenerator ppWriter = new PomPropertiesGenerator(sourceFileParam);
        String ppStr = ppWriter.generate();
        FileUtils.writeStringToFile(new File(SourceFileParam.pomPropertiesFilePath, "pom.properties"), ppStr);
        // 创建UserTest.java
        UserTestGenerator utWriter = new UserTestGenerator(sourceFileParam);
        String utStr = utWriter.generate();
        String userTestFilePath = sourceFileParam.getUserTestFilePath();
        FileUtils.writeStringToFile(new File(userTestFilePath, "UserTest.java"), utStr);
        // 创建application.properties
        ApplicationPropertiesReader appPropReader = new ApplicationPropertiesReader();
        // projectCode fills the properties template placeholder; a null code becomes the text
        // "null".
        String basePropertiesStr = appPropReader.read(projectCode);
        // 写入文件
        String resourcesPathFilePath = sourceFileParam.getResourcesFilePath();
        FileUtils.writeStringToFile(new File(resourcesPathFilePath, "application.properties"), basePropertiesStr);
        // 创建application.yml
        ApplicationYmlReader appYmlReader = new ApplicationYmlReader();
        String yamlPropertiesStr = appYmlReader.read();
        //写入文件
        FileUtils.writeStringToFile(new File(resourcesPathFilePath, "application.yml"), yamlPropertiesStr);
        //写入logback.xml
        LogbackConfigLoader logbackLoader = new LogbackConfigLoader();
        String logbackConfigXmlRaw = logbackLoader.loadLogbackConfig();
        FileUtils.writeStringToFile(new File(resourcesPathFilePath, "logback.xml"), logbackConfigXmlRaw);

        // 创建 Application.java
        ApplicationSourceGenerator appWriter = new ApplicationSourceGenerator(sourceFileParam);
        String appStrArr = appWriter.generateApplication();
        String basePathStr = sourceFileParam.getBaseFilePath();
        FileUtils.writeStringToFile(new File(basePathStr, sourceFileParam.getStartupClazzName() + ".java"), appStrArr);
        // kmodule.xml is prepared here and again inside downloadBNBFile; the second pass only
        // appends blocks whose session name is still absent.
        if (genCode) {
            writeKmodule(belongModelList);
        }
        this.downloadBNBFile(belongModelList, genCode);
        // 下载item, drl,casenum按模型
        for (String modelCode : belongModelList) {
            // writeDrlFiles skips existing files, so this repeat after downloadBNBFile only
            // creates ones still missing; here it runs for every model, not only those with a
            // DRL-variant bnb file.
            if (genCode) {
                writeDrlFiles(modelCode);
            }
            this.downloadItemFile(modelCode);
        }
        // Constant classes come last, once for all models.
        this.downloadCommonFile();
    }

    @ApiMarker
    public void downloadPOJO(List<String> belongModelList) throws Exception {
        // One writer is reused, and each code is saved through savaToFile in list order.
        PojoSourceFileWriter pojoSourceFileService = new PojoSourceFileWriter(metaDataResolver, sourceFileParam);
        for (String modelCode : belongModelList) {
            pojoSourceFileService.savaToFile(modelCode);
        }
    }

    /**
     * 获取 POJO 创建服务
     */
    @ApiMarker
    public BeanSourceFileService getPOJOCreater() {
        // Returns a new writer on each call.
        return new PojoSourceFileWriter(metaDataResolver, sourceFileParam);
    }


}
