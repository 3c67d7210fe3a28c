package gogo3.route;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalio.ENPOINT;
import com.quavalio.PATHFIND_OPTION;
import com.quavalio.POSITIONING_RESULT;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class RoutingOptionMenu implements AdapterView.OnItemClickListener {
	public Context pContext;
	private EnNavCore2Activity navcore;
	public GridView rootView;
	public ArrayList<RoutingOptionListItem> data = null;
	public int all_height=0;
	
	public RoutingOptionMenu(Context pContext,GridView rootView) {
		// The context is later cast to Activity, EnActivity and EnNavCore2Activity, so callers
		// must pass the navigation activity itself; any other context fails with a
		// ClassCastException when rows are inflated or options run.
		this.pContext = pContext;
		this.rootView = rootView;
		
	}
	
	public void showRoutingOptionList(){
		navcore = GlobalVariable.getInstance(pContext).navCoreActivity;
		// Taken from the button layout each time the list is shown; a view that has not yet been
		// through a layout pass reports a measured height of 0.
		all_height = navcore.m_ButtonLayout.getMeasuredHeight();
		
		// data must be filled before the adapter is attached, because getCount and getView read
		// the data field directly and a null list would throw.
		data = getList();
		rootView.setAdapter(routingAdapter);
		rootView.setOnItemClickListener(this);
		rootView.setVisibility(View.VISIBLE);
		rootView.setVerticalScrollBarEnabled(false);
		rootView.setFadingEdgeLength(0);
		rootView.setOverScrollMode(View.OVER_SCROLL_NEVER); 
	}
	
	public void removeListView(){
		// The adapter is detached before the list is cleared so the grid never asks for rows of an
		// emptied list; excuteOption also reads data, so clicks are only valid between
		// showRoutingOptionList and this call.
		rootView.setAdapter(null);
		if(data!=null){
			data.clear();
			data = null;
		}
		rootView.setVisibility(View.GONE);
	}
	
	/**
	 * Always yields eight items: seven route actions whose icons use the _d set when the nav link
	 * reports a nonzero state and the _n set otherwise, then Clear Route at index 7, which is the
	 * position getView leaves enabled.
	 */
	public ArrayList<RoutingOptionListItem> getList(){
		data = new ArrayList<RoutingOptionListItem>();
		data.clear();
		
		if( EnNavCore2Activity.isNavLinkConnected() != 0){ //Dual Mode
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_editroute_d, R.string.EDITROUTE));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_detour_d, R.string.DETOUR));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_simulation_d, R.string.SIMULMODE));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_sum_d, R.string.ROUTESUMMARY));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_fullpath_d, R.string.VIEWROUTE));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_tbt_d, R.string.TURNBYTURN));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_routing_d, R.string.RECALCULATE));
		}else{ // Mobile Mode
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_editroute_n, R.string.EDITROUTE));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_detour_n, R.string.DETOUR));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_simulation_n, R.string.SIMULMODE));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_sum_n, R.string.ROUTESUMMARY));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_fullpath_n, R.string.VIEWROUTE));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_tbt_n, R.string.TURNBYTURN));
			data.add(new RoutingOptionListItem(R.drawable.icon_myroute_routing_n, R.string.RECALCULATE));
		}
		
		data.add(new RoutingOptionListItem(R.drawable.icon_myroute_remove_n, R.string.CLEARROUTE));
		return data;
	}
	
	/**
	 * Reads the outer data field on every call, so it shows whichever list getList last stored.
	 */
	BaseAdapter routingAdapter = new BaseAdapter(){

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			View rowView = convertView;
			// A null convertView means no recycled row is available, so a new row is inflated and
			// its views are cached in a ViewHolder tag.
			if (convertView == null) {
				
				holder = new ViewHolder();
				
				// Set Layout
				rowView = ((Activity)pContext).getLayoutInflater().inflate(R.layout.basic_listrow_routingoption, parent, false);
				
				holder.image = (ImageView) rowView.findViewById(R.id.routing_icon);
				holder.text = (TextView) rowView.findViewById(R.id.routing_text);
				
				
				rowView.setTag(holder);
				
			} else {
				// Recycled rows reuse the holder stored by setTag, avoiding repeated findViewById
				// lookups.
				holder = (ViewHolder) convertView.getTag();
			}
			// Set Text and Image
			final RoutingOptionListItem row_pos = data.get(position);
			
			holder.image.setImageResource(row_pos.imageID);
			holder.text.setText(row_pos.textID);
			
			// In dual mode every option except the last one (clear route) is greyed out
			if (EnNavCore2Activity.isNavLinkConnected() != 0 && (position!=7)) {
					holder.text.setTextColor(pContext.getResources().getColor( R.color.dual_mode_default_text_color));
					rowView.setEnabled(false);
			}
			
			return rowView;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	};
	
	private class ViewHolder{
		ImageView image;
		TextView text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		excuteOption(position);
	}
	
	/**
	 * Passed to FindRoute by the Recalculate option so that progress and failure dialogs are
	 * stored on the shared navigation activity rather than on this menu.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback(){

		/**
		 * Keeps the routing progress dialog on the navigation activity. <br/>
		 */
		@Override
		public void onCreateProgressDialog(Dialog routeDialog) {
			GlobalVariable.getInstance(pContext).navCoreActivity.routeDialog = routeDialog;
		}

		/**
		 * Keeps the dialog which informs of routing failure on the navigation activity. <br/>
		 */
		@Override
		public void onCreateRoutingFailedDialog(Dialog routeDialog) {
			GlobalVariable.getInstance(pContext).navCoreActivity.routeDialog = routeDialog;
		}

		/**
		 * Always reports the routing as finished. <br/>
		 */
		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			return true;
		}
	};
	
	/**
	 * Looks up the clicked item and dispatches on its text resource, not its position. Each route
	 * action, when the link is nonzero and isDualMode is set, only marks the item disabled.
	 * Otherwise it changes navigation state or prepares an Intent, which is started at the end.
	 */
	public void excuteOption(int i){
		Intent intent = null;
		EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(pContext).navCoreActivity;
		RoutingOptionListItem rowOption = data.get(i);
		
		if(!rowOption.isEnabled()){
			return;
		}
		
		if(rowOption.textID==R.string.EDITROUTE){
			if( (EnNavCore2Activity.isNavLinkConnected() != 0) && EnNavCore2Activity.isDualMode ){
				rowOption.setEnabled(false);
			}else{
				intent = new Intent(pContext, CreateRouteActivity.class);
			}
		}else if(rowOption.textID==R.string.DETOUR){
			if( (EnNavCore2Activity.isNavLinkConnected() != 0) && EnNavCore2Activity.isDualMode ){
				rowOption.setEnabled(false);
			}else{
				intent = new Intent(pContext,DetourActivity.class);
			}
		}else if(rowOption.textID==R.string.SIMULMODE){
			if((EnNavCore2Activity.isNavLinkConnected() != 0) && EnNavCore2Activity.isDualMode){
				rowOption.setEnabled(false);
			}else{
				// Simulation is flagged and the layout switched before the existing navigation
				// activity is brought back; CLEAR_TOP with SINGLE_TOP finishes the activities
				// above it and delivers the intent to that instance.
				navCoreActivity.m_nSimulMode = 1;
				navCoreActivity.changeLayout(2);
				intent = new Intent(pContext,EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		}else if(rowOption.textID==R.string.ROUTESUMMARY){
			if( (EnNavCore2Activity.isNavLinkConnected() != 0) && EnNavCore2Activity.isDualMode ){
				rowOption.setEnabled(false);
			}else{
				navCoreActivity.isMultiRouteBoundary = false;
				intent = new Intent(pContext,RouteSummaryActivity.class);
				// The summary screen receives the current map mode as prevMode.
				intent.putExtra("prevMode", EnNavCore2Activity.m_nCurrentMapMode);
			}
		}else if(rowOption.textID==R.string.VIEWROUTE){
			if( (EnNavCore2Activity.isNavLinkConnected() != 0) && EnNavCore2Activity.isDualMode ){
				rowOption.setEnabled(false);
			}else{
				// The current scale is saved before switching to layout 5; REORDER_TO_FRONT moves
				// the existing navigation activity forward without finishing the activities above
				// it.
				navCoreActivity.isMultiRouteBoundary= true;
				navCoreActivity.mCurrentScale = EnNavCore2Activity.GetCurrentScale();
				navCoreActivity.changeLayout(5);
				intent = new Intent(pContext,EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			}
		}else if(rowOption.textID==R.string.TURNBYTURN){
			if( (EnNavCore2Activity.isNavLinkConnected() != 0) && EnNavCore2Activity.isDualMode ){
				rowOption.setEnabled(false);
			}else{
				intent = new Intent(pContext,TurnByTurnActivity.class);
			}
		}else if(rowOption.textID==R.string.RECALCULATE){
			if( (EnNavCore2Activity.isNavLinkConnected() != 0) && EnNavCore2Activity.isDualMode ){
				rowOption.setEnabled(false);
			}else{
				
				PATHFIND_OPTION option = EnNavCore2Activity.getCurrentPathFindOption(((EnActivity)pContext).GetConfig());
				// Marks the path search as a reroute before the option menu is closed.
				option.isReroutingRequested = 1;
				navCoreActivity.btnRouteOptionClose();

				PathIndex pathIndex = navCoreActivity. GetPathIndex();
				POSITIONING_RESULT m_result = new POSITIONING_RESULT();
				// Reroute only when a start is set and it matches the current position exactly.
				// For example, departure (100,200) and position (100,200) call FindRoute, while
				// position (100,201) shows dialog 47. With no start set, neither happens.
				EnNavCore2Activity.GetCurrentPosResult(m_result, 1);
				if(pathIndex.m_bSetStart){
					ENPOINT departurePoint;
					departurePoint = pathIndex.GetDeparturePoint();
					if(departurePoint.x == m_result.ptResult.x && departurePoint.y == m_result.ptResult.y){
						GlobalVariable.getInstance(pContext).navCoreActivity.FindRoute(pContext, option, routingNotOnMainMap);
					}else{
						navCoreActivity.showDialog(47);
					}
				}
				// The bottom-right icon is reset whether or not a route search was started.
				GlobalVariable.getInstance(pContext).navCoreActivity.iconInfoRight.setImageResource(R.drawable.bottom_bt_setroute);
			}
		}else if(rowOption.textID==R.string.CLEARROUTE){
			// Clear Route sets its item enabled again when the link is nonzero and isDualMode is
			// set, then always shows dialog 44 on the navigation activity; it builds no Intent.
			if(((EnNavCore2Activity.isNavLinkConnected() != 0) && EnNavCore2Activity.isDualMode) == true)
				rowOption.setEnabled(true);
			((EnNavCore2Activity) pContext).showDialog(44);
		}
		
		// Branches that only disabled their item, or that acted directly, leave intent null, so no
		// activity is started.
		if(intent!=null)
			pContext.startActivity(intent);
	}
	
}
