/*
 * Turns a NodeInfo into one delimited string and back, and writes a NamedProperty as a name-value
 * pair. Fields go in a fixed order: id, name, parent id, sort order, path, tags, then the word
 * end, each followed by a separator. A marker word stands in for a missing path or tag list, and
 * deserialize reads the fields back by position in the same order.
 */
package com.renvavex.core.storage;

import com.valnoza.aftersale.rule.NamedProperty;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.model2.NodeInfo;

import java.io.Serializable;

import org.springframework.util.StringUtils;

/**
 * transforms node entries and named properties to and from delimited strings
 */
public final class AttributeCodec implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private static final String FIELD_SEPARATOR = "@,@";
    
    private static final String NULL_MARKER = "LOSE";
    
    private static final String ITEM_SEPARATOR = "@,,@";

    public static String serialize(NodeInfo entry)  {
        if (entry == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        sb.append(entry.getId()).append(FIELD_SEPARATOR);
        sb.append(entry.getName()).append(FIELD_SEPARATOR);
        sb.append(entry.getParentId()).append(FIELD_SEPARATOR);
        
        // A null sort order is written as 9999, so after a round trip it reads back as 9999, not
        // null.
        Long sort = entry.getSortOrder();
        
        // 序号
        if (sort == null) {
            sb.append("9999");
        }else {
            sb.append(sort);
        }
        
        sb.append(FIELD_SEPARATOR);
        
        // path
        String path = entry.getPath();
        
        if (path == null) {
            sb.append(NULL_MARKER);
        }else {
            sb.append(path);
        }
        
        sb.append(FIELD_SEPARATOR);
        
        //tags
        String[] tags = entry.getTags();
        
        // Each tag is followed by ITEM_SEPARATOR, so the list ends with one. Example: id 5, name
        // A, parent 1, no sort, no path and tags x and y give
        // 5@,@A@,@1@,@9999@,@LOSE@,@x@,,@y@,,@@,@end.
        if (tags == null || tags.length == 0) {
            sb.append(NULL_MARKER);
        } else {
            for (String tag : tags) {
                sb.append(tag).append(ITEM_SEPARATOR);
            }
        }
        
        sb.append(FIELD_SEPARATOR);
        sb.append("end");
        
        return sb.toString();
    }

	 /**
     * parser string format into entry item
     */
    public static NodeInfo deserialize(String info){
    	if(StringHelper.isBlank(info)){
    		return null;
    	}else {
    		NodeInfo item = new NodeInfo();
    		String[] fields = BaseTypeTransformUtil.transStrToArrayByAtAt(info);
    		// Id, parent id and sort order go through Long.parseLong, which throws
    		// NumberFormatException on non-numeric text, including the word null that serialize
    		// writes for a null id or parent id.
    		item.setId(Long.parseLong(fields[0]));
    		item.setParentId(Long.parseLong(fields[2]));
    		item.setName(fields[1]);
    		item.setSortOrder(Long.parseLong(fields[3]));
    		String path = NULL_MARKER.equalsIgnoreCase(fields[4]) ? null : fields[4];
    		item.setPath(path);
    		
    		String tagStr = NULL_MARKER.equalsIgnoreCase(fields[5]) ? null : fields[5];
    		
    		// Spring's isEmpty treats null and empty strings alike, so tags stay unset in either
    		// case.
    		if(!StringUtils.isEmpty(tagStr)) {
    			String[] tags = BaseTypeTransformUtil.transStrToArrayByAtAtA(tagStr);
    			item.setTags(tags);
    		}
    		
    		return item;
    	}
    }
    
    /**
     * serialize for single key
     */
    public static String serializeKey(NamedProperty namedProperty) {
    	
    	if(namedProperty == null) {
    		return null;
    	}
    	
    	StringBuilder sbSingle = new StringBuilder();
    	// Output has the form name@,@value@,@ with a trailing separator; a null name or value is
    	// written as the text null.
    	sbSingle.append(namedProperty.getName()).append(FIELD_SEPARATOR);
    	sbSingle.append(namedProperty.getValue()).append(FIELD_SEPARATOR);
    	
    	return sbSingle.toString();
    }
    
    /**
     * deserialize single key
     */
    @SuppressWarnings("unused")
	private static NamedProperty parseKey(String singleKey) {
    	String[] vals = BaseTypeTransformUtil.transStrToArrayByAtAt(singleKey);
    	return new NamedProperty(vals[0], vals[1]);
    }
}
