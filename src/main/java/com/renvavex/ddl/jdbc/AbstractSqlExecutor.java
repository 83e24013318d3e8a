/*
 * Implements DBHelper's JDBC operations on top of a connection and a statement-closing hook that
 * subclasses supply. Most methods prepare their SQL through prepareStatement, bind arguments by
 * 1-based position, run the query or update, and pass the statement to closeStatement in a finally
 * block. Failures are mostly logged and turned into an empty list, null or false; batchUpdate
 * wraps and rethrows instead. Results come back as first-column strings or bytes, as raw row
 * lists, or as beans built by serialising each row to JSON with fastjson. The transactional
 * methods turn autocommit off and commit or roll back on the connection that getConnection
 * returns.
 */
package com.renvavex.ddl.jdbc;

import com.alibaba.fastjson.JSONObject;
import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.ddl.util.NameMapping;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

public abstract class AbstractSqlExecutor implements DBHelper{

	private static final Logger logger = LoggerFactory.getLogger(AbstractSqlExecutor.class);


	/**
	 * Called again inside prepareStatement, so one method may call it several times. Commit and
	 * rollback only cover the prepared statement if every call returns the same connection.
	 */
	protected abstract Connection getConnection();

	/**
	 * Runs in the finally block of the statement-running methods. executeBatch and executeUpdates
	 * pass null here, so implementations must accept null.
	 */
	protected abstract void closeStatement(PreparedStatement ps);

	/**
	 * Logs any failure, from getting the connection or from preparing the SQL, and returns null.
	 * Callers test for null and return an empty result or false.
	 */
	private PreparedStatement prepareStatement(String sql) {
		PreparedStatement ps = null;
		try {
			Connection con = this.getConnection();
			ps = con.prepareStatement(sql);
		} catch (Exception e) {
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),sql);
		}
		return ps;
	}

	@Override
	public final List<String> queryStrings(String sql, int... args) {
		PreparedStatement ps = this.prepareStatement(sql);
		List<String> list = new ArrayList<String>();
		if (ps == null) {
			return list;
		}
		try {

			for (int i = 0; i < args.length; i++) {
				ps.setInt(i + 1, args[i]);
			}
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} catch (Exception e) {
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),sql);
			list = null;
		}finally {
			closeStatement(ps);
		}
		return list;
	}

	@Override
	public final List<String> listNamesMatching(String sql, String... args) {
		PreparedStatement ps = this.prepareStatement(sql);
		List<String> list = new ArrayList<String>();
		if (ps == null) {
			return list;
		}
		try {

			for (int i = 0; i <=0; i++) {
				ps.setString(1, args[0]);
			}
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} catch (Exception e) {
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),sql);
			list = null;
		}finally {
			closeStatement(ps);
		}
		return list;
	}

	@Override
	public final List<String> listNames(String sql) {
		PreparedStatement ps = this.prepareStatement(sql);
		List<String> list = new ArrayList<String>();
		if (ps == null) {
			return list;
		}
		try {

			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} catch (Exception e) {
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),sql);
			list = null;
		}finally {
			closeStatement(ps);
		}
		return list;
	}

	@Override
	public final List<byte[]> queryBytes(String sql, int... args) {
		PreparedStatement ps = this.prepareStatement(sql);
		List<byte[]> list = new ArrayList<byte[]>();
		if (ps == null) {
			return list;
		}
		try {

			for (int i = 0; i < 2; i++) {
				ps.setInt(i+1, args[i]);
			}
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				list.add(rs.getBytes(1));
			}
		} catch (Exception e) {
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),ps.toString());
		}finally {
			closeStatement(ps);
		}
		return list;
	}

	@Override
	public final boolean batchUpdate(Collection<OperationRequest> operationRequests) {
		if (operationRequests == null || operationRequests.isEmpty()) {
			return false;
		}
		PreparedStatement ps =null;
		Connection conn = this.getConnection();
		try {
			conn.setAutoCommit(false);
			for (OperationRequest operationRequest : operationRequests) {
				// The previous request's statement is closed before the next is prepared; the
				// last one is closed in finally, by closeStatement.
				if (ps != null) {
					ps.close();
				}
				ps = this.prepareStatement(operationRequest.getCommand());
				if(ps!=null) {
					if(operationRequest.getArgs()!=null) {
						List<Object> args = operationRequest.getArgs();
						for (int i = 0; i < args.size(); i++) {
							this.setParameter(ps,i, args.get(i));
						}
					}
				ps.executeUpdate();
				}else {
					conn.rollback();
					return false;
				}
			}
			conn.commit();
			return true;
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),ps.toString());
			throw new RuntimeException(e);
		}finally {
			try {
				conn.commit();
				closeStatement(ps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * index is the zero-based position in the argument list and becomes JDBC's 1-based index. A
	 * null argument is bound as an empty string. Types not listed fall through to setObject.
	 */
	private static void setParameter(PreparedStatement ps,int index, Object o) throws SQLException{
		if(o==null) {
			ps.setString(index + 1, "");
			return;
		}

		if (o instanceof String) {
			ps.setString(index + 1, (String) o);
		} else if (o instanceof byte[]) {
			ps.setBytes(index + 1, (byte[]) o);
		} else if (o instanceof Integer) {
			ps.setInt(index + 1, (Integer) o);
		} else if (o instanceof Long) {
			ps.setLong(index + 1, (Long) o);
		} else if (o instanceof Date) {
			Date date = (Date) o;
			ps.setTimestamp(index + 1,new Timestamp(date.getTime()));
		} else if (o instanceof Timestamp) {
			ps.setTimestamp(index + 1, (Timestamp) o);
		}else if (o instanceof java.sql.Date) {
			ps.setDate(index + 1, (java.sql.Date) o);
		} else {
			ps.setObject(index + 1, o);
		}
	}

	@Override
	public final boolean update(OperationRequest operationRequest) {
		if (operationRequest.getCommand() == null || operationRequest.getCommand().isEmpty()) {
			return false;
		}
		PreparedStatement ps =null;
		Connection conn = this.getConnection();
		try {
			ps = this.prepareStatement(operationRequest.getCommand());
			if(ps!=null) {
				if(operationRequest.getArgs()!=null) {
					List<Object> args = operationRequest.getArgs();
					for (int i = 0; i < args.size(); i++) {
						this.setParameter(ps,i, args.get(i));
					}
				}
				ps.executeUpdate();
			}else {
				return false;
			}
			return true;
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),ps.toString());
			return false;
		}finally {
			try {
				closeStatement(ps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final List<List<Object>> queryRows(OperationRequest operationRequest, int columnCount) {
		PreparedStatement ps =null;
		Connection conn = this.getConnection();
		List<List<Object>> allRows = new ArrayList<>();
		try {
			conn.setAutoCommit(false);
			ps = this.prepareStatement(operationRequest.getCommand());
			if(ps!=null) {
				if(operationRequest.getArgs()!=null) {
					List<Object> args = operationRequest.getArgs();
					for (int i = 0; i < args.size(); i++) {
						this.setParameter(ps,i, args.get(i));
					}
				}
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					List<Object> rowList = new ArrayList<>();
					for (int i = 1; i <= columnCount; i++) {
						rowList.add(rs.getObject(i));
					}
					allRows.add(rowList);
				}
			}else {
				return allRows;
			}
			return allRows;
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),ps.toString());
			return allRows;
		}finally {
			try {
				conn.commit();
				closeStatement(ps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final <T> List<T> queryObjects(OperationRequest operationRequest, Class<T> valueType, NameMapping mapping) {
		PreparedStatement ps =null;
		Connection conn = this.getConnection();
		List<T> list = new ArrayList<T>();
		try {
			conn.setAutoCommit(false);
			ps = this.prepareStatement(operationRequest.getCommand());
			if(ps!=null) {
				if(operationRequest.getArgs()!=null) {
					List<Object> args = operationRequest.getArgs();
					for (int i = 0; i < args.size(); i++) {
						Object o = args.get(i);
						// This binding differs from setParameter: a Timestamp keeps its time, and
						// java.util.Date and its other subclasses go through setDate here, not
						// setTimestamp.
						if (o ==null) {
							ps.setString(i + 1, "");
						} else if (o instanceof String) {
							ps.setString(i + 1, String.valueOf(o));
						} else if (o instanceof byte[]) {
							ps.setBytes(i + 1, (byte[]) o);
						} else if (o instanceof Integer) {
							ps.setInt(i + 1, (Integer) o);
						} else if (o instanceof Long) {
							ps.setLong(i + 1, (Long) o);
						} else if (o instanceof Timestamp) {
							ps.setTimestamp(i + 1, (Timestamp) o);
						} else if (o instanceof Date) {
							Date date = (Date) o;
							java.sql.Date sqlDate = new java.sql.Date(date.getTime());
							ps.setDate(i + 1, sqlDate);
						} else if (o instanceof java.sql.Date) {
							ps.setDate(i + 1, (java.sql.Date) o);
						} else {
							ps.setObject(i + 1, o);
						}
					}
				}
				ResultSet rs = ps.executeQuery();
				ResultSetMetaData rd = rs.getMetaData();
				// Unlike queryRows, the column count is read from the result metadata, so every
				// column of the row is mapped.
				int columnCount = rd.getColumnCount();
				while (rs.next()) {
					Map<String, Object> map = new HashMap<>();
					for (int i = 1; i <= columnCount; i++) {
						String fieldName = rd.getColumnLabel(i);
						if(mapping!=null) {
							fieldName = mapping.get(fieldName);
						}
						Object fieldValue = rs.getObject(i);
						map.put(fieldName, fieldValue);
					}
					String jsonTxt = JSONObject.toJSONString(map);
					T t = JSONObject.parseObject(jsonTxt, valueType);
					list.add(t);
				}
			}
			return list;
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),ps.toString());
			return list;
		}finally {
			try {
				conn.commit();
				closeStatement(ps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final String queryStringById(String sql, Long id) {
		String result = null;
		long t1 = System.currentTimeMillis();
		PreparedStatement ps = this.prepareStatement(sql);
		if(ps == null) {
			return result;
		}
		try {
			ps.setLong(1, id);
			ResultSet rs =null;
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getString(1);
				return result;
			}
		} catch (Exception e) {
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),sql);
		}finally{
			closeStatement(ps);
		}
		long t2 = System.currentTimeMillis();
		logger.debug("User time for PreparedStatement:{} ms.Sql:{}", (t2 - t1),sql);
		return result;
	}

	@Override
	public final String queryFirstString(String sql, int... args) {
		String result = null;
		long t1 = System.currentTimeMillis();
		PreparedStatement ps = this.prepareStatement(sql);
		if(ps == null) {
			return result;
		}
		try {
			for (int i = 0; i < args.length; i++) {
				ps.setInt(i + 1, args[i]);
			}
			ResultSet rs =null;
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getString(1);
				return result;
			}
		} catch (Exception e) {
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),sql);
		}finally{
			closeStatement(ps);
		}
		long t2 = System.currentTimeMillis();
		logger.debug("User time for PreparedStatement:{} ms.Sql:{}", (t2 - t1),sql);
		return result;
	}

	@Override
	public final String getDatabaseName() {
		String databaseName = null;
		try {
			Connection conn = this.getConnection() ;
			databaseName = conn.getCatalog();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return databaseName;
	}

	@Override
	public final DatabaseType getDatabaseType() {
		try {
			Connection conn = this.getConnection() ;
			DatabaseMetaData md = conn.getMetaData();
			String name = md.getDatabaseProductName();
			String databaseProductName = name.toUpperCase();
			if("MYSQL".equals(databaseProductName)) {
				return DatabaseType.MYSQL;
			} else if("POSTGRESQL".equals(databaseProductName)) {
				return DatabaseType.POSTGRESQL;
			} else if("SQLITE".equals(databaseProductName)) {
				return DatabaseType.SQLITE;
			} else if(databaseProductName.startsWith("MICROSOFT")) {
				return DatabaseType.SQLSERVER;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return DatabaseType.MYSQL;
	}

	@Override
	public final boolean executeBatch(Collection<OperationRequest> operationRequests) {
		if (operationRequests == null || operationRequests.isEmpty()) {
			return false;
		}
		Connection conn = this.getConnection();
		Statement stmt= null ;
		try {
			stmt = conn.createStatement();
			conn.setAutoCommit(false);
			for (OperationRequest operationRequest : operationRequests) {
				String command = operationRequest.getCommand();
				stmt.addBatch(command);
			}
			stmt.executeBatch();
			conn.commit();
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			logger.error("SQL execution exception:msg:{};sql:{}", e.getMessage(),stmt.toString());
			return false;
		}finally {
			try {
				stmt.close();
				closeStatement(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	@Override
	public final boolean executeUpdates(Collection<OperationRequest> allOperationRequest) {

		if (allOperationRequest == null || allOperationRequest.isEmpty()) {
			return false;
		}
		try {
			Connection conn = this.getConnection();
			String sql = "";
			for(OperationRequest request: allOperationRequest) {
				String command = request.getCommand();
				sql += command;
			}
			ByteArrayResource sqlResource = new ByteArrayResource(sql.getBytes(StandardCharsets.UTF_8));
			EncodedResource er = new EncodedResource(sqlResource, StandardCharsets.UTF_8);
			ScriptUtils.executeSqlScript(conn, er);
		} catch (Exception e) {
			return false;
		}finally {
			try {
				closeStatement(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

}
