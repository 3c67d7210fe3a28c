package gogo3.settings;

/**
 * 기능 : 제한 알림 화면 리스트 데이터
 */
public class RestrictionListData {
    /**
     * Set only through the constructor; the adapter swaps in new objects instead.
     */
    boolean isChecked;
    int textID;

    public RestrictionListData(int textID, boolean isChecked) {
        this.textID = textID;
        this.isChecked = isChecked;
    }
}
