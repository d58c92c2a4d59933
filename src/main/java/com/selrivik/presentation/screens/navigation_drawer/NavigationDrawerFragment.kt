package com.selrivik.presentation.screens.navigation_drawer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.selrivik.R
import com.selrivik.presentation.common_ui.DismissDialogListener
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.view_model.NavigationDrawerViewModel

class NavigationDrawerFragment : BaseVMFragment<NavigationDrawerViewModel>() {

    override val viewModel: NavigationDrawerViewModel by lazy(
        NavigationDrawerViewModelResolver(this, null, null)
    )

    override val layoutId: Int = R.layout.fragment_navigation_drawer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.navigation_drawer_button_login).setOnClickListener {
            viewModel.navigateToSingIn()
        }

        requireView().findViewById<TextView>(R.id.navigation_drawer_registration_tv).setOnClickListener {
            viewModel.navigateToSignUp()
        }

        // The numbers passed here are the tab indexes handed to updateCurrentTab, in drawer order
        // from 0 to 6.
        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_nav_layout_market).setOnClickListener { onNavTabClicked(0) }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_nav_layout_products_private).setOnClickListener { onNavTabClicked(1) }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_nav_layout_campaigns).setOnClickListener { onNavTabClicked(2) }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_nav_layout_vacancies).setOnClickListener { onNavTabClicked(3) }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_nav_layout_resumes).setOnClickListener { onNavTabClicked(4) }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_nav_layout_companies).setOnClickListener { onNavTabClicked(5) }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_nav_layout_persons).setOnClickListener { onNavTabClicked(6) }

        //DROPDOWN
        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_link_collapse).setOnClickListener {
            // Only GONE counts as closed; any other visibility, INVISIBLE included, is treated as
            // open and collapses on tap.
            if (requireView().findViewById<LinearLayout>(R.id.navigation_drawer_private_link_layout).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.navigation_drawer_private_link_layout).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.navigation_drawer_private_link_layout).visibility = View.GONE
            }
        }
        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_exit).setOnClickListener { onLogOutClicked() }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_my_outgoing_orders).setOnClickListener {
            viewModel.onOutgoingOrdersClicked()
        }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_my_incoming_orders).setOnClickListener {
            viewModel.onIncomingOrdersClicked()
        }

        //DIALOGS
        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_dialogs).setOnClickListener {
            viewModel.onDialogsClicked()
        }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_edit_edit_profile).setOnClickListener {
            viewModel.onProfileEditFragment()
        }

        requireView().findViewById<LinearLayout>(R.id.navigation_drawer_my_page).setOnClickListener {
            viewModel.onMyPageClicked()
        }

        // These entries have no screen in the app. Each shows a dialog that can open the link
        // string from resources in a browser instead.
        requireView().findViewById<LinearLayout>(R.id.my_news).setOnClickListener { onDevClicked(getString(R.string.link_my_news)) }
        requireView().findViewById<LinearLayout>(R.id.my_vacancy).setOnClickListener { onDevClicked(getString(R.string.link_my_vacancies)) }
        requireView().findViewById<LinearLayout>(R.id.my_goods).setOnClickListener { onDevClicked(getString(R.string.link_my_products)) }
        requireView().findViewById<LinearLayout>(R.id.my_service).setOnClickListener { onDevClicked(getString(R.string.link_my_services)) }
        requireView().findViewById<LinearLayout>(R.id.rev_income).setOnClickListener { onDevClicked(getString(R.string.link_reviews_out))}
        requireView().findViewById<LinearLayout>(R.id.rev_outgoing).setOnClickListener { onDevClicked(getString(R.string.link_reviews_in))}
        requireView().findViewById<LinearLayout>(R.id.news_lenta).setOnClickListener { onDevClicked(getString(R.string.link_news)) }
        requireView().findViewById<LinearLayout>(R.id.contacts).setOnClickListener { onDevClicked(getString(R.string.link_contacts)) }

        // Each update rewrites which header, private links toggle and exit item are visible, so
        // the drawer follows sign-in and sign-out without reopening.
        viewModel.getUserData().nonNullObserve(viewLifecycleOwner) {
            // A non-null id marks a signed-in user. Otherwise the guest layout is shown and the
            // private links list is also collapsed, so a later sign-in starts with it closed.
            if (it.id != null) {
                requireView().findViewById<RelativeLayout>(R.id.navigation_drawer_unknown_user_layout).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.navigation_drawer_link_collapse).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.navigation_drawer_auth_user_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.navigation_drawer_exit).visibility =
                    View.VISIBLE

                // Exactly one of person or company picks the header. A person account hides
                // incoming orders and a company account shows them. Having both or neither falls
                // to the fallback name and default icon, and incoming orders keep whatever
                // visibility the previous update left.
                if (it.person != null && it.company == null) {
                    requireView().findViewById<TextView>(R.id.navigation_drawer_user_name_view).text =
                        it.person!!.name
                    if (it.person!!.image != null) {
                        // The thumbnail is preferred; the original URL is used only when thumbUrl
                        // is null.
                        requireView().findViewById<ImageView>(R.id.navigation_drawer_user_image_view)
                            .loadImageFromUrl(
                                url = it.person!!.image!!.thumbUrl ?: it.person!!.image!!.originalUrl,
                                round = true
                            )
                    } else requireView().findViewById<ImageView>(R.id.navigation_drawer_user_image_view)
                        .setImageDrawable(
                            requireContext().getDrawable(
                                R.drawable.ic_acc_round
                            )
                        )

                    requireView().findViewById<LinearLayout>(R.id.navigation_drawer_my_incoming_orders).visibility =
                        View.GONE
                } else if (it.person == null && it.company != null) {
                    requireView().findViewById<TextView>(R.id.navigation_drawer_user_name_view).text =
                        it.company!!.name
                    if (it.company!!.image != null) {
                        requireView().findViewById<ImageView>(R.id.navigation_drawer_user_image_view)
                            .loadImageFromUrl(
                                url = it.company!!.image!!.thumbUrl ?: it.company!!.image!!.originalUrl,
                                round = true
                            )
                    } else requireView().findViewById<ImageView>(R.id.navigation_drawer_user_image_view)
                        .setImageDrawable(
                            requireContext().getDrawable(
                                R.drawable.ic_acc_round
                            )
                        )
                    requireView().findViewById<LinearLayout>(R.id.navigation_drawer_my_incoming_orders).visibility =
                        View.VISIBLE

                } else {
                    requireView().findViewById<TextView>(R.id.navigation_drawer_user_name_view).text =
                        "Ошибка"
                    requireView().findViewById<ImageView>(R.id.navigation_drawer_user_image_view)
                        .setImageDrawable(
                            requireContext().getDrawable(
                                R.drawable.ic_acc_round
                            )
                        )
                }

            } // for unknown user
            else {
                requireView().findViewById<RelativeLayout>(R.id.navigation_drawer_unknown_user_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.navigation_drawer_auth_user_layout).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.navigation_drawer_link_collapse).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.navigation_drawer_exit).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.navigation_drawer_private_link_layout).visibility =
                    View.GONE
            }
        }

        viewModel.getMessagesCountLiveData().nonNullObserve(viewLifecycleOwner) {
            // A count of zero or less hides the badge; above 99 the badge is capped at "99+", e.g.
            // 150 shows "99+" while 42 shows "42".
            if (it <= 0) {
                requireView().findViewById<TextView>(R.id.nav_dialogs_new_messages_counter).visibility =

                    View.GONE
            } else if (it < 0 || 99 < it) {
                requireView().findViewById<TextView>(R.id.nav_dialogs_new_messages_counter).text =
                    "99+"
                requireView().findViewById<TextView>(R.id.nav_dialogs_new_messages_counter).visibility =

                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.nav_dialogs_new_messages_counter).text =
                    it.toString()
                requireView().findViewById<TextView>(R.id.nav_dialogs_new_messages_counter).visibility =

                    View.VISIBLE
            }
        }
    }

    /**
     * The drawer closes after the tab changes so the chosen tab is not left behind it.
     */
    private fun onNavTabClicked(navTab: Int) {
        viewModel.updateCurrentTab(navTab)
        closeDrawer()
    }

    /**
     * The URL is opened only when the user confirms; the negative button just dismisses the
     * dialog.
     */
    private fun onDevClicked(url: String) {
        Log.d("url", url)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.missing_screen_title)
            .setMessage(R.string.missing_screen_message)
            .setPositiveButton(
                R.string.yes
            ) { _, _ ->
                performWebIntent(url)
            }
            .setNegativeButton(R.string.no, DismissDialogListener)
            .show()
    }

    /**
     * Sign-out needs confirmation; viewModel.onLogOutClicked runs only from the positive button.
     */
    private fun onLogOutClicked() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.log_out_message)
            .setPositiveButton(
                R.string.yes
            ) { _, _ ->
                viewModel.onLogOutClicked()
            }
            .setNegativeButton(R.string.no, DismissDialogListener)
            .show()
    }

    private fun performWebIntent(url: String) {
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The chooser lets the user pick which app opens the link, and its title shows the full
        // URL.
        startActivity(Intent.createChooser(webIntent, "Открыть ссылку $url"))
    }

}
