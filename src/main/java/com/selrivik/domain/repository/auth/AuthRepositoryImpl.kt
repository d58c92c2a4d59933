/*
 * Signs the user in and out and keeps the profile, a person and optionally a company, in step with
 * the server. Sign-in saves the session token and starts the socket, then looks up the person and
 * then the company by user id. The last stage of each lookup chain writes the user to local
 * storage and to the cache. An image upload re-encodes the photo, reports progress through the
 * relay and keeps the returned file id. A later updateUser binds that file to the entity before
 * saving the profile and reloading it, so the upload must finish first.
 */
package com.selrivik.domain.repository.auth

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface

import com.selrivik.data.api.request.auth.SignInRequest
import com.selrivik.data.api.request.auth.SignUpRequest
import com.selrivik.data.api.request.files.FileBindRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.request.update_items.UpdateItemRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.service.AuthService
import com.selrivik.data.api.service.FileUploadService
import com.selrivik.data.api.service.ItemsService
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.UserCache
import com.selrivik.data.cache.chat.ChatCache
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.data.websocket.WebSocketService
import com.selrivik.domain.RxNewMapper
import com.selrivik.domain.data_converters.toServerResponse
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.google.gson.JsonObject
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import com.selrivik.performOnBackgroundOutOnMain

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

class AuthRepositoryImpl(
    private val authService: AuthService,
    private val fileService: FileUploadService,
    private val itemsService: ItemsService,
    private val searchService: SearchService,
    private val geoRepository: GeoRepository,
    private val genericCache: GenericCache,
    private val userCache: UserCache,
    private val userStorage: UserLocalStorage,
    private val webSocket: WebSocketService,
    private val spheresRepository: SpheresRepository,
    private val chatCache: ChatCache,
    private val chatEventsCache: ChatEventsCache
) : AuthRepository {

    /**
     * Set from the first file id of a successful upload and read by updateUser to pick the bind
     * path. Only clearFileStatus sets it back to null; the update chains leave it as it is.
     */
    var uploadedFileId: Int? = null

    // Upload status: 0 idle, 1 uploading, 2 uploaded, -1 failed
    val uploadingFileInstanceRelay: BehaviorRelay<Int> = BehaviorRelay.create<Int>()

    init {
        // Fills the in-memory cache from local storage at construction, so observers see the
        // stored user before any network call.
        userCache.updateUser(userStorage.user)
    }

    override fun observeUser(): Observable<User> {
        return userCache.observeUser()
            .performOnBackgroundOutOnMain()
    }

    override fun getUser(): User {
        return userCache.getUser()
    }

    /**
     * Builds the user from the reply id plus the login and password passed in. Person and company
     * start as null and are filled by getUserPerson and then getUserCompany.
     */
    override fun signIn(login: String, password: String): Single<User> {
        return authService.signIn(SignInRequest(login, password))
            .compose(BaseResponse.fetchResult())
            .map {
                // The token is saved and the socket started as soon as the sign-in reply arrives,
                // before the person and company lookups are sent.
                userCache.saveUserToken(it.sessionKey)
                webSocket.startService()

                User(
                        id = it.userId,
                        person = null,
                        company = null,
                        login = login,
                        password = password
                )
            }
            .flatMap {
                getUserPerson(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun signUp(request: SignUpRequest): Single<User> {
        return authService.signUp(request)
            .compose(BaseResponse.fetchResult())
            .map {
                // This interim user is thrown away by the flatMap below, so the result comes from
                // signIn with the same email and password.
                User(
                        id = null,
                        person = null,
                        company = null,
                        login = request.email,
                        password = request.password
                )
            }
            .flatMap {
                signIn(request.email, request.password)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun uploadImageAndGetFileId(file: File, isCompany: Boolean): Single<Int> {
        // Set when the method is called, not when the Single is subscribed, so observers see 1
        // even if the Single is never run.
        uploadingFileInstanceRelay.accept(1)

        val bytes = try {
            val exif = ExifInterface(file.absolutePath)
            // A missing tag gives 0, which matches no case in rotateBitmap, so the image is kept
            // as it is.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            val byteArrayOutputStream = ByteArrayOutputStream()
            // decodeFile returns null for data it cannot decode; turning that into an IOException
            // lets the catch below handle it like an unreadable file.
            val bo = BitmapFactory.decodeFile(file.absolutePath) ?: throw IOException("Файл не читается как изображение: ${file.name}")

            val rotatedImage = rotateBitmap(bo, orientation)
            // rotateBitmap returns null only after an OutOfMemoryError. It has not recycled the
            // original in that case, so the unrotated bitmap can still be compressed. Quality 100
            // keeps as much detail as JPEG allows.
            rotatedImage?.compress(
               Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream
            ) ?: bo.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

            byteArrayOutputStream.toByteArray()
        } catch (e: IOException) {
            // Only IOException is caught. The status becomes -1 and an error Single is returned
            // without contacting the server.
            uploadingFileInstanceRelay.accept(-1)
            return Single.error(e)
        }

        // Выше изображение всегда пережато в JPEG, каким бы ни был тип самого файла
        val fileBody = bytes.toRequestBody(
            "image/jpeg".toMediaTypeOrNull(),
            0,
            bytes.size
        )

        // The first argument names the upload target as "image,companies" or "image,persons",
        // depending on isCompany.
        return fileService.uploadFile(
            if (isCompany) "image,companies" else "image,persons",
            file.name,
            fileBody
        ).compose(BaseResponse.fetchResult())
            .doOnError {
                // Placed before map, so it marks failures of the request or of fetchResult, not
                // errors thrown inside map.
                uploadingFileInstanceRelay.accept(-1)
            }
            .map {
                uploadingFileInstanceRelay.accept(2)
                // Only the first returned file's id is kept. first() throws on an empty list,
                // which fails the Single.
                uploadedFileId = it.map { it.id }.first()
                uploadedFileId!!
            }
            .performOnBackgroundOutOnMain()
    }

    override fun observeUploadingStatus(): Observable<Int>{
        // BehaviorRelay replays its latest value to each new subscriber. It starts with no value,
        // so nothing is emitted until the first accept. hide() keeps callers from casting the
        // stream back and pushing values.
        return uploadingFileInstanceRelay
            .hide()
            .performOnBackgroundOutOnMain()
    }

    override fun updateUser(newUserData: User, newGeoId: Int?): Single<User> {
        // The company path is taken only when company is set and person is null. Every other case,
        // including both null, goes to the person path, which needs a non-null person and id.
        return if (newUserData.company != null && newUserData.person == null) {
            updateCompany(newUserData, uploadedFileId, newGeoId)
        } else {
            updatePerson(newUserData, uploadedFileId, newGeoId)
        }
    }

    private fun getUserPerson(user: User): Single<User> {
        // A null user id is sent as 0.
        return searchService.loadEntities(
            SearchEntitiesRequest(
                entityTypes = listOf("persons"),
                searchWithIds = listOf(user.id ?: 0)
            )
        ).compose(BaseResponse.fetchResult())
            .map {
                User(
                    id = user.id,
                    person = it.documents.persons?.let { persons ->
                        if (persons.isNotEmpty()) {
                            // The mapper receives the whole response; the persons list is only
                            // checked for emptiness. A null or empty list leaves person null.
                            RxNewMapper().personMapper.invoke(it,geoRepository, spheresRepository)
                        } else null
                    },
                    company = null,
                    login = user.login,
                    password = user.password
                )
            }
            .flatMap { getUserCompany(it) }
            .performOnBackgroundOutOnMain()
    }

    /**
     * Same person lookup as getUserPerson, but with no company lookup. It saves the user directly,
     * with company null, and is used after a person update.
     */
    private fun getUserPersonOnly(user: User): Single<User> {
        return searchService.loadEntities(
                SearchEntitiesRequest(
                        entityTypes = listOf("persons"),
                        searchWithIds = listOf(user.id ?: 0)
                )
        ).compose(BaseResponse.fetchResult())
                .map {
                    User(
                            id = user.id,
                            person = it.documents.persons?.let { persons ->
                                if (persons.isNotEmpty()) {
                                    RxNewMapper().personMapper.invoke(it,geoRepository, spheresRepository)
                                } else null
                            },
                            company = null,
                            login = user.login,
                            password = user.password
                    )
                }
                .flatMap {
                    // The status goes back to 0 before the user is saved locally and in the cache.
                    // The Single returned by singleUpdateUser becomes the result.
                    uploadingFileInstanceRelay.accept(0)
                    userStorage.saveUserLocal(it)
                    userCache.updateUser(it)
                    userCache.singleUpdateUser(it)
                }
                .performOnBackgroundOutOnMain()

    }

    /**
     * Keeps the person from the incoming user and replaces only the company. It closes both the
     * sign-in chain and the company update chain.
     */
    private fun getUserCompany(user: User): Single<User> {
        return searchService.loadEntities(
            SearchEntitiesRequest(
                entityTypes = listOf("companies"),
                searchWithIds = listOf(user.id ?: 0)
            )
        ).compose(BaseResponse.fetchResult())
            .map {
                User(
                    id = user.id,
                    person = user.person,
                    company = it.documents.companies?.let { companies ->
                        if (companies.isNotEmpty()) {
                            RxNewMapper().companyMapper.invoke(it,geoRepository, genericCache, spheresRepository)
                        } else null
                    },
                    login = user.login,
                    password = user.password
                )
            }
            .flatMap {
                uploadingFileInstanceRelay.accept(0)
                userStorage.saveUserLocal(it)
                userCache.updateUser(it)
                userCache.singleUpdateUser(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun signOut(): Completable {
        // The block after andThen runs only when the server sign-out completes. If the server call
        // fails, the local caches keep their data.
        return authService.singOut(JsonObject())
            .andThen {
                chatEventsCache.updateNewMessagesCount(0)
                chatEventsCache.updateNewEvents(false)
                userCache.deleteAll()
                chatCache.deleteAll()
                // Without this call the returned Completable would never finish.
                it.onComplete()
            }
            .performOnBackgroundOutOnMain()
    }

    /**
     * Clears the local chat and user caches only; no server call is made.
     */
    override fun delete() {
        chatCache.deleteAll()
        userCache.deleteAll()
    }

    override fun clearFileStatus() {
        // Sends 0 so that observers go back to idle along with the cleared id.
        uploadedFileId = null
        uploadingFileInstanceRelay.accept(0)
    }

    private fun updateCompany(newUserData: User, fileId: Int?, newGeoId: Int?): Single<User> {
        // A pending uploaded file is bound first; otherwise only the profile fields are sent.
        return if (fileId != null) {
            updateCompanyWithFile(newUserData, fileId, newGeoId)
        } else {
            updateCompanyWithoutFile(newUserData, newGeoId)
        }
    }

    private fun updatePerson(newUserData: User, fileId: Int?, newGeoId: Int?): Single<User> {
        return if (fileId != null) {
            updatePersonWithFile(newUserData, fileId, newGeoId)
        } else {
            updatePersonWithoutFile(newUserData, newGeoId)
        }
    }

    private fun updateCompanyWithFile(newUserData: User, fileId: Int, newGeoId: Int?): Single<User> {
        // The entity id must be non-null, or the !! throws before any request is built. After the
        // bind succeeds, the same data goes through the no-file update.
        return fileService.bindFileToEntity(
            FileBindRequest(
                fileIds = listOf(fileId),
                entityId = newUserData.id!!,
                entityType = "companies"
            )
        )  .compose(BaseResponse.fetchResult())
            .flatMap {
                updateCompanyWithoutFile(newUserData, newGeoId)
            }.performOnBackgroundOutOnMain()
    }

    private fun updatePersonWithFile(newUserData: User, fileId: Int?, newGeoId: Int?): Single<User> {
        return fileService.bindFileToEntity(
            FileBindRequest(
                fileIds =listOf(fileId!!),
                entityId = newUserData.id!!,
                entityType = "persons"
            )
        ).compose(BaseResponse.fetchResult())
            .flatMap {
                updatePersonWithoutFile(newUserData, newGeoId)
            }.performOnBackgroundOutOnMain()
    }

    private fun updateCompanyWithoutFile(newUserData: User, newGeoId: Int?): Single<User> {
        return itemsService.updateEntityCompany(
            UpdateItemRequest(
                entityType = "companies",
                entity = newUserData.company!!.toServerResponse(),
                entityId = newUserData.id!!,
                parameters = newGeoId?.let {
                    mapOf("geoId" to it)
                }
            )
        ).compose(BaseResponse.fetchResult())
            .flatMap {
                getUserCompany(newUserData)
            }
            .performOnBackgroundOutOnMain()
    }

    private fun updatePersonWithoutFile(newUserData: User, newGeoId: Int?): Single<User> {
        return itemsService.updateEntityPerson(
            UpdateItemRequest(
                entityType = "persons",
                entity = newUserData.person!!.toServerResponse(),
                entityId = newUserData.id!!,
                parameters = newGeoId?.let {
                    mapOf("geoId" to it)
                }
            )
        ).compose(BaseResponse.fetchResult())
            .flatMap {
                // Reloads only the person, so the saved user ends up with company null.
                getUserPersonOnly(newUserData)
            }
            .performOnBackgroundOutOnMain()
    }

    /**
     * Returns the same bitmap for normal or unknown orientations. For the other cases it returns a
     * new bitmap and recycles the input, so callers must not reuse the input then. On
     * OutOfMemoryError it returns null and leaves the input usable.
     */
    fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap? {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL -> {
                return bitmap
            }
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                matrix.setScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.setRotate(180F)
            }
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                // Rotating 180 and then mirroring horizontally gives a vertical flip.
                matrix.setRotate(180F)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                // Transpose is a 90 degree rotation followed by a horizontal mirror.
                matrix.setRotate(90F)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.setRotate(90F)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                // Transverse is a -90 degree rotation followed by a horizontal mirror.
                matrix.setRotate(-90F)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.setRotate(-90F)
            }
            else -> return bitmap
        }
        return try {
            // createBitmap applies the matrix and sizes the result to fit, so the 90 degree cases
            // swap width and height. Filtering set to true smooths the resampled pixels.
            val bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            bitmap.recycle()
            bmRotated
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }
    }
}
