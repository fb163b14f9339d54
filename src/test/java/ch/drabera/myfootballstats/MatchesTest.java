/*
 * Robolectric tests of the Matches screen that build the database through Store and then check the
 * list rows, stored rows and player stats. list and row read the matchlist adapter directly. save
 * stores a match between the first two players through the add dialog. headerColor reads the mode
 * bar colour that delete mode switches.
 */
package ch.drabera.myfootballstats;

import static ch.drabera.myfootballstats.Store.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

	private Matches matches;

	private ListView list() {
		return (ListView) matches.findViewById(R.id.matchlist);
	}

	private String row(int position) {
		// The adapter is asked for a fresh row view, so this works whether or not the ListView has
		// laid the row out; it returns title and date joined by a space.
		View row = list().getAdapter().getView(position, null, list());
		return ((TextView) row.findViewById(android.R.id.text1)).getText() + " "
				+ ((TextView) row.findViewById(android.R.id.text2)).getText();
	}

	/** Adds a match between the first two stored players. */
	private void save(String goalsWinner, String goalsLooser) {
		// Positions 0 and 1 pick the first and second stored player; the first goal string is
		// credited to the first player and the second to the second, whichever is larger.
		Store.saveMatch(Store.openAddMatch(matches), 0, "Reds", goalsWinner, 1, "Blues", goalsLooser);
	}

	private int headerColor() {
		return ((ColorDrawable) matches.findViewById(R.id.divider_mode_matches).getBackground()).getColor();
	}

	@Test
	public void listShowsEveryMatchOldestFirst() {
		// The list is expected in date order, each title built from the players' names plus " FC"
		// as team names.
		Store.match("1 Jan 2026 10:00:00", "Ann", "Bob", 3, 1);
		Store.match("2 Jan 2026 10:00:00", "Bob", "Ann", 0, 2);
		matches = Robolectric.setupActivity(Matches.class);
		assertEquals(2, list().getCount());
		assertEquals("Ann FC:Bob FC 1 Jan 2026 10:00:00", row(0));
		assertEquals("Bob FC:Ann FC 2 Jan 2026 10:00:00", row(1));
	}

	@Test
	public void addStoresMatchAndCreditsFirstPlayer() {
		Store.person("Ann");
		Store.person("Bob");
		DBAdapter db = Store.open();
		// Seeds the team history so that Reds is the first suggestion in the dialog's
		// autocomplete.
		db.insertNewHistory("Reds");
		db.close();
		matches = Robolectric.setupActivity(Matches.class);
		Dialog dialog = Store.openAddMatch(matches);
		assertEquals("Set new match", shadowOf(dialog).getTitle());
		assertEquals(2, ((Spinner) dialog.findViewById(R.id.spinner_looser)).getCount());
		assertEquals("Reds", ((AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteTextView1)).getAdapter().getItem(0));
		Store.saveMatch(dialog, 0, "Reds", "3", 1, "Blues", "1");
		assertFalse(dialog.isShowing());
		// Stats read as goals/wins: Ann scored 3 and won, Bob scored 1 and lost.
		assertEquals("3/1", Store.stats("Ann"));
		assertEquals("1/0", Store.stats("Bob"));
		assertEquals(1, list().getCount());
		// Only the first ten characters, the title, are compared and the date part is left out.
		assertEquals("Reds:Blues", row(0).substring(0, 10));
		db = Store.open();
		assertEquals("Ann", db.getWinner(1).getString(0));
		assertEquals("Bob", db.getLooser(1).getString(0));
		assertEquals(1, db.getGoalsLooser(1).getInt(0));
		// Reds was already in the history, so after saving Reds and Blues it holds two entries,
		// not three.
		assertEquals(2, db.getAllHistory().getCount());
		db.close();
	}

	@Test
	public void secondPlayerWinsWithMoreGoals() {
		Store.person("Ann");
		Store.person("Bob");
		matches = Robolectric.setupActivity(Matches.class);
		// At 1:2 the second player scored more and gets the win, so Bob has 2 goals and 1 win.
		save("1", "2");
		assertEquals("1/0", Store.stats("Ann"));
		assertEquals("2/1", Store.stats("Bob"));
	}

	@Test
	public void drawChangesGoalsOnly() {
		Store.person("Ann");
		Store.person("Bob");
		matches = Robolectric.setupActivity(Matches.class);
		// A three-digit draw: the match is stored and both players get 130 goals but no win.
		save("130", "130");
		assertEquals(1, Store.count(true));
		assertEquals("130/0", Store.stats("Ann"));
		assertEquals("130/0", Store.stats("Bob"));
	}

	@Test
	public void saveRefusesWithoutPlayerOrWithBlankField() {
		matches = Robolectric.setupActivity(Matches.class);
		Dialog dialog = Store.openAddMatch(matches);
		// With no players the save is refused before any field is checked.
		dialog.findViewById(R.id.button_save_match).performClick();
		assertEquals("Please create player first", ShadowToast.getTextOfLatestToast());
		dialog.dismiss();
		Store.person("Ann");
		Store.person("Bob");
		matches = Robolectric.setupActivity(Matches.class);
		// A team name of one space counts as blank, so nothing is stored and Ann stays at 0/0.
		Store.saveMatch(Store.openAddMatch(matches), 0, "Reds", "1", 1, " ", "0");
		assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.count(true));
		assertEquals("0/0", Store.stats("Ann"));
	}

	@Test
	public void deleteModeAsksThenTakesGoalsBack() {
		Store.person("Ann");
		Store.person("Bob");
		matches = Robolectric.setupActivity(Matches.class);
		save("3", "1");
		int green = headerColor();
		matches.findViewById(R.id.deletematchbtn).performClick();
		assertEquals(matches.getResources().getColor(R.color.red), headerColor());

		// In delete mode a tap asks first, and No leaves the match and Ann's 3 goals and 1 win
		// untouched; idle runs the work queued by the button before the asserts.
		list().performItemClick(list().getChildAt(0), 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete this match?", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, Store.count(true));
		assertEquals("3/1", Store.stats("Ann"));

		list().performItemClick(list().getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, Store.count(true));
		assertEquals(0, list().getCount());
		// After Yes the goals are taken back from both players while Ann's win count stays 1.
		assertEquals("0/1", Store.stats("Ann"));
		assertEquals("0/0", Store.stats("Bob"));

		matches.findViewById(R.id.deletematchbtn).performClick();
		assertEquals(green, headerColor());
		assertEquals(matches.getResources().getColor(R.color.Waldgrun), green);
	}

	@Test
	public void longPressPopupDeletesAtOnce() {
		Store.person("Ann");
		Store.person("Bob");
		matches = Robolectric.setupActivity(Matches.class);
		save("2", "1");
		// The long press shows a popup whose delete button removes the match without asking.
		list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(0), 0, 0);
		shadowOf(matches.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.delete_button_longpress).performClick();
		assertEquals(0, Store.count(true));
		assertEquals(0, list().getCount());
		assertEquals("0/1", Store.stats("Ann"));
	}

	@Test
	public void tapOpensMatchPagesOnThatMatch() {
		Store.match("1 Jan 2026 10:00:00", "Ann", "Bob", 3, 1);
		long id = Store.match("2 Jan 2026 10:00:00", "Bob", "Ann", 0, 2);
		matches = Robolectric.setupActivity(Matches.class);
		list().performItemClick(list().getChildAt(1), 1, 1);
		Intent intent = shadowOf(matches).getNextStartedActivity();
		assertEquals(Fragment_main_matches.class.getName(), intent.getComponent().getClassName());
		// The extra is the stored id of the second row's match, not its list position.
		assertEquals(id, intent.getIntExtra("id_match", 0));
	}

	@Test
	public void drawerOpensEachScreen() {
		Store.checkDrawer(Robolectric.setupActivity(Matches.class));
	}

	@Test
	public void shareSavesAndOffersScreenshot() {
		Store.checkShare(Robolectric.setupActivity(Matches.class));
	}
}
