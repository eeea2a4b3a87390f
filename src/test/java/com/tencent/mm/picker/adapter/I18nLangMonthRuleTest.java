/*
 * Checks that I18nLangMonthRule, built with the application context, turns the month numbers "1"
 * to "12" into English abbreviations, with "Sept" for September. "13" and the zero-padded "01"
 * come back unchanged, so only unpadded numbers in range are replaced.
 */
package com.tencent.mm.picker.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class I18nLangMonthRuleTest {

    @Test
    public void monthNumbersBecomeTheirNames() {
        I18nLangMonthRule rule = new I18nLangMonthRule(RuntimeEnvironment.getApplication());
        String[] names = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"};
        for (int month = 1; month <= 12; month++) {
            assertEquals(names[month - 1], rule.follow(String.valueOf(month)));
        }
        assertEquals("13", rule.follow("13"));
        assertEquals("01", rule.follow("01"));
    }
}
