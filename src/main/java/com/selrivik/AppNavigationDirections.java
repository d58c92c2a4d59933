/*
 * Static factories for the app-wide navigation actions. Each method returns a new
 * ActionOnlyNavDirections that carries only an action id from R and no arguments, ready for
 * NavController.navigate. The private constructor keeps the class from being instantiated. The
 * per-screen direction classes in this document forward their global actions to these methods, so
 * an id changed here changes their result as well.
 */
package com.selrivik;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class AppNavigationDirections {
  private AppNavigationDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalNavigationSignIn() {
    // Like every factory here, it builds a fresh object on each call and keeps no state between
    // calls.
    return new ActionOnlyNavDirections(R.id.action_global_navigation_sign_in);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationSignUp() {
    return new ActionOnlyNavDirections(R.id.action_global_navigation_sign_up);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationPerson() {
    return new ActionOnlyNavDirections(R.id.action_global_navigation_person);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationCompany() {
    return new ActionOnlyNavDirections(R.id.action_global_navigation_company);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationEditProfile() {
    return new ActionOnlyNavDirections(R.id.action_global_navigation_edit_profile);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationChatList() {
    return new ActionOnlyNavDirections(R.id.action_global_navigation_chat_list);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationIncomingOrders() {
    return new ActionOnlyNavDirections(R.id.action_global_navigation_incoming_orders);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationOutgoingOrders() {
    return new ActionOnlyNavDirections(R.id.action_global_navigation_outgoing_orders);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationHome() {
    return new ActionOnlyNavDirections(R.id.action_global_navigation_home);
  }
}
