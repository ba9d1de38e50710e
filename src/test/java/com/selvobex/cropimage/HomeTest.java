/*
 * Drives MainActivity's home grid. Cell 0 first asks about storage access through a dialog and,
 * once access is granted, lists pictures. Its first item opens Specify_Dimensions with that one
 * path in "imgpaths". A second test grants access up front, cuts the network and sets vip02 to 30,
 * so the first tap passes an ad gate before the picker. Cell 7 opens HisLook. Each tap or dialog
 * click is followed by idling the main looper so the resulting dialogs and activities exist before
 * the checks.
 */
package com.selvobex.cropimage;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.cropimage.Page.Function.Specify_Dimensions;
import com.selvobex.cropimage.Page.HisLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private MainActivity a;

    private void tap(int cell) {
        ((RecyclerView) a.findViewById(R.id.home_custom)).getChildAt(cell).performClick();
        TestSupport.idleFor(0);
    }

    private void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        TestSupport.idleFor(0);
    }

    /**
     * Clicks the first item of the latest dialog; this expects the single test picture to be that
     * item.
     */
    private void pickAndCheck(String path) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.idleFor(0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Specify_Dimensions.class.getName(), i.getComponent().getClassName());
        assertArrayEquals(new String[]{path}, i.getStringArrayExtra("imgpaths"));
    }

    @Test
    public void permissionThenPicker() throws Exception {
        String path = TestSupport.picture("p.png", 40, 40);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(0);
        // Declining shows the "好吧" toast and starts nothing.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("好吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        tap(0);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Permission is granted in the shadow application, and then the request code is handed to
        // onRequestPermissionsResult, as the system would do after the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.idleFor(0);
        pickAndCheck(path);
    }

    @Test
    public void adGateThenScreen() throws Exception {
        String path = TestSupport.picture("p.png", 40, 40);
        // With access already granted, the tap skips the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network and vip02 at 30, the tap shows the thank-you toast, resets vip02 to 0
        // and goes on to the picker.
        CropImageApplication.getInstance().setIntData("vip02", 30);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(0);
        assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CropImageApplication.getInstance().getIntData("vip02"));
        pickAndCheck(path);

        tap(7);
        assertEquals(HisLook.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
