/*
 * Checks the home screen, which fills a recommended-games list and a new-server list from the
 * server, and the ring test screen. Rows open the details screen with the game's gid in the
 * intent, and the search and setting labels open those screens. A reservation made on the server
 * shows on the next resume.
 */
package com.ralnotec.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralnotec.gamebox.GameboxTest;
import com.ralnotec.gamebox.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

public class MainActivityTest extends GameboxTest {

    @Test
    public void homeListsGamesAndServersAndOpensDetailsSearchAndSettings() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView games = (RecyclerView) home.findViewById(R.id.main_rlv_recommend);
        // The new-server fragment's root view is the RecyclerView itself.
        RecyclerView servers = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_newserver).getView();
        // getChildCount counts laid-out rows only, while getItemCount counts every adapter item.
        waitFor(() -> games.getChildCount() == 1 && servers.getAdapter().getItemCount() == 3);
        assertEquals("仙侠问道", ((TextView) games.getChildAt(0).findViewById(R.id.tv_game_name)).getText());
        TextView serverLine = (TextView) servers.getChildAt(1).findViewById(R.id.game_tv_content);
        // Row 1 is the second server; its line joins time and server number with " | " and is
        // coloured #ec3a3e.
        assertEquals("12-15 10:00 | 2服", serverLine.getText().toString());
        assertEquals(0xffec3a3e, serverLine.getCurrentTextColor());
        games.getChildAt(0).performClick();
        // The game row opens gid 2 and the server row gid 1, so each row carries its own game.
        assertEquals("2", shadowOf(home).getNextStartedActivity().getStringExtra("gid"));
        servers.getChildAt(1).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("gid"));
        home.findViewById(R.id.main_tv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.main_tv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverOfAGameWithoutIconShows() throws Exception {
        // noicon on the first game checks that the server list still lays out rows when a game has
        // no icon.
        server.data.getAsJsonArray("games").get(0).getAsJsonObject().addProperty("noicon", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView servers = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_newserver).getView();
        waitFor(() -> servers.getChildCount() >= 2);
    }

    @Test
    public void reservedGameShowsGreyUnclickableButtonOnReturn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView games = (RecyclerView) controller.get().findViewById(R.id.main_rlv_recommend);
        waitFor(() -> games.getChildCount() == 1);
        TextView button = (TextView) games.getChildAt(0).findViewById(R.id.game_item_label1);
        assertEquals("预约", button.getText().toString());
        HashMap<String, String> reserve = new HashMap<>();
        reserve.put("gid", "2");
        // The reservation is made on the server directly, not through the UI.
        server.answer("appoint", reserve);
        // Pausing and resuming makes the home screen load again, which picks up the reservation.
        controller.pause().resume();
        waitFor(() -> "已预约".equals(((TextView) games.getChildAt(0).findViewById(R.id.game_item_label1)).getText().toString()));
        TextView reserved = (TextView) games.getChildAt(0).findViewById(R.id.game_item_label1);
        // A reserved game's button gets a plain #cccccc ColorDrawable background and stops taking
        // clicks.
        assertEquals(0xffcccccc, ((ColorDrawable) reserved.getBackground()).getColor());
        assertFalse(reserved.isClickable());
    }

    @Test
    public void ringScreenShowsItsText() throws Exception {
        TestActivity ring = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView text = (TextView) ring.findViewById(R.id.tv);
        // The text is waited for rather than read at once, as it may be set after start.
        waitFor(() -> "启动游戏".equals(text.getText().toString()));
    }
}
