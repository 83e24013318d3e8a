/*
 * Builds physical column names by appending a suffix (an underscore plus a metadata item code) to
 * a base name, and strips those suffixes to get the base back. A parallel set of helpers appends
 * readable tags or metadata labels to a display name to form aliases. The file-name helpers feed
 * appendSelectColumns, which maps each generated name to its short name through the metadata
 * facade to write a SELECT list. listKeysFor reports which companion columns a model type carries.
 * All state is static strings built once when the class loads.
 */
package com.renvavex.carboncore.column;

import com.renvavex.carboncore.metadata.MetaItemCode;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnNames {
	
	/**
	 * These tags are appended to display names, not to physical column names; they are public and
	 * non-final, so a reassignment changes every alias built after it.
	 */
	public static String uniqueCodeTag = "唯一编码";
	public static String editTimeTag = "编辑时间";
	public static String createTimeTag = "创建时间";
	/**
	 * Stands in for the name when the with...Suffix helpers receive a null or blank name.
	 */
	private static String multiValueTag = "多值属性";

    private static Logger logger = LoggerFactory.getLogger(ColumnNames.class);
    
    private static String fieldSuffix = "_F";
    private static String statCountSuffix = "_scnt";
    /**
     * Each code-based suffix is "_" followed by the item's code, so primaryKeyName("order") yields
     * "order" + "_" + the primary-key code.
     */
    private static String smodelDimensionSuffix = "_" +MetaItemCode.SMODEL_DIMENSION_KEY.getCode();

    public static String primaryKeySuffix = "_" + MetaItemCode.PRIMARY_KEY.getCode();
    public static String editTimeSuffix = "_" +MetaItemCode.EDIT_TIME.getCode();
    private static String createTimeSuffix = "_" +MetaItemCode.CREATE_TIME.getCode();
    private static String multiEnumSuffix = "_" +MetaItemCode.MULTI_ENUM_VALUE.getCode();
	
	private static String fileKeySuffix = "_" +MetaItemCode.FILE_KEY.getCode();
	private static String fileNameSuffix = "_" +MetaItemCode.FILE_NAME.getCode();
	private static String fileSizeKbSuffix = "_" +MetaItemCode.FILE_SIZE_KB.getCode();
	private static String fileSuffixSuffix = "_" +MetaItemCode.FILE_SUFFIX.getCode();
	
	private static String fileIconKeySuffix = "_" +MetaItemCode.FILE_ICON_KEY.getCode();
	private static String fileIconNameSuffix = "_" +MetaItemCode.FILE_ICON_NAME.getCode();
	private static String fileIconSizeKbSuffix = "_" +MetaItemCode.FILE_ICON_SIZE_KB.getCode();
	private static String fileIconSuffixSuffix = "_" +MetaItemCode.FILE_ICON_SUFFIX.getCode();
	
	private static String fileThnKeySuffix = "_" +MetaItemCode.FILE_THN_KEY.getCode();
	private static String fileThnNameSuffix = "_" +MetaItemCode.FILE_THN_NAME.getCode();
	private static String fileThnSizeKbSuffix = "_" +MetaItemCode.FILE_THN_SIZE_KB.getCode();
	private static String fileThnSuffixSuffix = "_" +MetaItemCode.FILE_THN_SUFFIX.getCode();
	
	//统计用的计数字段名
	public static String statCountName(String smcode) {
		// Paired with isStatCountName, which recognises names built here by testing for the same
		// suffix.
		return smcode +statCountSuffix;
	}
	/**
	 * 判断一个列名是不是统计用的计数字段
	 */
	public static boolean isStatCountName(String name) {
		// Only the ending is tested, so the name must not be null, and any name ending in the
		// suffix counts whether or not statCountName built it.
		if (name.endsWith(statCountSuffix))
			return true;
		else
			return false;
	}
	private static String countLabel() {
		return "计数";
	}
	/**
	 * 模型维度字段名
	 */
	public static String smodelDimensionName(String pkName) {
		return pkName + smodelDimensionSuffix;
	}
	private static String statCodeLabel() {
		return "统计编码";
	}
	/**
	 * 主键字段名
	 */
	public static String primaryKeyName(String pkName) {
		return pkName + primaryKeySuffix;
	}
	/**
	 * 编辑时间字段名
	 */
	public static String editTimeName(String pkName) {
		return pkName + editTimeSuffix;
	}

	public static String createTimeName(String pkName) {
		return pkName + createTimeSuffix;
	}
	public static String multiEnumName(String code) {
		return code + multiEnumSuffix;
	}
	public static String stripMultiEnumName(String name) {
		// replace removes every occurrence of the suffix, not only a trailing one, so a base code
		// that itself contains the suffix text is shortened as well.
		return name.replace(multiEnumSuffix, "");
	}
	public static String fileKeyName(String code) {
		return code + fileKeySuffix;
	}
    public static String stripFileKeyName(String name) {
        return name.replace(fileKeySuffix, "");
    }
	public static String fileSuffixName(String code) {
		return code + fileSuffixSuffix;
	}
	public static String fileSizeKbName(String code) {
		return code + fileSizeKbSuffix;
	}
	public static String fileNameName(String code) {
		return code + fileNameSuffix;
	}
	public static String fileIconKeyName(String code) {
		return code + fileIconKeySuffix;
	}
    private static String stripFileIconKeyName(String name) {
        return name.replace(fileIconKeySuffix, "");
    }
    public static String fileIconSuffixName(String code) {
        return code + fileIconSuffixSuffix;
    }
    public static String fileIconSizeKbName(String code) {
        return code + fileIconSizeKbSuffix;
    }
    public static String fileIconNameName(String code) {
        return code + fileIconNameSuffix;
    }
	public static String fileThnKeyName(String code) {
		return code + fileThnKeySuffix;
	}
    private static String stripFileThnKeyName(String name) {
        return name.replace(fileThnKeySuffix, "");
    }
    public static String fileThnSuffixName(String code) {
        return code + fileThnSuffixSuffix;
    }
    public static String fileThnSizeKbName(String code) {
        return code + fileThnSizeKbSuffix;
    }
    public static String fileThnNameName(String code) {
        return code + fileThnNameSuffix;
    }

	/**
	 * 拼接文件字段的物理列名及其别名(code、suffix、size_k、name)
	 */
	public static void appendSelectColumns(StringBuilder sb, String aname) {
		// A new facade is obtained on every call.
		MetadataFacade mf = MetadataFacade.newFacade();
		// Each generated name is translated to its short physical name. The four entries come out
		// in code, suffix, size_k, name order, with commas between them and none after the last,
		// so the caller supplies whatever follows.
		sb.append(mf.getItemShortName(fileKeyName(aname))).append(" as code,");
		sb.append(mf.getItemShortName(fileSuffixName(aname))).append(" as suffix,");
		sb.append(mf.getItemShortName(fileSizeKbName(aname))).append(" as size_k,");
		sb.append(mf.getItemShortName(fileNameName(aname))).append(" as name");
	}
	public static String withValueSuffix(String name) {
		return name + "取值";
	}
	private static String withUniqueCodeSuffix(String name) {
		String tgt = "";
		// A null, empty or whitespace-only name falls back to multiValueTag, so
		// withUniqueCodeSuffix(" ") gives multiValueTag followed by uniqueCodeTag; the edit-time
		// and create-time helpers below apply the same rule.
		if (name != null && !"".equals(name.trim())) {
			tgt = name + uniqueCodeTag;
		} else {
			tgt = multiValueTag + uniqueCodeTag;
		}
		return tgt;
	}
	private static String withEditTimeSuffix(String name) {
		String tgt = "";
		if (name != null && !"".equals(name.trim())) {
			tgt = name + editTimeTag;
		} else {
			tgt = multiValueTag + editTimeTag;
		}
		return tgt;
	}
	private static String withCreateTimeSuffix(String name) {
		String tgt = "";
		if (name != null && !"".equals(name.trim())) {
			tgt = name + createTimeTag;
		} else {
			tgt = multiValueTag + createTimeTag;
		}
		return tgt;
	}
	private static boolean isFileColumn(String fname) {
		// Any of the four main file suffixes marks a file column; icon and thumbnail suffixes are
		// not tested here.
		if (fname.endsWith(fileKeySuffix) || fname.endsWith(fileSizeKbSuffix) || 
				fname.endsWith(fileSuffixSuffix) || fname.endsWith(fileNameSuffix)) {
			return true;
		}
		return false;
	}
	public static String uniqueCodeName(String zwname) {
		return zwname + uniqueCodeTag;
	}
	public static String fileSuffixAlias(String zwname) {
		// Aliases append the item's label rather than its code, so they differ from the physical
		// names built by the matching ...Name methods.
		return zwname + MetaItemCode.FILE_SUFFIX.getLabel();
	}
	public static String fileSizeKbAlias(String zwname) {
		return zwname + MetaItemCode.FILE_SIZE_KB.getLabel();
	}
	public static String fileNameAlias(String zwname) {
		return zwname + MetaItemCode.FILE_NAME.getLabel();
	}
	public static String fileIconKeyAlias(String zwname) {
		return zwname + MetaItemCode.FILE_ICON_KEY.getLabel();
	}
	public static String fileIconSuffixAlias(String zwname) {
		return zwname + MetaItemCode.FILE_ICON_SUFFIX.getLabel();
	}
	public static String fileIconSizeKbAlias(String zwname) {
		return zwname + MetaItemCode.FILE_ICON_SIZE_KB.getLabel();
	}
	public static String fileIconNameAlias(String zwname) {
		return zwname + MetaItemCode.FILE_ICON_NAME.getLabel();
	}
	public static String fileThnKeyAlias(String zwname) {
		return zwname + MetaItemCode.FILE_THN_KEY.getLabel();
	}
	public static String fileThnSuffixAlias(String zwname) {
		return zwname + MetaItemCode.FILE_THN_SUFFIX.getLabel();
	}
	public static String fileThnSizeKbAlias(String zwname) {
		return zwname + MetaItemCode.FILE_THN_SIZE_KB.getLabel();
	}
	public static String fileThnNameAlias(String zwname) {
		return zwname + MetaItemCode.FILE_THN_NAME.getLabel();
	}
	private static String withPasswordSuffix(String name) {
		String tgt = null;
		// A name that already contains the password word is returned unchanged, so the word is
		// never added twice.
		if (name != null && name.contains("密码")) {
			tgt = name;
		} else {
			tgt = name + "密码";
		}
		return tgt;
	}
	private static String withPwSuffix(String name) {
		return name + "_pw";
	}

	public static String stripKnownSuffix(String pkName) {
		// Checks run in the order primary key, edit time, create time. The first suffix found
		// anywhere in the name is removed at every occurrence, and the remaining checks are
		// skipped. A name with none of the three returns null, so callers must check for it.
		if (pkName.contains(primaryKeySuffix)) {
			return pkName.replace(primaryKeySuffix, "");
		} else if (pkName.contains(editTimeSuffix)) {
			return pkName.replace(editTimeSuffix, "");
		} else if (pkName.contains(createTimeSuffix)) {
			return pkName.replace(createTimeSuffix, "");
		} else {
			return null;
		}
	}
	private static boolean containsPrimaryKeySuffixLower(String key) {
		String k = key.toLowerCase();
		if (k.contains(primaryKeySuffix)) {
			return true;
		} else {
			return false;
		}
	}
	private static String firstSegment(String name) {
        // Keeps only the text before the first underscore, so "order_pk_x" gives "order". A name
        // with no underscore comes back whole, and one that starts with "_" gives an empty string.
        return name.split("_")[0];
    }

	/**
	 * 返回该字段类型附带的后缀列名，其他类型返回null
	 * @param typ 字段类型
	 * @param metaName 字段名
	 * @return 后缀列名列表
	 */
	private static List<String> listKeysFor(ModelType typ, String metaName) {
		List<String> keys = new ArrayList<String>();
		// Types without companion columns return null rather than an empty list, so callers must
		// check before iterating. For MULTI_ENUM_ITEM with "tags", the list holds the multi-enum,
		// primary-key, edit-time and create-time names in that order; the two group types get only
		// the last three.
		switch (typ) {
		case MULTI_ENUM_ITEM:
			keys.add(multiEnumName(metaName));
			// 不加break，多选枚举属性同样需要下面的主键、编辑时间和创建时间列名
		case MULTI_LINE_GROUP:
		case GIANT_LINE_GROUP:
			keys.add(primaryKeyName(metaName));
			keys.add(editTimeName(metaName));
			keys.add(createTimeName(metaName));
			break;
		case FILE_ITEM:
			// File items list their four names in size, key, name, suffix order, which is not the
			// order appendSelectColumns writes them in.
			keys.add(fileSizeKbName(metaName));
			keys.add(fileKeyName(metaName));
			keys.add(fileNameName(metaName));
			keys.add(fileSuffixName(metaName));
			break;
		default:
			return null;
        }

		return keys;
	}
}
