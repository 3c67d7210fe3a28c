/*
 * Backs the restriction ListView with the caller's ArrayList of RestrictionListData and draws each
 * row as a text label with a check icon. The two check methods change state by replacing entries
 * in that shared list with new RestrictionListData objects and then call notifyDataSetChanged, so
 * getView redraws from the new objects.
 */
package gogo3.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

/**
 * 기능 : 제한 알림 화면 Adapter
 */
public class RestrictionAdapter extends BaseAdapter {
    private View.OnClickListener listner;
    private int[] disabledList = null;

    private Activity context;
    private ArrayList<RestrictionListData> listData;

    /**
     * Keeps the caller's list by reference, so changes made here are visible to whoever built it.
     */
    public RestrictionAdapter(Activity context, ArrayList<RestrictionListData> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Flips the row at position and returns its new state; e.g. an unchecked row returns true.
     * Every other non-null row is replaced with an equal copy and null rows are skipped. A
     * position out of range changes nothing and returns false.
     */
    public boolean itemCheckRadioChange(int position) {
        boolean result = false;

        for (int i = 0; i < this.listData.size(); i++) {
            if (this.listData.get(i) != null) {
                int tmpText = this.listData.get(i).textID;
                boolean tmpCheck = this.listData.get(i).isChecked;

                if (i == position) { // 선택한 위치면 상태 표시 바꿈
                    result = !tmpCheck;
                    this.listData.set(i, new RestrictionListData(tmpText, !tmpCheck));
                } else {
                    this.listData.set(i, new RestrictionListData(tmpText, tmpCheck));
                }
            }
        }

        this.notifyDataSetChanged();
        return result;
    }

    /**
     * Sets the row at position to isRadioChecked whatever its current state; an out-of-range
     * position leaves all rows as they were.
     */
    public void itemCheckRestrictionRadioCheck(int position, boolean isRadioChecked) {
        for (int i = 0; i < this.listData.size(); i++) {
            if (this.listData.get(i) != null) {
                int tmpText = this.listData.get(i).textID;
                boolean tmpCheck = this.listData.get(i).isChecked;

                if (i == position) { // 선택한 위치면 지정한 상태로 설정
                    this.listData.set(i, new RestrictionListData(tmpText, isRadioChecked));
                } else {
                    this.listData.set(i, new RestrictionListData(tmpText, tmpCheck));
                }
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView text;
        ImageView btn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RestrictionListData mData = (RestrictionListData) this.getItem(position);
        View retView = null;

        // A null item gets a freshly inflated, untagged row with no text or icon bound, so it is
        // never reused as a holder.
        if (mData == null) {
            retView = this.context.getLayoutInflater().inflate(R.layout.basic_listrow_restriction, parent, false);
        } else {
            final ViewHolder holder;

            // An untagged view cannot supply a holder, so it is treated as if no view were given.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                retView = this.context.getLayoutInflater().inflate(R.layout.basic_listrow_restriction, parent, false);

                holder.text = (TextView) retView.findViewById(R.id.text_settings);
                holder.btn = (ImageView) retView.findViewById(R.id.radio_settings);

                retView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.btn = (ImageView) convertView.findViewById(R.id.radio_settings);
                retView = convertView;
            }

            holder.text.setText(mData.textID);

            if (holder.btn != null) {
                if (mData.isChecked == true) {
                    holder.btn.setImageResource(R.drawable.icon_check_s);
                } else {
                    holder.btn.setImageResource(R.drawable.icon_check_n);
                }
            }
        }

        // Every row, bound or not, is forced to full width and to the one-line height from
        // resources.
        int height = (int) this.context.getResources().getDimension(R.dimen.list_1line_height);
        retView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return retView;
    }
}
