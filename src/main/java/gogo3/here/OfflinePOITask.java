/*
 * Searches on-device map data for POIs of a chosen category near the current position and delivers
 * them to an IOfflinePOIReceiver. doInBackground turns the category path into feature IDs, runs
 * the native nearby search into a byte buffer, and keeps the buffer, count and status in fields.
 * onPostExecute then decodes that buffer into POIInfo records on the UI thread. The receiver gets
 * a list in every case, empty when the search status is nonzero or no records came back.
 */
package gogo3.here;

import android.os.AsyncTask;

import com.quavalio.POIInfo;
import com.quavalio.PointInfo;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.poi.POIResultActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class OfflinePOITask extends AsyncTask<Void, Void, Exception> {


    IOfflinePOIReceiver offlinePOIReceiver = null;
    /**
     * -1 marks an unselected category level; the constructor takes the path as main, sub1, sub2,
     * sub3.
     */
    private int m_nMainCategory = -1;
    private int m_nSubCategory1 = -1;
    private int m_nSubCategory2 = -1;
    private int m_nSubCategory3 = -1;
    /**
     * One-element in/out array. It is set to the buffer capacity of 2048 before the native call
     * and read afterwards as the number of records written.
     */
    private int[] m_jiCount;
    private byte[] pqPOIInfo;
    /**
     * Status of the native search; onPostExecute treats only 0 as success.
     */
    private int m_bSearchResult = 0;

    public OfflinePOITask(IOfflinePOIReceiver receiver, int main, int sub1, int sub2, int sub3) {
        this.offlinePOIReceiver = receiver;
        m_nMainCategory = main;
        m_nSubCategory1 = sub1;
        m_nSubCategory2 = sub2;
        m_nSubCategory3 = sub3;
    }

    @Override
    protected void onPreExecute() {
        if (offlinePOIReceiver != null)
            offlinePOIReceiver.onPreExecute();
    }

    @Override
    protected Exception doInBackground(Void... params) {
        short[] stFeatureIDList = null;
        int nCount = 0;
        short[] FeatCate = new short[1];
        int FeatCateID = -1;
        // If the level below main/sub1/sub2 has entries, the search uses either the chosen sub3
        // feature or every feature under the path. Otherwise the path is itself a leaf, and one
        // feature ID is looked up with sub3 passed as -1.
        if (EnNavCore2Activity.getLowerCategoryCount(m_nMainCategory, m_nSubCategory1, m_nSubCategory2) > 0) {
            if (m_nSubCategory3 != -1) {
                // getFeatID writes the feature ID into FeatCate[0], and its return value becomes
                // the count passed to the search.
                FeatCateID = EnNavCore2Activity.getFeatID(m_nMainCategory, m_nSubCategory1, m_nSubCategory2, m_nSubCategory3, FeatCate);
                stFeatureIDList = new short[1];
                stFeatureIDList[0] = FeatCate[0];
                nCount = FeatCateID;
            } else {
                stFeatureIDList = makeAllFeatIDs();
                nCount = stFeatureIDList.length;
            }
        } else {
            FeatCateID = EnNavCore2Activity.getFeatID(m_nMainCategory, m_nSubCategory1, m_nSubCategory2, -1, FeatCate);
            stFeatureIDList = new short[1];
            stFeatureIDList[0] = FeatCate[0];
            nCount = FeatCateID;
        }
        byte[] mainKey = new byte[256];
        // Leaves room for 2048 records of sizeof(20) bytes each, matching the capacity set in
        // m_jiCount.
        pqPOIInfo = new byte[EnNavCore2Activity.sizeof(20) * 2048];
        m_jiCount = new int[1];
        m_jiCount[0] = 2048;
        EnNavCore2Activity.getMainKeyString(m_nMainCategory, mainKey);
        // The search radius is derived from the main category's key string.
        int radius = EnNavCore2Activity.getCategoryRadiusToSearch(mainKey);
        // 현재위치 확인
        PointInfo pi = StringUtil.getCurrentLocationInfo();
        // The buffer, count and status are stored in fields so that onPostExecute can decode them
        // after the background step.
        m_bSearchResult = EnNavCore2Activity.GetNearbyPOIList(StringUtil.ENPOINT2Byte(pi.m_x, pi.m_y), radius, nCount, stFeatureIDList, pqPOIInfo, m_jiCount);

        return null;
    }

    @Override
    protected void onPostExecute(Exception result) {
        ArrayList<POIInfo> poilist = new ArrayList<>();
        // doInBackground's only return is null, so this check passes on every run that reaches
        // here.
        if (result == null) {
            int result2 = m_bSearchResult;
            if (result2 == 0) {
                int nResultCount = m_jiCount[0];
                if (nResultCount >= 1) {
                    int nPOISize = EnNavCore2Activity.sizeof(20);
                    for (int i = 0; i < nResultCount; i++) {
                        // Record i starts at i * nPOISize; for example, the third record is at
                        // offset 2 * nPOISize.
                        POIInfo info = StringUtil.bytes2POIInfo(pqPOIInfo, i * nPOISize);
                        poilist.add(info);
                    }
                }

            }
        }

        if (offlinePOIReceiver != null) {
            try {
                offlinePOIReceiver.onPostExecute(poilist);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects the feature IDs under the deepest selected level: sub2 when it is set, else sub1,
     * else the main category alone. It then unboxes them into a short array. An empty collection
     * gives a zero-length array, and the search then runs with a count of 0.
     */
    public short[] makeAllFeatIDs() {
        ArrayList<Short> stFeatureList = new ArrayList<>();
        if (m_nSubCategory2 != -1) {
            POIResultActivity.makeAllFeatIDListToShortArray(stFeatureList, m_nMainCategory, m_nSubCategory1, m_nSubCategory2);
        } else if (m_nSubCategory1 != -1) {
            POIResultActivity.makeAllFeatIDListToShortArray(stFeatureList, m_nMainCategory, m_nSubCategory1);
        } else {
            POIResultActivity.makeAllFeatIDListToShortArray(stFeatureList, m_nMainCategory);
        }
        short[] stFeatureIDList = new short[stFeatureList.size()];
        int nCnt = 0;
        for (short nValue : stFeatureList)
            stFeatureIDList[nCnt++] = nValue;
        return stFeatureIDList;
    }
}
