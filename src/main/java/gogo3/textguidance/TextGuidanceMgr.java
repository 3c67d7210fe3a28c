/*
 * Builds the turn-by-turn guidance list for the current route from the path data exposed by
 * EnNavCore2Activity and PathIndex: a departure entry, via points, maneuvers and the destination,
 * in route order. The list is then stored reversed, so the destination sits at index 0.
 * initializeData walks the path links once, accumulating distances, choosing an icon for each
 * entry and fetching guidance text, then sets the static ready flag and calls updateData.
 * updateData compares each entry's cumulative distance with the distance driven so far, marks
 * entries as passed and picks the current index. sendTextGuidanceData streams the list into the
 * nav link buffer under its lock, and the private helpers map maneuver codes and angles to
 * drawable ids.
 */
package gogo3.textguidance;

import com.quavalio.ENPOINT;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.route.PathIndex;

import java.util.ArrayList;
import java.util.List;

public class TextGuidanceMgr {

    /**
     * Needed by initializeData for the path index and for the localized unnamed-street string.
     */
    private EnActivity context = null;

    /**
     * Static, so every instance shares it. It is cleared at the start of initializeData and set
     * only after the list is built and reversed, which lets updateData and sendTextGuidanceData
     * tell an unfinished list from a ready one.
     */
    private static boolean m_bReadyData;

    /**
     * Index into the reversed list of the next entry not yet passed. It is -1 until updateData
     * runs.
     */
    private int m_nCurIndex;

    /**
     * Holds the destination first and the departure last once initializeData has reversed it.
     */
    private List<GuidanceData> m_maGuideData;

    public TextGuidanceMgr(EnActivity c) {
        this.context = c;
        this.init();
    }

    /**
     * initializeData dereferences context, so it cannot run after this.
     */
    public void destroy() {
        this.context = null;
    }

    /**
     * Resets the index and replaces the list but leaves the static ready flag as it is; returns
     * this for chaining.
     */
    public TextGuidanceMgr init() {
        m_nCurIndex = -1;
        m_maGuideData = new ArrayList<GuidanceData>();
        return this;
    }

    /**
     * Returns updateData's result: the current index, or -1 when no route exists.
     */
    public int initializeData() {
        m_bReadyData = false;
        PathIndex pathIndex = context.GetPathIndex();
        m_maGuideData.clear();

        // Single-element arrays here and below serve as out-parameters for the native calls.
        int[] nDegree = new int[1];
        int nTempDist = 0;
        // nSumDistToDest is the running distance from departure to the point being processed.
        // nSumDistToInst is the distance covered since the last emitted entry and is reset to 0
        // after each via or maneuver entry.
        int nSumDistToInst = 0;
        int nSumDistToDest = 0;
        int nPathIndex = 0;

        int nLinksCount = EnNavCore2Activity.GetPathLinkCount();
        int nViaPointCount = pathIndex.GetViaPointCount();

        ENPOINT stPoint;
        String strName = null;

        stPoint = pathIndex.GetDeparturePoint();
        strName = pathIndex.GetDepartureName();

        // Replaces the literal road placeholder with the localized unnamed-street text; the same
        // substitution is repeated for via, destination and guidance text.
        if (strName.matches(".*" + "Unnamed Road" + ".*") && strName.length() > 0) {
            strName = strName.replace("Unnamed Road", this.context.getResources().getText(R.string.UNNAMEDSTREET).toString());
        }
        // Departure entry: code -1 selects the departure icon, its distances are zero and its
        // passed flag starts true.
        GuidanceData guideDepartureData = new GuidanceData(-1, -1, new ENPOINT(stPoint.x, stPoint.y), 0, 0, 0, strName, getGuidanceImage(-1, -1, -1), true, 0);
        LogUtil.logMethod("[DEPT] " + guideDepartureData);
        m_maGuideData.add(guideDepartureData);

        int[] nDestX = new int[1];
        int[] nDestY = new int[1];

        int[] nPreDistToLinkDest = new int[1];
        int[] nPreDistFromLinkStart = new int[1];
        int[] nDistToLinkDest = new int[1];
        int[] nDistFromLinkStart = new int[1];
        int[] nDepOffset = new int[1];
        int[] nDestLinkLength = new int[1];
        // Length of the final link. The destination branch uses it even when a code-43 link comes
        // before the last link.
        nDestLinkLength[0] = EnNavCore2Activity.GetLinkLength(nLinksCount - 1);

        // Stays -1 until a via point is found, so the first via point on link 0 takes the
        // first-link branch.
        int nLastViaLinkIndex = -1;
        int iLink, iPoint;
        byte[] abyPoint;
        for (iLink = 0; iLink < nLinksCount; iLink++) {
            int nLinkLen = EnNavCore2Activity.GetLinkLength(iLink);
            // Every via point is checked against every link, so one link can yield several via
            // entries, emitted in via order.
            for (iPoint = 0; iPoint < nViaPointCount; iPoint++) {
                if (iLink == EnNavCore2Activity.GetPathIndexOfViaPoint(iPoint)) {
                    abyPoint = StringUtil.ENPOINT2Byte(pathIndex.GetViaPoint(iPoint));
                    EnNavCore2Activity.GetDistFromPointToLinkDest(iLink, abyPoint, nDistToLinkDest);
                    EnNavCore2Activity.GetDistFromLinkStartToPoint(iLink, abyPoint, nDistFromLinkStart);
                    if (iLink == 0 && nLastViaLinkIndex != 0)// first via point on the first link
                    {
                        // For the first via point, the distance since departure is its offset from
                        // the start of link 0, less the departure offset.
                        nSumDistToDest = nDistFromLinkStart[0] - nDepOffset[0];
                        nTempDist = nSumDistToDest;
                    } else {
                        if (iLink == nLastViaLinkIndex)// previous via point is on the same link
                        {
                            abyPoint = StringUtil.ENPOINT2Byte(pathIndex.GetViaPoint(iPoint - 1));
                            EnNavCore2Activity.GetDistFromPointToLinkDest(nLastViaLinkIndex, abyPoint, nPreDistToLinkDest);
                            EnNavCore2Activity.GetDistFromLinkStartToPoint(nLastViaLinkIndex, abyPoint, nPreDistFromLinkStart);
                            // The distance between two via points on one link is the difference of
                            // their offsets from the link start; e.g. offsets 120 and 340 give
                            // 220.
                            nTempDist = nDistFromLinkStart[0] - nPreDistFromLinkStart[0];
                            nSumDistToDest = nSumDistToDest + nTempDist;
                        } else// via point on a later link
                        {
                            // Keeps the smaller measured distance and derives the other from the
                            // link length, so the two always add up to the link length. E.g.
                            // length 100, from-start 30 and to-end 75 gives to-end 70.
                            if (nDistToLinkDest[0] >= nDistFromLinkStart[0]) {
                                nDistToLinkDest[0] = nLinkLen - nDistFromLinkStart[0];
                            } else {
                                nDistFromLinkStart[0] = nLinkLen - nDistToLinkDest[0];
                            }
                            // This entry's distance since the previous entry is what accumulated
                            // before this link plus the part of this link up to the via point.
                            nTempDist = nSumDistToInst + nDistFromLinkStart[0];
                            nSumDistToDest = nSumDistToDest + nDistFromLinkStart[0];
                        }
                    }

                    stPoint = pathIndex.GetViaPoint(iPoint);
                    strName = pathIndex.GetViaName(iPoint);
                    if (strName.matches(".*" + "Unnamed Road" + ".*") && strName.length() > 0) {
                        strName = strName.replace("Unnamed Road", this.context.getResources().getText(R.string.UNNAMEDSTREET).toString());
                    }

                    nPathIndex = iPoint + 1;
                    int nImage;
                    // Via points one to five get numbered icons; a sixth or later falls back to
                    // the generic via icon from getGuidanceImage.
                    switch (iPoint + 1) {
                        case 1:
                            nImage = R.drawable.t00_tbt_viapoint1;
                            break;
                        case 2:
                            nImage = R.drawable.t00_tbt_viapoint2;
                            break;
                        case 3:
                            nImage = R.drawable.t00_tbt_viapoint3;
                            break;
                        case 4:
                            nImage = R.drawable.t00_tbt_viapoint4;
                            break;
                        case 5:
                            nImage = R.drawable.t00_tbt_viapoint5;
                            break;
                        default:
                            nImage = getGuidanceImage(41, -1, iLink);
                            break;
                    }

                    GuidanceData guideViaData = new GuidanceData(41, iLink, new ENPOINT(stPoint.x, stPoint.y), nSumDistToDest, nTempDist, 0, strName, nImage, false, -1);
                    LogUtil.logMethod("[VIA][" + nPathIndex + "] " + guideViaData);
                    m_maGuideData.add(guideViaData);

                    // Remembering the link lets the branches below count only the part of this
                    // link that lies after the via point.
                    nLastViaLinkIndex = iLink;
                    nSumDistToInst = 0;
                }
            }
            // Code 0 only adds distance, code 41 adds nothing because its via entries were emitted
            // above, and code 43 or the last link emits the destination. Any other code emits a
            // maneuver entry at the link's end.
            int nManeuver = EnNavCore2Activity.GetGuidanceManeuverOfLink(iLink);
            if (nManeuver == 0)// no maneuver on this link
            {
                if (iLink == nLastViaLinkIndex)// iLink is last ViaPoint Link
                {
                    // On the link of the last via point, only the stretch from that via point to
                    // the link end is added.
                    nSumDistToInst = nSumDistToInst + nDistToLinkDest[0];
                    nSumDistToDest = nSumDistToDest + nDistToLinkDest[0];
                } else {
                    nSumDistToDest = nSumDistToDest + nLinkLen;
                    nSumDistToInst = nSumDistToInst + nLinkLen;
                }
            } else if (nManeuver == 41) {
                // Via points are added above.
            } else if (nManeuver == 43 || iLink == nLinksCount - 1)// destination or last link
            {
                // With a via point on this link, the remaining stretch is the final link's length
                // minus the via point's offset. On link 0 it is that length minus the departure
                // offset; otherwise the whole link length is added.
                if (iLink == nLastViaLinkIndex) {
                    nSumDistToInst = nDestLinkLength[0] - nDistFromLinkStart[0];
                    nTempDist = nSumDistToDest + nSumDistToInst;
                } else if (iLink == 0) {
                    nSumDistToInst = nDestLinkLength[0] - nDepOffset[0];
                    nTempDist = nSumDistToInst;
                } else {
                    nTempDist = nSumDistToDest + nLinkLen;
                    nSumDistToInst = nSumDistToInst + nLinkLen;
                }

                stPoint = pathIndex.GetDestPoint();
                strName = pathIndex.GetDestName();

                if (strName.matches(".*" + "Unnamed Road" + ".*")) {
                    strName = strName.replace("Unnamed Road", this.context.getResources().getText(R.string.UNNAMEDSTREET).toString());
                }

                // Keeps the destination's cumulative distance within the native total path length;
                // e.g. a sum of 10250 on a 10200 route becomes 10200.
                nSumDistToDest = Math.min(nTempDist, EnNavCore2Activity.GetTotalLengthOfPath());

                GuidanceData guideDestData = new GuidanceData(43, iLink, new ENPOINT(stPoint.x, stPoint.y), nSumDistToDest, nSumDistToInst, 0, strName, getGuidanceImage(43, -1, iLink), false, -1);
                LogUtil.logMethod("[DEST] " + guideDestData);
                m_maGuideData.add(guideDestData);
            } else {
                if (iLink == nLastViaLinkIndex)// maneuver on the link of the last via point
                {
                    // The maneuver sits at the link end, so on the link of the last via point only
                    // the distance from that via point to the end counts.
                    nTempDist = nDistToLinkDest[0];
                    nSumDistToDest = nSumDistToDest + nTempDist;
                } else {
                    nSumDistToDest = nSumDistToDest + nLinkLen;
                    nTempDist = nSumDistToInst + nLinkLen;
                }

                // The entry is placed at the end point of the maneuver link. The coordinates go
                // into stPoint and are then copied into a new ENPOINT for the entry.
                EnNavCore2Activity.GetDestPointOfLink(iLink, nDestX, nDestY);
                stPoint.x = nDestX[0];
                stPoint.y = nDestY[0];

                // Roundabout code 16 takes the entry angle, codes 17 to 26 take the angle between
                // this link and the next, and all other codes store -1 as the angle.
                if (nManeuver == 16) {
                    EnNavCore2Activity.GetDegreeOfRountaboutEnter(iLink, nDegree);
                } else if (17 <= nManeuver && nManeuver <= 26) {
                    EnNavCore2Activity.GetDegreeOf2LinksOnPath(iLink, iLink + 1, 2, nDegree);

                } else {
                    nDegree[0] = -1;
                }

                // Without the nav link connection the sign of the angle is flipped. With
                // TARGET_APP 0 every value but -1 is negated, so -1 stays -1. Other targets
                // negate every value.
                if (EnNavCore2Activity.getNavLinkConnected() == 0)
                {
                    if (Resource.TARGET_APP == 0) {
                        if (nDegree[0] != -1)
                            nDegree[0] = nDegree[0] * -1;
                    } else {
                        nDegree[0] = nDegree[0] * -1;
                    }

                }
                // The native call fills a fixed 256-byte buffer, which is decoded with the
                // platform default charset. trim also strips trailing zero bytes, because
                // String.trim drops every character up to U+0020.
                byte[] tempbytes = new byte[256];
                EnNavCore2Activity.GetTextGuidance(iLink, tempbytes);
                String strguidnetext = new String(tempbytes).trim();
                // fall back to the previous name when the link has no guidance text
                if (strguidnetext.length() <= 0) {
                    strguidnetext = strName;
                }
                if (strguidnetext.matches(".*" + "Unnamed Road" + ".*")) {
                    strguidnetext = strguidnetext.replace("Unnamed Road", this.context.getResources().getText(R.string.UNNAMEDSTREET).toString());
                }

                GuidanceData guideData = new GuidanceData(nManeuver, iLink, new ENPOINT(stPoint.x, stPoint.y),
                        nSumDistToDest, nTempDist, 0, strguidnetext, getGuidanceImage(nManeuver, nDegree[0], iLink), false, nDegree[0]);
                LogUtil.logMethod(guideData);
                m_maGuideData.add(guideData);
                // This text becomes the fallback for the next link whose guidance text is empty.
                strName = strguidnetext;
                nSumDistToInst = 0;
                
            }
        }

        LogUtil.logMethod("[initializeData] Text Guidance reverse List ");
        // Reversing puts the destination at index 0 and the departure last; updateData scans from
        // the end on that basis.
        reverseList(m_maGuideData);
        m_bReadyData = true;
        return updateData();
    }

    /**
     * Does nothing unless the list is non-empty and the nav link is connected. Before the data is
     * ready, it writes an empty block of size 0. Otherwise it writes one record per entry in list
     * order, destination first. The buffer is unlocked even when start2WriteNavLinkBuffer returns
     * nonzero; in that case nothing is written and finish is skipped.
     */
    public void sendTextGuidanceData() {
        if (m_maGuideData.size() > 0 && EnNavCore2Activity.isNavLinkConnected() != 0) {
            if (!m_bReadyData) {
                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, 20560) == 0) {
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                }
                EnNavCore2Activity.unlockNavLinkBuffer();
                return;
            }
            EnNavCore2Activity.lockNavLinkBuffer();

            if (EnNavCore2Activity.bUseExtention) {
                // The block is sized as the entry count times the native record size, one record
                // for each sendTextGuidanceData call in the loop.
                int nSizeOfTextGuidanceDataExt = EnNavCore2Activity.sizeof(44);
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(m_maGuideData.size() * nSizeOfTextGuidanceDataExt,
                        20560) == 0) {
                    GuidanceData guideData;
                    for (int iData = 0; iData < m_maGuideData.size(); iData++) {
                        guideData = m_maGuideData.get(iData);
                        // Names are sent as bytes in the platform default charset, followed by a
                        // literal 0 and the passed flag as 0 or 1.
                        EnNavCore2Activity.sendTextGuidanceData(guideData.m_dwGuidance,
                                guideData.m_nIndexInPEList,
                                guideData.m_ptLoc.x, guideData.m_ptLoc.y,
                                guideData.m_nDistSinceDep,
                                guideData.m_nDistToInst,
                                guideData.m_nDistFromPos,
                                guideData.m_strAddrName.getBytes(),
                                0,
                                (guideData.m_bPassed ? 1 : 0),
                                guideData.m_nDegree);

                    }
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                }
            } else {
                // Same block sizing as the branch above.
                int nSizeOfTextGuidanceData = EnNavCore2Activity.sizeof(44);
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(m_maGuideData.size() * nSizeOfTextGuidanceData,
                        20560) == 0) {
                    GuidanceData guideData;
                    for (int iData = 0; iData < m_maGuideData.size(); iData++) {
                        guideData = m_maGuideData.get(iData);
                        EnNavCore2Activity.sendTextGuidanceData(guideData.m_dwGuidance,
                                guideData.m_nIndexInPEList,
                                guideData.m_ptLoc.x, guideData.m_ptLoc.y,
                                guideData.m_nDistSinceDep,
                                guideData.m_nDistToInst,
                                guideData.m_nDistFromPos,
                                guideData.m_strAddrName.getBytes(),
                                0,
                                (guideData.m_bPassed ? 1 : 0),
                                guideData.m_nDegree);

                    }
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                }

            }
            EnNavCore2Activity.unlockNavLinkBuffer();
        }

    }

    /**
     * Returns -1 when no route exists or the list is not ready. Otherwise it refreshes every
     * entry's distance from the current position and passed flag, stores the chosen index and
     * returns it.
     */
    public int updateData() {
        if (EnNavCore2Activity.IsRouteExist() == 0) {
            LogUtil.logHighMessage("[updateData] IsRouteExist -> return N_FAIL");
            return -1;
        }

        if (!m_bReadyData) {
            LogUtil.logHighMessage("[updateData] m_bReadyData false -> return N_FAIL");
            return -1;
        }

        // use TotalLength - RemainLength = Passed distance
        int nTotalLength = EnNavCore2Activity.GetTotalLengthOfPath();
        int nRemainLength = EnNavCore2Activity.GetRemainLengthOfPath();

        GuidanceData guideData;
        int nFindIndex = -1;
        // Scans from the departure end toward the destination, so the first unpassed entry found
        // is the next one ahead. E.g. total 10000 and remaining 7000 give 3000 driven: an entry at
        // 2500 becomes 0 and passed, while one at 4000 gets 1000.
        for (int iData = m_maGuideData.size() - 1; iData >= 0; iData--) {
            guideData = m_maGuideData.get(iData);
            guideData.m_nDistFromPos = guideData.m_nDistSinceDep - (nTotalLength - nRemainLength);
            if (guideData.m_nDistFromPos <= 0) {
                guideData.m_nDistFromPos = 0;
                guideData.m_bPassed = true;
            } else {
                guideData.m_bPassed = false;
            }
            if (nFindIndex == -1 && !guideData.m_bPassed) // find Index of the first item that not passed.
            {
                nFindIndex = iData;
            }
        }

        // Once every entry is passed, the index falls back to 0, the destination.
        if (nFindIndex == -1) {
            nFindIndex = 0;
        }

        m_nCurIndex = nFindIndex;

        return nFindIndex;
    }

    public int getDataCount() {
        return m_maGuideData.size();
    }

    /**
     * Returns null past the end; a negative index still reaches List.get and throws
     * IndexOutOfBoundsException.
     */
    public GuidanceData getTextGuidanceData(int nIndex) {
        if (nIndex >= m_maGuideData.size()) {
            return null;
        }
        return m_maGuideData.get(nIndex);
    }

    /**
     * Copies the entries into an array and refills the same list object, so holders of that list
     * see the new order.
     */
    private static void reverseList(List<GuidanceData> alist) {
        GuidanceData[] array = alist.toArray(new GuidanceData[alist.size()]);
        alist.clear();

        for (int i = array.length - 1; i >= 0; i--) {
            alist.add(array[i]);
        }
    }

    /**
     * Positive angles map to left images and non-positive angles to right images, with wider bands
     * for sharper turns. E.g. 600 gives turn left and -1200 gives sharp right. The absent angle -1
     * falls in the bear-right band. Values beyond both ends give a U-turn, whose side depends on
     * the current link rather than the maneuver link.
     */
    private int getTurnImageByAngle(int angle) {

        int linkindex = EnNavCore2Activity.GetCurrentLinkIndex();

        if (angle > 0 && angle <= 450) {
            return R.drawable.t10_tbt_bearleft;
        } else if (angle > 450 && angle <= 1150) {
            return R.drawable.t09_tbt_turn_left;
        } else if (angle > 1150 && angle <= 1750) {
            return R.drawable.t07_tbt_sharpleft;
        } else if (angle > -450 && angle <= 0) {
            return R.drawable.t02_tbt_bearright;
        } else if (angle > -1150 && angle <= -450) {
            return R.drawable.t03_tbt_turn_right;
        } else if (angle > -1750 && angle <= -1150) {
            return R.drawable.t05_tbt_sharpright;
        } else {
            return EnNavCore2Activity.isDriveOnLeftLink(linkindex) != 0 ? R.drawable.t06_tbt_uturn_left : R.drawable.t06_tbt_uturn;
        }
    }

    /**
     * A nonzero drive-on-left result for the link selects the left-handed U-turn icon.
     */
    private int getUTurnImage(int linkindex) {
        boolean IsUTurn = EnNavCore2Activity.isDriveOnLeftLink(linkindex) != 0;
        return IsUTurn ? R.drawable.t06_tbt_uturn_left : R.drawable.t06_tbt_uturn;
    }

    /**
     * Maps a roundabout entry angle to one of twelve exit icons after adjusting its sign, using
     * mirrored bands for left-hand and right-hand traffic. Values outside every band get the t06
     * icon.
     */
    private int getRoundAboutImageByAngle(int angle, int linkindex) {
        boolean IsDriveonLeft = EnNavCore2Activity.isDriveOnLeftLink(linkindex) != 0;

        // With TARGET_APP 0 only non-negative angles are negated, otherwise every angle is.
        if (Resource.TARGET_APP == 0) {
            if (angle >= 0) {
                angle *= -1;
            }
        } else {
            angle *= -1;
        }
        // E.g. with right-hand traffic and TARGET_APP 0, an input of 600 becomes -600 and selects
        // t02_tbt_turn_rotary. With another target, -600 becomes 600 and selects t10. An absent
        // angle of -1 under TARGET_APP 0 stays -1 and lands in the t12 band.
        if (IsDriveonLeft) {
            if (angle > 1500 && angle <= 1800)
                return R.drawable.t05_tbt_turn_rotary_left;
            if (angle > 1050 && angle <= 1500)
                return R.drawable.t04_tbt_turn_rotary_left;
            if (angle > 750 && angle <= 1050)
                return R.drawable.t03_tbt_turn_rotary_left;
            if (angle > 450 && angle <= 750)
                return R.drawable.t02_tbt_turn_rotary_left;
            if (angle > 150 && angle <= 450)
                return R.drawable.t01_tbt_turn_rotary_left;
            if (angle > -150 && angle < 150)
                return R.drawable.t12_tbt_turn_rotary_left;
            if (angle >= -450 && angle <= -150)
                return R.drawable.t11_tbt_turn_rotary_left;
            if (angle >= -750 && angle < -450)
                return R.drawable.t10_tbt_turn_rotary_left;
            if (angle >= -1050 && angle < -750)
                return R.drawable.t09_tbt_turn_rotary_left;
            if (angle >= -1350 && angle < -1050)
                return R.drawable.t08_tbt_turn_rotary_left;
            if (angle >= -1650 && angle < -1350)
                return R.drawable.t07_tbt_turn_rotary_left;
            return R.drawable.t06_tbt_turn_rotary_left;
        } else {
            if (angle >= -1800 && angle < -1500)
                return R.drawable.t05_tbt_turn_rotary;
            if (angle >= -1500 && angle < -1050)
                return R.drawable.t04_tbt_turn_rotary;
            if (angle >= -1050 && angle < -750)
                return R.drawable.t03_tbt_turn_rotary;
            if (angle >= -750 && angle < -450)
                return R.drawable.t02_tbt_turn_rotary;
            if (angle >= -450 && angle < -150)
                return R.drawable.t01_tbt_turn_rotary;
            if (angle >= -150 && angle <= 150)
                return R.drawable.t12_tbt_turn_rotary;
            if (angle > 150 && angle <= 450)
                return R.drawable.t11_tbt_turn_rotary;
            if (angle > 450 && angle <= 750)
                return R.drawable.t10_tbt_turn_rotary;
            if (angle > 750 && angle <= 1050)
                return R.drawable.t09_tbt_turn_rotary;
            if (angle > 1050 && angle <= 1350)
                return R.drawable.t08_tbt_turn_rotary;
            if (angle > 1350 && angle <= 1650)
                return R.drawable.t07_tbt_turn_rotary;
            return R.drawable.t06_tbt_turn_rotary;
        }
    }

    /**
     * Maps a maneuver code to a drawable id. Several codes share one icon, and any code not listed
     * gets the go-straight icon. Only codes 9, 16 and 17 to 26 use the angle or the link's driving
     * side.
     */
    private int getGuidanceImage(int nTBTId, int nAngle, int linkindex) {
        switch (nTBTId) {
            case -1:
                return R.drawable.t00_tbt_departure;
            case 1:
                return R.drawable.t09_tbt_turn_left;
            case 2:
                return R.drawable.t03_tbt_turn_right;
            case 3:
                return R.drawable.t10_tbt_bearleft;
            case 4:
                return R.drawable.t02_tbt_bearright;
            case 5:
                return R.drawable.t07_tbt_sharpleft;
            case 6:
                return R.drawable.t05_tbt_sharpright;
            case 7:
                return R.drawable.t10_tbt_bearleft;
            case 8:
                return R.drawable.t02_tbt_bearright;
            case 9:
                return getUTurnImage(linkindex);
            case 10:
                return R.drawable.t10_tbt_exit_left;
            case 11:
                return R.drawable.t02_tbt_exit_right;
            case 13:
                return R.drawable.t10_tbt_exit_left;
            case 14:
                return R.drawable.t02_tbt_exit_right;
            case 16:
                // roundabout entry
                return getRoundAboutImageByAngle(nAngle, linkindex);
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                // image depends on the angle between the two links
                return getTurnImageByAngle(nAngle);
            case 27:
                return R.drawable.t10_tbt_enter_left;
            case 28:
                return R.drawable.t02_tbt_enter_right;
            case 31:
                return R.drawable.t12_tbt_enter_tunnel;
            case 32:
                return R.drawable.t12_tbt_enter_straight;
            case 33:
                return R.drawable.t12_tbt_enter_underpass;
            case 39:
                return R.drawable.t00_tbt_tollgate;
            case 41:
                return R.drawable.t00_tbt_viapoint;
            case 43:
                return R.drawable.t00_tbt_destination;
            default:
                return R.drawable.t12_tbt_go_straight;
        }
    }

    /**
     * Last index stored by updateData, or -1 before its first successful run after init.
     */
    public int getM_nCurIndex() {
        return m_nCurIndex;
    }

}
