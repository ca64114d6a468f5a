/*
 * Stand-in for androidx.databinding:viewbinding (not served here): the interface that the
 * binding classes in databinding/ implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
