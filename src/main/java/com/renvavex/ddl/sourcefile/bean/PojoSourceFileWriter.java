/*
 * Generates Java source text for a model from the metadata repository and writes it under the POJO
 * path from SourceFileParam. create looks up the model and writes the package, imports and class
 * header. It then walks the model's items, and each value attribute yields an annotated field in
 * the main buffer plus its getter and setter in a second buffer. exists and savaToFile derive the
 * same file from NameUtil.getEntityName, so the file checked is the file written.
 */
package com.renvavex.ddl.sourcefile.bean;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.metadata.MetaItemCode;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.ddl.util.ApiMarker;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.util.NameUtil;
import com.renvavex.ddl.util.PinYinUtil;
import com.renvavex.ddl.vo.DDMiRdbMetadata;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Writes the POJO source of a model: a class named after the model (its English name, or the
 * pinyin initials of its name), annotated with its model code, holding its record code and one
 * field per value attribute with the attribute's code, typed after the attribute's column.
 * Lines end with \r\n like the other generated sources.
 */
@ApiMarker
public class PojoSourceFileWriter implements BeanSourceFileService {

	/**
	 * A fixed line ending, so generated files have the same endings on every platform.
	 */
	private static final String NL = "\r\n";

	private final MetadataRepository metadataRepository;

	private final SourceFileParam sourceFileParam;

	public PojoSourceFileWriter(MetadataRepository metadataRepository, SourceFileParam sourceFileParam) {
		this.metadataRepository = metadataRepository;
		this.sourceFileParam = sourceFileParam;
	}

	private String className(String modelCode) {
		return NameUtil.getEntityName(metadataRepository, modelCode);
	}

	private File sourceFile(String modelCode) {
		// The file name is the class name plus .java, directly under the POJO file path.
		return new File(sourceFileParam.getPOJOFilePath(), className(modelCode) + ".java");
	}

	@Override
	public String create(String modelCode) throws Exception {
		DDModelItem model = metadataRepository.getModelItem(modelCode);
		if (model == null) {
			// An unknown model code fails before any text is built, and because savaToFile calls
			// create first, no file is written for it.
			throw new IllegalArgumentException("No model with code " + modelCode);
		}
		String className = className(modelCode);
		StringBuilder sb = new StringBuilder();
		sb.append("package ").append(sourceFileParam.getPOJOPackagePath()).append(";").append(NL).append(NL);
		sb.append("import com.renvavex.carbon.record.Updatable;").append(NL);
		sb.append("import com.renvavex.carbon.record.annotation.Attribute;").append(NL);
		sb.append("import com.renvavex.carbon.record.annotation.CarbonRecord;").append(NL);
		sb.append("import com.renvavex.carbon.record.annotation.RecordCode;").append(NL).append(NL);
		if (!NameUtil.isBlank(model.getName())) {
			sb.append("/**").append(NL).append(" * ").append(model.getName()).append(NL).append(" */").append(NL);
		}
		sb.append("@CarbonRecord(\"").append(model.getCode()).append("\")").append(NL);
		sb.append("public class ").append(className).append(" implements Updatable {").append(NL).append(NL);

		// Accessors collect here while fields go into sb, so the generated class lists all fields
		// first, then the accessors in field order.
		StringBuilder accessors = new StringBuilder();
		sb.append("    @RecordCode").append(NL);
		// The record code field is fixed: its getter is written by hand with @Override, and only
		// its setter goes through appendSetter.
		sb.append("    private String code;").append(NL).append(NL);
		accessors.append("    @Override").append(NL);
		accessors.append("    public String getRecordCode() {").append(NL);
		accessors.append("        return code;").append(NL);
		accessors.append("    }").append(NL).append(NL);
		appendSetter(accessors, "String", "code");

		Set<String> usedNames = new HashSet<>();
		// Reserving code first means an attribute whose name would also be code gets code2,
		// instead of clashing with the record code field.
		usedNames.add("code");
		List<DDModelItem> items = metadataRepository.getModelItems(modelCode);
		for (DDModelItem item : items) {
			// Groups, models and items of unknown type produce no field and no accessors.
			if (!isValueAttribute(item)) {
				continue;
			}
			String fieldName = fieldName(item, usedNames);
			String javaType = javaType(item);
			if (!NameUtil.isBlank(item.getName())) {
				sb.append("    /** ").append(item.getName()).append(" */").append(NL);
			}
			sb.append("    @Attribute(\"").append(item.getCode()).append("\")").append(NL);
			sb.append("    private ").append(javaType).append(" ").append(fieldName).append(";").append(NL).append(NL);
			appendGetter(accessors, javaType, fieldName);
			appendSetter(accessors, javaType, fieldName);
		}
		sb.append(accessors);
		sb.append("}").append(NL);
		return sb.toString();
	}

	@Override
	public boolean exists(String modelCode) throws Exception {
		// Checks only that a regular file exists at the computed path; its content is not
		// compared.
		return sourceFile(modelCode).isFile();
	}

	@Override
	public void savaToFile(String modelCode) throws Exception {
		// create runs before the write, so a failing create leaves any existing file untouched;
		// otherwise the file is replaced with UTF-8 text.
		FileUtils.writeStringToFile(sourceFile(modelCode), create(modelCode), StandardCharsets.UTF_8);
	}

	/**
	 * Attributes carry values; models and attribute groups do not.
	 */
	private static boolean isValueAttribute(DDModelItem item) {
		if (item.getType() == null) {
			return false;
		}
		ModelType type = ModelType.fromCode(item.getType());
		// Relies on ModelType declaration order: every type declared before VALUE_ITEM is
		// rejected, and of the rest the three line-group types are rejected too.
		if (type == null || type.ordinal() < ModelType.VALUE_ITEM.ordinal()) {
			return false;
		}
		return type != ModelType.ONE_LINE_GROUP && type != ModelType.MULTI_LINE_GROUP
				&& type != ModelType.GIANT_LINE_GROUP;
	}

	/**
	 * The English name, else the pinyin initials of the name, else the code; made a valid Java
	 * identifier starting in lower case and unique in the class.
	 */
	private static String fieldName(DDModelItem item, Set<String> usedNames) {
		String base = item.getEname();
		if (NameUtil.isBlank(base)) {
			base = PinYinUtil.getAllFirstLetter(item.getName());
		}
		StringBuilder sb = new StringBuilder();
		// A null base is treated like one that keeps no characters, and so falls through to the
		// code.
		if (base != null) {
			for (char ch : base.toCharArray()) {
				// The first kept character must be able to start an identifier, so leading digits
				// are dropped: 2nd Name becomes ndName, since the space is also dropped.
				if (sb.length() == 0 ? Character.isJavaIdentifierStart(ch) : Character.isJavaIdentifierPart(ch)) {
					sb.append(ch);
				}
			}
		}
		if (sb.length() == 0) {
			// The code fallback is only lowercased, not filtered like the names above.
			sb.append(item.getCode().toLowerCase());
		}
		// Only the first character is lowered, so UserName becomes userName.
		sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
		String name = sb.toString();
		String unique = name;
		// Set.add returns false for a taken name, so suffixes start at 2: a second name becomes
		// name2 and a third name3. The same add records the chosen name.
		for (int i = 2; !usedNames.add(unique); i++) {
			unique = name + i;
		}
		return unique;
	}

	private String javaType(DDModelItem item) {
		ModelType type = ModelType.fromCode(item.getType());
		// Multi-value enum and file items are always String, whatever their column says.
		if (type == ModelType.MULTI_ENUM_ITEM || type == ModelType.MULTI_FILE_ITEM) {
			return "String";
		}
		// The type follows the item's CONMMON_VALUE column; a missing column, a null data type or
		// an unknown code all fall back to String.
		DDMiRdbMetadata column = metadataRepository.getRdbMetadata(item.getCode(), MetaItemCode.CONMMON_VALUE);
		if (column == null || column.getDataType() == null) {
			return "String";
		}
		DataType dataType = DataType.fromCode(column.getDataType());
		if (dataType == null) {
			return "String";
		}
		switch (dataType) {
		case INT:
			return "Integer";
		case LONG:
			return "Long";
		case DECIMAL:
			return "java.math.BigDecimal";
		case FLOAT:
			return "Float";
		case DOUBLE:
			return "Double";
		case BOOLEAN:
			return "Boolean";
		// All four date and time types map to java.util.Date, and any data type not listed maps to
		// String.
		case DATE:
		case TIME:
		case DATETIME:
		case TIMESTAMP:
			return "java.util.Date";
		case BLOB:
			return "byte[]";
		default:
			return "String";
		}
	}

	private static void appendGetter(StringBuilder sb, String type, String field) {
		// The getter name is get plus the field name capitalized by NameUtil.capitalize, so a
		// field name2 yields getName2.
		sb.append("    public ").append(type).append(" get").append(NameUtil.capitalize(field)).append("() {").append(NL);
		sb.append("        return ").append(field).append(";").append(NL);
		sb.append("    }").append(NL).append(NL);
	}

	private static void appendSetter(StringBuilder sb, String type, String field) {
		sb.append("    public void set").append(NameUtil.capitalize(field)).append("(").append(type).append(" ")
				.append(field).append(") {").append(NL);
		sb.append("        this.").append(field).append(" = ").append(field).append(";").append(NL);
		sb.append("    }").append(NL).append(NL);
	}
}
