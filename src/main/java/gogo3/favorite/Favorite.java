package gogo3.favorite;

import android.graphics.Bitmap;

import com.quavalio.PointInfo;

import java.util.Arrays;

public class Favorite {
    public int ID;
    public int CategoryType;
    public int imageNumber = 0;

    /**
     * Number of picture slots per favorite. It matches the THUMB_1..4 and IMAGE_1..4 columns of
     * FAVORITES.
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

    public Favorite() {
        // Every thumbnail and picture slot starts at -1, not 0. The default constructor also gives
        // a non-null pointInfo.
        for(int i = 0; i < thumbNum.length; i++){
            thumbNum[i] = -1;
            imageNum[i] = -1;
        }
        pointInfo = new PointInfo();
    }

    /**
     * Arrays and pointInfo are stored as passed, not copied. No length is checked, so the arrays
     * need not have maxImage entries.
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
}
