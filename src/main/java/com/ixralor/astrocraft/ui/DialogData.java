/*
 * Holds the three strings of one dialog step; textName is the key DialogRenderer looks up in its
 * bundle.
 */
package com.ixralor.astrocraft.ui;

public class DialogData {
  public String character;
  public String image;
  public String textName;

  public DialogData(String character, String image, String textName) {
    this.character = character;
    this.image = image;
    this.textName = textName;
  }
}
