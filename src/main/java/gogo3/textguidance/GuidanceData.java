/*
 * Holds one record of ten public fields, filled directly, by the full constructor or by
 * initWithData, and printed by toString; the full constructor delegates to initWithData so both
 * fill fields identically.
 */
package gogo3.textguidance;

import com.quavalio.ENPOINT;

public class GuidanceData
{
	public int m_dwGuidance;
	public int m_nIndexInPEList;
	public ENPOINT m_ptLoc;
	public int m_nDistSinceDep;
	public int m_nDistToInst;
	public int m_nDistFromPos;
	public String m_strAddrName;
	public int m_strImageId;
	public boolean m_bPassed;
	public int m_nDegree;

	/**
	 * Leaves every field at its Java default (zero, false or null) until initWithData fills it.
	 */
	public GuidanceData()
	{
	}

	public GuidanceData(int m_dwGuidance, int m_nIndexInPEList, ENPOINT m_ptLoc, int m_nDistSinceDep, int m_nDistToInst,
			int m_nDistFromPos, String m_strAddrName, int m_strImageId, boolean m_bPassed, int m_nDegree)
	{
		initWithData(m_dwGuidance, m_nIndexInPEList, m_ptLoc, m_nDistSinceDep, m_nDistToInst, m_nDistFromPos,
				m_strAddrName, m_strImageId, m_bPassed, m_nDegree);
	}

	/**
	 * Overwrites all ten fields in place and returns this, so an instance can be refilled and
	 * chained; m_ptLoc and m_strAddrName store the caller's references.
	 */
	public GuidanceData initWithData(int m_dwGuidance, int m_nIndexInPEList, ENPOINT m_ptLoc, int m_nDistSinceDep,
			int m_nDistToInst, int m_nDistFromPos, String m_strAddrName, int m_strImageId, boolean m_bPassed,
			int m_nDegree)
	{
		this.m_dwGuidance = m_dwGuidance;
		this.m_nIndexInPEList = m_nIndexInPEList;
		this.m_ptLoc = m_ptLoc;
		this.m_nDistSinceDep = m_nDistSinceDep;
		this.m_nDistToInst = m_nDistToInst;
		this.m_nDistFromPos = m_nDistFromPos;
		this.m_strAddrName = m_strAddrName;
		this.m_strImageId = m_strImageId;
		this.m_bPassed = m_bPassed;
		this.m_nDegree = m_nDegree;

		return this;
	}

    /**
     * Names every field; m_ptLoc prints through its own toString, and null references print as
     * null.
     */
    @Override
    public String toString() {
        return "GuidanceData [m_dwGuidance=" + m_dwGuidance + ", m_nIndexInPEList=" + m_nIndexInPEList
                + ", m_ptLoc=" + m_ptLoc + ", m_nDistSinceDep=" + m_nDistSinceDep + ", m_nDistToInst=" + m_nDistToInst
                + ", m_nDistFromPos=" + m_nDistFromPos + ", m_strAddrName=" + m_strAddrName + ", m_strImageId="
                + m_strImageId + ", m_bPassed=" + m_bPassed + ", m_nDegree=" + m_nDegree + "]";
    }
}
