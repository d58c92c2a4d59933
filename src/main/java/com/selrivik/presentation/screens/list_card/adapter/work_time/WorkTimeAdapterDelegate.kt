/*
 * Renders a week of opening hours into one list row: a summary for the current day and a seven-row
 * table of work and break times. The delegate is picked for WorkTimeListItem entries. bindData
 * first finds today's entry by turning Calendar's Sunday-first day number into the Monday-first
 * index used by workDays, and fills the today section. It then passes each day's entry and its
 * looked-up views to setWorkDay. A blank workStart marks a closed day and a non-blank breakStart
 * marks a day with a break; these two tests drive every visibility choice. The week's break
 * section is decided last and reads the visibility already chosen for today's break line, so the
 * today block must run before it.
 */
package com.selrivik.presentation.screens.list_card.adapter.work_time

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.domain.etnity.data.WorkTimeDay

import java.util.Calendar

import kotlinx.android.synthetic.main.item_bottom_param_company_work_time.view.*

class WorkTimeAdapterDelegate :
    BaseAdapterDelegate<WorkTimeListItem>() {

    // Row layout inflated for this delegate; every id used below, including the per-day ids found
    // with findViewById, must exist in it.
    override val layoutRes: Int? = R.layout.item_bottom_param_company_work_time

    // Matches on type alone, so every WorkTimeListItem at any position is bound here.
    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int,
    ): Boolean = item is WorkTimeListItem

    // Each choice below sets text, visibility or background in both of its branches, so nothing an
    // earlier bind of the same holder set is left in place.
    override fun bindData(
        item: WorkTimeListItem,
        holder: BaseViewHolder<WorkTimeListItem>,
    ) {
        super.bindData(item, holder)
        with(holder.itemView) {

            // Today's entry, or null when the computed index is outside workDays and the lookup
            // throws.
            val iToDay =
                try {
                    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; adding 5 modulo 7 maps Monday
                    // (2) to 0, Saturday (7) to 12 % 7 = 5 and Sunday (1) to 6, matching the
                    // Monday-first order of workDays.
                    item.workDays.get(
                        (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
                    )
                } catch (e: java.lang.Exception) { null }

            // Same closed-day test that setWorkDay uses, so today's summary and today's table row
            // always agree.
            if (iToDay == null || iToDay.workStart.isBlank()) {
                // Closed day: the title carries the day-off message and every work and break view
                // of the today section is hidden.
                more_info_work_time_tooday_work_title.text = "Сегодня выходной"
                more_info_work_time_tooday_rest.visibility = View.GONE
                more_info_work_time_tooday_work.visibility = View.GONE
                more_info_work_time_tooday_rest_title.visibility = View.GONE
                more_info_work_time_tooday_rest_box.visibility = View.GONE
            } else {
                // Open day: the title is cleared so a day-off message from an earlier bind does
                // not remain, and the range is built from the stored strings as they are, e.g. "c
                // 09:00 до 18:00".
                more_info_work_time_tooday_work_title.text = ""
                more_info_work_time_tooday_work.text = "c ${iToDay.workStart} до ${iToDay.workEnd}"
                more_info_work_time_tooday_work.visibility = View.VISIBLE

                // Today's break line, title and box appear only when breakStart is set; breakEnd
                // is shown as stored, even if blank.
                if (!iToDay.breakStart.isBlank()) {
                    more_info_work_time_tooday_rest.text =
                        "c ${iToDay.breakStart} до ${iToDay.breakEnd}"
                    more_info_work_time_tooday_rest.visibility = View.VISIBLE
                    more_info_work_time_tooday_rest_box.visibility = View.VISIBLE
                    more_info_work_time_tooday_rest_title.visibility = View.VISIBLE
                } else {
                    // No break today: all three break views are hidden so a break from an earlier
                    // bind does not show.
                    more_info_work_time_tooday_rest.visibility = View.GONE
                    more_info_work_time_tooday_rest_box.visibility = View.GONE
                    more_info_work_time_tooday_rest_title.visibility = View.GONE
                }
            }


            //понедельник
            val mondayWorkDay = item.workDays[0]

            // Each day block reads workDays by a fixed index outside the try, so the list must
            // hold at least seven entries, Monday at 0 through Sunday at 6; a shorter list throws
            // during binding.
            val mondayWorkBox = findViewById<LinearLayout>(R.id.more_info_work_time_monday_box)
            val mondayRestBox = findViewById<LinearLayout>(R.id.more_info_rest_time_monday_box)

            val mondayWorkClose = findViewById<ImageView>(R.id.more_info_work_time_monday_close)
            val mondayRestClose = findViewById<ImageView>(R.id.more_info_rest_time_monday_close)

            val mondayWorkStart = findViewById<TextView>(R.id.more_info_work_time_monday_start)
            val mondayWorkEnd = findViewById<TextView>(R.id.more_info_work_time_monday_end)

            val mondayRestStart = findViewById<TextView>(R.id.more_info_rest_time_monday_start)
            val mondayRestEnd = findViewById<TextView>(R.id.more_info_rest_time_monday_end)

            // Arguments follow setWorkDay's order: work box, break box, work icon, break icon,
            // work start, work end, break start, break end; swapping two views of the same type
            // still compiles but fills the wrong view.
            setWorkDay(
                mondayWorkDay,
                mondayWorkBox,
                mondayRestBox,
                mondayWorkClose,
                mondayRestClose,
                mondayWorkStart,
                mondayWorkEnd,
                mondayRestStart,
                mondayRestEnd
            )

            //вторник
            val tuesWorkDay = item.workDays[1]

            // Same pattern as Monday with index 1; only the ids and the index differ between day
            // blocks, so both must change together when a day's row is edited.
            val tuesWorkBox = findViewById<LinearLayout>(R.id.more_info_work_time_tuesday_box)
            val tuesRestBox = findViewById<LinearLayout>(R.id.more_info_rest_time_tuesday_box)

            val tuesWorkClose = findViewById<ImageView>(R.id.more_info_work_time_tuesday_close)
            val tuesRestClose = findViewById<ImageView>(R.id.more_info_rest_time_tuesday_close)

            val tuesWorkStart = findViewById<TextView>(R.id.more_info_work_time_tuesday_start)
            val tuesWorkEnd = findViewById<TextView>(R.id.more_info_work_time_tuesday_end)

            val tuesRestStart = findViewById<TextView>(R.id.more_info_rest_time_tuesday_start)
            val tuesRestEnd = findViewById<TextView>(R.id.more_info_rest_time_tuesday_end)

            setWorkDay(
                tuesWorkDay,
                tuesWorkBox,
                tuesRestBox,
                tuesWorkClose,
                tuesRestClose,
                tuesWorkStart,
                tuesWorkEnd,
                tuesRestStart,
                tuesRestEnd
            )

            //среда
            val wensWorkDay = item.workDays[2]

            val wensWorkBox = findViewById<LinearLayout>(R.id.more_info_work_time_wednesday_box)
            val wensRestBox = findViewById<LinearLayout>(R.id.more_info_rest_time_wednesday_box)

            val wensWorkClose = findViewById<ImageView>(R.id.more_info_work_time_wednesday_close)
            val wensRestClose = findViewById<ImageView>(R.id.more_info_rest_time_wednesday_close)

            val wensWorkStart = findViewById<TextView>(R.id.more_info_work_time_wednesday_start)
            val wensWorkEnd = findViewById<TextView>(R.id.more_info_work_time_wednesday_end)

            val wensRestStart = findViewById<TextView>(R.id.more_info_rest_time_wednesday_start)
            val wensRestEnd = findViewById<TextView>(R.id.more_info_rest_time_wednesday_end)

            setWorkDay(
                wensWorkDay,
                wensWorkBox,
                wensRestBox,
                wensWorkClose,
                wensRestClose,
                wensWorkStart,
                wensWorkEnd,
                wensRestStart,
                wensRestEnd
            )


            //четверг
            val thursWorkDay = item.workDays[3]

            val thursWorkBox = findViewById<LinearLayout>(R.id.more_info_work_time_thursday_box)
            val thursRestBox = findViewById<LinearLayout>(R.id.more_info_rest_time_thursday_box)

            val thursWorkClose = findViewById<ImageView>(R.id.more_info_work_time_thursday_close)
            val thursRestClose = findViewById<ImageView>(R.id.more_info_rest_time_thursday_close)

            val thursWorkStart = findViewById<TextView>(R.id.more_info_work_time_thursday_start)
            val thursWorkEnd = findViewById<TextView>(R.id.more_info_work_time_thursday_end)

            val thursRestStart = findViewById<TextView>(R.id.more_info_rest_time_thursday_start)
            val thursRestEnd = findViewById<TextView>(R.id.more_info_rest_time_thursday_end)

            setWorkDay(
                thursWorkDay,
                thursWorkBox,
                thursRestBox,
                thursWorkClose,
                thursRestClose,
                thursWorkStart,
                thursWorkEnd,
                thursRestStart,
                thursRestEnd
            )

            //пятница
            val friWorkDay = item.workDays[4]

            val friWorkBox = findViewById<LinearLayout>(R.id.more_info_work_time_friday_box)
            val friRestBox = findViewById<LinearLayout>(R.id.more_info_rest_time_friday_box)

            val friWorkClose = findViewById<ImageView>(R.id.more_info_work_time_friday_close)
            val friRestClose = findViewById<ImageView>(R.id.more_info_rest_time_friday_close)

            val friWorkStart = findViewById<TextView>(R.id.more_info_work_time_friday_start)
            val friWorkEnd = findViewById<TextView>(R.id.more_info_work_time_friday_end)

            val friRestStart = findViewById<TextView>(R.id.more_info_rest_time_friday_start)
            val friRestEnd = findViewById<TextView>(R.id.more_info_rest_time_friday_end)

            setWorkDay(
                friWorkDay,
                friWorkBox,
                friRestBox,
                friWorkClose,
                friRestClose,
                friWorkStart,
                friWorkEnd,
                friRestStart,
                friRestEnd
            )

            //суббота
            val sunbWorkDay = item.workDays[5]

            // The sunb names hold Saturday's views at index 5, and the sund names further down
            // hold Sunday's at index 6.
            val sunbWorkBox = findViewById<LinearLayout>(R.id.more_info_work_time_saturday_box)
            val sunbRestBox = findViewById<LinearLayout>(R.id.more_info_rest_time_saturday_box)

            val sunbWorkClose = findViewById<ImageView>(R.id.more_info_work_time_saturday_close)
            val sunbRestClose = findViewById<ImageView>(R.id.more_info_rest_time_saturday_close)

            val sunbWorkStart = findViewById<TextView>(R.id.more_info_work_time_saturday_start)
            val sunbWorkEnd = findViewById<TextView>(R.id.more_info_work_time_saturday_end)

            val sunbRestStart = findViewById<TextView>(R.id.more_info_rest_time_saturday_start)
            val sunbRestEnd = findViewById<TextView>(R.id.more_info_rest_time_saturday_end)

            setWorkDay(
                sunbWorkDay,
                sunbWorkBox,
                sunbRestBox,
                sunbWorkClose,
                sunbRestClose,
                sunbWorkStart,
                sunbWorkEnd,
                sunbRestStart,
                sunbRestEnd
            )

            //воскресенье
            val sundWorkDay = item.workDays[6]

            val sundWorkBox = findViewById<LinearLayout>(R.id.more_info_work_time_sunday_box)
            val sundRestBox = findViewById<LinearLayout>(R.id.more_info_rest_time_sunday_box)

            val sundWorkClose = findViewById<ImageView>(R.id.more_info_work_time_sunday_close)
            val sundRestClose = findViewById<ImageView>(R.id.more_info_rest_time_sunday_close)

            val sundWorkStart = findViewById<TextView>(R.id.more_info_work_time_sunday_start)
            val sundWorkEnd = findViewById<TextView>(R.id.more_info_work_time_sunday_end)

            val sundRestStart = findViewById<TextView>(R.id.more_info_rest_time_sunday_start)
            val sundRestEnd = findViewById<TextView>(R.id.more_info_rest_time_sunday_end)

            // Last row; the today lookup reaches this same index 6 when DAY_OF_WEEK is Sunday.
            setWorkDay(
                sundWorkDay,
                sundWorkBox,
                sundRestBox,
                sundWorkClose,
                sundRestClose,
                sundWorkStart,
                sundWorkEnd,
                sundRestStart,
                sundRestEnd
            )

            // the break section is shown when any day of the week has a break
            val noBreakByDay = item.workDays.map { it.breakStart.isBlank() }

            // contains(false) is true when at least one day has a non-blank breakStart; e.g. only
            // Wednesday set to "13:00" gives [true, true, false, true, true, true, true], so the
            // section is shown.
            if (noBreakByDay.contains(false)) {
                findViewById<LinearLayout>(R.id.more_info_rest_time_box).visibility =
                    View.VISIBLE
                // Must run after the today block: the today break box copies the visibility
                // already chosen for today's break line, so it shows only when today itself has a
                // break.
                more_info_work_time_tooday_rest_box.visibility = more_info_work_time_tooday_rest.visibility
            } else {
                // With no break on any day, the table's break rows and today's break box are both
                // hidden, replacing what the today block set.
                more_info_work_time_tooday_rest_box.visibility = View.GONE
                findViewById<LinearLayout>(R.id.more_info_rest_time_box).visibility =
                    View.GONE
            }


        }
    }

    // Fills one day's pair of table cells: an open day gets a light background, hidden closed-day
    // icons and visible start and end labels for both work and break; a closed day gets the
    // light_rad background, visible icons and hidden labels.
    fun setWorkDay(
        workTimeDay: WorkTimeDay,
        wBox: LinearLayout,
        bBox: LinearLayout,
        wImg: ImageView,
        bImg: ImageView,
        dStart: TextView,
        dEnd: TextView,
        bStart: TextView,
        bEnd: TextView,
    ) {
        // Only workStart decides open or closed; a day with a breakStart but a blank workStart is
        // still drawn as closed.
        if (!workTimeDay.workStart.isBlank()) {

            wBox.setBackgroundResource(android.R.color.background_light)
            bBox.setBackgroundResource(android.R.color.background_light)

            wImg.visibility = View.GONE
            bImg.visibility = View.GONE

            dStart.visibility = View.VISIBLE
            dEnd.visibility = View.VISIBLE
            // Break labels are shown for every open day, so an open day with a blank breakStart
            // shows empty break labels rather than an icon.
            bStart.visibility = View.VISIBLE
            bEnd.visibility = View.VISIBLE

            dStart.text = workTimeDay.workStart
            dEnd.text = workTimeDay.workEnd
            bStart.text = workTimeDay.breakStart
            bEnd.text = workTimeDay.breakEnd
        } else {

            // Both boxes take the same closed styling, so the work and break cells of a closed day
            // look alike.
            wBox.setBackgroundResource(R.color.light_rad)
            bBox.setBackgroundResource(R.color.light_rad)

            wImg.visibility = View.VISIBLE
            bImg.visibility = View.VISIBLE

            // Labels are only hidden and keep their earlier text; the next open-day bind
            // overwrites all four before showing them.
            dStart.visibility = View.GONE
            dEnd.visibility = View.GONE
            bStart.visibility = View.GONE
            bEnd.visibility = View.GONE
        }
    }
}
