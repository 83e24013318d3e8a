/*
 * Turns a program's stored metadata rows into one model metadata Wrapper, and also offers helpers
 * that read text rows from encoded payloads and open a JDBC connection. buildModelMetadata wraps
 * the metadata list in one schema object and fills three sections from it: a base table from
 * buildTableModel, a relation container from buildRelationSection and an attribute set from
 * buildLinkSection. Each section asks the schema for lists of delimited string rows. It hands each
 * list to a static parser that mostly splits each row into positional segments and copies them
 * into one model object per row. A row that is too short or has a non-numeric id mostly surfaces
 * as a runtime exception that aborts the build, rather than being skipped.
 */
package com.renvavex.carboncore.metadata.parser;

import com.valnoza.aftersale.rule.AfterSaleOrder;
import com.valnoza.aftersale.rule.IdRange;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.schema.ProgramSchema;
import com.renvavex.carboncore.model2.AttributeDefinition;
import com.renvavex.carboncore.model2.AttributeSet;
import com.renvavex.carboncore.model2.RelationType;
import com.renvavex.carboncore.model2.ConfigEntry;
import com.renvavex.carboncore.model2.ConfigItem;
import com.renvavex.carboncore.model2.Container;
import com.renvavex.carboncore.model2.Definition;
import com.renvavex.carboncore.model2.Detail;
import com.renvavex.carboncore.model2.Dimension;
import com.renvavex.carboncore.model2.ExternalLink;
import com.renvavex.carboncore.model2.FieldInfo;
import com.renvavex.carboncore.model2.FileRecord;
import com.renvavex.carboncore.model2.Flags;
import com.renvavex.carboncore.model2.FormField;
import com.renvavex.carboncore.model2.IdPair;
import com.renvavex.carboncore.model2.Mapping;
import com.renvavex.carboncore.model2.Metric;
import com.renvavex.carboncore.model2.NodeInfo;
import com.renvavex.carboncore.model2.OptionValue;
import com.renvavex.carboncore.model2.Parameter;
import com.renvavex.carboncore.model2.CalculatedItem;
import com.renvavex.carboncore.model2.Tag;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.model.FieldKind;
import com.renvavex.carboncore.model.Kind;
import com.renvavex.core.storage.AttributeCodec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 模型元数据解析 - 先解析成模型元数据过滤对象再组装成模型元数据对象
 */
public class ModelMetadataParser {

    /**
     * Shared logger, used to report a missing connection factory bean and enum item rows with the
     * wrong segment count.
     */
    private static final Logger logger = LoggerFactory.getLogger(ModelMetadataParser.class);

    /**
     * 读的是items数据, 每个item跳过首行, 忽略空行
     */
    public static List<String> readDataLines(List<byte[]> items) {
        // Rows from all payloads are collected into one list in payload order. The result is never
        // null, and it is empty for an empty item list.
        List<String> lines = new ArrayList<>();
        for (byte[] it : items) {
            // Each payload is decoded through PayloadCodec first, and the decoded bytes are then
            // read line by line as UTF-8 text.
            BufferedReader detailsReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(PayloadCodec.decodeBytes(it)), Charset.forName("utf8")));
            String line = null;
            try {
                // The first line of each payload is read and thrown away, so a payload holding a
                // single line adds nothing to the result.
                detailsReader.readLine();
                while ((line = detailsReader.readLine()) != null) {
                    // Lines that are blank after trimming are skipped, but the lines that are kept
                    // are stored untrimmed.
                    if (line.trim().equals("")) {
                        continue;
                    }
                    lines.add(line);
                }

            } catch (IOException e) {
                // A read failure only prints the stack trace. Lines already read from that payload
                // stay in the result, and the loop goes on with the next payload.
                e.printStackTrace();
            }
        }

        return lines;
    }

    /**
     * With explicit connection info, the connection opens straight from it. Without it, the method
     * first tries the read template of the Spring factory bean and falls back to the default
     * connection info from DbConnections when that attempt gives no connection.
     */
    public static Connection openConnection(DBConnectionInfo info) {
    	Connection connection = null;
    	if(info != null){
    		connection = DbConnections.openConnection(info);
    	}else{
            // The factory bean is looked up by both name and type in the Spring context.
            CarbonJdbcTemplateFactory carbonJdbcTemplateFactory =   SpringContextUtil.getBean("carbonJdbcTemplateFactory", CarbonJdbcTemplateFactory.class);
            NamedParameterJdbcTemplate template = null;
            if(carbonJdbcTemplateFactory != null){
                template = carbonJdbcTemplateFactory.getReadJdbcTemplate();
            }
			try {
                // If no factory bean was found, template is still null here, and the resulting
                // NullPointerException is caught below and logged instead of propagating.
                connection = template.getJdbcTemplate().getDataSource().getConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}catch(NullPointerException e){
		        logger.error("No bean or error bean carbonJdbcTemplateFactory of class CarbonJdbcTemplateFactory");
            }
			// Reached with a null connection after a SQLException or a missing bean. The default
			// connection info is then the last resort.
			if(connection == null){
				connection = DbConnections.openConnection(DbConnections.getConnectionInfo());
			}
    	}
    	return connection;
    }

    /**
     * Returns null unless the program id is set and the metadata list has at least one entry, so
     * callers must handle a null wrapper.
     */
    public static Wrapper buildModelMetadata(Long programId, List<CCMetadata> metadataList) {
        if (programId == null || metadataList == null || metadataList.isEmpty()) {
            return null;
        }
        // One schema object is built here and passed to all three section builders, each of which
        // reads its own row lists from it.
        MetadataSchema programSchema = new MetadataSchema(programId, metadataList);
        Wrapper modelScheme = new Wrapper();
        modelScheme.setSource(buildTableModel(programSchema));
        modelScheme.setContainer(buildRelationSection(programSchema));
        modelScheme.setStructures(buildLinkSection(programSchema));
        return modelScheme;
    }

    /**
     * 构造模块section
     */
    private static AttributeSet buildLinkSection(ProgramSchema programSchema) {
        // Each of the four lists is null when the schema holds no rows of that kind, so consumers
        // of the attribute set must check each list separately.
        AttributeSet linkedItable = new AttributeSet();
        linkedItable.setAttributeDefinitions(ModelMetadataParser.parseAttributes(programSchema.getBaseItems()));
        linkedItable.setStrucRelationTypes(ModelMetadataParser.parseLongPairs(programSchema.getStrucRelationTypes()));
        linkedItable.setStrucRefs(ModelMetadataParser.parsePairs(programSchema.getStrucRefs()));
        linkedItable.setModules(ModelMetadataParser.parseModules(programSchema.getModules()));

        return linkedItable;
    }

    /**
     * 为每个条目创建一个空的模型数据项
     */
    private static List<Definition> parsePlaceholders(List<String> pds) {
        // Only the number of rows matters. Each row yields a fresh Definition with no fields set,
        // so three rows give three empty definitions.
        if (pds == null || pds.isEmpty())
            return null;
        List<Definition> itms = new ArrayList<>();
        for (String pd : pds) {
            Definition itm = new Definition();
            itms.add(itm);
        }
        return itms;
    }

    /**
     * 解析关联模块项
     */
    private static List<ConfigItem> parseModules(List<String> ens) {
        // Builds one ConfigItem per row. A non-numeric structure or enum mapping id throws
        // NumberFormatException and stops the whole parse.
        if (ens == null || ens.isEmpty())
            return null;
        List<ConfigItem> ports = new ArrayList<>();
        for (String en : ens) {
            ConfigItem ei = new ConfigItem();
            String[] nodes = null;
            // A row that contains the "@,@" sequence anywhere is split on it. Other rows go
            // through the other BaseTypeTransformUtil split helper.
            if(en.contains("@,@")){
                nodes = BaseTypeTransformUtil.transStrToArrayByAtAt(en);
            }else{
                nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(en);
            }
            // Segments 0 to 5 are required: name, title, structure id, enum mapping id, code name
            // and title name. A row with fewer than six segments throws
            // ArrayIndexOutOfBoundsException.
            ei.setName(nodes[0]);
            ei.setTitle(nodes[1]);
            ei.setStrucId(Long.valueOf(nodes[2]));
            ei.setEnumMappingId(Long.valueOf(nodes[3]));
            ei.setCodeName(nodes[4]);
            ei.setTitleName(nodes[5]);
            List<String> emuns = null;
            // Ref module names are set only when the row has more than seven segments and segment
            // 6 is not blank. Otherwise they stay null.
            if(nodes.length > 7 && !StringUtils.isBlank(nodes[6])){
            	emuns = Arrays.asList(BaseTypeTransformUtil.transStrToArrayByvconnector(nodes[6]));
            }
            ei.setRefModuleNames(emuns);
            // The optional tail depends on the exact segment count. Eight segments set neither id
            // nor order, nine set the id from segment 7, and ten set the id from segment 7 and the
            // order from segment 8. Any other count leaves both unset.
            if(nodes.length != 8){
            	if(nodes.length == 9){
            		ei.setId(Long.parseLong(nodes[7]));
            	}else if(nodes.length == 10){
            		ei.setId(Long.parseLong(nodes[7]));
            		ei.setOrder(Long.valueOf(nodes[8]));
            	}
            }
            ports.add(ei);
        }
        return ports;
    }

    /**
     * 解析Pair
     */
    private static List<IdPair> parsePairs(List<String> ps) {
        // Each row has the form "start,end", and only the first two comma-separated segments are
        // read. For example "3,7" gives start 3 and end 7, and any extra segments are ignored.
        if (ps == null || ps.isEmpty())
            return null;
        List<IdPair> pps = new ArrayList<>();
        for (String p : ps) {
            IdPair pp = new IdPair();
            String[] nodes = p.split(",");
            pp.setStartId(Long.parseLong(nodes[0]));
            pp.setEndId(Long.parseLong(nodes[1]));
            pps.add(pp);
        }
        return pps;
    }

    /**
     * 解析Range
     */
    private static List<IdRange> parseLongPairs(List<String> lps) {
        // Each row holds two pipe-separated longs, so "10|20" becomes an IdRange built from 10 and
        // 20. The pipe is escaped because split takes a regular expression, in which a bare pipe
        // means alternation.
        if (lps == null || lps.isEmpty())
            return null;
        List<IdRange> lpps = new ArrayList<>();
        for (String lp : lps) {
            String[] nodes = lp.split("\\|");
            IdRange range = new IdRange(Long.parseLong(nodes[0]), Long.parseLong(nodes[1]));
            lpps.add(range);
        }
        return lpps;
    }

    /**
     * 解析属性
     */
    private static List<AttributeDefinition> parseAttributes(List<String> aes) {
        // Builds one AttributeDefinition per row. The optional validation fields are read first,
        // and the mandatory positional fields are read after them.
        if (aes == null || aes.isEmpty())
            return null;
        List<AttributeDefinition> attrs = new ArrayList<>();
        for (String ae : aes) {
            AttributeDefinition attr = new AttributeDefinition();
            String[] nodes = null;
            // Rows containing "@,@" are split on it. Other rows are split on the pipe character.
            if(ae.contains("@,@")){
                nodes = BaseTypeTransformUtil.transStrToArrayByAtAt(ae);
            }else{
                nodes = ae.split("\\|");
            }

            // The id is parsed before anything else, so a row whose first segment is not a number
            // fails before any optional field is read.
            attr.setId(Long.parseLong(nodes[0]));
            // The optional validation fields start at segment 12 and are read only when the row
            // has at least fourteen segments. Each one is skipped when it is the sentinel "LOSE"
            // or empty. Segments 14 to 19 each also need their own length check, so a row with
            // exactly thirteen segments gets no default value even though segment 12 exists.
            if(nodes.length > 13){
            	if(!"LOSE".equals(nodes[12]) && !StringHelper.isEmpty(nodes[12]))
            		attr.setDefaultValue(nodes[12]);
            	if(!"LOSE".equals(nodes[13]) && !StringHelper.isEmpty(nodes[13]))
            		attr.setRuleMax(nodes[13]);
            	if(nodes.length > 14 && !"LOSE".equals(nodes[14]) && !StringHelper.isEmpty(nodes[14]))
            		attr.setRuleMin(nodes[14]);
            	if(nodes.length > 15 && !"LOSE".equals(nodes[15]) && !StringHelper.isEmpty(nodes[15]))
            		attr.setRulePattern(nodes[15]);
            	if(nodes.length > 16 && !"LOSE".equals(nodes[16]) && !StringHelper.isEmpty(nodes[16]))
            		attr.setFalseMessage(nodes[16]);
            	// Required is true only for the exact text "1". Any other value that is neither
            	// "LOSE" nor empty sets it to false.
            	if(nodes.length > 17 && !"LOSE".equals(nodes[17]) && !StringHelper.isEmpty(nodes[17]))
            		attr.setRequired("1".equals(nodes[17]));
            	if(nodes.length > 18 && !"LOSE".equals(nodes[18]) && !StringHelper.isEmpty(nodes[18]))
            		attr.setRuleFunction(nodes[18]);
            	if(nodes.length > 19 && !"LOSE".equals(nodes[19]) && !StringHelper.isEmpty(nodes[19]))
            		attr.setInstruction(nodes[19]);
            }
            // Segments 1 to 11 are mandatory, so a row needs at least twelve segments. Kind,
            // access and value type are resolved from integer codes through their enum lookups.
            attr.setKind(FieldKind.fromCode(Integer.parseInt(nodes[1])));
            attr.setTitle(nodes[2]);
            attr.setAccess(AccessMode.fromCode(Integer.parseInt(nodes[3])));
            attr.setOrder(Long.parseLong(nodes[4]));
            attr.setParentId(Long.parseLong(nodes[5]));
            attr.setSubEnumId(Long.parseLong(nodes[6]));
            attr.setValueType(AttributeValueType.getType(Integer.parseInt(nodes[7])));
            attr.setItemCode(nodes[8]);
            attr.setPointer(Long.parseLong(nodes[9]));
            // The ref item code is stored lower-cased.
            attr.setRefItemCode(nodes[10].toLowerCase());
            attr.setFilterGroupId(Long.parseLong(nodes[11]));
            attrs.add(attr);
        }
        return attrs;
    }

    /**
     * 构造关联section
     */
    private static Container buildRelationSection(ProgramSchema programSchema) {
        // Fields come from the schema's cell rows and dimensions from its group rows. Either list
        // is null when the schema has no rows of that kind.
        Container linkedTable = new Container();
        linkedTable.setFields(parseColumns(programSchema.getCells()));
        linkedTable.setDimensions(parseIndexes(programSchema.getGroups()));

        return linkedTable;
    }

    /**
     * 解析索引
     */
    private static List<Dimension> parseIndexes(List<String> ixs) {
        // Each row needs at least ten pipe-separated segments. String.split drops trailing empty
        // segments, so a row ending in empty codes comes up short and throws.
        if (ixs == null || ixs.isEmpty())
            return null;
        List<Dimension> idxs = new ArrayList<>();
        for (String ix : ixs) {
            Dimension idx = new Dimension();
            String[] nodes = ix.split("\\|");
            idx.setId(Long.parseLong(nodes[0]));
            // The segment order differs from the setter order. The parent id is segment 3, while
            // name and logical operator are segments 1 and 2. Segments 4 to 9 hold the in and ex
            // relation types, then the in and ex left codes, then the in and ex right codes.
            idx.setParentId(Long.parseLong(nodes[3]));
            idx.setName(nodes[1]);
            idx.setLogicalOperator(Integer.parseInt(nodes[2]));
            idx.setInRelationType(nodes[4]);
            idx.setExRelationType(nodes[5]);
            idx.setInLeftCode(nodes[6]);
            idx.setExLeftCode(nodes[7]);
            idx.setInRightCode(nodes[8]);
            idx.setExRightCode(nodes[9]);
            idxs.add(idx);
        }
        return idxs;
    }

    /**
     * 解析关联项
     */
    private static List<FieldInfo> parseColumns(List<String> cols) {
        // The row layout is id|name|itemCode|operator|value|groupId. For example
        // "5|Size|SIZE|1|10|2" gives item code "size", operator 1, value "10" and group 2.
        if (cols == null || cols.isEmpty())
            return null;
        List<FieldInfo> colis = new ArrayList<>();
        for (String col : cols) {
            FieldInfo coli = new FieldInfo();
            String[] nodes = col.split("\\|");
            coli.setId(Long.parseLong(nodes[0]));
            coli.setGroupId(Long.parseLong(nodes[5]));
            coli.setName(nodes[1]);
            coli.setItemCode(nodes[2].toLowerCase());
            coli.setOperator(Integer.parseInt(nodes[3]));
            coli.setValue(nodes[4]);
            colis.add(coli);
        }

        return colis;
    }

    /**
     * 构造基础表
     */
    private static AfterSaleOrder buildTableModel(ProgramSchema programSchema) {
        // The table is created with the program id and then filled with nineteen row lists, each
        // from its own parser. A list stays null when the schema has no rows of that kind, and an
        // exception from any parser aborts the whole build.
        AfterSaleOrder table = new AfterSaleOrder(programSchema.getProgramId());
        table.setEnumItems(parseEnumItems(programSchema.getEnumItems()));
        table.setAppEnums(parseAppEnums(programSchema.getAppEnums()));
        table.setEnumItemsXGson(parseEnumItemsXGson(programSchema.getEnumItemsXGson()));
        table.setBasicItems(parseBasicItems(programSchema.getBasicItems()));
        table.setItemValues(parseItemValues(programSchema.getItemValues()));
        table.setModelItems(parseModelItems(programSchema.getModelItems()));
        table.setCascades(parseCascades(programSchema.getCascades()));
        table.setEnums(parseEnums(programSchema.getEnums()));
        table.setFiles(parseFiles(programSchema.getFiles()));
        table.setCalculated(parseCalculated(programSchema.getCalculated()));
        table.setReferences(parseReferences(programSchema.getReferences()));
        table.setDbIndexes(parseDbIndexes(programSchema.getDbIndexes()));
        table.setStatModelItems(parseStatModelItems(programSchema.getStatModelItems()));
        table.setSqlStats(parseSqlStats(programSchema.getSqlStats()));
        table.setRelationGroups(parseRelationGroups(programSchema.getRelationGroups()));
        table.setRelationTypes(parseRelationTypes(programSchema.getRelationTypes()));
        table.setEnumAppedItables(parseEnumAppedItables(programSchema.getEnumAppedItables()));
        table.setEnAliases(parseEnAliases(programSchema.getEnAliases()));
        table.setEnumMappings(parseEnumMappings(programSchema.getEnumMappings()));
        return table;
    }

    /**
     * keys: "id.name"
     *
     * @return: a List of Tag
     */
    private static List<Tag> parseEnumMappings(List<String> keys) {
        if (keys == null || keys.isEmpty())
            return null;
        List<Tag> tags = new ArrayList<>();
        for (String key : keys) {
            Tag t = new Tag();
            // The split is on every dot, so the name is only the text between the first and
            // second dot. "12.abc" gives id 12 and name "abc", while "12.a.b" gives name "a".
            String[] nodes = key.split("\\.");
            // A key with no dot has no segment 1 and throws ArrayIndexOutOfBoundsException. A
            // non-numeric id throws NumberFormatException.
            t.setId(Long.valueOf(nodes[0]));
            t.setName(nodes[1]);
            tags.add(t);
        }
        return tags;
    }

    /**
     * In each pipe-separated row, the parent id is in segment 0, the item id in 2, the alias names
     * in 4 and the mapping id in 5. Segments 1 and 3 are not read.
     */
    private static List<com.renvavex.carboncore.model2.Binding> parseEnAliases(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<com.renvavex.carboncore.model2.Binding> aliases = new ArrayList<>();
        for (String row : rows) {
            com.renvavex.carboncore.model2.Binding alias = new com.renvavex.carboncore.model2.Binding();
            String[] nodes = row.split("\\|");
            // Segment 4 is split again by the connector helper to get the alias name array, so one
            // pipe segment can hold several names.
            String[] aliasNames = BaseTypeTransformUtil.transStrToArrayByvconnector(nodes[4]);
            // A row with no alias names is dropped entirely. The result can be shorter than the
            // input, or an empty list, but not null once input is present.
            if(aliasNames == null || aliasNames.length == 0){
                continue;
            }


            alias.setParentId(Long.parseLong(nodes[0]));
            alias.setItemId(Long.parseLong(nodes[2]));
            alias.setMappingId(Long.parseLong(nodes[5]));
            alias.setAliasNames(aliasNames);

            aliases.add(alias);
        }
        return aliases;
    }

    /**
     * Each row is split on "@,@" into id, parent id, name and order, and all four segments are
     * required.
     */
    private static List<com.renvavex.carboncore.model2.Range> parseEnumAppedItables(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<com.renvavex.carboncore.model2.Range> ranges = new ArrayList<>();
        for (String row : rows) {
            com.renvavex.carboncore.model2.Range range = new com.renvavex.carboncore.model2.Range();
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByAtAt(row);
            range.setId(Long.parseLong(nodes[0]));
            range.setParentId(Long.parseLong((nodes[1])));
            range.setName(nodes[2]);
            range.setOrder(Long.parseLong(nodes[3]));

            ranges.add(range);
        }
        return ranges;
    }

    private static List<RelationType> parseRelationTypes(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<RelationType> relationTypes = new ArrayList<>();
        for (String row : rows) {
            RelationType relationType = new RelationType();
            // Segment 6 is never read. The storage group is segment 7, so a row needs at least
            // eight segments, and cardinality comes from the integer code in segment 5.
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(row);
            relationType.setId(Long.parseLong(nodes[0]));
            relationType.setName(nodes[1]);
            relationType.setLeftModelCode(nodes[2]);
            relationType.setRightModelCode(nodes[3]);
            relationType.setReverseTypeId(Long.parseLong(nodes[4]));
            relationType.setCardinality(Cardinality.fromCode(Integer.parseInt(nodes[5])));
            relationType.setStorageGroup(Long.parseLong(nodes[7]));
            // Usable comes from segment 8 only when the row has exactly nine segments. Rows of
            // any other length default to usable.
            if(nodes.length == 9){
            	relationType.setUsable(nodes[8].equals("1"));
            }else{
            	relationType.setUsable(true);
            }

            relationTypes.add(relationType);
        }
        return relationTypes;
    }

    /**
     * Rows are split on "@,@" into id, owning model, integer type and item code. Neither the model
     * nor the code is lower-cased here, unlike most other parsers.
     */
    private static List<com.renvavex.carboncore.model2.Option> parseDbIndexes(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<com.renvavex.carboncore.model2.Option> dbIndexes = new ArrayList<>();
        for (String row : rows) {
            com.renvavex.carboncore.model2.Option dbIndex = new com.renvavex.carboncore.model2.Option();
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByAtAt(row);
            dbIndex.setId(Long.parseLong(nodes[0]));
            dbIndex.setBelongModel(nodes[1]);
            dbIndex.setType(Integer.parseInt(nodes[2]));
            dbIndex.setItemCode(nodes[3]);

            dbIndexes.add(dbIndex);
        }
        return dbIndexes;
    }

    /**
     * Table name and model code are lower-cased, while the column names keep their case, so
     * "T_Order" becomes "t_order". The storage mode is looked up from the integer code in segment
     * 1 through OptionKind.
     */
    private static List<Metric> parseRelationGroups(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<Metric> relationGroups = new ArrayList<>();
        for (String row : rows) {
            Metric relationGroup = new Metric();
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(row);
            relationGroup.setId(Long.parseLong(nodes[0]));
            relationGroup.setStorageMode(com.renvavex.carboncore.model.OptionKind.fromCode(Integer.parseInt(nodes[1])));
            relationGroup.setName(nodes[2]);
            relationGroup.setTableName(nodes[3].toLowerCase());
            relationGroup.setColName(nodes[4]);
            relationGroup.setPrimaryColName(nodes[5]);
            relationGroup.setModelCode(nodes[6].toLowerCase());
            relationGroups.add(relationGroup);
        }
        return relationGroups;
    }

    private static List<ExternalLink> parseSqlStats(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<ExternalLink> sqlStats = new ArrayList<>();
        for (String row : rows) {
            ExternalLink sqlStat = new ExternalLink();
            // The separator is the literal five-character sequence "@@$@@". The belong model and
            // code are lower-cased, while the SQL text is kept as given.
            String[] nodes = row.split("\\@\\@\\$\\@\\@");
            // A row with fewer than three segments throws. If the SQL text itself contains the
            // separator, only the part before it is kept, because segment 2 ends there.
            sqlStat.setBelongModel(nodes[0].toLowerCase());
            sqlStat.setCode(nodes[1].toLowerCase());
            sqlStat.setSqlText(nodes[2]);

            sqlStats.add(sqlStat);
        }
        return sqlStats;
    }

    /**
     * Each row is comma-separated into code, source code and filter id, and only the code is
     * lower-cased. For example "Sum_A,src,4" gives code "sum_a", source "src" and filter id 4.
     */
    private static List<OptionValue> parseStatModelItems(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<OptionValue> items = new ArrayList<>();
        for (String row : rows) {
            OptionValue item = new OptionValue();
            String[] nodes = row.split(",");
            item.setCode(nodes[0].toLowerCase());
            item.setSourceCode(nodes[1]);
            item.setFilterId(Long.parseLong(nodes[2]));

            items.add(item);
        }
        return items;
    }

    /**
     * Rows are split by the connector helper and need five segments. Only the code is lower-cased,
     * while the model, recognition and show codes keep their case.
     */
    private static List<FileRecord> parseReferences(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<FileRecord> references = new ArrayList<>();
        for (String row : rows) {
            FileRecord reference = new FileRecord();
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(row);
            reference.setCode(nodes[0].toLowerCase());
            reference.setModelCode(nodes[1]);
            reference.setRecognitionCode(nodes[2]);
            reference.setShowCode(nodes[3]);
            // addNewRef is true only for exactly "1".
            reference.setAddNewRef("1".equals(nodes[4]));

            references.add(reference);
        }
        return references;
    }

    /**
     * Rows are split on the two-character sequence ",,", so a single comma can appear inside the
     * expression. A double comma there would shift the filter id and kind segments.
     */
    private static List<CalculatedItem> parseCalculated(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<CalculatedItem> items = new ArrayList<>();
        for (String row : rows) {
            CalculatedItem item = new CalculatedItem();
            String[] nodes = row.split(",,");
            item.setName(nodes[0].toLowerCase());
            // The calculation type and updrill kind are looked up from integer codes in segments 1
            // and 4.
            item.setCalculationType(com.renvavex.carboncore.metadata.CalculationType.fromCode(Integer.parseInt(nodes[1])));
            item.setExpression(nodes[2]);
            item.setFilterId(Long.parseLong(nodes[3]));
            item.setUpdrillKind(Kind.fromCode(Integer.parseInt(nodes[4])));

            items.add(item);
        }
        return items;
    }

    /**
     * Each row is split on "@,@" into code, thumbnail flag and icon flag. Each flag is true only
     * for exactly "1", and the code is lower-cased.
     */
    private static List<Flags> parseFiles(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<Flags> flags = new ArrayList<>();
        for (String row : rows) {
            Flags flag = new Flags();
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByAtAt(row);
            flag.setCode(nodes[0].toLowerCase());
            flag.setCreateThumbnail("1".equals(nodes[1]));
            flag.setCreateIcon("1".equals(nodes[2]));

            flags.add(flag);
        }
        return flags;
    }

    /**
     * Each row maps a lower-cased key from segment 0 to a long value from segment 1.
     */
    private static List<Mapping> parseEnums(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<Mapping> itemEnums = new ArrayList<>();
        for (String row : rows) {
            Mapping itemEnum = new Mapping();
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(row);
            itemEnum.setKey(nodes[0].toLowerCase());
            itemEnum.setValue(Long.parseLong(nodes[1]));
            itemEnums.add(itemEnum);
        }
        return itemEnums;
    }

    /**
     * Each row needs a code, an integer level and a sub code as its first three segments. A
     * non-integer level throws NumberFormatException.
     */
    private static List<Parameter> parseCascades(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<Parameter> cascades = new ArrayList<>();
        for (String row : rows) {
            Parameter cascade = new Parameter();
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(row);
            // The code is lower-cased, while the sub code is kept as given.
            cascade.setCode(nodes[0].toLowerCase());
            cascade.setLevel(Integer.parseInt(nodes[1]));
            cascade.setSubCode(nodes[2]);
            cascades.add(cascade);
        }
        return cascades;
    }

    /**
     * Segments 0 to 7 are required: the key, four flags, the key name, the key value type code and
     * two more flags. Each flag is true only for exactly "1".
     */
    private static List<FormField> parseModelItems(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<FormField> modelItems = new ArrayList<>();
        for (String row : rows) {
            FormField modelItem = new FormField();
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(row);
            modelItem.setKey(nodes[0].toLowerCase());
            modelItem.setNeedHistory(nodes[1].equals("1"));
            modelItem.setRecordNeedCache(nodes[2].equals("1"));
            modelItem.setRunningLogger(nodes[3].equals("1"));
            modelItem.setPkName(nodes[4]);
            modelItem.setPkValueType(com.renvavex.carboncore.metadata.DataType.fromCode(Integer.parseInt(nodes[5])));
            modelItem.setRelationNeedCache(nodes[6].equals("1"));
            modelItem.setAllowSpecifyPk(nodes[7].equals("1"));
            // The segment count selects the optional tail. Nine segments set neither ref model code nor
            // ids, and ten set the ref model code from segment 8. Any other count reads the struct and
            // module ids from segments 9 and 10, where a blank id becomes null.
            if(nodes.length == 9){
            	
            }else if(nodes.length == 10){
            	modelItem.setRefModelCode(nodes[8]);
            	
            }else{
            	// Reaching this branch requires at least eleven segments, because segment 10 is
            	// read. Rows of other lengths with fewer segments throw
            	// ArrayIndexOutOfBoundsException.
            	Long  structId =StringHelper.isBlank(nodes[9])?null:Long.parseLong(nodes[9]);
            	Long  moduleId =StringHelper.isBlank(nodes[10])?null:Long.parseLong(nodes[10]); 
            	modelItem.setStructId(structId);
            	modelItem.setModuleId(moduleId);
            }
            modelItems.add(modelItem);
        }
        return modelItems;
    }

    /**
     * Each definition is added to the list before its fields are set, so the result keeps row
     * order. Rows starting with "@,@" drop that prefix and use the long format, with rule fields
     * in segments 6 to 14. Other rows are split by the connector helper and carry only the six
     * common segments.
     */
    private static List<Definition> parseItemValues(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<Definition> definitions = new ArrayList<>();
        for (String row : rows) {
            Definition definition = new Definition();
            definitions.add(definition);
            String[] nodes = null;
            if(row.startsWith("@,@")){
                nodes = BaseTypeTransformUtil.transStrToArrayByAtAt(row.substring(3));
                // In the long format, segments 6 to 12 are read without length checks, so such a
                // row needs at least thirteen segments.
                if(!"LOSE".equals(nodes[6]) && !StringHelper.isEmpty(nodes[6])){
                	definition.setDefaultValue(nodes[6]);
                }
                if(!"LOSE".equals(nodes[7]) && !StringHelper.isEmpty(nodes[7])){
                	// The rule's exe points map exactly "1" to VALUE_ONE and any other value containing "2"
                	// (for example "2" or "12") to VALUE_TWO. Everything else maps to VALUE_ZERO.
                	Integer proty = Definition.VALUE_ZERO;
                	if(nodes[7] != null){
                		if(nodes[7].equals("1"))  proty = Definition.VALUE_ONE;
                		else if(nodes[7].contains("2")) proty = Definition.VALUE_TWO;
                		else proty = Definition.VALUE_ZERO;
                	}
                	definition.setRuleExePoints(proty);
                }
                if(!"LOSE".equals(nodes[8]) && !StringHelper.isEmpty(nodes[8])){
                	definition.setRuleMax(nodes[8]);
                }
                if(!"LOSE".equals(nodes[9]) && !StringHelper.isEmpty(nodes[9])){
                	definition.setRuleMin(nodes[9]);
                }
                if(!"LOSE".equals(nodes[10]) && !StringHelper.isEmpty(nodes[10])){
                	definition.setRulePattern(nodes[10]);
                }
                if(!"LOSE".equals(nodes[11]) && !StringHelper.isEmpty(nodes[11])){
                	definition.setRuleMessage(nodes[11]);
                }
                if(!"LOSE".equals(nodes[12]) && !StringHelper.isEmpty(nodes[12])){
                	definition.setRequired("1".equals(nodes[12]));
                }
                // Segments 13 and 14 are optional, so a row with 13 segments still parses without
                // rule function or storage type.
                if(nodes.length > 13 && !"LOSE".equals(nodes[13]) && !StringHelper.isEmpty(nodes[13])){
                	definition.setRuleFunction(nodes[13]);
                }
                if(nodes.length > 14){
                	// The storage type has no sentinel check. When segment 14 exists it must be an
                	// integer code, so "LOSE" there throws NumberFormatException.
                	definition.setStorageType(com.renvavex.carboncore.metadata.FormatKind.fromCode(Integer.parseInt(nodes[14])));
                }
            }else{
                 nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(row);
            }

            // The six common segments are set for both formats. Item code and owning table are
            // lower-cased, while column role and data type come from integer codes.
            definition.setItemCode(nodes[0].toLowerCase());
            definition.setColRole(com.renvavex.carboncore.metadata.MetaItemCode.fromCode(Integer.parseInt(nodes[1])));
            definition.setDataType(com.renvavex.carboncore.metadata.DataType.fromCode(Integer.parseInt(nodes[2])));
            definition.setDataLength(nodes[3]);
            definition.setBelongTable(nodes[4].toLowerCase());
            definition.setColName(nodes[5]);

        }
        return definitions;
    }

    /**
     * Rows containing "@,@" anywhere are split on it, and other rows use the connector helper. The
     * first six segments are always required.
     */
    private static List<Detail> parseBasicItems(List<String> rows) {
        if (rows == null || rows.isEmpty())
            return null;

        List<Detail> basicItems = new ArrayList<>();
        for (String row : rows) {
            Detail basicItem = new Detail();
            basicItems.add(basicItem);
            String[] nodes = null;
            if(row.contains("@,@")){
                nodes = BaseTypeTransformUtil.transStrToArrayByAtAt(row);
            }else{
                nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(row);
            }

            String instruction = null;
            String ename = null;
            // The instruction needs at least eight segments and ename at least nine. "LOSE" or an empty
            // segment leaves each null.
            if(nodes.length >= 8 && !"LOSE".equals(nodes[6]) && !StringHelper.isEmpty(nodes[6])){
            	instruction = nodes[6];
            }
            if(nodes.length >= 9 && !"LOSE".equals(nodes[7]) && !StringHelper.isEmpty(nodes[7])){
            	ename = nodes[7];
            }
            basicItem.setCode(nodes[0]);
            basicItem.setName(nodes[1]);
            // The type is resolved from the integer code in segment 2 through ModelType. Code,
            // parent, owning model and label keep their case.
            basicItem.setType(com.renvavex.carboncore.model.ModelType.fromCode(Integer.parseInt(nodes[2])));
            basicItem.setParent(nodes[3]);
            basicItem.setBelongModel(nodes[4]);
            basicItem.setLabel(nodes[5]);
            basicItem.setInstruction(instruction);
            basicItem.setEname(ename);
        }

        return basicItems;
    }

    /**
     * 解析版本记录
     */
    private static List<com.valnoza.aftersale.rule.ValueRecord> parseEnumItemsXGson(List<String> rows) {
        // Each row needs four connector-separated segments. The constructor takes segment 0, then
        // segment 2, then segment 1, then segment 3 as an integer, so the second and third
        // segments trade places.
        if (rows == null || rows.isEmpty())
            return null;

        List<com.valnoza.aftersale.rule.ValueRecord> valueRecords = new ArrayList<>();
        for (String row : rows) {
            String[] nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(row);
            com.valnoza.aftersale.rule.ValueRecord valueRecord = new com.valnoza.aftersale.rule.ValueRecord(Long.valueOf(nodes[0]), Long.valueOf(nodes[2]), nodes[1],
                    Integer.valueOf(nodes[3]));
            valueRecords.add(valueRecord);
        }
        return valueRecords;
    }

    /**
     * 逐条反序列化设置信息
     */
    private static List<NodeInfo> parseAppEnums(List<String> strs) {
        // Unlike the other parsers, each string is passed whole to AttributeCodec.deserialize
        // instead of being split, and the results keep input order.
        if (strs == null || strs.isEmpty())
            return null;

        List<NodeInfo> appEnums = new ArrayList<>();
        for (String str : strs) {
        	NodeInfo appEnum = AttributeCodec.deserialize(str);
            appEnums.add(appEnum);
        }
        return appEnums;
    }

    /**
     * 解析插槽信息, 每条必须恰好有6段
     */
    private static List<ConfigEntry> parseEnumItems(List<String> strs) {
        // A leading "@,@" is stripped before the row is split on it, and other rows use the
        // connector helper.
        if (strs == null || strs.isEmpty())
            return null;

        List<ConfigEntry> enumItems = new ArrayList<>();
        for (String str : strs) {
            ConfigEntry enumItem = new ConfigEntry();
            enumItems.add(enumItem);
            String[] nodes = null;
            if(str.startsWith("@,@")){
                 nodes = BaseTypeTransformUtil.transStrToArrayByAtAt(str.substring(3));
            }else{
                 nodes = BaseTypeTransformUtil.transStrToArrayByvconnector(str);
            }
            // A row with any other segment count logs an error and throws, which aborts the whole
            // metadata build. Items already parsed are lost along with it.
            if(nodes.length != 6){
        		logger.error("There is an error in the current metadata.Please regenerate the model metadata");
        		throw new RuntimeException("There is an error in the current metadata.Please regenerate the model metadata");
            }

            // Id, parent id and order are parsed as longs, so a non-numeric value in any of them
            // throws NumberFormatException.
            enumItem.setId(Long.valueOf(nodes[0]));
            enumItem.setParentId(Long.valueOf(nodes[1]));
            enumItem.setName(nodes[2]);
            enumItem.setValue(nodes[3]);
            enumItem.setOrder(Long.parseLong(nodes[4]));

        }

        return enumItems;
    }

}
