/*
 * Derives Java-style names from dictionary metadata. Entity and class names prefer an English
 * name; otherwise a Chinese name is prefixed with its pinyin initials from PinYinUtil, and the
 * first ASCII letter is then upper-cased. Other helpers test blankness, format dates and turn
 * punctuation into underscores.
 */
package com.renvavex.ddl.util;

import com.renvavex.ddl.vo.DDModelItem;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 *  A utility to translate name
 */
public final class NameUtil {
	private static String formatDate(Date data) {
		if (data == null) {
			return "";
		} else {
			// Creating a new formatter on each call keeps calls from sharing a SimpleDateFormat,
			// which is not thread-safe.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(data);
		}
	}

	private static Date now() {
		return new Date();
	}

	public static boolean isBlank(String name) {
		if (name == null || "".equals(name.trim())) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isLetters(String in) {
		String regex = "^[a-zA-Z]+$";
		return Pattern.matches(regex, in);
	}

	private static String keepString(String name) {
		if (name == null) {
			return null;
		} else {
			return name;
		}
	}

	private static BigInteger identityBigInteger(BigInteger name) {
		return name;
	}

	private static Integer identityInteger(Integer name) {
		return name;
	}

	private static String formatDateTime(Date data) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(data);
	}

	private static Long identityLong(Long name) {
		return name;
	}

	/**
	 * Null name and pre become empty, while ext is appended as given; for example
	 * buildName("order", "", "BNB") gives OrderBNB.
	 */
	public static String buildName(String name, String pre, String ext) {
		if (name == null) {
			name = "";
		}
		name = NameUtil.capitalize(name);
		if (pre == null) {
			pre = "";
		}
		return pre + name + ext;
	}

	public static String getEntityName(MetadataRepository metaRep, String entityCode) {
		DDModelItem  ddModelItem = metaRep.getModelItem(entityCode);
		String  resultStr  = "";
		String  entityEname = "";
		String  entityName = "";
		if(ddModelItem!=null) {
			entityName = ddModelItem.getName();
			entityEname = ddModelItem.getEname();
		}
		// Only an empty ename falls through here; a blank one such as two spaces is kept, and
		// capitalize then turns it into an empty string.
		if (entityEname != null && !"".equals(entityEname)) {
			resultStr = entityEname;
		} else {
			// The pinyin initials prefix the original name instead of replacing it; if no item was
			// found, the name passed is empty.
			String hzPy = PinYinUtil.getAllFirstLetter(entityName);
			resultStr = hzPy + entityName;
		}
		return NameUtil.capitalize(resultStr);
	}
	
	private static String getEntityNameOrPinyin(String ename, String name) {
		String resultStr = "";
		if (ename != null && !"".equals(ename)) {
			resultStr = ename;
		} else {
			String hzPy = PinYinUtil.getAllFirstLetter(name);
			resultStr = hzPy + name;
		}
		return NameUtil.capitalize(resultStr);
	}
	
	public static String getNameOrPinyin(String name, String code) {
		String resultStr = "";
		// Here blankness is checked after trimming, and the result is not capitalized, unlike in
		// getEntityName.
		if (NameUtil.isBlank(name)) {
			String hzPy = PinYinUtil.getAllFirstLetter(code);
			resultStr = hzPy + code;
		} else {
			resultStr = name;
		}
		return  resultStr;
	}
	
	public static String  getItemClassName(String relationTypeCode, String bnbCode) {
		// bnbCode must be non-null here, unlike in getBnbClassName; for example, order and bnb
		// give OrderBNBItem.
		String className =   buildName(relationTypeCode,"",  bnbCode.toUpperCase());
		className =  className + "Item";
		return  className ;
	}
	
	public static  String getBnbClassName(String relationTypeCode, String bnbCode) {
		if (relationTypeCode == null) {
			relationTypeCode = "";
		}
		if(bnbCode == null) {
			bnbCode = "";
		}
		String className =  buildName(relationTypeCode,"", bnbCode.toUpperCase());
		className =  className + "BNB";
		return className ;
	}

	public static String capitalize(String name) {
		if (isBlank(name)) {
			return "";
		}
		char[] cs = name.toCharArray();
		// Only ASCII a to z are shifted by 32 to upper case; any other first character, including
		// a leading space, is left as it is.
		if (cs[0] >= 'a' && cs[0] <= 'z') {
			cs[0] -= 32;
		}
		return String.valueOf(cs);
	}

	private static String uncapitalize(String name) {
		if (isBlank(name)) {
			return "";
		}
		char[] cs = name.toCharArray();
		if (cs[0] >= 'A' && cs[0] <= 'Z') {
			cs[0] += 32;
		}
		return String.valueOf(cs);
	}

	private static String defaultIfBlank(String name, String def) {
		if (!isBlank(name)) {
			return name;
		} else {
			return def;
		}
	}

	private static void printNewLabel() {
		String newTest = replaceSpecialChars("新增");
		System.out.println(newTest);
	}

	/**
	 * Each pattern is a regular expression, so dot, dollar, star and parentheses are escaped; for
	 * example, a.b(c)$ becomes a_b_c__.
	 */
	public static String replaceSpecialChars(String in) {
		// Replaces ASCII and full-width punctuation with underscores
		return in.replaceAll("@", "_")
				.replaceAll("\\.", "_")
				.replaceAll(",", "_")
				.replaceAll("。", "_")
				.replaceAll("？", "_")
				.replaceAll("；", "_")
				.replaceAll(";", "_")
				.replaceAll("%", "_")
				.replaceAll("#", "_")
				.replaceAll("\\$", "_")
				.replaceAll("\\*", "_")
				.replaceAll("\\(", "_")
				.replaceAll("\\)", "_")
				.replaceAll("\\（", "_")
				.replaceAll("\\）", "_")
				.replaceAll("，", "_")
				.replaceAll("、", "_")
				.replaceAll("！", "_")
				.replaceAll("!", "_");
	}
};
