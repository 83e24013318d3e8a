/*
 * Generates source files for the current program's metadata through a SourceFileBuilder that is
 * set up once, in the constructor. Setup reads the package path from the remark of
 * MetadataManager.currentProgram() and finds the project root from the classpath. It then loads
 * the metadata by program id, wraps it in a MetaDataResolverV1, creates the builder and caches
 * every entity. If the remark is null, the metadata does not load, or finding the path throws
 * FileNotFoundException, the builder stays null. In that case every download method does nothing
 * and every has-method returns false. initBuilder follows the same steps but lets
 * FileNotFoundException reach its caller.
 */
package com.renvavex.hydrogenv2.service;

import com.renvavex.carbonmodel.adapter.NamedRemark;
import com.renvavex.ddl.metadata.DDMetadataLoadFactory;
import com.renvavex.ddl.sourcefile.SourceFileBuilder;
import com.renvavex.ddl.sourcefile.bean.BeanSourceFileService;
import com.renvavex.ddl.sourcefile.project.BnbClazzWriter;
import com.renvavex.ddl.util.MetaDataResolverV1;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.vo.DDMetadataVO;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

public class SourceFileDownloader {
    
    private static Logger log = LoggerFactory.getLogger(SourceFileDownloader.class);
    
    /**
     * Null unless setup finished; each public method checks it before use.
     */
    private SourceFileBuilder sourceFileBuilder;
    /**
     * Set together with the builder; downloadAll iterates it to get one item file per entity.
     */
    private Collection<DDModelItem> entities;


    public SourceFileDownloader() {
        // Only FileNotFoundException, raised by projectPath, is caught; it is printed and leaves
        // the builder null.
        try {
            String projectPath, projectName;
            DDMetadataVO metadataVO;
            MetadataRepository metadataRepository;
            String bNBClazzPath = null, bnbClazzDirectory = null;
            NamedRemark namedRemark;
            if ((namedRemark = MetadataManager.currentProgram()) != null) {
                bNBClazzPath = namedRemark.getRemark();
            }
            // Without a package path no builder is made; the warning asks for the package path to
            // be set in the project.
            if(bNBClazzPath == null){
                log.warn("请在项目中设置包路径");
                return;
            }
            
            // The project name is the last segment of the root, for example app for /work/app.
            projectPath = projectPath();
            projectName = new File(projectPath).getName();
            if (projectPath == null){
                log.warn("自动获取项目根路径错误， 请联系管理员");
            }

            // currentProgram() is called a second time here and must still return the same
            // non-null program.
            Long metadataId = MetadataManager.currentProgram().getId();
            DDMetadataLoadFactory metadataLoadFactory = DDMetadataLoadFactory.getInstance();
            metadataVO = metadataLoadFactory.load(metadataId);
            
            metadataRepository = null;
            if (metadataVO != null) {
                metadataRepository = new MetaDataResolverV1(metadataVO);
            }
            // No metadata means no repository, so the constructor stops with the builder still
            // null.
            if (metadataRepository == null) {
                return;
            }
            
            // bnbClazzDirectory is still null at this point, and the package path comes from the
            // program remark.
            SourceFileParam sourceFileParam = new SourceFileParam(projectPath, 
                    bnbClazzDirectory,
                    projectName, 
                    metadataId, 
                    bNBClazzPath, 
                    true);
            sourceFileBuilder = new SourceFileBuilder(metadataRepository, sourceFileParam);
            
            entities = metadataRepository.getEntityAll();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The project root is the grandparent of the classpath root, so /work/app/target/classes gives /work/app and the
     * project name app; run from a package, with no project beside its classes, the code goes into the working directory.
     */
    private static String projectPath() throws FileNotFoundException {
        String projectPath = new File(ResourceUtils.getURL("classpath:").getPath()).getParentFile().getParent();
        return new File(projectPath, "src/main/resources").exists() ? projectPath : ProgramEnvironment.INSTANCE.getWorkingDirectory();
    }

    /**
     * Does the constructor's setup again, but throws FileNotFoundException instead of catching it.
     */
    private void initBuilder() throws FileNotFoundException{
        String projectPath, projectName;
        DDMetadataVO metadataVO;
        MetadataRepository metadataRepository;
        String bNBClazzPath = null, bnbClazzDirectory = null;
        
        NamedRemark namedRemark;
        if ((namedRemark = MetadataManager.currentProgram()) != null) {
            bNBClazzPath = namedRemark.getRemark();
        }
        if(bNBClazzPath == null){
            log.warn("请在项目中设置包路径");
            return;
        }
        
        projectPath = projectPath();
        projectName = new File(projectPath).getName();
        if (projectPath == null){
            log.warn("自动获取项目根路径错误， 请联系管理员");
        }

        Long metadataId = MetadataManager.currentProgram().getId();
        DDMetadataLoadFactory metadataLoadFactory = DDMetadataLoadFactory.getInstance();
        metadataVO = metadataLoadFactory.load(metadataId);
        
        metadataRepository = null;
        if (metadataVO != null) {
            metadataRepository = new MetaDataResolverV1(metadataVO);
        }
        
        SourceFileParam sourceFileParam = new SourceFileParam(projectPath, 
                bnbClazzDirectory,
                projectName, 
                metadataId, 
                bNBClazzPath, 
                true);
        sourceFileBuilder = new SourceFileBuilder(metadataRepository, sourceFileParam);
        entities = metadataRepository.getEntityAll();
    }
    
    /**
     * Writes the common file first, then one item file per cached entity code; this does nothing
     * when setup failed.
     */
    public final void downloadAll() throws Exception {
        if(sourceFileBuilder != null){
            sourceFileBuilder.downloadCommonFile();
            for(DDModelItem item : entities){
                sourceFileBuilder.downloadItemFile(item.getCode());
            }
        }
    }
    
    /**
     * Same sequence as downloadAll, but only for the given entity codes.
     */
    private void downloadItems(List<String> entityCodes) throws Exception {
        if(sourceFileBuilder != null){
            sourceFileBuilder.downloadCommonFile();
            for(String entityCode : entityCodes){
                sourceFileBuilder.downloadItemFile(entityCode);
            }
        }
    }

    public final SourceFileBuilder getSourceFileBuilder() {
        return sourceFileBuilder;
    }

    private void setSourceFileBuilder(SourceFileBuilder sourceFileBuilder) {
        this.sourceFileBuilder = sourceFileBuilder;
    }
    
    /**
     * Differs from downloadBnbFilesWithFlag only in passing false as the flag to downloadBNBFile.
     */
    public final void downloadBnbFiles(List<String> codes) throws Exception{
        if(sourceFileBuilder != null) {
            sourceFileBuilder.downloadBNBFile(codes, false);
        }
    }
    
    public final void downloadBnbFilesWithFlag(List<String> codes) throws Exception{
        if(sourceFileBuilder != null){
            sourceFileBuilder.downloadBNBFile(codes, true);
        }
    }
    
    public final void downloadPojo(List<String> codes) throws Exception {
        if(sourceFileBuilder != null){
            sourceFileBuilder.downloadPOJO(codes);
        }
    }
    
    /**
     * Asks the builder's POJO service whether a file for the code exists; returns false when setup
     * failed.
     */
    public final boolean hasPojo(String code) throws Exception {
        if(sourceFileBuilder != null) {
            BeanSourceFileService service = sourceFileBuilder.getPOJOCreater();
            return service.exists(code);
        }
        return false;
    }
    
    /**
     * Checks for the DRL variant of the code's file through the builder's class writer;
     * hasPlainBnbFile checks the plain variant the same way.
     */
    public final boolean hasDrlBnbFile(String code) throws Exception {
        if(sourceFileBuilder != null) {
            BnbClazzWriter clazzService = sourceFileBuilder.getBnbClazzFileService();
            return clazzService.hasDrlFile(code);
        }
        return false;
    }
    
    public final boolean hasPlainBnbFile(String code) throws Exception {
        if(sourceFileBuilder != null) {
            BnbClazzWriter clazzService = sourceFileBuilder.getBnbClazzFileService();
            return clazzService.hasPlainFile(code);
        }
        return false;
    }

}
