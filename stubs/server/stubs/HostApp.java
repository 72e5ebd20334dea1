// Stand-in for the device host: Robolectric ends each test with Application.onTerminate, which
// a device never calls and which channel_app answers by ending the process (the test JVM here).
package stubs;

import com.prirara.media.channel_app;

public class HostApp extends channel_app {
	@Override
	public void onTerminate() {
	}
}
