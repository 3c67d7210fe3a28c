/*
 * Callbacks for HereWeatherTask, which reports an icon name and a temperature.
 */
package gogo3.here;

public interface IHereWeatherReceiver {
    void onPreExecute();
    void onPostExecute(String iconName, double temp);
}
