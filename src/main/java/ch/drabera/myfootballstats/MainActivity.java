package ch.drabera.myfootballstats;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: the number of matches and players, all goals scored, and the players by
 * wins, most first.
 */
public class MainActivity extends DrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initDrawer();

		db.open();
		// Both sums are NULL on an empty table, which getLong reads as 0.
		Cursor goalsWinner = db.getCountGoalsWinner();
		Cursor goalsLooser = db.getCountGoalsLooser();
		TextView counts = (TextView) findViewById(R.id.overview_counts);
		counts.setText("Matches: " + db.getCountMatches()
				+ "\nPlayers: " + db.getCountPersons()
				+ "\nGoals: " + (goalsWinner.getLong(0) + goalsLooser.getLong(0)));
		goalsWinner.close();
		goalsLooser.close();

		List<String> highscore = new ArrayList<String>();
		Cursor cursor = db.getHighscore();
		while (cursor.isAfterLast() == false) {
			highscore.add(cursor.getString(0) + ": " + cursor.getInt(1) + " wins");
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		ListView highscoreList = (ListView) findViewById(R.id.highscore_list);
		highscoreList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, highscore));
	}
}
