/*
 * Shows a fixed list of bitmaps, one per row. The constructor computes a single size once from the
 * element id and reference size, and each image is stretched to it. getView reuses a recycled row
 * or inflates image_cell, then sizes its icon view and sets the bitmap.
 */
package fr.obbetec.listadapter.diaporama;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.LayoutParams;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {
private Activity context;
public List<Bitmap> objects;
SizeObject size;

public ImageListAdapter(Activity context, Bitmap[] objects, EnumScreenElementIds objectTypeId, SizeObject referenceSize) {
	super();
	this.context = context;
	
	this.size = DrawCalc.sizeOf(objectTypeId, referenceSize);

	// Copies the array's references into a list; a null array throws NullPointerException on
	// objects.length.
	this.objects = new ArrayList<Bitmap>();
	for (int i = 0; i < objects.length; i++) {
		this.objects.add(objects[i]);
	}
}

@Override
public int getCount() {
	return objects.size();
}

@Override
public Bitmap getItem(int position) {
	return objects.get(position);
}

@Override
public long getItemId(int position) {
	// The position doubles as the id.
	return position;
}

@Override
public boolean isEnabled(int position) {
	return true;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	// Re-use view
	Bitmap rowItem = getItem(position);
	View rowView = convertView;
	if (rowView == null) {

		// Inflate the group
		LayoutInflater inflater = context.getLayoutInflater();
		rowView = inflater.inflate(Resource.image_cell(), null);

	}

	// Get the image view
	ImageView icon = (ImageView) rowView.findViewById(Resource.idicon());

	// Resize
	icon = LayoutParams.sizeImage(icon, this.size);
	// The size is re-applied on every bind, and FIT_XY stretches the bitmap to it without keeping
	// the aspect ratio.
	icon.setScaleType(ImageView.ScaleType.FIT_XY);
	icon.setImageBitmap(rowItem);

	return rowView;
}

}
