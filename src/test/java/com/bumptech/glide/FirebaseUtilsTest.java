/*
 * Checks helpers used by the Firebase code: the default settings record a new clinic starts with,
 * and two comparators for sorting lists. The same three-element input is used for both
 * comparators, so the two expected orders show that the reversed comparator gives the exact
 * reverse of the null-last one.
 */
package com.bumptech.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import app.sync.dto.ClinicSettingsRecord;

/**
 * Helpers of FirebaseUtils.kt: the clinic settings a new clinic starts with, and the list orders
 * (names ascending with missing ones last, or the whole order reversed).
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseUtilsTest {
    @Test
    public void newClinicStartsWithDefaultSettings() {
        ClinicSettingsRecord settings = FirebaseUtils.createDefaultSettings();
        assertEquals("settings", settings.id);
        // A visit lasts 30 minutes by default, and the working hours run from 9 to 18.
        assertEquals(30, settings.visitTime);
        assertEquals(9, settings.timeFrom);
        assertEquals(18, settings.timeTo);
        assertFalse(settings.birthdaysUsed);
        assertEquals(LocalTime.of(9, 0), settings.birthdaysTime);
    }

    @Test
    public void missingKeysSortLast() {
        List<Object> sorted = Arrays.<Object>asList("b", null, "a").stream()
                .sorted(FirebaseUtils.nullsLastComparing(Function.identity())).collect(Collectors.toList());
        // A null key sorts after every present key: ["b", null, "a"] becomes ["a", "b", null].
        assertEquals(Arrays.asList("a", "b", null), sorted);
    }

    @Test
    public void reversedOrderPutsMissingKeysFirst() {
        List<Object> sorted = Arrays.<Object>asList("b", null, "a").stream()
                .sorted(FirebaseUtils.reversedComparing(Function.identity())).collect(Collectors.toList());
        // The reversed comparator flips the whole null-last order, so null moves to the front:
        // ["b", null, "a"] becomes [null, "b", "a"].
        assertEquals(Arrays.asList(null, "b", "a"), sorted);
    }
}
