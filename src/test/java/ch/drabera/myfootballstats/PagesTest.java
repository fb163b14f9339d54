/*
 * Robolectric tests of the two paging screens opened from the lists. open starts a screen with the
 * chosen id as its extra, and page joins the texts of one page's child views, so each assert lists
 * a page line by line.
 */
package ch.drabera.myfootballstats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private Activity open(Class<? extends Activity> screen, String key, long id) {
		// The id goes in as an int, the type the lists send.
		return Robolectric.buildActivity(screen, new Intent().putExtra(key, (int) id)).setup().get();
	}

	/** The texts of page i, one per line. */
	private String page(Activity pages, int i) {
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
		View page = ((PagerAdapterOne) pager.getAdapter()).getItem(i).getView();
		StringBuilder texts = new StringBuilder();
		// Every child of a page's root must be a TextView, or the cast fails.
		for (int c = 0; c < ((android.view.ViewGroup) page).getChildCount(); c++)
			texts.append(((TextView) ((android.view.ViewGroup) page).getChildAt(c)).getText()).append('\n');
		return texts.toString();
	}

	@Test
	public void matchPagesOpenOnChosenMatch() {
		Store.match("1 Jan 2026 10:00:00", "Ann", "Bob", 3, 1);
		long id = Store.match("2 Jan 2026 10:00:00", "Cid", "Ann", 0, 2);
		Activity pages = open(Fragment_main_matches.class, "id_match", id);
		assertEquals(2, ((ViewPager) pages.findViewById(R.id.viewpager)).getAdapter().getCount());
		// The chosen match is the first page and the other match follows, each shown winner first
		// with its score.
		assertEquals("2 Jan 2026 10:00:00\nCid - Ann\nCid FC - Ann FC\n0:2\n", page(pages, 0));
		assertEquals("1 Jan 2026 10:00:00\nAnn - Bob\nAnn FC - Bob FC\n3:1\n", page(pages, 1));
	}

	@Test
	public void personPagesOpenOnChosenPlayer() {
		long ann = Store.person("Ann");
		long bob = Store.person("Bob");
		DBAdapter db = Store.open();
		db.updateGoals(ann, 7);
		db.updateWins(ann, 2);
		db.close();
		Activity pages = open(Fragment_main_persons.class, "id_person", bob);
		// Bob, the chosen player, comes first with zero stats, then Ann with the goals and wins
		// written straight into the table.
		assertEquals("Bob\nGoals: 0\nWins: 0\n", page(pages, 0));
		assertEquals("Ann\nGoals: 7\nWins: 2\n", page(pages, 1));
	}

	@Test
	public void pagesOpenEmptyWithNoRows() {
		// With empty tables both pagers have no pages, even though an id is passed.
		assertEquals(0, ((ViewPager) open(Fragment_main_matches.class, "id_match", 1).findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(0, ((ViewPager) open(Fragment_main_persons.class, "id_person", 1).findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void upReturnsToTheList() {
		Activity pages = open(Fragment_main_matches.class, "id_match", Store.match("1 Jan 2026 10:00:00", "Ann", "Bob", 1, 0));
		// Home on either page screen starts its list screen.
		shadowOf(pages).clickMenuItem(android.R.id.home);
		assertEquals(Matches.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
		pages = open(Fragment_main_persons.class, "id_person", Store.person("Ann"));
		shadowOf(pages).clickMenuItem(android.R.id.home);
		assertEquals(Persons.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSavesAndOffersScreenshot() {
		Store.checkShare(open(Fragment_main_matches.class, "id_match", Store.match("1 Jan 2026 10:00:00", "Ann", "Bob", 1, 0)));
		Store.checkShare(open(Fragment_main_persons.class, "id_person", Store.person("Ann")));
	}
}
