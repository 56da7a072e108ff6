package com.pelmeza.client.smartviews;

//
// What a smart view shows items from (a publication, a category…), as handed to SmartViewUpdaterBase.setup.
//
public interface SmartViewSource {
}
