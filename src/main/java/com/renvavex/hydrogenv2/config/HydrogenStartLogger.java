/*
 * At the end of startup, opens the local index page in a browser and logs the local and external
 * access URLs. This only happens when the default program environment belongs to the meta data
 * source. The URL is built from server.port and the optional servlet context path, and openBrowser
 * picks a launch command by operating system name. The high order value lets runners with lower
 * order, such as the authenticator registration, run first.
 */
package com.renvavex.hydrogenv2.config;

import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.web.common.RequestUtils;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;

import java.io.IOException;
import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;

/**
 * Log
 *
 */
@Order(100000)
@Configuration
public class HydrogenStartLogger implements ApplicationRunner {

    static Logger logger = LoggerFactory.getLogger(HydrogenStartLogger.class);

    @Autowired
    private Environment environment;

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        ProgramEnvironment programEnv = ProgramEnvironment.INSTANCE;
        ProgramConfig devConfig = programEnv.getDefaultEnvironment();
        // Any other program code ends the method here, so no browser opens and nothing is logged.
        if (!devConfig.getProgramCode().equals(HydrogenDataSourceRouter.metaDataSourceId)) {
            return;
        }
        if(devConfig.hasDefaultCredentials()) {
            // Called only for its effect, with a loopback address and a device label; the returned
            // value is not kept.
            RequestUtils.getDefaultUser("127.0.0.1", "PC", devConfig);
        }

        // Throws UnknownHostException if the local host name cannot be resolved, and that
        // exception propagates out of run.
        String addr = InetAddress.getLocalHost().getHostAddress();
        String port = environment.getProperty("server.port");

        if (port == null) {
            // This matches Spring Boot's own default when server.port is unset; for example, port
            // 9000 with no context path gives localhost:9000 followed by the index path.
            port = "8080";
        }
        String context = "/renvavex/hydrogen/index.html";
        String contextPath = environment.getProperty("server.servlet.context-path");
        // A context path such as "/app" gives "/app/renvavex/hydrogen/index.html".
        if (contextPath != null) {
            context = contextPath + context;
        }
        String localDevelopUrl = "http://localhost:" + port + context;
        openBrowser(localDevelopUrl);

        logger.info("\n------------------------------------------Acmesoft Hydrocarbon----------------------------------------"
                + "\n\tLocal develop access url:\t" + localDevelopUrl
                + "\n\tExternal develop access url:\thttp://" + addr + ":" + port + context
                + "\n-------------------------------------------------------------------------------------------------------");
    }

    private void openBrowser(final String url) {
        String osName = System.getProperty("os.name").toLowerCase();
        Runtime runtime;
        // The name was lowercased first, so a JVM reporting "Windows 10" matches here.
        if (osName.indexOf("win") >= 0) {
            runtime = Runtime.getRuntime();
            String cmd = "rundll32 url.dll,FileProtocolHandler " + url;
            try {
                // Launch failures are printed and swallowed, so startup continues and the URLs are
                // still logged.
                runtime.exec(cmd);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (osName.indexOf("mac") >= 0) {
            runtime = Runtime.getRuntime();
            String cmd = "open " + url;
            try {
                runtime.exec(cmd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (osName.indexOf("nix") >= 0 || osName.indexOf("nux") >= 0) {
            // no browser is opened on Unix/Linux
        }

    }
}
