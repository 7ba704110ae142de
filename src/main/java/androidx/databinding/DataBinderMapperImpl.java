/*
 * DataBindingUtil asks this mapper for a binding by layout id, and it checks the root view's tag
 * against the tag expected for that layout before building the matching binding. getLayoutId maps
 * a tag back to its layout. An unknown layout gives null from getDataBinder and 0 from
 * getLayoutId, and the multi-root getDataBinder and convertBrIdToString both return null.
 */
package androidx.databinding;

import android.view.View;

import com.torbeto.easylearning.R;
import com.torbeto.easylearning.databinding.FragmentDialogSessionExpiredBindingImpl;
import com.torbeto.easylearning.databinding.FragmentEnrollOptionsBindingImpl;

/**
 * What the data binding compiler generates for DataBindingUtil: maps the app's two binding layouts,
 * whose roots are tagged "layout/<name>_0", to their BindingImpl classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * getDataBinder and getLayoutId both compare tags against these constants with equals, so a
     * null or differing tag never matches.
     */
    private static final String SESSION_EXPIRED_TAG = "layout/fragment_dialog_session_expired_0";
    private static final String ENROLL_OPTIONS_TAG = "layout/fragment_enroll_options_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A null tag makes equals false, so a known layout whose root has no tag throws
        // IllegalArgumentException instead of returning null.
        Object tag = view.getTag();
        switch (layoutId) {
            case R.layout.fragment_dialog_session_expired:
                if (SESSION_EXPIRED_TAG.equals(tag))
                    return new FragmentDialogSessionExpiredBindingImpl(component, view);
                throw new IllegalArgumentException("The tag for fragment_dialog_session_expired is invalid. Received: " + tag);
            case R.layout.fragment_enroll_options:
                if (ENROLL_OPTIONS_TAG.equals(tag))
                    return new FragmentEnrollOptionsBindingImpl(component, view);
                throw new IllegalArgumentException("The tag for fragment_enroll_options is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (SESSION_EXPIRED_TAG.equals(tag))
            return R.layout.fragment_dialog_session_expired;
        if (ENROLL_OPTIONS_TAG.equals(tag))
            return R.layout.fragment_enroll_options;
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
