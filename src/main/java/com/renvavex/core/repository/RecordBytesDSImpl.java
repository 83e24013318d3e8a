/*
 * Stores attachment bytes and attribute-association rows in tables whose names and columns come
 * from placeholder SQL templates, filled in for each model code. An attachment goes through
 * save(modelCode, bytes), which checks for an existing name. It can then write the content to disk
 * under a dated path, and it inserts the name, bytes and text. query reads an attachment back,
 * preferring the stored bytes and falling back to the file at the stored path. Association rows go
 * through save(VersionInfo), which deletes matching rows before an optional insert, and
 * save(IdentifiedVersion), which inserts with an extra HP column.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.GeneralSqlMatcher;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.config.Level;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.exception.CoreStateException;
import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.dao.history.IdentifiedVersion;
import com.renvavex.core.dao.history.VersionInfo;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.q.relation.RelationBuilderImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 字节数据与属性关联数据的存取。
 */
@Transactional
@Repository("RecordBytesDSImpl")
public class RecordBytesDSImpl implements ConfigStore {
    /**
     * Supplies the read template used by query and loadBytes, and the read-write template used by
     * exist and by every insert or delete.
     */
    @Resource
    CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;

    private static Logger logger= LoggerFactory.getLogger(RecordBytesDSImpl.class);


    /**
     * 插入单元。
     */
    private static final String insertBytesSql;

    /**
     * 查询单元
     */
    private static final String selectBytesSql ;

    private static final String selectExistSql;

    private static final String insertSql;

    private static final String deleteNullAbpSql;

    private static final String deleteByAbpSql;

    private static final String insertWithHpSql;

    /**
     * Shared column list for insertSql and insertWithHpSql. Its six positions must match the array
     * built by buildParams: generated id, key column, abp0002, f4, fp, f5.
     */
    private static final String columnsSql = "id,${keyCol},abp0002,${modelCode}_f4,${modelCode}_fp,${modelCode}_f5";

    static {
        // Templates keep the ${tableName}, ${modelCode} and ${keyCol} placeholders and are filled
        // in on each call, so for modelCode "m", ${modelCode}_fp becomes m_fp. The attachment
        // statements use fp for the name, f3 for the raw bytes and f4 for the text.
        StringBuilder insertBytesBuilder = new StringBuilder(" insert into ${tableName}  ( ${modelCode}_fp,${modelCode}_f3,${modelCode}_f4) values  (?,?,?) ");
        insertBytesSql =insertBytesBuilder.toString();

        StringBuilder selectBytesBuilder = new StringBuilder(" select ${modelCode}_f3,${modelCode}_f4 from  ${tableName}  where ${modelCode}_fp =?  ");
        selectBytesSql = selectBytesBuilder.toString();

        StringBuilder selectExistBuilder = new StringBuilder(" select ${modelCode}_fp from  ${tableName} where ${modelCode}_fp =? ");
        selectExistSql = selectExistBuilder.toString();



        StringBuilder insertBuilder = new StringBuilder(" insert into  ${tableName} ( ");

        insertBuilder.append(columnsSql);
        insertBuilder.append(") values  (?,?,?,?,?,?)");
        insertSql = insertBuilder.toString();


        StringBuilder  insertWithHpBuilder = new StringBuilder (" insert into ${tableName} ( ");
        insertWithHpBuilder.append(columnsSql);
        // Adds a seventh column after the shared six, which save(IdentifiedVersion) fills from the
        // last slot of a seven-element parameter array.
        insertWithHpBuilder.append(" ,${modelCode}_HP ) values  (?,?,?,?,?,?,?)");
        insertWithHpSql  = insertWithHpBuilder.toString();

        // The two delete templates differ only in how ABP0002 is matched: IS NULL for rows with no
        // owner, equality otherwise, since in SQL an '=' comparison with a null parameter matches
        // no row.
        StringBuilder deleteNullBuilder = new StringBuilder(" delete from  ${tableName} ");
        deleteNullBuilder.append(" where ${keyCol}=? and ABP0002 is null and ${modelCode}_f4=?  ");
        deleteNullAbpSql = deleteNullBuilder.toString();

        StringBuilder deleteByBuilder = new StringBuilder(" delete from ${tableName} ");
        deleteByBuilder.append(" where ${keyCol}=? and ${modelCode}_f4=? and ABP0002=?  ");
        deleteByAbpSql = deleteByBuilder.toString();
    }



    /**
     * 保存附件
     */
    @Override
    public boolean save(String modelCode,BinaryData bytes){
        // An existing row with the same name makes the save a no-op that still returns true, so
        // the content is not replaced. A null name skips this check because exist returns false
        // for it.
        if(exist(modelCode,bytes.getName())){
            return true;
        }
        int dbLevel =  CarbonConfig.getLevel(MetadataFacade.getProgramCode()).getLevel();
        // 级别为2时文件写入磁盘，库中只保存文件路径
        if(2==dbLevel){
            // writeToFile sets the text of the passed object to the relative path before this copy
            // is made, so the copy built from name and text carries that path into f4. query later
            // reads a non-null f4 as a file location when f3 is null.
            writeToFile(modelCode,bytes);
            BinaryData bk =new BinaryData(bytes.getName(),bytes.getText());
            return insertBytes(modelCode,bk);
        }
        return insertBytes(modelCode,bytes);
    }

    /**
     * Writes the raw bytes under the root directory named by the program's level config, in a
     * sub-path of program code, "file", record code and the current year, month and day. It
     * records that relative path plus the name as the object's text. A file already at that path
     * is left as it is and counts as success, and any failure while creating or writing it becomes
     * a RuntimeException.
     */
    private static boolean writeToFile(String recordCode,BinaryData bytes){
        Level binaryConfig =CarbonConfig.getLevel(MetadataFacade.getProgramCode());
        // 将文件存在制定目录
        String rootDir = binaryConfig.getName();
        File rootFile = new File(rootDir);
        // Fails early when the root directory neither exists nor can be created, before any path
        // is recorded on the object.
        if (!rootFile.exists()&&!rootFile.mkdirs()) {
            throw new RuntimeException("文件存储根目录："+rootDir+",不存在且无法创建，请正确设置后重试");
        }

        Calendar now = Calendar.getInstance();
        //Date对象的创建用当前时间
        now.setTime(new Date());
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        StringBuilder builder = new StringBuilder();
        builder.append(MetadataFacade.getProgramCode());
        builder.append("/file/");
        builder.append(recordCode);
        builder.append("/");
        builder.append(year);
        builder.append("/");
        // Calendar.MONTH is zero-based, so January yields 0 and is written as 1. For program "P",
        // record "doc" and name "a.pdf", the stored text becomes
        // P/file/doc/<year>/<month>/<day>/a.pdf.
        builder.append(month+1);
        builder.append("/");
        builder.append(day);
        builder.append("/");
        // The text is set before the file is written, so it holds the path even when the file
        // already exists or the write later fails.
        bytes.setText(builder.toString()+bytes.getName());
        // 目录路径  基于根路径并区分不同的程序
        File dirsFile = new File(rootDir,builder.toString());
        if  (!dirsFile.exists()  && !dirsFile.isDirectory())      {
            dirsFile.mkdirs();
        }
        FileOutputStream out = null;
        File file = new File(dirsFile.getPath(),bytes.getName());
        try {
            if(file.exists()){
                return true;
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            byte[]rawData = bytes.getRawData();
            // With null raw data, the empty file created above is left in place and nothing is
            // written to it.
            if(rawData != null ){
                out.write(rawData);
                out.flush();
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException("文件保存失败");
        }finally {
            try {
                if(out != null){
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    //插入
    private boolean insertBytes(String recordCode,BinaryData bytes){
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("tableName", RelationBuilderImpl.column1Name(recordCode));
        paramsMap.put("modelCode",recordCode);
        String pkName = MetadataFacade.newFacade().getItemPkName(recordCode);
        paramsMap.put("keyCol",pkName);
        String sql = GeneralSqlMatcher.match(insertBytesSql, paramsMap);
        carbonJdbcTmplateFactory.getReadWriteJdbcTemplate().getJdbcTemplate().update(sql, new Object[]{bytes.getName(),bytes.getRawData(),bytes.getText()});
        return true;
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    private boolean exist(String modelCode,String bytesCode){
        // Matches only fp against the given name, through the read-write template, and returns
        // true when at least one row comes back.
        if(bytesCode== null) return false;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("tableName", RelationBuilderImpl.column1Name(modelCode));
        paramsMap.put("modelCode",modelCode);
        String pkName = MetadataFacade.newFacade().getItemPkName(modelCode);
        paramsMap.put("keyCol",pkName);
        String sql = GeneralSqlMatcher.match(selectExistSql, paramsMap);
        Boolean exist = carbonJdbcTmplateFactory.getReadWriteJdbcTemplate().getJdbcTemplate().query(sql, new Object[]{bytesCode},new ResultSetExtractor<Boolean>() {
            @Override
            public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                if(rs.next()){
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
        return exist;
    }

    //查询
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public BinaryData query(String modelCode,String bytesCode){

        // Looks up the row by name in fp and returns null when no row exists or when both f3 and
        // f4 are null. Stored bytes in f3 win; otherwise f4 is taken as a path relative to the
        // configured root and read with readFile, whose failures surface as CoreStateException.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("tableName", RelationBuilderImpl.column1Name(modelCode));
        paramsMap.put("modelCode",modelCode);
        String pkName = MetadataFacade.newFacade().getItemPkName(modelCode);
        paramsMap.put("keyCol",pkName);
        String sql = GeneralSqlMatcher.match(selectBytesSql, paramsMap);
        // Reads here use the read template, while exist, called before inserts, uses the
        // read-write one.
        JdbcTemplate jdbc = carbonJdbcTmplateFactory.getReadJdbcTemplate().getJdbcTemplate();
        BinaryData binaryData = jdbc.query(sql, new Object[]{bytesCode}, new ResultSetExtractor<BinaryData>() {
            @Override
            public BinaryData extractData(ResultSet rs) throws SQLException, DataAccessException {
                if(rs.next()){
                    byte[] storedBytes =null;
                    if( (storedBytes = rs.getBytes(1)) !=null){
                        return new BinaryData(bytesCode,storedBytes);
                    }else if(rs.getString(2)!=null){

                        return new BinaryData(bytesCode,readFile(rs.getString(2)));
                    }
                }
                return null;
            }
        });
        return  binaryData;


    }

    /**
     * Does the same lookup as query, keyed by record code and name; the name is copied into a
     * final local so the anonymous extractor can use it.
     */
    private BinaryData loadBytes(String recordCode,String bytesCode){
        final String bytesCodeFile = bytesCode;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("tableName", RelationBuilderImpl.column1Name(recordCode));
        paramsMap.put("modelCode",recordCode);
        String pkName = MetadataFacade.newFacade().getItemPkName(recordCode);
        paramsMap.put("keyCol",pkName);
        String sql = GeneralSqlMatcher.match(selectBytesSql, paramsMap);
        JdbcTemplate jdbc = carbonJdbcTmplateFactory.getReadJdbcTemplate().getJdbcTemplate();
        BinaryData binaryData = jdbc.query(sql, new Object[]{bytesCode}, new ResultSetExtractor<BinaryData>() {
            @Override
            public BinaryData extractData(ResultSet rs) throws SQLException, DataAccessException {
                if(rs.next()){
                    byte[] storedBytes =null;
                    if( (storedBytes = rs.getBytes(1)) !=null){
                        return new BinaryData(bytesCodeFile,storedBytes);
                    }else if(rs.getString(2)!=null){

                        return new BinaryData(bytesCodeFile,readFile(rs.getString(2)));
                    }
                }
                return null;
            }
        });

        return binaryData;
    }

    /**
     * Resolves the location against the root directory from the program's level config and reads
     * the whole file into memory in 4096-byte chunks. Any failure, including one while closing a
     * stream, is rethrown as CoreStateException naming the full path.
     */
    static byte[] readFile(String location) { // 读取文件
        Level binaryConfig =CarbonConfig.getLevel(MetadataFacade.getProgramCode());
        // 将文件存在制定目录
        String rootDir = binaryConfig.getName();

        InputStream in = null;
        ByteArrayOutputStream bos = null;
        try {

            in = new FileInputStream(new File(rootDir, location));
            bos = new  ByteArrayOutputStream();
            byte  []buf = new byte[4096];
            int n ;

            while(true){
                if( (n = in.read(buf)) !=-1){
                    bos.write(buf,0,n);
                }else{
                    break;
                }
            }
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            throw new CoreStateException("文件读取失败。"+new File(rootDir,location).getPath());

        }finally {
            if(in!= null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new CoreStateException("文件读取失败。"+new File(rootDir,location).getPath()   );

                }
            }
            if(bos != null){
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new CoreStateException("文件读取失败。"+new File(rootDir,location).getPath()   );

                }
            }

        }
    }



    @Override
    public boolean save(VersionInfo abcAttrBytes) {
            // Deletes the rows that share the converted key value and the f4 kind, matching a null
            // ABP0002 when the owner is null. It then inserts a fresh row only if a label is
            // present, so a null label makes the call a pure delete. The key is converted with the
            // model's data type and the owner with the kind's value type, the same conversions
            // buildParams applies.
            String owner = abcAttrBytes.getOwner();
            if(owner == null){
                String sql = buildSql(deleteNullAbpSql,abcAttrBytes.getTableName(),abcAttrBytes.getModelCode());
                carbonJdbcTmplateFactory.getReadWriteJdbcTemplate().getJdbcTemplate().update(sql,
                        new Object[]{convertValue(MetadataFacade.newFacade().getDataType(abcAttrBytes.getModelCode()),abcAttrBytes.getTypeName()),abcAttrBytes.getKind() });
            }else {
                String sql = buildSql(deleteByAbpSql,abcAttrBytes.getTableName(),abcAttrBytes.getModelCode());
                carbonJdbcTmplateFactory.getReadWriteJdbcTemplate().getJdbcTemplate().update(sql,
                        new Object[]{convertValue(MetadataFacade.newFacade().getDataType(abcAttrBytes.getModelCode()),abcAttrBytes.getTypeName()),abcAttrBytes.getKind(),convertValue(MetadataFacade.newFacade().getValueType(abcAttrBytes.getKind()),abcAttrBytes.getOwner()) });

            }

            if(abcAttrBytes.getLabel() != null){
                String sql = buildSql(insertSql,abcAttrBytes.getTableName(),abcAttrBytes.getModelCode());
                carbonJdbcTmplateFactory.getReadWriteJdbcTemplate().getJdbcTemplate().update(sql,buildParams(abcAttrBytes,0));
            }


        return true;
    }

    /**
     * Builds values for the six shared columns in columnsSql order, plus cnt trailing empty slots
     * for the caller to fill. A new serial UID becomes the id. Key and owner go through
     * convertValue, so a LONG-typed "42" is bound as 42L, and a non-numeric string throws
     * NumberFormatException.
     */
    private Object[] buildParams(VersionInfo abcAttrBytes,int cnt) {
        Object [] params= new Object[cnt+6];
        params[0]= UidManager.getLongUID4Serial();
        params[1] = convertValue(MetadataFacade.newFacade().getDataType(abcAttrBytes.getModelCode()),abcAttrBytes.getTypeName());
        params[2] =convertValue(MetadataFacade.newFacade().getValueType(abcAttrBytes.getKind()),abcAttrBytes.getOwner());
        params[3] =abcAttrBytes.getKind();
        params[4] =abcAttrBytes.getLabel();
        params[5] = abcAttrBytes.getTime();

        return params;

    }

    /**
     * Fills in a template using a table name given by the caller, whereas the attachment methods
     * derive the table name from the record code.
     */
    private static String buildSql(String deleteNullBy,String tableName, String recordCode) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("tableName", tableName);
        paramsMap.put("modelCode",recordCode);
        String pkName = MetadataFacade.newFacade().getItemPkName(recordCode);
        paramsMap.put("keyCol",pkName);
        return GeneralSqlMatcher.match(deleteNullBy, paramsMap);
    }

    @Override
    public boolean save(IdentifiedVersion abcAttrBytes) {

        // Inserts directly, with no delete step first as in save(VersionInfo).
        String sql = buildSql(insertWithHpSql,abcAttrBytes.getTableName(),abcAttrBytes.getModelCode());
        // A cnt of 1 makes a seven-element array whose last slot, index 6, receives the id for the
        // HP column.
        Object[] params = buildParams(abcAttrBytes,1);
        params[params.length-1] = abcAttrBytes.getId();
        carbonJdbcTmplateFactory.getReadWriteJdbcTemplate().getJdbcTemplate().update(sql,params);
        return true;
    }

    /**
     * Returns null for null input, a parsed Long for LONG types, and the unchanged string for any
     * other type.
     */
    private static Object convertValue(DataType dataType,String nodeCode){
        if(nodeCode == null) return null;
        if(dataType==DataType.LONG){
            return Long.parseLong(nodeCode);
        }else {
            return nodeCode;
        }
    }




}
