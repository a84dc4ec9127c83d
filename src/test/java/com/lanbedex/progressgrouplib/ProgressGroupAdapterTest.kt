/*
 * Checks that a ProgressGroupAdapter built from a flat row list (one STAGE row per stage, then one
 * trailing BOTTOM_DIVIDER) inserts and removes section and step rows as expand and collapse are
 * called. Each test builds its rows through rows(), then after every call compares the full
 * sequence of view types from types() with the expected list. The numbers passed to expand and
 * collapse are positions in the current list, so they shift as rows appear and disappear.
 */
package com.lanbedex.progressgrouplib

import android.app.Application
import android.graphics.Color
import com.lanbedex.progressgrouplib.data.models.ProgressBottomDivider
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListSectionData
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListStageData
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListStepData
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupAdapter
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.BOTTOM_DIVIDER
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.SECTION
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.STAGE
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.STEP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgressGroupAdapterTest {

    /**
     * Steps differ only by name; the other two arguments are the same for every step in these
     * tests.
     */
    private fun step(name: String) = ProgressGroupListStepData(name, false, null)

    /**
     * Every stage gets the same id, title, status and colour, so the tests tell stages apart only
     * by their position and their sections and steps.
     */
    private fun stage(sections: List<ProgressGroupListSectionData>, steps: List<ProgressGroupListStepData>) =
        ProgressGroupListStageData("1", "Intake", "Open", null, Color.BLUE, sections, steps)

    /**
     * No section or step rows exist at first: only expand adds them.
     */
    private fun rows(vararg stages: ProgressGroupListStageData): MutableList<ProgressGroupRowData> {
        val rows = stages.map { ProgressGroupRowData(STAGE, it) }.toMutableList()
        rows.add(ProgressGroupRowData(BOTTOM_DIVIDER, ProgressBottomDivider))
        return rows
    }

    /**
     * Reads the view type at every position from 0 to itemCount - 1, so each assertion checks both
     * the order and the number of rows.
     */
    private fun types(adapter: ProgressGroupAdapter) = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }

    /** A stage opens to its sections, a section to its steps, and closing the stage removes all. */
    @Test
    fun stageAndSectionExpandAndCollapse() {
        val sections = listOf(
            ProgressGroupListSectionData("Documents", 0, listOf(step("ID"), step("Income"))),
            ProgressGroupListSectionData("Interview", 1, listOf(step("Book"))),
        )
        val adapter = ProgressGroupAdapter(RuntimeEnvironment.getApplication(), rows(stage(sections, emptyList()), stage(emptyList(), listOf(step("Done")))))

        // Expanding the first stage, which has two sections, inserts two SECTION rows after it.
        // The second stage moves from position 1 to position 3.
        adapter.expand(0)
        assertEquals(listOf(STAGE, SECTION, SECTION, STAGE, BOTTOM_DIVIDER), types(adapter))
        // Position 1 is now the "Documents" section, whose two steps are inserted right after it.
        adapter.expand(1)
        assertEquals(listOf(STAGE, SECTION, STEP, STEP, SECTION, STAGE, BOTTOM_DIVIDER), types(adapter))
        // Closing a section stops at the next section.
        adapter.collapse(1)
        // Only the two steps go: the "Interview" section at position 4 is not removed.
        assertEquals(listOf(STAGE, SECTION, SECTION, STAGE, BOTTOM_DIVIDER), types(adapter))
        adapter.expand(1)
        // Collapsing the stage removes its sections together with the steps opened under the first
        // section.
        adapter.collapse(0)
        assertEquals(listOf(STAGE, STAGE, BOTTOM_DIVIDER), types(adapter))

        // A stage with section-less steps shows the steps directly.
        adapter.expand(1)
        assertEquals(listOf(STAGE, STAGE, STEP, BOTTOM_DIVIDER), types(adapter))
    }

    /** A stage with a single section opens that section at once. */
    @Test
    fun singleSectionOpensWithItsStage() {
        val sections = listOf(ProgressGroupListSectionData("Documents", 0, listOf(step("ID"), step("Income"))))
        val adapter = ProgressGroupAdapter(RuntimeEnvironment.getApplication(), rows(stage(sections, emptyList())))

        // One expand call adds the section and both of its steps, four rows before the divider.
        adapter.expand(0)
        assertEquals(listOf(STAGE, SECTION, STEP, STEP, BOTTOM_DIVIDER), types(adapter))
        // Collapsing the stage removes all three added rows at once, and actionLock is false again
        // afterwards.
        adapter.collapse(0)
        assertEquals(listOf(STAGE, BOTTOM_DIVIDER), types(adapter))
        assertTrue(!adapter.actionLock)
    }
}
