/*
 * Navigation actions available from the home screen. Eight local actions are built here from their
 * own R ids, and the nine app-wide actions only forward to AppNavigationDirections. Every method
 * returns a new argument-free ActionOnlyNavDirections for NavController.navigate, so none of them
 * carries data to the target screen; data must travel another way.
 */
package com.selrivik.presentation.screens.home;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selrivik.AppNavigationDirections;
import com.selrivik.R;

public class HomeFragmentDirections {
  /**
   * Private constructor; the class only groups static factories and is never instantiated.
   */
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections toExtededSearch() {
    // The action id to_exteded_search must match the id declared in the navigation graph
    // resources, spelling included.
    return new ActionOnlyNavDirections(R.id.to_exteded_search);
  }

  @NonNull
  public static NavDirections toSearchResult() {
    return new ActionOnlyNavDirections(R.id.to_search_result);
  }

  @NonNull
  public static NavDirections toCompanyCard() {
    // Uses the same to_company_card id as TopRatedCompaniesFragmentDirections, so renaming that id
    // affects both classes.
    return new ActionOnlyNavDirections(R.id.to_company_card);
  }

  @NonNull
  public static NavDirections toRating() {
    return new ActionOnlyNavDirections(R.id.to_rating);
  }

  @NonNull
  public static NavDirections toPersonCard() {
    return new ActionOnlyNavDirections(R.id.to_person_card);
  }

  @NonNull
  public static NavDirections toProductHot() {
    return new ActionOnlyNavDirections(R.id.to_product_hot);
  }

  @NonNull
  public static NavDirections toResume() {
    return new ActionOnlyNavDirections(R.id.to_resume);
  }

  @NonNull
  public static NavDirections toVacancy() {
    return new ActionOnlyNavDirections(R.id.to_vacancy);
  }

  /**
   * From here on, each global action returns whatever AppNavigationDirections builds, so both
   * classes give equal directions for the same id.
   */
  @NonNull
  public static NavDirections actionGlobalNavigationSignIn() {
    return AppNavigationDirections.actionGlobalNavigationSignIn();
  }

  @NonNull
  public static NavDirections actionGlobalNavigationSignUp() {
    return AppNavigationDirections.actionGlobalNavigationSignUp();
  }

  @NonNull
  public static NavDirections actionGlobalNavigationPerson() {
    return AppNavigationDirections.actionGlobalNavigationPerson();
  }

  @NonNull
  public static NavDirections actionGlobalNavigationCompany() {
    return AppNavigationDirections.actionGlobalNavigationCompany();
  }

  @NonNull
  public static NavDirections actionGlobalNavigationEditProfile() {
    return AppNavigationDirections.actionGlobalNavigationEditProfile();
  }

  @NonNull
  public static NavDirections actionGlobalNavigationChatList() {
    return AppNavigationDirections.actionGlobalNavigationChatList();
  }

  @NonNull
  public static NavDirections actionGlobalNavigationIncomingOrders() {
    return AppNavigationDirections.actionGlobalNavigationIncomingOrders();
  }

  @NonNull
  public static NavDirections actionGlobalNavigationOutgoingOrders() {
    return AppNavigationDirections.actionGlobalNavigationOutgoingOrders();
  }

  @NonNull
  public static NavDirections actionGlobalNavigationHome() {
    // Forwarding keeps one source for the global ids; changing an id in AppNavigationDirections
    // changes the result here too.
    return AppNavigationDirections.actionGlobalNavigationHome();
  }
}
