/*
 * Abstract base that loads metadata content lines from t_cc_metadata for one program code.
 * Subclasses call one of four typed helpers. Each helper passes its enum family's metadata type
 * code and the chosen constant's label to queryRows. queryRows runs the shared SQL template
 * through ProgramCodeRewriter, executes it with type and label as the two bind parameters to get
 * raw byte rows, and hands them to ModelMetadataParser.readDataLines. The rewriter and executor
 * are fixed at construction.
 */
package com.renvavex.core.metadata2;

import com.valnoza.query2.ProgramCodeRewriter;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.metadata.parser.ModelMetadataParser;
import com.renvavex.core.metadata.types.AppType;
import com.renvavex.core.meta.type.FilterType;
import com.renvavex.core.metadata.types.QueryType;
import com.renvavex.core.meta.type.StructureType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseQuery {

    private static Logger logger = LoggerFactory.getLogger(BaseQuery.class);
    private String metadataSql = "SELECT content FROM t_cc_metadata where type=? and label=? @and @program_code  order by c_order";
    private ProgramCodeRewriter programSql;
    private SqlExecutor database;
    private Long programCode;

    public BaseQuery(Long programCode) {
        // A null executor makes the two-argument constructor fall back to the DbConnections
        // default.
        this(programCode, null);
    }

    public BaseQuery(Long programCode, SqlExecutor database) {
        this.programCode = programCode;
        programSql = new ProgramCodeRewriter(programCode);
        if(database!=null){
            this.database = database;
        }else {
            this.database = DbConnections.getInstance().createDefault();
        }
    }

    protected final List<String> queryByType(StructureType type) {
        // In all four helpers the first bind parameter is fixed per enum family, and only the
        // label varies between getters of one family.
        return this.queryRows(StructureType.getMetadataType().getCode(), type.getLabel());
    }

    protected final List<String> queryByItemType(QueryType type) {
        return this.queryRows(QueryType.getMetadataType().getCode(), type.getLabel());
    }

    protected final List<String> queryByGroupType(FilterType type) {
        return this.queryRows(FilterType.getMetadataType().getCode(), type.getLabel());
    }

    protected final List<String> queryByAppType(AppType type) {
        return this.queryRows(AppType.getMetadataType().getCode(), type.getLabel());
    }

    private List<String> queryRows(int type, int label) {
        // The template is rewritten on every call rather than once, so each query costs a rewrite
        // plus a database round trip.
        String executeSql = programSql.rewriteQuery(metadataSql);
        List<byte[]> rows = database.queryBytes(executeSql, type, label);
        return ModelMetadataParser.readDataLines(rows);
    }

    public final Long getProgramId() {
        // Returns the code given at construction, which may be null, as with EnumQuery's
        // no-argument constructor.
        return this.programCode;
    }
}
