package fr.obbetec.view.draw;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Resets a layout parameters for a view.
 */
public class LayoutParams {

  /**
   * Resets a layout parameters of an ImageView..
   * @param imageView the imageview
   * @param size the size
   * @return the image view
   */
  public static ImageView sizeImage(ImageView imageView, SizeObject size) {
    // Existing params are edited in place, so their subclass type and extra fields such as margins
    // survive; plain ViewGroup.LayoutParams are created only when the view has none yet.
    ViewGroup.LayoutParams params = imageView.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(size.getIntWidth(), size.getIntHeight());
    } else {
      params.width = size.getIntWidth();
      params.height = size.getIntHeight();
    }
    imageView.setLayoutParams(params);
    return imageView;
  }

  /**
   * Resets a layout parameters of a TextView..
   * @param textView the textview
   * @param size the size
   * @return the text view
   */
  public static TextView sizeText(TextView textView, SizeObject size) {
    // Same rule as sizeImage.
    ViewGroup.LayoutParams params = textView.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(size.getIntWidth(), size.getIntHeight());
    } else {
      params.width = size.getIntWidth();
      params.height = size.getIntHeight();
    }
    textView.setLayoutParams(params);
    return textView;
  }

  /**
   * Resets a layout parameters of an ImageButton.
   * @param button the button
   * @param size the size
   * @return the image button
   */
  public static ImageButton sizeButton(ImageButton button, SizeObject size) {
    // Same rule as sizeImage; the view is returned for chaining.
    ViewGroup.LayoutParams params = button.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(size.getIntWidth(), size.getIntHeight());
    } else {
      params.width = size.getIntWidth();
      params.height = size.getIntHeight();
    }
    button.setLayoutParams(params);
    return button;
  }

}
