/*
 * Declares the getters a search adapter exposes: a numeric publication type, a listener name,
 * search categories, and a specific publication, issue and edition.
 */
package com.pelmeza.client.search;

import com.pelmeza.client.data.Edition;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.Category;

import java.util.List;

public interface SearchAdapterInterface {
	public int getPublicationType();
	public String getListenerName();
	public Issue getSpecificPublication();
	public List<Category> getSearchCategory();
	public Issue getSpecificIssue();
	public Edition getSpecificEdition();
}
