/*
 * Holds one slide-menu row: its drawable and string resource ids, and whether it is a body row or
 * a section title.
 */
package gogo3.mapmenu;

// slide menu list item
public class SliderListItem {
    int imageID;
    int textID;
    boolean isbody = false;


    public SliderListItem(int image, int text, boolean body) {
        imageID = image;
        textID = text;

        isbody = body;

    }
}
