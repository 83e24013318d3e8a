/*
 * Reads the t_cc_metadata rows for one program code over a read connection from the Spring-managed
 * template factory. It maps each row into a CCMetadata, in c_order order, and returns the list.
 * The connection is opened and closed within the one call, so no state outlives it. Callers get
 * null, not an empty list, when the query finds no rows, returns no row list or throws
 * SQLException.
 */
package com.renvavex.core.cache;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.metadata.AbstractMetadataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Loads the metadata of a program from the database.
 */
public class DbMetadataLoader extends AbstractMetadataSource {

    private static final Logger log = LoggerFactory.getLogger(DbMetadataLoader.class);

    /**
     * 加载服务的元数据
     *
     * 加载成功，返回不为null的List<CCMetadata>对象
     * 加载失败，返回null
     */
    @Override
    public final List<CCMetadata> loadMetadata(Long programCode) {
        // The bean is looked up by name and type on every call, so a Spring context holding a
        // "carbonJdbcTemplateFactory" bean must already be running.
        NamedParameterJdbcTemplate jdbcTemplate = SpringContextUtil.getBean("carbonJdbcTemplateFactory",
                CarbonJdbcTemplateFactory.class).getReadJdbcTemplate();
        List<CCMetadata> metadata = null;
        Connection connection = null;
        try {

           // The connection is taken straight from the template's DataSource, not through the
           // template, so only the finally block below releases it.
           connection = jdbcTemplate.getJdbcTemplate().getDataSource().getConnection();
            SqlExecutor sqlExecutor = DbConnections.getInstance().createExecutor(connection);
            String sql = "SELECT id,program_code,create_time,type,label,content,c_order,description,component_code "
                    + "FROM t_cc_metadata where program_code=? "
                    + " order by c_order";
            List<Object> param = new ArrayList<>();
            param.add(programCode);
            OperationRequest query = new OperationRequest(sql, param);
            // The nine columns of the SELECT list are read back by position 0 to 8 below, so the
            // column list, the 9 passed here and the mapping must change together.
            List<List<Object>> v = sqlExecutor.queryRows(query, 9);
            if (v != null) {
                metadata = new ArrayList<>();
                // Each converted value is cast to its setter's type, and a ClassCastException from
                // a mismatched value is not caught here, though the finally block still closes the
                // connection.
                for (List row : v) {
                    CCMetadata md = new CCMetadata();
                    md.setId((Long)TypeConverter.convert(row.get(0),AttributeValueType.LONG));
                    md.setProgramCode((Long) TypeConverter.convert(row.get(1),AttributeValueType.LONG));
                    md.setCreateTime((Date) TypeConverter.convert(row.get(2),AttributeValueType.DATE));
                    md.setType((Integer)TypeConverter.convert(row.get(3),AttributeValueType.INT));
                    md.setLabel((Integer)TypeConverter.convert(row.get(4),AttributeValueType.INT));
                    md.setContent((byte[])TypeConverter.convert(row.get(5), AttributeValueType.FILE));
                    md.setOrder((Integer)TypeConverter.convert(row.get(6),AttributeValueType.INT));
                    md.setDescription((String)TypeConverter.convert(row.get(7),AttributeValueType.STRING));
                    md.setComponentCode((Long)TypeConverter.convert(row.get(8),AttributeValueType.LONG));
                  
                    metadata.add(md);
                }
            }
            // An empty result logs a warning and returns null, the same as when no row list came
            // back.
            if (metadata != null && !metadata.isEmpty()) {
                log.info("[SUCCESS]Read CCMetadata for program {} from samedb completed.", programCode);
                return metadata;
           }else {
            log.info("[WARN]Read CCMetadata for program {} from samedb failed.", programCode);
            return null;
         }
        } catch (SQLException e) {
            // After a SQLException, control leaves the try block without returning, so it reaches
            // the [FAIL] log and the null return at the end.
            e.printStackTrace();
        } finally
        {
            try {
                if(connection !=null)
                    connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        log.info("[FAIL]Read CCMetadata for program {} from samedb failed.", programCode);
        return null;
    }
}
