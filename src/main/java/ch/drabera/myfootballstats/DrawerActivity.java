/*
 * Shared base for the Overview, Players and Head to head screens: it builds the navigation drawer
 * and a custom action bar, and personNames loads every stored player for lists and spinners. A
 * subclass sets its layout and then calls initDrawer from onCreate. onPostCreate and
 * onOptionsItemSelected both use the toggle that initDrawer creates. A drawer row starts its
 * screen and finishes the current one, and the action bar image captures the window and hands it
 * to saveBitmap, which writes a PNG and opens a send chooser.
 */
package ch.drabera.myfootballstats;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawer and action bar that Matches has, for the Overview, Players and Head to head screens.
 * A screen sets its content view, which holds drawer_layout and left_drawer, then calls
 * initDrawer().
 */
public abstract class DrawerActivity extends Activity {

	/**
	 * Created with the activity as context; each method that queries it opens it first and closes
	 * it at the end, so no connection stays open between calls.
	 */
	DBAdapter db = new DBAdapter(this);

	private DrawerLayout mDrawerLayout;

	private ActionBarDrawerToggle mDrawerToggle;

	protected void initDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		final ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		mDrawerList.setAdapter(new MenuListAdapter(this,
				getResources().getStringArray(R.array.drawerTitles_array),
				getResources().getStringArray(R.array.drawerSubtitles_array),
				new int[] { R.drawable.ic_overview, R.drawable.ic_match,
						R.drawable.ic_person, R.drawable.ic_headtohead }));
		// Rows in drawer order: Overview, Matches, Players, Head to head. The new screen replaces
		// this one, as in Matches.
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The array follows the row order of the drawer title array and icons, so position
				// 2 starts Persons; a new or reordered row needs the same change here.
				Class<?>[] screens = { MainActivity.class, Matches.class, Persons.class, HeadToHead.class };
				Intent start = new Intent(DrawerActivity.this, screens[position]);
				start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(start);
				// Finishing here means Back does not return to the screen the drawer was used on,
				// and the zero transition below switches without animation.
				finish();
				overridePendingTransition(0, 0);
			}
		});

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.ic_launcher);
		View v = LayoutInflater.from(this).inflate(R.layout.actionbar_main, null);
		((TextView) v.findViewById(R.id.actionbar_title)).setText(getTitle());
		v.findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View v1 = getWindow().getDecorView().getRootView();
				// getDrawingCache gives a bitmap of the view only once the drawing cache is
				// enabled, and the root view takes in the action bar as well.
				v1.setDrawingCacheEnabled(true);
				saveBitmap(v1.getDrawingCache());
			}
		});
		actionBar.setCustomView(v);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer_green, R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * The names of all stored players, in id order; their ids go into ids at the same positions.
	 */
	protected List<String> personNames(List<Integer> ids) {
		List<String> names = new ArrayList<String>();
		db.open();
		Cursor cursor = db.getAllId();
		// The loop reads a row before its first moveToNext, so it expects getAllId to return a
		// cursor already on its first row; an empty table ends the loop at once with both lists
		// empty.
		while (cursor.isAfterLast() == false) {
			ids.add(cursor.getInt(0));
			Cursor cursor2 = db.getName(cursor.getInt(0));
			names.add(cursor2.getString(0));
			cursor2.close();
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return names;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// mDrawerToggle is set only in initDrawer, so a subclass that skips that call fails here;
		// syncing makes the icon match whether the drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home opens or closes the drawer.
		return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Each share overwrites the same file in the external Pictures folder, and the chooser opens
	 * only after the PNG is written and closed; a write failure is logged and no chooser appears.
	 */
	public void saveBitmap(Bitmap bitmap) {
		// The same file as Matches writes, shared the same way.
		String filePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures/screenshot.png";
		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MyFootballStats");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Screenshot from MyFootballStats");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
			startActivity(Intent.createChooser(shareIntent, "Send Screenshot..."));
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}
	}
}
