/*
 * Builds a MemoryCleanComponent from a bare activity and the application's app component, then a
 * ServiceComponent on top of it. The test checks that injecting a CleanService and a CleanTask
 * through that component fills in each one's source field.
 */
package com.calnotro.notification.history.service.clean.target;

import android.app.Activity;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.di.component.DaggerMemoryCleanComponent;
import com.calnotro.notification.history.service.di.component.DaggerServiceComponent;
import com.calnotro.notification.history.service.di.component.MemoryCleanComponent;
import com.calnotro.notification.history.service.di.component.ServiceComponent;
import com.calnotro.notification.history.service.di.module.ActivityModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ServiceComponentTest {

    @Test
    public void componentBuiltFromTheMemoryCleanComponentInjectsBothTargets() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The test application must be an AppLockApplication, which supplies the app component.
        AppLockApplication app = (AppLockApplication) RuntimeEnvironment.getApplication();
        MemoryCleanComponent memory = DaggerMemoryCleanComponent.builder()
                .setActivityModule(new ActivityModule(activity))
                .setAppComponent(app.getAppComponent())
                .build();
        ServiceComponent component = DaggerServiceComponent.builder().setMemoryCleanComponent(memory).build();
        // Both are created directly and never started, so only inject can set source.
        CleanService service = new CleanService();
        CleanTask task = new CleanTask();
        component.inject(service);
        component.inject(task);

        assertNotNull(service.source);
        assertNotNull(task.source);
    }
}
