/*
 * Reports progress for a request code within a min–max range.
 */
package gogo3.settings.status;

/**
 * ProgressCallback Interface
 *
 */
public interface ProgressCallback
{
	public int onProgressUpdate(int requestCode, int progress, int min, int max);
}
