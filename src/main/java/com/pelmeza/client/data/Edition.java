package com.pelmeza.client.data;

/** One edition of a publication, as the server lists it and the publication_edition table keeps it. */
public class Edition {
  public String key;
  public String value;
  public boolean selected;

  public Edition(String key, String value, boolean selected) {
    this.key = key;
    this.value = value;
    this.selected = selected;
  }
}
