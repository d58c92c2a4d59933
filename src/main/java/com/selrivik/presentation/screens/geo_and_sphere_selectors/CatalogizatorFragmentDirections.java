/*
 * Gives the catalogizator screen two argument-free actions, to_catalogizator and to_main_task,
 * each returned as a new ActionOnlyNavDirections for NavController.navigate. The private
 * constructor blocks instantiation.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selrivik.R;

public class CatalogizatorFragmentDirections {
  private CatalogizatorFragmentDirections() {
  }

  @NonNull
  public static NavDirections toCatalogizator() {
    return new ActionOnlyNavDirections(R.id.to_catalogizator);
  }

  @NonNull
  public static NavDirections toMainTask() {
    return new ActionOnlyNavDirections(R.id.to_main_task);
  }
}
