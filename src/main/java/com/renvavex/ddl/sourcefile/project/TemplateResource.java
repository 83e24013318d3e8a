/*
 * Implements BnbClazzWriter by filling /bnbfile classpath templates with names and package paths
 * taken from SourceFileParam and the model metadata, and by deciding whether a model's bnb source
 * file should be written. writeBnbFile renders first. It then leaves an existing plain file alone,
 * renames a suffixed file onto the target name, or writes the target. Whether a file counts as the
 * DRL variant comes from hasDrlFile's text search, and hasPlainFile builds on that. Instances hold
 * only the two constructor references.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.core.entity.fill.RelationResolver;
import com.renvavex.ddl.util.FileUtil;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class TemplateResource implements BnbClazzWriter {
    private SourceFileParam sourceFileParam;

    private MetadataRepository metadataRepository;

    public TemplateResource(SourceFileParam sourceFileParam, MetadataRepository metadataRepository) {
        this.sourceFileParam = sourceFileParam;
        this.metadataRepository = metadataRepository;
    }

    @Override
    public final String renderDrlClazz(String modelCode) throws IOException {
        final String ename = metadataRepository.getModelItem(modelCode).getEname();
        String rawStr = IOUtils.toString(TemplateResource.class.getResourceAsStream("/bnbfile/bnbclazzDrl.java"));
        final String constanPackage = this.sourceFileParam.getConstanPackagePath();
        final String itemPackage = this.sourceFileParam.getItemPackagePath();
        final DDModelItem modelItem = this.metadataRepository.getModelItem(modelCode);
        final String itemClazzName = RelationResolver.itemClassName(
                modelItem.getEname(), modelItem.getCode().toUpperCase());
        return rawStr.replaceFirst("(\\$\\{([componentName\\}]+)\\})", 
                modelCode.toLowerCase() + this.sourceFileParam.getProgramCode())
                .replaceFirst("(\\$\\{([bnbClassName\\}]+)\\})", RelationResolver.bnbClassName(ename, modelCode))
                .replaceAll("(\\$\\{([sessionName\\}]+)\\})", modelCode.toLowerCase())
                .replaceAll("(\\$\\{([basePackgeName\\}]+)\\})", this.sourceFileParam.getBnbPackagePath())
                .replaceAll("(\\$\\{([projectName\\}]+)\\})", this.sourceFileParam.getArtifactId() + "-" + this.sourceFileParam.getPProjectCode())
                .replaceAll("(\\$\\{([constanPackage\\}]+)\\})", constanPackage)
                .replaceAll("(\\$\\{([itemPath\\}]+)\\})", itemPackage)
                .replaceAll("(\\$\\{([itemClazzName\\}]+)\\})", itemClazzName);
    }

    @Override
    public final String renderPlainClazz(String modelCode) throws IOException {
        final String ename = metadataRepository.getModelItem(modelCode).getEname();
        String rawStr = IOUtils.toString(TemplateResource.class.getResourceAsStream("/bnbfile/bnbclazz.java"));
        final String constanPackage = this.sourceFileParam.getConstanPackagePath();
        final String itemPackage = this.sourceFileParam.getItemPackagePath();
        final DDModelItem modelItem = this.metadataRepository.getModelItem(modelCode);
        final String itemClazzName = RelationResolver.itemClassName(
                modelItem.getEname(), modelItem.getCode().toUpperCase());
        return rawStr.replaceFirst("(\\$\\{([componentName\\}]+)\\})",
                modelCode.toLowerCase() + this.sourceFileParam.getProgramCode())
                .replaceFirst("(\\$\\{([bnbClassName\\}]+)\\})", RelationResolver.bnbClassName(ename, modelCode))
                .replaceAll("(\\$\\{([basePackgeName\\}]+)\\})", this.sourceFileParam.getBnbPackagePath())
                .replaceAll("(\\$\\{([constanPackage\\}]+)\\})", constanPackage)
                .replaceAll("(\\$\\{([itemPath\\}]+)\\})", itemPackage)
                .replaceAll("(\\$\\{([itemClazzName\\}]+)\\})", itemClazzName);
    }

    /**
     * 判断已存在的 bnb 文件是否为调用 KIE 的 drl 版本
     */
    @Override
    public final boolean hasDrlFile(String modelCode) throws Exception {
        // A missing metadata item or a missing file both give false; otherwise the whole file is
        // read and searched as a plain substring.
        File file = this.getBnbFile(modelCode);
        if (file == null || !file.exists()) {
            return false;
        }
        String readFileToString = FileUtils.readFileToString(file);
        return readFileToString.contains("KIEHelper.getImproveFGResultFromKIE");
    }

    /**
     * 判断是否有对应的普通的 plain 文件
     */
    @Override
    public final boolean hasPlainFile(String modelCode) throws Exception {
        // Plain means the file exists and lacks the KIE call, so a DRL-variant file is never
        // reported as plain.
        boolean hasDrl = this.hasDrlFile(modelCode);
        if (hasDrl) {
            return false;
        }
        File bnbFile = this.getBnbFile(modelCode);
        if (bnbFile == null) {
            return false;
        }
        return bnbFile.exists();
    }

    private File getBnbFile(String modelCode) {
        // Returns null when the code has no metadata item; otherwise it returns
        // bnbFilePath/<bnbClassName>.java whether or not that file exists.
        DDModelItem DDModelItem = this.metadataRepository.getModelItem(modelCode);
        if (DDModelItem == null) {
            return null;
        }
        String className = RelationResolver.bnbClassName(DDModelItem.getEname(), modelCode);
        final String bnbFilePath = sourceFileParam.getBnbFilePath();
        return new File(bnbFilePath, className + ".java");
    }

    @Override
    public final void writeBnbFile(String modelCode, boolean genDrl) throws Exception {
        // Content is rendered before any checks, so template or metadata errors surface even when
        // nothing ends up written.
        String content;
        if (genDrl) {
            content = renderDrlClazz(modelCode);
        } else {
            content = renderPlainClazz(modelCode);
        }

        // An existing plain file is never replaced, whichever variant was requested; an existing
        // DRL-variant file falls through to the steps below.
        boolean hasPlainFl = this.hasPlainFile(modelCode);
        if (hasPlainFl) {
            return;
        }

        File bnbFile = this.getBnbFile(modelCode);
        if (bnbFile == null) {
            return;
        }
        // 写入 之前 先检查是否存在带后缀的文件，如果有的话 重命名为目标文件，不再写入
        final String bnbFilePath = this.sourceFileParam.getBnbFilePath();
        final File sourceFileDir = new File(bnbFilePath);
        final String rawWriteStr = RelationResolver.bnbClassName("", modelCode);
        // The suffix search uses the class name built with an empty ename. A match is renamed to
        // the target name, and the freshly rendered content is discarded.
        File file = FileUtil.getSuffixFile(sourceFileDir, rawWriteStr + ".java");
        if (file != null) {
            file.renameTo(bnbFile);
            return;
        }
        // Otherwise the rendered text is written, creating parent directories and replacing any
        // DRL-variant file at that path.
        FileUtils.writeStringToFile(bnbFile, content);
    }
}
