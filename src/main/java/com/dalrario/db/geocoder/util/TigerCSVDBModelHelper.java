/*
 * Reads model field values out of a CSV row by looking up each field name's column in one static
 * table shared by every instance. The instance holds only the target model name and a
 * delete-existing-data flag, which is false unless a constructor with the flag sets it.
 */
package com.dalrario.db.geocoder.util;

import com.enterprisehorizons.db.model.BaseModel;
import com.enterprisehorizons.db.util.IDBModelHelper;
import com.enterprisehorizons.util.Null;

import java.util.HashMap;

public class TigerCSVDBModelHelper implements IDBModelHelper {
	
	private String modelName;
	private boolean isDeleteExistingData;
	
	public TigerCSVDBModelHelper(final String modelName) {
		this.modelName = modelName;
	}
	
	public TigerCSVDBModelHelper(final BaseModel model) {
		this.modelName = model.getModelName();
	}
	
	public TigerCSVDBModelHelper(final String modelName, final boolean isDeleteExistingData) {
		this(modelName);
		this.isDeleteExistingData = isDeleteExistingData;
	}
	
	public TigerCSVDBModelHelper(final BaseModel model, final boolean isDeleteExistingData) {
		this(model);
		this.isDeleteExistingData = isDeleteExistingData;
	}
	
	private static final String NULL_STR = "null";
	/**
	 * Field name to zero-based column: tlid is column 0 and each later key takes the next column,
	 * up to lat10 at 34, so a row needs 35 cells to fill every field.
	 */
	private static final HashMap<String, Integer> defaultMappingsMap = new HashMap<String, Integer>();
	
	static {
		defaultMappingsMap.put("tlid", 0); 
		defaultMappingsMap.put("feDirp", 1); 
		defaultMappingsMap.put("feName", 2); 
		defaultMappingsMap.put("feType", 3);
		defaultMappingsMap.put("feDirs", 4);
		defaultMappingsMap.put("frAddl", 5);
		defaultMappingsMap.put("toAddl", 6);
		defaultMappingsMap.put("frAddr", 7);
		defaultMappingsMap.put("toAddr", 8);
		defaultMappingsMap.put("zipl", 9);
		defaultMappingsMap.put("zipr", 10);
		defaultMappingsMap.put("frLong", 11); 
		defaultMappingsMap.put("frLat", 12); 
		defaultMappingsMap.put("toLong", 13); 
		defaultMappingsMap.put("toLat", 14);
		defaultMappingsMap.put("long1", 15);
		defaultMappingsMap.put("lat1", 16);
		defaultMappingsMap.put("long2", 17);
		defaultMappingsMap.put("lat2", 18);
		defaultMappingsMap.put("long3", 19);
		defaultMappingsMap.put("lat3", 20);
		defaultMappingsMap.put("long4", 21);
		defaultMappingsMap.put("lat4", 22);
		defaultMappingsMap.put("long5", 23);
		defaultMappingsMap.put("lat5", 24);
		defaultMappingsMap.put("long6", 25);
		defaultMappingsMap.put("lat6", 26);
		defaultMappingsMap.put("long7", 27);
		defaultMappingsMap.put("lat7", 28);
		defaultMappingsMap.put("long8", 29);
		defaultMappingsMap.put("lat8", 30);
		defaultMappingsMap.put("long9", 31);
		defaultMappingsMap.put("lat9", 32);
		defaultMappingsMap.put("long10", 33);
		defaultMappingsMap.put("lat10", 34);
		
	}
	
	@Override
	public Object getModelFieldValue(Object[] data, String field) {
		Object value = null;
		if ( data != null && field != null ) {
			if ( defaultMappingsMap.containsKey(field) ) {
				final int columnNo = defaultMappingsMap.get(field).intValue();
				if ( columnNo >= 0 && columnNo < data.length ) {
					if ( data[columnNo] != null && NULL_STR.equals(data[columnNo].toString().trim()) ) {
						value = Null.NULL;
					} else {
						value = data[columnNo];
					}
				}
			}
		}
		return value;
	}
	
	@Override
	public String getModelName() {
		return modelName;
	}
	
	public boolean isDeleteExistingData() {
		return isDeleteExistingData;
	}

	@Override
	public HashMap<String, Integer> getDefaultFieldMapping() {
		return defaultMappingsMap;
	}

}
