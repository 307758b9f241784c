/*
 * Renders one page of a pager entirely from its arguments Bundle. The drawable id under "pos"
 * becomes the main image's background, and "title" and "desc" fill the two text views. The
 * fragment must be given a Bundle before its view is created, since getArguments is read directly.
 */
package info.rsr.avrs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.rsr.avrs.R;

public class PagerScreenFragment extends Fragment
{
	ImageView pagerImage;
	ImageView pagerSecondaryImage;
	TextView pagerTitle;
	TextView pagerDescription;
	TextView pagerOrText;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		rootView = inflater.inflate(R.layout.pager_screen_layout, container, false);

		// Locate the views in pager_screen_layout.xml
		pagerImage = (ImageView) rootView.findViewById(R.id.pager_image);
		pagerSecondaryImage = (ImageView) rootView.findViewById(R.id.pager_image_1);
		pagerTitle = (TextView) rootView.findViewById(R.id.pager_title);
		pagerDescription = (TextView) rootView.findViewById(R.id.pager_desc);
		pagerOrText = (TextView) rootView.findViewById(R.id.pager_or);

		// Set the image resource passed in the arguments to the pager_image
		pagerImage.setBackgroundResource(getArguments().getInt("pos"));

		// Only when "pos1" is present do the second image and the "or" text become visible, giving
		// a two-image page.
		if (getArguments().containsKey("pos1"))
		{
			pagerSecondaryImage.setBackgroundResource(getArguments().getInt("pos1"));

			pagerSecondaryImage.setVisibility(View.VISIBLE);
			pagerOrText.setVisibility(View.VISIBLE);
		}
		pagerTitle.setText(getArguments().getString("title"));
		pagerDescription.setText(getArguments().getString("desc"));

		return rootView;
	}
}
