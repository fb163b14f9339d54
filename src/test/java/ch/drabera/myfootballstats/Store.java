/*
 * Test helpers that store players and matches through DBAdapter and drive the Matches add dialog.
 * Each data helper opens its own adapter and closes it before returning, so no connection outlives
 * a call. The dialog helpers idle the main looper after their clicks so that posted work has run
 * before the caller asserts. checkShare and checkDrawer read the intents that Robolectric records
 * for the activity.
 */
package ch.drabera.myfootballstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Test data stored through DBAdapter as the screens store it, and the checks that every screen
 * with a drawer or a share icon shares.
 */
final class Store {

	static DBAdapter open() {
		// open() is chained on the new adapter and its result returned, so every caller here
		// closes that adapter itself.
		return new DBAdapter(RuntimeEnvironment.getApplication()).open();
	}

	static long person(String name) {
		DBAdapter db = open();
		long id = db.insertPerson(name);
		db.close();
		return id;
	}

	static long match(String date, String winner, String looser, int goalsWinner, int goalsLooser) {
		DBAdapter db = open();
		// The match row is created from the date alone, and every update below is keyed on the id
		// it returns.
		long id = db.insertMatch(date);
		db.updateWinner(id, winner);
		db.updateLooser(id, looser);
		// Team names are the player names plus " FC", so winner "Ann" gets the team "Ann FC".
		db.updateTeamWinner(id, winner + " FC");
		db.updateTeamsLooser(id, looser + " FC");
		db.updateGoalsWinner(id, goalsWinner);
		db.updateGoalsLooser(id, goalsLooser);
		db.close();
		return id;
	}

	/** Goals and wins of the player with this name. */
	static String stats(String name) {
		DBAdapter db = open();
		Cursor id = db.getIdFromName(name);
		// The result has the form goals/wins, so a player with 3 goals and 2 wins gives "3/2".
		String stats = db.getGoals(id.getLong(0)).getInt(0) + "/" + db.getWins(id.getLong(0)).getInt(0);
		db.close();
		return stats;
	}

	static long count(boolean matches) {
		DBAdapter db = open();
		// True counts matches and false counts persons.
		long count = matches ? db.getCountMatches() : db.getCountPersons();
		db.close();
		return count;
	}

	/** Opens the add dialog of Matches as its add button does. */
	static Dialog openAddMatch(Matches matches) {
		matches.findViewById(R.id.addmatchbtn).performClick();
		// Idling lets the click's work run so the dialog exists before getLatestDialog is asked
		// for it.
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Picks the players by position, fills teams and goals, then saves. */
	static void saveMatch(Dialog dialog, int winner, String teamWinner, String goalsWinner, int looser, String teamLooser, String goalsLooser) {
		((Spinner) dialog.findViewById(R.id.spinner_winner)).setSelection(winner);
		((Spinner) dialog.findViewById(R.id.spinner_looser)).setSelection(looser);
		((TextView) dialog.findViewById(R.id.autoCompleteTextView1)).setText(teamWinner);
		((TextView) dialog.findViewById(R.id.autoCompleteTextView2)).setText(teamLooser);
		((TextView) dialog.findViewById(R.id.editText_goals_winner)).setText(goalsWinner);
		((TextView) dialog.findViewById(R.id.editText_goals_looser)).setText(goalsLooser);
		// Spinner selections and text changes may post callbacks, and these run before save is
		// pressed.
		idle();
		dialog.findViewById(R.id.button_save_match).performClick();
		// Idling again lets the save finish before the caller checks the stored data.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the share icon and checks the screenshot file and the chooser that offers it. */
	static void checkShare(Activity activity) {
		File screenshot = new File(Environment.getExternalStorageDirectory(), "Pictures/screenshot.png");
		screenshot.getParentFile().mkdirs();
		// Deleting the old file first means a length above zero proves this click wrote the
		// screenshot.
		screenshot.delete();
		activity.getActionBar().getCustomView().findViewById(R.id.imageView1).performClick();
		assertTrue(screenshot.length() > 0);
		// The shadow hands back the intent that the share click started.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent as its extra, and that intent's stream must be this
		// file's Uri.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(screenshot), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Checks the four drawer rows and that tapping each opens its screen. */
	static void checkDrawer(Activity activity) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		String[] titles = { "Overview", "Matches", "Players", "Head to head" };
		Class<?>[] screens = { MainActivity.class, Matches.class, Persons.class, HeadToHead.class };
		assertEquals(4, drawer.getCount());
		for (int i = 0; i < 4; i++) {
			android.view.View row = drawer.getAdapter().getView(i, null, drawer);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.drawer_title)).getText().toString());
			assertTrue(((TextView) row.findViewById(R.id.drawer_subtitle)).getText().length() > 0);
			assertNotNull(((android.widget.ImageView) row.findViewById(R.id.drawer_icon)).getDrawable());
			// The position is also passed as the row id, and each started intent is taken once, so
			// each pass checks only its own click.
			drawer.performItemClick(row, i, i);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
