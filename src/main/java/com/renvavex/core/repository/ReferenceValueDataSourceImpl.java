/*
 * Finds a record's primary key from either its recognition value or the key itself, by querying
 * the group table of the recognition item. The item's owning model gives the primary-key column
 * and its data type. A single query matches either column and returns the first key found, or null
 * if none matches.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.dao.RefCodeResolver;
import com.renvavex.core.metadata.MetadataFacade;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 由识别列或主键查询主键。
 */
@Repository("ReferenceValueDataSource")
@Transactional
public class ReferenceValueDataSourceImpl implements RefCodeResolver{

    @Resource(name = "carbonJdbcTemplateFactory")
    CarbonJdbcTemplateFactory jdbcTmplateFactory;


    public  static  String queryCodeByRecognition  = "select @primary from @tableName_recog where @recognitionCol=:recognitionCol or @primary=:primary";

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public String queryRefCodeByRecognition(String recognitionCode, Object recognitionValue) {
        // For abp0001 the value is returned without a query; a null value gives the string "null"
        // through String.valueOf.
        if("abp0001".equals(recognitionCode)){
            //使用abp0001属性做识别时，值即为主键
            return String.valueOf(recognitionValue);
        }
        MetadataFacade facade = MetadataFacade.newFacade();
        String primary = facade.getItemBelongModel(recognitionCode);

        String sql = queryCodeByRecognition.replace("@tableName_recog",facade.getGroupName(recognitionCode));
        sql = sql.replace("@recognitionCol",facade.getItemLabel(recognitionCode));
        sql = sql.replace("@primary",facade.getItemPkName(primary));

        Map<String,Object> sqlParams = new HashMap<>();
        // The recognition column is bound to AttributeCell's old value for this item, and the same
        // raw value is also converted and bound against the primary key, so the lookup succeeds
        // with either.
        sqlParams.put("recognitionCol",new AttributeCell(recognitionCode,recognitionValue).getOldValue());
        sqlParams.put("primary",convertRecognitionValue(primary,recognitionValue));


        String refCode = (String)jdbcTmplateFactory.getReadJdbcTemplate().query(sql, sqlParams, new ResultSetExtractor<String>() {
            @Override
            public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                if(rs.next()){
                    return rs.getString(1);
                }
                return null;
            }
        });

        return refCode;
    }

    /**
     * LONG keys are converted through TypeConverter, so "123" binds as 123L; any other type binds
     * as its string form.
     */
    private static Object convertRecognitionValue(String itemCode,Object value){
        if(MetadataFacade.newFacade().getDataType(itemCode) == DataType.LONG){
            return (Long) TypeConverter.convert(value,AttributeValueType.LONG);
        }else {
            return String.valueOf(value);
        }
    }

}
