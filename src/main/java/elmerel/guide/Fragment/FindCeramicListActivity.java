/*
 * Declares an empty screen type that adds nothing to ActivityEx.
 */
package elmerel.guide.Fragment;

import elmerel.guide.ActivityEx;

public class FindCeramicListActivity extends ActivityEx {
}
