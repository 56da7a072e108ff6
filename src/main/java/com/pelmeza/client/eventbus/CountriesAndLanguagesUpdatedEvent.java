/*
 * Empty marker event; subscribers react to its class alone, since it holds no data.
 */
package com.pelmeza.client.eventbus;

public class CountriesAndLanguagesUpdatedEvent {
  public CountriesAndLanguagesUpdatedEvent() {}
}
