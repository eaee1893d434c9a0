/*
 * Wraps one local xUtils database that stores CallHistory rows, reached through a shared instance
 * that is created on first use. clear, findAll, findByNumber and save all go through the one
 * DbManager opened in the constructor. Each database error is printed and swallowed, so callers
 * see null, false or no effect instead of an exception.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import com.mobile.calleridarab.bean.CallHistory;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class CallHistoryDatabase {
	private static CallHistoryDatabase instance;
	private DbManager db;
	
	private CallHistoryDatabase(){
		try{
			DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName("callid.search.history")
			.setDbVersion(1)
			.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbManager manager, int oldVersion, int newVersion) {
					if(newVersion != oldVersion){
						try {
							List<CallHistory> list = manager.selector(CallHistory.class).findAll();
							manager.dropTable(CallHistory.class);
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
	
	/**
	 * The first call builds and caches the instance, and every later call returns that same object
	 * and its DbManager.
	 */
	public static CallHistoryDatabase getInstance(){
		if(instance == null){
			instance = new CallHistoryDatabase();
		}
		return instance;
	}
	
	/**
	 * Deletes every CallHistory row but keeps the table.
	 */
	public void clear(){
		try {
			db.delete(CallHistory.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the query throws.
	 */
	public List<CallHistory> findAll(){
		try {
			return db.findAll(CallHistory.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Matches the number column exactly, with no normalizing, and returns the first hit. It
	 * returns null both when nothing matches and when the query fails.
	 */
	public CallHistory findByNumber(String number){
		try {
			return db.selector(CallHistory.class).where("number", "=", number).findFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void save(CallHistory callHistory){
		try {
			db.saveOrUpdate(callHistory);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
