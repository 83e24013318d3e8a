/*
 * Starts the Spring Boot application, then logs how long startup took together with a local and an
 * external URL that both end in /version. A missing server.port falls back to 8080, and a missing
 * context path falls back to an empty string.
 */
package com.renvavex.hydrocarbon.converter.v2;

import com.renvavex.carbon.util.SpringContextUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.core.env.Environment;

@SpringBootApplication
public class TmplConverterApplication {

    private final static Logger log = LoggerFactory.getLogger(TmplConverterApplication.class);

    public static void main(String[] args) throws UnknownHostException {
        startApplication(args);
    }

    private static void startApplication(String[] args) throws UnknownHostException {
        //启动应用
        long startTime = System.currentTimeMillis();
        // The Environment lookup below goes through the context this call creates, so it has to
        // come after this line, and the logged time covers context startup.
        SpringApplication.run(TmplConverterApplication.class, args);

        Environment env = SpringContextUtil.getBean(Environment.class);//Environment类
        // Resolves this machine's address for the external URL; if the lookup fails,
        // UnknownHostException propagates out of main.
        String hostAddress = InetAddress.getLocalHost().getHostAddress();//获取ip
        String port = env.getProperty("server.port");
        port = port == null ? "8080" : port;
        String path = env.getProperty("server.servlet.context-path");
        path = path == null ? "" : path;
        long endTime = System.currentTimeMillis();

        //控制台显示应用启动成功与访问访问
        log.info(new StringBuilder("\n")
                .append("--------------------------------------------------------------------------\n")
                .append("\tStarted TmplConverter in ").append(endTime - startTime).append(" ms.\n")
                .append("\tAccess URLs:\n")
                .append("\t").append("Local test access url:\thttp://localhost:").append(port).append(path).append("/version").append("\n")
                .append("\t").append("External test access url:\thttp://").append(hostAddress).append(":").append(port).append(path).append("/version").append("\n")
                .append("------------------------------------------------------------------------------").toString());
    }

}
