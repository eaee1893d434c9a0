/*
 * Data access for two xUtils databases: spam entries (BlockedNumberBean) from SpamDbProvider and
 * user block rules (BlockRecord) from BlockDbProvider. Each method runs a selector query and acts
 * on the result. Every database call sits in a try block that prints and swallows exceptions, so
 * failures show up as null, false, an empty list or no change. deleteSpamByAnyFormat,
 * findCallLogBean and isSpam match either the raw number or that number formatted with the saved
 * country's code, so one entry is found in both forms.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import android.content.Context;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;
import com.mobile.calleridarab.bean.BlockRecord;
import com.mobile.calleridarab.bean.BlockedNumberBean;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class BlockListDao {

    private DbManager spamDb;
    private DbManager blockDb;

    /**
     * 初始化数据库连接
     *
     * @param context 上下文
     */
    public BlockListDao(Context context) {

        // Each database is fetched in its own try, so if one fails, only its field stays null;
        // later calls on that field then fail inside their own try blocks.
        try {
            spamDb = SpamDbProvider.getInstance().getDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            blockDb = BlockDbProvider.getInstance().getDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deleteAllSpam() {
        try {
            List<BlockedNumberBean> beans = spamDb.selector(BlockedNumberBean.class).findAll();
            if (beans != null && beans.size() > 0) {
                spamDb.delete(beans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllBlockRecords() {
        try {
            // A row whose number is NULL fails the != test in SQL, as does one with an empty
            // number, so such rows are left in place.
            List<BlockRecord> records = blockDb.selector(BlockRecord.class).where("number", "!=", "").findAll();
            if (records != null && records.size() > 0) {
                blockDb.delete(records);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSpamByNumber(String number) {
        try {
            // Removes only the first exact match on the raw number; other rows with that number,
            // or rows in another format, remain.
            BlockedNumberBean bean = spamDb.selector(BlockedNumberBean.class).where("number", "=", number).findFirst();
            if (bean != null) {
                spamDb.delete(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSpamByAnyFormat(String number) {
        // The formatted form is computed before the try, so an exception from formatting or from
        // loading the saved country is not caught here.
        String localNumber = AppUtils.formatNumber(ArabcilApplication.getInstance(), number, PhoneLookupHelper.loadSavedCountry(ArabcilApplication.getInstance()).getCountryCode());
        try {
            // Deletes every row stored under either form of the number.
            List<BlockedNumberBean> records = spamDb.selector(BlockedNumberBean.class).where("number", "=", number).or("number", "=", localNumber).findAll();
            if (records != null && records.size() > 0) {
                spamDb.delete(records);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteBlockRecord(String number) {
        try {
            List<BlockRecord> beans = blockDb.selector(BlockRecord.class).where("number", "=", number).findAll();
            if (beans != null && beans.size() > 0) {
                blockDb.delete(beans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordered by _id descending; returns an empty list when the query throws, or before any rule
     * was saved (xUtils gives null while the table doesn't exist).
     */
    public List<BlockRecord> getAllBlockRecords() {
        List<BlockRecord> blockRecords = new ArrayList<>();
        try {
            blockRecords = blockDb.selector(BlockRecord.class).orderBy("_id", true).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return blockRecords == null ? new ArrayList<BlockRecord>() : blockRecords;
    }

    public List<BlockRecord> getBlockRecordsByType(int type) {
        List<BlockRecord> blockRecords = new ArrayList<>();
        try {
            // The int type is compared as text; unlike getAllBlockRecords, a null result from
            // findAll is returned as is rather than replaced with an empty list.
            blockRecords = blockDb.selector(BlockRecord.class).where("type", "=", String.valueOf(type)).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockRecords;
    }

    public CallLogBean findCallLogBean(String number) {

        String localNumber = AppUtils.formatNumber(ArabcilApplication.getInstance(), number, PhoneLookupHelper.loadSavedCountry(ArabcilApplication.getInstance()).getCountryCode());
        try {
            // Only the first match on either form is used. Its spam fields are copied into a new
            // CallLogBean, with address becoming belong_area and spam_type becoming the type
            // label.
            BlockedNumberBean b = spamDb.selector(BlockedNumberBean.class).where("number", "=", number).or("number", "=", localNumber).findFirst();
            if (b != null) {
                CallLogBean bean = new CallLogBean();
                bean.setName(b.getName());
                bean.setTel_number(b.getNumber());
                bean.setFormat_tel_number(b.getFormat_number());
                bean.setSearch_type(b.getType());
                bean.setType_label(b.getSpam_type());
                bean.setOperator(b.getOperator());
                bean.setBelong_area(b.getAddress());
                bean.setReport_count(b.getReport_count());
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<BlockedNumberBean> getMyBlockedNumbers() {
        try {
            List<BlockedNumberBean> myBlocks = new ArrayList<>();
            // Loads every spam row, newest _id first, and keeps those whose is_myblock text is
            // exactly "true"; an empty table gives an empty list and an error gives null.
            List<BlockedNumberBean> allblocks = spamDb.selector(BlockedNumberBean.class).orderBy("_id", true).findAll();
            if (allblocks != null && allblocks.size() > 0) {
                for (int i = 0; i < allblocks.size(); i++) {
                    BlockedNumberBean b = allblocks.get(i);
                    if (b.getIs_myblock() != null && "true".equals(b.getIs_myblock())) {
                        myBlocks.add(b);
                    }
                }
            }
            return myBlocks;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Whether a block rule of this type is saved for the number; the type is compared as text.
     */
    public Boolean hasBlockRecord(String number, String type) {

        try {
            BlockRecord blockRecord = blockDb.selector(BlockRecord.class).where("number", "=", number)
                    .and("type", "=", type).findFirst();
            if (blockRecord != null) {
                return true;
            }
        } catch (Exception e) {
            // The method returns false after an error.
            e.printStackTrace();
        }
        return false;
    }

    public Boolean isSpam(String number) {
        Boolean result = false;
        String localNumber = AppUtils.formatNumber(ArabcilApplication.getInstance(), number, PhoneLookupHelper.loadSavedCountry(ArabcilApplication.getInstance()).getCountryCode());
        try {
            // True as soon as one row matches the raw or the formatted number.
            BlockedNumberBean b = spamDb.selector(BlockedNumberBean.class).where("number", "=", number).or("number", "=", localNumber).findFirst();
            if (b != null) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * True when any number has a rule of this type.
     */
    public Boolean hasBlockRecordOfType(String type) {
        try {
            List<BlockRecord> records = blockDb.selector(BlockRecord.class).where("type", "=", type).findAll();
            if (records != null && records.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts without checking for an existing entry for the number; updateSpam changes a stored
     * row instead.
     */
    public void saveSpam(BlockedNumberBean bean) {
        try {
            spamDb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addBlockRecord(String number, int type) {
        BlockRecord blockRecord = new BlockRecord();
        blockRecord.setNumber(number);
        blockRecord.setType(type);
        try {
            // The rule is saved only when no row with the same number and type exists, so
            // repeating a call with the same pair adds nothing.
            List<BlockRecord> records = blockDb.selector(BlockRecord.class).where("number", "=", blockRecord.getNumber())
                    .and("type", "=", blockRecord.getType()).findAll();
            if (records == null || records.size() == 0) {
                blockDb.save(blockRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bean's fields onto its existing row, so the bean must carry the id of a stored
     * row.
     */
    public void updateSpam(BlockedNumberBean bean) {
        try {
            spamDb.update(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
