/*
 * Loads a set of CSV files, each into its own model, by running one CSV processor per file on a
 * worker pool and logging the total time once all of them finish. getProcesses turns the
 * file-to-model map into processors, and export sizes the pool and starts it. executedAll then
 * reports the time elapsed since the startTime that export records.
 */
package com.dalrario.db.geocoder.util;

import com.enterprisehorizons.db.util.HibernateDataProcessListener;
import com.enterprisehorizons.excel.CSVDataProcessor;
import com.enterprisehorizons.process.CommonProcessExecutor;
import com.enterprisehorizons.process.ICommonProcessExecuteListener;
import com.enterprisehorizons.process.IProcess;
import com.enterprisehorizons.util.FileUtils;
import com.enterprisehorizons.util.Logger;
import com.enterprisehorizons.util.OsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TigerDataExporter implements ICommonProcessExecuteListener {
	
	private HashMap<String, String> fileModelMap;
	private String dataDirectory;
	private int noOfProcesses;
	private long startTime = 0L;
	
	public TigerDataExporter(final String dataDirectory, final HashMap<String, String> fileModelMap) {
		this.dataDirectory = dataDirectory;
		this.fileModelMap = fileModelMap;
	}
	
	public TigerDataExporter(final String dataDirectory, final HashMap<String, String> fileModelMap, final int noOfProcesses) {
		this(dataDirectory, fileModelMap);
		this.noOfProcesses = noOfProcesses;
	}
	
	public void export() {
		startTime = System.currentTimeMillis();
		final IProcess[] processes = getProcesses();
		// With no count given, the pool gets one worker per three processors, rounded down: 7
		// processors give 2 workers, while 2 processors give 0, which the next line raises to 1.
		// The computed value stays in the field for later calls.
		noOfProcesses = noOfProcesses <= 0 ? processes.length/3 : noOfProcesses;
		final CommonProcessExecutor processExecutor = new CommonProcessExecutor(processes, noOfProcesses <= 0 ? 1 : noOfProcesses);
		processExecutor.addListener(this);
		processExecutor.execute();
	}
	
	public IProcess[] getProcesses() {
		final ArrayList<IProcess> processList = new ArrayList<IProcess>();
		final int totalNoOfFiles = this.fileModelMap == null ? 0 : this.fileModelMap.size();
		Iterator<Map.Entry<String, String>> itr = null;
		
		CSVDataProcessor dataProcessor = null;
		Map.Entry<String, String> fileModel = null;
		String fileName = null;
		
		HibernateDataProcessListener dataProcessListener = null;
		
		if ( totalNoOfFiles > 0 ) {
			itr = this.fileModelMap.entrySet().iterator();
			while(itr.hasNext()) {
				fileModel = itr.next();
				// Map keys are file names relative to dataDirectory. Absent files are logged and
				// skipped, so the result may hold fewer processors than map entries, or none for a
				// null or empty map.
				fileName = this.dataDirectory + OsUtils.getFileSeparator() + fileModel.getKey();
				
				if ( FileUtils.exists( fileName ) ) {
					dataProcessor = new CSVDataProcessor(fileName , null, -1, 1);
					// One listener per file both receives rows and hears process events. It writes
					// to the model named by the map value, with its delete-existing-data flag set
					// to true.
					dataProcessListener = new HibernateDataProcessListener(new  TigerCSVDBModelHelper(fileModel.getValue(), true));
					dataProcessor.setDataProcessListener(dataProcessListener);
					dataProcessor.setProcessExecuteListener(dataProcessListener);
					dataProcessor.setIsTriggerChildProcesses(false);
					processList.add(dataProcessor);
				} else {
					Logger.error("File = ["+ fileName +"] does not exist ", TigerDataExporter.class);
				}
				
			}
		}
		
		return processList.toArray(new IProcess[processList.size()]);
	}
	
	@Override
	public void afterExecute(IProcess process) {
		
	}

	@Override
	public void beforeExecute(IProcess process) {
		
	}

	@Override
	public void errorExecute(IProcess process, Throwable t) {
		
	}

	@Override
	public void executedAll() {
		if ( Logger.isInfoEnabled(TigerDataExporter.class) ) {
			Logger.info("Finished processing, time take in seconds = ["+((System.currentTimeMillis() - startTime) / 1000.0)+"]", TigerDataExporter.class);
		}
	}

}
