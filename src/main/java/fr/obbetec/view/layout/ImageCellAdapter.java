/*
 * Adapts an array of resource names into rows that each show a thumbnail. getView reuses or
 * inflates the row layout, looks up the raw resource of the same name, decodes it and scales it to
 * 240 by 120 before setting it on the row's icon view. setViewContent is a separate route that
 * draws the thumbnail through Draw.bitmap at alpha 50 into a row whose tag already holds a
 * ViewHolder.
 */
package fr.obbetec.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import fr.obbetec.app.activity.DiaporamaActivity;
import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.view.draw.Draw;
import fr.obbetec.view.draw.SizeObject;

public class ImageCellAdapter extends ArrayAdapter<String> {

	static class ViewHolder {
		public ImageView imageView;
	}

	public String[] objects;
	public DiaporamaActivity mContext;
	public int uid;

	public ImageCellAdapter(final DiaporamaActivity context, final int textViewResourceId, final String[] objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		mContext = context;
		uid = textViewResourceId;
	}

	@Override
	public View getView(final int position, View rowView, final ViewGroup parent) {

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(Resource.image_cell(), parent, false);

		}
		ImageView imageview = (ImageView) rowView.findViewById(android.R.id.icon);
		Bitmap b = bitmapcheck(position);
		// When no bitmap comes back, a recycled row keeps the image it showed before.
		if (b != null) imageview.setImageBitmap(b);
		return rowView;
	}

	private Bitmap bitmapcheck(final int position) {
		String resourcename = getItem(position);

		// GET RESOURCE

		Context context = mContext;
		// Falls back to the application context when no activity was given.
		if (context == null) context = MobApp.getContext();

		// getIdentifier returns 0 when no raw resource has this name.
		int id = context.getResources().getIdentifier(resourcename, "raw", context.getPackageName());

		// RESIZE AND CREATE THUMBNAIL
		RectF thumbsize = new RectF(0, 0, 3840 / 16, 1920 / 16);
		SizeObject layouts = new SizeObject(thumbsize.width(), thumbsize.height());

		Bitmap source = BitmapFactory.decodeResource(context.getResources(), id);
		return Bitmap.createScaledBitmap(source, layouts.getIntWidth(), layouts.getIntHeight(), true);
	}

	public View setViewContent(final int position, final View rowView) {

		ViewHolder holder = (ViewHolder) rowView.getTag();

		// Retrieve Item from position

		String resourcename = objects[position];

		RectF thumbsize = new RectF(0, 0, 3840 / 16, 1920 / 16);
		SizeObject layouts = new SizeObject(thumbsize.width(), thumbsize.height());
		int alpha = 50;
		// Resize and create thumbnail
		Bitmap b = Draw.bitmap(mContext, layouts, resourcename, alpha);
		holder.imageView.setImageBitmap(b);

		return rowView;
	}

	@Override
	public int getCount() {

		return this.objects.length;
	}

	@Override
	public String getItem(final int position) {
		// Reads the array directly, so an index outside objects throws
		// ArrayIndexOutOfBoundsException.
		return objects[position];
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public boolean isEnabled(final int position) {
		return true;
	}
}
