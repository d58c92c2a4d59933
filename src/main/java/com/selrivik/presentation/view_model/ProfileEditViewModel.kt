/*
 * Backs a profile edit screen for a user who is either a company or a person. The init block feeds
 * repository streams for the user, the chosen geo, the chosen spheres and the image upload status
 * into LiveData. Permanent observers on several inputs recompute the error flags as the user
 * types. onConfirmChanges runs checkDataValid, which posts every error flag. Only when every check
 * passes does it rebuild the User from the inputs in createNewUserData and send it to updateUser.
 * Geo and sphere choices travel through their search repositories, and skills and keywords live in
 * private lists edited through tag callbacks.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.R
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.profile_edit.ProfileEditFragmentDirections
import io.reactivex.rxkotlin.plusAssign
import java.io.File
import java.io.IOException

/**
 * Each input and error flag is a public MutableLiveData, so the screen both writes inputs and
 * reads results through the same fields.
 */
class ProfileEditViewModel(
    private val authRepository: AuthRepository,
    private val spheresSearchRepository: SpheresSearchRepository,
    private val searchGeoSearchRepository: GeoSearchRepository
) : BaseViewModel() {

    /**
     * Must be non-null before onConfirmChanges, because createNewUserData dereferences it with !!.
     */
    val userLiveData: MutableLiveData<User> = MutableLiveData()
    /**
     * A non-null file counts as a valid image in checkDataValid, and makes createNewUserData send
     * null photo fields instead of the old ones.
     */
    val choosedImage: MutableLiveData<File> = MutableLiveData()
    /**
     * Set from the geo repository stream and cleared by onRemoveGeoClicked; its id is passed to
     * updateUser on its own.
     */
    val choosedGeoEdit: MutableLiveData<GeoItemResponse?> = MutableLiveData()
    /**
     * Null means no selection has arrived yet; createNewUserData then keeps the old sphereIds,
     * while an empty list sends no ids.
     */
    val selectedSpheresData: MutableLiveData<List<Sphere>> = MutableLiveData()
    val showPictureTaker: MutableLiveData<Boolean> = MutableLiveData()
    val showLoadingData: MutableLiveData<Boolean> = MutableLiveData()
    val isCompletedData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Starts at AuthRepository.ADD and afterwards mirrors the repository's upload status stream.
     */
    val imageUploadStatusData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Added to on every user emission and edited by the tag callbacks; the same list object is
     * handed to createNewUserData.
     */
    private val skillsData = mutableListOf<String>()
    private val keywordsData = mutableListOf<String>()

    val companyInputData: MutableLiveData<String> = MutableLiveData()
    val physNameInputData: MutableLiveData<String> = MutableLiveData()
    val companySloganInputData: MutableLiveData<String> = MutableLiveData()
    val statusInputData: MutableLiveData<String> = MutableLiveData()
    /**
     * Null keeps the old birthDay when the person is rebuilt.
     */
    val physBirthDayInputData: MutableLiveData<Long?> = MutableLiveData()
    /**
     * Holds the spinner position minus one, so -1 means no gender chosen.
     */
    val genderPositionData: MutableLiveData<Int> = MutableLiveData()
    val companyAddress: MutableLiveData<String> = MutableLiveData()
    val phoneInputData: MutableLiveData<String> = MutableLiveData()
    val emailInputLiveData: MutableLiveData<String> = MutableLiveData()
    val siteLinkInputData: MutableLiveData<String> = MutableLiveData()
    val mapLinkInputData: MutableLiveData<String> = MutableLiveData()
    val vkData: MutableLiveData<String> = MutableLiveData()
    val fbData: MutableLiveData<String> = MutableLiveData()
    val instData: MutableLiveData<String> = MutableLiveData()
    val youtubeData: MutableLiveData<String> = MutableLiveData()
    val jobPositionData: MutableLiveData<String> = MutableLiveData()
    val jobData: MutableLiveData<String> = MutableLiveData()
    val hobbiesData: MutableLiveData<String> = MutableLiveData()
    val educationData: MutableLiveData<String> = MutableLiveData()
    val motivationData: MutableLiveData<String> = MutableLiveData()

    /**
     * In each of these flags, true means the field is invalid.
     */
    val photoErrorData: MutableLiveData<Boolean> = MutableLiveData()
    val physErrorData: MutableLiveData<Boolean> = MutableLiveData()
    val companyErrorData: MutableLiveData<Boolean> = MutableLiveData()
    val geoErrorData: MutableLiveData<Boolean> = MutableLiveData()
    val spheresErrorData: MutableLiveData<Boolean> = MutableLiveData()
    val emailErrorData: MutableLiveData<Boolean> = MutableLiveData()
    val phoneErrorData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Posted true at start-up and whenever validation fails, so the screen can show the flagged
     * fields.
     */
    val scrollOnTopData: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // Any null geo, including one set by onRemoveGeoClicked, raises the geo error at once.
        choosedGeoEdit.observeForever { geo: GeoItemResponse? ->
            geoErrorData.postValue(geo == null)
        }
        selectedSpheresData.observeForever { spheres: List<Sphere>? ->
            spheresErrorData.postValue(spheres == null || spheres.isEmpty())
        }
        showPictureTaker.postValue(false)
        showLoadingData.postValue(false)
        isCompletedData.postValue(false)
        imageUploadStatusData.postValue(AuthRepository.ADD)
        // On each emission, posts the user, appends the stored skills or keywords, and hands the
        // stored geo to the repository whose stream feeds choosedGeoEdit below.
        disposables += authRepository.observeUser()
            .subscribe({ user: User ->
                userLiveData.postValue(user)
                // Person and company are checked on their own; if both exist, the company geo is
                // selected last.
                if (user.person != null) {
                    skillsData.addAll(user.person!!.skills ?: ArrayList())
                    val geoItemResponse: GeoItemResponse? = user.person!!.lowGeoResponse
                    if (geoItemResponse != null) {
                        setSelectedGeo(geoItemResponse)
                    }
                }
                if (user.company != null) {
                    keywordsData.addAll(user.company!!.keywords ?: ArrayList())
                    val geoItemResponse: GeoItemResponse? = user.company!!.lowGeoResponse
                    if (geoItemResponse != null) {
                        setSelectedGeo(geoItemResponse)
                    }
                }
            }, StackTraceErrorLogger)
        disposables += searchGeoSearchRepository.observeSelectedGeo()
            .subscribe({ geo: GeoItemResponse? ->
                this.choosedGeoEdit.postValue(
                    geo
                )
            }, StackTraceErrorLogger)
        // Errors on this stream and the upload stream go to responseErrorHandler as well as being
        // printed.
        disposables += spheresSearchRepository.observeSelectedSpheres()
            .subscribe({ selected: List<Sphere> ->
                this.selectedSpheresData.postValue(
                    selected
                )
            }) { throwable ->
                throwable.printStackTrace()
                responseErrorHandler(throwable)
            }
        disposables += authRepository.observeUploadingStatus()
            .subscribe({ status: Int -> this.imageUploadStatusData.postValue(status) }) { throwable ->
                throwable.printStackTrace()
                responseErrorHandler(throwable)
            }
        // Blank covers both empty and whitespace-only text.
        companyInputData.observeForever { company: String? -> this.companyErrorData.postValue(company == null || company.isBlank()) }
        physNameInputData.observeForever { name: String? -> this.physErrorData.postValue(name == null || name.isBlank()) }
        // Does nothing until the user has arrived through postValue. The phone is flagged here
        // only for companies; the 11-character rule for persons is checked only in checkDataValid.
        phoneInputData.observeForever { phone: String? ->
            if (userLiveData.value == null) {
                return@observeForever
            }
            phoneErrorData.postValue(
                (phone == null || phone.isBlank()) && userLiveData.value!!.company != null
            )
        }
        emailInputLiveData.observeForever { email: String? -> this.emailErrorData.postValue(email == null || email.isBlank()) }
        scrollOnTopData.postValue(true)
    }

     /**
      * Sends nothing unless every check passes. While the request runs, the loading flag stays up,
      * and doFinally lowers it after either success or error. The app navigates home only on
      * success.
      */
     fun onConfirmChanges() {
        if (checkDataValid()) {
            showLoadingData.postValue(true)
            disposables += authRepository.updateUser(createNewUserData(), choosedGeoEdit.value?.id)
                .doFinally {
                    showLoadingData.postValue(false)
                }
                .subscribe({
                    navigationEvent.postValue(ProfileEditFragmentDirections.navigationToHome())
                }) { throwable ->
                    throwable.printStackTrace()
                    responseErrorHandler(throwable)
                }
        } else {
            scrollOnTopData.postValue(true)
        }
    }

    /**
     * Computes each error, posts it to its flag and returns whether the profile may be saved. An
     * input that was never set (null) is not flagged; only a non-null blank value is.
     */
    private fun checkDataValid(): Boolean {
        val currentUser: User? = userLiveData.value
        // An existing image on the company, or failing that on the person, satisfies the image
        // check; the geo and sphere checks below use the same company-then-person fallback.
        val isImageValid: Boolean = currentUser?.company?.image?.let { true }
            ?: (currentUser?.person?.image?.let { true } ?: false)
        val isGeoValid: Boolean = currentUser?.company?.cityId?.let { true }
            ?: (currentUser?.person?.cityId?.let { true } ?: false)
        val isSpheresValid: Boolean = currentUser?.company?.sphereIds?.let { true }
            ?: (currentUser?.person?.sphereIds?.let { true } ?: false)
        val imageError: Boolean = choosedImage.value == null && !isImageValid
        val physNameError: Boolean = physNameInputData.value?.isBlank() ?: false
        val companyError: Boolean = companyInputData.value?.isBlank() ?: false
        val geoError: Boolean = choosedGeoEdit.value == null && !isGeoValid
        val spheresError: Boolean =
            (selectedSpheresData.value == null || selectedSpheresData.value!!.isEmpty()) && !isSpheresValid
        val emailError: Boolean = emailInputLiveData.value?.isBlank() ?: false
        val phoneString: String? = phoneInputData.value
        // Required company phone: null gives length 0 and an error, blank gives an error, and any
        // other text needs at least 11 characters; for example, 10 characters are flagged and 11
        // or 12 pass.
        val phoneErrorRequired: Boolean =
            if (phoneString == null || !phoneString.isBlank()) (phoneString?.length ?: 0) < 11 else true
        val phoneLength: Int = phoneString?.length ?: 0
        // A person's phone is optional, but a filled one must have 11 characters
        var phoneError: Boolean = if (phoneLength == 11) true else phoneString == null || phoneString.isBlank()
        // Once flipped, null, blank or exactly 11 characters pass; for example, 10 or 12
        // characters are flagged.
        phoneError = !phoneError
        photoErrorData.postValue(imageError)
        physErrorData.postValue(physNameError)
        // The company name flag is posted only for company users, though it is always computed.
        if (currentUser?.company != null) {
            companyErrorData.postValue(companyError)
        }
        geoErrorData.postValue(geoError)
        spheresErrorData.postValue(spheresError)
        emailErrorData.postValue(emailError)
        // Company users get the required phone flag and persons get the optional one; if the user
        // has neither, nothing is posted.
        if (userLiveData.value != null) {
            if (currentUser!!.company != null) {
                phoneErrorData.postValue(phoneErrorRequired)
            } else {
                if (currentUser.person != null) {
                    phoneErrorData.postValue(phoneError)
                }
            }
        }
        val isAllValid: Boolean =
            !imageError && !physNameError && !geoError && !spheresError && !emailError
        // Companies must also pass the name and required-phone checks; any other user, including a
        // null one, uses the optional phone rule.
        return if (currentUser?.company !=null) {
            isAllValid && !companyError && !phoneErrorRequired
        } else {
            isAllValid && !phoneError
        }
    }

    /**
     * Spinner position 0 becomes -1, which createNewUserData treats as no choice; position 1
     * becomes 0.
     */
    fun onGenderPositionChanged(genderSpinnerPosition: Int) {
        genderPositionData.postValue(genderSpinnerPosition - 1)
    }

    fun onAddPictureClicked() {
        showPictureTaker.postValue(true)
    }

    /**
     * Null tags are ignored; remove drops only the first equal entry, and add allows duplicates.
     */
    fun keywordCompanyDeleted(tag: String?) {
        if (tag != null) {
            keywordsData.remove(tag)
        }
    }

    fun keywordCompanyAdded(tag: String?) {
        if (tag != null) {
            keywordsData.add(tag)
        }
    }

    fun personSkillDeleted(tag: String?) {
        if (tag != null) {
            skillsData.remove(tag)
        }
    }

    fun personSkillAdded(tag: String?) {
        if (tag != null) {
            skillsData.add(tag)
        }
    }

    /**
     * Posts the file at once, but starts the upload only once the user is known, since the company
     * flag picks the upload kind. The returned id is not used here; only a snackbar reports
     * success.
     */
    @Throws(IOException::class)
    fun setChoosedImage(file: File) {
        choosedImage.postValue(file)
        if (userLiveData.value != null) {
            snackbarMessage.postValue(R.string.photo_upload_start)
            val isCompany: Boolean = userLiveData.value!!.company != null
            disposables += authRepository.uploadImageAndGetFileId(file, isCompany)
                .subscribe({ _ -> snackbarMessage.postValue(R.string.photo_upload_success) }) { throwable ->
                    throwable.printStackTrace()
                    responseErrorHandler(throwable)
                }
        }
    }

    /**
     * A user with only a company is rebuilt as a company; any other user, including one with both,
     * takes the person branch, which requires a person and yields a User with no company.
     */
    private fun createNewUserData(): User {
        val currentUser: User = userLiveData.value!!
        return if (currentUser.company != null && currentUser.person == null) {
            val oldCompany: Company = currentUser.company!!
            // companyInputData and physNameInputData must have been set before confirming, since
            // checkDataValid lets null inputs pass. With no new image, the old image must be
            // non-null. A chosen geo replaces cityId.
            val newCompany: Company = Company(
                oldCompany.id,
                oldCompany.userId,
                if (choosedImage.value == null) oldCompany.photoId else null,
                companyInputData.value!!,
                physNameInputData.value!!,
                companySloganInputData.value,
                companyAddress.value,
                mapLinkInputData.value,
                oldCompany.createdAt,
                oldCompany.categoryId,
                oldCompany.categoryIds,
                null,
                oldCompany.categoryName,
                if (choosedGeoEdit.value != null) choosedGeoEdit.value!!
                    .id else oldCompany.cityId,
                oldCompany.geo,
                null,
                if (choosedImage.value == null) oldCompany.image!! else null,
                emailInputLiveData.value,
                phoneInputData.value,
                vkData.value,
                fbData.value,
                instData.value,
                youtubeData.value,
                oldCompany.workIndustry,
                siteLinkInputData.value,
                oldCompany.companyServices,
                oldCompany.workDays,
                keywordsData,
                oldCompany.workTime,
                oldCompany.listBlocked,
                oldCompany.listClients,
                oldCompany.listFavorites,
                oldCompany.listPartners,
                oldCompany.listStaff,
                oldCompany.listSubscriptions,
                oldCompany.rating,
                if (selectedSpheresData.value != null) selectedSpheresData.value!!.map { sphere: Sphere -> sphere.id } else oldCompany.sphereIds,
                oldCompany.checked
            )
            // The person slot is null, so the saved user is company-only.
            User(currentUser.id, null, newCompany, currentUser.login, currentUser.password)
        } else {
            val oldPerson: Person = currentUser.person!!
            // Unlike the company branch, cityId is copied from the old person; the chosen geo
            // reaches the server only through updateUser's id argument. A gender of null or -1
            // keeps the old genderInt.
            val newPerson: Person = Person(
                oldPerson.id,
                oldPerson.userId,
                physNameInputData.value!!,
                oldPerson.createdAt,
                oldPerson.cityId,
                oldPerson.geo,
                null,
                if (choosedImage.value == null) oldPerson.image else null,
                physBirthDayInputData.value ?: oldPerson.birthDay,
                statusInputData.value,
                emailInputLiveData.value,
                phoneInputData.value,
                jobData.value,
                jobPositionData.value,
                vkData.value,
                fbData.value,
                instData.value,
                youtubeData.value,
                oldPerson.workIndustry,
                null,
                null,
                if (genderPositionData.value != null && genderPositionData.value != -1) genderPositionData.value!!
                else oldPerson.genderInt,
                siteLinkInputData.value,
                hobbiesData.value,
                educationData.value,
                motivationData.value,
                skillsData,
                oldPerson.birthDayInt,
                oldPerson.birthMonth,
                oldPerson.birthYear,
                companyAddress.value,
                oldPerson.infuture,
                oldPerson.listBlocked,
                oldPerson.listClients,
                oldPerson.listFavorites,
                oldPerson.listFriends,
                oldPerson.listPartners,
                oldPerson.listStaff,
                oldPerson.listSubscriptions,
                oldPerson.sphereId,
                if (selectedSpheresData.value != null) selectedSpheresData.value!!.map { sphere: Sphere -> sphere.id } else oldPerson.sphereIds,
                skillsData,
                oldPerson.rating,
                oldPerson.linkNetworks
            )
            // The company slot is null, so the saved user is person-only.
            User(currentUser.id, newPerson, null, currentUser.login, currentUser.password)
        }
    }

    fun onChangeGeoClicked() {
        navigationEvent.postValue(ProfileEditFragmentDirections.toSearchGeo())
    }

    /**
     * Posting null raises the geo error through the observer set up in init.
     */
    fun onRemoveGeoClicked() {
        choosedGeoEdit.postValue(null)
    }

    fun onSpheresClicked() {
        // The picker opens only while fewer than five spheres are selected; at five or more the
        // click does nothing. Before navigating, the current selection, or an empty list, is
        // pushed to the repository.
        if ((selectedSpheresData.value?.size ?: 0) < 5) {
            if ((selectedSpheresData.value == null) || selectedSpheresData.value!!.isEmpty()) {
                spheresSearchRepository.updateSelectedSpheres(
                    selectedSpheresData.value ?: ArrayList()
                )
                navigationEvent.postValue(ProfileEditFragmentDirections.toOldSpheres())
            } else {
                spheresSearchRepository.updateSelectedSpheres(
                    selectedSpheresData.value ?: ArrayList()
                )
                navigationEvent.postValue(ProfileEditFragmentDirections.toOldSpheres())
            }
        }
    }

    /**
     * The argument is a list position, not a sphere id; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun sphereDeleted(sphere: Int) {
        if (selectedSpheresData.value != null && selectedSpheresData.value!!
                .isNotEmpty()
        ) {
            val result: MutableList<Sphere> = ArrayList()
            result.addAll(selectedSpheresData.value!!)
            result.removeAt(sphere)
            selectedSpheresData.postValue(result)
            // Because postValue has not applied yet, setSelectedSpheres still sees the old
            // non-null list, so the repository gets the shortened one.
            setSelectedSpheres(result)
        }
    }

    private fun setSelectedGeo(geo: GeoItemResponse?) {
        searchGeoSearchRepository.selectGeo(geo)
    }

    /**
     * Does nothing while no selection has been received.
     */
    private fun setSelectedSpheres(selected: List<Sphere>) {
        if (selectedSpheresData.value != null) {
            spheresSearchRepository.updateSelectedSpheres(selected)
        }
    }

    /**
     * Uses a direct value assignment, so it must run on the main thread. The null takes effect at
     * once, before the repositories are reset to no spheres, no geo and no file status.
     */
    fun flushCatalogChooseData() {
        selectedSpheresData.value = null
        imageUploadStatusData.postValue(AuthRepository.ADD)
        authRepository.clearFileStatus()
        spheresSearchRepository.updateSelectedSpheres(ArrayList())
        searchGeoSearchRepository.selectGeo(null)
    }

    /**
     * Fills the selection only while it is null or empty, so it never overwrites spheres the user
     * already chose.
     */
    fun updateShowingSpheres(categories: List<Sphere>?) {
        if (selectedSpheresData.value == null || selectedSpheresData.value!!.isEmpty()) {
            selectedSpheresData.postValue(categories)
        }
    }
}
