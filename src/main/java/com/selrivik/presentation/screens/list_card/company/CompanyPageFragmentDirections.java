/*
 * Navigation actions available from the company page. Nine local actions, covering sign-in,
 * product, vacancy, hot product, the full lists, opinions and chat, are built from their own R
 * ids, and the nine app-wide actions forward to AppNavigationDirections. Each method returns a new
 * argument-free ActionOnlyNavDirections for NavController.navigate.
 */
package com.selrivik.presentation.screens.list_card.company;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selrivik.AppNavigationDirections;
import com.selrivik.R;

public class CompanyPageFragmentDirections {
  private CompanyPageFragmentDirections() {
  }

  @NonNull
  public static NavDirections toSignIn() {
    // Local to_sign_in id, separate from the global sign-in action id; which of the two a caller
    // picks decides which action the graph runs.
    return new ActionOnlyNavDirections(R.id.to_sign_in);
  }

  @NonNull
  public static NavDirections toProductCard() {
    return new ActionOnlyNavDirections(R.id.to_product_card);
  }

  @NonNull
  public static NavDirections toVacancy() {
    return new ActionOnlyNavDirections(R.id.to_vacancy);
  }

  @NonNull
  public static NavDirections toProductHot() {
    return new ActionOnlyNavDirections(R.id.to_product_hot);
  }

  @NonNull
  public static NavDirections toAllServices() {
    return new ActionOnlyNavDirections(R.id.to_all_services);
  }

  @NonNull
  public static NavDirections toAllVacancies() {
    return new ActionOnlyNavDirections(R.id.to_all_vacancies);
  }

  @NonNull
  public static NavDirections toAllPrdustsHot() {
    // The id to_all_prdusts_hot must match the graph resource exactly, spelling included.
    return new ActionOnlyNavDirections(R.id.to_all_prdusts_hot);
  }

  @NonNull
  public static NavDirections toAllOpinions() {
    return new ActionOnlyNavDirections(R.id.to_all_opinions);
  }

  @NonNull
  public static NavDirections toChat() {
    // Carries no dialog or company data; the chat screen has to get them from shared state.
    return new ActionOnlyNavDirections(R.id.to_chat);
  }

  @NonNull
  public static NavDirections actionGlobalNavigationSignIn() {
    // Global actions below only forward to AppNavigationDirections.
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
