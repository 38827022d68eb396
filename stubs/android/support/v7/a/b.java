/*
 * Stand-in for the support library's activity base class, under the name the app's code gives
 * it. MainActivity calls only Activity's own members, so this is a plain Activity.
 */
package android.support.v7.a;

import android.app.Activity;

public class b extends Activity {
}
