/*
 * Runs a three-page swipeable introduction and, on first launch without a saved country, guesses
 * the user's country and stores it in shared preferences. onCreate loads the country list and runs
 * detectCountry only when the saved country has no name. It then builds the views and the pager. A
 * swipe past the last page opens MissedCallSwitchActivity with is_first set and finishes this
 * screen, and so does the skip button on the last page; on earlier pages skip advances one page.
 * Page changes and back-key exits are logged to Flurry per page, with currentPage shared between
 * the page listener and the back handler.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter.ViewPagerAdapter;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;
import com.mobile.calleridarab.androidmvc.view.DotIndicator;
import com.mobile.calleridarab.bean.Country;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.FirstUseTracker;
import com.mobile.calleridarab.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuideActivity extends MyBaseActivity implements View.OnClickListener{
    private Typeface typeface;
    private ViewPager viewPager;
    private DotIndicator dotIndicator;
    private List<View> pageViews;
    private TextView skipButton;
    /**
     * Index of the page last reported by onPageSelected. It stays 0 until the first page change,
     * which matches the pager's starting page, and onKeyDown reads it to choose the exit event.
     */
    private int currentPage;
    /**
     * Set once the skip button has launched the next screen, so further taps before finish takes
     * effect do not start it again.
     */
    private boolean skipHandled;
    private boolean settled;
    /**
     * Raw list loaded in onCreate; detectCountry casts each element to Country.
     */
    private List countries;
    private Country selectedCountry;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Inflates one page per entry of titleImageResourceIDArr, giving page i the image at index i
     * and the i-th guide message. The loop bound 3 must match that array's length. Clearing an
     * existing list keeps a second call from doubling the pages. typeface must already be set,
     * which initViews does.
     */
    private void buildPageViews() {
        int titleImageResourceIDArr[] = {R.mipmap.pic_1, R.mipmap.pic_2, R.mipmap.pic_3};
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        } else {
            pageViews.clear();
        }
        for (int i = 0; i < 3; ++i) {
            View pageView = getLayoutInflater().inflate(R.layout.guide_layout, null, false);
            ((TextView) pageView.findViewById(R.id.message)).setTypeface(typeface);
            if (i == 0) {
                ((TextView) pageView.findViewById(R.id.message)).setText(getResources().getString(R.string.guide_message_1));
            } else if (i == 1) {
                ((TextView) pageView.findViewById(R.id.message)).setText(getResources().getString(R.string.guide_message_2));
            } else if (i == 2) {
                ((TextView) pageView.findViewById(R.id.message)).setText(getResources().getString(R.string.guide_message_3));
            }
            ((ImageView) pageView.findViewById(R.id.my_image)).setImageResource(titleImageResourceIDArr[i]);
            pageViews.add(pageView);
        }
    }

    /**
     * Must run before setupPager: it loads the typeface that buildPageViews applies and finds
     * viewPager, which setupPager dereferences.
     */
    private void initViews() {
        pageViews = new ArrayList<View>();
        typeface = FontUtils.getRobotoTypeface();
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        dotIndicator = (DotIndicator)findViewById(R.id.indicator);
        skipButton = (TextView)findViewById(R.id.skip);
        skipButton.setTypeface(typeface);
        skipButton.setOnClickListener(this);
    }

    private void setupPager() {
        buildPageViews();
        // The adapter receives pageViews itself, so its page count is the three views just built.
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        // settled is false while a drag is under way and true once the pager settles.
        // Reaching idle while it is still false means the drag ended with no page change. On the
        // last page, that is taken as a swipe past the end.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        settled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        settled = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // idle on the last page without a settle: the user tried to swipe past the end
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
                                && !settled) {
                            // Passes is_first as true to the next screen; finish drops the guide
                            // so back does not return to it.
                            Intent intent = new Intent(getApplicationContext(), MissedCallSwitchActivity.class);
                            intent.putExtra("is_first", true);
                            startActivity(intent);
                            finish();

                        }
                        // Left true until the next drag starts, so an idle reached through a
                        // programmatic page change, such as one from the skip button, does not
                        // open the next screen.
                        settled = true;
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded for onKeyDown; positions 0 to 2 each log their own page event.
                currentPage = position;
                if(position == 0){
                    FlurryAgent.logEvent("guide_page1");
                    if (Logger.debug) {
                        Logger.logError("umeng","page1");
                    }
                }
                if(position == 1){
                    FlurryAgent.logEvent("guide_page2");
                    if (Logger.debug) {
                        Logger.logError("umeng","page2");
                    }
                }
                if(position == 2){
                    FlurryAgent.logEvent("guide_page3");
                    if (Logger.debug) {
                        Logger.logError("umeng","page3");
                    }
                }


            }
        });
        // Found again, as in initViews, then attached to the pager after its adapter is set.
        dotIndicator = (DotIndicator) findViewById(R.id.indicator);
        dotIndicator.setViewPager(viewPager);
    }

    // Returns 1 when a matching country was found, 2 when none matched or on error,
    // 0 when no country source was available.
    public int detectCountry(){
        // Tries three country sources in order: the SIM ISO, then the default locale's country,
        // then AppUtils.getDeviceCountry. A later source is consulted only when the earlier one is
        // null or empty; a non-empty code that matches nothing returns 2 at once. Each stored ISO
        // is cut at the first slash, so a stored "AB/CD" is compared as "AB", and the match is
        // exact and case-sensitive. Any exception, such as one from a null countries list, is
        // caught and yields 2.
        try {
            String countryISO = PhoneLookupHelper.getSimCountryIso(ArabcilApplication.getInstance());
            if(countryISO != null && !countryISO.equals("")) {
                for (Object object : countries) {
                    String tempISO = ((Country) object).getCountryIso().split("/")[0];
                    if (countryISO.equals(tempISO)) {
                        Log.e("country", "countryISO:" + countryISO + "    tempISO:" + tempISO);
                        // selectedCountry is set only on a match; onCreate reads this field rather
                        // than the return code.
                        selectedCountry = (Country) object;
                        return 1;
                    }
                }
                return 2;
            }else{
                // Reached only when the SIM gave no code.
                countryISO = Locale.getDefault().getCountry();
                if(countryISO != null && !countryISO.equals("")) {
                    for (Object object : countries) {
                        String tempISO = ((Country) object).getCountryIso().split("/")[0];
                        if (countryISO.equals(tempISO)) {
                            Log.e("country", "countryISO:" + countryISO + "    tempISO:" + tempISO);
                            selectedCountry = (Country) object;
                            return 1;
                        }
                    }
                    return 2;
                }else{
                    countryISO = AppUtils.getDeviceCountry(getApplicationContext());
                    if(countryISO != null && !countryISO.equals("")) {
                        for (Object object : countries) {
                            String tempISO = ((Country) object).getCountryIso().split("/")[0];
                            if (countryISO.equals(tempISO)) {
                                Log.e("country", "countryISO:" + countryISO + "    tempISO:" + tempISO);
                                selectedCountry = (Country) object;
                                return 1;
                            }
                        }
                        return 2;
                    }else{
                        return 0;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return 2;
    }



    /**
     * If loading throws, the stack trace is printed and an empty list is returned, so
     * detectCountry then finds no match and returns 2.
     */
    public List loadCountries(){
        List resultList = new ArrayList();
        try{
            resultList = PhoneLookupHelper.loadCountries(this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultList;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.skip) {

            FlurryAgent.logEvent("guide_skip_clicknum");
            // Index 2 is the last of the three pages built by buildPageViews.
            if (viewPager.getCurrentItem() == 2) {
                if (!skipHandled) {
                    skipHandled = true;
                    Intent intent = new Intent();
                    intent.putExtra("is_first", true);
                    intent.setClass(getApplicationContext(), MissedCallSwitchActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // On pages 0 and 1 skip advances one page; that scroll settles, so the idle check
                // in setupPager does not fire.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Loaded first because detectCountry iterates over countries.
        countries = loadCountries();
        prefs = getSharedPreferences("sharekey", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The saved country is only used to test its name; getCountryName is called on it
        // directly, so it has to be non-null.
        Country country = PhoneLookupHelper.loadSavedCountry(getApplicationContext());
        String countryName = country.getCountryName();
        if(countryName == null || "".equals(countryName)) {
            // The result code is ignored: a found country is stored, and a failed lookup writes
            // nothing.
            detectCountry();
            if (selectedCountry != null) {
                prefsEditor.putString("country_code", selectedCountry.getCountryCode());
                prefsEditor.putString("country_iso", selectedCountry.getCountryIso());
                prefsEditor.putString("country_name", selectedCountry.getCountryName());
                // user_number is reset to empty along with the new country; apply writes
                // asynchronously.
                prefsEditor.putString("user_number","");
                prefsEditor.apply();
            }
        }

        initViews();
        setupPager();


        // The pager opens on page 0 without a page change, so the first page event is logged here
        // rather than by onPageSelected.
        FlurryAgent.logEvent("guide_page1");
        // Logs the first-show event only once, guarded by a persisted flag.
        if(!AppSettings.isGuideShown()){
            FlurryAgent.logEvent("guide_activity_frist_show");
            AppSettings.setGuideShown(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports first use and logs an exit event for the current page, then still defers to the
        // default back handling via super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            FirstUseTracker.getInstance().reportFirstUse();
            if(currentPage == 0){
                FlurryAgent.logEvent("guide_page1_exit");
            }
            if(currentPage == 1){
                FlurryAgent.logEvent("guide_page2_exit");
            }
            if(currentPage == 2){
                FlurryAgent.logEvent("guide_page3_exit");
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
