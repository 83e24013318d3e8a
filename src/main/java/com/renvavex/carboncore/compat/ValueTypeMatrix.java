/*
 * Maps each storage DataType to an ordered list of AttributeValueType values, built once in a
 * static block. A lookup checks the ModelType first. FILE_ITEM gets the fixed list of file value
 * types whatever the DataType is, and any other model type gets the list stored for that DataType.
 * The first entry of the chosen list is the default, so the order of the add calls matters.
 */
package com.renvavex.carboncore.compat;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.model.ModelType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ValueTypeMatrix {
	
	/**
	 * Filled only in the static initializer. The lists it holds are the same objects that lookups
	 * hand out, so a caller that changed one would change the result of every later lookup for
	 * that key.
	 */
	private static Map<DataType,List<AttributeValueType>> compatibility = new HashMap<DataType, List<AttributeValueType>>();
	/**
	 * Kept outside the map, so it is never among the supported keys and is reached only through
	 * the FILE_ITEM branch.
	 */
	private static List<AttributeValueType> fileTypes;
	
	
	static {
		fileTypes = new ArrayList<AttributeValueType>();
		fileTypes.add(AttributeValueType.FILE);
		fileTypes.add(AttributeValueType.PICTURE_FILE);
		fileTypes.add(AttributeValueType.CHEM_STRUCTURE_FILE);
		fileTypes.add(AttributeValueType.VIDEO_FILE);
		
		
		List<AttributeValueType> types = new ArrayList<AttributeValueType>();
		// The list goes into the map before its entries are added. This works because the map
		// keeps the reference, not a copy. Each following block rebinds types to a new list, so no
		// two keys share a list.
		compatibility.put(DataType.INT, types);
		
		types.add(AttributeValueType.INT);
		types.add(AttributeValueType.LONG);
		types.add(AttributeValueType.STRING);
		
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.DECIMAL, types);
		types.add(AttributeValueType.FLOAT);
		types.add(AttributeValueType.DOUBLE);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.BOOLEAN, types);
		// STRING is added first here, so the default for BOOLEAN is STRING, not BOOLEAN.
		types.add(AttributeValueType.STRING);
		types.add(AttributeValueType.BOOLEAN);
		types.add(AttributeValueType.INT);
		
		
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.LONG, types);
		types.add(AttributeValueType.LONG);
		types.add(AttributeValueType.INT);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.FLOAT, types);
		types.add(AttributeValueType.FLOAT);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.DOUBLE, types);
		types.add(AttributeValueType.DOUBLE);
		types.add(AttributeValueType.FLOAT);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.STRING, types);
		types.add(AttributeValueType.STRING);
		types.add(AttributeValueType.DATE);
		types.add(AttributeValueType.DATETIME);
		types.add(AttributeValueType.FLOAT);
		types.add(AttributeValueType.DOUBLE);
		types.add(AttributeValueType.INT);
		types.add(AttributeValueType.LONG);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.TEXT, types);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.DATE, types);
		types.add(AttributeValueType.DATE);
		types.add(AttributeValueType.DATETIME);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.DATETIME, types);
		types.add(AttributeValueType.DATETIME);
		types.add(AttributeValueType.DATE);
		
		types.add(AttributeValueType.DATETIME_HH_STR);
		types.add(AttributeValueType.DATETIME_MM_STR);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.TIMESTAMP, types);
		// TIMESTAMP likewise defaults to STRING, while DATETIME above defaults to DATETIME.
		types.add(AttributeValueType.STRING);
		types.add(AttributeValueType.DATETIME);
		types.add(AttributeValueType.DATETIME_HH_STR);
		types.add(AttributeValueType.DATETIME_MM_STR);
		types.add(AttributeValueType.DATE);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.TIME, types);
		types.add(AttributeValueType.STRING);
		types.add(AttributeValueType.DATETIME);
		types.add(AttributeValueType.DATE);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.POINT, types);
		types.add(AttributeValueType.STRING);
		
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.BOX, types);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.LINE, types);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.POLYGON, types);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.CIRCLE, types);
		types.add(AttributeValueType.STRING);
		
		types = new ArrayList<AttributeValueType>();
		compatibility.put(DataType.PASSWORD, types);
		types.add(AttributeValueType.PASSWORD);
		types.add(AttributeValueType.STRING);
		
		
		
	}
	
	
	
	
	private static List<AttributeValueType> candidatesFor(DataType dorig,ModelType mcType) {
		// The model type is checked first, so for FILE_ITEM the DataType argument is ignored and
		// may be any value, including one with no map entry.
		if(ModelType.FILE_ITEM == mcType){
			return fileTypes;
		}else{
			// A DataType with no map entry yields null here.
			return compatibility.get(dorig);
		}
	}
	
	private static AttributeValueType defaultFor(DataType dorig,ModelType mcType){
		// Returns the head of the candidate list: INT gives INT and DECIMAL gives FLOAT. A
		// DataType missing from the map makes candidatesFor return null, and this call then throws
		// NullPointerException.
		return candidatesFor(dorig,mcType).get(0);
	}

	private static Collection<DataType> supportedKeys() {
		// Returns the map's live key set view. It holds exactly the keys put in the static block
		// and leaves out the file types reachable only through FILE_ITEM.
		return compatibility.keySet();
	}
	
}
