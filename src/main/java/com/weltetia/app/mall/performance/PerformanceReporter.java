/*
 * Static wrapper around a reporting library. It keeps one shared InitInformation, used both to
 * initialise the library and on every send. It asks the library for a per-page strategy entity,
 * which decides whether a page should report. It sends either one map of values or a list of maps.
 */
package com.weltetia.app.mall.performance;

import android.content.Context;
import android.util.Log;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.appmock.util.MockUtils;

import java.util.ArrayList;
import java.util.HashMap;

import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.entity.StategyEntity;
import performance.jd.jdreportperformance.minterface.InitInformation;

public class PerformanceReporter {
	
	private static InitInformation initCommonInfo;
	
	/**
	 * Lazily creates the shared info with fixed app fields on first use only, but re-reads guid
	 * and pin on every call, so each caller gets the current user values.
	 */
	private static InitInformation getInitCommonInfo(){
		if (initCommonInfo == null) {
	    	initCommonInfo = new InitInformation();
	    	initCommonInfo.appId = MockUtils.getAppId();
	    	initCommonInfo.build = String.valueOf(MockUtils.getVersionCode());
	    	initCommonInfo.appVersion = MockUtils.getVersionName();
	    	initCommonInfo.env = "2";
	    	initCommonInfo.logLevel = 0;
		}
    	initCommonInfo.guid = MockUtils.getGuid();
    	initCommonInfo.pin = MockUtils.getUsePin();
    	
    	return initCommonInfo;
	}
	
    public static void init() {
    	InitInformation initInformation = getInitCommonInfo();
    	JDReportInterface.init(SSApplication.getInstance(), initInformation);
    }

    /**
     * Returns null when the library has no entity for the page, and logs its fields only when one
     * exists.
     */
    public static StategyEntity getStategyEntitiy(Context context, String pageId, String pin) {
    	StategyEntity entity = JDReportInterface.getEntity(context, pageId, pin);
    	if(entity != null){
    		Log.d("PerformanceReporter", "getStategyEntitiy.param=" + entity.param);
    		Log.d("PerformanceReporter", "getStategyEntitiy.ret=" + entity.ret);
    		Log.d("PerformanceReporter", "getStategyEntitiy.rt=" + entity.rt);
    	}
    	return JDReportInterface.getEntity(context, pageId, pin);
    }
    
    
    /**
     * True only when an entity exists and its ret is exactly "1". A null entity or a ret of "0"
     * gives false.
     */
    public static boolean getIsNeedReport(Context context, String pageId, String pin){
    	StategyEntity stategyEntity = getStategyEntitiy(context, pageId, pin);
    	Log.d("PerformanceReporter", "getIsNeedReport=" + (stategyEntity != null && "1".equals(stategyEntity.ret)));
    	return stategyEntity != null && "1".equals(stategyEntity.ret);
    }
    
    /**
     * Returns nothing, so the caller cannot tell whether this single-map send succeeded.
     */
    public static void reportData(HashMap<String, String> map){
    	Log.d("PerformanceReporter", "reportData=" + map);
    	JDReportInterface.sendData(SSApplication.getInstance(), getInitCommonInfo(), map);
    }
    
    /**
     * Passes through the library's boolean result for the batch send.
     */
    public static boolean reportData(ArrayList<HashMap<String, String>> data){
    	Log.d("PerformanceReporter", "reportData=" + data);
    	return JDReportInterface.sendData(SSApplication.getInstance(), getInitCommonInfo(), data);
    }
}
