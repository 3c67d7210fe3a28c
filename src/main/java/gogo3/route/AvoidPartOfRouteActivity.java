/*
 * Lists the text-guidance entries of the current route and lets the user tick the ones to avoid.
 * Taps toggle flags in ListAdapter, whose checked array parallels the rows and is sized once from
 * TextGuidanceMgr. The first row, the start row and via-point rows cannot be ticked. Done clears
 * earlier avoidance links, passes the ticked indexes to EnNavCore2Activity.setDetourPartOfRoute
 * and returns to that activity with an isDetour extra. On API 24 and later, the content width
 * follows the display width and is widened by the navigation bar height in full-screen landscape.
 */
package gogo3.route;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.textguidance.GuidanceData;
import gogo3.textguidance.TextGuidanceMgr;
import gogo3.view.ListBackgroundFill;

public class AvoidPartOfRouteActivity extends EnActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Kept across a configuration change through onRetainNonConfigurationInstance and shown again
     * in onCreate.
     */
    private Dialog dialog;
    private ListView list;
    private ListAdapter adapter;
    private TextGuidanceMgr textGuidanceMgr;
    private LinearLayout layout_route_avoid;
    /**
     * Display width, plus navigationBarHeight in full-screen landscape; used as the width of
     * layout_route_avoid.
     */
    private int viewPortWidth;
    private int viewPortHeight = 0;

    /**
     * Stays 0 below API 24 or when the system dimension is not found.
     */
    private int navigationBarHeight = 0;

    /**
     * Compared with GuidanceData.m_strImageId to find rows that cannot be ticked; via-point rows
     * use the inclusive range between the two VIAPOINT values.
     */
    private static final int START_RESOURCE_ID = 2130839374;
    private static final int START_VIAPOINT_RESOURCE_ID = 2130839377;
    private static final int LAST_VIAPOINT_RESOURCE_ID = 2130839382;

    /**
     * Clears the keep-screen-on flag that onCreate adds.
     */
    @Override
    protected void onDestroy() {
        LogUtil.logLife("Call");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_activity_avoid);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        setTitleBarText(R.string.AVOIDPARTOFROUTE);

        layout_route_avoid = (LinearLayout) findViewById(R.id.layout_route_avoid);

        list = (ListView) findViewById(R.id.list);
        list.setDivider(null);
        textGuidanceMgr = GetTextGuidanceMgr();
        // Must run before the adapter is built, because the adapter sizes its checked array from
        // getDataCount only once.
        textGuidanceMgr.updateData();
        adapter = new ListAdapter(this, textGuidanceMgr);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        ListBackgroundFill background = (ListBackgroundFill) findViewById(R.id.list_background);
        background.makeBackground(list,
                ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_2line_height);

        // A dialog dismissed during a configuration change comes back here and is tied to this new
        // activity.
        dialog = (Dialog) getLastNonConfigurationInstance();
        if (dialog != null) {
            dialog.setOwnerActivity(this);
            dialog.show();
        }

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);

        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

        // Below API 24 the layout keeps its default width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View rootView = this.getWindow().getDecorView();
            Resources resources = getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");

            if (id > 0)
                navigationBarHeight = resources.getDimensionPixelSize(id);

            // Each time the system bars change, the size is re-read. Visible clears full-screen
            // mode. Hidden navigation sets it and adds the bar height to width in landscape or
            // height in portrait: for example 1920 plus 48 gives 1968. Any other value only
            // re-reads the size.
            rootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    viewPortWidth = StringUtil.getDisPlayWidth(AvoidPartOfRouteActivity.this);
                    viewPortHeight = StringUtil.getDisPlayHeight(AvoidPartOfRouteActivity.this);

                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        navcore.fullScreenMode = false;
                        changeOrientation();
                    } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                        navcore.fullScreenMode = true;
                        if (!OrientationControl.isPortrait(AvoidPartOfRouteActivity.this)) {
                            viewPortWidth += navigationBarHeight;
                        } else {
                            viewPortHeight += navigationBarHeight;
                        }

                        changeOrientation(viewPortWidth);
                    }

                    // Copies the current params so only the width changes.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_route_avoid.getLayoutParams());
                    param.width = viewPortWidth;
                    layout_route_avoid.setLayoutParams(param);
                }
            });

            // Applies the same adjustment once at start from the shared fullScreenMode flag.
            if (navcore.fullScreenMode) {
                if (!OrientationControl.isPortrait(AvoidPartOfRouteActivity.this)) {
                    viewPortWidth += navigationBarHeight;
                } else {
                    viewPortHeight += navigationBarHeight;
                }

                changeOrientation(viewPortWidth);
            } else {
                changeOrientation();
            }

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_route_avoid.getLayoutParams());
            param.width = viewPortWidth;
            layout_route_avoid.setLayoutParams(param);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                return dialog;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row 0 is never toggled.
        if (position == 0)
            return;

        if (isViaOrStart(position)) {
            return;
        }

        boolean isSelected = adapter.checked[position];

        adapter.setChecked(position, !isSelected);
        // Redraws rows so the check icon matches the new flag.
        adapter.notifyDataSetChanged();
    }

    private boolean isViaOrStart(int position) {
        GuidanceData data = (GuidanceData) adapter.getItem(position);
        int resourceId = data.m_strImageId;

        boolean isVia = resourceId >= START_VIAPOINT_RESOURCE_ID
                && resourceId <= LAST_VIAPOINT_RESOURCE_ID;
        boolean isStart = resourceId == START_RESOURCE_ID;

        if (isVia || isStart)
            return true;

        return false;
    }

    public void btnDone(View view) {
        EnNavCore2Activity.RemoveAvoidanceLinks();

        int[] indexes = adapter.getCheckedItemArray();
        if (indexes == null || indexes.length <= 0)
            return;

        EnNavCore2Activity.setDetourPartOfRoute(this, indexes.length, indexes);
        close(true);
    }

    public void close(boolean applyRecalculate) {
        // CLEAR_TOP with SINGLE_TOP returns to an existing navigation activity in the task instead
        // of stacking a new one.
        Intent intent = new Intent(this, EnNavCore2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (applyRecalculate) {
            intent.putExtra("isDetour", true);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Leaves without touching avoidance links, sliding the opposite way from onCreate.
     */
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back finishes through back() instead of the default key handling.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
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

    /**
     * Returns to navigation without the isDetour extra.
     */
    @Override
    public void titleRightButtonClicked() {
        close(false);
    }

    public class ListAdapter extends BaseAdapter {
        private Activity activity;

        private TextGuidanceMgr items;
        /**
         * Parallel to the rows; checkedCount tracks how many entries are true.
         */
        private boolean[] checked;
        private int checkedCount;

        public ListAdapter(Activity activity, TextGuidanceMgr items) {
            this.activity = activity;
            this.items = items;
            this.checked = new boolean[items.getDataCount()];
        }

        public int getCount() {
            return items.getDataCount();
        }

        public Object getItem(int position) {
            return items.getTextGuidanceData(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * onItemClick always passes the opposite of the current flag, which keeps checkedCount
         * equal to the number of true entries.
         */
        public void setChecked(int position, boolean checked) {
            this.checked[position] = checked;
            if (checked)
                checkedCount++;
            else
                checkedCount--;
        }

        /**
         * Returns null when nothing is ticked; otherwise indexes come out ascending, for example
         * ticks on rows 2 and 5 give {2, 5}.
         */
        public int[] getCheckedItemArray() {
            if (checkedCount <= 0)
                return null;

            int[] checkedItems = new int[checkedCount];
            int columnIndex = 0;

            for (int index = 0; index < items.getDataCount(); index++) {
                if (checked[index])
                    checkedItems[columnIndex++] = index;
            }

            return checkedItems;
        }

        /**
         * Rows are recycled through ViewHolder. The height is reset to list_2line_height on every
         * bind, and the check icon is chosen from checked[position].
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = activity.getLayoutInflater();
                view = inflater.inflate(
                        R.layout.route_listrow_avoidpartofroute, null);
                holder.tbtImage = (ImageView) view.findViewById(R.id.tbtimage);
                holder.linkName = (TextView) view.findViewById(androidx.media.R.id.text2);
                holder.check = (ImageView) view.findViewById(R.id.check);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            float height = activity.getResources().getDimension(R.dimen.list_2line_height);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) height));

            GuidanceData data = (GuidanceData) getItem(position);
            holder.tbtImage.setImageResource(data.m_strImageId);
            holder.linkName.setText(data.m_strAddrName);

            if (checked[position])
                holder.check.setImageResource(R.drawable.icon_check_s);
            else
                holder.check.setImageResource(R.drawable.icon_check_n);

            return view;
        }

        public class ViewHolder {
            public ImageView tbtImage;
            public TextView linkName;
            public ImageView check;
        }
    }

}
