package com.selrivik.presentation.screens.chat_and_dialogs.dialogs.adapter

import app.modules.recycler_screen.ListItem

import com.selrivik.domain.etnity.data.DialogItem

/**
 * Wraps DialogItem so it can sit in a mixed ListItem list.
 */
class DialogListItem(val item: DialogItem) : ListItem()
