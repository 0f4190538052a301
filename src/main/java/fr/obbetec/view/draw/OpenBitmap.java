/*
 * Decodes a raw resource into a full-size Bitmap (sample size 1) with purgeable, input-shareable
 * options, then closes the resource stream.
 */
package fr.obbetec.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

//Classe permettant d'ouvrir une image avec un poids minimal
public class OpenBitmap {
	public static Bitmap decodeRawFile(Context context, int resid){

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;
        InputStream is = context.getResources().openRawResource(resid);
        Bitmap output = BitmapFactory.decodeStream(is, null, options);
        try {
			is.close();
		} catch (IOException e) {
			// A failed close discards the decoded bitmap, so callers get null even when decoding
			// worked.
			output = null;
		}
        return output;
	}
}
