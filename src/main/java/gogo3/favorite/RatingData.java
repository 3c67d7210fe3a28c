package gogo3.favorite;

/**
 * One row of the rating dialog: the star image and whether it is the chosen rating.
 */
public class RatingData {
	public int imageID;
	public boolean isCheck;

	public RatingData(int imageID, boolean isCheck) {
		this.imageID = imageID;
		this.isCheck = isCheck;
	}
}
