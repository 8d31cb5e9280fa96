/*
 * Tests the icon and label change screens, each listing two apps from app_icons.db, which is
 * seeded before every test with A and B and none hidden. listed waits for the list and checks that
 * both rows are laid out; each test then picks a row and checks the last broadcast for its action,
 * component and new icon or label. The icon tests cover a built-in icon chosen from a grid and an
 * image picked and cropped through the Crop library's two activities for result.
 */
package com.example.launcher.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.launcher.Globals;
import com.soundcloud.android.crop.Crop;
import com.zonex.ioslauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IconAndLabelChangeTest {

    @Before
    public void iconCache() {
        // An empty hidden list makes both apps appear in the lists these screens show.
        HiddenAppsActivityTest.writeIconsDb(RuntimeEnvironment.getApplication(),
                Arrays.asList("a.pkg/A", "b.pkg/B"), Collections.<String>emptyList());
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private static RecyclerView listed(Activity a) {
        // Gives the list 200 ms to load before its children are counted.
        HiddenAppsActivityTest.idle(200);
        RecyclerView list = a.findViewById(R.id.list_apps);
        assertEquals(2, list.getChildCount());
        return list;
    }

    @Test
    public void builtInIconPickIsBroadcast() {
        IconChangeActivity a = Robolectric.setupActivity(IconChangeActivity.class);
        // Row 1 is app B, as the component name in the broadcast confirms.
        listed(a).getChildAt(1).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.list_choose);
        // The grid offers one cell per entry in Globals.iconResIds.
        assertEquals(Globals.iconResIds.size(), grid.getAdapter().getCount());
        // Clicking position 2 is expected to broadcast the resource id at index 2 of iconResIds.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent sent = lastBroadcast();
        assertEquals("com.example.ioslauncher.ACTION_ICON_CHANGED", sent.getAction());
        assertEquals("b.pkg/B", sent.getStringExtra("EXTRA_COMPONENT_NAME"));
        assertEquals((int) Globals.iconResIds.get(2), sent.getIntExtra("EXTRA_ICON_ID", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void croppedImageIsPickedCroppedAndBroadcastWithItsPath() throws Exception {
        IconChangeActivity a = Robolectric.setupActivity(IconChangeActivity.class);
        // The edit button of row 0 (app A) opens a dialog whose bt_ok starts the image pick.
        listed(a).getChildAt(0).findViewById(R.id.edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        // Feeding back a picked content Uri is expected to make the activity start the crop next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // No crop activity runs here, so the test writes a 16x16 JPEG to the requested output path
        // itself.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        Intent sent = lastBroadcast();
        assertEquals("com.example.ioslauncher.ACTION_ICON_CHANGED", sent.getAction());
        assertEquals("a.pkg/A", sent.getStringExtra("EXTRA_COMPONENT_NAME"));
        // An icon id of -1, together with a file path, marks an icon taken from an image rather
        // than a built-in resource.
        assertEquals(-1, sent.getIntExtra("EXTRA_ICON_ID", 0));
        assertEquals(out.getPath(), sent.getStringExtra("EXTRA_ICON_PATH"));
    }

    @Test
    public void renameDialogBroadcastsTheNewLabel() {
        LabelChangeActivity a = Robolectric.setupActivity(LabelChangeActivity.class);
        RecyclerView list = listed(a);
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_label)).setText("Mail");
        dialog.findViewById(R.id.bt_ok).performClick();
        Intent sent = lastBroadcast();
        assertEquals("com.example.ioslauncher.ACTION_LABEL_CHANGED", sent.getAction());
        assertEquals("a.pkg/A", sent.getStringExtra("EXTRA_COMPONENT_NAME"));
        assertEquals("Mail", sent.getStringExtra("EXTRA_APP_LABEL"));
        // The renamed label also shows in the list row, not only in the broadcast.
        assertEquals("Mail", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
    }
}
