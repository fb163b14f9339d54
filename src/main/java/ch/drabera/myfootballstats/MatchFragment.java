/*
 * Inflates one match page and fills it from the argument bundle with the date, the two players,
 * the two teams and the score, each pair written winner side first, as in "Cid - Ann" and "0:2".
 */
package ch.drabera.myfootballstats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of Fragment_main_matches: the match that its arguments describe.
 */
public class MatchFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_match, container, false);
		// The bundle is read without a check, so the fragment must be given arguments; a missing
		// goal key shows as 0.
		Bundle args = getArguments();
		((TextView) v.findViewById(R.id.match_date)).setText(args.getString("date"));
		((TextView) v.findViewById(R.id.match_players)).setText(args.getString("winner") + " - " + args.getString("looser"));
		((TextView) v.findViewById(R.id.match_teams)).setText(args.getString("teamWinner") + " - " + args.getString("teamLooser"));
		((TextView) v.findViewById(R.id.match_goals)).setText(args.getInt("goalsTeamWinner") + ":" + args.getInt("goalsTeamLooser"));
		return v;
	}
}
