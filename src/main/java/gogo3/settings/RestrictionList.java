/*
 * Builds the six unchecked restriction rows for FLAG_DISPLAY_RESTRICTION; their order fixes the
 * positions that RestrictionActivity maps to Config fields.
 */
package gogo3.settings;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

/**
 * 기능 : 제한 알림 화면 List
 */
public class RestrictionList {
    public static final int FLAG_DISPLAY_RESTRICTION = 0;

    public int flag;
    public ArrayList<RestrictionListData> list;

    public RestrictionList(int flag) {
        this.flag = flag;
        this.list = new ArrayList<RestrictionListData>();
    }

    /**
     * Appends to the field list on each call, so a second call on one instance returns twelve
     * rows; any other flag returns the empty list.
     */
    public ArrayList<RestrictionListData> getSettingList() {
        switch (this.flag) {
            case FLAG_DISPLAY_RESTRICTION : {
                this.list.add(new RestrictionListData(R.string.HAZMAT_RESTRICTION, false));
                this.list.add(new RestrictionListData(R.string.HEIGHT_RESTRICTION, false));
                this.list.add(new RestrictionListData(R.string.WEIGHT_RESTRICTION, false));
                this.list.add(new RestrictionListData(R.string.LENGTH_RESTRICTION, false));
                this.list.add(new RestrictionListData(R.string.WIDTH_RESTRICTION, false));
                this.list.add(new RestrictionListData(R.string.TRUCK_PROHIBITED, false));
                break;
            }
        }

        return this.list;
    }
}
