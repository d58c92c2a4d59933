/*
 * Navigation actions available from the order confirmation screen: two local actions, geo search
 * and sign-in, built from their own R ids, and the nine app-wide actions forwarded to
 * AppNavigationDirections. Every method returns a new argument-free ActionOnlyNavDirections.
 */
package com.selrivik.presentation.screens.order_form;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selrivik.AppNavigationDirections;
import com.selrivik.R;

public class OrderConfirmFragmentDirections {
  private OrderConfirmFragmentDirections() {
  }

  @NonNull
  public static NavDirections toSearchGeo() {
    // Local to_search_geo id, which must match the id declared in the navigation graph resources.
    return new ActionOnlyNavDirections(R.id.to_search_geo);
  }

  @NonNull
  public static NavDirections toSignIn() {
    // Local to_sign_in id, separate from the global sign-in action id returned further down.
    return new ActionOnlyNavDirections(R.id.to_sign_in);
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
