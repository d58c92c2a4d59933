/*
 * Converts chat API responses into domain messages, dialogs and file attachments, and loads the
 * companies and persons that dialogs point to. getDialogCompanies and getDialogPersons query
 * SearchService by correspondent ids and wait for the result on the calling thread. Their lists
 * are meant to be passed to toDialogItem, which matches correspondentId against both of them.
 * Errors and empty results both come back as a container holding null.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.chat_and_dialogs.chats.MessageFileResponse
import com.selrivik.data.api.response.chat_and_dialogs.chats.MessageResponse
import com.selrivik.data.api.response.chat_and_dialogs.dialogs.DialogResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.etnity.NullableRxContainer
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.MessageItem
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository

fun MessageResponse.toMessageItem(currentUserId: Int): MessageItem {
    // Times are multiplied by 1000, so 1700 becomes 1700000; a missing readTime gives 0 and isRead
    // false.
    return MessageItem(
        messageId = id,
        newMessageId = this.newMessageId,
        stringText = text ?: "",
        file = this.files?.takeIf {
            // Only the first attached file is kept, and an empty list counts as no file.
            it.isNotEmpty()
        }?.let {
            it.first().toDomain()
        },
        sendTime = sentTime * 1000L,
        readTime = (readTime ?: 0) * 1000L,
        isIncoming = (this.userFromId == null || currentUserId != this.userFromId!!),
        corresponsentId = if (this.userFromId == null || this.userFromId!! != currentUserId) {
            // A message is incoming when its sender is missing or is not the current user, and the
            // sender is then the correspondent. With currentUserId 5, a message from 9 to 5 is
            // incoming with correspondent 9. A message from 5 to 9 is outgoing with correspondent
            // 9. A null sender gives correspondent 0.
            this.userFromId ?: 0
        } else {
            this.userToId ?: 0
        },
        isRead = this.readTime != null
    )
}

fun DialogResponse.toDialogItem(listPersons: List<Person>, listCompanies: List<Company>): DialogItem {
    // Persons and companies are searched by the same id, so both can match one dialog.
    val person = listPersons.find {
        it.id == correspondentId
    }
    val company = listCompanies.find {
        it.id == correspondentId
    }
    // The avatar comes from the person if one matched, else from the company, else from the
    // dialog's own avatar; within each, the thumbnail is tried before the original. The event time
    // is sentTime, else readTime, else 0. isNew is always false here.
    return DialogItem(
        dialogID = id,
        userAvatarUrl = if (person != null) {
            person.image?.thumbUrl ?: person.image?.originalUrl
        } else if (company != null) {
            company.image?.thumbUrl ?: company.image?.originalUrl
        } else {
            this.avatars?.correspondent?.url
        },
        lastMessageTxt = this.text ?: "",
        lastEventTime = this.sentTime ?: this.readTime ?: 0L,
        correspondentID = this.correspondentId,
        fromId = this.userFromId,
        toId = this.userToId,
        fromPerson = person,
        fromCompany = company,
        correspondentName = this.correspondentName,
        hasNewMessages = (this.newMessagesCount > 0),
        isNew = false,
        newMessageCount = this.newMessagesCount
    )
}

fun getDialogCompanies(
    listService: SearchService,
    correspondentIds: List<Int>,
    geoRepository: GeoRepository,
    genericCache: GenericCache,
    spheresRepository: SpheresRepository
): NullableRxContainer<List<Company>?> {
    // blockingGet makes the caller wait until the search finishes.
    return listService.loadEntities(
        SearchEntitiesRequest(listOf("companies"), null, null, OrderSearchRequest(), correspondentIds)
    ).compose(BaseResponse.fetchResult())
        .map<NullableRxContainer<List<Company>?>> { box ->
            if (!box.documents.companies.isNullOrEmpty()) {
                // The mapper receives the whole response box, not just its companies.
                val companies = RxListNewMapper().companyListMapper.invoke(
                    box,
                    geoRepository,
                    genericCache,
                    spheresRepository
                )
                NullableRxContainer(companies)
            } else {
                NullableRxContainer(null)
            }
        }.onErrorReturn {
            // Any failure is printed and turned into a null container, so callers cannot tell an
            // error from an empty result.
            it.printStackTrace()
            NullableRxContainer(null)
        }.blockingGet()
}

fun getDialogPersons(
    listService: SearchService,
    correspondentIds: List<Int>,
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository
): NullableRxContainer<List<Person>?> {
    // Same flow as the company lookup, but the request asks for "persons" and the mapper gets no
    // cache.
    return listService.loadEntities(
        SearchEntitiesRequest(listOf("persons"), null, null, OrderSearchRequest(), correspondentIds)
    ).compose(BaseResponse.fetchResult())
        .map<NullableRxContainer<List<Person>?>> { box ->
            if (!box.documents.persons.isNullOrEmpty()) {
                val persons = RxListNewMapper().personListMapper.invoke(
                    box,
                    geoRepository,
                    spheresRepository
                )
                NullableRxContainer(persons)
            } else {
                NullableRxContainer(null)
            }
        }.onErrorReturn {
            it.printStackTrace()
            NullableRxContainer(null)
        }.blockingGet()
}

fun MessageFileResponse.toDomain(): FileData {
    // A missing url becomes an empty string, and the second field is always null.
    return FileData(
        this.url ?: "",
        null,
        this.originalFilename
    )
}
