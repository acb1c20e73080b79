/*
 * Draws a tutorial dialog: a character image that fades and slides up from below the screen, and a
 * nine-patch speech bubble centred on screen with localized text. setText must run before
 * renderDialog, because the bubble's size comes from the stored layout. Both render methods take a
 * percent that is capped at 1 and drives the fade.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.ixralor.astrocraft.Resources;
import com.kotcrab.vis.ui.VisUI;

public class DialogRenderer {
  public NinePatch bubble = Resources.utilAtlas.createPatch("dialog-bubble");
  public TextureRegion character = Resources.utilAtlas.findRegion("robot");
  public BitmapFont font = VisUI.getSkin().getFont("default-font");
  public GlyphLayout layout = new GlyphLayout();
  public I18NBundle bundle = Resources.i18NBundle;


  public void renderCharacter(SpriteBatch batch, DialogData data, float percent) {
    if (percent > 1) {
      percent = 1;
    }
    float width = Gdx.graphics.getWidth();
    // The character is drawn at 30% of screen width and keeps its aspect ratio; a 200x400 region
    // on a 1000-pixel screen becomes 300x600.
    float ratio = character.getRegionHeight() * 1.0f / character.getRegionWidth();
    float charW = width * 0.3f;
    float charH = charW * ratio;
    batch.setColor(1, 1, 1, percent);
    // At percent 0 the image sits fully below the screen at y = -charH; at 1 it rests at y = 0.
    batch.draw(character, width * 0.1f, MathUtils.lerp(-charH, 0, percent), charW, charH);
  }

  public void setText(DialogData data) {
    float width = Gdx.graphics.getWidth();
    // Wraps the localized text at half the screen width, which sets the bubble's size in
    // renderDialog.
    layout.setText(font, bundle.get(data.textName), Color.BLACK, width / 2, Align.left, true);
  }

  public void renderDialog(SpriteBatch batch, DialogData data, float percent) {
    if (percent > 1) {
      percent = 1;
    }
    float width = Gdx.graphics.getWidth();
    float height = Gdx.graphics.getHeight();
    float dialogW = layout.width + bubble.getPadLeft() + bubble.getPadRight();
    float dialogH = layout.height + bubble.getPadTop() + bubble.getPadBottom();
    // The bubble is at least 180 pixels tall, even for a single line of text.
    if (dialogH < 180) {
      dialogH = 180;
    }
    batch.setColor(1, 1, 1, percent);
    bubble.draw(batch, (width - dialogW) / 2, (height - dialogH) / 2, dialogW, dialogH);
    // Text appears only once the bubble is fully opaque, starting at its top-left padding.
    if (percent >= 1) {
      font.setColor(Color.BLACK);
      font.draw(batch, bundle.get(data.textName), (width - dialogW) / 2 + bubble.getPadLeft(),
          (height + dialogH) / 2 - bubble.getPadTop(), width / 2, Align.left, true);
    }
  }
}
