/*
 * Stores CallRecord results in a database at version 8, shared through one lazily created
 * instance. Callers save whole records, look them up by the number they were first searched under,
 * and rewrite chosen columns with update. Each error is printed and swallowed, so a failed lookup
 * reads as null.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

import com.mobile.calleridarab.bean.CallRecord;

public class SearchDatabase {
	private static SearchDatabase instance;
	private DbManager db;
	
	private SearchDatabase(){
		try{
			DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName("com.callid.search")
			.setDbVersion(8)
			.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbManager manager, int oldVersion, int newVersion) {
				    // Recreate the table on a version change, keeping the stored rows
				    if(newVersion != oldVersion){
				        try {
				            // Reading everything first is what keeps the rows. Saving after the
				            // drop recreates the table from the current CallRecord fields.
				            List<CallRecord> list = manager.selector(CallRecord.class).findAll();
				            manager.dropTable(CallRecord.class);
				            manager.save(list);
				        } catch (Exception e) {
				            e.printStackTrace();
				        }
				    }
				}
			});
			db = x.getDb(daoConfig);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static SearchDatabase getInstance(){
		if(instance == null){
			instance = new SearchDatabase();
		}
		return instance;
	}
	
	/**
	 * Inserts, or replaces the row that has the same id.
	 */
	public void save(CallRecord record){
		try {
			db.saveOrUpdate(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exact match on old_tel_number, which OfflineDataDatabase fills from its oldnumber argument.
	 * The first matching row is returned, or null on no match or error.
	 */
	public CallRecord findByOldTelNumber(String oldTelNumber){
		try {
			return db.selector(CallRecord.class).where("old_tel_number", "=", oldTelNumber).findFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Writes only the named columns of the record's row, so fields left out keep their stored
	 * values.
	 */
	public void update(CallRecord record, String... properties){
		try {
			db.update(record, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
