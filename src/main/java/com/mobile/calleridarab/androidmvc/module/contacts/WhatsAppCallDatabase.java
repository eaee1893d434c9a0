/*
 * Persists WhatsAppCall entries in a separate xUtils database through one shared instance. Lookups
 * by number and full listing read from it. save inserts or overwrites, and update writes selected
 * columns. On a version change the upgrade listener copies all rows out, drops the table and saves
 * them back, so the stored data survives a change in columns.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import com.mobile.calleridarab.bean.WhatsAppCall;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class WhatsAppCallDatabase {
	private static WhatsAppCallDatabase instance;
	private DbManager db;
	
	private WhatsAppCallDatabase(){
		try{
			DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName("whatsappcall")
			.setDbVersion(1)
			.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbManager manager, int oldVersion, int newVersion) {
					// Reads the rows before dropping so they can be written back into the
					// recreated table.
					if(newVersion != oldVersion){
						try {
							List<WhatsAppCall> list = manager.selector(WhatsAppCall.class).findAll();
							manager.dropTable(WhatsAppCall.class);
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
	 * Creates the instance on first call and returns the cached one afterwards.
	 */
	public static WhatsAppCallDatabase getInstance(){
		if(instance == null){
			instance = new WhatsAppCallDatabase();
		}
		return instance;
	}
	
	/**
	 * Compares the number column as given, without stripping spaces or dashes, and returns the
	 * first match. It returns null on no match or on error.
	 */
	public WhatsAppCall findByNumber(String number){
		try {
			return db.selector(WhatsAppCall.class).where("number", "=", number).findFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Null signals a query error.
	 */
	public List<WhatsAppCall> findAll(){
		try {
			return db.findAll(WhatsAppCall.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void save(WhatsAppCall whatsAppCall){
		try {
			db.saveOrUpdate(whatsAppCall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the listed properties are written to the existing row.
	 */
	public void update(WhatsAppCall whatsAppCall, String... properties){
		try {
			db.update(whatsAppCall, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
