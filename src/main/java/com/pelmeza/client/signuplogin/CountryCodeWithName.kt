/*
 * Pairs a country code with its display name for the signup country list.
 */
package com.pelmeza.client.signuplogin

class CountryCodeWithName(val countryCode: String, val name: String)
