/*
 * Dagger component for the home screen, scoped to an activity, that needs an ApplicationComponent
 * and a HomeModule to inject a HomeActivity.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.base.ActivityScope;
import com.quadefen.multipro.base.ApplicationComponent;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = HomeModule.class)
public interface HomeComponent {
    void inject(HomeActivity activity);
}
