package app.ui.handlers;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.GarlaZo.identist.ui.MainNavigationActivity;

/**
 * Обработчик кликов на главном экране.
 * <ul>
 *   <li>{@code kind == 0} — открывает боковое меню-«ящик».</li>
 *   <li>иначе — передаёт клик фрагменту текущей страницы, если он его обрабатывает.</li>
 * </ul>
 * Используется в {@link MainNavigationActivity}.
 */
public record NavigationClickListener(MainNavigationActivity activity, int kind) implements View.OnClickListener {
    /**
     * Only kind 0 opens the drawer; every other kind value, not just 1, forwards the click to the
     * current page.
     */
    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0 -> {
                DrawerLayout drawer = (DrawerLayout) activity.binding.drawerLayout;
                drawer.openDrawer(8388611);// left
            }
            default -> {
                // фрагмент текущей страницы ищется по тегу "f" + id элемента
                MainPagerAdapter adapter = activity.pagerAdapter;
                Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + adapter.selectedIndex);
                // If the tag finds nothing, or the fragment is not a MonthPageActions, the click
                // is ignored.
                if (page instanceof MonthPageActions) {
                    ((MonthPageActions) page).onAddClick(v);
                }
            }
        }
    }
}
