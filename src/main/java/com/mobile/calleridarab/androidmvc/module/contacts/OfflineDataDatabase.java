/*
 * Looks up caller details in a local offline database and copies them into a CallRecord shaped
 * like the ones other modules store. The number is standardized before the lookup, but the record
 * keeps the number exactly as the caller passed it. Queries only read; the empty upgrade listener
 * leaves existing tables as they are.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import org.xutils.DbManager;
import org.xutils.x;

import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.bean.OfflineNumberInfo;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.util.NumberUtil;

public class OfflineDataDatabase {
	private static OfflineDataDatabase instance;
	private DbManager db;
	
	private OfflineDataDatabase(){
		try{
			DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName("offlinedata.sqlite")
			.setDbVersion(1)
			.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbManager manager, int oldVersion, int newVersion) {
				}
			});
			db = x.getDb(daoConfig);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static OfflineDataDatabase getInstance(){
		if(instance == null){
			instance = new OfflineDataDatabase();
		}
		return instance;
	}
	
	/**
	 * The number is standardized only for the query on tel_number, while the returned record
	 * carries the unchanged number and the given oldnumber. For example, a hit copies operator,
	 * type, name, report_count, type_label and belong_area onto a new record with searched set to
	 * true. The result is null when no row matches or when the lookup throws.
	 */
	public CallRecord searchOfflineData(String number, String oldnumber){
		CallRecord record = null;
		try {
			String std = NumberUtil.standardize(number);
			OfflineNumberInfo offlineNumberInfo = db.selector(OfflineNumberInfo.class).where("tel_number", "=", std).findFirst();
			if(offlineNumberInfo != null){
				record = new CallRecord();
				// Marks the record as already looked up, so a caller can tell it apart from a
				// record that holds only a number.
				record.setSearched(true);
				record.setOld_tel_number(oldnumber);
				record.setTel_number(number);
				record.setOperator(offlineNumberInfo.getOperator());
				record.setType(offlineNumberInfo.getType());
				record.setName(offlineNumberInfo.getName());
				record.setReport_count(offlineNumberInfo.getReport_count());
				record.setType_label(offlineNumberInfo.getType_label());
				record.setBelong_area(offlineNumberInfo.getBelong_area());
			}
			if(Logger.debug){
				Logger.logError("searchofflinedata", record.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return record;
	}
}
