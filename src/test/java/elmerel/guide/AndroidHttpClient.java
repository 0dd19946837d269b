package elmerel.guide;

import java.net.ProxySelector;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test shadow: Android's platform DefaultHttpClient routes through the system proxy settings
 * (ProxySelector); the Maven httpclient that stands in for it here does not. Use with
 * {@code @Config(shadows = AndroidHttpClient.class, instrumentedPackages = "org.apache.http.impl.client")}.
 */
@Implements(AbstractHttpClient.class)
public class AndroidHttpClient {
	@RealObject
	private AbstractHttpClient real;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		return new ProxySelectorRoutePlanner(real.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
	}
}
