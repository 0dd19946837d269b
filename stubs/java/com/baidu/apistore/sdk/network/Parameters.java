// Stand-in for the Baidu ApiStore SDK's Parameters (no registry serves it): the query parameters of a request, in order.
package com.baidu.apistore.sdk.network;

import java.util.LinkedHashMap;

public class Parameters extends LinkedHashMap<String, String> {
}
