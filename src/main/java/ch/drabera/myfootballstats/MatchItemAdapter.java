package ch.drabera.myfootballstats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter of the matches list. It works on the list it is given, so removing an entry from that
 * list and calling notifyDataSetChanged removes its row. A row shows the title and the date.
 */
public class MatchItemAdapter extends ArrayAdapter<Planet> {

	public MatchItemAdapter(List<Planet> planetList, Context ctx) {
		super(ctx, android.R.layout.simple_list_item_2, android.R.id.text1, planetList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Planet p = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(p.getName());
		((TextView) row.findViewById(android.R.id.text2)).setText(p.getDate());
		return row;
	}
}
