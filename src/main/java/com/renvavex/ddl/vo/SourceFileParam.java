/*
 * Holds the settings for a generated project (output directory, group and artifact ids, optional
 * base package, program code and project type) and derives every package name and disk path from
 * them. getBasePackagePath is the root of the chain: the POJO, business, item, constant, rule and
 * test packages either append a suffix to it or reuse it as is. Each file path joins diskPath, one
 * of the relative directory constants, and the package with its dots turned into separators.
 * Nothing is cached, so every getter recomputes from the current fields and a setter change shows
 * up at once. Two static helpers locate a project template on the classpath and find the user's
 * home directory.
 */
package com.renvavex.ddl.vo;

import com.renvavex.core.entity.fill.RelationResolver;
import com.renvavex.ddl.sourcefile.rule.DrlTemplateType;
import com.renvavex.ddl.util.ApiMarker;

import java.io.File;
import java.net.URL;

import javax.swing.filechooser.FileSystemView;

/**
 * 源文件路径配置
 */
@ApiMarker
public class SourceFileParam {
    /**
     * ksession 名称前缀
     */
    public static final String sessionNamePrefix = "ks-";
    /**
     * 包名前缀
     */
    public static final String packageNamePrefix = "kie.";
    /**
     * java 源文件的相对路径
     */
    public static final String javaFilePATH = File.separator + "src" +
            File.separator + "main" +
            File.separator + "java" + File.separator;
    /**
     * resources文件相对路径
     */
    public static final String resourcesFilePath = File.separator + "src" +
            File.separator + "main" + File.separator + "resources";
    /**
     * test 相对路径
     */
    public static final String testFilePath = File.separator + "src" +
            File.separator + "test" +
            File.separator + "java";
    /**
     * 约束配置文件 相对路径
     */
    public static final String kmoduleFilePath = resourcesFilePath + File.separator + "META-INF";
    /**
     * maven 属性文件 目标路径
     */
    public static final String pomPropertiesFilePath = kmoduleFilePath + File.separator + "maven";
    /**
     * 源文件输出磁盘路径
     */
    private String diskPath;
    /**
     * 分组编号
     */
    private String groupId = "";
    /**
     * 项目编号
     */
    private String artifactId;
    /**
     * 基础包名称
     */
    private String basePackageName;
    /**
     * 是否使用基础包名
     */
    private boolean usingBasePackageName = Boolean.FALSE;
    /**
     * 是否使用 项目编号
     */
    private boolean isPCode = false;
    /**
     * 项目类型
     */
    private Integer projectType;
    /**
     * 程序编号
     */
    private Long programCode;

    public SourceFileParam() {
    }

    /**
     * Sets every field except isPCode and projectType, so the program code segment is not added to
     * the base package until setPCode(true) is called.
     */
    public SourceFileParam(String diskPath, String groupId,
                           String artifactId, Long programCode,
                           String basePackageName, boolean usingBasePackageName) {
        this.diskPath = diskPath;
        this.artifactId = artifactId;
        this.programCode = programCode;
        this.groupId = groupId;
        this.basePackageName = basePackageName;
        this.usingBasePackageName = usingBasePackageName;
    }

    public String getArtifactId() {
        // A null artifactId is replaced with an empty string and written back to the field, so
        // paths built from it never contain the text null.
        artifactId = artifactId == null ? "" : artifactId;
        return artifactId;
    }

    public boolean isPCode() {
        return isPCode;
    }

    public void setPCode(boolean PCode) {
        isPCode = PCode;
    }

    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }

    public String getDiskPath() {
        return diskPath;
    }

    public void setDiskPath(String diskPath) {
        this.diskPath = diskPath;
    }

    /**
     * 启动类的类名称
     */
    public String getStartupClazzName() {
        return RelationResolver.capitalize(getArtifactIdToLower()) + "Application";
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactIdToLower() {
        return getArtifactId().toLowerCase();
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }


    public Integer getProjectType() {
        return projectType;
    }

    public void setProjectType(Integer projectType) {
        this.projectType = projectType;
    }

    /**
     * 返回项目模板的资源路径
     */
    public static String getProjectPath(Integer projectType) {
        ClassLoader classLoader = SourceFileParam.class.getClassLoader();
        URL url = null;
        // projectType 1 selects the classpath resource baseproject and 2 selects bootcarbon. Any
        // other value leaves url null, and a missing resource does the same; in either case
        // getPath throws NullPointerException. A null projectType throws NullPointerException
        // already when it is unboxed for the comparison.
        if (1 == projectType) {
            url = classLoader.getResource("baseproject");
        } else if (2 == projectType) {
            url = classLoader.getResource("bootcarbon");
        }
        return url.getPath();
    }

    /**
     * 用户主目录的磁盘路径
     */
    public static String getDesktopPath() {
        // Returns whatever FileSystemView reports as the home directory, which depends on the
        // platform's file system view.
        FileSystemView fsv = FileSystemView.getFileSystemView();
        File homeDirectory = fsv.getHomeDirectory();
        return homeDirectory.getAbsolutePath();
    }

    /**
     * java 源代码的包路径
     */
    public String getBasePackagePath() {
        String basePackageName = null;
        // Example: with usingBasePackageName false, groupId com.acme, artifactId Demo, isPCode
        // true and programCode 12, the result is com.acme.demo.p12. With usingBasePackageName
        // true, the stored basePackageName is taken as is; a null one yields null, or null.p12
        // when isPCode is set.
        if (usingBasePackageName) {
            basePackageName = this.basePackageName;
        } else {
            basePackageName = getGroupId() + "." + getArtifactIdToLower();
        }
        if (isPCode) {
            basePackageName += "." + getPProjectCode();
        }
        return basePackageName;
    }

    /**
     * java 源代码的磁盘存储路径
     */
    public String getBaseFilePath() {
        String diskPath = getDiskPath();
        // String.replace with strings is a literal replacement, not a regex, so every dot becomes
        // a separator. javaFilePATH already ends with a separator, so diskPath /out and package
        // com.acme.demo give /out/src/main/java/com/acme/demo on a slash-separated system.
        String s = javaFilePATH + getBasePackagePath().replace(".", File.separator);
        return diskPath + s;
    }

    /**
     * pojo 的包路径
     */
    public String getPOJOPackagePath() {
        return getBasePackagePath() + ".pojo";
    }

    /**
     * pojo 文件的磁盘存储路径
     */
    public String getPOJOFilePath() {
        String diskPath = getDiskPath();
        return diskPath + javaFilePATH + getPOJOPackagePath().replace(".", File.separator);
    }

    /**
     * 业务逻辑的 包路径
     */
    public String getBnbPackagePath() {
        return getBasePackagePath() + ".fg";
    }

    /**
     * 业务逻辑的 文件路径
     */
    public String getBnbFilePath() {
        String diskPath = getDiskPath();
        return diskPath + javaFilePATH + getBnbPackagePath().replace(".", File.separator);
    }

    /**
     * 常量类的 全限定名
     */
    public String getBaseConstantQualifiedName() {
        // For base package com.acme.demo this yields com.acme.demo.CarbonBaseConstant; the
        // relation type and enum key value names are built the same way.
        return getConstanPackagePath() + "." + getBaseConstantClazzName();
    }

    /**
     * 常量类的 类名称
     */
    public String getBaseConstantClazzName() {
        return "CarbonBaseConstant";
    }

    /**
     * 获取枚举值类名称
     */
    public String getEnumKeyValueClazzName() {
        return "CarbonEnumKeyValue";
    }

    /**
     * 获取关系常量类名称
     */
    public String getRelationTypeClazzName() {
        return "CarbonRelationType";
    }

    /**
     * 获取关系常量类的全限定名
     */
    public String getRelationTypeQualifiedName() {
        return getConstanPackagePath() + "." + getRelationTypeClazzName();
    }

    /**
     * 获取枚举值 的 全限定
     */
    public String getEnumKeyValueQualifiedName() {
        return getConstanPackagePath() + "." + getEnumKeyValueClazzName();
    }

    /**
     * 常量的 包路径
     */
    public String getConstanPackagePath() {
        // The constant package is the base package itself, with no suffix added.
        return getBasePackagePath();
    }

    /**
     * 常量的 文件路径
     */
    public String getConstantFilePath() {
        String diskPath = getDiskPath();
        return diskPath + javaFilePATH + getConstanPackagePath().replace(".", File.separator);
    }

    /**
     * 获取字典项的 全限定名
     */
    public String getItemQualifiedName(String ename, String code) {
        String simpleName = RelationResolver.itemClassName(ename, code);
        return getItemPackagePath() + "." + simpleName;
    }

    /**
     * 获取字典的 包路径
     */
    public String getItemPackagePath() {
        return getBasePackagePath() + ".item";
    }

    /**
     * 获取字典的 文件路径
     */
    public String getItemFilePath() {
        String diskPath = getDiskPath();
        return diskPath + javaFilePATH + getItemPackagePath().replace(".", File.separator);
    }


    /**
     * 返回约束配置文件的磁盘路径参数
     */
    public String getKmoduleFilePath() {
        // Gives diskPath followed by the META-INF directory under resources, for example
        // /out/src/main/resources/META-INF.
        String diskPath = getDiskPath();
        return diskPath + SourceFileParam.kmoduleFilePath;
    }

    /**
     * 基础文件名称
     *
     * @param ksessionEnum KSessionEnum
     */
    public String getKmoduleBaseName(DrlTemplateType ksessionEnum) {
        String paramName = getPProjectCode();
        // Uses the artifactId in its original case and always includes the p-prefixed program
        // code, whatever isPCode is. For example, Demo, 12 and rule path com.acme.demo.p12.kie
        // give Demo-p12-com.acme.demo.p12.kie followed by the enum's suffix.
        return getArtifactId() + "-" + paramName + "-" + getRulePath()
                + ksessionEnum.getSuffix();
    }

    /**
     * 获取drl规约文件包路径(同模型同类型)
     *
     * @param ksessionName k session 名称
     * @param ksessionEnum KSessionEnum
     */
    public String getKmodulePackageName(String ksessionName,
                                        String modelName,
                                        DrlTemplateType ksessionEnum) {
        // The same package as getDrlPackagePath gives the drl files.
        ksessionName = RelationResolver.wrapName(ksessionName, "", modelName).toLowerCase();
        // The wrapped name is lowercased, so this package segment is lowercase whatever the case
        // of ksessionName or modelName.
        return getRulePath() + "." + ksessionName + ksessionEnum.getPackageSuffix();
    }

    /**
     * 返回约束配置 ksession 名称
     *
     * @param itemName k session 名称
     * @param ksessionEnum KSessionEnum
     */
    public String getKmoduleSessionName(String itemName,
                                        DrlTemplateType ksessionEnum) {
        // Only itemName is lowercased while artifactId keeps its case, and a null itemName throws
        // NullPointerException here. For Demo, 12 and Order the name is Demo-p12-ks-order plus the
        // enum's suffix.
        itemName = itemName.toLowerCase();
        String paramName = getPProjectCode();
        // 组合 ksession 名称
        return getArtifactId() + "-" + paramName + "-" + SourceFileParam.sessionNamePrefix +
                itemName
                + ksessionEnum.getSuffix();
    }

    /**
     * 获取drl包路径
     *
     * @param ksessionName k session 名称
     * @param ksessionEnum KSessionEnum
     */
    public String getDrlPackagePath(String ksessionName, String modelName,
                                    DrlTemplateType ksessionEnum) {
        ksessionName = RelationResolver.wrapName(ksessionName, "", modelName).toLowerCase();
        return getRulePath() + "." + ksessionName
                + ksessionEnum.getPackageSuffix();
    }

    /**
     * drl文件 磁盘 存储路径
     *
     * @param ksessionName k session 名称
     * @param ksessionEnum KSessionEnum
     */
    public String getDrlFilePath(String ksessionName, String modelName,
                                 DrlTemplateType ksessionEnum) {
        // resourcesFilePath has no trailing separator, so one is inserted before the package
        // directories. For example, diskPath /out and package com.acme.demo.kie.x give
        // /out/src/main/resources/com/acme/demo/kie/x.
        String diskPath = getDiskPath();
        return diskPath + resourcesFilePath
                + File.separator
                + getDrlPackagePath(ksessionName, modelName, ksessionEnum).replace(".", File.separator);
    }


    /**
     * 返回规则所 基础包路径
     */
    public String getRulePath() {
        // Rule packages sit under the base package's kie subpackage, for example
        // com.acme.demo.kie.
        return getBasePackagePath() + ".kie";
    }

    /**
     * 返回 .project 的存储路径
     */
    public String getDotProjectFilePath() {
        // The .project file and pom.xml (see getPomFilePath) both go in the project root, which is
        // diskPath itself.
        return getDiskPath();
    }

    /**
     * pom.xml 文件 路径
     */
    public String getPomFilePath() {
        return getDiskPath();
    }

    /**
     * 单元测试的包路径
     */
    public String getUserTestPackagePath() {
        return getBasePackagePath();
    }

    /**
     * 用例的文件路径
     */
    public String getUserTestFilePath() {
        String diskPath = getDiskPath();

        String packagePath = getUserTestPackagePath();
        // testFilePath has no trailing separator, so one is added; package com.acme.demo under
        // /out gives /out/src/test/java/com/acme/demo.
        String projectCode = testFilePath + File.separator
                + packagePath.replace(".", File.separator);
        return diskPath + projectCode;
    }


    /**
     * resources文件路径
     */
    public String getResourcesFilePath() {
        return getDiskPath() + resourcesFilePath;
    }

    /**
     * 模块编号
     */
    public String getPProjectCode() {
        StringBuilder sb = new StringBuilder("p");
        // StringBuilder.append on a Long writes its decimal form, so programCode 12 gives p12 and
        // a null programCode gives pnull.
        sb.append(programCode);
        return sb.toString();
    }

    /**
     * 基础包名
     */
    public String getBasePackageName() {
        return basePackageName;
    }

    public void setBasePackageName(String basePackageName) {
        this.basePackageName = basePackageName;
    }

    /**
     * 是否使用基础包名
     */
    public boolean isUsingBasePackageName() {
        return usingBasePackageName;
    }

    public void setUsingBasePackageName(boolean usingBasePackageName) {
        this.usingBasePackageName = usingBasePackageName;
    }
}
