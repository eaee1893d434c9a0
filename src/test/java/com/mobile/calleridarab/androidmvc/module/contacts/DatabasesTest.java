/*
 * Checks the app's local stores directly, with no server: BlockListDao's spam list and custom
 * rules, CountryCodeDao's prefix lookup and DisturbWhiteDatabase's white list. Each test writes
 * rows through a store and reads them back through the same store's queries. CountryCodeDao and
 * DisturbWhiteDatabase are reached through getInstance, so their rows may outlive a single test.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.contacts.disturb.DisturbWhiteDatabase;
import com.mobile.calleridarab.bean.AreaCode;
import com.mobile.calleridarab.bean.BlockedNumberBean;
import com.mobile.calleridarab.bean.DisturbWhiteNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {

    @Test
    public void blockListKeepsAndForgetsNumbersInAnyForm() {
        Context app = RuntimeEnvironment.getApplication();
        // The country code is written before the DAO is built, and commit writes synchronously, so
        // the +20 form below can be matched against the national 0100 form.
        app.getSharedPreferences("sharekey", 0).edit().putString("country_code", "20").commit();
        BlockListDao dao = new BlockListDao(app);
        BlockedNumberBean bean = new BlockedNumberBean();
        bean.setName("Spammer");
        bean.setNumber("01001234567");
        // The row is saved as the user's own block, which getMyBlockedNumbers returns at index 0
        // below.
        bean.setIs_myblock("true");
        dao.saveSpam(bean);

        assertTrue(dao.isSpam("01001234567"));
        assertTrue(dao.isSpam("+20 100 123 4567"));
        assertFalse(dao.isSpam("01009999999"));
        assertEquals("Spammer", dao.getMyBlockedNumbers().get(0).getName());

        // Deleting by the dashed form must remove the row saved as 01001234567.
        dao.deleteSpamByAnyFormat("0100-123-4567");
        assertFalse(dao.isSpam("01001234567"));
    }

    @Test
    public void customRuleIsKeptOncePerNumberAndType() {
        BlockListDao dao = new BlockListDao(RuntimeEnvironment.getApplication());
        // Adding the same rule twice must leave a single row, as the size check of 1 shows.
        dao.addBlockRecord("0551", 0);
        dao.addBlockRecord("0551", 0);

        assertTrue(dao.hasBlockRecord("0551", "0"));
        // The rule is kept per number and type: type 0 was saved, so type 1 is not found.
        assertFalse(dao.hasBlockRecord("0551", "1"));
        assertEquals(1, dao.getBlockRecordsByType(0).size());
    }

    @Test
    public void areaIsFoundByTheNumbersPrefix() {
        AreaCode cairo = new AreaCode();
        // The area holds its prefixes between commas: 2212345 starts with 22 and matches, while
        // 5512345 starts with no listed prefix and gives null.
        cairo.setAc(",2,22,");
        cairo.setBelong_area("Cairo");
        CountryCodeDao.getInstance().save(cairo);

        assertEquals("Cairo", CountryCodeDao.getInstance().findByPrefix("2212345").getBelong_area());
        assertNull(CountryCodeDao.getInstance().findByPrefix("5512345"));
    }

    @Test
    public void whiteListKeepsEachNumberOnce() {
        DisturbWhiteNumber mother = new DisturbWhiteNumber();
        mother.setName("Mother");
        mother.setNumber("0123");
        DisturbWhiteDatabase whiteList = DisturbWhiteDatabase.getInstance();

        // add answers true for a new number and false for a repeat; removeNumber answers true when
        // it removed a row.
        assertTrue(whiteList.add(mother));
        assertFalse(whiteList.add(mother));
        assertTrue(whiteList.containsNumber("0123"));
        assertTrue(whiteList.removeNumber("0123"));
        assertFalse(whiteList.containsNumber("0123"));
    }
}
