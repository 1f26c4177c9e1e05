package app.dispatch;

public class ScreenHost extends androidx.appcompat.app.AppCompatActivity {
}
