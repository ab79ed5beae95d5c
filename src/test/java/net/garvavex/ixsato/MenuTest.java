/*
 * Drives the menu bar, the menu dialog, the options screen and the rotate button of the running
 * game, and checks how the scale setting changes cell width. board() fingerprints the deal,
 * telling whether an action started a new game or kept the same one.
 */
package net.garvavex.ixsato;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import columns.CardColumn;
import net.garvavex.ixsato_free.R;
import net.garvavex.solitaire.OptionsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends GameTestBase {
    void menuKey() {
        // Only a key-down is sent; the tests rely on the menu reacting to it alone.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    }

    String board() {
        StringBuilder board = new StringBuilder();
        for (CardColumn row : rows()) {
            board.append(Arrays.toString(row.cardIds));
        }
        // Every row's card array plus the serialized stock and waste, so equal strings mean the
        // same cards in the same places.
        return board + game().tableauPile.serialize() + game().wastePile.serialize();
    }

    @Test
    public void theMenuKeyShowsAndHidesTheMenuBar() {
        start();
        assertEquals(View.GONE, activity.menuContainer.getVisibility());
        menuKey();
        assertEquals(View.VISIBLE, activity.menuContainer.getVisibility());
        // Time passes between the presses so each is handled after the previous one has settled.
        run(1000);
        menuKey();
        run(1000);
        assertEquals(View.GONE, activity.menuContainer.getVisibility());
    }

    @Test
    public void theMenuDialogOpensOptionsStartsOverAndUnpausesWhenClosed() {
        // With game_menu_type "1" the menu key opens a dialog and pauses the game rather than
        // showing the bar.
        start("game_menu_type", "1", "animate_auto_moves", false);
        menuKey();
        assertTrue(game().paused);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertFalse(game().paused);
        Intent options = shadowOf(activity).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), options.getComponent().getClassName());
        String before = board();
        menuKey();
        // The negative button starts over, so the fingerprint changes; either button unpauses.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(100);
        assertNotEquals(before, board());
        assertFalse(game().paused);
    }

    @Test
    public void optionsStoreTheSettingsAndComingBackAppliesThemToTheSameGame() {
        start();
        String before = board();
        activity.findViewById(R.id.button_menu).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The options screen is built from the very intent the game started, so it gets the same
        // extras.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
        PreferenceScreen screen = options.getPreferenceScreen();
        assertEquals(10, screen.getPreferenceCount());
        CheckBoxPreference timer = (CheckBoxPreference) screen.findPreference("use_timer");
        assertTrue(timer.isChecked());
        // Passing the preference's order as the list position works while the two match on this
        // screen; clicking a checkbox toggles it.
        screen.onItemClick(null, null, timer.getOrder(), 0);
        ((ListPreference) screen.findPreference("back_type")).setValue("1");
        screen.onItemClick(null, null, screen.findPreference("full_screen").getOrder(), 0);
        assertFalse(prefs().getBoolean("use_timer", true));
        assertEquals("1", prefs().getString("back_type", null));
        // Hands RESULT_OK back as if the options screen had finished, which makes the game apply
        // the stored settings.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        run(100);
        assertEquals(View.GONE, activity.timeView.getVisibility());
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Applying settings keeps the deal unchanged.
        assertEquals(before, board());
    }

    @Test
    public void theRotateButtonShowsWithoutAutoRotationAndFlipsTheScreen() {
        start("auto_rotate", false);
        assertEquals(View.VISIBLE, activity.rotateButton.getVisibility());
        activity.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp")
    public void withoutScalingCardsThatFitKeepTheirSize() {
        // At this screen size the default and the unscaled widths differ, so scale off gives
        // smaller cells here.
        assertEquals(77, start().game.cellWidth);
        // Finishing first lets the next start build a new activity that reads the changed
        // preference.
        activity.finish();
        assertEquals(73, start("scale", false).game.cellWidth);
    }
}
