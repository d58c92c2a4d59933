/*
 * Shows an editable profile form that switches between a person layout and a company layout,
 * depending on which of the two the loaded user holds. onViewCreated connects the view model's
 * LiveData to view changes (loading, field errors, geo, spheres, avatar, upload status) and sends
 * clicks back into the view model. setPersonEditUi or setCompanyEditUi then binds the fields to
 * view model inputs and fills them from the loaded data. Saving starts from the toolbar menu
 * through onConfirmChanges, and a true isCompletedData leaves the screen through back navigation.
 * The avatar flow goes from showPictureTaker through a camera permission check and the EasyImage
 * chooser to onActivityResult, which hands the picked file to setChoosedImage; the result comes
 * back through choosedImage.
 */
package com.selrivik.presentation.screens.profile_edit

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import app.modules.recycler_screen.DifferAdapter

import com.selrivik.R
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.presentation.activity.MainActivity
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.observeNullable
import com.selrivik.presentation.platform.extensions.stringBithdayDate
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.platform.extensions.loadImageFromFile
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.platform.extensions.simpleSetupWithResourses
import com.selrivik.presentation.platform.extensions.phoneInput
import com.selrivik.presentation.platform.extensions.initDatePicker
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.common_ui.PastDatesOnlyParams
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SelectedSpheresAdapterDelegate
import com.selrivik.presentation.view_model.ProfileEditViewModel

import me.gujun.android.taggroup.TagGroup

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

/**
 * RuntimePermissions lets PermissionsDispatcher supply the camera permission wrapper for
 * easyImageCamera, along with the two-argument onRequestPermissionsResult used below.
 */
@RuntimePermissions
class ProfileEditFragment : BaseVMFragment<ProfileEditViewModel>() {

  override val layoutId = R.layout.fragment_edit_profile
  /**
   * Created on first access by ProfileEditViewModelResolver. Every observer, listener and text
   * binding in this fragment talks to this one instance.
   */
  override val viewModel: ProfileEditViewModel by lazy(
    ProfileEditViewModelResolver(this, null, null)
  )
  /**
   * Built in onViewCreated. It must be initialised before easyImageCamera or onActivityResult
   * runs, or the lateinit access throws.
   */
  private lateinit var easyImage: EasyImage
  /**
   * Sphere list adapter with one delegate: tapping an item reopens sphere selection, and the
   * delete action passes the item to sphereDeleted. SelectedSpheresObserver receives this fragment
   * and feeds the list through selectedSpheresData.
   */
  internal var selectedSpheresAdapter = DifferAdapter().apply {
    addDelegate(
      SelectedSpheresAdapterDelegate(
        onItemClicked = { viewModel.onSpheresClicked() },
        onDeleteClicked = { viewModel.sphereDeleted(it) }
      )
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Clears focus from the tag group so it does not start out as the focused input.
    requireView().findViewById<TagGroup>(R.id.profile_edit_tag_group).clearFocus()

    // Single-file picker offering both camera and gallery. Picked images are also copied into a
    // public gallery folder named SelrivikImages.
    easyImage =
      EasyImage.Builder(requireContext())
        .allowMultiple(false)
        .setCopyImagesToPublicGalleryFolder(true)
        .setChooserType(ChooserType.CAMERA_AND_GALLERY)
        .setFolderName("SelrivikImages")
        .build()
    // The cast requires the host activity to be MainActivity; any other host throws
    // ClassCastException here.
    val toolbar = requireView().findViewById<Toolbar>(R.id.profile_edit_toolbar)
    (activity as MainActivity).setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener {
      activity?.onBackPressed()
    }
    // Exactly one of company and person must be non-null to pick a form. If both are set or both
    // are null, neither form is configured, but the scroll still resets to the top.
    viewModel.userLiveData.nonNullObserve(viewLifecycleOwner) {
      when {
        it.company != null && it.person == null -> {
          setCompanyEditUi(
            company = it.company
          )
        }
        it.company == null && it.person != null -> {
          setPersonEditUi(
            person = it.person
          )
        }
      }
      scrollOnTop()
    }

    // Both the sphere list and the scope button lead to the same sphere selection entry point.
    requireView().findViewById<RecyclerView>(R.id.profile_edit_spheres_rv)
      .setUpLinear(selectedSpheresAdapter)
    requireView().findViewById<Button>(R.id.profile_edit_scope_action_button)
      .setOnClickListener {
        viewModel.onSpheresClicked()
      }
    // The geo text and the geo button both open geo selection; the remove icon clears the choice,
    // and the choosedGeoEdit observer then swaps the views back.
    requireView().findViewById<TextView>(R.id.profile_edit_geo_text_view).setOnClickListener {
      viewModel.onChangeGeoClicked()
    }
    requireView().findViewById<Button>(R.id.profile_edit_geo_action_button).setOnClickListener {
      viewModel.onChangeGeoClicked()
    }
    requireView().findViewById<ImageView>(R.id.profile_edit_geo_remove_btn).setOnClickListener {
      viewModel.onRemoveGeoClicked()
    }
    // A true value means the view model finished saving, so the screen closes. False is ignored.
    viewModel.isCompletedData.nonNullObserve(viewLifecycleOwner) {
      if (it) {
        activity?.onBackPressed()
      }
    }

    // Goes through the camera permission check before easyImageCamera runs. onStop resets this
    // flag so the chooser is not reopened.
    viewModel.showPictureTaker.nonNullObserve(viewLifecycleOwner) {
      if (it) {
        easyImageCameraWithPermissionCheck()
      }
    }
    // A selected geo shows its name in select_geo_view and hides the add button. Null does the
    // reverse, so only one of the two is ever visible.
    viewModel.choosedGeoEdit.observeNullable(viewLifecycleOwner) {
      if (it != null) {
        requireView().findViewById<TextView>(R.id.profile_edit_geo_text_view).text =
          it.name
        requireView().findViewById<LinearLayout>(R.id.select_geo_view).visibility =
          View.VISIBLE
        requireView().findViewById<Button>(R.id.profile_edit_geo_action_button).visibility =
          View.GONE
      } else {
        requireView().findViewById<LinearLayout>(R.id.select_geo_view).visibility =
          View.GONE
        requireView().findViewById<Button>(R.id.profile_edit_geo_action_button).visibility =
          View.VISIBLE
      }
    }
    viewModel.selectedSpheresData.nonNullObserve(
      viewLifecycleOwner, SelectedSpheresObserver(this)
    )
    // A non-null file is loaded as a round avatar and hides the missing-photo alert. Null restores
    // the default round icon and leaves the alert's visibility as it was.
    viewModel.choosedImage.observeNullable(viewLifecycleOwner) {
      if (it != null) {
        requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).visibility =
          View.VISIBLE
        requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).loadImageFromFile(
          file = it,
          round = true
        )
        requireView().findViewById<TextView>(R.id.avatar_alert_text).visibility = View.GONE
      } else {
        requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).visibility =
          View.VISIBLE
        requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).setImageDrawable(
          requireContext().getDrawable(R.drawable.ic_acc_round)
        )
      }
    }

    viewModel.scrollOnTopData.nonNullObserve(viewLifecycleOwner) {
      if (it) {
        scrollOnTop()
      }
    }

    // On error, focus moves to the avatar and the alert appears. The alert text is also clickable
    // and starts picture adding when the loaded profile has no image.
    viewModel.photoErrorData.nonNullObserve(viewLifecycleOwner) {
      if (it) {
        requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).requestFocus()
        requireView().findViewById<TextView>(R.id.avatar_alert_text).visibility = View.VISIBLE
      } else {
        requireView().findViewById<TextView>(R.id.avatar_alert_text).visibility = View.GONE
      }
    }
    // Name, company name, phone and email errors all go through setUpErrorInputField. None of them
    // passes errorText, so each error message keeps the text set in the form setup.
    viewModel.physErrorData.nonNullObserve(viewLifecycleOwner) {
      setUpErrorInputField(
        isError = it,
        editText = requireView().findViewById(R.id.profile_edit_text_person_name),
        errorTextView = requireView().findViewById(R.id.profile_input_error_person_name)

      )
    }
    viewModel.companyErrorData.nonNullObserve(viewLifecycleOwner) {
      setUpErrorInputField(
        isError = it,
        editText = requireView().findViewById(R.id.profile_edit_text_company_name),
        errorTextView = requireView().findViewById(R.id.profile_input_error_company_name)

      )
    }
    // On error, focus moves to the scope button so the user is taken to the missing sphere choice.
    viewModel.spheresErrorData.nonNullObserve(viewLifecycleOwner) {
      if (it) {
        requireView().findViewById<TextView>(R.id.profile_edit_scope_error).visibility =
          View.VISIBLE
        requireView().findViewById<Button>(R.id.profile_edit_scope_action_button).requestFocus()
      } else {
        requireView().findViewById<TextView>(R.id.profile_edit_scope_error).visibility = View.GONE
      }
    }
    viewModel.geoErrorData.nonNullObserve(viewLifecycleOwner) {
      if (it) {
        requireView().findViewById<TextView>(R.id.profile_input_error_geo).visibility = View.VISIBLE
      } else {
        requireView().findViewById<TextView>(R.id.profile_input_error_geo).visibility =
          View.GONE
      }
    }
    viewModel.phoneErrorData.nonNullObserve(viewLifecycleOwner) {
      setUpErrorInputField(
        isError = it,
        editText = requireView().findViewById(R.id.profile_edit_text_phone),
        errorTextView = requireView().findViewById(R.id.profile_input_error_phone)

      )
    }
    viewModel.emailErrorData.nonNullObserve(viewLifecycleOwner) {
      setUpErrorInputField(
        isError = it,
        editText = requireView().findViewById(R.id.profile_edit_text_email),
        errorTextView = requireView().findViewById(R.id.profile_input_error_email)

      )
    }
    // Loading and content are shown one at a time: the progress bar replaces the whole scroll view
    // while loading.
    viewModel.showLoadingData.nonNullObserve(viewLifecycleOwner) {
      if (it) {
        requireView().findViewById<ProgressBar>(R.id.profile_edit_progress).visibility =
          View.VISIBLE
        requireView().findViewById<NestedScrollView>(R.id.user_edit_scroll_view).visibility =
          View.GONE
      } else {
        requireView().findViewById<ProgressBar>(R.id.profile_edit_progress).visibility =
          View.GONE
        requireView().findViewById<NestedScrollView>(R.id.user_edit_scroll_view).visibility =
          View.VISIBLE
      }
    }
    // Maps each upload status constant to an icon on the add-image button. A value matching none
    // of the four leaves the current icon in place.
    viewModel.imageUploadStatusData.nonNullObserve(viewLifecycleOwner) { status ->
      when (status) {
        AuthRepository.ADD -> requireView().findViewById<ImageView>(R.id.user_profile_add_image)
          .setImageDrawable(
            requireContext().getDrawable(
              R.drawable.ic_add
            )
          )
        AuthRepository.SENDING -> requireView().findViewById<ImageView>(R.id.user_profile_add_image)
          .setImageDrawable(
            requireContext().getDrawable(
              R.drawable.ic_wait
            )
          )

        AuthRepository.SENDED -> requireView().findViewById<ImageView>(R.id.user_profile_add_image)
          .setImageDrawable(
            requireContext().getDrawable(
              R.drawable.ic_done
            )
          )
        AuthRepository.ERROR -> requireView().findViewById<ImageView>(R.id.user_profile_add_image)
          .setImageDrawable(
            requireContext().getDrawable(
              R.drawable.ic_error
            )
          )
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this the framework does not call onCreateOptionsMenu for this fragment, and the save
    // button never appears.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.edit_profile_menu, menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  /**
   * Saving first moves focus to the root layout and hides the keyboard, so no edit field keeps
   * focus while onConfirmChanges runs. Every item, including unmatched ones, is reported as
   * handled.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.save_changes_menu_btn -> {
        requireView().findViewById<ConstraintLayout>(R.id.parent).requestFocus()
        hideKeyboard(requireActivity())
        viewModel.onConfirmChanges()
      }
    }
    return true
  }

  /**
   * Posting false before stopping means that, when observers become active again, the latest value
   * they get is false, so returning from the camera or gallery does not reopen the chooser.
   */
  override fun onStop() {
    viewModel.showPictureTaker.postValue(false)
    super.onStop()
  }

  /**
   * Runs when the fragment itself is destroyed, not only its view, so catalog choice state
   * survives view recreation but is flushed on final teardown.
   */
  override fun onDestroy() {
    viewModel.flushCatalogChooseData()
    super.onDestroy()
  }

  /**
   * Shows the person-only sections, hides the company ones, and swaps titles, hints and error
   * texts to their person variants. It then binds each field to its view model LiveData and fills
   * fields from person only where a value is present. Blank or null values leave the field as it
   * is.
   */
  private fun setPersonEditUi(person: Person) {
    requireView().findViewById<LinearLayout>(R.id.profile_hobby_layout).visibility = View.VISIBLE
    requireView().findViewById<LinearLayout>(R.id.profile_work_layout).visibility = View.VISIBLE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_company_status).visibility =
      View.VISIBLE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_birthday).visibility =
      View.VISIBLE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_map_link).visibility =
      View.GONE
    // Each spinner selection is reported by position to onGenderPositionChanged. That position is
    // offset by one from genderInt, as applied at the end of this method.
    requireView().findViewById<Spinner>(R.id.profile_spinner_gender).simpleSetupWithResourses(
      R.array.profile_edit_gender_options
    ) {
      viewModel.onGenderPositionChanged(it)
    }
    requireView().findViewById<EditText>(R.id.profile_edit_text_phone).visibility = View.VISIBLE

    //Текст надписи для полей айдишек соц сетей
    requireView().findViewById<TextView>(R.id.profile_input_container_phone_title)
      .setText(R.string.profile_edit_title_phone_phys)
    requireView().findViewById<TextView>(R.id.profile_input_container_email_title)
      .setText(R.string.profile_edit_title_email_phys)
    requireView().findViewById<EditText>(R.id.profile_edit_text_vk)
      .setHint(R.string.profile_edit_form_vk_person)
    requireView().findViewById<EditText>(R.id.profile_edit_text_facebook)
      .setHint(R.string.profile_edit_form_fb_person)
    requireView().findViewById<EditText>(R.id.profile_edit_text_instagram)
      .setHint(R.string.profile_edit_form_instagram_person)
    requireView().findViewById<EditText>(R.id.profile_edit_text_youtube)
      .setHint(R.string.profile_edit_form_youtube_person)
    requireView().findViewById<TextView>(R.id.profile_keywords_box_title)
      .setText(R.string.profile_edit_title_skills)
    requireView().findViewById<TextView>(R.id.profile_container_phys_name)
      .setText(R.string.profile_edit_title_person_name)

    requireView().findViewById<LinearLayout>(R.id.profile_input_container_company_name).visibility =
      View.GONE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_company_slogan).visibility =
      View.GONE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_address).visibility =
      View.GONE

    // In person mode, tags are skills: added and removed tags go to personSkillAdded and
    // personSkillDeleted. The company form replaces this listener with the keyword one.
    requireView().findViewById<TagGroup>(R.id.profile_edit_tag_group)
      .setOnTagChangeListener(object : TagGroup.OnTagChangeListener {
        override fun onAppend(tagGroup: TagGroup?, tag: String?) {
          viewModel.personSkillAdded(tag)
        }

        override fun onDelete(tagGroup: TagGroup?, tag: String?) {
          viewModel.personSkillDeleted(tag)
        }
      })

    // The birthday picker is tied to physBirthDayInputData and limited by PastDatesOnlyParams.
    requireView().findViewById<EditText>(R.id.profile_edit_text_birthday).initDatePicker(
      viewModel.physBirthDayInputData, viewLifecycleOwner, PastDatesOnlyParams
    )

    requireView().findViewById<EditText>(R.id.profile_edit_text_person_name).onTextChanged(
      viewLifecycleOwner, viewModel.physNameInputData
    )
    // The name field is shared by both forms, so its error message is reset here to the person
    // wording.
    requireView().findViewById<TextView>(R.id.profile_input_error_person_name).text =
      getString(R.string.profile_edit_error_name_phys)

    requireView().findViewById<EditText>(R.id.profile_edit_text_status).onTextChanged(
      viewLifecycleOwner, viewModel.statusInputData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_email).onTextChanged(
      viewLifecycleOwner, viewModel.emailInputLiveData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_link).onTextChanged(
      viewLifecycleOwner, viewModel.siteLinkInputData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_hobbies).onTextChanged(
      viewLifecycleOwner, viewModel.hobbiesData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_education).onTextChanged(
      viewLifecycleOwner, viewModel.educationData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_phone)
      .phoneInput(viewModel.phoneInputData, viewLifecycleOwner)
    requireView().findViewById<TextView>(R.id.profile_input_error_phone)
      .setText(R.string.profile_edit_phone_error_phys)
    requireView().findViewById<EditText>(R.id.profile_edit_text_job_position).onTextChanged(
      viewLifecycleOwner, viewModel.jobPositionData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_job).onTextChanged(
      viewLifecycleOwner, viewModel.jobData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_vk).onTextChanged(
      viewLifecycleOwner, viewModel.vkData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_facebook).onTextChanged(
      viewLifecycleOwner, viewModel.fbData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_instagram).onTextChanged(
      viewLifecycleOwner, viewModel.instData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_youtube).onTextChanged(
      viewLifecycleOwner, viewModel.youtubeData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_motivation).onTextChanged(
      viewLifecycleOwner, viewModel.motivationData
    )
    // A stored image is shown through its thumbnail URL, or through originalUrl when thumbUrl is
    // null. Without an image, the default icon and the alert are shown, and the alert also starts
    // picture adding.
    if (person.image != null) {
      requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).loadImageFromUrl(
        url = person.image.thumbUrl ?: person.image.originalUrl, round = true
      )
      requireView().findViewById<TextView>(R.id.avatar_alert_text).visibility = View.GONE
      requireView().findViewById<ImageView>(R.id.user_profile_add_image).visibility = View.VISIBLE
      requireView().findViewById<ImageView>(R.id.user_profile_add_image).setOnClickListener {
        viewModel.onAddPictureClicked()
      }
    } else {
      requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).setImageDrawable(
        requireContext().getDrawable(
          R.drawable.ic_acc_round
        )
      )
      requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).visibility = View.VISIBLE
      requireView().findViewById<ImageView>(R.id.user_profile_add_image).visibility = View.VISIBLE
      requireView().findViewById<ImageView>(R.id.user_profile_add_image).setOnClickListener {
        viewModel.onAddPictureClicked()
      }
      requireView().findViewById<TextView>(R.id.avatar_alert_text).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.avatar_alert_text).setOnClickListener {
        viewModel.onAddPictureClicked()
      }
    }

    // birthDay is widened to Long before it is formatted for display.
    if (person.birthDay != null) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_birthday).setText(
        stringBithdayDate(person.birthDay.toLong())
      )
    }
    // Tags are only replaced when the person has skills, so an empty or null list leaves the
    // group's current tags.
    if (!person.skills.isNullOrEmpty()) {
      requireView().findViewById<TagGroup>(R.id.profile_edit_tag_group)
        .setTags(person.skills)
    }

    if (person.name.isNotBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_person_name).setText(
        person.name
      )
    }
    if (!person.status.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_status).setText(
        person.status
      )
    }
    if (!person.email.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_email).setText(
        person.email
      )
    }
    if (!person.website.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_link).setText(
        person.website
      )
    }
    if (!person.vk.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_vk).setText(
        person.vk
      )
    }
    if (!person.phone.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_phone).setText(
        person.phone
      )
    }
    if (!person.fb.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_facebook).setText(
        person.fb
      )
    }
    if (!person.insta.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_instagram).setText(
        person.insta
      )
    }
    if (!person.youtube.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_youtube).setText(
        person.youtube
      )
    }
    if (!person.hobbies.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_hobbies).setText(
        person.hobbies
      )
    }
    if (!person.education.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_education).setText(
        person.education
      )
    }
    if (!person.jobPosition.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_job_position).setText(
        person.jobPosition
      )
    }
    if (!person.workplace.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_job).setText(
        person.workplace
      )
    }
    if (!person.motivation.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_motivation).setText(
        person.motivation
      )
    }
    // Stored categories go to updateShowingSpheres and return through selectedSpheresData. With
    // none, the list is hidden and only the add button shows.
    if (!person.categories.isNullOrEmpty()) {
      viewModel.updateShowingSpheres(person.categories)
    } else {
      requireView().findViewById<Button>(R.id.profile_edit_scope_action_button).visibility =
        View.VISIBLE
      requireView().findViewById<RecyclerView>(R.id.profile_edit_spheres_rv).visibility =
        View.GONE
    }
    // Spinner position is genderInt plus one: genderInt 0 selects position 1, and 1 selects
    // position 2. A null genderInt leaves the spinner where it was.
    if (person.genderInt != null) {
      requireView().findViewById<Spinner>(R.id.profile_spinner_gender)
        .setSelection(person.genderInt + 1)
    }
  }

  /**
   * Mirror of the person setup: hides hobbies, work, gender, status and birthday, and shows the
   * map link, company name, slogan and address. It binds company inputs, and the name field
   * becomes the contact name using the same physNameInputData. Fields are filled only where the
   * company has a non-blank value.
   */
  private fun setCompanyEditUi(company: Company) {
    requireView().findViewById<LinearLayout>(R.id.profile_hobby_layout).visibility =
      View.GONE
    requireView().findViewById<LinearLayout>(R.id.profile_work_layout).visibility = View.GONE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_gender).visibility =
      View.GONE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_company_status).visibility =
      View.GONE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_birthday).visibility =
      View.GONE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_map_link).visibility =
      View.VISIBLE


    requireView().findViewById<TextView>(R.id.profile_input_container_phone_title)
      .setText(R.string.profile_edit_title_phone)
    requireView().findViewById<TextView>(R.id.profile_input_container_email_title)
      .setText(R.string.profile_edit_title_email)
    requireView().findViewById<EditText>(R.id.profile_edit_text_vk)
      .setHint(R.string.profile_edit_form_vk)
    requireView().findViewById<EditText>(R.id.profile_edit_text_facebook)
      .setHint(R.string.profile_edit_form_fb)
    requireView().findViewById<EditText>(R.id.profile_edit_text_instagram)
      .setHint(R.string.profile_edit_form_instagram)
    requireView().findViewById<EditText>(R.id.profile_edit_text_youtube)
      .setHint(R.string.profile_edit_form_youtube)
    requireView().findViewById<TextView>(R.id.profile_keywords_box_title)
      .setText(R.string.profile_edit_title_keywords)
    requireView().findViewById<TextView>(R.id.profile_container_phys_name)
      .setText(R.string.profile_edit_title_name_contact)

    requireView().findViewById<LinearLayout>(R.id.profile_input_container_company_name).visibility =
      View.VISIBLE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_company_slogan).visibility =
      View.VISIBLE
    requireView().findViewById<LinearLayout>(R.id.profile_input_container_address).visibility =
      View.VISIBLE

    requireView().findViewById<EditText>(R.id.profile_edit_text_company_name).onTextChanged(
      viewLifecycleOwner, viewModel.companyInputData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_person_name).onTextChanged(
      viewLifecycleOwner, viewModel.physNameInputData
    )
    requireView().findViewById<TextView>(R.id.profile_input_error_person_name).text =
      getString(R.string.profile_edit_error_name_contact)

    requireView().findViewById<EditText>(R.id.profile_edit_text_company_slogan).onTextChanged(
      viewLifecycleOwner, viewModel.companySloganInputData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_address).onTextChanged(
      viewLifecycleOwner, viewModel.companyAddress
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_phone)
      .phoneInput(viewModel.phoneInputData, viewLifecycleOwner)
    requireView().findViewById<TextView>(R.id.profile_input_error_phone)
      .setText(R.string.profile_edit_phone_error_phys)
    requireView().findViewById<EditText>(R.id.profile_edit_text_email).onTextChanged(
      viewLifecycleOwner, viewModel.emailInputLiveData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_link).onTextChanged(
      viewLifecycleOwner, viewModel.siteLinkInputData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_map_link).onTextChanged(
      viewLifecycleOwner, viewModel.mapLinkInputData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_vk).onTextChanged(
      viewLifecycleOwner, viewModel.vkData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_facebook).onTextChanged(
      viewLifecycleOwner, viewModel.fbData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_instagram).onTextChanged(
      viewLifecycleOwner, viewModel.instData
    )
    requireView().findViewById<EditText>(R.id.profile_edit_text_youtube).onTextChanged(
      viewLifecycleOwner, viewModel.youtubeData
    )

    // In company mode, tags are keywords and go to keywordCompanyAdded and keywordCompanyDeleted.
    requireView().findViewById<TagGroup>(R.id.profile_edit_tag_group)
      .setOnTagChangeListener(object : TagGroup.OnTagChangeListener {
        override fun onAppend(tagGroup: TagGroup?, tag: String?) {
          viewModel.keywordCompanyAdded(tag)
        }

        override fun onDelete(tagGroup: TagGroup?, tag: String?) {
          viewModel.keywordCompanyDeleted(tag)
        }
      })

    // Same avatar rules as the person form: thumbUrl is used first, then originalUrl; without an
    // image, the default icon and the clickable alert are shown.
    if (company.image != null) {
      requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).loadImageFromUrl(
        url = company.image.thumbUrl ?: company.image.originalUrl, round = true
      )
      requireView().findViewById<TextView>(R.id.avatar_alert_text).visibility = View.GONE
      requireView().findViewById<ImageView>(R.id.user_profile_add_image).visibility = View.VISIBLE
      requireView().findViewById<ImageView>(R.id.user_profile_add_image).setOnClickListener {
        viewModel.onAddPictureClicked()
      }
    } else {
      requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).setImageDrawable(
        requireContext().getDrawable(
          R.drawable.ic_acc_round
        )
      )
      requireView().findViewById<ImageView>(R.id.profile_edit_avatar_img).visibility = View.VISIBLE
      requireView().findViewById<ImageView>(R.id.user_profile_add_image).visibility = View.VISIBLE
      requireView().findViewById<ImageView>(R.id.user_profile_add_image).setOnClickListener {
        viewModel.onAddPictureClicked()
      }
      requireView().findViewById<TextView>(R.id.avatar_alert_text).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.avatar_alert_text).setOnClickListener {
        viewModel.onAddPictureClicked()
      }
    }

    if (!company.keywords.isNullOrEmpty())
      requireView().findViewById<TagGroup>(R.id.profile_edit_tag_group)
        .setTags(company.keywords)
    if (company.name.isNotBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_company_name).setText(
        company.name
      )
    }
    if (company.physName.isNotBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_person_name).setText(
        company.physName
      )
    }
    if (!company.slogan.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_company_slogan).setText(
        company.slogan
      )
    }
    if (!company.address.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_address).setText(
        company.address
      )
    }
    if (!company.phone.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_phone).setText(
        company.phone
      )
    }
    if (!company.email.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_email).setText(
        company.email
      )
    }
    if (!company.website.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_link).setText(
        company.website
      )
    }
    if (!company.linkMap.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_map_link).setText(
        company.linkMap
      )
    }
    if (!company.vk.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_vk).setText(
        company.vk
      )
    }
    if (!company.fb.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_facebook).setText(
        company.fb
      )
    }
    if (!company.insta.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_instagram).setText(
        company.insta
      )
    }
    if (!company.youtube.isNullOrBlank()) {
      requireView().findViewById<EditText>(R.id.profile_edit_text_youtube).setText(
        company.youtube
      )
    }
    // Same sphere handling as the person form: categories go to updateShowingSpheres, otherwise
    // only the add button is shown.
    if (!company.categories.isNullOrEmpty()) {
      viewModel.updateShowingSpheres(company.categories)
    } else {
      requireView().findViewById<Button>(R.id.profile_edit_scope_action_button).visibility =
        View.VISIBLE
      requireView().findViewById<RecyclerView>(R.id.profile_edit_spheres_rv).visibility =
        View.GONE
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // EasyImage reads its own picker results from this callback. The builder allows only one file,
    // so the first picked file becomes the chosen image.
    easyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(),
      object : DefaultCallback() {
        override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
          viewModel.setChoosedImage(imageFiles.first().file)
        }
      })
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Passes the grant results to the PermissionsDispatcher overload, which calls easyImageCamera
    // when CAMERA is granted.
    onRequestPermissionsResult(requestCode, grantResults)
  }

  private fun scrollOnTop() {
    // Smooth scrolling is turned off so fullScroll jumps to the top at once, then turned back on
    // for later user scrolling.
    val scrollView = requireView().findViewById<NestedScrollView>(R.id.user_edit_scroll_view)
    scrollView.isSmoothScrollingEnabled = false
    requireView().findViewById<NestedScrollView>(R.id.user_edit_scroll_view)
      .fullScroll(View.FOCUS_UP)
    scrollView.isSmoothScrollingEnabled = true
  }

  /**
   * Only reached through the permission-checked wrapper, after CAMERA is granted. Opens the camera
   * and gallery chooser, whose result comes back in onActivityResult.
   */
  @NeedsPermission(Manifest.permission.CAMERA)
  fun easyImageCamera() {
    easyImage.openChooser(this)
  }


  /**
   * With an error, focus leaves the root, moves to the field, the field gets the error background
   * and its message appears, and the scroll view jumps to it. Without an error, a blank field
   * gives focus back to the root so it does not stay focused. The normal background and hidden
   * message are restored either way. errorText, when given, replaces the message first.
   */
  fun setUpErrorInputField(
    isError: Boolean, editText: EditText, errorTextView: TextView, errorText: String? = null
  ) {
    if (errorText != null) {
      errorTextView.text = errorText
    }
    if (isError) {
      requireView().findViewById<ConstraintLayout>(R.id.parent).clearFocus()
      editText.requestFocus()
      editText.setBackgroundResource(R.drawable.background_grid_item_error)
      errorTextView.visibility = View.VISIBLE
      focusOnView(editText)
    } else {
      if (editText.text.isBlank()) {
        editText.clearFocus()
        requireView().findViewById<ConstraintLayout>(R.id.parent).requestFocus()
      }
      editText.setBackgroundResource(R.drawable.background_grid_item)
      errorTextView.visibility = View.GONE
    }

  }

  private fun focusOnView(editText: EditText) {
    // Posted so the scroll runs after pending layout. It scrolls vertically to the field's bottom
    // coordinate within its parent.
    requireView().findViewById<NestedScrollView>(R.id.user_edit_scroll_view).post {
      requireView().findViewById<NestedScrollView>(R.id.user_edit_scroll_view)
        .scrollTo(0, editText.bottom)
    }
  }
}
