package app.base;

public class BaseApplication extends android.app.Application {
}
