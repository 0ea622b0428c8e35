/*
 * Opens the statistics tab and reads its chart cards from a RecyclerView found through the
 * fragment tagged HomeStatisticFragment. `cards` scrolls each position into view before reading
 * its text. `days` counts the trend points in the first chart's model, which tells which range is
 * active. The test checks the 7-day totals, switches to 30 days and back, and waits each time for
 * the point count to change before reading the cards.
 */
package com.garletix.lianfirecontrol.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.home.ChartsModel2;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class HomeStatisticFragmentTest {

    /** The chart cards: each one's visible text, scrolled into view as a finger would. */
    static String[] cards(Activity main) {
        RecyclerView list = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("HomeStatisticFragment")
                .getView().findViewById(R.id.rlv_list);
        // One entry per adapter item, including cards not yet laid out.
        String[] cards = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < cards.length; i++) {
            // `findViewHolderForAdapterPosition` returns only bound holders, so each card is
            // scrolled into view and given a moment to bind before its text is read.
            list.scrollToPosition(i);
            Host.run(100);
            cards[i] = Host.text(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return cards;
    }

    static int days(Activity main) {
        RecyclerView list = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("HomeStatisticFragment")
                .getView().findViewById(R.id.rlv_list);
        // Assumes the first adapter item is a ChartsModel2. Its trend list size is the number of
        // days covered: 7 or 30.
        return ((ChartsModel2) ((BaseRecyclerAdapter<?>) list.getAdapter()).getmDatas().get(0)).getHomeTendModels().size();
    }

    @Test
    public void sevenAndThirtyDayTrendsWithTheirTotals() {
        Activity main = Host.login("zhiban", "123456");
        // The ll_knowledge tab shows the statistics charts, as the wait for 火警趋势 confirms.
        main.findViewById(R.id.ll_knowledge).performClick();
        assertTrue(Host.runUntil(() -> Host.text(main).contains("火警趋势")));
        String[] cards = cards(main);
        // Five cards, in the order fire, pre-alarm, fault, hidden danger and supervision, as the
        // prefixes below fix.
        assertEquals(5, cards.length);
        assertTrue(cards[0].startsWith("火警趋势\n报警\n5\n，\n真警\n3\n"));
        assertTrue(cards[1].startsWith("预警趋势\n报警\n2\n，\n真警\n1\n"));
        assertTrue(cards[2].startsWith("故障趋势\n总故障\n3\n，\n已处理\n1\n,未处理\n2\n"));
        assertTrue(cards[3].startsWith("隐患趋势\n总隐患\n"));
        assertTrue(cards[4].startsWith("监管趋势\n报警\n2\n，\n真警\n1\n"));
        assertEquals(7, days(main));

        Host.tap(main, "近30天");
        // Tapping the range is asynchronous; the card text is read only after the model holds 30
        // points, when the totals have grown (fire 5 → 6).
        assertTrue(Host.runUntil(() -> days(main) == 30));
        cards = cards(main);
        assertTrue(cards[0].startsWith("火警趋势\n报警\n6\n，\n真警\n4\n"));
        assertTrue(cards[2].startsWith("故障趋势\n总故障\n4\n，\n已处理\n2\n,未处理\n2\n"));

        Host.tap(main, "近7天");
        assertTrue(Host.runUntil(() -> days(main) == 7));
        // Switching back restores the 7-day totals.
        assertTrue(cards(main)[0].startsWith("火警趋势\n报警\n5\n，\n真警\n3\n"));
    }
}
