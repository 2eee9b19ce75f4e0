/*
 * Checks PageItemNew's page orders without any screen. Each case builds an item from a consult
 * type, an SP flag, a flow name and a final boolean. The pages helper then walks the item with
 * nextPage and collects each page number until the index stops rising. The stored preference
 * direct_corporate_pre_selected_doctor changes the orders, so setUp clears it before each test and
 * one test sets it to a doctor id. The static PreConsultNewActivity.IS_NOWEBURL also changes the
 * nutritionist flow and is set directly by a test.
 */
package com.project.WhiteCoat.booking;

import static org.junit.Assert.assertEquals;

import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PageItemNew;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.utils.SharePreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order of the pre-consult pages for each consult type (PreConsultNewActivity steps through it). */
@RunWith(RobolectricTestRunner.class)
public class PageItemNewTest {

    @Before
    public void setUp() {
        SharePreferenceData.putString("direct_corporate_pre_selected_doctor", "");
    }

    /** The pages met by going Next from the current one until Next stays on the same page. */
    private static List<Integer> pages(PageItemNew item) {
        // Each round records the page, advances, reads the page again, and then compares the index
        // with its value before advancing. A walk whose first Next does not move gives one
        // element, as with [101].
        List<Integer> pages = new ArrayList<>();
        int index;
        do {
            index = item.getPageIndex();
            pages.add(item.getPage());
            item.nextPage();
            item.getPage();
        } while (item.getPageIndex() > index);
        return pages;
    }

    private static List<Integer> pages(int consultType, boolean isSP, String flow) {
        return pages(new PageItemNew(consultType, isSP, flow, false));
    }

    @Test
    public void eachConsultTypeHasItsPageOrder() {
        String normal = PreConsultNewActivity.FLOW_MW_NORMAL;
        // Consult type 1, the one openGpBookingForm uses, goes through six pages, and type 8
        // shares type 2's order.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), pages(1, false, normal));
        assertEquals(Arrays.asList(41, 42, 43, 44, 45, 46), pages(2, false, normal));
        assertEquals(Arrays.asList(41, 42, 43, 44, 45, 46), pages(8, false, normal));
        assertEquals(Arrays.asList(21, 22, 23, 24, 25, 26, 27), pages(3, false, normal));
        assertEquals(Arrays.asList(61, 62, 63, 64), pages(4, false, normal));
        assertEquals(Arrays.asList(71, 72, 73, 74, 75, 76, 77), pages(7, false, normal));
        // Types 9 to 16 all share one eight-page order.
        for (int specialist : new int[]{9, 10, 11, 12, 13, 14, 15, 16}) {
            assertEquals(Arrays.asList(101, 102, 103, 104, 105, 106, 107, 108), pages(specialist, false, normal));
        }
        assertEquals(Arrays.asList(121, 122, 123, 124, 125), pages(20, false, normal));
    }

    @Test
    public void flowsAndEntriesChangeTheOrder() {
        // With the SP flag set, types 3 and 7 start at their last two pages.
        assertEquals(Arrays.asList(26, 27), pages(3, true, PreConsultNewActivity.FLOW_MW_NORMAL));
        assertEquals(Arrays.asList(76, 77), pages(7, true, PreConsultNewActivity.FLOW_MW_NORMAL));
        // These four flows give type 2 the same order, 84 before 81. The skip-pre-text flow keeps
        // only 81 and 83.
        for (String flow : new String[]{PreConsultNewActivity.FLOW_MW_TEXT_BASED, PreConsultNewActivity.FLOW_MICRO_SITE,
                PreConsultNewActivity.FLOW_MW_VIDEO_ONLY, PreConsultNewActivity.FLOW_THINK_WELL_WEB}) {
            assertEquals(Arrays.asList(84, 81, 82, 83), pages(2, false, flow));
        }
        assertEquals(Arrays.asList(81, 83), pages(2, false, PreConsultNewActivity.FLOW_SKIP_PRE_TEXT_BASED));
        assertEquals(Arrays.asList(101), pages(new PageItemNew(1, false, PreConsultNewActivity.FLOW_MW_NORMAL, true)));

        // With a pre-selected doctor stored, the second page of types 1, 3, 2 and 7 is skipped, so
        // 1, 2, 3, 4, 5, 6 becomes 1, 3, 4, 5, 6.
        SharePreferenceData.putString("direct_corporate_pre_selected_doctor", "D3001");
        assertEquals(Arrays.asList(1, 3, 4, 5, 6), pages(1, false, PreConsultNewActivity.FLOW_MW_NORMAL));
        assertEquals(Arrays.asList(21, 23, 24, 25, 26, 27), pages(3, false, PreConsultNewActivity.FLOW_MW_NORMAL));
        assertEquals(Arrays.asList(41, 43, 44, 45, 46), pages(2, false, PreConsultNewActivity.FLOW_MW_NORMAL));
        assertEquals(Arrays.asList(71, 73, 74, 75, 76, 77), pages(7, false, PreConsultNewActivity.FLOW_MW_NORMAL));
    }

    @Test
    public void theNutritionistOrderFollowsTheWebPageAndTheChoiceMadeThere() {
        // IS_NOWEBURL is static, so each value is set just before the item that reads it is built.
        PreConsultNewActivity.IS_NOWEBURL = true;
        assertEquals(Arrays.asList(81, 83), pages(17, false, PreConsultNewActivity.FLOW_NUTRITIONIST_WEB));

        PreConsultNewActivity.IS_NOWEBURL = false;
        PageItemNew gp = new PageItemNew(17, false, PreConsultNewActivity.FLOW_NUTRITIONIST_WEB, false);
        assertEquals(84, gp.getPage());
        // configureNutritionist(false) followed by nextPage leads from 81 into pages 2 to 6, the
        // same as type 1's. true keeps 81, 82, 83.
        gp.configureNutritionist(false);
        gp.nextPage();
        assertEquals(Arrays.asList(81, 2, 3, 4, 5, 6), pages(gp));

        PageItemNew eatWell = new PageItemNew(17, false, PreConsultNewActivity.FLOW_NUTRITIONIST_WEB, false);
        eatWell.configureNutritionist(true);
        eatWell.nextPage();
        assertEquals(Arrays.asList(81, 82, 83), pages(eatWell));
    }

    @Test
    public void backStopsAtTheFirstPageAndNextAtTheLast() {
        // Back on the first page stays at 61. Six Nexts over a four-page order stop at 64, and
        // Back from there goes to 63.
        PageItemNew item = new PageItemNew(4, false, PreConsultNewActivity.FLOW_MW_NORMAL, false);
        item.prePage();
        assertEquals(61, item.getPage());
        for (int i = 0; i < 6; i++) {
            item.nextPage();
        }
        assertEquals(64, item.getPage());
        item.prePage();
        assertEquals(63, item.getPage());
    }
}
