/*
 * Navigation actions available from the top-rated companies screen: one local action to the
 * company card, built from its own id, and the nine app-wide actions, which forward to
 * AppNavigationDirections. Each returns a new argument-free ActionOnlyNavDirections, so the chosen
 * company has to reach the card screen by some other means.
 */
package com.selrivik.presentation.screens.home.top_rated;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selrivik.AppNavigationDirections;
import com.selrivik.R;

public class TopRatedCompaniesFragmentDirections {
  private TopRatedCompaniesFragmentDirections() {
  }

  @NonNull
  public static NavDirections toCompanyCard() {
    // Shares the to_company_card id with HomeFragmentDirections, so renaming that id affects both
    // classes.
    return new ActionOnlyNavDirections(R.id.to_company_card);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationSignIn() {
    // Global actions below only forward and add nothing of their own.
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
    return AppNavigationDirections.actionGlobalNavigationHome();
  }
}
