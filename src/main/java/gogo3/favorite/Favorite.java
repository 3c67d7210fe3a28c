/*
 * Holds one favorite place: its category, rating, texts, location and up to four image slots. It
 * can be carried through a Parcel with a fixed field order. Image and thumbnail slots are
 * identified by numbers, with -1 meaning an empty slot in a freshly built instance. The list
 * adapter reads the first image number to load a thumbnail and reads pointInfo coordinates to
 * place the row.
 */
package gogo3.favorite;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavalio.PointInfo;

import java.util.Arrays;

public class Favorite implements Parcelable {
    public int ID;
    public int CategoryType;
    public int imageNumber = 0;

    /**
     * Sets the length of all three image arrays. The database keeps four THUMB and four IMAGE
     * columns to match.
     */
    public static final int maxImage = 4;

    public String review = "";
    public String details = "";
    public String registrant = "";
    public String date = "";

    public Bitmap[] images = new Bitmap[maxImage];
    public int[] thumbNum = new int[maxImage];
    public int[] imageNum = new int[maxImage];

    public int rating;

    @Override
    public String toString() {
        return "Favorite [ID=" + ID + ", CategoryType=" + CategoryType + ", imageNumber=" + imageNumber + ", images="
                + Arrays.toString(images) + ", thumbNum=" + Arrays.toString(thumbNum) + ", imageNum="
                + Arrays.toString(imageNum) + ", pointInfo=" + pointInfo + ", rating=" + rating + ", review=" + review
                + ", details=" + details + ", registrant=" + registrant + ", date=" + date + "]";
    }

    public PointInfo pointInfo;

    /**
     * Every thumbnail and image slot starts at -1, meaning empty, and pointInfo is never null
     * after this constructor.
     */
    public Favorite() {
        for(int i = 0; i < thumbNum.length; i++){
            thumbNum[i] = -1;
            imageNum[i] = -1;
        }
        pointInfo = new PointInfo();
    }

    /**
     * The arrays and pointInfo are stored as given. Their lengths must equal maxImage for
     * parceling to read them back.
     */
    public Favorite(int ID, int CategoryType, int imageNumber, Bitmap[] images, int[] thumbNum, int[] imageNum,
                    PointInfo pointInfo, int rating, String review, String details, String registrant, String date){
        this.ID = ID;
        this.CategoryType = CategoryType;
        this.imageNumber = imageNumber;
        this.images = images;
        this.thumbNum = thumbNum;
        this.imageNum = imageNum;
        this.pointInfo = pointInfo;
        this.rating = rating;

        this.review = review;
        this.details = details;
        this.registrant = registrant;
        this.date = date;
    }

    /** Keeps an unsaved favorite in the saved instance state; read back in the order written. */
    public static final Parcelable.Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel source) {
            // Starting from a default instance gives arrays that already have maxImage slots.
            // readTypedArray and readIntArray fill existing arrays and need lengths that match
            // what was written.
            Favorite favorite = new Favorite();
            favorite.ID = source.readInt();
            favorite.CategoryType = source.readInt();
            favorite.imageNumber = source.readInt();
            source.readTypedArray(favorite.images, Bitmap.CREATOR);
            source.readIntArray(favorite.thumbNum);
            source.readIntArray(favorite.imageNum);
            // pointInfo is carried as a Serializable rather than field by field.
            favorite.pointInfo = (PointInfo) source.readSerializable();
            favorite.rating = source.readInt();
            favorite.review = source.readString();
            favorite.details = source.readString();
            favorite.registrant = source.readString();
            favorite.date = source.readString();
            return favorite;
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(CategoryType);
        dest.writeInt(imageNumber);
        dest.writeTypedArray(images, flags);
        dest.writeIntArray(thumbNum);
        dest.writeIntArray(imageNum);
        dest.writeSerializable(pointInfo);
        dest.writeInt(rating);
        dest.writeString(review);
        dest.writeString(details);
        dest.writeString(registrant);
        dest.writeString(date);
    }
}
