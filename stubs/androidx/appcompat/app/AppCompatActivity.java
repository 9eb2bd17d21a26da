// Stand-in for AndroidX AppCompat's AppCompatActivity, which can't be had here: a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Lacks AppCompat's support action bar and theme handling, which the AndroidX class adds.
 */
public class AppCompatActivity extends Activity {
}
