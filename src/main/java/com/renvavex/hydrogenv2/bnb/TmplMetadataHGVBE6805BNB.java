/*
 * Handles template metadata records of model hgvbe6805: it picks identity-query criteria and, in
 * the second improve round, runs a build or deployment action chosen by the run type in hgvb6812.
 * Each action first needs a deployment configuration record from hgvbe6828 and a Serverless bean
 * from the Spring context. It then hands publishing, online deployment, test deployment or
 * stopping to that bean. The publish path first calls buildJar, which copies a base zip from the
 * classpath, extracts it, imports program metadata, writes application.properties and runs the jar
 * tool. Problems become refuse messages on the result factory and end the call.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FetchFuncGroup;
import com.renvavex.carbon.fg.FetchResultFactory;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.IdentityQueryFuncGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.RecordQueryProConJunctionFactory;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.hydrogenv2.algorithm.Serverless;
import com.renvavex.hydrogenv2.algorithm.ConfigBuilder;
import com.renvavex.hydrogenv2.algorithm.ZipExtractor;
import com.renvavex.hydrogenv2.service.MetadataManager;
import com.renvavex.hydrogenv2.service.MetadataService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Repository;

/**
 * 模板元数据
 *
 */
@Repository("hgvbe6805" + "232229551710445570")
public class TmplMetadataHGVBE6805BNB implements FetchFuncGroup,
		IdentityQueryFuncGroup, SecondRoundImproveFuncGroup {

	private Logger logger = LoggerFactory
			.getLogger(TmplMetadataHGVBE6805BNB.class);

	@Override
	public void buildConJunction(FuncGroupContext context,
			ProRecord anchorRecord, FGRecordComplexus fgRecordComplexus,
			ConJunctionFactory conJunctionFactory) {
		 // The checks run in order and the first match returns, so a record with the first
		 // hgvb6807 value is identified by that field alone. The third case also needs hgvb6811,
		 // and any other combination adds no criteria.
		 if(318483704878768128L == anchorRecord.getLongValue("hgvb6807")) {
			 conJunctionFactory.addEqual("hgvb6807",318483704878768128L);
			 return;
		 }
		
		 if(318483752123408384L == anchorRecord.getLongValue("hgvb6807")) {
			 conJunctionFactory.addEqual("hgvb6807",318483752123408384L);
			 return;
		 }
		if(318484046328668160L == anchorRecord.getLongValue("hgvb6807")
				&& 318494094404657152L == anchorRecord.getLongValue("hgvb6811")) {
			conJunctionFactory.addEqual("hgvb6807",318484046328668160L);
			conJunctionFactory.addEqual("hgvb6811",318494094404657152L);
		}
	}

	@Override
	public void fetchImprove(FuncGroupContext context, FGRecord fgRecord,
			FetchResultFactory resultFactory) {
		String stopBtn = fgRecord.getString("hgvb6807");
	}

	@Override
	public void secondImprove(FuncGroupContext context, ProRecord proRecord,
			FGRecordComplexus fgRecordComplexus,
			ImproveResultFactory resultFactory) {
		
		try {
			// The record code serves as opsType, which names the project directory outside Linux
			// and is passed to Serverless; the version names the jar, e.g. version "2.1" gives
			// "2.1.jar".
			String opsType = proRecord.getRecordCode();
			String version = proRecord.getString("hgvb6808");
			long runType = proRecord.getLongValue("hgvb6812");
			ProRecordOpsBuilder recordOpsBuilder = resultFactory.getCurrentProRecordOpsBuilder();
			
            // A null from getBean is refused only inside the branches, after the deployment config
            // check, so a missing config is reported first.
            Serverless serverless = SpringContextUtil.getBean(Serverless.class);
            // A run type that matches none of the four branches falls through with no change and
            // no message.
            if(318738316982525952L == runType) {
    			FGRecord deployRecord = findDeployConfigRecord();
    			if(deployRecord == null) {
    				resultFactory.addRefuseMessage("hgvbe6805", "请先填写【部署配置】信息！");
    				return;
    			}
    			long deployType = deployRecord.getLongValue("hgvb6848");

            	if(serverless == null) {
            		resultFactory.addRefuseMessage("hgvbe6805", "没有找到Serverless接口的实现！");
            		return;
            	}
            	// The current program's id selects which metadata buildJar imports and which
            	// configuration text it writes.
            	Long currentId = MetadataManager.currentProgram().getId();
            	//jar包名称
            	String jarName = version + ".jar";
            	//打jar包
            	String metaSource = buildJar(resultFactory,currentId,opsType,jarName);
            	// Every null return from buildJar has already added its own specific refuse
            	// message, so this adds a second, generic one.
            	if(StringUtils.isBlank(metaSource)) {
            		resultFactory.addRefuseMessage("hgvbe6805", "打成jar包失败！");
            		return;
            	}
            	
                // Both recognised deployment types reach the same publish call; any other value is
                // refused only after the jar has been built.
                if(319632731037016064L == deployType) {
                    serverless.publish(resultFactory,jarName,metaSource,deployRecord);
                    return;
                }else if(322176745393135616L == deployType) {
                    serverless.publish(resultFactory,jarName,metaSource,deployRecord);
                    return;
                }else{
	            	resultFactory.addRefuseMessage("hgvbe6805", "部署模式为空或不支持此模式！");
	            	return;
                }
            	
            }else if(318738359932198912L == runType) {
            	//部署云服务
            	FGRecord deployRecord = findDeployConfigRecord();
            	if(deployRecord == null) {
            		resultFactory.addRefuseMessage("hgvbe6805", "请先填写【部署配置】信息！");
            		return;
            	}
            	long deployType = deployRecord.getLongValue("hgvb6848");
            	
            	if(serverless == null) {
            		resultFactory.addRefuseMessage("hgvbe6805", "没有找到Serverless接口的实现！");
            		return;
            	}
            	
                if(deployRecord == null) {
                	resultFactory.addRefuseMessage("hgvbe6805", "请先填写【部署配置】信息！");
                	return;
                }
            	
                // Both recognised types reach the same onlineDeploy call; no jar is built on this
                // path.
                if(319632731037016064L == deployType) {
                    serverless.onlineDeploy(proRecord,deployRecord,resultFactory);
                    return;
                }else if(322176745393135616L == deployType) {
                    serverless.onlineDeploy(proRecord,deployRecord,resultFactory);
                    return;
                }else{
	            	resultFactory.addRefuseMessage("hgvbe6805", "不支持此部署模式！");
	            	return;
                }
                
            	
            }else if(318738329867427840L == runType) {
            	//测试部署
            	FGRecord deployRecord = findDeployConfigRecord();
            	if(deployRecord == null) {
            		resultFactory.addRefuseMessage("hgvbe6805", "请先填写【部署配置】信息！");
            		return;
            	}
            	long deployType = deployRecord.getLongValue("hgvb6848");
            	
            	if(serverless == null) {
            		resultFactory.addRefuseMessage("hgvbe6805", "没有找到Serverless接口的实现！");
            		return;
            	}

                // Test deployment goes ahead for any deployment type once the config and bean are
                // present.
                serverless.testDeploy(proRecord,resultFactory,opsType,version, deployRecord);
                return;
            	
            }else if(318739687077093376L == runType) {
            	//停止运行
            	FGRecord deployRecord = findDeployConfigRecord();
            	if(deployRecord == null) {
            		resultFactory.addRefuseMessage("hgvbe6805", "请先填写【部署配置】信息！");
            		return;
            	}
            	long deployType = deployRecord.getLongValue("hgvb6848");
            	
            	if(serverless == null) {
            		resultFactory.addRefuseMessage("hgvbe6805", "没有找到Serverless接口的实现！");
            		return;
            	}

                // After stopApp, hgvb6811 is set to a value different from the one the third
                // buildConJunction case requires, so a stopped record no longer matches that case.
                serverless.stopApp(deployRecord,resultFactory,opsType,false);
                recordOpsBuilder.putAttribute("hgvb6811", 318494171714068480L);
                return;
            	
            }

		} catch (Exception e) {
			// Any exception, including IO or interruption from buildJar, is printed and turned
			// into a single generic refusal.
			e.printStackTrace();
			resultFactory.addRefuseMessage("hgvbe6805", "操作失败！");
			return;
		}
	}
	
	private String buildJar(ImproveResultFactory resultFactory,Long programCode,String opsType,String jarName) throws IOException, InterruptedException {
		// On Linux the working directory is /root; elsewhere it is the kuangkiesae folder under
		// the user's home.
		String tempDir = System.getProperty("user.home") + File.separator+"kuangkiesae";
		String baseJar = tempDir + File.separator + "basejar.zip";
		String osName = System.getProperty("os.name");
		if(osName.contains("Linux")) {
			tempDir = "/root";
			baseJar = tempDir + File.separator + "basejar.zip";
		}

		//1、将压缩包放入临时目录 并先清理淘汰
		File baseJarFile = new File(baseJar);
		boolean exist = baseJarFile.exists();
		// The earlier base zip is deleted first so a stale file from a previous build is not kept.
		if(exist) {
			baseJarFile.delete();
		}
		
		ClassPathResource cpResource = new ClassPathResource("sae"+File.separator+"basejar.zip");
		boolean resourceExist = cpResource.exists();
		// If the first lookup fails, the path is resolved again with this class's loader; if that
		// also fails, getInputStream throws and the exception reaches secondImprove.
		if(!resourceExist) { 
			//找不到时改用本类的类加载器查找
		    cpResource = new ClassPathResource("sae"+File.separator+"basejar.zip",TmplMetadataHGVBE6805BNB.class.getClassLoader());
		}
		
		//输入流
		InputStream inputStream = cpResource.getInputStream();
		FileUtils.copyInputStreamToFile(inputStream, baseJarFile);
		
		
		//2、解压到临时目录并放入业务配置
		String saeProjectPath = tempDir + File.separator +opsType;
		// On Linux the project is extracted straight into the working directory, so every opsType
		// shares one project tree.
		if(osName.contains("Linux")) {
			saeProjectPath = tempDir;
		}
		File configInProject = new File(saeProjectPath + File.separator + "BOOT-INF"+File.separator+"classes"+ File.separator+"application.properties");
		// Extraction is skipped when application.properties already exists, so an earlier project
		// tree is reused and only its metadata and configuration are written again.
		if(!configInProject.exists()) {
			//进行解压
			boolean extarctOk = ZipExtractor.extract(baseJar, saeProjectPath);
			if(!extarctOk) {
				resultFactory.addRefuseMessage("hgvbe6805", "解压失败");
				return null;
			}
		}
		
		logger.info("开始放入hcMetadata");
		// Metadata goes under BOOT-INF/classes/renvavex/<programCode>/metadata, e.g. programCode 12 gives
		// .../renvavex/12/metadata.
		boolean storeMetadata = MetadataService.importHcMetadata(programCode, opsType,
				saeProjectPath + File.separator + "BOOT-INF"+File.separator+"classes"+ File.separator+"renvavex" + File.separator + programCode+File.separator+"metadata");
		if(!storeMetadata) {
			resultFactory.addRefuseMessage("hgvbe6805", "放入元数据失败！");
			return null;
		}
		logger.info("结束放入hcMetadata");
		
		try {
			logger.info("开始放入配置文件");
			new ConfigBuilder();
			String configText = ConfigBuilder.buildConfigText(programCode);
			File applicationFile = new File(saeProjectPath+File.separator+"BOOT-INF"+File.separator+"classes","application.properties");
			FileUtils.writeStringToFile(applicationFile, configText);
		} catch (Exception e) {
			resultFactory.addRefuseMessage("hgvbe6805", "放入元数据配置文件报错！");
			return null;
		}finally {
			// The finally block closes the base-zip input stream once configuration writing ends,
			// whether or not it succeeded.
			if(inputStream!=null) {inputStream.close();}
		}
		logger.info("结束放入配置文件");
		
		//3、打jar包
		String os = System.getProperty("os.name");
		if(os.contains("Windows")) {
			// The jar options mean create, write to the named file, no manifest and no
			// compression; the process runs in the project directory, so the jar lands there and
			// that path is returned.
			Process process = new ProcessBuilder("jar", "-cfM0", jarName, "BOOT-INF", "META-INF", "org")
					.directory(new File(saeProjectPath)).start();
            // waitFor blocks until the jar tool exits; exitValue is read only afterwards, since it
            // throws while the process is still running.
            process.waitFor();
            int retValue = process.exitValue();
            if (retValue == 0) {
                logger.info("打成jar成功！");
            } else {
            	resultFactory.addRefuseMessage("hgvbe6805", "打成jar报错！");
            	return null;
            }
            
            return saeProjectPath+File.separator+jarName;
		}else {
			try {
				Runtime runtime = Runtime.getRuntime();
				// Each directory is added with -C, so the archive entries stay relative to the
				// project path, while the jar file itself is written relative to this JVM's
				// current working directory.
				Process process = runtime.exec(new String[] {"jar", "-cfM0", jarName,
						"-C", saeProjectPath, "BOOT-INF",
						"-C", saeProjectPath, "META-INF",
						"-C", saeProjectPath, "org"});
                // 阻塞
                process.waitFor();
                int retValue = process.exitValue();
                // A non-zero exit is refused, as on Windows.
                if (retValue == 0) {
                    logger.info("打成jar成功！");
                } else {
                    logger.info("打成jar失败！");
                    resultFactory.addRefuseMessage("hgvbe6805", "打成jar报错！");
                    return null;
                }
				
			} catch (Exception e) {
				e.printStackTrace();
				resultFactory.addRefuseMessage("hgvbe6805", "打成jar报错！");
				return null;
			}
			
		}
		// Outside Windows a successful build returns /var/caedeploy/<jarName>.
		return "/var/caedeploy" + File.separator + jarName;
		
	}
	
	private static FGRecord findDeployConfigRecord() {
		// Any hgvbe6828 record with abp0001 set qualifies, and the first in query order is used;
		// null is returned when the query gives null or no records.
		RecordQueryFactory qf = CarbonPanel.getRecordQueryFactory("hgvbe6828");
		RecordQueryProConJunctionFactory pf = qf.getProConJunctionFactory();
		pf.addIsNotNull("abp0001");
		List<FGRecord> queryRecords = qf.queryRecords();
		if(queryRecords==null || queryRecords.isEmpty()) {
			return null;
		}
		return queryRecords.get(0);
	}

}
