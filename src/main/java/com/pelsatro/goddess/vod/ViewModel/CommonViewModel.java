/*
 * Adds nothing to BaseHomeViewModel beyond passing the Application to its constructor.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

public class CommonViewModel extends BaseHomeViewModel {
    public CommonViewModel(Application application) {
        super(application);
    }
}
