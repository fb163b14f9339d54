/*
 * Drawer list adapter: the base ArrayAdapter writes each title into drawer_title, and getView adds
 * the subtitle and icon at the same index.
 */
package ch.drabera.myfootballstats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter of the navigation drawer. Row i shows icons[i], titles[i] and subtitles[i].
 */
public class MenuListAdapter extends ArrayAdapter<String> {

	private String[] mSubtitles;

	private int[] mIcons;

	public MenuListAdapter(Context context, String[] titles, String[] subtitles, int[] icons) {
		// The row count comes from titles, so subtitles and icons need at least as many entries or
		// getView throws.
		super(context, R.layout.drawer_list_item, R.id.drawer_title, titles);
		mSubtitles = subtitles;
		mIcons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.drawer_subtitle)).setText(mSubtitles[position]);
		((ImageView) row.findViewById(R.id.drawer_icon)).setImageResource(mIcons[position]);
		return row;
	}
}
