/*
 * Delivers a Category list to subscribers; the constructor stores the given list reference as it
 * is.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.parseddata.Category;

import java.util.List;

public class CategoriesUpdatedEvent {
  public final List<Category> categories;

  public CategoriesUpdatedEvent(List<Category> categories) {
    this.categories = categories;
  }
}
