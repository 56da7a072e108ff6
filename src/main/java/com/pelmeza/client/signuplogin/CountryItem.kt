/*
 * Pairs a country's code with the name shown for it in the country list.
 */
package com.pelmeza.client.signuplogin

class CountryItem(val countryCode: String, val name: String)
