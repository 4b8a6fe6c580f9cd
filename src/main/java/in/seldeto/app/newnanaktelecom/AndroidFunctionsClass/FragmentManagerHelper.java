package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Shows a fragment in a container of the activity whose fragment manager it was given, replacing
 * the one shown there.
 */
public class FragmentManagerHelper {
    private FragmentManager fragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void StartFragment(int containerId, Fragment fragment, String tag) {
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).commit();
    }
}
