// Stand-in for the Tencent X5 WebChromeClient (no registry serves it): Android's WebChromeClient does the work.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
