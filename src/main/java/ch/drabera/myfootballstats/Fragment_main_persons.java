/*
 * Shows every person as a swipeable page of name, goals and wins, starting at the person whose
 * id_person came in the starting Intent. initialisePaging opens the DBAdapter and walks all ids
 * from getAllId, fetching each value with its own query. It stores the values with a copy of the
 * Intent extras as arguments of a PersonFragment, putting the chosen person's page first. The
 * custom action bar icon saves a PNG screenshot and offers it through a send chooser, and Up
 * returns to the Persons list.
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

public class Fragment_main_persons extends FragmentActivity {
		
	/**
	 * Constructed with the activity before onCreate runs; no database work happens until open() in
	 * initialisePaging.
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
				// Renders the root of the decor view into its drawing cache and hands that bitmap
				// to saveBitmap.
				View v1 = getWindow().getDecorView().getRootView();
				v1.setDrawingCacheEnabled(true);
				Bitmap myBitmap = v1.getDrawingCache();
				saveBitmap(myBitmap);
			}
		});
		actionBar.setCustomView(v);
		
		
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
		// Every screenshot overwrites this one fixed file in the external Pictures directory; on a
		// write error only a log entry results and nothing is shared.
		String filePath = Environment.getExternalStorageDirectory() +          File.separator + "Pictures/screenshot.png";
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

	private void initialisePaging() {

        List<Fragment> fragments = new Vector<Fragment>();
        db.open();   
        
        	// Defaults to 0 when the extra is absent, which matches no autoincrement id, so the
        	// pages then stay in cursor order.
        	int selected_id_person =  getIntent().getExtras().getInt("id_person");
        	cursor = db.getAllId();
		         
		// getAllId has already positioned the cursor on its first row, and an empty persons table
		// ends the loop before any page is built.
		while(cursor.isAfterLast()==false){
        

		int id_person = cursor.getInt(0);
		
		// Three one-column lookups per person, each cursor closed before cursor2 is reused;
		// because the ids come from getAllId, each lookup finds its row.
		cursor2=db.getName(id_person);             				 
    	String name =cursor2.getString(0);
    	cursor2.close();
		
    	cursor2=db.getGoals(id_person);             				 
    	int goals =cursor2.getInt(0);
    	cursor2.close();
    	
    	cursor2=db.getWins(id_person);             				 
    	int wins =cursor2.getInt(0);
    	cursor2.close();
    		
    	            		 
    	            		 
       
        
        PersonFragment details = new PersonFragment();
		
		// each page gets its own copy of the extras
		Bundle args = new Bundle(getIntent().getExtras());
        
                // Only these three values are added on top of the copied extras.
                args.putString("name", name);
                args.putInt("goals", goals);
                args.putInt("wins", wins);
        
       
        details.setArguments(args);
        
     // Puts the chosen person first so the pager opens on that page: ids 4, 7, 9 with 7 selected
     // give [7, 4, 9].
     if(id_person == selected_id_person){
            fragments.add(0, details);
        }
     else
    	    fragments.add(details);
        cursor.moveToNext();
       
		}
	// Closed before the pager is built, since the pages carry plain values rather than cursors.
	db.close();
	cursor.close();
	// cursor2 stays null when there are no persons.
	if (cursor2 != null)
		cursor2.close();
	    
    		   	
	    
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
	 * Same code table as Fragment_main_matches except code 3, which leads to MainActivity here;
	 * CLEAR_TOP plus finish() replaces this screen without animation.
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
			start = new Intent(this, MainActivity.class);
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
		// Up goes back to the Persons list through code 2.
		case android.R.id.home:
			invokeActivity(2);
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
