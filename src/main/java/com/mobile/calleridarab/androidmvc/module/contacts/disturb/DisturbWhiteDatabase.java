/*
 * add and removeNumber compare the stored text exactly, while containsNumber ignores spaces and
 * dashes. As a result, a number can pass add as new yet already count as present. All four calls
 * share the single DbManager held by the cached instance.
 */
package com.mobile.calleridarab.androidmvc.module.contacts.disturb;

import com.mobile.calleridarab.bean.DisturbWhiteNumber;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Keeps the disturb white list in "DisturbWhiteDb". A number counts as present when any row has it
 * in the number column, spaces and dashes aside. The upgrade listener does nothing on a version
 * change.
 */
public class DisturbWhiteDatabase {
	private static DisturbWhiteDatabase instance;
	private DbManager db;
	
	private DisturbWhiteDatabase(){
		try{
			DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName("DisturbWhiteDb")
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
	
	public static DisturbWhiteDatabase getInstance(){
		if(instance == null){
			instance = new DisturbWhiteDatabase();
		}
		return instance;
	}
	
	/**
	 * Deletes only the first row whose number equals the argument exactly. It returns true when a
	 * row was found and deleted, and false when no row matched or the delete threw.
	 */
	public boolean removeNumber(String number){
		try{
			DisturbWhiteNumber record = db.selector(DisturbWhiteNumber.class)
					.where("number", "=", number).findFirst();
			if(record != null){
				db.delete(record);
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Loads every row and compares each one after stripping spaces and dashes on both sides. For
	 * example, "050-123 4567" matches a stored "0501234567". A failed query gives false.
	 */
	public boolean containsNumber(String number){
		try{
			String digits = number.replaceAll("[ -]", "");
			List<DisturbWhiteNumber> records = db.selector(DisturbWhiteNumber.class).findAll();
			if(records != null){
				for(DisturbWhiteNumber record : records){
					if(record.getNumber().replaceAll("[ -]", "").equals(digits)){
						return true;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	public List<DisturbWhiteNumber> findAll(){
		try{
			// Passing true to orderBy sorts by time descending, so the newest entries come first.
			// It returns null on error.
			return db.selector(DisturbWhiteNumber.class).orderBy("time", true).findAll();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The duplicate check is an exact text match on number. It returns false when such a row
	 * already exists or an error occurs, and true after the record is saved.
	 */
	public boolean add(DisturbWhiteNumber record){
		try {
			String old_number = record.getNumber();
			DisturbWhiteNumber tmp = db.selector(DisturbWhiteNumber.class).where("number", "=", old_number).findFirst();
			if(tmp == null){
				db.saveOrUpdate(record);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
