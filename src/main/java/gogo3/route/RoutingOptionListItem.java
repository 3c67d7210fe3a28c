/*
 * Holds one routing-option row: image and text resource IDs plus an enabled flag that starts true.
 */
package gogo3.route;

public class RoutingOptionListItem
{
	public RoutingOptionListItem(int imageID, int textID)
	{
		this.imageID = imageID;
		this.textID = textID;
	}
	public void setEnabled(boolean isEnabled)
	{
		this.isEnabled= isEnabled;
	}
	public boolean isEnabled()
	{
		return isEnabled;
	}

	public boolean isEnabled = true;
	public int imageID;
	public int textID;
}
