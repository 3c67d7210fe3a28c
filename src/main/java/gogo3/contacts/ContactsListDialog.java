/*
 * Shows a list of PointInfo entries in a dialog without a title, one single-choice row per entry.
 * The constructors store the list, set the layout and fill the ListView through createList;
 * ArrayAdapter takes each row's text from PointInfo's toString.
 */
package gogo3.contacts;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavalio.PointInfo;

import gogo3.ennavcore2.R;

import java.util.List;

public class ContactsListDialog extends Dialog {
	private ListView listView;
	private List<PointInfo> lists;

	public ContactsListDialog(Context context, List<PointInfo> lists) {
		// Uses the platform's dialog theme when no theme is given.
		this(context, android.R.style.Theme_Dialog, lists);
	}
	
	public ContactsListDialog(Context context, int theme, List<PointInfo> lists) {
		super(context, theme);
		this.lists = lists;
		
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listdialog);
		
		listView = (ListView) findViewById(R.id.list);
		createList();
	}
	
	/**
	 * Called from the constructor after listView is found; calling it again replaces the adapter.
	 */
	public void createList() {
		ArrayAdapter<PointInfo> adapter = new ArrayAdapter<PointInfo>(
				getContext(), 
				android.R.layout.simple_list_item_single_choice,
				lists);
		
		listView.setAdapter(adapter);
	}
}
