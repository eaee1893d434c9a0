/*
 * Settings screen that shows and edits the app's preferences (voice, notifications, WhatsApp
 * identification, country and language) and links to the about, caller, share and privacy pages.
 * onCreate loads the country list, opens the "sharekey" preferences, creates the typeface and
 * timer, then calls initViews, updateLanguageLabel and initWhatsappSection in that order, so each
 * view setup finds those fields already filled. Switch changes are written through AppSettings,
 * and notification changes are also sent as a local broadcast with ACTION_CHANGE_NOTIFI. When
 * notification access is missing, the screen opens the system settings and settles the result
 * later in onResume, onRestart or a 500 ms timer poll. Picking a different country online starts
 * an area code sync and deletes stored call records.
 */
package com.mobile.calleridarab.androidmvc.controller.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter.CountryCodeAdapter;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;
import com.mobile.calleridarab.androidmvc.module.sync.AreaCodeSyncTask;
import com.mobile.calleridarab.androidmvc.view.widget.Dialog;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.bean.Country;
import com.mobile.calleridarab.permission.NotificationAccessUtil;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.DateUtil;
import com.mobile.calleridarab.util.FeatureUtil;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.util.ViewUtil;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.xutils.DbManager;

/**
 * Implements OnClickListener so most rows wired in initViews share one onClick that dispatches on
 * the view id.
 */
public class MysettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /** The local broadcast of a change of the notification setting. */
    public static final String ACTION_CHANGE_NOTIFI = "com.mobile.calleridarab.CHANGE_NOTIFI";

    /**
     * Opened in onCreate on the private "sharekey" file; the country dialog writes the chosen
     * country here through the editor below.
     */
    private SharedPreferences sharedPreferences;
    /**
     * One editor is kept for the screen's lifetime and reused by every country selection, each
     * ending with apply().
     */
    private SharedPreferences.Editor preferencesEditor;
    private EditText countrySearchField;
    private TextView feedbackText;
    private TextView languageText;
    private TextView versionText;
    private TextView shareText;
    private TextView settingsLabelText;
    private TextView headerText;
    private TextView countryText;
    private TextView privacyPolicyText;
    private FrameLayout aboutLayout;
    private FrameLayout callerLayout;
    private FrameLayout languageLayout;
    private FrameLayout shareLayout;
    private FrameLayout soundLayout;
    private FrameLayout countryLayout;
    private FrameLayout notificationLayout;
    private Switch soundSwitch;
    private Switch notificationSwitch;
    private Typeface typeface;
    private DbManager dbManager;
    private ImageView backButton;
    /**
     * Loaded once in onCreate and never changed afterwards; the search field restores it to the
     * adapter when emptied, and its size decides the country dialog's height.
     */
    private List<Country> countryList;
    private ListView countryListView;
    /**
     * Replaced with a new dialog on every showCountryDialog call and dismissed after a country is
     * picked.
     */
    private Dialog countryDialog;
    private TextView termsText;
    private TextView faqText;
    private TextView helpText;
    private TextView titleText;
    private TextView ticketText;
    private TextView subtitleText;
    private ImageView iconView;
    private TextView lastUpdateText;
    /**
     * Holds the latest search result; reassigned to a fresh list on each non-empty keystroke and
     * cleared when the field is emptied.
     */
    private List<Country> filteredCountries = new ArrayList<>();
    private LinearLayout whatsappLayout;
    private Switch whatsappSwitch;
    private TextView whatsappTitleText;
    private TextView whatsappSummaryText;
    private ImageView whatsappImage;

    /**
     * Set when the WhatsApp icon sends the user to the notification settings without access; read
     * and cleared once in onRestart.
     */
    private boolean waitingForWhatsappPermission;
    /**
     * Set when the notification switch is turned off while access is missing; read and cleared
     * once in onResume, which then decides the switch state.
     */
    private boolean pendingPermissionResult;

    /**
     * Created in onCreate before any click can schedule on it and cancelled in onDestroy;
     * timerTask is the current polling task and is replaced on each icon click that lacks access.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Maps the stored language code to the label shown on the language row by exact string
     * comparison, so "zh-TW" is matched separately from "zh". A code not in this chain leaves the
     * label text unchanged; for example "en" shows "English".
     */
    private void updateLanguageLabel() {
        String lang = AppSettings.getLanguage(getApplicationContext());
        if (lang.equals("en")) {
            languageText.setText("English");
        } else if (lang.equals("hi")){
            languageText.setText("\u0939\u093f\u0928\u094d\u0926\u0940");
        } else if (lang.equals("bn")){
            languageText.setText("\u09ac\u09be\u0982\u09b2\u09be \u09ad\u09be\u09b7\u09be");
        } else if (lang.equals("fa")){
            languageText.setText("\u0641\u0627\u0631\u0633\u06cc");
        } else if (lang.equals("ru")){
            languageText.setText("\u0440\u0443\u0441\u0441\u043a\u0438\u0439");
        } else if (lang.equals("tr")){
            languageText.setText("T\u00fcrk");
        }   else if (lang.equals("in")){
            languageText.setText("Indonesia");
        }   else if (lang.equals("ms")){
            languageText.setText("Melayu");
        }   else if (lang.equals("zh")){
            languageText.setText("\u7b80\u4f53\u4e2d\u6587");
        }   else if (lang.equals("ar")){
            languageText.setText("\u0627\u0644\u0639\u0631\u0628\u064a\u0629");
        }   else if (lang.equals("es")){
            languageText.setText("Espanol");
        }   else if (lang.equals("pt")){
            languageText.setText("Portugu\u00eas");
        }   else if (lang.equals("th")){
            languageText.setText("\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22");
        }   else if (lang.equals("iw")){
            languageText.setText("\u05e2\u05b4\u05d1\u05b0\u05e8\u05b4\u05d9\u05ea");
        }   else if (lang.equals("de")){
            languageText.setText("Deutsch");
        }   else if (lang.equals("zh-TW")){
            languageText.setText("\u7e41\u4f53\u4e2d\u6587");
        }   else if (lang.equals("fr")){
            languageText.setText("Franc\u0327ais");
        }   else if (lang.equals("ko")){
            languageText.setText("\ud55c\uad6d\uc5b4");
        }   else if (lang.equals("vi")){
            languageText.setText("Ti\u1ebfng Vi\u1ec7t");
        }
    }

    /**
     * Looks up all views, fills them from stored settings and attaches listeners. It must run
     * after onCreate has set typeface, which it applies to every text view at the end.
     */
    private void initViews() {

        notificationLayout = (FrameLayout) findViewById(R.id.set_notification_layout);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        ticketText = (TextView) findViewById(R.id.text_ticket);
        subtitleText = (TextView) findViewById(R.id.text_des);
        notificationSwitch = (Switch) findViewById(R.id.notification_switch);


        termsText = (TextView) findViewById(R.id.text_terms);
        versionText = (TextView) findViewById(R.id.app_version);
        headerText = (TextView) findViewById(R.id.text_location);
        countryText = (TextView) findViewById(R.id.country_name);
        shareText = (TextView) findViewById(R.id.tv_copy_title);
        settingsLabelText = (TextView) findViewById(R.id.tv_copy_tip);
        feedbackText = (TextView) findViewById(R.id.text_feedback);
        languageText = (TextView) findViewById(R.id.set_language);
        faqText = (TextView) findViewById(R.id.text_faq);
        helpText = (TextView) findViewById(R.id.text_help);
        titleText = (TextView) findViewById(R.id.choose_country_tips);
        lastUpdateText = (TextView) findViewById(R.id.text_address);

        // A stored time of 0 is treated as no update yet, so the current time is shown instead;
        // both branches prefix the formatted date with the text_address string and a space.
        long dateStamp = AppSettings.getLastUpdateTime(getApplicationContext());
        if (dateStamp == 0) {
            String time = DateUtil.formatIsoDateFromMillis(System.currentTimeMillis());
            lastUpdateText.setText(getResources().getString(R.string.text_address) + " " + time);
        } else {
            String time = DateUtil.formatIsoDateFromMillis(dateStamp);
            lastUpdateText.setText(getResources().getString(R.string.text_address) + " " + time);
        }
        privacyPolicyText = (TextView) findViewById(R.id.privacy_text);
        countryLayout = (FrameLayout) findViewById(R.id.country_layout);
        aboutLayout = (FrameLayout) findViewById(R.id.about_layout);
        callerLayout = (FrameLayout) findViewById(R.id.caller_layout);
        languageLayout = (FrameLayout) findViewById(R.id.language_layout);
        shareLayout = (FrameLayout) findViewById(R.id.share_layout);
        soundLayout = (FrameLayout) findViewById(R.id.set_voice_layout);

        aboutLayout.setOnClickListener(this);
        callerLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);

        // The country row has its own listener instead of the shared onClick, so
        // R.id.country_layout never reaches that switch.
        countryLayout.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryDialog();
            }
        });

        // A null or empty saved country name shows the choose_country prompt instead; otherwise
        // the name is read again and shown.
        String s = PhoneLookupHelper.loadSavedCountry(this).getCountryName();
        if (s != null && !"".equals(s)) {
            String countryFromMemory = PhoneLookupHelper.loadSavedCountry(this).getCountryName();
            countryText.setText(countryFromMemory);
        } else {
            countryText.setText(getResources().getString(R.string.choose_country));
        }

        soundSwitch = (Switch) findViewById(R.id.set_voice_switch);
        // The switch is set from the stored state before its listener is attached further down, so
        // this initial setChecked cannot write the setting back.
        boolean xmlVoiceState = AppSettings.isVoiceEnabled(this);
        if (xmlVoiceState) { // the voice state is on
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }

        // As with the voice switch, the stored state is applied before the change listener at the
        // next block is installed.
        boolean notiState = AppSettings.isNotificationEnabled(this);
        if (notiState) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }

        soundSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch theSwitch, boolean isChecked) {
                if (isChecked) {
                    AppSettings.setVoiceEnabled(MysettingsActivity.this.getApplicationContext(), true);
                } else {
                    AppSettings.setVoiceEnabled(MysettingsActivity.this.getApplicationContext(), false);
                }
            }
        });


        // The notification row is shown only on API 26 and above; below that it is hidden, though
        // its switch is still loaded and listened to.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationLayout.setVisibility(View.VISIBLE);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }

        // Turning the switch on saves true and broadcasts at once. Turning it off saves and
        // broadcasts only when notification access is present; without access it saves nothing,
        // sets pendingPermissionResult and opens the notification settings, leaving onResume to
        // settle the switch.
        notificationSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch theSwitch, boolean isChecked) {
                if (isChecked) {
                    if (Logger.debug)Logger.logError("devlog","checked\uff1a" + isChecked);
                    AppSettings.setNotificationEnabled(getApplicationContext(),true);
                    Intent intent = new Intent();
                    intent.setAction(ACTION_CHANGE_NOTIFI);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                } else {
                    if (Logger.debug)Logger.logError("devlog","checked\uff1a" + isChecked);
                    if (!NotificationAccessUtil.hasNotificationAccess(getApplicationContext())) {
                        pendingPermissionResult = true;
                        NotificationAccessUtil.openNotificationSettings(MysettingsActivity.this);
                    } else {
                        AppSettings.setNotificationEnabled(getApplicationContext(),false);
                        Intent intent = new Intent();
                        intent.setAction(ACTION_CHANGE_NOTIFI);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                }
            }
        });


        termsText.setTypeface(typeface);
        feedbackText.setTypeface(typeface);
        languageText.setTypeface(typeface);
        versionText.setTypeface(typeface);
        shareText.setTypeface(typeface);
        headerText.setTypeface(typeface);
        countryText.setTypeface(typeface);
        settingsLabelText.setTypeface(typeface);
        privacyPolicyText.setTypeface(typeface);
        helpText.setTypeface(typeface);
        faqText.setTypeface(typeface);
        titleText.setTypeface(typeface);
        lastUpdateText.setTypeface(typeface);
        ticketText.setTypeface(typeface);
        subtitleText.setTypeface(typeface);
    }

    /**
     * Builds the WhatsApp identification row only when FeatureUtil.isWhatsappSupported() is true;
     * otherwise the row is hidden and the WhatsApp view fields stay null.
     */
    private void initWhatsappSection() {
        whatsappLayout = (LinearLayout) findViewById(R.id.layout_whatsapp);
        if (FeatureUtil.isWhatsappSupported()) {
            whatsappLayout.setVisibility(View.VISIBLE);
            whatsappSwitch = (Switch) findViewById(R.id.whatsapp_switch);
            whatsappTitleText = (TextView) findViewById(R.id.text_whatsapp_title);
            whatsappSummaryText = (TextView) findViewById(R.id.text_whatsapp_des);

            whatsappTitleText.setTypeface(typeface);
            whatsappSummaryText.setTypeface(typeface);

            whatsappImage = (ImageView) findViewById(R.id.icon_whatsapp);
            // The icon is the only control wired here; the switch has no listener of its own in
            // this code, so the icon flips the switch and the stored flag together.
            whatsappImage.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every icon tap is logged as an analytics event before anything else happens.
                    com.flurry.android.FlurryAgent.logEvent("wa_seeting_click");
                    // Without notification access the switch is not touched yet: the user is sent
                    // to the settings and a poll waits for access to appear.
                    if (!NotificationAccessUtil.hasNotificationAccess(getApplicationContext())) {
                        waitingForWhatsappPermission = true;
                        NotificationAccessUtil.openNotificationSettings(getApplicationContext());
                        // poll until the notification listener gets enabled; a click before then
                        // replaces the earlier task, which is cancelled first
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkWhatsappPermission();
                                    }
                                });
                            }
                        };
                        // Polls every 500 ms from the first tick. The task runs on the Timer's
                        // background thread and posts checkWhatsappPermission to the UI thread.
                        timer.schedule(timerTask, 0, 500);
                    } else {
                        // With access already granted, the tap toggles the switch, stores the
                        // matching flag and logs an open or close event; for example a checked
                        // switch becomes unchecked and false is stored.
                        if (whatsappSwitch.isChecked()) {
                            whatsappSwitch.setChecked(false);
                            AppSettings.setWhatsappIdentifyEnabled(getApplicationContext(), false);
                            com.flurry.android.FlurryAgent.logEvent("whatsapp_identify_close");
                        } else {
                            whatsappSwitch.setChecked(true);
                            AppSettings.setWhatsappIdentifyEnabled(getApplicationContext(), true);
                            com.flurry.android.FlurryAgent.logEvent("whatsapp_identify_open");
                        }
                    }
                }
            });
            // The initial state comes from the stored flag; the icon listener reads
            // whatsappSwitch.isChecked() to decide which way to toggle.
            whatsappSwitch.setChecked(AppSettings.isWhatsappIdentifyEnabled(getApplicationContext()));
        } else {
            whatsappLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread once per timer tick. When access is present it cancels the poll, turns
     * the switch on, stores true and logs the open event; without access it only logs, so polling
     * goes on until access appears or onRestart cancels it. Any exception is printed rather than
     * thrown, so a failing check cannot break the UI thread.
     */
    private void checkWhatsappPermission() {
        try {
            if (NotificationAccessUtil.hasNotificationAccess(getApplicationContext())) {
                // Cancelling only the task stops further ticks while the timer itself stays usable
                // for a later click.
                timerTask.cancel();
                if (Logger.debug)Logger.logError("devlog","\u5f00\u542f\u4e86\u901a\u77e5\u7ba1\u7406");
                whatsappSwitch.setChecked(true);
                AppSettings.setWhatsappIdentifyEnabled(getApplicationContext(), true);
                com.flurry.android.FlurryAgent.logEvent("whatsapp_identify_open");
            } else {
                if (Logger.debug)Logger.logError("devlog","\u672a\u5f00\u542f\u901a\u77e5\u7ba1\u7406");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Filter the list of countries based on the user input (this may be the country name, country code)
     *
     * @param searchInput
     * @return list country list that are filtered
     */
    private List<Country> filterCountries(String searchInput) {

        // A country matches when its lowercased name starts with the lowercased input or its
        // phoneCode starts with the input minus one leading "+". For example "+9" checks codes
        // against "9", and "Ind" checks names against "ind". Codes are compared as typed, with no
        // case change.
        List<Country> filterCountries = new ArrayList<>();
        for (int i = 0; i < countryList.size(); i++) {
            Country country = countryList.get(i);
            String countryCountryName = country.name.toLowerCase();
            String countryCountryCode = country.phoneCode;
            String searchCountryCode;
            // Only a single leading "+" is removed; the result is the same on every iteration.
            if (searchInput.startsWith("+")) {
                searchCountryCode = searchInput.substring(1);
            } else {
                searchCountryCode = searchInput;
            }
            if ((countryCountryName.startsWith(searchInput.toLowerCase()) ||
                    countryCountryCode.startsWith(searchCountryCode)) && !filterCountries.contains(country)) {
                filterCountries.add(country);
            }
        }

        // sort the list of countries based on the country code in ascending order
        if (filterCountries.size() > 0) {
            // Results are sorted by the numeric value of getCountryCode() in ascending order, so
            // "20" comes before "212"; a code that is not a plain integer makes Integer.parseInt
            // throw NumberFormatException. Matching above uses the phoneCode field, while sorting
            // uses getCountryCode().
            Collections.sort(filterCountries, new Comparator<Country>() {
                @Override
                public int compare(Country country1, Country country2) {
                    return Integer.parseInt(country1.getCountryCode()) - Integer.parseInt(country2.getCountryCode());
                }
            });
        }
        // A new list is returned on every call, empty when nothing matches.
        return filterCountries;
    }

    /**
     * Get a list of all countries
     *
     * @return List of Country
     */
    public List loadCountries() {
        // Starts from an empty list, so a JSONException while reading the countries yields an
        // empty result instead of null.
        List countries = new ArrayList<>();
        try {
            countries = PhoneLookupHelper.loadCountries(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countries;
    }

    /**
     * Builds a fresh country picker each time: a cancelable dialog with a search field and a list.
     * Typing filters the list; picking a row saves the country and may start a sync. The list
     * height is capped to 75% of the display height.
     */
    public void showCountryDialog() {
        countryDialog = new Dialog(MysettingsActivity.this, R.style.Dialog);
        countryDialog.setCancelable(true);

        countryDialog.setTypeface(FontUtils.getRobotoTypeface());
        countryDialog.setContentView(R.layout.layout_country_list);
        countryDialog.setTitle(R.string.country_dialog_title);
        countryDialog.show();
        countryDialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        countryDialog.contentMargin(0);

        //get the listview and country search field
        countryListView = countryDialog.findViewById(R.id.lv_country_list);
        countrySearchField = countryDialog.findViewById(R.id.et_input_number);

        // The adapter gets its own freshly loaded list, separate from countryList, which search
        // resets pass to adapter.updateItems.
        final List<Country> list = loadCountries();
        final CountryCodeAdapter adapter = new CountryCodeAdapter(getApplicationContext(), list, countryListView);
        countryListView.setAdapter(adapter);

        //add text changed listener for the search filed
        // a user can search the country by its name and country code
        countrySearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty or null text clears the last result and gives the adapter the full
                // countryList again.
                if (charSequence == null || "".equals(charSequence.toString())) {
                    filteredCountries.clear();
                    adapter.updateItems(countryList);
                    return;
                }
                if (charSequence.length() > 0) {
                    // Each non-empty change reruns filterCountries on the whole text and replaces
                    // the adapter's items with the new result.
                    filteredCountries = filterCountries(charSequence.toString());
                    adapter.updateItems(filteredCountries);
                } else {
                    filteredCountries.clear();
                    adapter.updateItems(countryList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //select one of the list of countries
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // The label text from before the pick is kept so the sync below runs only when the
                // shown country name changes.
                String oldCountryText = countryText.getText().toString();
                // The adapter refills this same list on a search, so pos reads the row as shown.
                Country selectedCountry = list.get(pos);
                // Code, ISO and name of the picked country are stored, and user_number is reset to
                // empty on every pick, even when the same country is chosen again.
                preferencesEditor.putString("country_code", selectedCountry.getCountryCode());
                preferencesEditor.putString("country_iso", selectedCountry.getCountryIso());
                preferencesEditor.putString("country_name", selectedCountry.getCountryName());
                preferencesEditor.putString("user_number", "");
                preferencesEditor.apply();

                // The label is refreshed from the saved country, not from selectedCountry.
                String selectedCountryName = PhoneLookupHelper.loadSavedCountry(MysettingsActivity.this).getCountryName();
                countryText.setText(selectedCountryName);

                // Sync and record deletion run only when the shown name actually changed and a
                // network is available. In every other case the area codes are marked as not
                // saved, so the next start online fetches them.
                if (!oldCountryText.equals(countryText.getText().toString()) && AppUtils.isNetworkAvailable(ArabcilApplication.getInstance())) {
                    // The sync task gets the platform string, app version, saved country code and
                    // the part of the saved ISO before the first "/", lowercased; for example
                    // "XX/YY" becomes "xx".
                    AreaCodeSyncTask task =
                            new AreaCodeSyncTask("android", AppUtils.getAppVersion(MysettingsActivity.this.getApplicationContext()),
                                    PhoneLookupHelper.loadSavedCountry(MysettingsActivity.this.getApplicationContext()).getCountryCode(), PhoneLookupHelper.loadSavedCountry(MysettingsActivity.this.getApplicationContext()).getCountryIso().split("/")[0].toLowerCase());
                    // On HONEYCOMB and above the task runs on the shared thread pool, so it does
                    // not queue behind other AsyncTasks; older versions use execute().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        task.execute();
                    }

                    //delete call records
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // When the application's dbManager is null nothing is deleted, but the
                            // reload broadcast is still sent.
                            if (dbManager != null) {
                                try {
                                    dbManager.delete(CallRecord.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            Intent intent = new Intent();
                            intent.setAction("reload_data");
                            sendOrderedBroadcast(intent, null);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    // Reached when the name is unchanged or no network is available; it clears the
                    // area-code-saved flag.
                    AppSettings.setAreaCodeSaved(ArabcilApplication.getInstance(), false);
                }

                //the country selection dialog is no longer needed
                countryDialog.dismiss();
            }
        });

        // Captured before setListViewHeightToContent measures the list; the height checks below
        // read this object.
        ViewGroup.LayoutParams layoutParams = countryListView.getLayoutParams();

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();

        //limit the dialog height
        int height_of_country_dialog = (int) (0.75 * display.getHeight());
        // With 20 or fewer countries the list is first sized to its content and capped only when
        // taller than the limit; a longer list is set straight to the limit. The count used is
        // countryList, not the adapter's items.
        if (countryList.size() <= 20) {
            ViewUtil.setListViewHeightToContent(countryListView);
            if (layoutParams.height > height_of_country_dialog) {
                layoutParams.height = height_of_country_dialog;
                countryListView.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams.height = height_of_country_dialog;
            countryListView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.about_layout:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_none, R.anim.out_to_right);
                break;

            case R.id.share_layout:
                AppUtils.shareApp(this);
                break;

            case R.id.set_notification_layout:
                // Only the switch is flipped here; unlike the voice row, nothing is written to
                // AppSettings directly in this branch.
                if (notificationSwitch.isChecked()) {
                    notificationSwitch.setChecked(false);
                } else {
                    notificationSwitch.setChecked(true);
                }
                break;

            case R.id.caller_layout:
                Intent intentCaller = new Intent(this, CallerActivity.class);
                startActivity(intentCaller);
                overridePendingTransition(R.anim.anim_none, R.anim.out_to_right);
                break;

            case R.id.language_layout:
                Intent intent1 = new Intent(getApplicationContext(), SwitchLanguageActivity.class);
                startActivity(intent1);
                // The language screen replaces this one, so this activity is finished after it is
                // started.
                finish();
                overridePendingTransition(R.anim.anim_none, R.anim.out_to_right);
                break;

            case R.id.set_voice_layout:
                // The voice row writes the setting directly and also flips the switch, whose own
                // listener handles the same value.
                if (soundSwitch.isChecked()) {
                    AppSettings.setVoiceEnabled(getApplicationContext(), false);
                    soundSwitch.setChecked(false);
                } else {
                    AppSettings.setVoiceEnabled(getApplicationContext(), true);
                    soundSwitch.setChecked(true);
                }
                break;

            case R.id.privacy_text:
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("https://legal.example/home"));
                    // The view intent is started only when some app can handle it; otherwise the
                    // tap does nothing. The try block catches anything else thrown on the way.
                    if (intent2.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent2);
                        overridePendingTransition(R.anim.anim_none, R.anim.out_to_right);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Forces right-to-left layout for RTL locales, but only on API 17 and above, since
        // setLayoutDirection starts there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings);
        if(AppUtils.isRtl(getApplicationContext())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        // countryList, the preferences, the editor and the typeface must be ready before initViews
        // and showCountryDialog use them.
        countryList = loadCountries();
        sharedPreferences = getSharedPreferences("sharekey", Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        backButton = (ImageView) findViewById(R.id.back_imgbtn);
        // For RTL layouts the back button shows the right-pointing arrow.
        if(AppUtils.isRtl(getApplicationContext())){
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));
        }
        backButton.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static returnToHome flag is used once: it is cleared, then HomeActivity is
                // started with FLAG_ACTIVITY_CLEAR_TASK before this screen finishes. Otherwise the
                // screen just finishes.
                if(AppUtils.returnToHome){
                    AppUtils.returnToHome = false;
                    Intent intent = new Intent(MysettingsActivity.this,HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
                overridePendingTransition(R.anim.anim_none, R.anim.out_to_right);
            }
        });

        // The database handle is taken from the application's static field and may be null; the
        // call record delete checks for that.
        dbManager = ArabcilApplication.dbManager;
        // The timer must exist before the WhatsApp icon can schedule its poll on it.
        timer = new Timer();
        initViews();
        updateLanguageLabel();
        initWhatsappSection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same returnToHome rule as the back button and consumes
        // the event by returning true; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(AppUtils.returnToHome){
                AppUtils.returnToHome = false;
                Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_none, R.anim.out_to_right);
                finish();
            }else {
                finish();
                overridePendingTransition(R.anim.anim_none, R.anim.out_to_right);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Timer's thread would outlive the screen and keep it.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back, for example from the notification settings opened by the
        // WhatsApp icon. The flag is cleared first so this runs once per trip, and the poll is
        // cancelled either way. With access the switch is turned on and true is stored; unlike the
        // poll path, no analytics event is logged here.
        super.onRestart();
        try {
            if (waitingForWhatsappPermission) {
                waitingForWhatsappPermission = false;
                if (NotificationAccessUtil.hasNotificationAccess(getApplicationContext())) {
                    timerTask.cancel();
                    if (Logger.debug)Logger.logError("devlog","onRestart\u5f00\u542f\u4e86\u901a\u77e5\u7ba1\u7406");
                    whatsappSwitch.setChecked(true);
                    AppSettings.setWhatsappIdentifyEnabled(getApplicationContext(), true);
                } else {
                    timerTask.cancel();
                    if (Logger.debug)Logger.logError("devlog","onRestart\u672a\u5f00\u542f\u901a\u77e5\u7ba1\u7406");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settles a notification switch that was turned off without access. If access is now
        // granted, the switch goes off, false is stored and ACTION_CHANGE_NOTIFI is broadcast;
        // otherwise the switch is set back on and the stored setting is left as it was.
        if (pendingPermissionResult) {
            if (Logger.debug)Logger.logError("devlog", "per:" + NotificationAccessUtil.hasNotificationAccess(getApplicationContext()));
            pendingPermissionResult = false;

            if (NotificationAccessUtil.hasNotificationAccess(getApplicationContext())) {
                notificationSwitch.setChecked(false);
                AppSettings.setNotificationEnabled(getApplicationContext(),false);
                Intent intent = new Intent();
                intent.setAction(ACTION_CHANGE_NOTIFI);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            } else {
                notificationSwitch.setChecked(true);
            }

        }
    }
}
