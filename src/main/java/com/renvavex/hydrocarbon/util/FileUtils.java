/*
 * Walks directory trees into flat file lists and rewrites application.properties with given
 * key-value pairs. writeProperties finds the file relative to the classpath root and creates it if
 * absent. updateProperties then replaces the values of matching keys line by line, keeps other
 * lines, and appends keys it did not find. The recursive collectors descend into every
 * subdirectory and add only non-directory files.
 */
package com.renvavex.hydrocarbon.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

public class FileUtils {

    private static final Logger logger = (Logger) LoggerFactory.getLogger(FileUtils.class);

    /**
     * Returns null if the path does not exist; otherwise returns every non-directory file beneath
     * it, depth first in listing order.
     */
    public static List<File> listFiles(String rootPath){
        File root = new File(rootPath);
        if (!root.exists()) return null;

        List<File> files = new ArrayList<>();
        collectFiles(root, files);
        return files;
    }

    private static List<File> listFiles(File root){
        if (!root.exists()) return null;
        List<File> files = new ArrayList<>();
        collectFiles(root, files);
        return files;
    }

    /**
     * Adds bare names, not paths, so a name found in several directories appears more than once;
     * returns the list it was given.
     */
    private static List<String> collectFileNames(File rootFile, List<String> fileNames){
        for (File file : rootFile.listFiles()){
            if (file.isDirectory()) {
                collectFileNames(file, fileNames);
            } else {
                logger.info("file name:{}", file.getName());
                fileNames.add(file.getName());
            }
        }
        return fileNames;
    }

    private static void collectFiles(File rootFile, List<File> files){
        for (File file : rootFile.listFiles()){
            if (file.isDirectory()){
                collectFiles(file, files);
            } else {
                logger.debug("file name:{}", file.getName());
                files.add(file);
            }
        }
    }

    private static void printInitDataPath(){
        // Prints the URL path of the init-data classpath resource to standard output.
        URL classLoaderPath = FileUtils.class.getClassLoader().getResource("init-data");
        String path = classLoaderPath.getPath();
        System.out.println(path);
    }

    /**
     * Reads the whole file into memory before reopening it for writing, because FileOutputStream
     * truncates the file when opened. Matched keys are removed from kvMap, so the caller's map
     * changes. Returns false after logging any exception.
     */
    private static boolean updateProperties(File file, Map<String, String> kvMap){
        BufferedWriter bufferedWriter = null;
        OutputStreamWriter osw = null;
        BufferedReader bufferedReader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer("");
            String str = "";
            Set<String> done = new HashSet<>();
            while ((str = bufferedReader.readLine()) != null) {
                if (str == ""){
                    sb.append("\n");
                    continue;
                }
                // Only lines whose first character is # are copied as comments; an indented # line
                // goes through key matching.
                if (str.startsWith("#")){
                    sb.append(str + "\n");
                    continue;
                }
                String line = str.trim();
                // The key is the trimmed line up to its first '=' and must equal a map key
                // exactly. For example, "port=80" with {port=9090} becomes "port=9090", but "port
                // = 80" has the key "port " and is kept as it was.
                if (line.indexOf("=") != -1) {
                    Iterator<String> keys = kvMap.keySet().iterator();
                    boolean rework = false;
                    while (keys.hasNext()) {
                        String key = keys.next();
                        int eqIdx = line.indexOf("=");
                        String storekey = line.substring(0, eqIdx);
                        if (storekey.equals(key)) {
                            done.add(key);
                            // Appending "" makes a null map value appear as the text null.
                            String value = kvMap.get(key) + "";
                            sb.append(storekey + "=" + value + "\n");
                            kvMap.remove(key);
                            rework = true;
                            // the map has just been modified, so its key iterator must not be advanced again
                            break;
                        }
                    }

                    // Lines that match no key are written back untrimmed.
                    if (!rework) {
                        sb.append(str + "\n");
                    }

                } else {
                    sb.append(str + "\n");
                }
            }

            // Keys still left in kvMap had no line in the file and are appended at the end.
            Iterator<String> leftKeys = kvMap.keySet().iterator();
            while (leftKeys.hasNext()) {
                String key = leftKeys.next();
                if (done.contains(key)) continue;
                sb.append(key + "=" + kvMap.get(key) + "\n");
            }

            osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            bufferedWriter = new BufferedWriter(osw);
            bufferedWriter.write(sb.toString());

        } catch (Exception e) {
            logger.error("配置信息错误", e);
            return false;
        } finally {
            try {
                if (bufferedWriter != null) bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (osw != null) osw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bufferedReader != null) bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * An empty map writes nothing and returns true. Starting two levels above the classpath root,
     * it looks for src/main/resources and otherwise uses the directory one level higher. For
     * example, classes at /p/target/classes give /p/src/main/resources/application.properties.
     */
    public static boolean writeProperties(Map<String, String> kvMap) {
        if (kvMap.isEmpty()) return true;
        try{
            File parentFile = new File(ResourceUtils.getURL("classpath:").getPath())
                    .getParentFile().getParentFile();
            // Decodes URL escapes such as %20 before the directory is checked.
            String classesPath = URLDecoder.decode(parentFile.getPath(),"utf-8");
            File confFile, dir = new File(classesPath, "src/main/resources/");
            if (!dir.exists()){
                dir = new File(parentFile.getParentFile().getPath());
            }
            confFile = new File(dir.getPath(), "application.properties");
            if (!confFile.exists()) {
                confFile.createNewFile();
            }
            if (logger.isWarnEnabled()) logger.warn("Edit properties file path:{}", confFile.getPath());
            return updateProperties(confFile, kvMap);
        } catch (Exception ex) {ex.printStackTrace(); return false; }
    }


}
