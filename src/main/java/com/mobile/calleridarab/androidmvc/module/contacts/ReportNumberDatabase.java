/*
 * Keeps ReportNumber rows in their own xUtils database, opened once through a shared instance.
 * Only writes are offered here. A version change copies the rows out, drops the table and saves
 * them again, so the table takes the current ReportNumber columns without losing data.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

import com.mobile.calleridarab.bean.ReportNumber;

public class ReportNumberDatabase {
	private static ReportNumberDatabase instance;
	private DbManager db;
	
	private ReportNumberDatabase(){
		try{
			DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName("com.report.reportnumber")
			.setDbVersion(1)
			.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbManager manager, int oldVersion, int newVersion) {
				    if(newVersion != oldVersion){
				        try {
				            List<ReportNumber> list = manager.selector(ReportNumber.class).findAll();
				            manager.dropTable(ReportNumber.class);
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
	 * The first call creates and caches the instance, and every later call returns it.
	 */
	public static ReportNumberDatabase getInstance(){
		if(instance == null){
			instance = new ReportNumberDatabase();
		}
		return instance;
	}
	
	/**
	 * saveOrUpdate inserts a new row or overwrites the row with the same id. A failure is printed
	 * and otherwise ignored.
	 */
	public void save(ReportNumber record){
		try {
			db.saveOrUpdate(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
