/*
 * Carries the per-day work times that one work-time list row displays.
 */
package com.selrivik.presentation.screens.list_card.adapter.work_time

import app.modules.recycler_screen.ListItem

import com.selrivik.domain.etnity.data.WorkTimeDay

class WorkTimeListItem(
    val workDays: List<WorkTimeDay>
) : ListItem()
