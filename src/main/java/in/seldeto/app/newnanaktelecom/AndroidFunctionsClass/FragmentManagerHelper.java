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
        // The fragments look their views up through the activity, and a replace attaches the new
        // fragment before it takes the old one's views away: the shown one goes first.
        Fragment shown = fragmentManager.findFragmentById(containerId);
        if (shown != null) {
            fragmentManager.beginTransaction().remove(shown).commit();
            fragmentManager.executePendingTransactions();
        }
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).commit();
    }
}
