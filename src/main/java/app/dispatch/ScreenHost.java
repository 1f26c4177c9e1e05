package app.dispatch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens.
 */
public class ScreenHost extends AppCompatActivity {
}
