/*
 * Builds the CSV-to-model map for a list of state codes and hands it to TigerDataExporter;
 * exportAll uses the 22 built-in codes.
 */
package com.dalrario.db.geocoder.util;

import java.util.HashMap;

public class TigetStateDataExportUtils {
	
	private static final String[] STATES = new String[] { "ak", "al", "ar", "az", "ca", "co", "ct", "dc", "de", "fl",
	  "ga", "hi", "ia", "id", "il", "in" ,"ks", "ky", "la", "ma", "md", "me" };
	
	public static void exportAll(final String dataDirectory, final int noOfProcesses) {
		TigetStateDataExportUtils.export(dataDirectory, TigetStateDataExportUtils.STATES, noOfProcesses);
	}

	public static void export(final String dataDirectory, final String[] states, final int noOfProcesses) {
		final int noOfStates = states == null ? 0 : states.length;
		if ( noOfStates > 0 ) {
			final HashMap<String, String> fileModelMap = new HashMap<String, String>();
			for ( int i=0; i < noOfStates; i++ ) {
				if ( states[i] != null ) {
					// A code such as "ca" maps tiger_ca.csv to a model class ending in CA. Null
					// codes are skipped, and codes that differ only in case collapse into one
					// entry.
					fileModelMap.put("tiger_"+states[i].toLowerCase()+".csv", "com.dalrario.db.geocoder.model.TigerDBModel"+states[i].toUpperCase());
				}
			}
			new TigerDataExporter(dataDirectory, fileModelMap, noOfProcesses).export();
		}
	}

}
