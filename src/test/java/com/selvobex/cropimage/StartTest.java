/*
 * Tests the main screen. homeAndSettingsTabs checks the home grid of functions and the album-save
 * switch, then switches to the settings tab and checks its four rows. settingsRows clicks each
 * settings row and checks what it starts: a confirm dialog that copies an address and opens mail,
 * a market link and two in-app web pages. It then checks that the settings back button finishes
 * the activity. The main and setRows helpers build the activity and open the settings tab.
 */
package com.selvobex.cropimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.cropimage.Enity.Custom_Enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted and briefly delayed main-thread work run, so the lists are laid out.
        TestSupport.idleFor(100);
        return a;
    }

    private RecyclerView setRows(MainActivity a) {
        a.findViewById(R.id.main_tab_set).performClick();
        TestSupport.idleFor(100);
        // Gives the settings list, which the tab click has just brought up.
        return a.findViewById(R.id.set_items);
    }

    @Test
    public void homeAndSettingsTabs() {
        // Set before the activity starts, so the switch must show it as checked.
        CropImageApplication.getInstance().setBooleanData("issaveb", true);
        MainActivity a = main();
        RecyclerView grid = a.findViewById(R.id.home_custom);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Eight items in three columns, one for each of the first eight Function_en values, in
        // enum order.
        assertEquals(8, grid.getAdapter().getItemCount());
        Custom_Enums.Function_en[] fs = Custom_Enums.Function_en.values();
        for (int i = 0; i < 8; i++) {
            assertNotNull(fs[i].getTitle(), TestSupport.findByText(grid.getChildAt(i), fs[i].getTitle()));
        }
        ViewGroup saveb = a.findViewById(R.id.main_saveb);
        // The switch is the second child of the setting row.
        assertTrue(((Switch) saveb.getChildAt(1)).isChecked());
        // Clicking the whole row toggles the switch and stores false.
        saveb.performClick();
        assertFalse(CropImageApplication.getInstance().getBooleanData("issaveb"));

        RecyclerView rows = setRows(a);
        assertFalse(grid.isShown());
        // Four rows appear, in the order of the Set_Enity values.
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < 4; i++) {
            String t = Custom_Enums.Set_Enity.values()[i].getTitle();
            assertNotNull(t, TestSupport.findByText(rows.getChildAt(i), t));
        }
        assertTrue(a.findViewById(R.id.set_b1).isShown());
    }

    @Test
    public void settingsRows() {
        MainActivity a = main();
        RecyclerView rows = setRows(a);
        rows.getChildAt(0).performClick();
        // Row 0 asks for confirmation; the positive button copies the address to the clipboard and
        // then starts a mailto SENDTO intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button click queued before the clipboard is read.
        TestSupport.idleFor(0);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@mail.example", cm.getPrimaryClip().getItemAt(0).getText().toString());
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        rows.getChildAt(1).performClick();
        // Row 1 opens a market link.
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());

        String[] pages = {"private.html", "server.html"};
        for (int i = 0; i < 2; i++) {
            // Rows 2 and 3 open WebViewActivity with private.html and server.html.
            rows.getChildAt(2 + i).performClick();
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            String title = web.getStringExtra("title"), url = web.getStringExtra("url");
            assertTrue(title.contains(Custom_Enums.Set_Enity.values()[2 + i].getTitle()));
            assertTrue(url, url.endsWith("/cropimage/" + pages[i]));
            // Starting the web screen from the captured intent checks that its title is shown and
            // its url is loaded.
            WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            assertNotNull(TestSupport.findByText(w.getWindow().getDecorView(), title));
            assertEquals(url, shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());
        }

        // The settings back button finishes the main activity.
        a.findViewById(R.id.set_b1).performClick();
        assertTrue(a.isFinishing());
    }
}
