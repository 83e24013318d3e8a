/*
 * Runs parameterized SQL on a JDBC connection supplied by a subclass, turning result sets into
 * strings, byte arrays, grouped maps or generic rows, and running single or batched updates with
 * auto-commit off. Every public method gets its statement from prepareStatement, which asks
 * getConnection for the connection, and hands it to closeStatement in a finally block. Subclasses
 * therefore decide both where connections come from and what closing a statement releases. Most
 * failures are logged and become an empty, null or false result; queryGrouped alone rethrows.
 */
package com.renvavex.carboncore.jdbc;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.util.MapUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSqlExecutor implements SqlExecutor {

    private static final Logger logger = LoggerFactory.getLogger(AbstractSqlExecutor.class);

    /**
     * Called for every statement; a null result makes prepareStatement fail and the update and row
     * methods return false or an empty list.
     */
    protected abstract Connection getConnection();

    /**
     * Receives the statement, or null, once per public call from its finally block;
     * implementations decide whether the connection is released too.
     */
    protected abstract void closeStatement(PreparedStatement ps);

    /**
     * Returns null instead of throwing when the connection is missing or the SQL cannot be
     * prepared, so every caller checks for null before binding.
     */
    private PreparedStatement prepareStatement(String sql) {
        try {
            return getConnection().prepareStatement(sql);
        } catch (final Exception e) {
            logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(), sql);
            return null;
        }
    }

    @Override
    public final List<String> queryStrings(final String sql, final int... params) {
        final PreparedStatement ps = prepareStatement(sql);
        final List<String> result = new ArrayList<>();
        // A statement that cannot be prepared yields an empty list, but a failure while binding or
        // executing yields null, so callers see different results for the two cases.
        if (ps == null) return result;
        try {
            // Ints are bound in order to placeholders counted from 1; e.g. params {7, 9} set
            // placeholder 1 to 7 and placeholder 2 to 9.
            for (int i = 0; i < params.length; i++) {
                ps.setInt(i + 1, params[i]);
            }
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                result.add(rs.getString(1));
            }
        } catch (final Exception e) {
            logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(), sql);
            return null;
        } finally {
            closeStatement(ps);
        }
        return result;
    }

    @Override
    public final List<byte[]> queryBytes(String sql, int... params) {
        final PreparedStatement ps = prepareStatement(sql);
        final List<byte[]> result = new ArrayList<>();
        if (ps == null) {
            logger.error("PreparedStatement is null.sql:{}", sql);
            return result;
        }
        try {
            // Exactly the first two values of params are bound, to placeholders 1 and 2, so the
            // SQL needs two placeholders and callers must pass at least two values; a shorter
            // array throws inside the try and the method returns an empty list after logging.
            for (int i = 0; i < 2; i++) {
                ps.setInt(i + 1, params[i]);
            }
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                result.add(rs.getBytes(1));
            }
        } catch (final Exception e) {
            // Unlike queryStrings, a failure returns whatever rows were read before it instead of
            // null.
            logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(), ps.toString());
        } finally {
            closeStatement(ps);
        }
        return result;
    }

    @Override
    public final boolean batchUpdate(Collection<OperationRequest> operationRequests) {
        // A null or empty collection reports false without touching the connection.
        if (operationRequests == null || operationRequests.isEmpty()) {
            return false;
        }
        PreparedStatement ps = null;
        Connection connection = this.getConnection();
        if (connection == null) {
            logger.error(" DB Connection is null. Update false.");
            return false;
        }
        try {
            // With auto-commit off the requests share one transaction, which is committed only
            // after every executeUpdate has succeeded.
            connection.setAutoCommit(false);
            for (OperationRequest operationRequest : operationRequests) {
                // The previous request's statement is closed before the next is prepared; the
                // last one is closed in finally, by closeStatement.
                if (ps != null) {
                    ps.close();
                }
                ps = prepareStatement(operationRequest.getCommand());
                if (ps == null) {
                    // A request whose SQL cannot be prepared rolls back the requests already
                    // executed in this batch.
                    connection.rollback();
                    return false;
                }
                bindParams(operationRequest, ps);
                ps.executeUpdate();
            }
            connection.commit();
            return true;
        } catch (final Exception e) {
            try {
                connection.rollback();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(), ps.toString());
            return false;
        } finally {
            try {
                connection.commit();
                closeStatement(ps);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public final boolean update(OperationRequest operationRequest) {
        PreparedStatement ps = null;
        Connection connection = this.getConnection();
        if (connection == null) {
            logger.error(" DB Connection is null. Update false.");
            return false;
        }
        try {
            connection.setAutoCommit(false);
            ps = prepareStatement(operationRequest.getCommand());
            // A statement that cannot be prepared returns false with nothing executed.
            if (ps == null) {
                return false;
            }
            bindParams(operationRequest, ps);
            ps.executeUpdate();
            connection.commit();
        } catch (final Exception e) {
            try {
                connection.rollback();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(), ps.toString());
            return false;
        } finally {
            try {
                connection.commit();
                closeStatement(ps);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Binds args by position from 1, choosing the setter from each value's runtime type; a null
     * args list binds nothing, and a null element is bound as an empty string, not SQL NULL.
     */
    private static void bindParams(OperationRequest operationRequest, PreparedStatement ps) throws SQLException {
        if (operationRequest.getArgs() == null) {
            return;
        }
        List<Object> objects = operationRequest.getArgs();
        for (int j = 0; j < objects.size(); j++) {
            Object obj;
            if ((obj = objects.get(j)) == null) {
                ps.setString(j + 1, "");
            } else if (obj instanceof String) {
                ps.setString(j + 1, (String) obj);
            } else if (obj instanceof byte[]) {
                ps.setBytes(j + 1, (byte[]) obj);
            } else if (obj instanceof Integer) {
                ps.setInt(j + 1, (Integer) obj);
            } else if (obj instanceof Long) {
                ps.setLong(j + 1, (Long) obj);
            } else if (obj instanceof java.sql.Date) {
                ps.setDate(j + 1, (java.sql.Date) obj);
            } else if (obj instanceof java.sql.Timestamp) {
                ps.setTimestamp(j + 1, (java.sql.Timestamp) obj);
            } else if (obj instanceof java.util.Date) {
                // A plain java.util.Date is converted through its millisecond time and bound with
                // setDate.
                ps.setDate(j + 1, new java.sql.Date(((java.util.Date) obj).getTime()));
            } else {
                // Any other type, such as Double or BigDecimal, goes to setObject and the driver's
                // own mapping.
                ps.setObject(j + 1, obj);
            }
        }

    }

    @Override
    final public List<List<Object>> queryRows(OperationRequest operationRequest, int columns) {
        PreparedStatement ps = null;
        Connection connection = this.getConnection();
        List<List<Object>> result = new ArrayList<>();
        if (connection == null) {
            logger.error(" DB Connection is null. Query false.");
            return result;
        }
        try {
            // The read also runs with auto-commit off; the finally block commits, which ends the
            // transaction on the connection.
            connection.setAutoCommit(false);
            ps = prepareStatement(operationRequest.getCommand());
            if (ps == null) {
                return result;
            }
            if (operationRequest.getArgs() != null) {
                bindParams(operationRequest, ps);
            }
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                List<Object> row = new ArrayList<>();
                // Reads exactly columns values per row with getObject, from 1; e.g. columns 3
                // gives rows of three objects, and a count above the result's width makes
                // getObject throw, so only the rows read before it are returned.
                for (int i = 1; i <= columns; i++) {
                    row.add(rs.getObject(i));
                }
                result.add(row);
            }
        } catch (final Exception e) {
            try {
                connection.rollback();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(), ps == null ? "null" : ps.toString());
        } finally {
            try {
                connection.commit();
                closeStatement(ps);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public final Map<String, Collection<String>> queryGrouped(final String sql, final int... params) {
        final long sqlStart = System.currentTimeMillis();
        final PreparedStatement ps = prepareStatement(sql);
        final Map<String, Collection<String>> result = new HashMap<>();
        if (ps == null) {
            return result;
        }
        try {
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                final String key = rs.getString(1);
                final String recId = rs.getString(2);
                // The first column is the key and the second column is added to the collection
                // that MapUtil.nullAddedArrayListGet returns for that key, so repeated keys gather
                // several values.
                MapUtil.nullAddedArrayListGet(result, key).add(recId);
            }
        } catch (final Exception e) {
            logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(), sql);
            // Only the exception's message is carried in the RuntimeException; closeStatement
            // still runs in finally before it propagates.
            throw new RuntimeException(e.getMessage());
        } finally {
            closeStatement(ps);
        }
        final long sqlEnd = System.currentTimeMillis();
        if (logger.isDebugEnabled()) {
            logger.debug("User time for PreparedStatement:{} ms.Sql:{}", sqlEnd - sqlStart, sql);
        }
        return result;
    }

    @Override
    public final String queryStringById(String sql, Long id) {
        final long sqlStart = System.currentTimeMillis();
        final PreparedStatement ps = prepareStatement(sql);
        if (ps == null) return null;
        try {
            // A null id fails when unboxed here; the exception is caught and logged, and null is
            // returned.
            ps.setLong(1, id);
            final ResultSet rs = ps.executeQuery();
            // Only the first row's first column is returned, after finally has closed the
            // statement; no rows, a failure and an SQL NULL value all come back as null.
            if (rs.next()) {
                return rs.getString(1);
            }
        } catch (final Exception e) {
            logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(), sql);
        } finally {
            closeStatement(ps);
        }
        final long sqlEnd = System.currentTimeMillis();
        if (logger.isDebugEnabled()) {
            logger.debug("User time for PreparedStatement:{} ms.Sql:{}", sqlEnd - sqlStart, sql);
        }
        return null;
    }

    @Override
    public final String queryFirstString(String sql, int... params) {
        final long sqlStart = System.currentTimeMillis();
        final PreparedStatement ps = prepareStatement(sql);
        if (ps == null) return null;
        try {
            for (int i = 0; i < params.length; i++) {
                ps.setInt(i + 1, params[i]);
            }
            final ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getString(1);
            }
        } catch (final Exception e) {
            logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(), sql);
        } finally {
            closeStatement(ps);
        }
        final long sqlEnd = System.currentTimeMillis();
        if (logger.isDebugEnabled()) {
            logger.debug("User time for PreparedStatement:{} ms.Sql:{}", sqlEnd - sqlStart, sql);
        }
        return null;
    }


}
