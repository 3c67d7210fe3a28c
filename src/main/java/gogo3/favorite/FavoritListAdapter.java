/*
 * Renders each Favorite in a list as a three-line row: photo thumbnail, category icon, star
 * rating, name, address, and a direction arrow and distance measured from the current location.
 * Row data comes from the item list held by reference and replaceable through setItemList.
 * Thumbnails are read per row from FavoriteDBManager. Null entries in the list become disabled,
 * untagged placeholder rows. Real rows reuse a tagged ViewHolder. Each real row recomputes its
 * arrow and distance against StringUtil.getCurrentLocationInfo on every bind, so the values follow
 * the position as the list redraws.
 */
package gogo3.favorite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;

import java.util.List;

public class FavoritListAdapter extends BaseAdapter {

    private Activity activity;
    private List<Favorite> itemList;
    private Bitmap image;

    public void setItemList(List<Favorite> itemList) {
        this.itemList = itemList;
    }
    public List<Favorite> getItemList() {
        return itemList;
    }

    private int mHeight;
    public FavoritListAdapter(Activity activity, List<Favorite> itemList,
                              ListView listView) {
        this.activity = activity;
        this.itemList = itemList;
        this.mHeight = (int) activity.getResources().getDimension(
                R.dimen.list_3line_height);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int location) {
        return itemList.get(location);
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(int location, View mView, ViewGroup parent) {
        View convertView = null;
        PointInfo loc = null;
        // A null entry gives a fresh, unclickable and disabled row with no holder tag. Because
        // that row has no tag, the reuse check below never treats it as a recycled real row.
        Object item = itemList.get(location);
        if (item == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.favorite_listrow_mainlist, null);
            convertView.setClickable(false);
            convertView.setEnabled(false);
        } else {

            ViewHolder holder = null;

            // Reuse needs both a recycled view and a holder tag. Otherwise a new row is inflated
            // and its child views are cached once in a new holder.
            if (mView == null || mView.getTag() == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.favorite_listrow_mainlist, null);
                holder = new ViewHolder();
                holder.photo_image = (ImageView) convertView.findViewById(R.id.favorite_photo_image);
                holder.category_image = (ImageView) convertView.findViewById(R.id.favorite_category_image);
                holder.stars = (ImageView) convertView.findViewById(R.id.favorite_stars);
                holder.direction = (ImageView) convertView.findViewById(R.id.favorite_direction);
                holder.title = (TextView) convertView.findViewById(androidx.media.R.id.title);
                holder.distance = (TextView) convertView.findViewById(R.id.favorite_distance);
                holder.full_address = (TextView) convertView.findViewById(R.id.favorite_address);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) mView.getTag();
                convertView = mView;
            }

            Favorite item_favorite = itemList.get(location);
            DisplayMetrics dm = new DisplayMetrics();
            int dp_50 = (int)(dm.density*50); // pixel = dp * density
            // Only the first stored image number is looked up. The decoded bitmap is kept in the
            // image field, and when it is null the default picture icon is shown.
            image = FavoriteDBManager.getDBManager(activity).getBitmapImage(item_favorite.imageNum[0], dp_50, dp_50);
            if (image != null) {
                holder.photo_image.setImageBitmap(image);
            } else {
                holder.photo_image.setImageResource(R.drawable.icon_pic_l_icon);
            }

            // CategoryType 0 to 6 selects a category icon. Any other value leaves the icon
            // untouched, so a recycled row keeps whatever the previous item set.
            switch (item_favorite.CategoryType) {
                case 0:
                    holder.category_image.setImageResource(R.drawable.icon_cate_s_food);
                    break;
                case 1:
                    holder.category_image.setImageResource(R.drawable.icon_cate_s_shopping);
                    break;
                case 2:
                    holder.category_image.setImageResource(R.drawable.icon_cate_s_lodging);
                    break;
                case 3:
                    holder.category_image.setImageResource(R.drawable.icon_cate_s_trip);
                    break;
                case 4:
                    holder.category_image.setImageResource(R.drawable.icon_cate_s_entertainment);
                    break;
                case 5:
                    holder.category_image.setImageResource(R.drawable.icon_cate_s_photo);
                    break;
                case 6:
                    holder.category_image.setImageResource(R.drawable.icon_cate_s_etc);
                    break;
                default:
                    break;
            }


            // Ratings are zero-based: rating 2 shows icon_star_s_3, three stars. Values outside 0
            // to 4 leave the previous image in place.
            switch (item_favorite.rating) {
                case 0:
                    holder.stars.setImageResource(R.drawable.icon_star_s_1);
                    break;
                case 1:
                    holder.stars.setImageResource(R.drawable.icon_star_s_2);
                    break;
                case 2:
                    holder.stars.setImageResource(R.drawable.icon_star_s_3);
                    break;
                case 3:
                    holder.stars.setImageResource(R.drawable.icon_star_s_4);
                    break;
                case 4:
                    holder.stars.setImageResource(R.drawable.icon_star_s_5);
                    break;
                default:
                    break;
            }


            // The current location is read once per row and is used for both the direction and the
            // distance.
            loc = StringUtil.getCurrentLocationInfo();

            ENPOINT dest = null;
            ENPOINT src = null;
            // A zero in either coordinate means no position is stored, so no points are built and
            // the angle stays at its fallback.
            if(item_favorite.pointInfo.m_x != 0 && item_favorite.pointInfo.m_y != 0){
                dest = new ENPOINT(item_favorite.pointInfo.m_x, item_favorite.pointInfo.m_y);
                src = new ENPOINT(loc.m_x, loc.m_y);
            }
            //favorite search 목록에서 x,y 값이 null 인 값들 처리
            int angleNumber = 12;
            // With no coordinates, angle number 12 is still turned into an image resource,
            // although the arrow is then hidden.
            if(item_favorite.pointInfo.m_x != 0 && item_favorite.pointInfo.m_y != 0){
                angleNumber = StringUtil.getAngleNumber(dest, src);
            }
            int angle = StringUtil.getAngleImageResource(angleNumber);
            holder.direction.setImageResource(angle);
            // A coordinate of -1 or 0 hides the arrow. INVISIBLE keeps its space, so the row
            // layout does not shift between items.
            if(item_favorite.pointInfo.m_x == -1 || item_favorite.pointInfo.m_y == -1 || item_favorite.pointInfo.m_x == 0 || item_favorite.pointInfo.m_y == 0){
                holder.direction.setVisibility(View.INVISIBLE);
            }else{
                holder.direction.setVisibility(View.VISIBLE);
            }

            holder.title.setText(item_favorite.pointInfo.GetName());

            String dt = "";
            // The distance is only computed when both coordinates are nonzero. A -1 coordinate
            // still produces a distance string, but the view is hidden below.
            if(item_favorite.pointInfo.m_x == 0 || item_favorite.pointInfo.m_y == 0){
                dt = "";
            }else{
                dt = StringUtil.GetDistanceString((EnActivity) activity, StringUtil.getDistanceBetweenTwoPoint(item_favorite.pointInfo.m_x, item_favorite.pointInfo.m_y, loc.m_x, loc.m_y), true);
            }
            holder.distance.setText(dt);
            if(item_favorite.pointInfo.m_x == -1 || item_favorite.pointInfo.m_y == -1 || item_favorite.pointInfo.m_x == 0 || item_favorite.pointInfo.m_y == 0){
                holder.distance.setVisibility(View.INVISIBLE);
            }else{
                holder.distance.setVisibility(View.VISIBLE);
            }

            String fulladdr = item_favorite.pointInfo.m_AddrInfo.GetFullAddress(false);
            // Every literal "Unnamed Road" is replaced by the localized string. For example,
            // "Unnamed Road, 12345" becomes the localized text followed by ", 12345".
            if(fulladdr.matches(".*Unnamed Road.*")) {
                fulladdr = fulladdr.replace("Unnamed Road", activity.getResources().getText(R.string.UNNAMEDSTREET).toString());
            }
            holder.full_address.setText(fulladdr);
        }

        // Placeholder and real rows both get the list_3line_height height, applied as FrameLayout
        // layout params on each bind.
        int padding = (int) activity.getResources().getDimension(
                R.dimen.list_3line_height);
        convertView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, padding));
        return convertView;
    }

    /**
     * Caches the child views of one real row so that rebinding skips findViewById.
     */
    private class ViewHolder {
        ImageView direction;
        ImageView photo_image;
        ImageView category_image;
        TextView title;
        TextView full_address;
        TextView distance;
        ImageView stars;
    }



}
