/*
 * SQL text and parameter binding for t_ca_metadata rows. They cover inserting a CAMetadata,
 * selecting and deleting rows by program code, and copying them into a history table.
 */
package com.renvavex.hydrocarbon.tmpl.metadata;

import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;

public final class CaMetadataSql {

  private static String columnList = " id,program_code,type,label,create_time,version,content,c_order,description ";
  /**
   * The nine placeholders bind in the same column order as the array from toParams, so the two
   * must change together.
   */
  private static String insertSql = "insert into t_ca_metadata ( id,program_code,type,label,create_time,version,content,c_order,description ) values(?,?,?,?,?,?,?,?,?)";
  private static String selectByProgramSql = " select  " + columnList + " from  t_ca_metadata where program_code=? order by  c_order";
  private static String deleteByProgramSql = "delete  from t_ca_metadata where program_code=?";
  /**
   * A positional INSERT ... SELECT with no target column list. Its select order differs from
   * columnList and adds component_code, so it must match the history table's column order.
   */
  private static String historyInsertSql = "insert into t_ca_metadata_history " +
      " select  id,program_code,create_time,version,type,label,content,c_order,description," +
      "component_code from t_ca_metadata where program_code=?";

  /**
   * Element i binds to placeholder i of insertSql, and createTime is passed through
   * BaseTypeTransformUtil to become a timestamp string.
   */
  public static Object[] toParams(CAMetadata metadata) {
    return new Object[]{
        metadata.getId(),
        metadata.getProgramCode(),
        metadata.getType(),
        metadata.getLabel(),
        BaseTypeTransformUtil.converToTimestampString(metadata.getCreateTime()),
        metadata.getVersion(),
        metadata.getContent(),
        metadata.getC_order(),
        metadata.getDescription()
    };
  }
}
