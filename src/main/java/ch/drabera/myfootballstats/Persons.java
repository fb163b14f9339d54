/*
 * Players screen: it lists every stored player, adds one through a dialog and deletes one after a
 * confirm. refresh_listView rebuilds the list and its listeners from personNames. The save button
 * and the delete confirm both call it, so the list is read from the table again. Tap and long
 * press find the player by position in the ids list filled by that same refresh.
 */
package ch.drabera.myfootballstats;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that lists the stored players and adds them through a dialog. A tap opens the player
 * pages; a long press asks, then deletes the player. Matches stay as they are.
 */
public class Persons extends DrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persons);
		initDrawer();

		Button addPerson = (Button) findViewById(R.id.addpersonbtn);
		addPerson.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Persons.this, R.style.customDialogStyle);
				dialog.setContentView(R.layout.dialog_new_person);
				dialog.setTitle("Set new player");
				final EditText name = (EditText) dialog.findViewById(R.id.editText_name);
				Button buttonSave = (Button) dialog.findViewById(R.id.button_save_person);
				buttonSave.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A blank or whitespace-only name gets a toast and the dialog stays open;
						// a name that passes is stored as typed, spaces included.
						if (name.getText().toString().trim().length() > 0) {
							db.open();
							db.insertPerson(name.getText().toString());
							db.close();
							dialog.dismiss();
							refresh_listView();
						} else {
							Toast.makeText(Persons.this, "Please fill in all fields",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				dialog.show();
			}
		});
		refresh_listView();
	}

	public void refresh_listView() {
		// personNames fills this in step with the names, and the listeners below capture it, so a
		// row's position gives that player's id.
		final List<Integer> ids = new ArrayList<Integer>();
		ListView listview = (ListView) findViewById(R.id.personlist);
		listview.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, personNames(ids)));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Persons.this, Fragment_main_persons.class);
				// Sent as an int, the type ScreensTest reads back for id_person.
				intent.putExtra("id_person", (int) ids.get(position));
				startActivity(intent);
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(Persons.this)
						.setMessage("Are you sure you want to delete this player?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								db.open();
								db.deletePersonFromID(ids.get(position));
								db.close();
								refresh_listView();
							}
						})
						.setNegativeButton("No", null)
						.show();
				// Returning true consumes the long press, so the tap listener does not also open
				// the pages.
				return true;
			}
		});
	}
}
