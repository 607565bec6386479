/*
 * Drives the activities under Robolectric against a real HTTP stub server on port 8080, and checks
 * what each screen and dialog shows for one fixed data set. Each test starts with a new data file,
 * server and activity, and the server is stopped afterwards. Row helpers keep only the last word
 * of each text, so the assertions compare values and not labels. Days are offsets from today, so
 * expected dates are computed rather than fixed.
 */
package com.example.pinnacle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Each of the user's actions, through the app and the stub server. Branch Central's machine C01
 * sells 300, 200 and 500 on days -30, -20 and -10 (its -45 reading is before the window); C02 sells
 * 0 and 300 on days -30 and -10. North's N01 sells 300 on day -5. Empty's one record is outside the
 * window.
 */
@RunWith(RobolectricTestRunner.class)
public class showbranchrecorddataTest {

    /**
     * The server turns each day offset into a date relative to today. Each sale is a meter less
     * the previous reading, so C01's 300, 200 and 500 come from 1300, 1500 and 2000.
     */
    static final String DATA = String.join("\n",
            "branch|1|Central|Mall", "branch|2|North|Station", "branch|3|Empty|None",
            "machine|10|1|C01|Crane|a.png|b.png", "machine|11|1|C02|Gacha|a.png|b.png",
            "machine|20|2|N01|Crane|a.png|b.png",
            "record|100|1|-30|ok", "record|101|1|-20|ok", "record|102|1|-10|checked",
            "record|200|2|-5|ok", "record|300|3|-50|ok",
            "reading|10|-45|1000|0", "reading|10|-30|1300|250", "reading|10|-20|1500|180",
            "reading|10|-10|2000|400", "reading|11|-30|500|50", "reading|11|-10|800|90",
            "reading|20|-60|100|0", "reading|20|-5|400|350");

    HttpServer server;
    showbranchrecorddata activity;
    ListView branches;

    @Before
    public void start() throws Exception {
        File data = File.createTempFile("stub", ".txt");
        Files.writeString(data.toPath(), DATA);
        // Port 8080 matches globalURLClass's base address. The server must be up before the
        // activity is built, because setup() already fills the branch list, as the averaging test
        // shows without any click.
        server = StubServer.start(data.toPath(), 8080);
        activity = Robolectric.buildActivity(showbranchrecorddata.class).setup().get();
        branches = activity.findViewById(R.id.lvSDBR);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Uses the d/M/yyyy pattern that the screens are expected to show, with no zero padding.
     */
    static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("d/M/yyyy"));
    }

    /** The last word of each text in a list row, which drops the row's labels. */
    static List<String> row(ListView lv, int i) {
        List<String> words = new ArrayList<>();
        collect(lv.getAdapter().getView(i, null, lv), words);
        return words;
    }

    static void collect(View v, List<String> words) {
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            // lastIndexOf gives -1 when a text has no space, so the whole text is kept, as for the
            // description "Mall".
            words.add(t.substring(t.lastIndexOf(' ') + 1));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), words);
            }
        }
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void startOpensBranchScreen() {
        menu m = Robolectric.buildActivity(menu.class).setup().get();
        m.findViewById(R.id.btnMENUshowbranchrecorddata).performClick();
        assertEquals(showbranchrecorddata.class.getName(),
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void branchListAveragesSalesToThirtyDays() {
        String header = ((TextView) activity.findViewById(R.id.tvSDBRduration)).getText().toString();
        // The window runs from 40 days ago to yesterday, and the header is expected to show its
        // length, 40, after the end date.
        assertTrue(header.contains(" " + day(-40) + " ") && header.contains(" " + day(-1) + " (40 "));
        assertEquals(3, branches.getAdapter().getCount());
        // Central's three record days sum to 300 + 200 + 800 = 1300, and 1300 / 3 × 30 = 13,000.
        // North's 300 over 1 day gives 9,000, and Empty has no record in the window.
        assertEquals(Arrays.asList("Central", "Mall", "13,000", "3"), row(branches, 0));
        assertEquals(Arrays.asList("North", "Station", "9,000", "1"), row(branches, 1));
        assertEquals(Arrays.asList("Empty", "None", "0", "0"), row(branches, 2));
    }

    @Test
    public void tapListsRecordsNewestFirst() {
        branches.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(text(d, R.id.tvSBRDDbranch).endsWith("Central (Mall)"));
        ListView records = d.findViewById(R.id.lvSBRDD);
        assertEquals(3, records.getAdapter().getCount());
        // Each row adds all of the branch's machines on that date. Day -10 is 500 + 300 for sale
        // and 400 + 90 for cash, and day -30 is 300 + 0 and 250 + 50.
        assertEquals(Arrays.asList(day(-10), "800", "490", "checked"), row(records, 0));
        assertEquals(Arrays.asList(day(-20), "200", "180", "ok"), row(records, 1));
        assertEquals(Arrays.asList(day(-30), "300", "300", "ok"), row(records, 2));
    }

    @Test
    public void recordComparesMachinesWithTheEarlierRecord() {
        branches.performItemClick(null, 0, 0);
        ListView records = ShadowDialog.getLatestDialog().findViewById(R.id.lvSBRDD);
        // Row 0 is the newest record, day -10, so it is compared with the record before it, day
        // -20.
        records.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(text(d, R.id.tvSBRDD2date).endsWith(" " + day(-10)));
        ListView machines = d.findViewById(R.id.lvSBRDD2);
        // C02 has no reading on day -20, so only C01 compares.
        assertEquals(1, machines.getAdapter().getCount());
        // Cash is 400 and the meter 2000 on day -10, the meter is 1500 on day -20, and 2000 − 1500
        // = 500 is the sale.
        assertEquals(Arrays.asList("C01", "Crane", "400", "2000", "1500", "500"), row(machines, 0));

        // Row 2 is the oldest record and has none before it, so the test expects no new dialog.
        records.performItemClick(null, 2, 2);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void longPressScalesMachineSalesToThirtyDays() {
        branches.getOnItemLongClickListener().onItemLongClick(branches, null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // The header repeats the branch list's 13,000, not the 14,500 that the machine rows below
        // add up to.
        assertTrue(text(d, R.id.tvSBRDD3monthlysale).endsWith(" 13,000"));
        ListView machines = d.findViewById(R.id.lvSBRDD3);
        // C01's day -45 reading is outside the window, which leaves cash 250 + 180 + 400 = 830 and
        // sale 1000, and 1000 / 3 × 30 = 10,000. C02 has cash 50 + 90 = 140, and its sale of 300
        // over 2 days gives 4,500.
        assertEquals(Arrays.asList("C01", "Crane", "830", "3", "10,000"), row(machines, 0));
        assertEquals(Arrays.asList("C02", "Gacha", "140", "2", "4,500"), row(machines, 1));
    }

    @Test
    public void machineTapListsItsReadingsInTheWindow() {
        branches.getOnItemLongClickListener().onItemLongClick(branches, null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSBRDD3)).performItemClick(null, 0, 0);
        Dialog d4 = ShadowDialog.getLatestDialog();
        assertTrue(text(d4, R.id.tvSBRDD4code).endsWith(" C01"));
        assertTrue(text(d4, R.id.tvSBRDD4totalsale).endsWith(" 10,000"));
        ListView readings = d4.findViewById(R.id.lvSBRDD4);
        assertEquals(3, readings.getAdapter().getCount());
        // Readings are expected newest first: day -10's 500 at the top and day -30's 300 last.
        assertEquals(Arrays.asList(day(-10), "500"), row(readings, 0));
        assertEquals(Arrays.asList(day(-30), "300"), row(readings, 2));
    }

    @Test
    public void leaveAsksAndOnlyConfirmOpensMenu() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnSDBRback).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity starts menu through the application's context.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        activity.findViewById(R.id.btnSDBRback).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsNotFoundAndEmptyList() {
        // Stopping the server before the tap makes the record request fail, so the test expects a
        // toast and a list with no adapter.
        server.stop(0);
        branches.performItemClick(null, 0, 0);
        assertEquals("\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSBRDD)).getAdapter());
    }
}
