/*
 * Carries a favorite's database ID, name, date and integer coordinates between activities as a
 * Parcelable, for example when the list's edit item sends one to FavoriteInformationActivity.
 */
package gogo3.favorite;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteParcel implements Parcelable {

	int nX, nY;
	public int ID;
	String name;
	String date;

	public static final Parcelable.Creator<FavoriteParcel> CREATOR = new Creator<FavoriteParcel>() {
		@Override
		public FavoriteParcel createFromParcel(Parcel source) {
			FavoriteParcel favoriteParcel = new FavoriteParcel();
			favoriteParcel.ID = source.readInt();
			favoriteParcel.name = source.readString();
			favoriteParcel.date = source.readString();
			favoriteParcel.nX = source.readInt();
			favoriteParcel.nY = source.readInt();

			return favoriteParcel;
		}

		@Override
		public FavoriteParcel[] newArray(int size) {
			return new FavoriteParcel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order ID, name, date, nX, nY must match the read order in createFromParcel, or
		// values land in the wrong fields.
		dest.writeInt(ID);
		dest.writeString(name);
		dest.writeString(date);
		dest.writeInt(nX);
		dest.writeInt(nY);
	}

	@Override
	public String toString() {
		return "FavoriteParcel [ID=" + ID + ", name=" + name + ", date=" + date + ", nX=" + nX + ", nY=" + nY + "]";
	}

}
