/*
 * Exercises the search screen: it opens on two popular games under 大家都在搜：. Each edit of the field
 * searches by name and shows results under 搜索结果：, a message when nothing matches, or the popular
 * list again when the field is empty. Two tests check that an edit made while a request is running
 * is still searched once it ends. They also check that a late popular list does not overwrite
 * results.
 */
package com.ralnotec.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnotec.gamebox.GameboxTest;
import com.ralnotec.gamebox.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends GameboxTest {

    private SearchActivity search;
    private RecyclerView rows;

    private String text(int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    private void open() throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        rows = (RecyclerView) search.findViewById(R.id.rlv_search_content);
        // Two rows mean the popular list has arrived.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("大家都在搜：", text(R.id.tv_seach));
    }

    @Test
    public void searchFindsGamesByNameAndOpensOne() throws Exception {
        open();
        ((EditText) search.findViewById(R.id.et_charge_title)).setText("烈焰");
        // Typing alone starts the search; no button is pressed.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("搜索结果：", text(R.id.tv_seach));
        View row = rows.getChildAt(0);
        assertEquals("烈焰传奇", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
        // The first result shows the discount badge and label 6, and label 5 holds 送神装.
        assertEquals(View.VISIBLE, row.findViewById(R.id.game_item_discount).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.game_item_label6).getVisibility());
        assertEquals("送神装", ((TextView) row.findViewById(R.id.game_item_label5)).getText().toString());
        row.performClick();
        assertEquals("1", shadowOf(search).getNextStartedActivity().getStringExtra("gid"));
        search.findViewById(R.id.tv_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void noMatchSaysSoAndEmptyFieldBringsBackThePopularList() throws Exception {
        open();
        // The second popular game has no discount, so its badge is GONE.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.game_item_discount).getVisibility());
        EditText field = (EditText) search.findViewById(R.id.et_charge_title);
        field.setText("不存在");
        // A query matching nothing shows tv_console and empties the list.
        waitFor(() -> search.findViewById(R.id.tv_console).getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到这个游戏！", text(R.id.tv_console));
        assertEquals(0, rows.getChildCount());
        // Clearing the field restores the popular list and hides the message.
        field.setText("");
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("大家都在搜：", text(R.id.tv_seach));
        assertEquals(View.GONE, search.findViewById(R.id.tv_console).getVisibility());
    }

    @Test
    public void editDuringARequestIsSearchedWhenItEnds() throws Exception {
        open();
        EditText field = (EditText) search.findViewById(R.id.et_charge_title);
        // The second edit follows at once, while the search for 仙 may still be running; only the
        // single result for 三国 must remain.
        field.setText("仙");
        field.setText("三国");
        waitFor(() -> rows.getChildCount() == 1 && "三国霸业".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString()));
    }

    @Test
    public void editDuringTheFirstLoadIsSearchedAfterItAndAGameWithoutIconShows() throws Exception {
        // The popular list is held back 1500 ms so the typed search runs during the first load.
        server.popularDelayMs = 1500;
        server.data.getAsJsonArray("games").get(0).getAsJsonObject().addProperty("noicon", true);
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        rows = (RecyclerView) search.findViewById(R.id.rlv_search_content);
        ((EditText) search.findViewById(R.id.et_charge_title)).setText("烈焰");
        waitFor(() -> rows.getChildCount() == 1);
        // 1700 ms outlasts the 1500 ms delay, and idle then delivers the late popular list, which
        // must leave the one result and its header in place.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("搜索结果：", text(R.id.tv_seach));
    }
}
