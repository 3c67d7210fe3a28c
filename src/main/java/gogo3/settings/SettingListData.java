package gogo3.settings;

/**
 * One row of a settings list. type is the row kind SettingsAdapter switches on: 1 check box,
 * 2 radio button, 3 arrow, 4 on/off slider, 5 left/right slider.
 */
public class SettingListData {
	/**
	 * Set only through the constructor; the adapter swaps in new objects instead.
	 */
	int type;
	int imageID;
	int textID;
	boolean isChecked;

	public SettingListData(int type, int imageID, int textID, boolean isChecked) {
		this.type = type;
		this.imageID = imageID;
		this.textID = textID;
		this.isChecked = isChecked;
	}
}
