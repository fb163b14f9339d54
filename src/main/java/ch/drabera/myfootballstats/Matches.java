/*
 * Shows the list of recorded football matches and lets the user add, open and delete them, with a
 * navigation drawer and a screenshot-share button in the action bar. onCreate wires up several
 * controls: the add button, whose dialog reads player names and team history from DBAdapter,
 * writes the new match and adjusts player goal and win totals; the delete-mode button, which flips
 * match_edit; and the drawer and custom action bar. refresh_listView rebuilds the list from the
 * database each time it runs. It binds the tap handler that fits match_edit, which either confirms
 * a deletion or opens the match detail screen, plus a long-press popup that also deletes. The db
 * adapter and the shared cursor field are reused by all these handlers, each opening and closing
 * db around its own batch of queries.
 */
package ch.drabera.myfootballstats;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.sidenavigation.SideNavigationView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Match rows are looked up by their formatted date string in several handlers (getIdFromDate,
 * deleteMatchFromDate), so the date written at save time is also the key that list items carry
 * back to find their match.
 */
public class Matches extends Activity {

	private DrawerLayout mDrawerLayout;

	private ListView mDrawerList;

	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mTitle;

	private String[] drawerTitles;

	private String[] drawerSubtitles;

	private ActionBar actionBar;

	private SideNavigationView sideNavigationView;

	/**
	 * Created with this activity as context when the field is initialised; queries need open()
	 * first and close() afterwards, and each handler below does this around its own work.
	 */
	DBAdapter db = new DBAdapter(this);

	ViewGroup container;

	LayoutInflater inflater;
	/**
	 * Shared by every handler in this class and reassigned for each query, so no handler can rely
	 * on the value another handler left behind.
	 */
	Cursor cursor;
	Cursor cursor2;
	/**
	 * True while delete mode is on; the delete button toggles it, and refresh_listView reads it to
	 * pick which tap handler to bind to the list.
	 */
	boolean match_edit = false;

	private int[] drawerIcons;

	/**
	 * Inflated once in onCreate and reused by every add-match dialog, so typed field values and
	 * the views inside it carry over between openings.
	 */
	private View diaView;

	long countPersons;

	private ShareActionProvider mShareActionProvider;

	private AutoCompleteTextView macWinnerTeam;

	private AutoCompleteTextView macLooserTeam;

	Spinner spWinner;

	Spinner spLooser;

	/**
	 * Names last reported by the winner and looser spinners' selection listeners; the save handler
	 * reads these instead of querying the spinners.
	 */
	String chWinner;

	String chLooser;

	/**
	 * The long-press popup most recently shown; it is replaced on each long press and dismissed by
	 * its own delete button.
	 */
	private PopupWindow changeStatusPopUp;

	/**
	 * Builds the screen in this order: list header colour, add-match dialog, delete-mode toggle,
	 * drawer, and action bar. It then fills the list once through refresh_listView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matches);
		LinearLayout header = (LinearLayout) findViewById(R.id.divider_mode_matches);
		header.setBackgroundResource(R.color.Waldgrun);
		inflater = LayoutInflater.from(this);
		final ListView listview = (ListView) findViewById(R.id.matchlist);

		
		
		// container is not assigned anywhere in this class, so the dialog layout is inflated with
		// a null root; with attachToRoot false the layout's own root view is returned.
		diaView = inflater.inflate(R.layout.dialog_new_match, container, false);

		Button addMatch = (Button) findViewById(R.id.addmatchbtn);
		addMatch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Both lists are filled after dialog.show() further down; the save handler
				// captures listPersons and sees whatever was loaded by the time it is clicked.
				final List<String> listHistoryTeam = new ArrayList<String>();
				final List<String> listPersons = new ArrayList<String>();
				// After dismiss, diaView still belongs to the previous dialog's window, and a View
				// can have only one parent, so it is detached before setContentView. On first use
				// getParent() is null, and the resulting NullPointerException is swallowed.
				try {
					((ViewGroup) diaView.getParent()).removeView(diaView);
				} catch (Exception e) {
				}

				
				
				final Dialog dialog = new Dialog(Matches.this,
						R.style.customDialogStyle);

				dialog.setContentView(diaView);
				dialog.setTitle("Set new match");

				Button buttonSave = (Button) dialog
						.findViewById(R.id.button_save_match);
				buttonSave.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						final EditText goalsWinner = (EditText) diaView
								.findViewById(R.id.editText_goals_winner);

						final EditText goalsLooser = (EditText) diaView
								.findViewById(R.id.editText_goals_looser);

						// An empty player list means both spinners are empty, so no match can be
						// saved until a player exists.
						if (listPersons.isEmpty()) {

							Toast.makeText(Matches.this,
									"Please create player first",
									Toast.LENGTH_SHORT).show();

						} else {

							// All four fields must be non-blank after trim. The goal fields are
							// then parsed without trimming, so parseInt throws
							// NumberFormatException on text such as " 3" or "3a".
							if (goalsWinner.getText().toString().trim().length() > 0
									&& goalsLooser.getText().toString().trim()
											.length() > 0
									&& macWinnerTeam.getText().toString()
											.trim().length() > 0
									&& macLooserTeam.getText().toString()
											.trim().length() > 0) {

								int goalsWin = Integer.parseInt(goalsWinner
										.getText().toString());
								int goalsLos = Integer.parseInt(goalsLooser
										.getText().toString());
								String WinnerTeam = macWinnerTeam.getText()
										.toString();
								String LooserTeam = macLooserTeam.getText()
										.toString();
								String WinnerName = chWinner;
								String LooserName = chLooser;
								// The current date-time string is stored with the match and
								// immediately passed to getIdFromDate to get the new row's id; the
								// list and the delete handlers later use it to find the row again.
								String formattedDate = DateFormat
										.getDateTimeInstance().format(
												new java.util.Date());
								db.open();
								int id_match;
								int id_person_winner;
								int id_person_looser;
								int goals_person_winner;
								int goals_person_looser;
								int wins_person_winner;
								int wins_person_looser;

								// Exactly one of the three branches runs. All three do the same
								// match insert and goal updates and differ only in who gets a win:
								// a draw adds none, goalsWin > goalsLos credits the player chosen
								// as winner, and goalsWin < goalsLos credits the player chosen as
								// looser.
								if (goalsWin == goalsLos) {

									db.insertMatch(formattedDate);
									cursor = db.getIdFromDate(formattedDate);
									id_match = cursor.getInt(0);
									db.updateTeamWinner(id_match, WinnerTeam);
									db.updateTeamsLooser(id_match, LooserTeam);
									db.insertNewHistory(WinnerTeam);
									db.insertNewHistory(LooserTeam);
									db.updateWinner(id_match, WinnerName);
									db.updateLooser(id_match, LooserName);
									db.updateGoalsWinner(id_match, goalsWin);
									db.updateGoalsLooser(id_match, goalsLos);

									cursor = db.getIdFromName(WinnerName);
									id_person_winner = cursor.getInt(0);
									cursor = db.getIdFromName(LooserName);
									id_person_looser = cursor.getInt(0);

									// Goals accumulate per player. For example, in a 1:1 draw
									// where the two players already have 10 and 4 goals, the
									// stored totals become 11 and 5.
									cursor = db.getGoals(id_person_winner);
									goals_person_winner = cursor.getInt(0);
									goals_person_winner += goalsWin;
									cursor = db.getGoals(id_person_looser);
									goals_person_looser = cursor.getInt(0);
									goals_person_looser += goalsLos;

									db.updateGoals(id_person_winner,
											goals_person_winner);
									db.updateGoals(id_person_looser,
											goals_person_looser);

								}

								if (goalsWin > goalsLos) {
									/** Match added */
									db.insertMatch(formattedDate);
									cursor = db.getIdFromDate(formattedDate);
									id_match = cursor.getInt(0);
									db.updateTeamWinner(id_match, WinnerTeam);
									db.updateTeamsLooser(id_match, LooserTeam);
									db.insertNewHistory(WinnerTeam);
									db.insertNewHistory(LooserTeam);
									db.updateWinner(id_match, WinnerName);
									db.updateLooser(id_match, LooserName);
									db.updateGoalsWinner(id_match, goalsWin);
									db.updateGoalsLooser(id_match, goalsLos);

									/** Statistics added **/

									cursor = db.getIdFromName(WinnerName);
									id_person_winner = cursor.getInt(0);
									cursor = db.getIdFromName(LooserName);
									id_person_looser = cursor.getInt(0);

									cursor = db.getGoals(id_person_winner);
									goals_person_winner = cursor.getInt(0);
									goals_person_winner += goalsWin;
									cursor = db.getGoals(id_person_looser);
									goals_person_looser = cursor.getInt(0);
									goals_person_looser += goalsLos;

									db.updateGoals(id_person_winner,
											goals_person_winner);
									db.updateGoals(id_person_looser,
											goals_person_looser);

									// Only the winner's win count changes here, read, incremented
									// and written back; for example, 4 wins becomes 5.
									cursor = db.getWins(id_person_winner);
									wins_person_winner = cursor.getInt(0);
									wins_person_winner++;
									db.updateWins(id_person_winner,
											wins_person_winner);

								}
								if (goalsWin < goalsLos) {
									/** Match added */
									db.insertMatch(formattedDate);
									cursor = db.getIdFromDate(formattedDate);
									id_match = cursor.getInt(0);
									db.updateTeamWinner(id_match, WinnerTeam);
									db.updateTeamsLooser(id_match, LooserTeam);
									db.insertNewHistory(WinnerTeam);
									db.insertNewHistory(LooserTeam);
									db.updateWinner(id_match, WinnerName);
									db.updateLooser(id_match, LooserName);
									db.updateGoalsWinner(id_match, goalsWin);
									db.updateGoalsLooser(id_match, goalsLos);

									/** Statistics added **/
									cursor = db.getIdFromName(WinnerName);
									id_person_winner = cursor.getInt(0);
									cursor = db.getIdFromName(LooserName);
									id_person_looser = cursor.getInt(0);

									cursor = db.getGoals(id_person_winner);
									goals_person_winner = cursor.getInt(0);
									goals_person_winner += goalsWin;
									cursor = db.getGoals(id_person_looser);
									goals_person_looser = cursor.getInt(0);
									goals_person_looser += goalsLos;

									db.updateGoals(id_person_winner,
											goals_person_winner);
									db.updateGoals(id_person_looser,
											goals_person_looser);

									// When the looser field holds more goals, the win goes to the
									// player picked in the looser spinner, so the winner/looser
									// labels only say which input row was used.
									cursor = db.getWins(id_person_looser);
									wins_person_looser = cursor.getInt(0);
									wins_person_looser++;
									db.updateWins(id_person_looser,
											wins_person_looser);

								}
								
								// Closes the cursor from the last query made in whichever branch
								// ran.
								cursor.close();
								db.close();
								((ViewGroup) diaView.getParent())
										.removeView(diaView);
								// diaView was detached just above so the next dialog can take it;
								// the rebuilt list then includes the new match.
								dialog.dismiss();
								refresh_listView();
							} else {
								Toast.makeText(Matches.this,
										"Please fill in all fields",
										Toast.LENGTH_SHORT).show();
							}
						} // else person_isEmpty
					}
				});
				
								
				
				// The rest of the setup runs in this same click handler on the UI thread, so the
				// lists and adapters are filled before the dialog can receive any input.
				dialog.show();
				db.open();
				// Walks every person id from getAllId and fetches each name with a separate query
				// through cursor2, so listPersons follows the order of that id cursor.
				cursor = db.getAllId();
				if (cursor.isAfterLast() == false) {
					while (cursor.isAfterLast() == false) {
						int id_person = cursor.getInt(0);
						cursor2 = db.getName(id_person);
						String name = cursor2.getString(0);
						listPersons.add(name);
						cursor2.close();
						cursor.moveToNext();
					}
					cursor2.close();
				}

				
				
				cursor.close();
				// Team names from the history table become the autocomplete source for both team
				// fields, using the same list for each.
				cursor = db.getAllHistory();
				while (cursor.isAfterLast() == false) {
					String text = cursor.getString(0);
					listHistoryTeam.add(text);
					cursor.moveToNext();
				}
				cursor.close();
				db.close();
				
				
				// Adapters are rebuilt on every opening because the lists are new each time, while
				// diaView and its child views are reused.
				macWinnerTeam = (AutoCompleteTextView) diaView
						.findViewById(R.id.autoCompleteTextView1);
				macLooserTeam = (AutoCompleteTextView) diaView
						.findViewById(R.id.autoCompleteTextView2);

				createAdapterMacWinnerTeam(listHistoryTeam);
				createAdapterMacLooserTeam(listHistoryTeam);

				spWinner = (Spinner) diaView.findViewById(R.id.spinner_winner);
				spLooser = (Spinner) diaView.findViewById(R.id.spinner_looser);

				createAdapterSpWinner(listPersons);
				createAdapterSpLooser(listPersons);

				// Each selection overwrites chWinner or chLooser with the item's text, which is a
				// person name as loaded into listPersons.
				spWinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View v,
							int position, long id) {
						chWinner = arg0.getItemAtPosition(position).toString();
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				spLooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View v,
							int position, long id) {
						chLooser = arg0.getItemAtPosition(position).toString();
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}

		});
		
		// Toggles delete mode. While on, the header is red and the divider a fixed ARGB colour;
		// while off, the header is green and the divider grey. refresh_listView then binds the
		// matching tap handler.
		Button deleteMatch = (Button) findViewById(R.id.deletematchbtn);
		deleteMatch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(match_edit) {
					match_edit = false;
					LinearLayout header = (LinearLayout) findViewById(R.id.divider_mode_matches);
					header.setBackgroundResource(R.color.Waldgrun);
					// The cleared listener is replaced straight away by refresh_listView, which
					// binds the open-detail handler because match_edit is now false.
					listview.setOnItemClickListener(null);
					listview.setDivider(new ColorDrawable(getResources().getColor(R.color.Grey)));
					listview.setDividerHeight(3);
					refresh_listView();
				} else {
					match_edit = true;
					LinearLayout header = (LinearLayout) findViewById(R.id.divider_mode_matches);
					header.setBackgroundResource(R.color.red);
					listview.setDivider(new ColorDrawable(0x99f10529));
					listview.setDividerHeight(3);
					refresh_listView();	
				}
			}});
		mTitle = getTitle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// DrawerItemClickListener indexes drawerTitles by drawer position, so it needs an entry
		// for every row the drawer shows.
		drawerTitles = getResources()
				.getStringArray(R.array.drawerTitles_array);
		drawerSubtitles = getResources().getStringArray(
				R.array.drawerSubtitles_array);
		// Four icons, one per drawer row, in the same order as the titles and as the positions
		// DrawerItemClickListener handles.
		drawerIcons = new int[] { R.drawable.ic_overview, R.drawable.ic_match,
				R.drawable.ic_person, R.drawable.ic_headtohead };
		MenuListAdapter mMenuAdapter = new MenuListAdapter(this, drawerTitles,
				drawerSubtitles, drawerIcons);
		mDrawerList.setAdapter(mMenuAdapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// The stock title is hidden and replaced by the custom actionbar_main view; its title text
		// shows mTitle and its image works as the share button.
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.ic_launcher);

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.actionbar_main, null);
		TextView actionbar_title = (TextView) v
				.findViewById(R.id.actionbar_title);
		actionbar_title.setText(mTitle);

		ImageView share = (ImageView) v.findViewById(R.id.imageView1);
		share.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captures the whole window through the root view's drawing cache; saveBitmap then
				// writes the image and opens the share chooser.
				View v1 = getWindow().getDecorView().getRootView();
				v1.setDrawingCacheEnabled(true);
				Bitmap myBitmap = v1.getDrawingCache();

				saveBitmap(myBitmap);
			}
		});

		actionBar.setCustomView(v);

		// The toggle puts the drawer icon in the home slot and switches the title between mTitle
		// and menu_title as the drawer closes and opens. It also needs syncState and configuration
		// changes, which onPostCreate and onConfigurationChanged supply.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer_green, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {
				actionBar.setTitle(mTitle);
				invalidateOptionsMenu();
				// creates call to onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				actionBar.setTitle(R.string.menu_title);
				invalidateOptionsMenu();
				// creates call to onPrepareOptionsMenu()
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// First fill runs in normal mode, since match_edit starts false.
		refresh_listView();
	}
	
	   public void sendScreen(String path) {
		    	Intent shareIntent =   new Intent(android.content.Intent.ACTION_SEND);
		    	shareIntent.setType("image/png");
		    	shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MyFootballStats");
		    	shareIntent.putExtra(Intent.EXTRA_TEXT, "Screenshot from MyFootballStats");

		    	Uri myUri = Uri.parse("file://"+path);
		    	shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		    	startActivity(Intent.createChooser(shareIntent, "Send Screenshot..."));
		        
		    }
	   
	   /**
	    * Writes the bitmap as PNG to Pictures/screenshot.png on external storage, truncating any
	    * earlier file, and hands the path to sendScreen only after the stream is closed. On an I/O
	    * failure the error is logged under tag GREC and nothing is shared.
	    */
	   public void saveBitmap(Bitmap bitmap) {
		      String filePath = Environment.getExternalStorageDirectory()+File.separator+"Pictures/screenshot.png";
		      File imagePath = new File(filePath);
		      FileOutputStream fos;
		      try {
		         fos = new FileOutputStream(imagePath);
		         bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		         fos.flush();
		         fos.close();
		         sendScreen(filePath);
		      } catch (FileNotFoundException e) {
		         Log.e("GREC", e.getMessage(), e);
		      } catch (IOException e) {
		         Log.e("GREC", e.getMessage(), e);
		      }
		   }

	/**
	 * Maps drawer positions 0 to 3 to invokeActivity codes 1 to 4, then checks the item, shows its
	 * title and closes the drawer. A position above 3 starts nothing but still takes its title
	 * from drawerTitles.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0)
				invokeActivity(1);
			else if (position == 1)
				invokeActivity(2);
			else if (position == 2)
				invokeActivity(3);
			else if (position == 3)
				invokeActivity(4);

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mTitle = drawerTitles[position];

			actionBar.setTitle(mTitle);

			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	/**
	 * Switches between activities
	 */
	private void invokeActivity(int intid) {
		// Codes 1 to 6 each choose a target: 5 and 6 lead to MainActivity like 1, and 2 restarts
		// this same activity.
		Intent start = null;
		switch (intid) {
		case 1: {
			start = new Intent(this, MainActivity.class);
		}
			break;
		case 2: {
			start = new Intent(this, Matches.class);
		}
			break;
		case 3: {
			start = new Intent(this, Persons.class);
		}
			break;
		case 4: {
			start = new Intent(this, HeadToHead.class);
		}
			break;
		case 5: {
			start = new Intent(this, MainActivity.class);
		}
			break;
		case 6: {
			start = new Intent(this, MainActivity.class);
		}
			break;
		default: {

		}
		}

		// CLEAR_TOP brings an existing instance of the target to the front by removing the
		// activities above it. Finishing this activity and passing 0, 0 to
		// overridePendingTransition makes the switch without animation.
		start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(start);

		finish();

		overridePendingTransition(0, 0);
	}

	/** Instance methods. **/

	public void refresh_listView() {
		// Rebuilds the whole list from the database. Each found match becomes a Planet whose title
		// is "winnerTeam:looserTeam" and whose date is the string the handlers later use to find
		// the match again.
		final ListView listview = (ListView) findViewById(R.id.matchlist);
		final List<Planet> list = new ArrayList<Planet>();
		db.open();
	
		cursor = db.getMaxMatchesId();
		int maxMatchId=cursor.getInt(0);
		cursor.close();
		
// Ids from 1 to the highest match id are probed one by one; an id with no row adds nothing, and
// any exception for an id is swallowed and that id left out. For example, with max id 5 and id 3
// deleted, four items are listed.
for (int i = 1; i<=maxMatchId; i++){
			
			try{
				cursor = db.getDate(i);
				if (cursor.moveToFirst()){
					String date = cursor.getString(0);
					cursor.close();
					cursor = db.getTeamWinner(i);
					String teamWinner = cursor.getString(0);
					cursor.close();
					cursor = db.getTeamLooser(i);
					String teamLooser = cursor.getString(0);
					Planet p = new Planet(teamWinner + ":" + teamLooser,date);
					list.add(p);
				}
			} catch (Exception e) {
			}finally{
				cursor.close();
			}
		}
		cursor.close();
		db.close();

		// list and adapter2 are captured by the tap and long-press handlers below, which remove
		// deleted items from them directly instead of rebuilding.
		final MatchItemAdapter adapter2 = new MatchItemAdapter(list, this);
		listview.setAdapter(adapter2);

		// match_edit chooses the tap behaviour when the listener is bound; changing it takes
		// effect only through the next refresh_listView.
		if (match_edit) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					final Planet item = (Planet) parent.getItemAtPosition(
							position);

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:

								/** Get necessary IDs **/
								db.open();
								// The match id comes from the item's date string. The match's
								// goals, player names and player ids are then read so this match's
								// goals can be taken back out of each player's total.
								cursor = db.getIdFromDate(item.getDate());
								int id_match = cursor.getInt(0);

								Log.i("Match_ID", ""+id_match);

								try {

									int goals_winner;
									int goals_looser;
									String winner;
									String looser;
									long id_winner;
									long id_looser;
									int goals_total_winner;
									int goals_total_looser;
									int goals_winner_neu;
									int goals_looser_neu;

									cursor = db.getGoalsWinner(id_match);
									goals_winner = cursor.getInt(0);

									Log.i("Match_WinnerGoals",
											"" + goals_winner);

									cursor = db.getGoalsLooser(id_match);
									goals_looser = cursor.getInt(0);

									Log.i("Match_LooserGoals",
											"" + goals_looser);

									cursor = db.getWinner(id_match);
									winner = cursor.getString(0);

									Log.i("Match_WinnerName", "" + winner);

									cursor = db.getLooser(id_match);
									looser = cursor.getString(0);

									Log.i("Match_LooserName", "" + looser);

									cursor = db.getIdFromName(winner);
									id_winner = cursor.getLong(0);

									Log.i("Match_WinnerID", "" + id_winner);

									cursor = db.getIdFromName(looser);
									id_looser = cursor.getLong(0);

									Log.i("Match_LooserID", "" + id_looser);

									cursor = db.getGoals(id_winner);
									goals_total_winner = cursor.getInt(0);

									Log.i("Winner_TotalGoals", ""
											+ goals_total_winner);

									cursor = db.getGoals(id_looser);
									goals_total_looser = cursor.getInt(0);

									Log.i("Looser_TotalGoals", ""
											+ goals_total_looser);

									// Subtracts this match's goals from each player's total; for
									// example, a 3:1 match with totals 13 and 5 leaves 10 and 4.
									goals_winner_neu = goals_total_winner
											- goals_winner;
									goals_looser_neu = goals_total_looser
											- goals_looser;

									Log.i("Goalsneuwinner", ""
											+ goals_winner_neu);

									Log.i("Goalsneulooser", ""
											+ goals_looser_neu);

									db.updateGoals(id_winner, goals_winner_neu);
									db.updateGoals(id_looser, goals_looser_neu);

								} catch (Exception e) {
								} finally {
									cursor.close();
								}
								// Deletes by date string, then removes the item from the in-memory
								// list so the adapter updates without reloading from the database.
								db.deleteMatchFromDate(item.getDate());
								db.close();

								// remove element and update view
								list.remove(item);
								adapter2.notifyDataSetChanged();
								view.setAlpha(1);
								break;

							// "No" does nothing further; the dialog closes on its own.
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(
							Matches.this);
					builder.setMessage("Are you sure you want to delete this match?")
							.setPositiveButton("Yes", dialogClickListener)
							.setNegativeButton("No", dialogClickListener)
							.show();
				}
			});
		} else {

			// Normal mode opens Fragment_main_matches with the match id as the int extra
			// "id_match"; if no match has the item's date, nothing is started.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					final Planet item = (Planet) parent.getItemAtPosition(
							position);

					db.open();
					cursor = db.getIdFromDate(item.getDate());

					if (cursor.moveToFirst()){
						int id_match = cursor.getInt(0);
						Intent intent = new Intent(Matches.this, Fragment_main_matches.class);
						intent.putExtra("id_match", id_match);
						startActivity(intent);
					}
					cursor.close();
					db.close();
					
				}
			});

		}

		// Long press works in both modes. The row's screen position and height go to
		// showStatusPopup so the popup lies over that row, and returning true consumes the event
		// so no tap follows.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick (AdapterView<?> parent, View view, int position, long id){
				final Planet item = (Planet) parent.getItemAtPosition(
						position);
				
				int[] location = new int[2];
				final int height = view.getHeight();
				view.getLocationOnScreen(location);
				Log.i("OnItemLongClick", "long clicked");
				Point point = new Point();

				point.x = location[0];
				point.y = location[1];
				
				showStatusPopup(Matches.this, point,  view, item, id, list, adapter2, height);
				return true;
			}
		});

	}

	/**
	 * Cuts off everything up to and including the first occurrence of teil, repeated number times:
	 * cutFront("a:b:c", ":", 1) gives "b:c", and with 2 gives "c". If teil is absent, indexOf
	 * returns -1, so substring starts at 0 and txt is returned unchanged. Only one character past
	 * the match is skipped, whatever the length of teil.
	 */
	public String cutFront(String txt, String teil, int number) {
		for (int i = 0; i < number; i++) {
			txt = txt.substring(txt.indexOf(teil) + 1, txt.length());
		}
		return txt;
	}

	/**
	 * Cuts off the last occurrence of teil and everything after it, repeated number times:
	 * cutBack("a:b:c", ":", 1) gives "a:b". If teil is absent, lastIndexOf returns -1 and
	 * substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	public String cutBack(String txt, String teil, int number) {
		for (int i = 0; i < number; i++) {
			txt = txt.substring(0, txt.lastIndexOf(teil));
		}
		return txt;
	}

	/**
	 * Shows the player names in the winner spinner; the spinner's selection listener copies the
	 * chosen text into chWinner.
	 */
	public void createAdapterSpWinner(List<String> liste) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, liste);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spWinner.setAdapter(adapter);

	}

	/**
	 * Same as the winner spinner, for the looser side, feeding chLooser.
	 */
	public void createAdapterSpLooser(List<String> liste) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, liste);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spLooser.setAdapter(adapter);

	}

	/**
	 * Threshold 1 makes matching team names from history appear after the first typed character.
	 */
	public void createAdapterMacWinnerTeam(List<String> liste) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Matches.this,
				android.R.layout.simple_dropdown_item_1line, liste);
		macWinnerTeam.setThreshold(1);
		macWinnerTeam.setAdapter(adapter);

	}

	public void createAdapterMacLooserTeam(List<String> liste) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Matches.this,
				android.R.layout.simple_dropdown_item_1line, liste);
		macLooserTeam.setThreshold(1);
		macLooserTeam.setAdapter(adapter);

	}

	/**
	 * ArrayAdapter that reports each string's index in the constructor list as its stable id. With
	 * duplicate strings, the later index overwrites the earlier one, so the duplicates share that
	 * id.
	 */
	private class StableArrayAdapter extends ArrayAdapter<String> {

		HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

		public StableArrayAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			for (int i = 0; i < objects.size(); ++i) {
				mIdMap.put(objects.get(i), i);
			}
		}

		/**
		 * The lookup succeeds for strings given to the constructor; a string added later has no
		 * map entry, and unboxing the null would throw NullPointerException.
		 */
		@Override
		public long getItemId(int position) {
			String item = getItem(position);
			return mIdMap.get(item);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

	}

	/**
	 * Home toggles the drawer and then still reaches the switch, where it falls to the default
	 * branch and super. action_settings is consumed without any action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
		}
		// Handle action bar actions click
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	/**
	 * Forwards configuration changes so the drawer toggle can update its own resources.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Shows a full-width popup with a delete button, as tall as the long-pressed row and anchored
	 * at the row's top-left screen corner. Its delete button makes the same goal correction and
	 * deletion as the delete-mode dialog, updates list and adapter2, then dismisses the popup.
	 */
	private void showStatusPopup(final Context context, Point p, final View view, final Planet item,long id, final List<Planet> list, final MatchItemAdapter adapter2, int height) {

				// inflate the layout of the popup window
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.longpress_popup, null);

		//define an pop up.
		changeStatusPopUp = new PopupWindow(Matches.this);
		changeStatusPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		changeStatusPopUp.setHeight(height);
		
		changeStatusPopUp.setContentView(layout);
		changeStatusPopUp.setFocusable(true);
		int OFFSET_X = 0;
		int OFFSET_Y = 0;

		// Clear the default translucent background
		changeStatusPopUp.setBackgroundDrawable(new BitmapDrawable());

		//Define delete function
		Button delete =(Button) layout.findViewById(R.id.delete_button_longpress);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("btnclicked", "dsfsdf");
				db.open();
				// Same steps as the confirm-dialog delete in refresh_listView: find the match by
				// date, subtract its goals from both players, and delete it; here no confirmation
				// is asked first.
				cursor = db.getIdFromDate(item.getDate());
				int id_match = cursor.getInt(0);

				Log.i("Match_ID", ""+id_match);

				try {

					int goals_winner;
					int goals_looser;
					String winner;
					String looser;
					long id_winner;
					long id_looser;
					int goals_total_winner;
					int goals_total_looser;
					int goals_winner_neu;
					int goals_looser_neu;

					cursor = db.getGoalsWinner(id_match);
					goals_winner = cursor.getInt(0);

					Log.i("Match_WinnerGoals",
							"" + goals_winner);

					cursor = db.getGoalsLooser(id_match);
					goals_looser = cursor.getInt(0);

					Log.i("Match_LooserGoals",
							"" + goals_looser);

					cursor = db.getWinner(id_match);
					winner = cursor.getString(0);

					Log.i("Match_WinnerName", "" + winner);

					cursor = db.getLooser(id_match);
					looser = cursor.getString(0);

					Log.i("Match_LooserName", "" + looser);

					cursor = db.getIdFromName(winner);
					id_winner = cursor.getLong(0);

					Log.i("Match_WinnerID", "" + id_winner);

					cursor = db.getIdFromName(looser);
					id_looser = cursor.getLong(0);

					Log.i("Match_LooserID", "" + id_looser);

					cursor = db.getGoals(id_winner);
					goals_total_winner = cursor.getInt(0);

					Log.i("Winner_TotalGoals", ""
							+ goals_total_winner);

					cursor = db.getGoals(id_looser);
					goals_total_looser = cursor.getInt(0);

					Log.i("Looser_TotalGoals", ""
							+ goals_total_looser);

					goals_winner_neu = goals_total_winner
							- goals_winner;
					goals_looser_neu = goals_total_looser
							- goals_looser;

					Log.i("Goalsneuwinner", ""
							+ goals_winner_neu);

					Log.i("Goalsneulooser", ""
							+ goals_looser_neu);

					db.updateGoals(id_winner, goals_winner_neu);
					db.updateGoals(id_looser, goals_looser_neu);

				} catch (Exception e) {
				} finally {
					cursor.close();
				}
				db.deleteMatchFromDate(item.getDate());
				db.close();

				// remove element and update view
				list.remove(item);
				adapter2.notifyDataSetChanged();
				view.setAlpha(1);
				// Only the list and adapter captured from the refresh_listView call that bound
				// this long press are updated.
				changeStatusPopUp.dismiss();
			}
		});
		//Display the window
		changeStatusPopUp.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);


	}
}
