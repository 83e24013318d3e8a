/*
 * Maps a component type key to a SimpleDateFormat pattern string. Each range key shares the
 * pattern of its single-value key, and any key no case names gets the full date-time pattern.
 */
package com.renvavex.hydrocarbon.bond.date;

/**
 * 日期设置
 */
public final class DatePatterns {
	
	
	public static String patternFor(String datePattern){
		   // This fallback is what unmatched keys get, so a key such as "month" returns yyyy-MM-dd
		   // HH:mm:ss.
		   String pattern = "yyyy-MM-dd HH:mm:ss";
	        // A switch on a String throws NullPointerException for a null key, so callers must
	        // always pass a key.
	        switch (datePattern) {
	          /* yyyy */
	            case "date-YY":
	            case "daterange-YY":
	                pattern = "yyyy";
	                break;
	            /* yyyy-MM */
	            case "date-M1":
	            case "daterange-M1":
	                pattern = "yyyy-MM";
	                break;
	            /* yyyy-MM-dd */
	            case "date":
	            case "daterange":
	                pattern = "yyyy-MM-dd";
	                break;
	                /* yyyy-MM-dd HH:mm:ss */
	            case "datetime":
	            case "datetimerange":
	                // This is the same value as the fallback, listed so that both datetime keys
	                // are matched explicitly.
	                pattern = "yyyy-MM-dd HH:mm:ss";
	                break;
	                /* yyyy-MM-dd HH:mm */
	            case "datetime-mm":
	            case "datetimerange-mm":
	                pattern = "yyyy-MM-dd HH:mm";
	                break;
	            /* yyyy-MM-dd HH */
	            case "datetime-HH":
	            case "datetimerange-HH":
	                pattern = "yyyy-MM-dd HH";
	                break;
	            /* timestamp */
	            case "timestamp":
	                // Only timestamp has no range variant, and its milliseconds follow a space
	                // rather than a dot.
	                pattern = "yyyy-MM-dd HH:mm:ss SSS";
	                break;
	              /* HH:mm:ss */
	            case "time":
	            case "timerange":
	               pattern = "HH:mm:ss";
	                break;
	            /* HH:mm */
	            case "time-mm":
	            case "timerange-mm":
	                pattern = "HH:mm";
	                break;
	            /* HH */
	            case "time-HH":
	            case "timerange-HH":
	                pattern = "HH";
	                break;
	                /* default */
	            default:
	                break;
	        }
	        
	        return pattern;
	}
}
