package api;

import android.content.Context;

import data.ConchRepository;

/**
 * Hands the presenters (VodPresenter, MovieTask, BackTaskPresenter, LivePresenter...) their data
 * source, tied to the application context.
 */
public class ApiFactory {

    public static ConchRepository create(Context context) {
        return new ConchRepository(context);
    }
}
