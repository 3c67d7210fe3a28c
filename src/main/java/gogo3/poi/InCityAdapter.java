/*
 * Shows a list of CITYINFO entries as address text and colours red the leading part of each
 * address that matches the length of what the user typed in the given EditText. An entry equal to
 * strNoList is shown as that string with its arrow hidden. Rows are recycled through a
 * CityViewHolder tag. Each bind therefore resets the arrow and the two-line row height, since a
 * recycled view may still carry the previous row's state.
 */
package gogo3.poi;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalio.AddressInfo;
import com.quavalio.CITYINFO;

import gogo3.ennavcore2.R;

import java.util.List;

public class InCityAdapter extends ArrayAdapter<CITYINFO>{
	private Activity context = null;
	private List<CITYINFO> list = null;
	private String strNoList;
	private EditText editText;
	
	private class CityViewHolder {
        public ImageView arrow;
        public TextView city;
	}

	public InCityAdapter(Activity context, List<CITYINFO> list,EditText editText, String strNoList) {
		super(context, R.layout.basic_listrow_text_arrow_white, list);
		this.context = context;
		this.list = list;
		this.strNoList = strNoList;
		this.editText = editText;
	}
	
	public List<CITYINFO> getList() {
		return list;
	}
	
	public void setList(List<CITYINFO> list) {
		this.list = list;
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CityViewHolder holder = null;
		
		if(view == null) {			
			LayoutInflater inflate = context.getLayoutInflater();
			view = inflate.inflate(R.layout.basic_listrow_text_arrow_white, null);
			
			holder = new CityViewHolder();
			holder.city = (TextView)view.findViewById(androidx.media.R.id.text);
			holder.arrow = view.findViewById(R.id.arrow);
			view.setTag(holder);
			
		}
		else {
			holder = (CityViewHolder)view.getTag();
		}
		
		if(list.get(position).equals(strNoList)) {
			holder.city.setText(strNoList);
	    	holder.arrow.setVisibility(View.GONE);
	    }
		else {
			AddressInfo a = new AddressInfo(list.get(position));
			String city = a.GetFullAddress(false);
			
		  	holder.city.setText(city);
		  	
		  	// All whitespace is stripped from the typed text, so only the number of typed
		  	// non-space characters sets the highlight length.
		  	String etext = editText.getText().toString().replaceAll("\\p{Space}", "");
	    	// Highlighting runs only when something was typed and the entry's iCityIndex is not
	    	// -1.
	    	if(etext.length()>0 && list.get(position).iCityIndex!=-1) {
	    		//text matching 부분 색 입히기.
	    		SpannableStringBuilder sb = new SpannableStringBuilder(holder.city.getText().toString());
	    		// len counts one per typed character plus one extra for each space met in the
	    		// address. For typed "ab" and address "A Bc": at i=0 len becomes 1; at i=1 the
	    		// space adds one, then the step gives 3; so the span covers "A B".
	    		int len = 0;
	    		int i;
	    		for(i = 0; i<etext.length() && i<city.length();++i,++len) {
					if(city.charAt(i) == ' ')	++len;
	    		}
	    		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
	    		// Math.min keeps the span end inside the text when the added spaces push len past
	    		// its length.
	    		sb.setSpan(fcs, 0, Math.min(len, sb.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		
	    		holder.city.setText(sb);	    		

	    	}
		  	
		  	// A recycled row may come from the strNoList case with its arrow gone, so the arrow is
		  	// made visible again.
		  	if(holder.arrow.getVisibility() != View.VISIBLE) {
		  		holder.arrow.setVisibility(View.VISIBLE);
		  	} 
	    }
		
		// The two-line height is applied on every bind, overriding any layout params left on a
		// recycled view.
		int listItemHeight = (int)context.getResources().getDimension(R.dimen.list_2line_height);  
		AbsListView.LayoutParams param = new AbsListView.LayoutParams	(
	            AbsListView.LayoutParams.MATCH_PARENT, listItemHeight); 	
		view.setLayoutParams(param);
		
		return view;
	}

}
