/*
 * Shows every recorded match as a swipeable page, opening on the match whose id_match came in the
 * starting Intent. initialisePaging opens the DBAdapter and walks all match ids, reading each
 * column through its own single-value query. It packs the values with a copy of the Intent extras
 * into a MatchFragment and closes the cursors and database before handing the list to
 * PagerAdapterOne. The custom action bar icon saves a PNG screenshot of the window and offers it
 * through a send chooser, and Up returns to the Matches screen.
 */
package ch.drabera.myfootballstats;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class Fragment_main_matches extends FragmentActivity {
	
	/**
	 * Built during field initialisation with this activity as its context; nothing is opened until
	 * initialisePaging calls open().
	 */
	DBAdapter db=new DBAdapter(this);
	private ActionBar actionBar;
	private PagerAdapter mPagerAdapter;
	Cursor cursor;
	Cursor cursor2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		
		// The layout must contain R.id.viewpager, which initialisePaging looks up after building
		// the pages.
		super.setContentView(R.layout.viewpager_layout);
		//customize actionbar
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.ic_launcher);
		LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_main, null);
		ImageView share = (ImageView) v.findViewById(R.id.imageView1);
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Captures the whole window, action bar included; caching is enabled first because
				// getDrawingCache only builds a bitmap while the cache is on.
				View v1 = getWindow().getDecorView().getRootView();
				v1.setDrawingCacheEnabled(true);
				Bitmap myBitmap = v1.getDrawingCache();
				saveBitmap(myBitmap);
			}
		});
		actionBar.setCustomView(v);
		
		// Runs last, after setContentView, since it needs the pager view from the layout.
		initialisePaging();
			
			}
	public void sendScreen(String path){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MyFootballStats");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Screenshot from MyFootballStats");

		Uri myUri = Uri.parse("file://" +path);
		shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		startActivity(Intent.createChooser(shareIntent, "Send Screenshot..."));
	}
	public void saveBitmap(Bitmap bitmap) {
		String filePath = Environment.getExternalStorageDirectory() +          File.separator + "Pictures/screenshot.png";
		File imagePath = new File(filePath);
    FileOutputStream fos;
    try {
        fos = new FileOutputStream(imagePath);
        // PNG is lossless, so compress ignores the quality value 100. sendScreen runs only after
        // the stream is flushed and closed; on an I/O error only a log entry results and nothing
        // is shared.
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

	private void initialisePaging() {

        List<Fragment> fragments = new Vector<Fragment>();
        db.open();   
        	// getInt yields 0 when the key is missing, and no autoincrement id is 0, so then no
        	// page is moved to the front.
        	int selected_id_match =  getIntent().getExtras().getInt("id_match");
        cursor = db.getAllIdMatches();
		         
		// getAllIdMatches has already moved to the first row, so each pass reads before advancing;
		// an empty table makes isAfterLast true at once and builds no pages.
		while(cursor.isAfterLast()==false){
        

		int id_match = cursor.getInt(0);
		
		// Seven one-column lookups per match; each cursor is read and closed before cursor2 is
		// reused for the next.
		cursor2=db.getDate(id_match);             				 
    	String matchDate =cursor2.getString(0);
    	cursor2.close();
		
    	cursor2=db.getWinner(id_match);             				 
    	String matchWinner =cursor2.getString(0);
    	cursor2.close();
    	
    	cursor2=db.getLooser(id_match);             				 
    	String matchLooser =cursor2.getString(0);
    	cursor2.close();
    	
        cursor2=db.getTeamWinner(id_match);             				 
    	String teamWinner =cursor2.getString(0);
    	cursor2.close();
    	
    	cursor2=db.getTeamLooser(id_match);             				 
    	String teamLooser =cursor2.getString(0);
    	cursor2.close();
    	
    	cursor2=db.getGoalsWinner(id_match);             				 
    	int goalsTeamWinner =cursor2.getInt(0);
    	cursor2.close();
    	
    	cursor2=db.getGoalsLooser(id_match);             				 
    	int goalsTeamLooser =cursor2.getInt(0);
    	cursor2.close();
    		
        MatchFragment details = new MatchFragment();
		
		// each page gets its own copy of the extras
		Bundle args = new Bundle(getIntent().getExtras());
        
        // Replaces the copied id_match with this page's own id; the other copied keys stay on
        // every page.
        args.putInt("id_match", id_match);
        args.putString("date" ,matchDate);
        args.putString("winner" ,matchWinner);
        args.putString("looser" ,matchLooser);
        args.putString("teamWinner" ,teamWinner);
        args.putString("teamLooser" ,teamLooser);
        args.putInt("goalsTeamWinner" ,goalsTeamWinner);
        args.putInt("goalsTeamLooser" ,goalsTeamLooser);
      
       
        details.setArguments(args);
        

     // Moves the chosen match to the front so the pager opens on it, while the rest keep cursor
     // order: ids 1, 2, 3 with 2 selected build [2, 1, 3].
     if(id_match == selected_id_match){
            fragments.add(0, details);
        }
     else
    	    fragments.add(details);
        
        cursor.moveToNext();
        
       
		}
	
	    cursor.close();
	    // cursor2 stays null when there are no matches.
	    if (cursor2 != null)
	    	cursor2.close();
	    // The fragments hold only copied values, not cursors, so the database can be closed before
	    // the pager is built.
	    db.close();
 
	    this.mPagerAdapter
                = new PagerAdapterOne(super.getSupportFragmentManager(), fragments);
        ViewPager pager = (ViewPager) super.findViewById(R.id.viewpager);
        pager.setAdapter(this.mPagerAdapter);
        
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Codes 1 and 4 to 6 lead to MainActivity, 2 to Persons and 3 to Matches. CLEAR_TOP removes
	 * the activities above the target if it already runs in this task, and this screen finishes
	 * and switches without animation.
	 */
	private void invokeActivity(int intid) {
		Intent start = null;
		switch (intid) {
		case 1:
			start = new Intent(this, MainActivity.class);
			break;
		case 2:
			start = new Intent(this, Persons.class);
			break;
		case 3:
			start = new Intent(this, Matches.class);
			break;
		case 4:
			start = new Intent(this, MainActivity.class);
			break;
		case 5:
			start = new Intent(this, MainActivity.class);
			break;
		case 6:
			start = new Intent(this, MainActivity.class);
			break;
		default:
			break;
		}
		start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(start);
		finish();
		this.overridePendingTransition(0, 0);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = false;
		switch (item.getItemId()) {
		// The Up button, enabled in onCreate, goes back to the Matches screen through code 3.
		case android.R.id.home:
			invokeActivity(3);
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
