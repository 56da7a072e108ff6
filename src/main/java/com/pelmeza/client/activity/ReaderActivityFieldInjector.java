/*
 * Static setters that write ReaderActivity's injected ApiV1, ApiV2 and CrosswordsRepository into
 * its fields. Each setter only stores the given reference, and a later call replaces it.
 */
package com.pelmeza.client.activity;

import com.pelmeza.di.api.ApiV1;
import com.pelmeza.di.api.ApiV2;
import com.pelmeza.di.repositories.crosswords.CrosswordsRepository;

public abstract class ReaderActivityFieldInjector {
  public static void setApiV1(ReaderActivity readerActivity, ApiV1 apiV1) {
    readerActivity.apiV1 = apiV1;
  }

  public static void setApiV2(ReaderActivity readerActivity, ApiV2 apiV2) {
    readerActivity.apiV2 = apiV2;
  }

  public static void setCrosswordsRepository(ReaderActivity readerActivity,
      CrosswordsRepository crosswordsRepository) {
    readerActivity.crosswordsRepository = crosswordsRepository;
  }
}
