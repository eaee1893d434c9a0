/*
 * Stores WhatsAppCallLog rows in their own database behind one lazily created shared instance,
 * offering only full listing and insert-or-update. A version change keeps rows by reading them
 * all, dropping the table and saving them again. Errors are printed and swallowed.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import com.mobile.calleridarab.bean.WhatsAppCallLog;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class WhatsAppCallLogDatabase {
	private static WhatsAppCallLogDatabase instance;
	private DbManager db;
	
	private WhatsAppCallLogDatabase(){
		try{
			DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName("whatsappcalllog")
			.setDbVersion(1)
			.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbManager manager, int oldVersion, int newVersion) {
					if(newVersion != oldVersion){
						try {
							// This runs before the drop, because the drop would otherwise discard
							// every stored row.
							List<WhatsAppCallLog> list = manager.selector(WhatsAppCallLog.class).findAll();
							manager.dropTable(WhatsAppCallLog.class);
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
	
	public static WhatsAppCallLogDatabase getInstance(){
		if(instance == null){
			instance = new WhatsAppCallLogDatabase();
		}
		return instance;
	}
	
	/**
	 * Returns null if the query fails.
	 */
	public List<WhatsAppCallLog> findAll(){
		try {
			return db.findAll(WhatsAppCallLog.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A row with the same id is overwritten, and any other record is inserted.
	 */
	public void save(WhatsAppCallLog whatsAppCall){
		try {
			db.saveOrUpdate(whatsAppCall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
