/*
 * Converts loosely typed values into the Java form that an AttributeValueType target asks for, and
 * offers id-list helpers built on that conversion. convertValue is the hub: null passes through,
 * java.time values become Date, blank text becomes null unless the target is STRING, and the
 * runtime class of the source then picks convertFromString, convertDate, convertInteger or an
 * inline switch. Any exception thrown along that path is caught and yields null, the same result
 * as an unsupported source class. convert, compareValues and parseIds all route through
 * convertValue without a source type, and the only shared state is the logger, since date
 * formatters are built per call.
 */
package com.renvavex.carboncore.convert;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.PasswordUtil;
import com.renvavex.carbon.util.StringHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 这是一个类型转换类,主要用于将不同的类型进行相互转换<br>
 */
public class TypeConverter {
	/**
	 * Receives warnings for unsupported types, plus conversion errors when debug logging is on.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TypeConverter.class);

	/**
	 * Parses text into the target type. Parse failures throw, for example NumberFormatException,
	 * and convertValue turns them into null.
	 */
	private static Object convertFromString(String value, AttributeValueType type) {
		Object tar = null;
		switch (type) {
			case INT:
				// If parsing fails, the Chinese yes/no words and "true"/"false" are used as 1/0
				// fallbacks, so "true" gives 1 while "abc" rethrows.
				try {
					tar = Integer.parseInt(value);
				} catch (Exception e) {
					if ("否".equals(value) || "false".equals(value)) {
						tar = 0;
					} else if ("是".equals(value) || "true".equals(value)) {
						tar = 1;
					} else {
						throw e;
					}
				}
				break;
			case LONG:
				try {
					tar = Long.parseLong(value);
				} catch (Exception e) {
					// Only the two Chinese words are accepted as fallbacks here, so "true"
					// rethrows for LONG even though INT maps it to 1.
					if ("否".equals(value)) {
						tar = 0L;
					} else if ("是".equals(value)) {
						tar = 1L;
					} else {
						throw e;
					}
				}
				break;
			case FLOAT:
				tar = Float.parseFloat(value);
				break;
			case DOUBLE:
				tar = Double.parseDouble(value);
				break;
			case STRING:
				tar = value;
				break;
			case PASSWORD:
				// The stored form is whatever PasswordUtil.encrypt returns for the plain text.
				tar = PasswordUtil.encrypt(value);
				break;
			case DATE:
				tar = BaseTypeTransformUtil.converToDate(value);
				break;
			case DATE_STR:
				// Parses, then reformats through convertDate with the yyyy-MM-dd pattern; a null
				// parse result stays null and is not formatted.
				tar = BaseTypeTransformUtil.converToDate(value);
				if (tar != null) {
					tar = convertDate((Date) tar, type);
				}
				break;
			case DATETIME:
				tar = BaseTypeTransformUtil.converToDateTime(value);
				break;
			case DATETIME_HH_STR:
				// Parsed at hour precision, then printed with the yyyy-MM-dd HH pattern.
				tar = BaseTypeTransformUtil.converToDateTime4HH(value);
				if (tar != null) {
					tar = convertDate((Date) tar, type);
				}
				break;
			case DATETIME_MM_STR:
				tar = BaseTypeTransformUtil.converToDateTime4mm(value);
				if (tar != null) {
					tar = convertDate((Date) tar, type);
				}
				break;
			case DATETIME_STR:
				tar = BaseTypeTransformUtil.converToDateTime(value);
				if (tar != null) {
					tar = convertDate((Date) tar, type);
				}
				break;
			case TIMESTAMP:
				tar = BaseTypeTransformUtil.converToTimestamp(value);
				break;
			case TIME:
				tar = BaseTypeTransformUtil.converToTime(value);
				break;
			case BIGDECIMAL:
				tar = new BigDecimal(value);
				break;
			case BOLBS:
			case PICTURE_FILE:
			case VIDEO_FILE:
			case CHEM_STRUCTURE_FILE:
			case FILE:
				// All binary kinds share the same text-to-bytes decoding in BaseTypeTransformUtil.
				tar = BaseTypeTransformUtil.converToBytes(value);
				break;
			case BOOLEAN:
				// Only the listed literals and blank text give false; any other text, "false"
				// included, gives true.
				tar = value.equals("否") || value.equals("0") || value.equals("660")
						|| StringHelper.isBlank(value) ? false : true;
				break;
			case POINT:
			case BOX:
			case PATH:
			case LINE:
			case CIRCLE:
			case POLYGON:
				// Geometry kinds are kept as the raw text.
				tar = value;
				break;
			case LIST:
				// Splits on commas without trimming, so "a, b" yields "a" and " b"; the list from
				// Arrays.asList is fixed-size.
				tar = Arrays.asList(value.split(","));
				break;
			default:
				throw new ValueConversionException(AttributeValueType.STRING, type);
		}
		return tar;
	}

	/**
	 * Renders a Date as the target type. Date-valued targets return the same instance, LONG and
	 * BIGDECIMAL use epoch milliseconds, and string targets pick a pattern matching the precision
	 * the type names. A new SimpleDateFormat in the default time zone is built on every call.
	 */
	private static Object convertDate(Date value, AttributeValueType type) {
		Object tar = null;
		switch (type) {
			case INT:
				throw new ValueConversionException(AttributeValueType.DATE, type);
			case LONG:
				tar = value.getTime();
				break;
			case FLOAT:
				throw new ValueConversionException(AttributeValueType.DATE, type);
			case DOUBLE:
				throw new ValueConversionException(AttributeValueType.DATE, type);
			case STRING:
				// sdf is declared in this case and reused by the later cases, since a switch
				// shares one scope.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				tar = sdf.format(value);
				break;
			case DATE:
				tar = value;
				break;
			case DATE_STR:
				sdf = new SimpleDateFormat("yyyy-MM-dd");
				tar = sdf.format(value);
				break;
			case DATETIME:
				tar = value;
				break;
			case DATETIME_HH_STR:
				sdf = new SimpleDateFormat("yyyy-MM-dd HH");
				tar = sdf.format(value);
				break;
			case DATETIME_MM_STR:
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				tar = sdf.format(value);
				break;
			case DATETIME_STR:
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				tar = sdf.format(value);
				break;
			case TIMESTAMP:
				tar = value;
				break;
			case TIMESTAMP_STR:
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				tar = sdf.format(value);
				break;
			case TIME:
				tar = value;
				break;
			case TIME_STR:
				sdf = new SimpleDateFormat("HH:mm:ss.SSS");
				tar = sdf.format(value);
				break;
			case BIGDECIMAL:
				tar = new BigDecimal(value.getTime());
				break;
			default:
				throw new ValueConversionException(AttributeValueType.DATE, type);
		}
		return tar;
	}

	/**
	 * Widens an Integer to other numeric types. BOOLEAN is true only for values above zero, so -1
	 * gives false, and date targets are rejected.
	 */
	private static Object convertInteger(Integer value, AttributeValueType type) {
		Object tar = null;
		switch (type) {
			case INT:
				tar = value;
				break;
			case LONG:
				tar = value.longValue();
				break;
			case FLOAT:
				tar = value.floatValue();
				break;
			case DOUBLE:
				tar = value.doubleValue();
				break;
			case STRING:
				tar = String.valueOf(value);
				break;
			case DATE:
			case DATETIME:
			case TIMESTAMP:
				throw new ValueConversionException(AttributeValueType.INT, type);
			case BOOLEAN:
				tar = value.intValue() > 0 ? true : false;
				break;
			case BIGDECIMAL:
				tar = new BigDecimal(value.intValue());
				break;
			default:
				throw new ValueConversionException(AttributeValueType.INT, type);
		}
		return tar;
	}

	/**
	 * Same mapping as the inline Long branch of convertValue. Date targets treat the number as
	 * epoch milliseconds, and INT keeps the low 32 bits, so 4294967297L gives 1.
	 */
	private static Object convertLong(Long value, AttributeValueType type) {
		Object tar = null;
		switch (type) {
			case INT:
				tar = value.intValue();
				break;
			case LONG:
				tar = value;
				break;
			case FLOAT:
				tar = value.floatValue();
				break;
			case DOUBLE:
				tar = value.doubleValue();
				break;
			case STRING:
				tar = String.valueOf(value);
				break;
			case DATE:
			case DATETIME:
			case TIMESTAMP:
				tar = new Date(value);
				break;
			case DATE_STR:
			case DATETIME_HH_STR:
			case DATETIME_MM_STR:
			case DATETIME_STR:
			case TIMESTAMP_STR:
				tar = convertDate(new Date(value), type);
				break;
			case BIGINTEGER:
				tar = BigInteger.valueOf(value);
				break;
			case BIGDECIMAL:
				tar = new BigDecimal(value);
				break;
			case BOOLEAN:
				tar = value > 0 ? true : false;
				break;
			default:
				throw new ValueConversionException(AttributeValueType.LONG, type);
		}
		return tar;
	}

	/**
	 * INT and LONG go through the exact BigDecimal value and truncate toward zero, so 2.9f gives 2
	 * and -2.9f gives -2. NaN or infinity makes the BigDecimal constructor throw
	 * NumberFormatException.
	 */
	private static Object convertFloat(Float value, AttributeValueType type) {
		Object tar = null;
		switch (type) {
			case INT:
				tar = new BigDecimal(value).intValue();
				break;
			case LONG:
				tar = new BigDecimal(value).longValue();
				break;
			case FLOAT:
				tar = value;
				break;
			case DOUBLE:
				tar = value.doubleValue();
				break;
			case STRING:
				tar = String.valueOf(value);
				break;
			case DATE:
			case DATETIME:
			case TIMESTAMP:
				throw new ValueConversionException(AttributeValueType.FLOAT, type);
			case BOOLEAN:
				tar = value > 0 ? true : false;
				break;
			case BIGDECIMAL:
				tar = new BigDecimal(value);
				break;
			default:
				throw new ValueConversionException(AttributeValueType.FLOAT, type);
		}
		return tar;
	}

	/**
	 * Same truncation rules as convertFloat; FLOAT also passes through BigDecimal before
	 * narrowing.
	 */
	private static Object convertDouble(Double value, AttributeValueType type) {
		Object tar = null;
		switch (type) {
			case INT:
				tar = new BigDecimal(value).intValue();
				break;
			case LONG:
				tar = new BigDecimal(value).longValue();
				break;
			case FLOAT:
				tar = new BigDecimal(value).floatValue();
				break;
			case DOUBLE:
				tar = value;
				break;
			case STRING:
				tar = String.valueOf(value);
				break;
			case DATE:
			case DATETIME:
			case TIMESTAMP:
				throw new ValueConversionException(AttributeValueType.DOUBLE, type);
			case BOOLEAN:
				tar = value > 0 ? true : false;
				break;
			case BIGDECIMAL:
				tar = new BigDecimal(value);
				break;
			default:
				throw new ValueConversionException(AttributeValueType.DOUBLE, type);
		}
		return tar;
	}

	/**
	 * INT and LONG keep only the low-order bits of the value; floating-point and date targets are
	 * rejected.
	 */
	private static Object convertBigInteger(BigInteger value, AttributeValueType type) {
		Object tar = null;
		switch (type) {
			case INT:
				tar = value.intValue();
				break;
			case LONG:
				tar = value.longValue();
				break;
			case FLOAT:
				throw new ValueConversionException(AttributeValueType.BIGINTEGER, type);
			case DOUBLE:
				throw new ValueConversionException(AttributeValueType.BIGINTEGER, type);
			case STRING:
				tar = value.toString();
				break;
			case DATE:
			case DATETIME:
			case TIMESTAMP:
				throw new ValueConversionException(AttributeValueType.BIGINTEGER, type);
			case BIGINTEGER:
				tar = value;
				break;
			case BOOLEAN:
				tar = value.intValue() > 0 ? true : false;
				break;
			default:
				throw new ValueConversionException(AttributeValueType.BIGINTEGER, type);
		}
		return tar;
	}

	/**
	 * Passes no source type, so a Date converted to STRING always gets the millisecond pattern.
	 */
	public static Object convert(Object value, AttributeValueType targetType) {
		return convertValue(value, null, targetType);
	}

	/**
	 * Converts both sides to type and compares them in that type, so "10" against "9" is positive
	 * for LONG but negative for STRING. A null on the right returns 1 even when both sides are
	 * null, and values that fail conversion count as null. DATE and any type not listed fall
	 * through to the warning and report 0.
	 */
	public static int compareValues(Object v1, Object v2, AttributeValueType type) {
		Object value1 = convertValue(v1, null, type);
		Object value2 = convertValue(v2, null, type);
		if (value2 == null) {
			return 1;
		}
		if (value1 == null) {
			return -1;
		}
		switch (type) {
			case LONG:
				return ((Long) value1).compareTo((Long) value2);
			case DATE:
				break;
			case INT:
				return ((Integer) value1).compareTo((Integer) value2);
			case FLOAT:
				return ((Float) value1).compareTo((Float) value2);
			case DOUBLE:
				return ((Double) value1).compareTo((Double) value2);
			case BIGDECIMAL:
				return ((BigDecimal) value1).compareTo((BigDecimal) value2);
			case STRING:
				return ((String) value1).compareTo((String) value2);
		}
		LOG.warn("Unsupported comparison type:{}", type.getName());
		return 0;
	}

	/**
	 * Central dispatch by the runtime class of value. fromType only matters when a Date is
	 * converted to STRING. Returns null for null input, for blank text with a non-STRING target,
	 * for unsupported classes and for any failure.
	 */
	public static Object convertValue(Object value, AttributeValueType fromType, AttributeValueType targetType) {
		if (value == null) {
			return null;
		}

		// Everything is inside this try, so any exception ends at the null returned at the bottom.
		try {
			Object source = value;
			// java.time values are first turned into Date in the system zone so they share the
			// Date path; a LocalDate starts at midnight, and a LocalTime is placed on the epoch
			// day.
			if (value instanceof LocalDateTime) {
				source = localDateTimeToDate((LocalDateTime) source);
			} else if (source instanceof LocalDate) {
				source = localDateToDate((LocalDate) source);
			} else if (source instanceof LocalTime) {
				source = localTimeToDate((LocalTime) source);
			}
			AttributeValueType type = targetType;
			// A null target means STRING.
			type = targetType == null ? AttributeValueType.STRING : type;
			// a blank string only stays a value when the target is a string
			if ((source instanceof String) && (((String) source).trim().equals(""))
					&& (!type.equals(AttributeValueType.STRING))) {
				return null;
			}
			if (source instanceof String) {
				return convertFromString((String) source, type);
			}
			if (source instanceof Date) {
				// With a STRING target and a known fromType, the string pattern follows the source
				// precision; for example fromType DATE gives yyyy-MM-dd instead of the millisecond
				// pattern. A fromType not listed keeps STRING.
				AttributeValueType proceedType = type;
				if ((fromType != null) && (type.equals(AttributeValueType.STRING))) {
					switch (fromType) {
						case TIME:
						case TIME_STR:
							proceedType = AttributeValueType.TIME_STR;
							break;
						case TIMESTAMP:
						case TIMESTAMP_STR:
							proceedType = AttributeValueType.TIMESTAMP_STR;
							break;
						case DATETIME:
						case DATETIME_STR:
							proceedType = AttributeValueType.DATETIME_STR;
							break;
						case DATETIME_HH_STR:
							proceedType = AttributeValueType.DATETIME_HH_STR;
							break;
						case DATETIME_MM_STR:
							proceedType = AttributeValueType.DATETIME_MM_STR;
							break;
						case DATE:
						case DATE_STR:
							proceedType = AttributeValueType.DATE_STR;
							break;
					}
				}
				return convertDate((Date) source, proceedType);
			}
			if (source instanceof Integer) {
				return convertInteger((Integer) source, type);
			}
			// Date targets read the Long as epoch milliseconds; TIME and TIME_STR are not listed
			// and end in the exception.
			if (source instanceof Long) {
				Long valueLong = (Long) source;
				switch (type) {
					case TIMESTAMP:
					case TIMESTAMP_STR:
					case DATE:
					case DATE_STR:
					case DATETIME:
					case DATETIME_HH_STR:
					case DATETIME_MM_STR:
					case DATETIME_STR:
						return convertDate(new Date(valueLong), type);
					case INT:
						// Keeps the low 32 bits, so 4294967297L gives 1.
						return valueLong.intValue();
					case LONG:
						return valueLong;
					case FLOAT:
						return valueLong.floatValue();
					case DOUBLE:
						return valueLong.doubleValue();
					case BIGINTEGER:
						return BigInteger.valueOf(valueLong);
					case BIGDECIMAL:
						return new BigDecimal(valueLong);
					case BOOLEAN:
						return valueLong > 0 ? true : false;
					case STRING:
						return String.valueOf(valueLong);
				}
				throw new ValueConversionException(AttributeValueType.LONG, type);
			}
			if (source instanceof Double) {
				Double valueDouble = (Double) source;
				switch (type) {
					case INT:
						// Truncates toward zero through the exact decimal value, so 2.9 gives 2;
						// NaN makes BigDecimal throw, and the method returns null.
						return new BigDecimal(valueDouble).intValue();
					case LONG:
						return new BigDecimal(valueDouble).longValue();
					case FLOAT:
						return new BigDecimal(valueDouble).floatValue();
					case DOUBLE:
						return valueDouble;
					case BIGDECIMAL:
						return new BigDecimal(valueDouble);
					case BOOLEAN:
						return valueDouble > 0 ? true : false;
					case STRING:
						return String.valueOf(valueDouble);
					case DATE:
					case DATETIME:
					case TIMESTAMP:
						throw new ValueConversionException(AttributeValueType.DOUBLE, type);
				}
				throw new ValueConversionException(AttributeValueType.DOUBLE, type);
			}
			if (source instanceof Float) {
				Float valueFloat = (Float) source;
				switch (type) {
					case INT:
						return new BigDecimal(valueFloat).intValue();
					case LONG:
						return new BigDecimal(valueFloat).longValue();
					case FLOAT:
						return valueFloat;
					case DOUBLE:
						return valueFloat.doubleValue();
					case BIGDECIMAL:
						return new BigDecimal(valueFloat);
					case BOOLEAN:
						return valueFloat > 0 ? true : false;
					case STRING:
						return String.valueOf(valueFloat);
					case DATE:
					case DATETIME:
					case TIMESTAMP:
						throw new ValueConversionException(AttributeValueType.FLOAT, type);
				}
				throw new ValueConversionException(AttributeValueType.FLOAT, type);
			}
			if (source instanceof BigInteger) {
				BigInteger valueBigInteger = (BigInteger) source;
				switch (type) {
					case INT:
						return valueBigInteger.intValue();
					case LONG:
						return valueBigInteger.longValue();
					// FLOAT, DOUBLE, DATE and any target not listed, BIGDECIMAL included, end in
					// ValueConversionException.
					case FLOAT:
						throw new ValueConversionException(AttributeValueType.BIGINTEGER, type);
					case DOUBLE:
						throw new ValueConversionException(AttributeValueType.BIGINTEGER, type);
					case DATE:
						throw new ValueConversionException(AttributeValueType.BIGINTEGER, type);
					case BIGINTEGER:
						return valueBigInteger;
					case BOOLEAN:
						return valueBigInteger.intValue() > 0 ? true : false;
					case STRING:
						return valueBigInteger.toString();
				}
				throw new ValueConversionException(AttributeValueType.BIGINTEGER, type);
			}
			if (source instanceof BigDecimal) {
				BigDecimal valueBigDecimal = (BigDecimal) source;
				switch (type) {
					case INT:
						// Numeric narrowing drops the fraction, so BOOLEAN tests the integer part
						// and 0.5 gives false.
						return valueBigDecimal.intValue();
					case LONG:
						return valueBigDecimal.longValue();
					case FLOAT:
						return valueBigDecimal.floatValue();
					case DOUBLE:
						return valueBigDecimal.doubleValue();
					case BIGDECIMAL:
						return valueBigDecimal;
					case BOOLEAN:
						return valueBigDecimal.intValue() > 0 ? true : false;
					case STRING:
						// toPlainString avoids exponent notation, so 1E+3 becomes "1000".
						return valueBigDecimal.toPlainString();
					case DATE:
						// Reads the value as epoch milliseconds.
						return new Date(valueBigDecimal.longValue());
				}
				throw new ValueConversionException(AttributeValueType.BIGDECIMAL, type);
			}
			if ((source instanceof byte[])) {
				byte[] valueBytes = (byte[]) source;
				switch (type) {
					case BOLBS:
					case PICTURE_FILE:
					case VIDEO_FILE:
					case CHEM_STRUCTURE_FILE:
					case FILE:
						return valueBytes;
					case STRING:
						// Text form of raw bytes is the hex string produced by
						// BaseTypeTransformUtil.
						return BaseTypeTransformUtil.conver2HexString(valueBytes);
				}
				throw new ValueConversionException(AttributeValueType.FILE, type);
			}
			if ((source instanceof BytesInfoVO)) {
				BytesInfoVO valueFileVO = (BytesInfoVO) source;
				switch (type) {
					case BOLBS:
					case PICTURE_FILE:
					case VIDEO_FILE:
					case CHEM_STRUCTURE_FILE:
					case FILE:
						return valueFileVO.getBody();
					case STRING:
						return new StringBuilder(String.valueOf(valueFileVO.getCode())).append("@F@")
								.append(valueFileVO.getName()).toString();
				}
				throw new ValueConversionException(AttributeValueType.FILE, type);
			}
			if ((source instanceof Collection)) {
				Collection valueCollection = (Collection) source;
				switch (type) {
					case LIST:
						// LIST copies into a new mutable ArrayList. STRING joins with commas, and
						// any element that is not a CharSequence throws ClassCastException during
						// the join, which ends in null.
						return new ArrayList(valueCollection);
					case STRING:
						return String.join(",", valueCollection);
				}
				throw new ValueConversionException("Collection", type);
			}
			if ((source instanceof Boolean)) {
				Boolean valueBoolean = (Boolean) source;
				switch (type) {
					case BOOLEAN:
						return valueBoolean.booleanValue();
					case INT:
					case LONG:
					case FLOAT:
					case DOUBLE:
					case BIGDECIMAL:
						// Numeric targets go through convertInteger with 1 for true and 0 for
						// false, so true to DOUBLE gives 1.0.
						Integer valueInt = Integer.valueOf(valueBoolean.booleanValue() ? 1 : 0);
						return convertInteger(valueInt, type);
					case STRING:
						// These words are read back by convertFromString, so true goes to "是" and
						// then back to BOOLEAN true.
						return valueBoolean.booleanValue() ? "是" : "否";
				}
				throw new ValueConversionException("Collection", type);
			}
			// Any class not matched above is logged and gives null instead of an exception.
			LOG.warn("Unsupported  assignment type:{}", source.getClass());
			return null;
		} catch (Exception e) {
			// The caught exception is dropped, and details are written only when debug logging is
			// enabled, so callers cannot tell a failure from null input.
			if (LOG.isDebugEnabled()) {
				StringBuilder sb = new StringBuilder();
				sb.append("value:");
				sb.append(value.toString());
				sb.append(";target value type:");
				sb.append(targetType.getCName());
				// Prints the stack at this point to standard error, not the stack of the caught
				// exception.
				new Throwable().printStackTrace();
				if (LOG.isInfoEnabled()) {
					LOG.info("TransError:{}.{}.", e.getMessage(), sb.toString());
				}
			}
		}
		return null;
	}

	/**
	 * Anchors the time on the epoch day so it can reuse the LocalDateTime path.
	 */
	private static Object localTimeToDate(LocalTime source) {
		return localDateTimeToDate(LocalDateTime.of(LocalDate.ofEpochDay(0), source));
	}

	private static Object localDateToDate(LocalDate source) {
		return localDateTimeToDate(LocalDateTime.of(source, LocalTime.MIN));
	}

	/**
	 * Uses the JVM default zone; local times that fall in a daylight-saving gap are shifted
	 * forward by atZone.
	 */
	private static Object localDateTimeToDate(LocalDateTime source) {
		ZonedDateTime zdt = source.atZone(ZoneId.systemDefault());
		return Date.from(zdt.toInstant());
	}

	/**
	 * Same mapping as the inline Collection branch of convertValue.
	 */
	private static Object convertCollection(Collection source, AttributeValueType targetType) {
		switch (targetType) {
			case LIST:
				return new ArrayList(source);
			case STRING:
				return String.join(",", source);
		}
		throw new ValueConversionException("Collection", targetType);
	}

	/**
	 * Same mapping as the inline Boolean branch of convertValue.
	 */
	private static Object convertBoolean(Boolean source, AttributeValueType targetType) {
		switch (targetType) {
			case BOOLEAN:
				return source.booleanValue();
			case INT:
			case LONG:
			case FLOAT:
			case DOUBLE:
			case BIGDECIMAL:
				Integer valueInt = Integer.valueOf(source.booleanValue() ? 1 : 0);
				return convertInteger(valueInt, targetType);
			case STRING:
				return source.booleanValue() ? "是" : "否";
		}
		throw new ValueConversionException("Collection", targetType);
	}

	/**
	 * Binary targets return the same array; STRING gives the hex form.
	 */
	private static Object convertBytes(byte[] source, AttributeValueType targetType) {
		Object tar = null;
		switch (targetType) {
			case BOLBS:
			case PICTURE_FILE:
			case VIDEO_FILE:
			case CHEM_STRUCTURE_FILE:
			case FILE:
				tar = source;
				break;
			case STRING:
				tar = BaseTypeTransformUtil.conver2HexString(source);
				break;
			default:
				throw new ValueConversionException(AttributeValueType.FILE, targetType);
		}
		return tar;
	}

	/**
	 * Same mapping as the inline BytesInfoVO branch of convertValue.
	 */
	private static Object convertBytesInfo(BytesInfoVO source, AttributeValueType targetType) {
		Object tar = null;
		switch (targetType) {
			case BOLBS:
			case PICTURE_FILE:
			case VIDEO_FILE:
			case CHEM_STRUCTURE_FILE:
			case FILE:
				tar = source.getBody();
				break;
			case STRING:
				tar = new StringBuilder(String.valueOf(source.getCode())).append("@F@")
						.append(source.getName()).toString();
				break;
			default:
				throw new ValueConversionException(AttributeValueType.FILE, targetType);
		}
		return tar;
	}

	/**
	 * Same mapping as the inline BigDecimal branch of convertValue.
	 */
	private static Object convertBigDecimal(BigDecimal value, AttributeValueType type) {
		Object tar = null;
		switch (type) {
			case INT:
				tar = value.intValue();
				break;
			case LONG:
				tar = value.longValue();
				break;
			case FLOAT:
				tar = value.floatValue();
				break;
			case DOUBLE:
				tar = value.doubleValue();
				break;
			case BIGDECIMAL:
				tar = value;
				break;
			case BOOLEAN:
				tar = value.intValue() > 0 ? true : false;
				break;
			case STRING:
				tar = value.toPlainString();
				break;
			case DATE:
				tar = new Date(value.longValue());
				break;
			default:
				throw new ValueConversionException(AttributeValueType.BIGDECIMAL, type);
		}
		return tar;
	}

	/**
	 * Splits on commas and converts each piece to LONG through convertValue. Blank or unparseable
	 * pieces become null and are skipped, and the HashSet drops duplicates and order, so "3,,x,
	 * 4,3" gives {3}, because " 4" fails parseLong. Null input gives an empty set.
	 */
	public static Collection<Long> parseIds(String values) {
		Collection<Long> idList = new HashSet<>();
		if (values == null) {
			return idList;
		}
		String[] ids = values.split(",");
		for (int i = 0; i < ids.length; i++) {
			Long id = (Long) convertValue(ids[i], null, AttributeValueType.LONG);
			if (id != null) {
				idList.add(id);
			}
		}
		return idList;
	}

	/**
	 * Puts a comma before each id and then removes the first character, so an empty collection
	 * gives "" and null gives null. A null element is written as "null", and order follows the
	 * collection's iteration.
	 */
	public static String joinIds(Collection<Long> ids) {
		if (ids == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Long id : ids) {
			sb.append(",");
			sb.append(id);
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}
}
