package com.mobile.calleridarab.androidmvc.module.calllog;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.contacts.WhatsAppCallDatabase;
import com.mobile.calleridarab.androidmvc.module.contacts.WhatsAppCallLogDatabase;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.bean.WhatsAppCall;
import com.mobile.calleridarab.bean.WhatsAppCallLog;

import org.xutils.DbManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the system call log for the dialer: the list grouped into runs of calls, the lookup-cache
 * details of each number, the contacts for the keypad search, and the whole log.
 */
public class CallLogLoader {

    /**
     * Turns the call-log cursor into the dialer's list: one entry per run of consecutive calls
     * from the same number, of the same type, on the same day. The entry is the run's newest call;
     * its tempId names the run, keys gets the tempIds in list order and counts the length of each
     * run. The given collections are filled and handed to the callback. The cursor stays open.
     */
    public static void query(Cursor cursor, List<CallLogBean> callLogs, List<String> keys,
                             HashMap<String, Integer> counts, CallLogCursorCallback callback) {
        // Null collections are replaced, so the callback always gets three non-null ones.
        if (callLogs == null) {
            callLogs = new ArrayList<CallLogBean>();
        }
        if (keys == null) {
            keys = new ArrayList<String>();
        }
        if (counts == null) {
            counts = new HashMap<String, Integer>();
        }
        if (cursor != null) {
            try {
                // The date is the day alone: the list puts a header above each new day.
                DateFormat dayFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
                // The state of the current run. A null runId means no run has started, so the
                // first row always opens one.
                String runId = null;
                String runNumber = null;
                int runType = 0;
                int runDay = 0;
                // Rewinding lets a cursor that was already read through be read again from its
                // first row.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    CallLogBean bean = readCall(cursor, dayFormat);
                    // A missing number counts as "", so consecutive calls without a number group
                    // into one run.
                    String number = bean.getNumber() == null ? "" : bean.getNumber();
                    // A run breaks at midnight in the phone's time zone, even between two calls
                    // minutes apart.
                    int day = dayOf(bean.getBefor_date());
                    if (runId != null && number.equals(runNumber) && bean.getType() == runType
                            && day == runDay) {
                        // counts got this key when the run opened, so the unboxing never meets
                        // null.
                        counts.put(runId, counts.get(runId) + 1);
                        continue;
                    }
                    // A row without an _ID (read as 0) is named by its position, e.g. "row12".
                    // That keeps keys distinct, since real ids have no "row" prefix.
                    runId = bean.getId() != 0 ? String.valueOf(bean.getId())
                            : "row" + cursor.getPosition();
                    runNumber = number;
                    runType = bean.getType();
                    runDay = day;
                    bean.setTempId(runId);
                    callLogs.add(bean);
                    keys.add(runId);
                    counts.put(runId, 1);
                }
            } catch (Exception e) {
                // A cursor that fails part way gives the entries read so far.
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onCursorLoaded(callLogs, keys, counts);
        }
    }

    /**
     * Runs on the caller's thread and returns when done. Fills each call-log entry in from the
     * lookup cache (the CallRecord row for its number), reads one entry per contact phone number
     * for the keypad search, and hands both to the callback. The contacts list is a new list;
     * without the contacts permission it is empty.
     */
    public static void load(DbManager db, List<CallLogBean> callLogs,
                            List<CallLogBean> contactCallLogs, CallLogLoadCallback callback) {
        enrich(db, callLogs);
        List<CallLogBean> contacts = readContacts();
        if (callback != null) {
            callback.onLoad(callLogs, contacts);
        }
    }

    /**
     * Reads the whole call log off the main thread, newest first, one entry per call, with the
     * WhatsApp calls among them (see addWhatsAppCalls), filled in from the lookup cache like load
     * does (the keypad search shows the number type), and hands it to the callback on the main
     * thread. Each entry's tempId is its own row id, so the newest call of a run carries the
     * run's count. Without the call-log permission the list is empty.
     */
    public static void loadAll(final CallLogListCallback callback) {
        loadAll(DateFormat.getDateInstance(DateFormat.MEDIUM), callback);
    }

    /** As loadAll, with each entry's date written with dateFormat. */
    static void loadAll(final DateFormat dateFormat, final CallLogListCallback callback) {
        // Each call gets its own pool task, so two loads started close together can deliver in
        // either order.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<CallLogBean> list = readCalls(dateFormat);
                for (CallLogBean bean : list) {
                    // The tempIds are set before the WhatsApp entries are added, so those entries
                    // get none. A row without _ID gets "0".
                    bean.setTempId(String.valueOf(bean.getId()));
                }
                // WhatsApp entries go in before enrich, so they are filled in from the lookup
                // cache too.
                addWhatsAppCalls(list, dateFormat);
                enrich(ArabcilApplication.dbManager, list);
                // Posting to the main looper is what puts the callback on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onListLoaded(list);
                        }
                    }
                });
            }
        });
    }

    /** Sorts the list in place, newest call first; entries without a date go last. */
    public static void sort(List<CallLogBean> callLogs) {
        if (callLogs == null) {
            return;
        }
        Collections.sort(callLogs, new Comparator<CallLogBean>() {
            @Override
            public int compare(CallLogBean a, CallLogBean b) {
                Date da = a.getBefor_date();
                Date db = b.getBefor_date();
                if (da == null || db == null) {
                    // An entry without a date sorts after any dated one, and two undated entries
                    // compare equal.
                    return da == db ? 0 : (da == null ? 1 : -1);
                }
                // b before a reverses the natural order, giving newest first. Collections.sort is
                // stable, so equal times keep their order.
                return db.compareTo(da);
            }
        });
    }

    /**
     * The whole call log, newest first, one entry per call; empty when it can't be read (no
     * permission, no provider).
     */
    static ArrayList<CallLogBean> readCalls(DateFormat dateFormat) {
        ArrayList<CallLogBean> list = new ArrayList<CallLogBean>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = ArabcilApplication.getInstance().getContentResolver();
            // A null projection returns every column. getString and getLong give null or 0 for
            // columns a device lacks.
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(readCall(cursor, dateFormat));
                }
            }
        } catch (Exception e) {
            // SecurityException without READ_CALL_LOG.
            e.printStackTrace();
            // A read that fails part way drops what it had, so the caller gets the whole log or an
            // empty one.
            list.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * One call-log row as an entry: id, number, cached name, type, time (date written with
     * dateFormat), duration, number label and formatted number. A row with a cached name is a
     * contact (with its contact id when the row has a lookup URI); a cached photo id marks that
     * the contact has a photo.
     */
    static CallLogBean readCall(Cursor cursor, DateFormat dateFormat) {
        CallLogBean bean = new CallLogBean();
        // The _ID is narrowed to int.
        bean.setId((int) getLong(cursor, CallLog.Calls._ID));
        bean.setNumber(getString(cursor, CallLog.Calls.NUMBER));
        String name = getString(cursor, CallLog.Calls.CACHED_NAME);
        bean.setName(name);
        bean.setType((int) getLong(cursor, CallLog.Calls.TYPE));
        // DATE is milliseconds since the epoch. A missing date reads as 0, so here the date is
        // never null.
        Date date = new Date(getLong(cursor, CallLog.Calls.DATE));
        bean.setBefor_date(date);
        bean.setDate(dateFormat.format(date));
        bean.setDuration(getString(cursor, CallLog.Calls.DURATION));

        int numberType = (int) getLong(cursor, CallLog.Calls.CACHED_NUMBER_TYPE);
        String numberLabel = getString(cursor, CallLog.Calls.CACHED_NUMBER_LABEL);
        // Type 0 with no label has nothing to show, so the label stays empty instead of going
        // through getTypeLabel.
        if (numberType == 0 && numberLabel == null) {
            bean.setNumberlabel("");
        } else {
            CharSequence label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                    resources(), numberType, numberLabel);
            bean.setNumberlabel(label == null ? "" : label.toString());
        }
        bean.setCached_formatted_number(getString(cursor, CallLog.Calls.CACHED_FORMATTED_NUMBER));

        // An empty cached name counts as no contact; isContact and the contact id are then left at
        // their defaults.
        if (name != null && !"".equals(name)) {
            bean.setContact(true);
            bean.setRaw_contact_id(contactIdOf(getString(cursor, CallLog.Calls.CACHED_LOOKUP_URI)));
        }
        String photoId = getString(cursor, CallLog.Calls.CACHED_PHOTO_ID);
        // "0" as a photo id means no photo.
        if (photoId != null && !"".equals(photoId) && !"0".equals(photoId)) {
            bean.setPhoto_id(photoId);
            bean.setExistPhoto(true);
        }
        return bean;
    }

    /**
     * Adds the WhatsApp calls that NotificationService kept, by date among the entries, and marks
     * each entry whose number has called through WhatsApp.
     */
    static void addWhatsAppCalls(List<CallLogBean> callLogs, DateFormat dateFormat) {
        List<WhatsAppCallLog> calls = WhatsAppCallLogDatabase.getInstance().findAll();
        if (calls != null) {
            for (WhatsAppCallLog call : calls) {
                CallLogBean bean = new CallLogBean();
                bean.setNumber(call.getNumber());
                bean.setName(call.getName());
                bean.setContact(call.getName() != null && !"".equals(call.getName()));
                // Every WhatsApp call is entered as incoming, with no id, duration or number
                // label.
                bean.setType(CallLog.Calls.INCOMING_TYPE);
                Date date = new Date(call.getTime());
                bean.setBefor_date(date);
                bean.setDate(dateFormat.format(date));
                bean.setWhatsAppCall(true);
                callLogs.add(bean);
            }
            // Sorting is needed only when entries were appended; the log alone already arrives
            // newest first.
            sort(callLogs);
        }
        Set<String> numbers = new HashSet<String>();
        List<WhatsAppCall> known = WhatsAppCallDatabase.getInstance().findAll();
        if (known != null) {
            for (WhatsAppCall call : known) {
                numbers.add(call.getNumber());
            }
        }
        for (CallLogBean bean : callLogs) {
            // This is an exact string match, so the same number written with and without its
            // country code counts as two numbers. Every entry is set, to false where there is no
            // match.
            bean.setHasWhasapp(numbers.contains(bean.getNumber()));
        }
    }

    /**
     * Copies what the lookup cache knows about each entry's number (the CallRecord row whose
     * old_tel_number is that number) into the entry. Does nothing without a database.
     */
    static void enrich(DbManager db, List<CallLogBean> callLogs) {
        if (db == null || callLogs == null) {
            return;
        }
        HashMap<String, CallRecord> records = new HashMap<String, CallRecord>();
        for (CallLogBean bean : new ArrayList<CallLogBean>(callLogs)) {
            String number = bean == null ? null : bean.getNumber();
            if (number == null || "".equals(number)) {
                continue;
            }
            CallRecord record;
            // The test is containsKey rather than a null check, so a number with no cache row is
            // not queried again.
            if (records.containsKey(number)) {
                record = records.get(number);
            } else {
                try {
                    record = db.selector(CallRecord.class)
                            .where("old_tel_number", "=", number).findFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                    record = null;
                }
                // A failed query is cached as null too, so each number is queried at most once per
                // call.
                records.put(number, record);
            }
            if (record == null) {
                continue;
            }
            bean.setSearch_name(record.getName());
            bean.setType_label(record.getType_label());
            bean.setReport_count(record.getReport_count());
            bean.setBelong_area(record.getBelong_area());
            bean.setAvatar(record.getAvatar());
            bean.setWebsite(record.getWebsite());
            bean.setSearch_type(record.getType());
            bean.setSubtype_pdt(record.getSubtype_pdt());
        }
    }

    /**
     * One entry per contact phone number, in the contacts' sort order; empty when the contacts
     * can't be read.
     */
    private static List<CallLogBean> readContacts() {
        List<CallLogBean> contacts = new ArrayList<CallLogBean>();
        Set<String> seen = new HashSet<String>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor cursor = null;
        try {
            ContentResolver resolver = ArabcilApplication.getInstance().getContentResolver();
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = getString(cursor, ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // Rows with a blank number are skipped.
                    if (number == null || "".equals(number.trim())) {
                        continue;
                    }
                    long contactId = getLong(cursor, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                    // The same number saved twice on one contact (e.g. by two accounts) is one
                    // entry.
                    if (!seen.add(contactId + "/" + number.replaceAll("[ ()-]", ""))) {
                        continue;
                    }
                    String name = getString(cursor, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    CallLogBean bean = new CallLogBean();
                    bean.setContact(true);
                    bean.setName(name);
                    bean.setNumber(number);
                    bean.setRaw_contact_id(contactId);
                    bean.setSortLetters(sortLetterOf(name));
                    contacts.add(bean);
                }
            }
        } catch (Exception e) {
            // SecurityException without READ_CONTACTS.
            e.printStackTrace();
            // A read that fails part way gives an empty list, not a partial one.
            contacts.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /** The name's first letter in upper case, or "#" when it does not start with a letter. */
    private static String sortLetterOf(String name) {
        if (name != null) {
            String trimmed = name.trim();
            // isLetter accepts letters of any script, not only Latin ones.
            if (trimmed.length() > 0 && Character.isLetter(trimmed.charAt(0))) {
                return trimmed.substring(0, 1).toUpperCase();
            }
        }
        return "#";
    }

    /** The contact id at the end of a contact lookup URI (…/lookup/key/id), or 0. */
    private static long contactIdOf(String lookupUri) {
        if (lookupUri == null || "".equals(lookupUri)) {
            return 0;
        }
        try {
            // The last path segment is the id, e.g. ".../lookup/abc/42" gives 42. A segment that
            // is not a number gives 0.
            return Long.parseLong(Uri.parse(lookupUri).getLastPathSegment());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The calendar day in the phone's time zone (year and day of the year), 0 without a date. */
    private static int dayOf(Date date) {
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The day of the year is at most 366, so year * 1000 + day never gives two days the same
        // value, e.g. day 45 becomes year * 1000 + 45.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static Resources resources() {
        ArabcilApplication app = ArabcilApplication.getInstance();
        // Without the application instance, only the system's resources are available for the type
        // labels.
        return app != null ? app.getResources() : Resources.getSystem();
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column the cursor lacks reads as null.
        return index < 0 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column or a null value both read as 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }
}
