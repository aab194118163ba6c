/*
 * Checks DeviceUtil.fetchListWithDialog against one list URL and two URLs that are not lists. The
 * fetch helper checks that the dialog is up as soon as the call returns. It then waits until a
 * callback has arrived, and checks that exactly one did and that the dialog was dismissed. A
 * successful answer yields FontInfo entries whose names and URLs keep the listed order. A missing
 * path, or a URL naming an image, yields onFailure, which the helper reports as null.
 */
package com.dravario.writedutchtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.FontInfo;
import util.DeviceUtil;

/** The list fetch every panel rests on: a served list is parsed in order; anything else fails. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest extends ServedTest {
    /** What a fetch answered: the list, or null after onFailure; the dialog is shown until then. */
    private static List<FontInfo> fetch(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = new ProgressDialog(activity);
        // Holds either the marker string or the list, so one list records both which callback ran
        // and how often.
        List<Object> answers = new ArrayList<>();
        DeviceUtil.fetchListWithDialog(activity, url, dialog, new DeviceUtil.FontListCallback() {
            @Override
            public void onFailure() {
                answers.add("failure");
            }

            @Override
            public void onSuccess(ArrayList<FontInfo> list) {
                answers.add(list);
            }
        });
        // Checked before any idling, so the dialog must be shown synchronously by the call itself.
        assertTrue(dialog.isShowing());
        TestSupport.idleUntil(() -> !answers.isEmpty());
        assertFalse(dialog.isShowing());
        // A size above one would mean both callbacks, or one callback twice, had fired.
        assertEquals(1, answers.size());
        return answers.get(0) instanceof List ? (List<FontInfo>) answers.get(0) : null;
    }

    @Test
    public void servedListIsParsedInOrderAndMissingOrBadAnswersFail() {
        List<FontInfo> list = fetch("http://api.example/writeall/overlay/");
        assertEquals(2, list.size());
        assertEquals(Arrays.asList("overlay_gold.png", "overlay_teal.png"),
                Arrays.asList(list.get(0).getName(), list.get(1).getName()));
        // Each entry's URL is the list URL with the file name appended.
        assertEquals("http://api.example/writeall/overlay/overlay_teal.png", list.get(1).getUrl());

        assertNull(fetch("http://api.example/writeall/no_such_list/"));
        // A URL that names an image, not a list, must also fail.
        assertNull(fetch("http://api.example/writeall/overlay/overlay_teal.png"));
    }
}
