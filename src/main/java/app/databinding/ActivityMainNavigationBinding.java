// View binding of activity_main_navigation.xml: drawer, toolbar, pager, add button, bottom navigation, drawer menu.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.GarlaZo.identist.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * Built only through inflate or bind, since the constructor is private; every view it holds is
 * checked to exist first.
 */
public final class ActivityMainNavigationBinding implements ViewBinding {
    public final DrawerLayout drawerLayout;
    public final Toolbar toolbar;
    public final ViewPager2 viewPager;
    public final FloatingActionButton fab;
    public final BottomNavigationView bottomNavigationView;
    public final NavigationView navigationView;

    private ActivityMainNavigationBinding(DrawerLayout drawerLayout, Toolbar toolbar, ViewPager2 viewPager,
            FloatingActionButton fab, BottomNavigationView bottomNavigationView, NavigationView navigationView) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.fab = fab;
        this.bottomNavigationView = bottomNavigationView;
        this.navigationView = navigationView;
    }

    @Override
    public DrawerLayout getRoot() {
        // The drawer is the layout root itself, so it needs no lookup.
        return drawerLayout;
    }

    public static ActivityMainNavigationBinding inflate(LayoutInflater inflater) {
        // inflate defers to bind, so both paths get the same checks.
        return bind(inflater.inflate(R.layout.activity_main_navigation, null, false));
    }

    public static ActivityMainNavigationBinding bind(View root) {
        // id always names the view being looked up, so when a check fails it still holds that
        // view's id for the exception below.
        int id = R.id.toolbar;
        Toolbar toolbar = root.findViewById(id);
        // The checks run toolbar, viewPager, fab, bottomNavigationView, navigationView; the first
        // missing one ends the chain.
        if (toolbar != null) {
            id = R.id.viewPager;
            ViewPager2 viewPager = root.findViewById(id);
            if (viewPager != null) {
                id = R.id.fab;
                FloatingActionButton fab = root.findViewById(id);
                if (fab != null) {
                    id = R.id.bottomNavigationView;
                    BottomNavigationView bottom = root.findViewById(id);
                    if (bottom != null) {
                        id = R.id.navigationView;
                        NavigationView navigation = root.findViewById(id);
                        if (navigation != null) {
                            // The cast needs the layout root to be a DrawerLayout.
                            return new ActivityMainNavigationBinding((DrawerLayout) root, toolbar, viewPager, fab, bottom, navigation);
                        }
                    }
                }
            }
        }
        // With a missing fab, id is R.id.fab and the message ends with the name getResourceName
        // returns, of the form package:id/fab.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
