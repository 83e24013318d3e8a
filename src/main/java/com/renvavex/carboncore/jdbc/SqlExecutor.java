/*
 * Defines what callers use to run SQL without touching JDBC: string and byte queries with int or
 * long parameters, grouping of two-column results, generic row reads, single and batched updates
 * from OperationRequest objects, and the target database type.
 */
package com.renvavex.carboncore.jdbc;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carboncore.column.DatabaseType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface SqlExecutor {

    String queryFirstString(String sql, int... params);
    
    String queryStringById(String sql, Long id);
    
    List<String> queryStrings(String sql, int... ids);
    
    Map<String, Collection<String>> queryGrouped(String sql, int... ids);
    
    List<byte[]> queryBytes(String sql, int... ids);
    
    boolean batchUpdate(Collection<OperationRequest> operationRequestCollection);
    
    boolean update(OperationRequest operationRequest);
    
    List<List<Object>> queryRows(OperationRequest operationRequest, int columns);
    
    DatabaseType getDatabaseType();
}
