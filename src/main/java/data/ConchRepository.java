package data;

import android.content.Context;

/**
 * The data source that ApiFactory hands to the presenters (BackTaskPresenter, VodPresenter...).
 * The requests themselves go through the static Retrofit services; this only ties a presenter to
 * the application context it was created for.
 */
public class ConchRepository {
    private final Context context;

    public ConchRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
