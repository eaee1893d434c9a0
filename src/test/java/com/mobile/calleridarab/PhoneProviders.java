/*
 * A JUnit rule that, before each test, creates an in-memory SQLite database with a calls table and
 * a flattened phones table, and registers a call-log provider and a contacts provider that both
 * read it. The test seeds rows directly with addCall, addContact and addPhoto, and the app reads
 * them through its ContentResolver. Every cursor a query returns is recorded, so the test can
 * check afterwards that the app closed them.
 */
package com.mobile.calleridarab;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.widget.Adapter;

import com.mobile.calleridarab.bean.CallLogBean;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * The phone's call log and contacts for a test: both system providers, in one in-memory database,
 * registered with Robolectric under their authorities.
 */
public class PhoneProviders extends ExternalResource {
    private SQLiteDatabase db;
    /**
     * Shared by both providers and appended from whatever thread the app queries on; a
     * copy-on-write list lets the test read it at the same time.
     */
    private final List<Cursor> cursors = new CopyOnWriteArrayList<>();

    @Override
    protected void before() {
        db = SQLiteDatabase.create(null);
        // Column names follow CallLog.Calls, so the projections and sort orders the app passes
        // resolve as they would on a phone.
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER,"
                + " type INTEGER, new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT,"
                + " formatted_number TEXT, normalized_number TEXT, photo_id INTEGER, photo_uri TEXT,"
                + " countryiso TEXT, geocoded_location TEXT, lookup_uri TEXT, is_read INTEGER)");
        // One row stands for a contact, its raw contact and its phone data at once, so it carries
        // the column names of Data, Phone and PhoneLookup together: data1 and number both hold the
        // number, and data2 and type both hold its type.
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER,"
                + " display_name TEXT, sort_key TEXT, data1 TEXT, number TEXT, normalized_number TEXT,"
                + " data2 INTEGER, data3 TEXT, type INTEGER, label TEXT, photo_id INTEGER, photo_uri TEXT,"
                + " photo_thumb_uri TEXT, lookup TEXT, mimetype TEXT, starred INTEGER, has_phone_number INTEGER,"
                + " data15 BLOB)");
        Provider calls = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Provider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // The providers get the database and cursor list only after setup, which is why their
        // onCreate opens nothing.
        calls.db = contacts.db = db;
        calls.cursors = contacts.cursors = cursors;
    }

    @Override
    protected void after() {
        db.close();
    }

    /** A call, as the phone logs it. */
    public long addCall(String number, String cachedName, int type, long date, long duration) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", cachedName);
        values.put("type", type);
        values.put("date", date);
        values.put("duration", duration);
        // new=1 marks the call as unseen; columns left out, such as formatted_number, stay null.
        values.put("new", 1);
        return db.insert("calls", null, values);
    }

    /** A contact with one phone number; the contact's id is returned. */
    public long addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("sort_key", name);
        values.put("data1", number);
        values.put("number", number);
        values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        values.put("type", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        values.put("photo_id", 0);
        values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put("has_phone_number", 1);
        // The insert yields the row id, which the update copies into contact_id and raw_contact_id
        // and uses for the lookup key, so the first contact gets id 1 and lookup key lookup1.
        long id = db.insert("phones", null, values);
        values.clear();
        values.put("contact_id", id);
        values.put("raw_contact_id", id);
        values.put("lookup", "lookup" + id);
        db.update("phones", values, "_id=" + id, null);
        return id;
    }

    /** The contact's photo, in its data: a picture, or none; its calls name that row as their photo. */
    public void addPhoto(long contact, boolean picture) {
        String[] id = {String.valueOf(contact)};
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues values = new ContentValues();
        // With picture false the blob is null, so the row exists but holds no image.
        values.put("data15", picture ? png.toByteArray() : null);
        db.update("phones", values, "_id=?", id);
        values.clear();
        values.put("photo_id", contact);
        // Calls match by exact text equality with the contact's data1, so a call's number must be
        // written the same way as the contact's; photo_id takes the contact id because that row's
        // _id equals it.
        db.update("calls", values, "number=(SELECT data1 FROM phones WHERE _id=?)", id);
    }

    /** The position of the number's call in a list that the app shows. */
    public static int position(Adapter calls, String number) {
        for (int i = 0; i < calls.getCount(); i++) {
            // Every item is cast to CallLogBean, and a number that is absent fails the test with
            // the number as the message.
            if (number.equals(((CallLogBean) calls.getItem(i)).getNumber())) return i;
        }
        throw new AssertionError(number);
    }

    /** How many cursors both providers have given so far (on any thread). */
    public int cursorsGiven() {
        return cursors.size();
    }

    /** Whether every cursor that the providers gave after the first {@code given} is closed. */
    public boolean closedSince(int given) {
        // A test takes cursorsGiven() before an action and passes it here afterwards: with given 3
        // and five cursors recorded, indices 3 and 4 are checked.
        for (int i = given; i < cursors.size(); i++) {
            if (!cursors.get(i).isClosed()) return false;
        }
        return true;
    }

    public int callCount() {
        return (int) android.database.DatabaseUtils.queryNumEntries(db, "calls");
    }

    private abstract static class Provider extends ContentProvider {
        SQLiteDatabase db;
        List<Cursor> cursors;

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The table a path reads, with the row's id or the looked-up number as last segment. */
        abstract String table(Uri uri);

        private String where(Uri uri, String selection) {
            List<String> segments = uri.getPathSegments();
            // contacts/<id>/photo reads the contact's row.
            String last = segments.get(segments.size() - ("photo".equals(uri.getLastPathSegment()) ? 2 : 1));
            String where = selection;
            // A numeric last segment on a multi-segment path selects that row and ANDs any
            // selection, so calls/12 with type=1 becomes _id=12 AND (type=1); a path of one
            // segment is never read as an id.
            if (last.matches("\\d+") && segments.size() > 1 && !"phone_lookup".equals(segments.get(0))) {
                where = "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
            }
            if ("phone_lookup".equals(segments.get(0))) {
                List<String> ids = new ArrayList<>();
                // The number is matched against every phone row with PhoneNumberUtils.compare, so
                // differently formatted forms of one number match, and the selection passed in is
                // dropped; this scanning cursor is closed here and not recorded.
                try (Cursor c = db.query("phones", new String[]{"_id", "data1"}, null, null, null, null, null)) {
                    while (c.moveToNext()) {
                        if (PhoneNumberUtils.compare(c.getString(1), last)) {
                            ids.add(c.getString(0));
                        }
                    }
                }
                where = "_id IN (" + String.join(",", ids) + ")";
            }
            return where;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String table = table(uri);
            if (table == null) {
                // ContactsProvider maps paths it does not serve to null, and the caller then gets
                // a null cursor.
                return null;
            }
            Cursor cursor = db.query(table, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
            // Registers the cursor for changes on this uri, so the notifyChange in delete reaches
            // observers watching it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            // Recorded before it is handed out, so closedSince covers each cursor the app
            // receives.
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int deleted = db.delete(table(uri), where(uri, selection), selectionArgs);
            // Only delete notifies; insert and update change rows without telling observers.
            getContext().getContentResolver().notifyChange(uri, null);
            return deleted;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(table(uri), values, where(uri, selection), selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    public static class CallLogProvider extends Provider {
        @Override
        String table(Uri uri) {
            return "calls";
        }
    }

    /** data, data/phones, phone_lookup/<number> and contacts/<id>/photo read the phones. */
    public static class ContactsProvider extends Provider {
        @Override
        String table(Uri uri) {
            String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
            return "data".equals(first) || "phone_lookup".equals(first)
                    || "photo".equals(uri.getLastPathSegment()) ? "phones" : null;
        }
    }
}
