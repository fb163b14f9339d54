/*
 * Inflates one player page and fills its name, goals and wins from the fragment's argument bundle.
 */
package ch.drabera.myfootballstats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of Fragment_main_persons: the player that its arguments describe.
 */
public class PersonFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_person, container, false);
		// There is no null check, so the fragment must be given arguments; a missing goals or wins
		// key reads as 0.
		Bundle args = getArguments();
		((TextView) v.findViewById(R.id.person_name)).setText(args.getString("name"));
		((TextView) v.findViewById(R.id.person_goals)).setText("Goals: " + args.getInt("goals"));
		((TextView) v.findViewById(R.id.person_wins)).setText("Wins: " + args.getInt("wins"));
		return v;
	}
}
