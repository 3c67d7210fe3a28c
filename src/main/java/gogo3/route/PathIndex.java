/*
 * Keeps the route being planned: an optional departure, an ordered list of via points and a
 * destination, each with a flag telling whether it is set. The object is saved and restored by
 * Java serialization to an app-private file. MakePathPointsList flattens it into the point array
 * for route calculation, and UpdatePassedViaPoints tracks progress reported by the nav core. The
 * *Text getters read string resources through mContext, so they need a context from the
 * constructor or loadPathIndex and fail after destroy().
 */
package gogo3.route;

import android.content.Context;

import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PathIndex implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Not serialized; loadPathIndex reattaches the context it is given.
	 */
	public transient Context mContext;

	/**
	 * The start flag and start point are transient, so a restored route has no departure:
	 * m_bSetStart reads false, and loadPathIndex puts an empty PointInfo in place of the null
	 * point.
	 */
	public transient boolean m_bSetStart;
	public transient PointInfo m_StartPoint;
	public boolean m_bSetViaPoint;
	public ArrayList<PointInfo> m_vtViaPoint;
	public boolean m_bSetDest;
	public PointInfo m_DestPoint;


	/**
	 * Count of via points already reached, set by UpdatePassedViaPoints and reset to 0 whenever
	 * the via list is cleared; DeleteViaPoint and the insert methods leave it unchanged.
	 */
	public int m_nPassedVia;

	/**
	 * Overwrites the file that loadPathIndex reads with the whole object. The stream is closed
	 * even when writing fails, and the error is rethrown.
	 */
	public void savePathIndex(Context mContext) throws IOException {
		LogUtil.logMethod("savePathIndex m_nPassedVia : "+m_nPassedVia);
		ObjectOutputStream out_pathIndex = null;

		try {
			out_pathIndex = new ObjectOutputStream(mContext.openFileOutput("axxera_pathindex.dat", Context.MODE_PRIVATE));
			out_pathIndex.writeObject(this);
		}
		catch (Throwable e) {
			throw e;
		}
		finally {
			if(out_pathIndex!=null) { out_pathIndex.close(); }
		}
	}

	/**
	 * Any failure to open, read or cast the file yields a fresh, empty index instead of an error;
	 * only a failing close can throw from here.
	 */
	public static PathIndex loadPathIndex(Context context) throws Exception {
		ObjectInputStream in_pathIndex = null;
		FileInputStream fileIn = null;
		PathIndex obj = null;
		try {
			fileIn = context.openFileInput("axxera_pathindex.dat");
			in_pathIndex = new ObjectInputStream(fileIn);
			obj = (PathIndex)in_pathIndex.readObject();
			if(obj != null)	{ obj.mContext = context;	}
		} catch(Exception e)	{
			// missing or unreadable file: start with an empty index
			obj = new PathIndex(context);
		} finally {
			// Closing the object stream also closes the file stream beneath it, so the file stream
			// is closed on its own only when the object stream could not be built.
			if(in_pathIndex != null) { in_pathIndex.close(); }
			else if(fileIn != null) { fileIn.close(); }
		}

		if(obj.m_StartPoint == null)	{ obj.m_StartPoint = new PointInfo(); }

		return obj;
	}

	public void destroy() {
		mContext = null;
	}
	/**
	 * The three PointInfo objects must exist before the Init calls, which reset them in place
	 * rather than replacing them.
	 */
	public PathIndex(Context context)
	{
		mContext = context;

		m_StartPoint = new PointInfo();
		m_vtViaPoint = new ArrayList<PointInfo>();
		m_DestPoint = new PointInfo();

		InitDeparture();
		InitViaPoint();
		InitDestination();
	}

	public void InitDeparture()
	{
		m_bSetStart = false;
		m_StartPoint.ResetInfo();
	}
	public void InitViaPoint()
	{
		m_bSetViaPoint = false;
		if(!m_vtViaPoint.isEmpty())
			m_vtViaPoint.clear();

		m_nPassedVia = 0;
	}
	public void InitDestination()
	{
		m_bSetDest = false;
		m_DestPoint.ResetInfo();
	}


	public void Reset()
	{
		DeleteDeparture();
		ClearViaPoints();
		DeleteDestination();
	}

	public void DeleteDeparture()
	{
		m_bSetStart = false;
		m_StartPoint.ResetInfo();
	}

	public void ClearViaPoints()
	{
		LogUtil.logMethod("ClearViaPoints ************** viaCount : "+m_vtViaPoint.size());
		m_bSetViaPoint = false;
		m_vtViaPoint.clear();
		m_nPassedVia = 0;
	}

	/**
	 * An out-of-range index is ignored rather than thrown. The via flag drops once the list is
	 * empty, e.g. after deleting index 0 from a one-item list.
	 */
	public void DeleteViaPoint(int index)
	{
		if(index >= 0 && index < GetViaPointCount())
		{
			m_vtViaPoint.remove(index);
		}

		if(GetViaPointCount() == 0)
		{
			m_bSetViaPoint = false;
		}
	}

	public void DeleteDestination()
	{
		m_bSetDest = false;
		m_DestPoint.ResetInfo();
	}

	public void SetDeparture(ENPOINT pt, AddressInfo adInfo, String strSAMPA, String strName)
	{
		m_bSetStart = true;
		m_StartPoint.SetPointInfo(pt.x, pt.y, adInfo, strSAMPA, strName);
	}

	public void SetDeparture(PointInfo Depar)
	{
		m_bSetStart = true;
		m_StartPoint.CopyPoint(Depar);
	}

	public void AddViaPoint(ENPOINT pt, AddressInfo adInfo, String strSAMPA, String strName)
	{
		m_bSetViaPoint = true;
		PointInfo ptInfo = new PointInfo();
		ptInfo.SetPointInfo(pt.x, pt.y, adInfo, strSAMPA, strName);
		m_vtViaPoint.add(ptInfo);
	}

	public void AddViaPoint(PointInfo ptInfo)
	{
		m_bSetViaPoint = true;

		PointInfo myPointInfo = new PointInfo();
		myPointInfo.CopyPoint(ptInfo);

		m_vtViaPoint.add(myPointInfo);
		
		LogUtil.logMethod("m_vtViaPoint viaCount : "+m_vtViaPoint.size());
	}

	/**
	 * nIdx may run from 0 to the current count. A value equal to the count appends, and any value
	 * outside that range makes ArrayList throw IndexOutOfBoundsException.
	 */
	public void InsertViaPoint(int nIdx, ENPOINT pt, AddressInfo adInfo, String strSAMPA, String strName)	{
		m_bSetViaPoint = true;
		PointInfo ptInfo = new PointInfo();
		ptInfo.SetPointInfo(pt.x, pt.y, adInfo, strSAMPA, strName);

		m_vtViaPoint.add(nIdx, ptInfo);
	}

	public void InsertViaPoint(int nIdx, PointInfo ptInfo)
	{
		m_bSetViaPoint = true;

		PointInfo myPointInfo = new PointInfo();
		myPointInfo.CopyPoint(ptInfo);

		m_vtViaPoint.add(nIdx, myPointInfo);
	}

	public void SetDestination(ENPOINT pt, AddressInfo adInfo, String strSAMPA, String strName)
	{
		m_bSetDest = true;
		m_DestPoint.SetPointInfo(pt.x, pt.y, adInfo, strSAMPA, strName);
	}

	public void SetDestination(PointInfo ptInfo)
	{
		m_bSetDest = true;
		m_DestPoint.CopyPoint(ptInfo);
	}

	public ENPOINT GetDeparturePoint()
	{
		ENPOINT pt = new ENPOINT();
		pt.x = m_StartPoint.GetX();
		pt.y = m_StartPoint.GetY();

		return pt;
	}
	public String GetDepartureAddr()
	{
		return m_StartPoint.GetFullAddress();
	}
	public String GetDepartureName()
	{
		return m_StartPoint.GetName();
	}
	public String GetDepartureSAMPA()
	{
		return m_StartPoint.GetSAMPA();
	}
	/**
	 * Builds the departure label, followed by ": " and a description when one exists. The house
	 * number goes before the street, and the point name goes in quotes ahead of both, e.g. name
	 * Cafe, number 12 and street Main St give "<label>: 'Cafe' - 12 Main St". The name is used
	 * even when it equals the full address.
	 */
	public String GetDepartureText()
	{
		String strRet = "";
		String strText = mContext.getString(R.string.DEPARTURE);
		String strStName = "";
		if(m_StartPoint.GetStName().length() > 0)
			strStName = m_StartPoint.GetStName();
		
		if(m_StartPoint.GetHouseNo().length() > 0)
		{
			String strHouseNumber = m_StartPoint.GetHouseNo();
			if(strStName.length() > 0)
				strStName = strHouseNumber + " " + strStName;
			else
				strStName = strHouseNumber;
		}
		

		if(m_StartPoint.GetName().length() > 0)
		{
			String strInfoText = m_StartPoint.GetName();
			if(strStName.length() > 0)
			{
				strStName = "'" + strInfoText + "'" + " - " + strStName;
			}

			else
				strStName = strInfoText;
		}



		if(strStName.length() > 0)
			strText = strText + ": " + strStName;
		strRet = strText;
			
		return strRet;
	}

	public int GetViaPointCount()
	{
		return m_vtViaPoint.size();
	}
	public ENPOINT GetViaPoint(int nIdx)
	{
		ENPOINT pt = new ENPOINT();
		pt.x = m_vtViaPoint.get(nIdx).GetX();
		pt.y = m_vtViaPoint.get(nIdx).GetY();

		return pt;
	}
	/**
	 * A negative index returns an empty string, but an index at or beyond the count still throws
	 * from ArrayList.get.
	 */
	public String GetViaAddr(int nIdx)
	{
		
		if(nIdx >= 0) {
			return m_vtViaPoint.get(nIdx).GetFullAddress();
		}
		return "";
	}
	public String GetViaName(int nIdx)
	{
		if(nIdx >= 0) {
			return m_vtViaPoint.get(nIdx).GetName();
		}
		return "";
	}
	public String GetViaSAMPA(int nIdx)
	{
		if(nIdx >= 0) {
			return m_vtViaPoint.get(nIdx).GetSAMPA();
		}
		return "";
	}
	/**
	 * The waypoint label is only a fallback here, returned when nIdx is out of range or the
	 * description is empty. A name equal to the full address is left out, so such a point shows
	 * only house number and street.
	 */
	public String GetViaText(int nIdx)
	{
		String strText = mContext.getString(R.string.WAYPOINT);
		String strRet = "";
		if(nIdx >= 0 && nIdx < m_vtViaPoint.size())
		{
			String strStName = "";
			PointInfo Via = m_vtViaPoint.get(nIdx);
			if(Via.GetStName().length() > 0)
				strStName = Via.GetStName();

			if(Via.GetHouseNo().length() > 0)
			{
				String strHouseNumber = Via.GetHouseNo();
				if(strStName.length() > 0)
					strStName = strHouseNumber + " " + strStName;
				else
					strStName = strHouseNumber;
			}
			

			if(Via.GetName().length() > 0 && !Via.GetName().equals(Via.GetFullAddress()))
			{
				String strInfoText = Via.GetName();
				if(strStName.length() > 0)
					strStName = "'" + strInfoText + "'" + " - " + strStName;
				else
					strStName = strInfoText;
			}
			
			strRet = strStName;
		}
		
		if(strRet.length() > 0)
			strText = strRet;

		return strText;
	}

	public ENPOINT GetDestPoint()
	{
		ENPOINT pt = new ENPOINT();
		pt.x = m_DestPoint.GetX();
		pt.y = m_DestPoint.GetY();

		return pt;
	}
	public String GetDestAddr()
	{
		return m_DestPoint.GetFullAddress();
	}
	public String GetDestName()
	{
		return m_DestPoint.GetName();
	}
	public String GetDestSAMPA()
	{
		return m_DestPoint.GetSAMPA();
	}
	/**
	 * Composed like GetViaText: the description replaces the destination label instead of
	 * following it.
	 */
	public String GetDestText()
	{
		String strRet = "";
		String strText = mContext.getString(R.string.DESTINATION);
		String strStName = "";
		if(m_DestPoint.GetStName().length() > 0)
			strStName = m_DestPoint.GetStName();

		if(m_DestPoint.GetHouseNo().length() > 0)
		{
			String strHouseNumber = m_DestPoint.GetHouseNo();
			if(strStName.length() > 0)
				strStName = strHouseNumber + " " + strStName;
			else
				strStName = strHouseNumber;
		}


		if(m_DestPoint.GetName().length() > 0 && !m_DestPoint.GetName().equals(m_DestPoint.GetFullAddress()))
		{
			String strInfoText = m_DestPoint.GetName();
			if(strStName.length() > 0)
				strStName = "'" + strInfoText + "'" + " - " + strStName;
			else
				strStName = strInfoText;
		}

		strRet = strStName;

		if(strRet.length() > 0)
			strText = strRet;

		return strText;
	}

	/**
	 * Fills pathPoints in route order and writes the count to nCount[0]. It returns false,
	 * touching neither array, when no destination is set or there are more than five vias. Only
	 * waypoints[0] is used: it goes right after the start when isShoopingWaypoint is true and
	 * right before the destination otherwise. E.g. a set start, two vias, given waypoints and the
	 * flag false give start, via0, via1, waypoints[0], dest, count 5. pathPoints needs room for up
	 * to 8 entries.
	 */
	public boolean MakePathPointsList(ENPOINT[] waypoints, ENPOINT [] pathPoints, int[] nCount, boolean isShoopingWaypoint)
	{
		if(!m_bSetDest) {
			return false;
		}
		if(GetViaPointCount() > 5) {
			return false;
		}

		int nPointCount = 0;
		if(m_bSetStart)
			pathPoints[nPointCount++] = GetDeparturePoint();
		else
		{
			// With no departure set, the route begins at the current position reported by the nav
			// core.
			POSITIONING_RESULT pos = new POSITIONING_RESULT();
			EnNavCore2Activity.GetCurrentPosResult(pos, 1);
			pathPoints[nPointCount++] = pos.ptResult;
		}

		if(isShoopingWaypoint) {
			if(waypoints != null) {
				pathPoints[nPointCount++] = waypoints[0];
			}
		}
		for(int nIdx = 0; nIdx < GetViaPointCount(); nIdx++)
		{
			pathPoints[nPointCount++] = GetViaPoint(nIdx);
		}

		if(!isShoopingWaypoint) {
			if(waypoints != null) {
				pathPoints[nPointCount++] = waypoints[0];
			}
		}

		pathPoints[nPointCount++] = GetDestPoint();

		nCount[0] = nPointCount;

		return true;
	}

	/**
	 * A negative index from the nav core marks every via point as passed; otherwise the index is
	 * taken as the passed count. E.g. with three vias, index 1 gives 1 and index -1 gives 3.
	 */
	public void UpdatePassedViaPoints()
	{
		LogUtil.logMethod("UpdatePassedViaPoints m_vtViaPoint : "+m_vtViaPoint.size()+", m_nPassedVia : "+m_nPassedVia);
		if(m_vtViaPoint.size() == 0)	{ 	return;	}

		int viaIdx = EnNavCore2Activity.GetCurrentViaPointIndex();

		if (viaIdx < 0) {
			m_nPassedVia = m_vtViaPoint.size();
		}
		else{
			m_nPassedVia = viaIdx;
		}
	}


	public boolean hasAutoAddedPoint() {
		for (PointInfo point : m_vtViaPoint) {
			if (point.isAutoAdded) {
				return true;
			}
		}

		return false;
	}
}
