/*
 * Robolectric tests of the Overview, Players and Head to head screens; each test sets up players
 * and matches through Store and then reads the screen's texts and lists. rows joins a list's items
 * with ";", so an empty list gives an empty string. launch checks that the app's launch intent
 * names MainActivity before starting it from that intent. Throughout, count(true) is used for
 * matches and count(false) for players.
 */
package ch.drabera.myfootballstats;

import static ch.drabera.myfootballstats.Store.idle;
import static ch.drabera.myfootballstats.Store.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Overview, Players and Head to head screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static String rows(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		StringBuilder rows = new StringBuilder();
		// getItemAtPosition returns the adapter item, here the shown string itself, so each row's
		// text is compared.
		for (int i = 0; i < list.getCount(); i++)
			rows.append(list.getItemAtPosition(i)).append(';');
		return rows.toString();
	}

	private static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void overviewStartsEmptyAsLauncher() {
		Activity overview = launch();
		// The goal total reads as 0 on an empty match table.
		assertEquals("Matches: 0\nPlayers: 0\nGoals: 0", text(overview, R.id.overview_counts));
		assertEquals("", rows(overview, R.id.highscore_list));
	}

	@Test
	public void overviewShowsMatchesAddedOnMatches() {
		Store.person("Ann");
		Store.person("Bob");
		Store.person("Cid");
		Matches matches = Robolectric.setupActivity(Matches.class);
		// Ann and Bob play 1:4, so Bob wins and five goals are counted in all.
		Store.saveMatch(Store.openAddMatch(matches), 0, "Reds", "1", 1, "Blues", "4");
		((ListView) matches.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
		// Drawer row 0 is Overview, and the screen it would start is built from the captured
		// intent.
		Activity overview = Robolectric.buildActivity(MainActivity.class, shadowOf(matches).getNextStartedActivity()).setup().get();
		assertEquals("Matches: 1\nPlayers: 3\nGoals: 5", text(overview, R.id.overview_counts));
		// Players are listed by wins, most first; Ann and Cid tie at 0 and keep their stored
		// order.
		assertEquals("Bob: 1 wins;Ann: 0 wins;Cid: 0 wins;", rows(overview, R.id.highscore_list));
	}

	@Test
	public void playersListsEveryName() {
		Store.person("Ann");
		Store.person("Bob");
		assertEquals("Ann;Bob;", rows(Robolectric.setupActivity(Persons.class), R.id.personlist));
	}

	@Test
	public void playersAddRefusesBlankName() {
		Persons persons = Robolectric.setupActivity(Persons.class);
		persons.findViewById(R.id.addpersonbtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_name)).setText(" ");
		// A single space is refused like an empty name and no player is stored.
		dialog.findViewById(R.id.button_save_person).performClick();
		assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.count(false));
		((EditText) dialog.findViewById(R.id.editText_name)).setText("Ann");
		dialog.findViewById(R.id.button_save_person).performClick();
		// The dialog still works after the refusal, and the second save stores Ann with 0 goals
		// and 0 wins.
		assertEquals("Ann;", rows(persons, R.id.personlist));
		assertEquals("0/0", Store.stats("Ann"));
	}

	@Test
	public void playersDeleteAsksFirstAndKeepsMatches() {
		Store.person("Ann");
		Store.person("Bob");
		Store.match("1 Jan 2026 10:00:00", "Ann", "Bob", 1, 0);
		Persons persons = Robolectric.setupActivity(Persons.class);
		ListView list = (ListView) persons.findViewById(R.id.personlist);
		// The listener is called directly with the position; no row view is needed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete this player?", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, Store.count(false));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Bob;", rows(persons, R.id.personlist));
		assertEquals(1, Store.count(false));
		// Deleting Ann leaves Bob and keeps the one match Ann played.
		assertEquals(1, Store.count(true));
	}

	@Test
	public void playersTapOpensPagesOnThatPlayer() {
		Store.person("Ann");
		Store.person("Bob");
		Persons persons = Robolectric.setupActivity(Persons.class);
		((ListView) persons.findViewById(R.id.personlist)).performItemClick(null, 1, 1);
		Intent intent = shadowOf(persons).getNextStartedActivity();
		// Position 1 is Bob, the second player stored, and his id arrives as an Integer extra.
		assertEquals(Integer.valueOf(2), intent.getExtras().get("id_person"));
		Activity pages = Robolectric.buildActivity(Fragment_main_persons.class, intent).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
		assertEquals("Bob", text(((PagerAdapterOne) pager.getAdapter()).getItem(0).getActivity(), R.id.person_name));
	}

	@Test
	public void headToHeadCountsEitherWayRound() {
		Store.person("Ann");
		Store.person("Bob");
		Store.person("Cid");
		Store.match("1 Jan 2026 10:00:00", "Ann", "Bob", 3, 1);
		Store.match("2 Jan 2026 10:00:00", "Bob", "Ann", 2, 2);
		Store.match("3 Jan 2026 10:00:00", "Bob", "Ann", 0, 1);
		Store.match("4 Jan 2026 10:00:00", "Ann", "Cid", 5, 0);
		// Both spinners start on Ann, so setting player 2 to Bob compares Ann with Bob.
		HeadToHead h2h = Robolectric.setupActivity(HeadToHead.class);
		((Spinner) h2h.findViewById(R.id.spinner_player2)).setSelection(1);
		idle();
		// 3:1 is an Ann win, Bob-Ann 2:2 a draw and Bob-Ann 0:1 another Ann win, so Ann has 3+2+1
		// = 6 goals and Bob 1+2+0 = 3; the Ann-Cid match is left out.
		assertEquals("Matches: 3\nWins Ann: 2\nWins Bob: 0\nDraws: 1\nGoals Ann: 6\nGoals Bob: 3",
				text(h2h, R.id.headtohead_result));
		((Spinner) h2h.findViewById(R.id.spinner_player1)).setSelection(2);
		((Spinner) h2h.findViewById(R.id.spinner_player2)).setSelection(0);
		idle();
		// Only the Ann-Cid 5:0 match is between them, so Cid has no goals and no win, and Ann 5
		// goals and one win.
		assertEquals("Matches: 1\nWins Cid: 0\nWins Ann: 1\nDraws: 0\nGoals Cid: 0\nGoals Ann: 5",
				text(h2h, R.id.headtohead_result));
	}

	@Test
	public void headToHeadShowsZerosWhenNeverMet() {
		// A match is stored but no players, so both spinner names are null and the match counts
		// for nobody.
		Store.match("1 Jan 2026 10:00:00", "Ann", "Bob", 3, 1);
		assertEquals("Matches: 0\nWins null: 0\nWins null: 0\nDraws: 0\nGoals null: 0\nGoals null: 0",
				text(Robolectric.setupActivity(HeadToHead.class), R.id.headtohead_result));
		Store.person("Bob");
		Store.person("Cid");
		HeadToHead h2h = Robolectric.setupActivity(HeadToHead.class);
		((Spinner) h2h.findViewById(R.id.spinner_player2)).setSelection(1);
		idle();
		// Bob and Cid never met, so every count is zero although Bob has a match against Ann.
		assertEquals("Matches: 0\nWins Bob: 0\nWins Cid: 0\nDraws: 0\nGoals Bob: 0\nGoals Cid: 0",
				text(h2h, R.id.headtohead_result));
	}

	@Test
	public void drawerAndShareOnEachScreen() {
		for (Class<? extends Activity> screen : new Class[] { MainActivity.class, Persons.class, HeadToHead.class }) {
			// Each check gets its own freshly started activity.
			Store.checkDrawer(Robolectric.setupActivity(screen));
			Store.checkShare(Robolectric.setupActivity(screen));
		}
	}
}
