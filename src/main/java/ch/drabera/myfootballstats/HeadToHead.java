/*
 * Compares two chosen players over the matches between them. onCreate fills both spinners from one
 * shared adapter of player names and calls showRecord once, and every later selection in either
 * spinner calls it again. showRecord walks every match and looks up its winner, loser and both
 * goal counts. It keeps only the matches between the two names, in either order, and writes the
 * tallies to the result text.
 */
package ch.drabera.myfootballstats;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Compares two players over the matches they played against each other, either way round.
 */
public class HeadToHead extends DrawerActivity {

	Spinner spPlayer1;

	Spinner spPlayer2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_to_head);
		initDrawer();

		// The ids are not used on this screen, so a throwaway list receives them.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, personNames(new ArrayList<Integer>()));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
				showRecord();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
		spPlayer1 = (Spinner) findViewById(R.id.spinner_player1);
		spPlayer2 = (Spinner) findViewById(R.id.spinner_player2);
		spPlayer1.setAdapter(adapter);
		spPlayer2.setAdapter(adapter);
		spPlayer1.setOnItemSelectedListener(listener);
		spPlayer2.setOnItemSelectedListener(listener);
		showRecord();
	}

	public void showRecord() {
		// With no players both selections are null, no match passes the name checks and the text
		// shows null as each name.
		String player1 = (String) spPlayer1.getSelectedItem();
		String player2 = (String) spPlayer2.getSelectedItem();
		int matches = 0, wins1 = 0, wins2 = 0, draws = 0, goals1 = 0, goals2 = 0;
		db.open();
		Cursor cursor = db.getAllIdMatches();
		while (cursor.isAfterLast() == false) {
			long id_match = cursor.getLong(0);
			// Moving on here, before the lookups, lets the continue below skip an unrelated match
			// without stalling the loop on the same row.
			cursor.moveToNext();
			Cursor cursor2 = db.getWinner(id_match);
			String winner = cursor2.getString(0);
			cursor2.close();
			cursor2 = db.getLooser(id_match);
			String looser = cursor2.getString(0);
			cursor2.close();
			cursor2 = db.getGoalsWinner(id_match);
			int goalsWinner = cursor2.getInt(0);
			cursor2.close();
			cursor2 = db.getGoalsLooser(id_match);
			int goalsLooser = cursor2.getInt(0);
			cursor2.close();

			// Each player's goals are those of the side that player played on.
			int g1, g2;
			if (winner.equals(player1) && looser.equals(player2)) {
				g1 = goalsWinner;
				g2 = goalsLooser;
			} else if (winner.equals(player2) && looser.equals(player1)) {
				g1 = goalsLooser;
				g2 = goalsWinner;
			} else {
				continue;
			}
			matches++;
			goals1 += g1;
			goals2 += g2;
			// The result follows the goals, not which side is stored as winner: a stored Bob-Ann
			// 0:1 with Ann as player1 gives g1 = 1 and g2 = 0, a win for Ann; equal goals count as
			// a draw.
			if (g1 > g2)
				wins1++;
			else if (g1 < g2)
				wins2++;
			else
				draws++;
		}
		cursor.close();
		db.close();

		TextView result = (TextView) findViewById(R.id.headtohead_result);
		result.setText("Matches: " + matches
				+ "\nWins " + player1 + ": " + wins1
				+ "\nWins " + player2 + ": " + wins2
				+ "\nDraws: " + draws
				+ "\nGoals " + player1 + ": " + goals1
				+ "\nGoals " + player2 + ": " + goals2);
	}
}
