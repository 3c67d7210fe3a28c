/*
 * Shows the postal addresses of one contact from the Android contacts provider in a list, then
 * sends the user back to the contact picker or to the main navigation screen. onCreate takes the
 * contact URI from the launching intent, and setPostalData queries the provider and fills
 * mPostalAddresses, which ListAdapter renders; onActivityResult refills that same list when
 * another contact is picked. A dialog handed over through routingNotOnMainMap is kept in the
 * dialog field, carried across a configuration change and shown again by the next onCreate. Helper
 * methods turn native map-engine results for city centres and house numbers into PointInfo entries
 * in mPointInfos and drop duplicate coordinates.
 */
package gogo3.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalio.ADDRESSKEY;
import com.quavalio.AddressInfo;
import com.quavalio.CITYINFO;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.quavalio.STATEINFO;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsActivity extends EnActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private Dialog dialog;
	
	public STATEINFO sif = null;
	/**
	 * Maps each state to its cities; processCityCenterData walks every entry, so it must be filled
	 * before that method runs with isFinding false.
	 */
	public HashMap< STATEINFO, ArrayList< CITYINFO > > mCityInfo;
	public ArrayList<STATEINFO> mStateInfos;
	/**
	 * Created lazily and appended to by both processCityCenterData and processHouseData; neither
	 * method clears it, so repeated calls accumulate points.
	 */
	public ArrayList<PointInfo> mPointInfos;
	/**
	 * Each key drives one native address search in processHouseData; a null list means no search
	 * is run.
	 */
	public ArrayList<ADDRESSKEY> mAddresskeys;
    
	/**
	 * One structured-postal row kept as raw provider strings; type holds the provider's numeric
	 * TYPE as text and is parsed in getView.
	 */
	public static class PostalAddress {
    	public PostalAddress(String poBox, String street, String city,
				String state, String postalCode, String country,
				String nEIGHBORHOOD, String type) {
    		super();
			this.poBox = poBox;
			this.street = street;
			this.city = city;
			this.state = state;
			this.postalCode = postalCode;
			this.country = country;
			NEIGHBORHOOD = nEIGHBORHOOD;
			this.type = type;
		}
		public PostalAddress() {
			super();
		}
		public String poBox;
    	public String street;
    	public String city;
    	public String state;
    	public String postalCode;
    	public String country;
    	public String NEIGHBORHOOD;
    	public String type;
		@Override
		public String toString() {
			return "PostalAddress [poBox=" + poBox + ", street=" + street
					+ ", city=" + city + ", state=" + state + ", postalCode="
					+ postalCode + ", country=" + country + ", NEIGHBORHOOD="
					+ NEIGHBORHOOD + ", type=" + type + "]";
		}
    };
    
    private ListAdapter adapter;
    /**
     * Backing list for ListAdapter; setPostalData clears and refills this same instance, so the
     * adapter only needs notifyDataSetChanged to show new contents.
     */
    public List<PostalAddress> mPostalAddresses;

	@Override
	protected void onDestroy() {
		LogUtil.logLife("Call");
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.logLife("Call");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.googlesearch_result);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setTitleBarText(R.string.RESULT);

		listView = (ListView) findViewById(R.id.list);
		adapter = new ListAdapter();
		// Runs before setAdapter so mPostalAddresses exists when the list view first asks for its
		// count.
		setPostalData(getIntent().getData());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// A dialog returned by onRetainNonConfigurationInstance is reattached to this new activity
		// and shown again; selectedIndex is restored only in that case.
		Dialog dialog = (Dialog) getLastNonConfigurationInstance();
		if( dialog != null ) {
			this.dialog = dialog;
			this.dialog.setOwnerActivity(this);
			this.dialog.show();
			if(savedInstanceState != null) {
				selectedIndex = savedInstanceState.getInt("selectedIndex");
			}
		}
	}
	
	public void setPostalData(Uri contactData) {
		Cursor cur = null;
		
		Uri uri = contactData;
		// The last path segment is used as the contact id, e.g. a URI ending in "/42" gives "42".
		String lastSegment = uri.getLastPathSegment();

    	if(mPostalAddresses == null) mPostalAddresses = new ArrayList<PostalAddress>();
    	else mPostalAddresses.clear();
		try {
			// Selects only structured-postal rows of that contact; the null projection returns
			// every column and the null sort order leaves the provider's order.
			cur = getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					null, 
					ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", 
					new String[] { lastSegment, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE },
					null);

			// An empty result makes moveToFirst false and leaves the list empty.
			if (cur.moveToFirst()) {
				do {
	    	    	// TYPE is read as a string, so it is null when unset; getView supplies a
	    	    	// default for that case.
	    	    	String type = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
	    	    	String poBox = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
	    	    	String street = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
	    	    	String city = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
	    	    	String state = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
	    	    	String postCode = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
	    	    	String country = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
	    	    	String neighbor = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
	
					mPostalAddresses.add(new PostalAddress(poBox, street, city,
							state, postCode, country, neighbor, type));
				} while (cur.moveToNext());
			}
		} finally {
			// Closed in finally so the cursor is released even when reading a column throws.
			if( cur != null ) {
				cur.close();
			}
		}
	}
	
	/**
	 * -1 means no row chosen; written to the saved state and read back in onCreate.
	 */
	private int selectedIndex = -1;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectedIndex", selectedIndex);
	}
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	
    	// Joins the non-empty parts with a separator only when text already exists, so nothing
    	// leads with one; e.g. no PO box, "1 Main St", "Springfield", "IL", "62701", "USA" gives
    	// "1 Main St, Springfield, IL 62701 USA".
    	PostalAddress address = mPostalAddresses.get(position);
    	StringBuilder sb = new StringBuilder(60);
		if (CheckValidString(address.poBox)) {
			sb.append(address.poBox);
		}
		if (CheckValidString(address.street)) {
			if (sb.length() > 0)
				sb.append(" ");
			sb.append(address.street);
		}
		if (CheckValidString(address.city)) {
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(address.city);
		}
		if (CheckValidString(address.state)) {
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(address.state);
		}
		if (CheckValidString(address.postalCode)) {
			if (sb.length() > 0)
				sb.append(" ");
			sb.append(address.postalCode);
		}
		if (CheckValidString(address.country)) {
			if (sb.length() > 0)
				sb.append(" ");
			sb.append(address.country);
		}
    }
	
    /**
     * True only for a non-null string of length at least one; a string of spaces still counts as
     * valid.
     */
    public static boolean CheckValidString(String str) {
		boolean ret = false;

		if (str != null) {
			ret = (str.length() > 0);
		}

		return ret;
	}

	/**
	 * Keeps the first entry for each m_x/m_y pair and drops later matches and null entries,
	 * preserving order in the same list; e.g. (1,2),(3,4),(1,2) becomes (1,2),(3,4).
	 */
	public void removeDuplePointInfos(List<PointInfo> pointInfos) {
    	int max = pointInfos.size();
    	
    	// Copied to an array first because the list is cleared here and refilled at the end.
    	PointInfo infos[] = new PointInfo[max];
    	pointInfos.toArray(infos);
    	pointInfos.clear();
    	boolean find;
    	
    	for (int i = 0; i < max; i++) {
			find = false;
			// compare with the points before this one
			for (int j = 0; j < i; j++) {
				PointInfo p = infos[j];
				if (p != null && infos[i] != null && p.m_x == infos[i].m_x && p.m_y == infos[i].m_y) {
					// Equals
					find = true;
					break;
				}
			}

			if (find) {
				// Marking null instead of removing keeps indexes stable while later entries are
				// still compared.
				infos[i] = null;
			}
		}

		for (PointInfo p : infos) {
			if (p == null)
				continue;
			pointInfos.add(p);
		}
	}
    
    /**
     * Returns at once when isFinding is true; otherwise, for every city, asks the native engine
     * for its street index range, then for the centre point of the first index, and a 0 return
     * from each call means success.
     */
    public void processCityCenterData(boolean isFinding) {
    	if( isFinding ) return;
    	
		for (STATEINFO state : mCityInfo.keySet()) {
			ArrayList<CITYINFO> citys = mCityInfo.get(state);

			for (CITYINFO city : citys) {
				// One-element arrays act as out-parameters that the native call fills.
				int[] iStreetInfoIndexFirst = new int[1];
				int[] iStreetInfoIndexLast = new int[1];

				if (EnNavCore2Activity.GetCityCenterIndexRange(state.wDatasetID,
						state.ulAdminAreaCode, city.iCityIndex,
						city.tszCityName, iStreetInfoIndexFirst,
						iStreetInfoIndexLast) == 0) {

					int[] iStreetInfoIndex = new int[1];
					byte[] tszStreetName = new byte[256];
					// Eight bytes hold two ints, x at offset 0 and y at offset 4, decoded by
					// StringUtil.bytesToInt.
					byte[] enPoint = new byte[8];

					if (EnNavCore2Activity.GetCityCenter(state.wDatasetID,
							state.ulAdminAreaCode, city.iCityIndex,
							iStreetInfoIndexFirst[0], iStreetInfoIndex,
							tszStreetName, enPoint) == 0) {
						if (mPointInfos == null)
							mPointInfos = new ArrayList<PointInfo>();
						
						int x = StringUtil.bytesToInt(enPoint, 0);
						int y = StringUtil.bytesToInt(enPoint, 4);
						byte[] tszDatasetAbbName = new byte[4];
						EnNavCore2Activity.GetDatasetAbbName(state.wDatasetID,
								state.ulAdminAreaCode, tszDatasetAbbName, 4);
						
						// trim strips the NUL padding left in the fixed-size byte buffers; the
						// label reads as the city name, a comma, then the dataset abbreviation.
						String label = new String( city.tszCityName ).trim() + ", " + new String(tszDatasetAbbName).trim();
						PointInfo pointInfo = new PointInfo(x, y,
								StringUtil.GetAddressInfoByEnpoint( new ENPOINT(x, y) ), 
								label, null);
								
						mPointInfos.add( pointInfo );
					}
				}
			}
		}
	}
    
    /**
     * For every key, runs a native search for house number end and turns each returned record into
     * a PointInfo.
     */
    public void processHouseData(String start, String end) {
    	if (mAddresskeys != null) {
    		for( ADDRESSKEY keys : mAddresskeys ) {
    			int state = 0;
    			// The 17 KB buffer holds exactly 256 records of 68 bytes (1024 * 17 = 17408 = 256
    			// * 68).
    			byte[] addressBuf = new byte[1024 * 17];
    			int[] addressCount = new int[1];

    			String house;
	    			house = String.valueOf( end );
	    			// area level 4 searches by city id
	    			state = EnNavCore2Activity.SearchAddressByDatasetID( keys.wDatasetID, keys.ulAdminAreaCode,
	    					keys.areaLevel, keys.areaLevel == 4 ? keys.cityID : keys.lCityInfoIndex,
	    					keys.lStreetInfoIndex, String.valueOf(house).getBytes(), addressBuf, addressCount);
	    			
	    			if (state == 0) {
	        			if (mPointInfos == null)
	        				mPointInfos = new ArrayList<PointInfo>();
	    				
	    				for (int k = 0; k < addressCount[0]; k += 1) {
	    					// each address record is 68 bytes
	    					int addressOfset = k * 68;
	
	    					// Offsets within a record: dataset id as a short at +2, city index +8,
	    					// street index +12, X +16, Y +20, house number text (20 bytes) at +32,
	    					// postal code (16 bytes) at +52, which ends at byte 68; record k=2
	    					// starts at 136, so its X is at 152.
	    					short wDatasetID = StringUtil.bytesToShort(addressBuf, addressOfset + 2);
	    					int lCityInfoIndex = StringUtil.bytesToInt(addressBuf, addressOfset + 8);
	    					int lStreetInfoIndex = StringUtil.bytesToInt(addressBuf, addressOfset + 12);
	    					
						    int X = StringUtil.bytesToInt(addressBuf, addressOfset + 16);
						    int Y = StringUtil.bytesToInt(addressBuf, addressOfset + 20);
	    					String strSubThoroughfare = StringUtil.bytesToString(addressBuf, addressOfset + 32, 20).trim();
	    					String strPostalCode = StringUtil.bytesToString(addressBuf, addressOfset + 52, 16).trim();
	    					
	    					AddressInfo info = new AddressInfo();
	    					info.strSubThoroughfare = strSubThoroughfare;
	    					
	    					byte[] tszStreetName = new byte[256];
	    					EnNavCore2Activity.GetStreetName( wDatasetID, keys.ulAdminAreaCode, lStreetInfoIndex, tszStreetName);
	    					info.strThoroughfare = new String(tszStreetName).trim();
	    					LogUtil.logMethod("strThoroughfare : " + info.strThoroughfare);
	    					
	    					byte[] tszCityName = new byte[256 + 12];
	    					EnNavCore2Activity.GetCityInfo( wDatasetID, keys.ulAdminAreaCode, lCityInfoIndex, tszCityName );
	    					// The city name starts 12 bytes into the buffer, so 256 bytes are read
	    					// from offset 12.
	    					info.strLocality = new String(tszCityName, 12, 256).trim();
	    					LogUtil.logMethod("strLocality : " + info.strLocality);
	    					
	    					byte[] tszDatasetAbbName = new byte[4];
	    					EnNavCore2Activity.GetDatasetAbbName( wDatasetID, keys.ulAdminAreaCode, tszDatasetAbbName, 4 );
	    					info.strAdminArea = new String(tszDatasetAbbName).trim();
	    					LogUtil.logMethod("strAdminArea : " + info.strAdminArea);
	    					
	    					info.strPostalCode = strPostalCode;

	    					// The row label is the full address text built from the collected
	    					// parts.
	    					PointInfo pointInfo = new PointInfo(X, Y, 
	    							info, info.GetFullAddress(false), null );
	    					
	    					mPointInfos.add( pointInfo );
						}
    				}
    			}
    	}
    }
  
    /**
     * Reads mPostalAddresses directly, and item ids are simply positions.
     */
    public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPostalAddresses.size();
		}

		@Override
		public Object getItem(int position) {
			return mPostalAddresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder vh = null;

			if (convertView == null) {
				vh = new ViewHolder();
				// New rows cache their two TextViews in a ViewHolder tag so recycled rows skip
				// findViewById.
				convertView = getLayoutInflater().inflate(R.layout.contacts_row, null);
				vh.type = (TextView) convertView.findViewById(R.id.type);
				vh.address = (TextView) convertView.findViewById(R.id.address);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			PostalAddress item = mPostalAddresses.get(position);

			// A missing type becomes "3" ('3' + "" concatenates to a string); it is stored in the
			// item, so later binds skip this step.
			if ( item.type == null ) {
				item.type = '3' + "";
			}

			String type = "";
			// parseInt throws on non-numeric text; any number other than home, work or other, such
			// as a custom type, shows as "OTHER".
			switch (Integer.parseInt(item.type)) {
				case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
					type = "HOME";
					break;
				case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK:
					type = "WORK";
					break;
				case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER:
					type = "OTHER";
					break;
				default:
					type = "OTHER";
					break;
			}
			vh.type.setText(type);
			
			// Order is street, city, state, country, postal code, each joined by ", ", e.g. "1
			// Main St, Springfield, IL, USA, 62701".
			StringBuilder sb = new StringBuilder();
			if( item.street != null && item.street.length() > 0 )
				sb.append( item.street );
			if( item.city != null && item.city.length() > 0 ) {
				if( sb.length() > 0 ) {
					sb.append( ", " );
					sb.append( item.city );
				} else
					sb.append( item.city );
			}
			if( item.state != null && item.state.length() > 0 ) {
				if( sb.length() > 0 ) {
					sb.append( ", " );
					sb.append( item.state );
				} else
					sb.append( item.state );
			}
			if( item.country != null && item.country.length() > 0 ) {
				if( sb.length() > 0 ) {
					sb.append( ", " );
					sb.append( item.country );
				} else
					sb.append( item.country );
			}
			if( item.postalCode != null && item.postalCode.length() > 0 ) {
				if( sb.length() > 0 ) {
					sb.append( ", " );
					sb.append( item.postalCode );
				} else
					sb.append( item.postalCode );
			}
			vh.address.setText(sb.toString());

			return convertView;
		}

		public class ViewHolder {
			public TextView type;
			public TextView address;
		}
	}
    
	/**
	 * Stores the dialogs the router creates so onRetainNonConfigurationInstance can hand them to
	 * the next instance.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {
		
		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			return true;
		}

		@Override
		public void onCreateProgressDialog(Dialog dialog) {
			ContactsActivity.this.dialog = dialog;
		}

		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) {
			ContactsActivity.this.dialog = dialog;
		}
	};
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Only a showing dialog is retained; it is dismissed here and shown again by the next
		// onCreate.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return dialog;
		}

		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back on key-down reopens the contact picker and skips super.onKeyDown.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				back();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void titleLeftButtonClicked() {
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		// CLEAR_TOP with SINGLE_TOP returns to an existing main activity and finishes the
		// activities above it; this one also finishes itself.
		Intent intent = new Intent(this, EnNavCore2Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	public void back()
	{
		// Opens the contact picker; its result arrives in onActivityResult under request code 0.
		Intent localIntent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(localIntent, 0);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked contact reloads the same list and refreshes the adapter; a cancel brings the
		// main navigation activity forward and finishes this one.
		if (resultCode == Activity.RESULT_OK) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			setPostalData(data.getData());
			adapter.notifyDataSetChanged();
		} else {
			Intent i = new Intent(ContactsActivity.this, EnNavCore2Activity.class);
			i.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
			startActivity( i );
			finish();
			overridePendingTransition(0, R.anim.bottom_movedown);
		}
	}
}
