/*
 * Supplies the HomeView given at construction as the view binding. A null view is only rejected
 * later, by the checkNotNull calls that read provideView.
 */
package com.quadefen.multipro.home;

import dagger.Module;
import dagger.Provides;

@Module
public class HomeModule {
    private HomeContract.HomeView view;

    public HomeModule(HomeContract.HomeView view) {
        this.view = view;
    }

    @Provides HomeContract.HomeView provideView() {
        return view;
    }

}
